/*
 * Saves and reads one integer under the key "Language" in the app's default shared preferences,
 * through the Context given to the constructor.
 */
package com.cydatra.englishconversation.talkandtranslate.preferences;

import android.content.Context;
import android.preference.PreferenceManager;

public class Preferences {
    Context context;

    public Preferences(Context context) {
        this.context = context;
    }

    public void setLanguagePrefs(Integer value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("Language", value).apply();
    }

    public int getLanguageprefs() {
        // When no value has been saved yet, 18 is returned.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("Language", 18);
    }


}
