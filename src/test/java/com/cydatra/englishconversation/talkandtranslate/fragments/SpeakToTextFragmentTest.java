/*
 * Opens the speech-to-text screen through the bottom navigation and checks that recognized speech
 * in the chosen spinner language is appended to the text box. It also checks that having no
 * network stops recognition with a snackbar, that leaving the screen stops its delayed work, and
 * that copy, share and delete refuse empty text but act on text otherwise.
 */
package com.cydatra.englishconversation.talkandtranslate.fragments;

import static com.cydatra.englishconversation.talkandtranslate.AppTestSupport.answerSpeech;
import static com.cydatra.englishconversation.talkandtranslate.AppTestSupport.idle;
import static com.cydatra.englishconversation.talkandtranslate.AppTestSupport.openScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.cydatra.englishconversation.talkandtranslate.MainActivity;
import com.cydatra.englishconversation.talkandtranslate.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;


@RunWith(RobolectricTestRunner.class)
public class SpeakToTextFragmentTest {

    private MainActivity activity;
    private EditText content;

    @Before
    public void open() {
        activity = openScreen(R.id.nav_speech_to_text);
        content = activity.findViewById(R.id.ContentText);
        // The screen asks for its permissions when it opens.
        shadowOf(activity).clearNextStartedActivities();
    }

    @Test
    public void spokenResultInChosenLanguageIsAppended() {
        ((Spinner) activity.findViewById(R.id.SpinnerLan)).setSelection(17);
        idle();
        content.setText("Bonjour");
        activity.findViewById(R.id.SpeakButton).performClick();

        Intent request = answerSpeech(activity, "le monde");
        assertEquals("fr", request.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        assertEquals("Bonjour le monde", content.getText().toString());
    }

    @Test
    public void withoutNetworkShowsSnackbarAndStartsNoRecognizer() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network the screen treats the device as offline: it shows the
        // snackbar and starts no recognizer activity.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.findViewById(R.id.SpeakButton).performClick();
        idle();
        TextView snackbar = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("No Internet connected", snackbar.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    /**
     * After switching screens and clearing the log, nothing may be logged under the tag run123123
     * during 31 seconds of looper time, so leaving must stop whatever logs under that tag.
     */
    @Test
    public void leavingStopsTheScreensTimer() {
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_text_translator);
        idle();
        ShadowLog.clear();
        // idleFor moves the paused main looper's clock ahead, so any post delayed by up to 31
        // seconds would run here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(ShadowLog.getLogsForTag("run123123").isEmpty());
    }

    @Test
    public void copyDeleteAndShareRefuseEmptyText() {
        activity.findViewById(R.id.btn_copy).performClick();
        assertEquals("No Text Found", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.btn_share).performClick();
        assertEquals("No text found", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        ShadowToast.reset();
        activity.findViewById(R.id.btn_delete).performClick();
        assertEquals("No text found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copyShareAndDeleteActOnText() {
        content.setText("Good night");
        activity.findViewById(R.id.btn_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Good night", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        activity.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Good night", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        activity.findViewById(R.id.btn_delete).performClick();
        assertEquals("", content.getText().toString());
    }
}
