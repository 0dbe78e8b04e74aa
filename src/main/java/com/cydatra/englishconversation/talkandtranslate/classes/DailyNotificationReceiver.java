package com.cydatra.englishconversation.talkandtranslate.classes;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.cydatra.englishconversation.talkandtranslate.MainActivity;
import com.cydatra.englishconversation.talkandtranslate.R;
import com.cydatra.englishconversation.talkandtranslate.preferences.WordOfTheDayPref;

/**
 * Fired by the daily alarm that SpeakAndTranslateFragment sets: posts the word of the day, which
 * opens the app when tapped.
 */
public class DailyNotificationReceiver extends BroadcastReceiver {

    public static final String CHANNEL_ID = "daily_word";
    public static final int NOTIFICATION_ID = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Word of the day",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        DictionaryData word = new WordOfTheDayPref(context).getWordOfTheDay();
        PendingIntent openApp = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_word_of_day)
                .setContentTitle(word.getWord())
                .setContentText(word.getHint())
                .setContentIntent(openApp)
                .setAutoCancel(true);
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
