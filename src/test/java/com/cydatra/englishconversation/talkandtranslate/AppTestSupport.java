package com.cydatra.englishconversation.talkandtranslate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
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
     * Answers the recognizer request that the screen started with the spoken text, as the
     * device's recognizer would, and returns that request.
     */
    public static Intent answerSpeech(Activity activity, String spoken) {
        ShadowActivity shadowActivity = shadowOf(activity);
        Intent request = shadowActivity.getNextStartedActivityForResult().intent;
        shadowActivity.receiveResult(request, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Collections.singletonList(spoken))));
        idle();
        return request;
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
