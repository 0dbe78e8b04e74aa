/*
 * Builds a three-word quiz that runs one step behind the word of the day. It shares the
 * preferences file "french" with WordOfTheDayPref and reads that class's WORD and HINT keys. Each
 * saveQuiz call does three things. It promotes the staged pair to the current question and answer.
 * It draws three random options from the database. It then stages the current word of the day as
 * the next pair. A word therefore becomes the quiz question only on the call after the one that
 * staged it.
 */
package com.cydatra.englishconversation.talkandtranslate.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydatra.englishconversation.talkandtranslate.classes.DictionaryData;
import com.cydatra.englishconversation.talkandtranslate.database.DBManager;

import java.util.Random;

public class SwapingTempPref {

    private static final String PREFS_NAME = "french";

    private final String TEMP_QUESTION = "_question";
    private final String TEMP_ANSWER = "_answer";
    private final String TEMP_OPT1 = "_opt1";
    private final String TEMP_OPT2 = "_opt2";
    private final String TEMP_OPT3 = "_opt3";
    private final String TEMP_QUESTION_NEW = "_questionnew";
    private final String TEMP_ANSWER_NEW = "_answernew";

    Context context;
    SharedPreferences sharedPreferences;

    public SwapingTempPref(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void setTempPref(DictionaryData dictionaryData) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The hint is stored as the question and the word as the answer.
        editor.putString(TEMP_QUESTION_NEW, dictionaryData.getHint());
        editor.putString(TEMP_ANSWER_NEW, dictionaryData.getWord());
        editor.apply();
    }

    public void saveQuiz() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // All reads go through sharedPreferences before the edit is applied. They therefore see
        // the staged pair from before this call, which the puts below overwrite. If nothing has
        // been staged yet, null is stored.
        editor.putString(TEMP_QUESTION, sharedPreferences.getString(TEMP_QUESTION_NEW, null));
        editor.putString(TEMP_ANSWER, sharedPreferences.getString(TEMP_ANSWER_NEW, null));

        editor.putString(TEMP_OPT1, getOption());
        editor.putString(TEMP_OPT2, getOption());
        editor.putString(TEMP_OPT3, getOption());

        // The word of the day is read from this same file. When WordOfTheDayPref.setWordOfTheDay
        // calls this method, that value is the one it has just applied.
        editor.putString(TEMP_QUESTION_NEW, sharedPreferences.getString(WordOfTheDayPref.HINT, null));
        editor.putString(TEMP_ANSWER_NEW, sharedPreferences.getString(WordOfTheDayPref.WORD, null));

        editor.apply();
    }

    /**
     * Opens and closes a new DBManager on every call, so saveQuiz makes three separate database
     * sessions. Each call draws independently, so the options may repeat each other or the answer.
     */
    public String getOption() {
        DBManager dbManager = new DBManager(context);
        dbManager.open();
        String word = dbManager.getDailyWord(getRandomNumber()).getWord();
        dbManager.close();
        return word;
    }

    public int getRandomNumber() {
        Random random = new Random();
        // nextInt(9998) yields 0 to 9997, so the result falls between 2 and 9999 inclusive.
        return random.nextInt(9998) + 2;
    }
}
