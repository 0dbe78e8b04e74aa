/*
 * Drives the speak-and-translate screen, the one MainActivity shows right after setup, through
 * Robolectric against a local translation server whose address setup puts in the translate.url
 * property. Each test builds the activity through a controller so it can be recreated. A test
 * types text or answers a speech request, then idles the main looper until a card appears in the
 * recycler, and checks the card's texts and languages, its controls, the edit dialog and text to
 * speech. The static language codes and the saved spinner positions carry over into later starts,
 * which the swap and restore tests depend on.
 */
package com.cydatra.englishconversation.talkandtranslate.fragments;

import static com.cydatra.englishconversation.talkandtranslate.AppTestSupport.answerSpeech;
import static com.cydatra.englishconversation.talkandtranslate.AppTestSupport.currentScreen;
import static com.cydatra.englishconversation.talkandtranslate.AppTestSupport.idle;
import static com.cydatra.englishconversation.talkandtranslate.AppTestSupport.startTranslator;
import static com.cydatra.englishconversation.talkandtranslate.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydatra.englishconversation.talkandtranslate.MainActivity;
import com.cydatra.englishconversation.talkandtranslate.R;
import com.cydatra.englishconversation.talkandtranslate.classes.PreferenceClass;
import com.github.silvestrpredko.dotprogressbar.DotProgressBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import standin.TranslateServer;

@RunWith(RobolectricTestRunner.class)
public class SpeakAndTranslateFragmentTest {

    /**
     * Started before each activity so the app's first request reaches it; stopped in teardown, and
     * stopped early by tests that need a failing request.
     */
    private TranslateServer server;
    /**
     * Kept so a test can recreate the activity and then rebind the fields to the new instance.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private SpeakAndTranslateFragment screen;
    private RecyclerView cards;

    @Before
    public void start() throws Exception {
        // Set up before the activity is built, so the server address is in place by the first
        // translation request.
        server = startTranslator();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        bindScreen();
    }

    /**
     * Re-reads the activity, its current fragment and the card list from the controller; after
     * recreate it must run again, or the fields still point at the destroyed instance.
     */
    private void bindScreen() {
        activity = controller.get();
        screen = (SpeakAndTranslateFragment) currentScreen(activity);
        cards = activity.findViewById(R.id.recycleView);
    }

    @After
    public void stop() {
        server.stop();
        // System properties outlive the test instance, so clearing this keeps one test's server
        // address out of the next test.
        System.clearProperty("translate.url");
    }

    /**
     * Measures and lays the recycler out at 1000 by 4000 pixels by hand so its layout manager
     * attaches child views; findViewByPosition returns null for a position that is not laid out.
     */
    private View card(int position) {
        cards.measure(0, 0);
        cards.layout(0, 0, 1000, 4000);
        return cards.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * The card count is taken before the click, so the wait also works when cards already exist;
     * the second child of the fragment's root must be a DotProgressBar that is visible while the
     * request is out and gone once the card is added.
     */
    private void translateTyped(String text) throws InterruptedException {
        final int before = cards.getAdapter().getItemCount();
        ((EditText) activity.findViewById(R.id.ContentText)).setText(text);
        activity.findViewById(R.id.translate).performClick();
        View progress = ((ViewGroup) screen.getView()).getChildAt(1);
        assertTrue(progress instanceof DotProgressBar);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // The reply is handled on the main looper, so waitFor keeps idling it, for up to 20
        // seconds, until the new card shows up.
        waitFor(() -> cards.getAdapter().getItemCount() > before);
        assertEquals(View.GONE, progress.getVisibility());
    }

    /**
     * Clicking the first card's texts opens an EditItemDialogFragment under the tag edit_dialog;
     * idle lets that transaction run before the lookup.
     */
    private Dialog openEditDialog() {
        card(0).findViewById(R.id.texts).performClick();
        idle();
        return ((EditItemDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("edit_dialog")).getDialog();
    }

    /**
     * One typed translation must give a card with both texts, both language names and a target
     * flag, clear the input and speak the translation aloud.
     */
    @Test
    public void typedTextBecomesSpokenCard() throws Exception {
        translateTyped("Good morning");

        View card = card(0);
        assertEquals("Good morning", text(card, R.id.tv_translation_from));
        assertEquals("Buenos días", text(card, R.id.tv_translation_to));
        assertEquals("English", text(card, R.id.tv_language_from));
        assertEquals("Spanish", text(card, R.id.tv_language_to));
        assertNotNull(((ImageView) card.findViewById(R.id.iv_flag_to)).getDrawable());
        assertEquals("", ((EditText) activity.findViewById(R.id.ContentText)).getText().toString());
        // tts is read straight off the fragment, so its shadow records what the screen itself
        // spoke.
        assertEquals("Buenos días", shadowOf(screen.tts).getLastSpokenText());
    }

    @Test
    public void failedRequestHidesProgressAndShowsNetworkToast() throws Exception {
        // With the server stopped before the click the request fails: the progress must be hidden,
        // the network toast shown and no card added.
        server.stop();
        ((EditText) activity.findViewById(R.id.ContentText)).setText("Good morning");
        activity.findViewById(R.id.translate).performClick();
        waitFor(() -> "There seems to be a network issue!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, ((ViewGroup) screen.getView()).getChildAt(1).getVisibility());
        assertEquals(0, cards.getAdapter().getItemCount());
    }

    @Test
    public void keyboardActionTranslatesToo() throws Exception {
        EditText input = activity.findViewById(R.id.ContentText);
        input.setText("Hello");
        // onEditorAction with IME_ACTION_DONE fires the input's editor action listener as the
        // keyboard would, with no tap on translate.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> cards.getAdapter().getItemCount() == 1);
        assertEquals("", input.getText().toString());
    }

    @Test
    public void emptyTextAsksForText() {
        // With an empty input the screen only toasts; the server's zero request count shows
        // nothing was sent.
        activity.findViewById(R.id.translate).performClick();
        assertEquals("First write the text here", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.requests());
    }

    @Test
    public void speechInOutputLanguageBecomesCardFromThatLanguage() throws Exception {
        // The output speaker starts the recognizer in the output language, es here; a Spanish
        // answer must yield a card from Spanish to English, the reverse of a typed card.
        activity.findViewById(R.id.iv_output_speaker).performClick();
        Intent request = answerSpeech(activity, "Buenos días");
        assertEquals("es", request.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        waitFor(() -> cards.getAdapter().getItemCount() == 1);

        View card = card(0);
        assertEquals("Spanish", text(card, R.id.tv_language_from));
        assertEquals("English", text(card, R.id.tv_language_to));
        assertEquals("Buenos días", text(card, R.id.tv_translation_from));
        assertEquals("Good morning", text(card, R.id.tv_translation_to));
    }

    @Test
    public void swapExchangesLanguagesCodesAndSavedPositions() {
        // Fresh starts have position 14 and code en on the input side, 39 and es on the output
        // side; swap must exchange the spinner positions, the static codes and the saved positions
        // together.
        activity.findViewById(R.id.languageswap).performClick();
        idle();
        assertEquals(39, ((Spinner) activity.findViewById(R.id.sp_input_language)).getSelectedItemPosition());
        assertEquals(14, ((Spinner) activity.findViewById(R.id.sp_output_language)).getSelectedItemPosition());
        assertEquals("es", SpeakAndTranslateFragment.inputLanguageCode);
        assertEquals("en", SpeakAndTranslateFragment.outputLanguageCode);
        assertEquals(39, PreferenceClass.getInputLangPosition(activity));
        assertEquals(14, PreferenceClass.getOutputLangPosition(activity));
    }

    @Test
    public void chosenOutputLanguageIsRestoredOnNextStart() {
        ((Spinner) activity.findViewById(R.id.sp_output_language)).setSelection(17);
        idle();
        MainActivity next = Robolectric.setupActivity(MainActivity.class);
        assertEquals("French", ((Spinner) next.findViewById(R.id.sp_output_language)).getSelectedItem());
        assertEquals("fr", SpeakAndTranslateFragment.outputLanguageCode);
    }

    @Test
    public void cardControlsSpeakCopyShareAndDelete() throws Exception {
        translateTyped("Good morning");
        View card = card(0);
        // The controls row starts hidden, and a click on the language row shows it.
        assertEquals(View.GONE, card.findViewById(R.id.controls).getVisibility());
        card.findViewById(R.id.language_row).performClick();
        assertEquals(View.VISIBLE, card.findViewById(R.id.controls).getVisibility());

        card.findViewById(R.id.iv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Buenos días", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Text copied", ShadowToast.getTextOfLatestToast());

        // Share wraps the translation in a chooser, so the text is read from the inner intent
        // under EXTRA_INTENT.
        card.findViewById(R.id.iv_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Buenos días", shared.getStringExtra(Intent.EXTRA_TEXT));

        // translateTyped already spoke these words, so the record is cleared first to show the
        // speak button spoke them again.
        shadowOf(screen.tts).clearLastSpokenText();
        card.findViewById(R.id.iv_speak).performClick();
        assertEquals("Buenos días", shadowOf(screen.tts).getLastSpokenText());

        // Delete removes the card at once, with no confirmation and no looper turn.
        card.findViewById(R.id.iv_delete).performClick();
        assertEquals(0, cards.getAdapter().getItemCount());
    }

    @Test
    public void editDialogSavesSharesClosesAndDeletes() throws Exception {
        translateTyped("Good morning");
        Dialog dialog = openEditDialog();
        EditText edit = dialog.findViewById(R.id.edit_text);
        assertEquals("Buenos días", edit.getText().toString());
        edit.setText("Buen día");
        dialog.findViewById(R.id.btn_dialog_save).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals("Buen día", text(card(0), R.id.tv_translation_to));

        dialog = openEditDialog();
        dialog.findViewById(R.id.btn_dialog_share).performClick();
        Intent shared = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Buen día", shared.getStringExtra(Intent.EXTRA_TEXT));

        dialog = openEditDialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("Otro");
        // Close discards the typed Otro, so the card keeps the saved Buen día.
        dialog.findViewById(R.id.btn_dialog_close).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals("Buen día", text(card(0), R.id.tv_translation_to));

        dialog = openEditDialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("");
        dialog.findViewById(R.id.btn_dialog_copy).performClick();
        assertEquals("No Text Found", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.btn_dialog_delete).performClick();
        idle();
        assertEquals(0, cards.getAdapter().getItemCount());
    }

    @Test
    public void editDialogRestoredAfterRotationClosesOnDeleteAndShare() throws Exception {
        for (int button : new int[]{R.id.btn_dialog_delete, R.id.btn_dialog_share}) {
            translateTyped("Good morning");
            openEditDialog();
            // recreate destroys the activity, so bindScreen must run before the next lookups.
            controller.recreate();
            bindScreen();
            Dialog restored = ((EditItemDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("edit_dialog")).getDialog();
            restored.findViewById(button).performClick();
            idle();
            assertFalse(restored.isShowing());
        }
    }

    @Test
    public void firstVisitSetsDailyAlarmAtSevenPm() {
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager alarms = shadowOf(alarmManager);
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(19, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));

        alarmManager.cancel(alarm.operation);
        Robolectric.setupActivity(MainActivity.class);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}
