/*
 * Runs a screen that translates typed text between two languages chosen from spinners, and can
 * speak, copy, share or clear either the source text or the result. onCreateView builds it in a
 * fixed order: data members (the language list and saved choices), then views and click handlers,
 * a shared spinner adapter, spinner listeners, and finally banner and interstitial ads. A
 * translate tap goes through translateText, which starts an AsyncTask; its background thread
 * builds a query URL, reads the HTTP response, parses it with Utility and posts the text to the
 * destination field on the UI thread. The language codes, the last sent string and
 * previousOutputCode are shared between the listeners, the worker and the UI callbacks so that
 * repeat requests can be skipped.
 */
package com.cydatra.englishconversation.talkandtranslate.fragments;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.Toolbar;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.cydatra.englishconversation.talkandtranslate.Languages;
import com.cydatra.englishconversation.talkandtranslate.LanguagesHelper;
import com.cydatra.englishconversation.talkandtranslate.R;
import com.cydatra.englishconversation.talkandtranslate.classes.AnalyticsHelper;
import com.cydatra.englishconversation.talkandtranslate.utils.Utility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own click listener for the swap button and the eight action buttons, as the
 * TextToSpeech init listener, and as a Utility response listener whose onSuccess fills the
 * destination field.
 */
public class TextTranslatorFragment extends Fragment implements Utility.ResponseListener, TextToSpeech.OnInitListener, View.OnClickListener {

    /**
     * Runs once when the class loads, so AppCompat can inflate vector drawables referenced from
     * resources.
     */
    static
    {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private AppCompatSpinner spinnerSource;
    private AppCompatSpinner spinnerDest;
    private AppCompatEditText editTextDest;
    private Toolbar toolbar;
    private ImageView btnSwapLangs;
    private AppCompatEditText editTextSource;
    /**
     * Language codes sent with each request; the spinner listeners set them from spinner
     * positions, and swapLangs exchanges them.
     */
    private String inputLangCode;
    private String outputLangCode;
    /**
     * Recreated for every request and written only by the background thread in
     * callUrlAndParseResult.
     */
    private StringBuffer response;
    /**
     * Created lazily by speakText and shut down in onDestroy.
     */
    private TextToSpeech tts;
    /**
     * Holds the first speak request until the engine reports ready in onInit.
     */
    private String firstLang;
    private String firstText;
    /**
     * Source text of the last request sent; together with previousOutputCode it lets translateText
     * skip an identical request.
     */
    private String currentString = "";
    View parentView;
    Button btn_translate;

    ImageView btn_speak_translate, btn_share_translate, btn_delete_translate, btn_copy_translate;
    ImageView btn_speak_translate_dest, btn_share_translate_dest, btn_delete_translate_dest, btn_copy_translate_dest;

    private List<Languages> languagesList;
    private List<String> languages;
    /**
     * Counts translate requests from 1 to 3, so the interstitial is offered on every third request
     * that gets past translateText's early returns.
     */
    int adcount = 1;

    private ArrayAdapter<String> adapter;
    private Utility utility;
    /**
     * Destination code at the last shown result. The dest spinner listener also sets it to the
     * code being replaced, so after a destination change the two codes differ and translateText
     * sends again.
     */
    private String previousOutputCode = "";
    private final Handler handler = new Handler();
    private AnalyticsHelper analyticsHelper;
    /**
     * Static, so it is shared by every instance; initDataMembers resets it to 0 and each shown
     * result increments it.
     */
    public static int counter = 0;


    InterstitialAd interstitialAd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: initDataMembers fills languages and the codes before setupAdapters
        // uses them, and initViews must find the spinners before adapters and listeners are
        // attached.
        parentView = inflater.inflate(R.layout.fragment_text_translator, container, false);
        initDataMembers();
        initViews();
        setupAdapters();
        setupSpinnerListeners();
        AdView adView = parentView.findViewById(R.id.adView_tt);
        AdRequest adRequest=new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // The interstitial is loaded once here and reloaded each time it is closed, so
        // translateText only needs to check isLoaded.
        interstitialAd=new InterstitialAd(getContext());
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interistitial));
        interstitialAd.loadAd(new AdRequest.Builder().build());

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                interstitialAd.loadAd(new AdRequest.Builder().build());

            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }
        });

        btn_translate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toast is only a hint; translateText still runs and returns early by itself
                // when the field is empty.
                if (TextUtils.isEmpty(editTextSource.getText().toString())) {
                    showToast("Cannot translate empty text");
                }
                translateText();
            }
        });
        return parentView;
    }

    /**
     * Every action button and the swap button report to this fragment's onClick, which dispatches
     * on the view id.
     */
    private void initViews() {
        spinnerSource = parentView.findViewById(R.id.spinner_source);
        spinnerDest = parentView.findViewById(R.id.spinner_dest);
        btn_translate = parentView.findViewById(R.id.btn_translate);
        btnSwapLangs = parentView.findViewById(R.id.btn_swap);
        btnSwapLangs.setOnClickListener(this);
        editTextSource = parentView.findViewById(R.id.edit_text_source);
        editTextDest = parentView.findViewById(R.id.edit_text_dest);


        btn_speak_translate_dest = parentView.findViewById(R.id.btn_speak_translate_dest);
        btn_share_translate_dest = parentView.findViewById(R.id.btn_share_translate_dest);
        btn_delete_translate_dest = parentView.findViewById(R.id.btn_delete_translate_dest);
        btn_copy_translate_dest = parentView.findViewById(R.id.btn_copy_translate_dest);


        btn_speak_translate_dest.setOnClickListener(this);
        btn_share_translate_dest.setOnClickListener(this);
        btn_delete_translate_dest.setOnClickListener(this);
        btn_copy_translate_dest.setOnClickListener(this);

        btn_speak_translate = parentView.findViewById(R.id.btn_speak_translate);
        btn_copy_translate = parentView.findViewById(R.id.btn_copy_translate);
        btn_share_translate = parentView.findViewById(R.id.btn_share_translate);
        btn_delete_translate = parentView.findViewById(R.id.btn_delete_translate);


        btn_speak_translate.setOnClickListener(this);
        btn_copy_translate.setOnClickListener(this);
        btn_share_translate.setOnClickListener(this);
        btn_delete_translate.setOnClickListener(this);


    }

    private void initDataMembers() {
        // Log analytics screen event
        analyticsHelper = AnalyticsHelper.getAnalyticsHelper(getActivity());
        analyticsHelper.logScreenEvent("Text",getActivity());

        // Resets the shared counter each time the view is built.
        counter = 0;

        // Init Utility
        utility = new Utility(getActivity(), this);
        // Create Language List
        LanguagesHelper languagesHelper = new LanguagesHelper(getActivity());
        languagesList = languagesHelper.getAndParseLanguaues();
        languages = new ArrayList<>();
        for (int i = 0; i < languagesList.size(); i++)
            languages.add(languagesList.get(i).getName());

        // Saved spinner positions select the starting codes; with no saved value the position of
        // the name "English" is used. For example, if that name is at index 20, both codes start
        // as entry 20's code.
        inputLangCode = languagesList.get(utility.getPref(Utility.SOURCE_PREF, languages.indexOf("English"))).getCode();
        outputLangCode = languagesList.get(utility.getPref(Utility.DEST_PREF, languages.indexOf("English"))).getCode();
    }

    private void setupAdapters() {
        // One adapter backs both spinners, so both list the names in languagesList order, and a
        // spinner position indexes languagesList directly.
        adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item_selected, languages);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Because the listeners set codes from positions, any selection event for these positions
        // makes inputLangCode follow position 14 rather than the saved source preference.
        spinnerSource.setAdapter(adapter);
        spinnerDest.setAdapter(adapter);

        // source starts at a fixed index, dest at the preferred index
        spinnerSource.setSelection(14);
        spinnerDest.setSelection(utility.getPref(Utility.DEST_PREF, languages.indexOf("English")));
    }

    private void setupSpinnerListeners() {
        spinnerSource.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Changing the source clears both fields, because the old text and its translation
                // no longer match the new language, and saves the position for the next start.
                inputLangCode = languagesList.get(i).getCode();
                editTextSource.setText(null);
                editTextDest.setText(null);
                utility.putPref(Utility.SOURCE_PREF, i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinnerDest.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Records the outgoing code before replacing it, so the next translateText call
                // sees a change and does not skip the request.
                previousOutputCode = outputLangCode;
                outputLangCode = languagesList.get(i).getCode();
                editTextDest.setText(null);
                utility.putPref(Utility.DEST_PREF, i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    public void swapLangs() {
        // Swaps the positions first, then the codes. When the selection events arrive, the
        // listeners set the same codes from the new positions, clear both fields and save both
        // preferences; the manual swap makes the codes correct right away.
        int temp = spinnerSource.getSelectedItemPosition();
        spinnerSource.setSelection(spinnerDest.getSelectedItemPosition());
        spinnerDest.setSelection(temp);

        String temp_code = inputLangCode;
        inputLangCode = outputLangCode;
        outputLangCode = temp_code;
    }

    private void copyText(String inp) {
        // Replaces the system's primary clip with the given text and confirms with a short toast.
        ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Copied Text", inp);
        clipboardManager.setPrimaryClip(clipData);
        Toast.makeText(getActivity(), "Text copied", Toast.LENGTH_SHORT).show();
    }

    private void translateText() {
        // Log analytics event when Text Translate button is clicked
        AnalyticsHelper.getAnalyticsHelper(getActivity()).logScreenEvent("text_tranlator_clicked",getActivity());
        // A request is skipped on empty input. It is also skipped when the trimmed text equals the
        // last sent text, the destination is unchanged since the last result, and the destination
        // field still shows that result.
        if (TextUtils.isEmpty(editTextSource.getText()))
            return;
        if (editTextSource.getText().toString().trim().equals(currentString) && previousOutputCode.equals(outputLangCode) && !TextUtils.isEmpty(editTextDest.getText().toString()))
            return;
        // Hides the keyboard so the result field is visible.
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(editTextSource.getWindowToken(), 0);
        // Stored untrimmed while the skip check compares trimmed text, so input such as "hello "
        // never matches its stored copy and is sent again.
        currentString = editTextSource.getText().toString();
        // The network call runs on the AsyncTask's background thread; the result reaches the UI
        // through setupTranslatedText.
        new TranslateAsynctask().execute(editTextSource.getText().toString());
        // With adcount starting at 1, the first request moves it to 2 and the second to 3; the
        // third shows the interstitial if it is loaded and resets the count to 1.
        if(adcount==3) {

            if (interstitialAd.isLoaded()) {

                interstitialAd.show();
            }
            adcount = 1;
        }
        else {
            adcount++;
        }
    }

    private void callUrlAndParseResult(String text) {

        // '&' and newlines become placeholders, then the whole text is percent-encoded below.
        if (text.contains("&") || text.contains("\n")) {
            text = text.trim().replace("&", "^~^").trim();
            text = text.trim().replace("\n", "~~");
        }
        // sl and tl carry the current source and destination codes, and q carries the trimmed
        // text, percent-encoded by Uri.encode so that spaces, placeholders and other symbols
        // cannot break the query.
        String url = Utility.translateUrl() + "?client=gtx&sl=" + inputLangCode + "&tl=" + outputLangCode + "&dt=t&q=" + Uri.encode(text.trim()) + "&ie=UTF-8&oe=UTF-8";
        URL obj;
        // A fresh buffer for each call, so text from an earlier response never leaks into this
        // one.
        response = new StringBuffer();
        try {
            obj = new URL(url);
            HttpURLConnection con;
            con = (HttpURLConnection) obj.openConnection();
            // Sends a browser-style User-Agent header with the request.
            con.setRequestProperty("User-Agent", "Mozilla/5.0");
            // Lines are appended without separators, so a multi-line body reaches parseResult as
            // one string.
            BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
            String inputLine;

            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
            }
            in.close();

        } catch (IOException e) {
            // Also catches MalformedURLException, which is an IOException.
            e.printStackTrace();
            // getActivity returns null once the fragment is detached, so the network toast is only
            // posted while an activity exists.
            final Activity activity = getActivity();
            if (activity != null) activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "There seems to be a network issue!", Toast.LENGTH_LONG).show();
                }
            });
            return;
        }
        if (response != null)
            setupTranslatedText(utility.parseResult(response.toString()));
        else
            Log.d("callUrlAndParseResult", "No Internet Connection");
    }

    /**
     * Called on the worker thread. An empty parse result, or a screen left in the meantime, leaves
     * the destination field unchanged, and the view update is posted to the UI thread.
     */
    private void setupTranslatedText(final String response) {
        final Activity activity = getActivity();
        if (response.isEmpty() || activity == null)
            return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clears the field first so the new text replaces any previous result rather than
                // extending it.
                editTextDest.setText(null);
                editTextDest.append(response);
                counter++;

                if (counter%2==0) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 1000);
                }

                // Marks this destination as translated, which lets translateText skip a repeat of
                // the same request.
                previousOutputCode = outputLangCode;
            }
        });
    }

    /**
     * Speaks the text of the first request once the new engine is ready.
     */
    @Override
    public void onInit(int status) {
        // On any status other than SUCCESS the pending text is not spoken. tts stays non-null, so
        // later calls go straight to speak on that engine.
        if (status == TextToSpeech.SUCCESS)
            speakText(firstLang, firstText);
    }

    /**
     * The engine is created on first use and reused; the first text waits for onInit.
     * Locale.forLanguageTag needs API 21, so older devices speak with the engine's current
     * language. QUEUE_ADD plays after any utterance in progress.
     */
    public void speakText(String lang, String text) {
        if (tts == null) {
            firstLang = lang;
            firstText = text;
            tts = new TextToSpeech(getActivity(), this);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tts.setLanguage(Locale.forLanguageTag(lang));
        }
        tts.speak(text, TextToSpeech.QUEUE_ADD, null);
    }

    @Override
    public void onSuccess(String translateString) {
        try {
            editTextDest.setText(null);
            editTextDest.append(translateString);
            previousOutputCode = outputLangCode;
        } catch (Exception e) {
            Toast.makeText(getActivity(), "No Response", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onClick(View view) {
        // Each source and destination action checks its own field first and shows a toast instead
        // of acting when that field is empty; speak passes the language code for that field's
        // side.
        switch (view.getId()) {
            case R.id.btn_swap:
                swapLangs();
                break;
            case R.id.btn_delete_translate:
                if (TextUtils.isEmpty(editTextSource.getText().toString())) {
                    showToast("No text found");
                } else {
                    // Clears only the source field; the destination keeps its last result.
                    editTextSource.setText(null);
                }
                break;
            case R.id.btn_speak_translate:
                if (TextUtils.isEmpty(editTextSource.getText().toString())) {
                    showToast("Cannot speak empty text");
                } else {
                    speakText(inputLangCode, editTextSource.getText().toString());
                }
                break;
            case R.id.btn_copy_translate:
                if (TextUtils.isEmpty(editTextSource.getText().toString())) {
                    showToast("Cannot copy empty text");
                } else {
                    copyText(editTextSource.getText().toString());
                }
                break;
            case R.id.btn_share_translate:
                if (TextUtils.isEmpty(editTextSource.getText().toString())) {
                    showToast("Cannot share empty text");
                } else {
                    utility.shareText(editTextSource.getText().toString());
                }
                break;

            case R.id.btn_delete_translate_dest:
                if (TextUtils.isEmpty(editTextDest.getText().toString())) {
                    showToast("No text found");
                } else {
                    // Clears only the destination field. An empty destination then fails
                    // translateText's skip check, so the same text can be translated again.
                    editTextDest.setText(null);
                }
                break;
            case R.id.btn_speak_translate_dest:
                if (TextUtils.isEmpty(editTextDest.getText().toString())) {
                    showToast("Cannot speak empty text");
                } else {
                    speakText(outputLangCode, editTextDest.getText().toString());
                }
                break;
            case R.id.btn_copy_translate_dest:
                if (TextUtils.isEmpty(editTextDest.getText().toString())) {
                    showToast("Cannot copy empty text");
                } else {
                    copyText(editTextDest.getText().toString());
                }
                break;
            case R.id.btn_share_translate_dest:
                if (TextUtils.isEmpty(editTextDest.getText().toString())) {
                    showToast("Cannot share empty text");
                } else {
                    utility.shareText(editTextDest.getText().toString());
                }
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the speech engine together with the fragment. tts is not set back to null, so
        // speakText will not create a new engine on this instance.
        if (tts != null)
            tts.shutdown();
    }

    private void showToast(String string) {
        Toast.makeText(getActivity(), string, Toast.LENGTH_SHORT).show();
    }

    /**
     * A non-static inner class, so it uses the fragment's fields directly; its result type is Void
     * because the output is posted from callUrlAndParseResult rather than returned.
     */
    public class TranslateAsynctask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... strings) {
            // Only the first argument is translated; translateText always passes exactly one
            // string.
            callUrlAndParseResult(strings[0]);
            return null;
        }
    }
}
