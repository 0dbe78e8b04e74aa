/*
 * Stores the two spinner choices in a private SharedPreferences file, so the speak-and-translate
 * screen reopens with the last pair.
 */
package com.cydatra.englishconversation.talkandtranslate.classes;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Spinner positions of the speak-and-translate languages. A fresh install translates English
 * (position 14) into Spanish (position 39), in the order of assets/languages.json.
 */
public class PreferenceClass {

    public static final String PREFS_NAME = "LanguagePositions";
    public static final String INPUT_LANG_POSITION = "input_lang_position";
    public static final String OUTPUT_LANG_POSITION = "output_lang_position";

    /**
     * Every getter and setter looks the file up by name; Android caches that instance, so the
     * lookup does not reread the file.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static int getInputLangPosition(Context context) {
        return prefs(context).getInt(INPUT_LANG_POSITION, 14);
    }

    public static int getOutputLangPosition(Context context) {
        return prefs(context).getInt(OUTPUT_LANG_POSITION, 39);
    }

    public static void setInputLangPosition(Context context, int position) {
        // apply writes to disk in the background but updates memory at once, so a get right after
        // it sees the new position.
        prefs(context).edit().putInt(INPUT_LANG_POSITION, position).apply();
    }

    public static void setOutputLangPosition(Context context, int position) {
        prefs(context).edit().putInt(OUTPUT_LANG_POSITION, position).apply();
    }
}
