/*
 * Stores the word of the day (id, word, hint and favourite flag) in the preferences file "french".
 * Each time a new word is stored, it refreshes the quiz through SwapingTempPref, which reads WORD
 * and HINT from this same file. getWordOfTheDay returns a fixed default entry until the first word
 * has been saved.
 */
package com.cydatra.englishconversation.talkandtranslate.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydatra.englishconversation.talkandtranslate.classes.DictionaryData;

public class WordOfTheDayPref {

    /**
     * SwapingTempPref uses this same file name, so the two classes share these keys.
     */
    public static final String PREFS_NAME = "french";

    public static final String ID = "Id";
    public static final String WORD = "English";
    public static final String HINT = "Hindi";
    public static final String FAV = "Fav";

    Context context;
    SharedPreferences sharedPreferences;

    public WordOfTheDayPref(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void setWordOfTheDay(DictionaryData dictionaryData) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(WordOfTheDayPref.ID, dictionaryData.getId());
        editor.putString(WordOfTheDayPref.WORD, dictionaryData.getWord());
        editor.putString(WordOfTheDayPref.HINT, dictionaryData.getHint());
        editor.putInt(WordOfTheDayPref.FAV, dictionaryData.getFavorite());
        // apply updates the in-memory preferences at once. When saveQuiz runs next, its reads of
        // WORD and HINT therefore see this word, even though the disk write may still be pending.
        editor.apply();
        SwapingTempPref swapingTempPref = new SwapingTempPref(context);
        swapingTempPref.saveQuiz();
    }

    public DictionaryData getWordOfTheDay() {
        DictionaryData dictionaryData = new DictionaryData();
        // Defaults are used when nothing has been saved: id 1, favourite 0, and a fixed word and
        // hint.
        dictionaryData.setId(sharedPreferences.getInt(WordOfTheDayPref.ID, 1));
        dictionaryData.setWord(sharedPreferences.getString(WordOfTheDayPref.WORD, "'hood"));
        dictionaryData.setHint(sharedPreferences.getString(WordOfTheDayPref.HINT, "(slang) a neighborhood"));
        dictionaryData.setFavorite(sharedPreferences.getInt(WordOfTheDayPref.FAV, 0));
        return dictionaryData;
    }

    /**
     * Becomes true once the ID key has been written, as setWordOfTheDay does.
     */
    public boolean exist() {
        return sharedPreferences.contains(ID);
    }
}
