/*
 * Everything runs in onReceive on the main thread. The database copy has to come before the word
 * query. The new word is stored before the notification is built, so the app shows the same word
 * that the notification names.
 */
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
import com.cydatra.englishconversation.talkandtranslate.database.DBManager;
import com.cydatra.englishconversation.talkandtranslate.preferences.SwapingTempPref;
import com.cydatra.englishconversation.talkandtranslate.preferences.WordOfTheDayPref;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Fired by the daily alarm that SpeakAndTranslateFragment sets: takes a new word of the day, which
 * also stages the next quiz, and posts it with its first meaning; the notification opens the app.
 */
public class DailyNotificationReceiver extends BroadcastReceiver {

    public static final String CHANNEL_ID = "daily_word";
    public static final int NOTIFICATION_ID = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O on. Creating one with an id that already exists does
        // not add a second, so repeating it each day keeps a single channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Word of the day",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The alarm can fire before the dictionary screen has ever copied the database.
        DBManager dbManager = new DBManager(context);
        try {
            dbManager.createDataBase();
            dbManager.close();
        } catch (Exception e) {
            // A failed copy is only printed, and the query below still runs against whatever file
            // exists.
            e.printStackTrace();
        }
        DictionaryData word = dbManager.getDailyWord(new SwapingTempPref(context).getRandomNumber());
        // As the receiver test shows, storing the word also moves the previous word into the
        // quiz's answer and question.
        new WordOfTheDayPref(context).setWordOfTheDay(word);
        // Stays null if the hint is not a JSON array whose first object has an m field; the
        // notification then shows the title alone.
        String meaning = null;
        try {
            meaning = new JSONArray(word.getHint()).getJSONObject(0).getString("m");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across days.
        // FLAG_IMMUTABLE gives the mutability flag that Android 12 and later demand.
        PendingIntent openApp = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_word_of_day)
                .setContentTitle(word.getWord())
                .setContentText(meaning)
                .setContentIntent(openApp)
                .setAutoCancel(true);
        // The fixed id 1 makes each day's notification replace the one before it instead of
        // stacking.
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
