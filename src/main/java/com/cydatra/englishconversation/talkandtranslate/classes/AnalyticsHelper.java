package com.cydatra.englishconversation.talkandtranslate.classes;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Records screen and button events. No analytics service is named by the app, so each event is
 * written to the log under the tag "Analytics".
 */
public class AnalyticsHelper {

    private static AnalyticsHelper analyticsHelper;

    private AnalyticsHelper() {
    }

    public static synchronized AnalyticsHelper getAnalyticsHelper(Context context) {
        if (analyticsHelper == null) {
            analyticsHelper = new AnalyticsHelper();
        }
        return analyticsHelper;
    }

    public void logScreenEvent(String event, Activity activity) {
        Log.i("Analytics", event + (activity != null ? " (" + activity.getClass().getSimpleName() + ")" : ""));
    }
}
