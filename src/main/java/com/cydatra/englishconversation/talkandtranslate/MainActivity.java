/*
 * Hosts the four screens in one container and swaps them on bottom-navigation taps. Every switch
 * builds a new fragment, so a screen's state does not survive leaving it.
 */
package com.cydatra.englishconversation.talkandtranslate;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.cydatra.englishconversation.talkandtranslate.fragments.EnglishDictionary;
import com.cydatra.englishconversation.talkandtranslate.fragments.SpeakAndTranslateFragment;
import com.cydatra.englishconversation.talkandtranslate.fragments.SpeakToTextFragment;
import com.cydatra.englishconversation.talkandtranslate.fragments.TextTranslatorFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Launcher screen: one fragment container and a bottom navigation to the four screens. Speak and
 * translate is shown first.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        BottomNavigationView navigation = findViewById(R.id.bottom_navigation);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Returning true in each branch marks the tapped item as selected.
                switch (item.getItemId()) {
                    case R.id.nav_speech_to_text:
                        show(new SpeakToTextFragment());
                        return true;
                    case R.id.nav_text_translator:
                        show(new TextTranslatorFragment());
                        return true;
                    case R.id.nav_dictionary:
                        show(new EnglishDictionary());
                        return true;
                    // Both nav_speak_and_translate and any unknown item id land here.
                    default:
                        show(new SpeakAndTranslateFragment());
                        return true;
                }
            }
        });
        // On recreation the fragment manager restores the shown screen itself; showing one here as
        // well would swap it back to speak and translate.
        if (savedInstanceState == null) {
            show(new SpeakAndTranslateFragment());
        }
    }

    private void show(Fragment fragment) {
        // replace removes whatever fragment the container held, and commit runs later on the main
        // looper, not before show returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }
}
