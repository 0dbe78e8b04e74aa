package com.cydatra.englishconversation.talkandtranslate;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.cydatra.englishconversation.talkandtranslate.fragments.EnglishDictionary;
import com.cydatra.englishconversation.talkandtranslate.fragments.SpeakAndTranslateFragment;
import com.cydatra.englishconversation.talkandtranslate.fragments.SpeakToTextFragment;
import com.cydatra.englishconversation.talkandtranslate.fragments.TextTranslatorFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnSpeakAndTranslateAndReachesEachScreen() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertTrue(current(activity) instanceof SpeakAndTranslateFragment);

        BottomNavigationView navigation = activity.findViewById(R.id.bottom_navigation);
        navigation.setSelectedItemId(R.id.nav_speech_to_text);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current(activity) instanceof SpeakToTextFragment);
        navigation.setSelectedItemId(R.id.nav_text_translator);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current(activity) instanceof TextTranslatorFragment);
        navigation.setSelectedItemId(R.id.nav_dictionary);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current(activity) instanceof EnglishDictionary);
        navigation.setSelectedItemId(R.id.nav_speak_and_translate);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current(activity) instanceof SpeakAndTranslateFragment);
    }

    private static Fragment current(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
