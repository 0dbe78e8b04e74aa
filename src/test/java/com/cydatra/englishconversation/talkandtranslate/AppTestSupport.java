package com.cydatra.englishconversation.talkandtranslate;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.robolectric.Robolectric;

/**
 * Starts the app as its launcher does and opens a screen through the bottom navigation.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    public static MainActivity openScreen(int navigationItemId) {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        BottomNavigationView navigation = activity.findViewById(R.id.bottom_navigation);
        navigation.setSelectedItemId(navigationItemId);
        idle();
        return activity;
    }

    public static Fragment currentScreen(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
