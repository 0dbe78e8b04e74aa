/*
 * Groups app helpers that share one Context: a store-rating link, text sharing, integer preference
 * storage, and text translation over HTTP. translateText posts the text to the translation
 * endpoint asynchronously. It then passes the reply through parseResult and reports the outcome to
 * the ResponseListener given to the two-argument constructor.
 */
package com.cydatra.englishconversation.talkandtranslate.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

import org.json.JSONArray;
import org.json.JSONException;

public class Utility {

    private Context context;
    /**
     * Null when the one-argument constructor is used. Only translateText reads it.
     */
    private ResponseListener listener;
    public static final String SOURCE_PREF = "source_pref_index";
    public static final String DEST_PREF = "dest_pref_index";

    /**
     * Address of the translation service. The system property translate.url, read at each call,
     * points it elsewhere, such as the stand-in on this machine.
     */
    public static String translateUrl() {
        return System.getProperty("translate.url", "https://translate.googleapis.com/translate_a/single");
    }

    public Utility(Context context) {
        this.context = context;
    }

    public Utility(Context context, ResponseListener listener) {
        this.context = context;
        this.listener = listener;

    }

    public void rateUs() {
        Intent i = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
        context.startActivity(i);
    }

    /**
     * Expects a nested JSON array. Element 0 holds the segments, and element 0 of each segment is
     * a piece of translated text. The pieces are joined in order. For example, [[["Hola ","Hello
     * "],["mundo","world"]]] gives "Hola mundo". Returns null if the reply is not a JSON array, or
     * if its first element is missing or not an array.
     */
    public String parseResult(String aResponse) {
        String words;
        JSONArray segments;
        try {
            segments = new JSONArray(aResponse);
            segments = (JSONArray) segments.get(0);
            words = "";
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
            return null;
        }
        // On a failure while joining, the text collected so far is returned
        try {
            for (int i = 0; i < segments.length(); i++) {
                JSONArray segment = (JSONArray) segments.get(i);
                // Each piece is appended through string concatenation, so a non-string value is
                // added as its string form.
                words += segment.get(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
        return words;
    }

    public void translateText(String aText, String aFromLang, String aToLang) {
        // The parameters go as a form body. sl and tl are the source and target language codes, q
        // is the text, and dt set to "t" asks for the translated text.
        Ion.with(context)
                .load("POST", translateUrl())
                .setHeader("User-Agent", "Mozilla/5.0")
                .setBodyParameter("client", "gtx")
                .setBodyParameter("sl", aFromLang)
                .setBodyParameter("tl", aToLang)
                .setBodyParameter("dt", "t")
                .setBodyParameter("q", aText)
                .setBodyParameter("ie", "UTF-8")
                .setBodyParameter("oe", "UTF-8")
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        // A request error calls onFailure and skips parsing entirely.
                        if (e != null) {
                            listener.onFailure();
                            return;
                        }
                        // parseResult can return null, so onSuccess must accept a null result.
                        listener.onSuccess(parseResult(result));
                    }
                });
    }

    /**
     * Opens a system chooser for plain-text sharing. Any exception while starting it is printed
     * and swallowed.
     */
    public void shareText(String aText) {
        try {
            Intent aIntent = new Intent();
            aIntent.setAction(Intent.ACTION_SEND);

            aIntent.putExtra(Intent.EXTRA_TEXT, aText);
            aIntent.setType("text/plain");
            context.startActivity(Intent.createChooser(aIntent, "Share text to.."));

        } catch (Exception aex) {
            aex.printStackTrace();
        }
    }

    /**
     * Writes to the default preferences file, which Preferences also uses for its "Language" key.
     * SOURCE_PREF and DEST_PREF are keys that can be used here.
     */
    public void putPref(String key, int index) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, index).apply();
    }

    /**
     * index is returned when the key has not been stored.
     */
    public int getPref(String key, int index) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, index);
    }

    /**
     * For each completed translateText request, the callback invokes exactly one of these two
     * methods.
     */
    public interface ResponseListener {
        void onSuccess(String aResult);

        void onFailure();
    }
}
