/*
 * Records whether the weekly notification is on, in the private preferences file "NOTIFICATION".
 * The same flag is written under two keys. The presence of one of those keys tells whether a state
 * has been saved yet.
 */
package com.cydatra.englishconversation.talkandtranslate.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class WeeklyNotificationPrefs {

    public static final String PREF_NAME = "NOTIFICATION";
    public static final String NOTIFICATION_STATE_CHECK = "weekly_Notification_state_check";
    public static final String NOTIFICATION_STATE = "weekly_notification_state";
    public static final String LANGUAGE_SELECTION = "language";
    SharedPreferences.Editor hEditor;
    public static final String Check_Active_Lock = "CheckActiveLock";
    Context hContext;
    SharedPreferences hNotificationPrefs;
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    public WeeklyNotificationPrefs(Context aContext) {
        hContext = aContext;
        hNotificationPrefs = hContext.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // One editor is created here and reused by every later setter. The apply that follows has
        // no pending changes.
        hEditor = hNotificationPrefs.edit();
        hEditor.apply();
    }

    public void hSetNotificationState(boolean state) {
        hEditor.putBoolean(NOTIFICATION_STATE_CHECK, state);
        // Both keys always receive the same value.
        hEditor.putBoolean(NOTIFICATION_STATE, state);
        hEditor.apply();
    }

    /**
     * Returns false until hSetNotificationState has been called at least once. It returns true
     * afterwards, whether the saved state is true or false.
     */
    public boolean chkFirstRun() {
        return hNotificationPrefs.contains(NOTIFICATION_STATE);
    }
}
