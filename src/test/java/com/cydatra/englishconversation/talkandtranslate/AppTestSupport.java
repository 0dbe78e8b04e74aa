package com.cydatra.englishconversation.talkandtranslate;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import standin.TranslateServer;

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

    /**
     * Runs the main looper until the condition holds, as replies from the network arrive on it.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            idle();
        }
    }

    /**
     * Starts the translation stand-in and points the app at it.
     */
    public static TranslateServer startTranslator() throws IOException {
        TranslateServer server = TranslateServer.start(0);
        System.setProperty("translate.url", server.url());
        return server;
    }
}
