/*
 * Loads the bundled language list on every call. The whole JSON asset is read as one string and
 * parsed as an array of objects, and each object's name and code become a Languages entry in file
 * order.
 */
package com.cydatra.englishconversation.talkandtranslate;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Reads the language list shipped in assets/languages.json. Its order is the spinners' order and
 * the index into Constants.flags; English stands at 14, the spinners' default.
 */
public class LanguagesHelper {

    private final Context context;

    public LanguagesHelper(Context context) {
        this.context = context;
    }

    public List<Languages> getAndParseLanguaues() {
        List<Languages> languages = new ArrayList<>();
        try (InputStream in = context.getAssets().open("languages.json");
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            // The \\A delimiter matches only the start of input, so next() returns the whole file
            // as one token.
            JSONArray array = new JSONArray(scanner.next());
            for (int i = 0; i < array.length(); i++) {
                JSONObject language = array.getJSONObject(i);
                languages.add(new Languages(language.getString("name"), language.getString("code")));
            }
        } catch (IOException | JSONException e) {
            // The error is rethrown unchecked, so a bad asset stops the caller instead of giving
            // it a short list.
            throw new IllegalStateException("languages.json is missing or malformed", e);
        }
        return languages;
    }
}
