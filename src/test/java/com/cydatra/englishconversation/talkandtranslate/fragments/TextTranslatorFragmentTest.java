/*
 * Checks the text translator screen against the local translation server, with Spanish chosen as
 * the destination before each test. Results arrive back on the main looper, so the tests wait on
 * the destination box, and the server's request count shows whether a request was sent or skipped.
 * Cases are a repeated request, leaving during a request, special characters, same-language text,
 * failure, swapping, the remembered destination, and the copy, speak, share and delete tools.
 */
package com.cydatra.englishconversation.talkandtranslate.fragments;

import static com.cydatra.englishconversation.talkandtranslate.AppTestSupport.idle;
import static com.cydatra.englishconversation.talkandtranslate.AppTestSupport.openScreen;
import static com.cydatra.englishconversation.talkandtranslate.AppTestSupport.startTranslator;
import static com.cydatra.englishconversation.talkandtranslate.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.widget.EditText;
import android.widget.Spinner;

import com.cydatra.englishconversation.talkandtranslate.MainActivity;
import com.cydatra.englishconversation.talkandtranslate.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.TranslateServer;

@RunWith(RobolectricTestRunner.class)
public class TextTranslatorFragmentTest {

    /**
     * Destination spinner position the tests pair with Spanish; 14 is the position swap puts on
     * the destination side, which gives English.
     */
    private static final int SPANISH = 39;

    private TranslateServer server;
    private MainActivity activity;
    private EditText source;
    private EditText dest;
    private Spinner sourceLanguage;
    private Spinner destLanguage;

    @Before
    public void start() throws Exception {
        server = startTranslator();
        activity = openScreen(R.id.nav_text_translator);
        source = activity.findViewById(R.id.edit_text_source);
        dest = activity.findViewById(R.id.edit_text_dest);
        sourceLanguage = activity.findViewById(R.id.spinner_source);
        destLanguage = activity.findViewById(R.id.spinner_dest);
        // Choosing the destination here also saves it, which the test for the next start depends
        // on.
        destLanguage.setSelection(SPANISH);
        idle();
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty("translate.url");
    }

    private void translate(String text) {
        source.setText(text);
        activity.findViewById(R.id.btn_translate).performClick();
    }

    @Test
    public void translationFillsDestinationOnceForSameTextAndTarget() throws Exception {
        translate("Good morning");
        waitFor(() -> dest.getText().length() > 0);
        assertEquals("Buenos días", dest.getText().toString());
        assertEquals(1, server.requests());

        translate("Good morning");
        Thread.sleep(300);
        idle();
        assertEquals(1, server.requests());
    }

    @Test
    public void leavingDuringTranslationDropsTheResult() {
        List<Runnable> tasks = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        translate("Good morning");
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_speech_to_text);
        idle();
        tasks.get(0).run();
        idle();
        assertEquals(1, server.requests());
    }

    @Test
    public void specialCharactersTranslateAndSameLanguageGivesTextBack() throws Exception {
        translate("My brother reads books & \"plays\" chess");
        waitFor(() -> dest.getText().length() > 0);
        assertEquals("Mi hermano lee los libros ^~^ \"toca\" ajedrecísticos", dest.getText().toString());
        translate("Room #5 is big");
        waitFor(() -> dest.getText().toString().equals("Sala #5 es grande"));

        destLanguage.setSelection(14);
        idle();
        translate("Good morning");
        waitFor(() -> dest.getText().toString().equals("Good morning"));
        assertEquals(3, server.requests());
    }

    @Test
    public void emptyTextIsNotTranslated() throws Exception {
        // Empty source text toasts and sends nothing to the server.
        activity.findViewById(R.id.btn_translate).performClick();
        assertEquals("Cannot translate empty text", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.requests());
    }

    @Test
    public void failedRequestShowsNetworkToast() throws Exception {
        // With the server stopped the request fails, the network toast appears and the destination
        // stays empty.
        server.stop();
        translate("Good morning");
        waitFor(() -> "There seems to be a network issue!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", dest.getText().toString());
    }

    @Test
    public void swapExchangesLanguagesAndTranslatesBack() throws Exception {
        activity.findViewById(R.id.btn_swap).performClick();
        idle();
        assertEquals(SPANISH, sourceLanguage.getSelectedItemPosition());
        assertEquals(14, destLanguage.getSelectedItemPosition());
        translate("Buenos días");
        waitFor(() -> dest.getText().length() > 0);
        assertEquals("Good morning", dest.getText().toString());
    }

    @Test
    public void chosenDestinationIsRememberedOnNextStart() {
        MainActivity next = openScreen(R.id.nav_text_translator);
        assertEquals("Spanish", ((Spinner) next.findViewById(R.id.spinner_dest)).getSelectedItem());
    }

    @Test
    public void toolsRefuseEmptyTextAndActOnText() {
        activity.findViewById(R.id.btn_copy_translate).performClick();
        assertEquals("Cannot copy empty text", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.btn_speak_translate_dest).performClick();
        assertEquals("Cannot speak empty text", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.btn_share_translate_dest).performClick();
        assertEquals("Cannot share empty text", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.btn_delete_translate).performClick();
        assertEquals("No text found", ShadowToast.getTextOfLatestToast());

        source.setText("Hello");
        activity.findViewById(R.id.btn_copy_translate).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        activity.findViewById(R.id.btn_share_translate).performClick();
        Intent shared = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Hello", shared.getStringExtra(Intent.EXTRA_TEXT));
        // Speaking waits for the engine's init callback: nothing is spoken until onInit reports
        // success, and then the source text is spoken in en.
        activity.findViewById(R.id.btn_speak_translate).performClick();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertNull(shadowOf(tts).getLastSpokenText());
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("Hello", shadowOf(tts).getLastSpokenText());
        assertEquals("en", shadowOf(tts).getCurrentLanguage().getLanguage());
        activity.findViewById(R.id.btn_delete_translate).performClick();
        assertEquals("", source.getText().toString());
    }
}
