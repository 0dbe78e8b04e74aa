/*
 * Saves and reads an integer database version in the private preferences file "Persiandic". The
 * class keeps its Context in a static field. The static methods therefore work only after an
 * instance has been constructed, and they use whichever Context was passed most recently.
 */
package com.cydatra.englishconversation.talkandtranslate.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsSharedPref {

    // Shared Preferences
    public static final String PREFS_NAME = "Persiandic";

    // Shared Preferences key name
    public static final String PREFS_KEY = "DBVersion";

    /**
     * This field is shared by every instance and by the static methods. Each new instance replaces
     * it.
     */
    private static Context context;

    public SettingsSharedPref(Context context) {
        SettingsSharedPref.context = context;
    }

    public static void setDbVersion(int dbVersion) {
        SharedPreferences.Editor editor;
        SharedPreferences sPreferences = context.getSharedPreferences(
                SettingsSharedPref.PREFS_NAME, Context.MODE_PRIVATE);
        //Set DBVersion value
        editor = sPreferences.edit();
        editor.putInt(SettingsSharedPref.PREFS_KEY, dbVersion);
        // commit writes to disk synchronously, so the new version is stored once this method
        // returns.
        editor.commit();
    }

    public static int chkDbVersion() {
        SharedPreferences sPreferences = context.getSharedPreferences(
                SettingsSharedPref.PREFS_NAME, Context.MODE_PRIVATE);
        //Get DbVersion value
        return sPreferences.getInt(SettingsSharedPref.PREFS_KEY, 0);
    }
}
