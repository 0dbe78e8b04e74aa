/*
 * Checks that the launcher lands on speak and translate and that each bottom-navigation item shows
 * its own screen, ending back on the first one.
 */
package com.cydatra.englishconversation.talkandtranslate;

import static com.cydatra.englishconversation.talkandtranslate.AppTestSupport.currentScreen;
import static com.cydatra.englishconversation.talkandtranslate.AppTestSupport.idle;
import static org.junit.Assert.assertEquals;

import com.cydatra.englishconversation.talkandtranslate.fragments.EnglishDictionary;
import com.cydatra.englishconversation.talkandtranslate.fragments.SpeakAndTranslateFragment;
import com.cydatra.englishconversation.talkandtranslate.fragments.SpeakToTextFragment;
import com.cydatra.englishconversation.talkandtranslate.fragments.TextTranslatorFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnSpeakAndTranslateAndReachesEachScreen() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // setupActivity creates the activity with no saved state, so onCreate shows the default
        // screen.
        assertEquals(SpeakAndTranslateFragment.class, currentScreen(activity).getClass());

        BottomNavigationView navigation = activity.findViewById(R.id.bottom_navigation);
        // items and screens are read in pairs by index; the last pair reaches the listener's
        // default branch.
        int[] items = {R.id.nav_speech_to_text, R.id.nav_text_translator, R.id.nav_dictionary, R.id.nav_speak_and_translate};
        Class<?>[] screens = {SpeakToTextFragment.class, TextTranslatorFragment.class, EnglishDictionary.class,
                SpeakAndTranslateFragment.class};
        for (int i = 0; i < items.length; i++) {
            // Selecting by id fires the navigation listener as a tap would.
            navigation.setSelectedItemId(items[i]);
            // commit runs on the main looper, so the old fragment stays in the container until
            // idle runs.
            idle();
            assertEquals(screens[i], currentScreen(activity).getClass());
        }
    }
}
