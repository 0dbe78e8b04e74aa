package com.cydatra.englishconversation.talkandtranslate.classes;

import static com.cydatra.englishconversation.talkandtranslate.AppTestSupport.idle;
import static com.cydatra.englishconversation.talkandtranslate.AppTestSupport.openScreen;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.cydatra.englishconversation.talkandtranslate.MainActivity;
import com.cydatra.englishconversation.talkandtranslate.R;
import com.cydatra.englishconversation.talkandtranslate.preferences.WordOfTheDayPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DailyNotificationReceiverTest {

    @Test
    public void dailyAlarmPostsWordOfTheDayThatOpensTheApp() throws Exception {
        MainActivity activity = openScreen(R.id.nav_dictionary);
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        idle();

        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("1", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(new WordOfTheDayPref(activity).getWordOfTheDay().getHint(),
                notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
