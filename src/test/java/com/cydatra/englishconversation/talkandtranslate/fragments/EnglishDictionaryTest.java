/*
 * Exercises the dictionary screen through its own views against the bundled database. It covers
 * typed and spoken lookups, the found-word dialog, the toasts for empty and unknown input, the
 * recent-words list, the word-of-the-day dialog, and the word stored on first open. Each test
 * starts a fresh activity on that screen and reads dialogs and toasts back through Robolectric's
 * shadows.
 */
package com.cydatra.englishconversation.talkandtranslate.fragments;

import static com.cydatra.englishconversation.talkandtranslate.AppTestSupport.answerSpeech;
import static com.cydatra.englishconversation.talkandtranslate.AppTestSupport.idle;
import static com.cydatra.englishconversation.talkandtranslate.AppTestSupport.openScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.speech.RecognizerIntent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydatra.englishconversation.talkandtranslate.MainActivity;
import com.cydatra.englishconversation.talkandtranslate.R;
import com.cydatra.englishconversation.talkandtranslate.classes.DictionaryData;
import com.cydatra.englishconversation.talkandtranslate.preferences.WordOfTheDayPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class EnglishDictionaryTest {

    private MainActivity activity;
    private EditText search;

    @Before
    public void openDictionary() {
        activity = openScreen(R.id.nav_dictionary);
        search = activity.findViewById(R.id.edit_search_eng);
    }

    /**
     * Types the word, taps search and runs the main looper, so any dialog or toast is shown before
     * the caller checks it.
     */
    private void lookUp(String word) {
        search.setText(word);
        activity.findViewById(R.id.search_button_vd).performClick();
        idle();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void foundWordOpensDialogWithItsFirstSense() {
        lookUp("happy");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Lowercase input comes back titled with a capital first letter; the remaining fields hold
        // the entries of the first sense.
        assertEquals("Happy", text(dialog, R.id.textview_top));
        assertEquals("Adjective", text(dialog, R.id.textView_t));
        assertEquals("Enjoying or showing or marked by joy or pleasure", text(dialog, R.id.textView_m));
        assertEquals("Happy", text(dialog, R.id.textView_s));
        assertEquals("unhappy", text(dialog, R.id.textView_a));
    }

    @Test
    public void lookupIgnoresCaseAndKeepsApostrophes() {
        // A query in capitals still finds the noun, and a word with an apostrophe is found and
        // titled with only its first letter raised.
        lookUp("COMPUTER");
        assertEquals("Noun", text(ShadowDialog.getLatestDialog(), R.id.textView_t));
        lookUp("o'clock");
        assertEquals("O'clock", text(ShadowDialog.getLatestDialog(), R.id.textview_top));
    }

    @Test
    public void unknownWordShowsToastAndClearsField() {
        lookUp("qwxzzyq");
        // A null latest dialog means none was shown during this test, since Robolectric resets its
        // shadow state between tests.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("No Word Found", ShadowToast.getTextOfLatestToast());
        assertEquals("", search.getText().toString());
    }

    @Test
    public void emptyFieldAsksForWord() {
        lookUp("");
        assertEquals("Please enter word", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void speechResultFillsFieldAndIsLookedUp() {
        // The speak button starts a recognizer request for a result. answerSpeech replies with one
        // spoken word and returns the request so its action can be checked.
        activity.findViewById(R.id.SpeakButton_vd).performClick();
        Intent request = answerSpeech(activity, "computer");
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.getAction());

        // The recognized text is written into the field and then looked up as if search had been
        // tapped.
        assertEquals("computer", search.getText().toString());
        assertEquals("Computer", text(ShadowDialog.getLatestDialog(), R.id.textview_top));
    }

    @Test
    public void recentWordsListThisVisitsLookups() {
        // Nothing has been looked up yet in this visit, so only the toast appears.
        activity.findViewById(R.id.recent_words_button).performClick();
        assertEquals("Recent words empty", ShadowToast.getTextOfLatestToast());

        lookUp("happy");
        lookUp("computer");
        ShadowDialog.getLatestDialog().dismiss();
        activity.findViewById(R.id.recent_words_button).performClick();
        idle();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerviewrecent);
        assertEquals(2, list.getAdapter().getItemCount());
        // RecyclerView creates child views only during layout; without measure and layout,
        // getChildAt would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        TextView first = list.getChildAt(0).findViewById(R.id.textview_top_r);
        TextView meaning = list.getChildAt(1).findViewById(R.id.textView_m_r);
        // Entries keep the lookup order and the typed case: the first child shows happy in
        // lowercase, and the second carries computer's meaning.
        assertEquals("happy", first.getText().toString());
        assertTrue(meaning.getText().toString().startsWith("a machine for performing calculations"));
    }

    @Test
    public void wordOfTheDayShowsAWordAndItsMeaning() {
        activity.findViewById(R.id.word_of_day_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Only non-empty fields are checked, not a particular word.
        assertFalse(text(dialog, R.id.textview_top_w).isEmpty());
        assertFalse(text(dialog, R.id.textView_t_w).isEmpty());
        assertFalse(text(dialog, R.id.textView_m_w).isEmpty());
    }

    @Test
    public void firstOpenStoresRowOneAndStagesQuiz() {
        DictionaryData word = new WordOfTheDayPref(activity).getWordOfTheDay();
        // A first open stores row id 1, whose word is 0, and stages that word and its hint as the
        // next quiz answer and question.
        assertEquals(1, word.getId());
        assertEquals("0", word.getWord());
        assertTrue(word.getHint().contains("a mathematical element"));
        SharedPreferences quiz = activity.getSharedPreferences(WordOfTheDayPref.PREFS_NAME, Context.MODE_PRIVATE);
        assertEquals("0", quiz.getString("_answernew", null));
        assertEquals(word.getHint(), quiz.getString("_questionnew", null));
    }
}
