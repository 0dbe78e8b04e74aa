/*
 * Drives one daily alarm from start to end. Opening the app schedules the alarm and stores a first
 * word. Firing the alarm has to store a different word, post one notification that names it and
 * opens MainActivity, and move the quiz forward by one word.
 */
package com.cydatra.englishconversation.talkandtranslate.classes;

import static com.cydatra.englishconversation.talkandtranslate.AppTestSupport.idle;
import static com.cydatra.englishconversation.talkandtranslate.AppTestSupport.openScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.cydatra.englishconversation.talkandtranslate.MainActivity;
import com.cydatra.englishconversation.talkandtranslate.R;
import com.cydatra.englishconversation.talkandtranslate.preferences.WordOfTheDayPref;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DailyNotificationReceiverTest {

    @Test
    public void dailyAlarmRenewsWordOfTheDayAndPostsItsMeaning() throws Exception {
        // Launching first shows speak and translate, which sets the alarm; the dictionary screen
        // then holds the first word and the staged quiz options.
        MainActivity activity = openScreen(R.id.nav_dictionary);
        SharedPreferences quiz = activity.getSharedPreferences(WordOfTheDayPref.PREFS_NAME, Context.MODE_PRIVATE);
        DictionaryData first = new WordOfTheDayPref(activity).getWordOfTheDay();
        assertNotNull(first.getWord());
        assertNotNull(quiz.getString("_opt1", null));
        assertNotNull(quiz.getString("_opt2", null));
        assertNotNull(quiz.getString("_opt3", null));

        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // Sending the alarm's PendingIntent delivers the broadcast, and idle then runs onReceive
        // on the main looper.
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        idle();

        DictionaryData next = new WordOfTheDayPref(activity).getWordOfTheDay();
        // The ids differ, so a new row was drawn rather than the stored one being written again.
        assertNotEquals(first.getId(), next.getId());
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(next.getWord(), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(new JSONArray(next.getHint()).getJSONObject(0).getString("m"),
                notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // After the renewal, the old word and its hint become the quiz answer and question, and
        // the new word is staged as the next answer.
        assertEquals(first.getWord(), quiz.getString("_answer", null));
        assertEquals(first.getHint(), quiz.getString("_question", null));
        assertEquals(next.getWord(), quiz.getString("_answernew", null));
    }
}
