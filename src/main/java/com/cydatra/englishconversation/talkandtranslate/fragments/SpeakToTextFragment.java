/*
 * Turns speech into text in an editable field, with the input language chosen from a spinner and
 * buttons to copy, clear or share the text. There are two recognition paths: the speak button
 * starts the system recognizer screen, whose result comes back through onActivityResult, and an
 * in-process SpeechRecognizer whose listener appends each result and starts listening again.
 * IsSttActive is shared state: the listener sets it, and a five-second runnable reads it to decide
 * whether to restart listening. onCreateView must load the language list and bind the views before
 * it wires any listener, and onDestroy removes the timers and releases the recognizer. Banner and
 * interstitial ads load alongside, and further helpers download a URL to a private file and place
 * the first suggestion from its JSON into the field.
 */
package com.cydatra.englishconversation.talkandtranslate.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.snackbar.Snackbar;
import com.cydatra.englishconversation.talkandtranslate.Languages;
import com.cydatra.englishconversation.talkandtranslate.LanguagesHelper;
import com.cydatra.englishconversation.talkandtranslate.R;
import com.cydatra.englishconversation.talkandtranslate.classes.AnalyticsHelper;
import com.cydatra.englishconversation.talkandtranslate.preferences.Preferences;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implements View.OnClickListener so that one onClick switch handles the copy, delete and share
 * buttons that IntializeViews registers against this fragment.
 */
public class SpeakToTextFragment extends Fragment implements View.OnClickListener {

    private Toolbar toolbar;
    public ImageButton menuButton;
    private TextView Title;
    public ImageView copy_click;
    public ImageView SpeakButton;
    public ImageView delelete_click;
    public ImageView share_click;
    /**
     * Created in onCreateView inside a try block, so it stays null if creation fails; every later
     * use is wrapped in its own try for that reason.
     */
    private SpeechRecognizer mSpeechRecognizer;
    public Preferences preferences;
    private String lang_name;
    private EditText ContentText;
    private String content;
    private Animation zoom_in_and_out_fast;
    /**
     * True between onReadyForSpeech and onEndOfSpeech or onError; the restart runnable only calls
     * startListening while it is false.
     */
    private boolean IsSttActive;
    private ViewGroup rootView;
    private Spinner SpinnerLan;
    private Intent mSpeechRecognizerIntent;
    /**
     * Request code passed with the permission request; the request goes through the host activity,
     * so the result is delivered there.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 40;
    /**
     * A no-argument Handler binds to the looper of the thread that builds the fragment, so the
     * restart runnable posted on it runs on that thread.
     */
    private Handler handler = new Handler();

    AnalyticsHelper analyticsClass;
    private String LangName;
    private String LangCode;
    private int LangPosition;
    private View parentView;
    private CheckBox CheckAutoStt;
    /**
     * Request code that ties the system recognizer screen started in promptSpeachInput to the
     * matching case in onActivityResult.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    /**
     * Static, so the last spinner choice is shared by every instance of this fragment and by any
     * other class that reads it.
     */
    public static String inputLanguageCode;
    /**
     * Language extra for the recognizer screen. It stays empty until the spinner reports a
     * selection.
     */
    private String inputCode = "";
    /**
     * Filled first in onCreateView. Its order fixes the spinner positions, and onItemSelected uses
     * the position as an index back into this list.
     */
    private List<Languages> languagesList = null;
    private InterstitialAd interstitialAd;
    /**
     * Counts activity results for the interstitial cycle: 1 and 2 only increment, and 3 shows the
     * ad and resets to 1.
     */
    int adcount = 1;

    private boolean LangLastPosition;
    private static int counter;

    public SpeakToTextFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Must run before the spinner adapter is built further down, because the adapter's names
        // are copied from this list.
        languagesList = new LanguagesHelper(getActivity()).getAndParseLanguaues();

        // The view is inflated without attaching it to the container, because the framework
        // attaches the returned view itself.
        parentView = inflater.inflate(R.layout.fragment_speak_to_text, container, false);
        rootView = parentView.findViewById(R.id.RelativeLayout1);
        // Logs once per view creation, so returning to the fragment after its view was destroyed
        // logs the screen again.
        AnalyticsHelper.getAnalyticsHelper(getActivity()).logScreenEvent("speak_to_text_fragment", getActivity());
        preferences = new Preferences(getContext());
        AdView admob_banner = parentView.findViewById(R.id.adView_stt);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The banner request is built with no extra settings and loads as soon as the view is
        // created.
        admob_banner.loadAd(adRequest);

        // The timer's Handler is created here rather than at declaration, so onDestroy relies on
        // onCreateView having run before it removes callbacks.
        timerHandler = new Handler();
        timerRunnable = new Runnable() {

            @Override
            public void run() {
                Log.d("run123123","Run Called");
                // Reposting inside run keeps the loop going; removing timerRunnable from
                // timerHandler is the only thing that stops it.
                timerHandler.postDelayed(this, 30000);
            }
        };
        // timerRunnable reposts itself every 30 000 ms and only logs, until onDestroy removes its
        // callbacks from timerHandler.
        timerHandler.postDelayed(timerRunnable, 30000);

//  initialize Views

        IntializeViews();

        //loading interstitial

        interstitialAd = new InterstitialAd(getContext());
        String ADID = getResources().getString(R.string.admob_interistitial);
        // The ad unit id comes from a string resource, so build variants can supply different ids
        // without code changes.
        interstitialAd.setAdUnitId(ADID);
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

                super.onAdClosed();
                // Reloading on close means the shown ad is replaced at once, so the next third
                // result in onActivityResult has a fresh ad ready if loading succeeds.
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // A failed load is not retried here, so isLoaded stays false until another load
                // succeeds.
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


        SpeakButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                AnalyticsHelper.getAnalyticsHelper(getActivity()).logScreenEvent("speak_button_tapped", getActivity());
               SpeakButton.setClickable(true);
                // The system recognizer screen is launched only when a network is active;
                // otherwise the user sees a long Snackbar anchored to rootView.
                if (isInternetOn())
                {
                    promptSpeachInput();
                }else {
                    Snackbar.make(rootView, "No Internet connected", Snackbar.LENGTH_LONG).show();
                }

            }
        });


        // for STT events

        checkAndRequestPermissions();

        try {
            // createSpeechRecognizer needs a context, and getActivity is non-null here because
            // onCreateView runs while the fragment is attached.
            mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(getActivity());
            mSpeechRecognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            // EXTRA_LANGUAGE stores LangCode as it stands at this moment; a later getLangCode call
            // changes the field but not this intent.
            mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, LangCode);
            mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getActivity().getPackageName());
            // Attaching the inner listener gives it access to this fragment's views and
            // IsSttActive, which it updates on each callback.
            mSpeechRecognizer.setRecognitionListener(new SpeechRecognitionListener());
        } catch (Exception e) {
            // Any failure in this block is only printed, leaving mSpeechRecognizer possibly null
            // for the listener, runnable and onDestroy.
            e.printStackTrace();
        }


        List<String> categories = new ArrayList<>();
        for (int i = 0; i < languagesList.size(); i++) {
            // Spinner position i shows languagesList.get(i).getName(), so positions and list
            // indices stay aligned as long as both come from the same list.
            categories.add(languagesList.get(i).getName());
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, categories);

        // The spinner uses one layout for the closed item and another for each drop-down row.
        dataAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        SpinnerLan.setAdapter(dataAdapter);

        // Default language selection
        SpinnerLan.setSelection(14);

        SpinnerLan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each selection is logged under the same event name, so the chosen language is
                // not part of the log.
                AnalyticsHelper.getAnalyticsHelper(getActivity()).logScreenEvent("spinner_clicked", getActivity());

                // inputCode feeds promptSpeachInput's EXTRA_LANGUAGE, so the next tap on the speak
                // button uses the language picked here.
                inputCode = languagesList.get(position).getCode();
                myposition = position;

                // Text is cleared only when it has non-blank content; a field holding only spaces
                // is left as it is, because the trimmed value equals the empty string.
                if (!ContentText.getText().toString().trim().equals(""))
                    ContentText.getText().clear();
                // The static copy is updated after the instance field, so other readers see the
                // same code as inputCode.
                inputLanguageCode = languagesList.get(position).getCode();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        return parentView;
    }

    /**
     * Set on every spinner selection to the chosen index; it starts at 0 until the first
     * selection.
     */
    int  myposition ;

    /**
     * Maps the display name in LangName to its recognizer code by comparing it, in order, with
     * each name string resource; the first match sets LangCode and the chain stops. If nothing
     * matches, LangCode keeps its previous value. If LangName is null, equals throws, the
     * exception is printed, and the current LangCode is returned. For example, a LangName equal to
     * the german_name resource returns the german_code resource.
     */
    public String getLangCode() {
        try {
            // Each branch calls getResources, which needs the fragment to be attached; when it is
            // detached the call throws and is caught below.
            if (LangName.equals(getResources().getString(R.string.arabic_kuwait_name))) {
                LangCode = getResources().getString(R.string.arabic_kuwait_code);
            } else if (LangName.equals(getResources().getString(R.string.arabic_qatar_name))) {
                LangCode = getResources().getString(R.string.arabic_qatar_code);
            } else if (LangName.equals(getResources().getString(R.string.arabic_uae_name))) {
                LangCode = getResources().getString(R.string.arabic_uae_code);
            } else if (LangName.equals(getResources().getString(R.string.arabic_morocco_name))) {
                LangCode = getResources().getString(R.string.arabic_morocco_code);
            } else if (LangName.equals(getResources().getString(R.string.arabic_algeria_name))) {
                LangCode = getResources().getString(R.string.arabic_algeria_code);
            } else if (LangName.equals(getResources().getString(R.string.arabic_saudi_arabia_name))) {
                LangCode = getResources().getString(R.string.arabic_saudi_arabia_code);
            } else if (LangName.equals(getResources().getString(R.string.arabic_egypt_name))) {
                LangCode = getResources().getString(R.string.arabic_egypt_code);
            } else if (LangName.equals(getResources().getString(R.string.afrikaans_name))) {
                LangCode = getResources().getString(R.string.afrikaans_code);
            } else if (LangName.equals(getResources().getString(R.string.basque_name))) {
                LangCode = getResources().getString(R.string.basque_code);
            } else if (LangName.equals(getResources().getString(R.string.bulgarian_name))) {
                LangCode = getResources().getString(R.string.bulgarian_code);
            } else if (LangName.equals(getResources().getString(R.string.catalan_name))) {
                LangCode = getResources().getString(R.string.catalan_code);
            } else if (LangName.equals(getResources().getString(R.string.czech_name))) {
                LangCode = getResources().getString(R.string.czech_code);
            } else if (LangName.equals(getResources().getString(R.string.dutch_name))) {
                LangCode = getResources().getString(R.string.dutch_code);
            } else if (LangName.equals(getResources().getString(R.string.english_australia_name))) {
                LangCode = getResources().getString(R.string.english_australia_code);
            } else if (LangName.equals(getResources().getString(R.string.english_india_name))) {
                LangCode = getResources().getString(R.string.english_india_code);
            } else if (LangName.equals(getResources().getString(R.string.english_new_zealand_name))) {
                LangCode = getResources().getString(R.string.english_new_zealand_code);
            } else if (LangName.equals(getResources().getString(R.string.english_south_frica_name))) {
                LangCode = getResources().getString(R.string.english_south_frica_code);
            } else if (LangName.equals(getResources().getString(R.string.english_uk_name))) {
                LangCode = getResources().getString(R.string.english_uk_code);
            } else if (LangName.equals(getResources().getString(R.string.english_us_name))) {
                LangCode = getResources().getString(R.string.english_us_code);
            } else if (LangName.equals(getResources().getString(R.string.finnish_name))) {
                LangCode = getResources().getString(R.string.finnish_code);
            } else if (LangName.equals(getResources().getString(R.string.french_name))) {
                LangCode = getResources().getString(R.string.french_code);
            } else if (LangName.equals(getResources().getString(R.string.galician_name))) {
                LangCode = getResources().getString(R.string.galician_code);
            } else if (LangName.equals(getResources().getString(R.string.german_name))) {
                LangCode = getResources().getString(R.string.german_code);
            } else if (LangName.equals(getResources().getString(R.string.hindi_name))) {
                LangCode = getResources().getString(R.string.hindi_code);
            } else if (LangName.equals(getResources().getString(R.string.hebrew_name))) {
                LangCode = getResources().getString(R.string.hebrew_code);
            } else if (LangName.equals(getResources().getString(R.string.hungarian_name))) {
                LangCode = getResources().getString(R.string.hungarian_code);
            } else if (LangName.equals(getResources().getString(R.string.icelandic_name))) {
                LangCode = getResources().getString(R.string.icelandic_code);
            } else if (LangName.equals(getResources().getString(R.string.italian_name))) {
                LangCode = getResources().getString(R.string.italian_code);
            } else if (LangName.equals(getResources().getString(R.string.indonesian_name))) {
                LangCode = getResources().getString(R.string.indonesian_code);
            } else if (LangName.equals(getResources().getString(R.string.japanese_name))) {
                LangCode = getResources().getString(R.string.japanese_code);
            } else if (LangName.equals(getResources().getString(R.string.korean_name))) {
                LangCode = getResources().getString(R.string.korean_code);
            } else if (LangName.equals(getResources().getString(R.string.latin_name))) {
                LangCode = getResources().getString(R.string.latin_code);
            } else if (LangName.equals(getResources().getString(R.string.mandarin_chinese_name))) {
                LangCode = getResources().getString(R.string.mandarin_chinese_code);
            } else if (LangName.equals(getResources().getString(R.string.malaysian_name))) {
                LangCode = getResources().getString(R.string.malaysian_code);
            } else if (LangName.equals(getResources().getString(R.string.norwegian_name))) {
                LangCode = getResources().getString(R.string.norwegian_code);
            } else if (LangName.equals(getResources().getString(R.string.polish_name))) {
                LangCode = getResources().getString(R.string.polish_code);
            } else if (LangName.equals(getResources().getString(R.string.portuguese_name))) {
                LangCode = getResources().getString(R.string.portuguese_code);
            } else if (LangName.equals(getResources().getString(R.string.romanian_name))) {
                LangCode = getResources().getString(R.string.romanian_code);
            } else if (LangName.equals(getResources().getString(R.string.russian_name))) {
                LangCode = getResources().getString(R.string.russian_code);
            } else if (LangName.equals(getResources().getString(R.string.serbian_name))) {
                LangCode = getResources().getString(R.string.serbian_code);
            } else if (LangName.equals(getResources().getString(R.string.slovak_name))) {
                LangCode = getResources().getString(R.string.slovak_code);
            } else if (LangName.equals(getResources().getString(R.string.spanish_spain_name))) {
                LangCode = getResources().getString(R.string.spanish_spain_code);
            } else if (LangName.equals(getResources().getString(R.string.spanish_us_name))) {
                LangCode = getResources().getString(R.string.spanish_us_code);
            } else if (LangName.equals(getResources().getString(R.string.spanish_argentina_name))) {
                LangCode = getResources().getString(R.string.spanish_argentina_code);
            } else if (LangName.equals(getResources().getString(R.string.spanish_bolivia_name))) {
                LangCode = getResources().getString(R.string.spanish_bolivia_code);
            } else if (LangName.equals(getResources().getString(R.string.spanish_domi_repub_name))) {
                LangCode = getResources().getString(R.string.spanish_domi_repub_code);
            } else if (LangName.equals(getResources().getString(R.string.spanish_ecuador_name))) {
                LangCode = getResources().getString(R.string.spanish_ecuador_code);
            } else if (LangName.equals(getResources().getString(R.string.spanish_el_salvador_name))) {
                LangCode = getResources().getString(R.string.spanish_el_salvador_code);
            } else if (LangName.equals(getResources().getString(R.string.spanish_guatemala_name))) {
                LangCode = getResources().getString(R.string.spanish_guatemala_code);
            } else if (LangName.equals(getResources().getString(R.string.spanish_honduras_name))) {
                LangCode = getResources().getString(R.string.spanish_honduras_code);
            } else if (LangName.equals(getResources().getString(R.string.spanish_mexico_name))) {
                LangCode = getResources().getString(R.string.spanish_mexico_code);
            } else if (LangName.equals(getResources().getString(R.string.spanish_nicaragua_name))) {
                LangCode = getResources().getString(R.string.spanish_nicaragua_code);
            } else if (LangName.equals(getResources().getString(R.string.spanish_panama_name))) {
                LangCode = getResources().getString(R.string.spanish_panama_code);
            } else if (LangName.equals(getResources().getString(R.string.spanish_paraguay_name))) {
                LangCode = getResources().getString(R.string.spanish_paraguay_code);
            } else if (LangName.equals(getResources().getString(R.string.spanish_peru_name))) {
                LangCode = getResources().getString(R.string.spanish_peru_code);
            } else if (LangName.equals(getResources().getString(R.string.spanish_puerto_rico_name))) {
                LangCode = getResources().getString(R.string.spanish_puerto_rico_code);
            } else if (LangName.equals(getResources().getString(R.string.spanish_uruguay_name))) {
                LangCode = getResources().getString(R.string.spanish_uruguay_code);
            } else if (LangName.equals(getResources().getString(R.string.spanish_venezuela_name))) {
                LangCode = getResources().getString(R.string.spanish_venezuela_code);
            } else if (LangName.equals(getResources().getString(R.string.swedish_name))) {
                LangCode = getResources().getString(R.string.swedish_code);
            } else if (LangName.equals(getResources().getString(R.string.simplified_hong_kong_name))) {
                LangCode = getResources().getString(R.string.simplified_hong_kong_code);
            } else if (LangName.equals(getResources().getString(R.string.tamil_name))) {
                LangCode = getResources().getString(R.string.tamil_code);
            } else if (LangName.equals(getResources().getString(R.string.traditional_taiwan_name))) {
                LangCode = getResources().getString(R.string.traditional_taiwan_code);
            } else if (LangName.equals(getResources().getString(R.string.turkish_name))) {
                LangCode = getResources().getString(R.string.turkish_code);
            } else if (LangName.equals(getResources().getString(R.string.yue_chinese_tradi_hk_name))) {
                LangCode = getResources().getString(R.string.yue_chinese_tradi_hk_code);
            } else if (LangName.equals(getResources().getString(R.string.zulu_name))) {
                LangCode = getResources().getString(R.string.zulu_code);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns whatever LangCode holds after the chain, which can be a value from an earlier
        // call or null if no call ever matched.
        return LangCode;
    }

    /**
     * Stops the five-second restart loop and the 30-second timer and releases the recognizer. Each
     * step swallows its own exception because the recognizer can be null if creation failed.
     */
    @Override
    public void onDestroy() {
        // The base class is called first; the cleanup below still runs after it because the
        // fragment object stays alive through this call.
        super.onDestroy();
        try {
            // Removing callbacks from a Handler is allowed even when nothing is queued, so this is
            // harmless when the restart loop never ran.
            handler.removeCallbacks(runnable);
            timerHandler.removeCallbacks(timerRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // destroy releases the recognizer service connection; after this, no listener
            // callbacks should arrive.
            mSpeechRecognizer.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Keeps IsSttActive and the enabled state of SpeakButton in step with the recognizer session
     * and appends each final result to ContentText. Every callback wraps its work in try, so a
     * missing view or recognizer only prints a stack trace.
     */
    protected class SpeechRecognitionListener implements RecognitionListener {

        @Override
        public void onEndOfSpeech() {
            // The session has finished hearing speech, so the button is re-enabled and the restart
            // runnable may start the next session.
            try {
                IsSttActive = false;
                SpeakButton.setEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(int error) {
            // Any error code gets the same handling: the button is enabled again and recognition
            // is marked idle, with no message to the user.
            try {
                SpeakButton.setEnabled(true);
                IsSttActive = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRmsChanged(float rmsdB) {
        }

        @Override
        public void onResults(Bundle results) {
            // Runs once per finished session, after the recognizer has stopped.
            try {
                if(check==2)
                {
                    Toast.makeText(getContext(), "Yesss", Toast.LENGTH_SHORT).show();

                }else
                {
                    Toast.makeText(getContext(), "Check is ="+check, Toast.LENGTH_SHORT).show();
                }

                // Appends the first entry of the result list, the recognizer's top hypothesis,
                // after a single space, so an empty field starts with a space. The text is set as
                // it is, so line breaks and characters such as "<" or "&" stay. An empty or
                // missing result list throws here, the exception is caught, and the text stays
                // unchanged.
                content = ContentText.getText().toString()+ " "+ String.valueOf(results .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION).get(0));
                ContentText.setText(content);
                // Starting again right after a result makes recognition continue session by
                // session, as long as the recognizer keeps delivering results.
                mSpeechRecognizer.startListening(mSpeechRecognizerIntent);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onReadyForSpeech(Bundle params) {
            try {
                // The button stays disabled while the recognizer is listening, so it cannot be
                // tapped while a session is active.
                SpeakButton.setEnabled(false);
                IsSttActive = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        /**
         * Partial results are ignored, so the field changes only when a session's final result
         * arrives.
         */
        @Override
        public void onPartialResults(final Bundle partialResults) {
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }

        @Override
        public void onBeginningOfSpeech() {
        }

    }

    // Variables used for timer mechanism
    Handler timerHandler;
    /**
     * Read by onResults to choose which toast to show.
     */
    int check =0;
    Runnable timerRunnable;

    /**
     * Each run tries to restart recognition only while IsSttActive is false, then always posts
     * itself again 5000 ms later, even after an exception. Removing runnable from handler, as
     * onDestroy and every button in onClick do, is what stops it.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Restarts listening every five seconds while recognition is idle
            try {


                // Checking the flag keeps the loop from calling startListening while a session is
                // already running.
                if (IsSttActive == false) {
                    try {
                        mSpeechRecognizer.startListening(mSpeechRecognizerIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Posting at the end, outside both try blocks, keeps the five-second cycle alive after
            // any failure in the body.
            handler.postDelayed(runnable, 5000);// Timer in milliseconds
        }
    };

    /**
     * Downloads fw into a private file, parses it as a JSON array, and writes the first entry of
     * the nested suggestion list into ContentText. It expects element 1 to be an array whose
     * element 0 is an array; anything shorter makes getJSONArray throw a JSONException, which is
     * printed, and the field is left unchanged.
     */
    public void goForOnlineSuggetions(String fw) {

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            // permitAll lifts every StrictMode check on the calling thread, so the blocking
            // download below runs there without a strict-mode penalty.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // A false return from the download skips parsing, so an old file from an earlier call is
        // never read after a failed download.
        if (downloadFile(fw)) {
            try {
                String ResultText = readTxtFile();
                // If readTxtFile returned an empty string, this constructor throws a
                // JSONException, caught below.
                JSONArray jsonArray = new JSONArray(ResultText);

                if (jsonArray.length() > 0) {

                    String FirstWord;
                    String TargetWords;

                    JSONArray outpArray = jsonArray.getJSONArray(1);
                    JSONArray newOutputArray = outpArray.getJSONArray(0);
                    for (int i = 0; i < newOutputArray.length(); i++) {

                        if (i == 0) {
                            // Only index 0 builds this value, by joining the first inner string
                            // with element 0 of outpArray.
                            FirstWord = newOutputArray.getString(i) + outpArray.get(0).toString();
                        } else if (i == 1) {

                            // getString on an inner array yields its JSON text. Brackets and
                            // quotes are stripped: the text ["a","b"] becomes a,b, and the first
                            // comma-separated item, a, is written to the field.
                            TargetWords = newOutputArray.getString(i).replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("\"", "");
                            TargetWords = TargetWords.replaceAll("\"", "");
                            String ItemArray[] = TargetWords.split(",");
                            for (int x = 0; x < ItemArray.length; x++) {
                                if (x == 0) {
                                    // Only x equal to 0 is ever used, and the break leaves the
                                    // inner loop right after the first item is set.
                                    TargetWords = ItemArray[x];
                                    Log.e("TargetWord", i + "=" + TargetWords);
                                    ContentText.setText(TargetWords);
                                    break;
                                }
                            }
                        } else {
                            // Indices 2 and above end the loop, so only the first two inner
                            // elements are ever read.
                            break;
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Collects the display names from string resources in the same order in which getLangCode
     * compares them, from the Arabic variants through to Zulu.
     */
    public void LanguagesList() {
        List<String> categories = new ArrayList<String>();
        categories.add(getResources().getString(R.string.arabic_kuwait_name));
        categories.add(getResources().getString(R.string.arabic_qatar_name));
        categories.add(getResources().getString(R.string.arabic_uae_name));
        categories.add(getResources().getString(R.string.arabic_morocco_name));
        categories.add(getResources().getString(R.string.arabic_algeria_name));
        categories.add(getResources().getString(R.string.arabic_saudi_arabia_name));
        categories.add(getResources().getString(R.string.arabic_egypt_name));

        categories.add(getResources().getString(R.string.afrikaans_name));
        categories.add(getResources().getString(R.string.basque_name));
        categories.add(getResources().getString(R.string.bulgarian_name));
        categories.add(getResources().getString(R.string.catalan_name));
        categories.add(getResources().getString(R.string.czech_name));
        categories.add(getResources().getString(R.string.dutch_name));
        categories.add(getResources().getString(R.string.english_australia_name));

        categories.add(getResources().getString(R.string.english_india_name));
        categories.add(getResources().getString(R.string.english_new_zealand_name));
        categories.add(getResources().getString(R.string.english_south_frica_name));

        categories.add(getResources().getString(R.string.english_uk_name));
        categories.add(getResources().getString(R.string.english_us_name));
        categories.add(getResources().getString(R.string.finnish_name));
        categories.add(getResources().getString(R.string.french_name));
        categories.add(getResources().getString(R.string.galician_name));

        categories.add(getResources().getString(R.string.german_name));
        categories.add(getResources().getString(R.string.hindi_name));
        categories.add(getResources().getString(R.string.hebrew_name));
        categories.add(getResources().getString(R.string.hungarian_name));

        categories.add(getResources().getString(R.string.icelandic_name));
        categories.add(getResources().getString(R.string.italian_name));
        categories.add(getResources().getString(R.string.indonesian_name));
        categories.add(getResources().getString(R.string.japanese_name));
        categories.add(getResources().getString(R.string.korean_name));

        categories.add(getResources().getString(R.string.latin_name));
        categories.add(getResources().getString(R.string.mandarin_chinese_name));
        categories.add(getResources().getString(R.string.malaysian_name));

        categories.add(getResources().getString(R.string.norwegian_name));
        categories.add(getResources().getString(R.string.polish_name));
        categories.add(getResources().getString(R.string.portuguese_name));
        categories.add(getResources().getString(R.string.romanian_name));
        categories.add(getResources().getString(R.string.russian_name));

        categories.add(getResources().getString(R.string.serbian_name));
        categories.add(getResources().getString(R.string.slovak_name));
        categories.add(getResources().getString(R.string.spanish_spain_name));
        categories.add(getResources().getString(R.string.spanish_us_name));
        categories.add(getResources().getString(R.string.spanish_argentina_name));
        categories.add(getResources().getString(R.string.spanish_bolivia_name));
        categories.add(getResources().getString(R.string.spanish_domi_repub_name));
        categories.add(getResources().getString(R.string.spanish_ecuador_name));

        categories.add(getResources().getString(R.string.spanish_el_salvador_name));
        categories.add(getResources().getString(R.string.spanish_guatemala_name));
        categories.add(getResources().getString(R.string.spanish_honduras_name));
        categories.add(getResources().getString(R.string.spanish_mexico_name));
        categories.add(getResources().getString(R.string.spanish_nicaragua_name));
        categories.add(getResources().getString(R.string.spanish_panama_name));
        categories.add(getResources().getString(R.string.spanish_paraguay_name));
        categories.add(getResources().getString(R.string.spanish_peru_name));

        categories.add(getResources().getString(R.string.spanish_puerto_rico_name));
        categories.add(getResources().getString(R.string.spanish_uruguay_name));
        categories.add(getResources().getString(R.string.spanish_venezuela_name));
        categories.add(getResources().getString(R.string.swedish_name));

        categories.add(getResources().getString(R.string.simplified_hong_kong_name));
        categories.add(getResources().getString(R.string.tamil_name));
        categories.add(getResources().getString(R.string.traditional_taiwan_name));

        categories.add(getResources().getString(R.string.turkish_name));
        categories.add(getResources().getString(R.string.yue_chinese_tradi_hk_name));
        categories.add(getResources().getString(R.string.zulu_name));
    }

    /**
     * Copies the body at strurl into text.txt in the app's private filesdir directory, in 5 KB
     * chunks. It returns true only after the whole stream is written and closed; any exception,
     * such as a malformed URL, a timeout or a write error, is logged and returns false.
     */
    private boolean downloadFile(String strurl) {
        try {

            URL url = new URL(strurl);
            URLConnection urlConnection = url.openConnection();
            // The read timeout is 5 s between bytes and the connect timeout 10 s, so an
            // unreachable host gives up within about ten seconds.
            urlConnection.setReadTimeout(5000);
            urlConnection.setConnectTimeout(10000);

            InputStream inputStream = urlConnection.getInputStream();
            BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream, 1024 * 5);
            File root = new File(getActivity().getDir("filesdir", Context.MODE_PRIVATE) + "/text.txt");
            // The old file is deleted and a new one created, so text from an earlier download
            // never mixes with this one.
            if (root.exists()) {
                root.delete();
            }
            root.createNewFile();
            FileOutputStream fileOutputStream = new FileOutputStream(root);
            byte[] data = new byte[1024 * 5];
            int count = 0;
            // read returns -1 at the end of the stream; only count bytes are written each pass, so
            // a short last chunk does not write stale bytes from data.
            while ((count = bufferedInputStream.read(data)) != -1) {
                fileOutputStream.write(data, 0, count);
            }

            // flush and close come before the true return, so readTxtFile sees the whole content.
            fileOutputStream.flush();
            fileOutputStream.close();
            bufferedInputStream.close();

            return true;

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("exce", e.toString());
            return false;
        }
    }

    /**
     * Reads the file that downloadFile writes and joins its lines with no separator: lines "[1,"
     * and "2]" give "[1,2]". An IOException while reading is printed, and the text gathered so far
     * is returned, which is the empty string if nothing was read.
     */
    private String readTxtFile() {

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(
                    new FileReader(new File(getActivity().getDir("filesdir", Context.MODE_PRIVATE) + "/text.txt")));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        String Msg = "";
        try {
            String line = "";
            while ((line = reader.readLine()) != null) {
                // readLine drops line endings, so JSON split across lines is rejoined into one
                // string before parsing.
                Msg += line;
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return Msg;
    }

    @Override
    public void onClick(View v) {
        // Each case logs its button, stops the restart runnable and checks that the trimmed text
        // is non-empty before acting.
        switch (v.getId()) {

            case R.id.btn_copy:
                AnalyticsHelper.getAnalyticsHelper(getActivity()).logScreenEvent("copy_button_clicked", getActivity());
                // Stopping the restart loop here means the recognizer is not restarted while the
                // user copies.
                handler.removeCallbacks(runnable);
                if (ContentText.getText().toString().trim().equals(""))
                    Toast.makeText(getContext(), "No Text Found", Toast.LENGTH_SHORT).show();
                else
                    setClipboard(getActivity(), ContentText.getText().toString());
                break;
            case R.id.btn_delete:
                AnalyticsHelper.getAnalyticsHelper(getActivity()).logScreenEvent("delete_button_clicked", getActivity());
                handler.removeCallbacks(runnable);
                if (ContentText.getText().toString().trim().equals(""))
                    Toast.makeText(getContext(), "No text found", Toast.LENGTH_SHORT).show();
                else
                    ContentText.getText().clear();
                break;
            case R.id.btn_share:

                AnalyticsHelper.getAnalyticsHelper(getActivity()).logScreenEvent("share_button_clicked", getActivity());
                handler.removeCallbacks(runnable);
                    if (!ContentText.getText().toString().trim().equals("")){
                        try {
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.putExtra(Intent.EXTRA_TEXT, ContentText.getText().toString());
                            sendIntent.setType("text/plain");
                            // Wrapping the intent in a chooser lets the user pick the receiving
                            // app; any failure to start it is only printed.
                            getActivity().startActivity(Intent.createChooser(sendIntent, "Share text to.."));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else
                        Toast.makeText(getContext(), "No text found", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Showing speech input dialog
     */
    private void promptSpeachInput() {
        // Starts the system recognizer screen, whose result is delivered to onActivityResult under
        // REQ_CODE_SPEECH_INPUT.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // inputCode is the empty string until the spinner reports a selection.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, inputCode);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.speech_prompt));
        try {
            // If no activity can handle the intent, the exception is caught and the
            // speech_not_supported message is shown instead.
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (Exception a) {
            Toast.makeText(getActivity(), getText(R.string.speech_not_supported),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Receiving speech input
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                // A cancelled screen or a null intent skips the append, so the field is unchanged.
                if (resultCode == Activity.RESULT_OK && null != data) {

                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    try {

                        try {
                            // Show the interstitial on every third result
                            if (adcount == 3) {
                                // Trace: adcount 1 goes to 2 on the first result and 3 on the
                                // second; the third result shows the ad if it is loaded and resets
                                // to 1. An ad that has not loaded is skipped, but the count still
                                // resets.
                                if (interstitialAd.isLoaded()) {
                                    interstitialAd.show();
                                }
                                adcount = 1;
                            } else
                                adcount++;
                            // Same append rule as the in-process listener: a space, then the top
                            // hypothesis, and the text is set as it is.
                            content = ContentText.getText().toString() + " " + String.valueOf(result.get(0));
                            ContentText.setText(content);
                            // The cursor is moved to the end of the new text so the next append is
                            // visible.
                            ContentText.setSelection(ContentText.getText().length());

                        } catch (Exception a) {

                            a.printStackTrace();
                        }

                    } catch (Exception a) {
                        a.printStackTrace();
                    }
                }
            }


            // The speech case has no break, so it falls through into default, which only breaks.
            default:
                break;
        }
    }

    /**
     * Puts text on the system clipboard, using the older text clipboard below Honeycomb and a
     * labelled plain-text ClipData otherwise; the toast is shown in both cases.
     */
    private void setClipboard(Context context, String text) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);

        } else {

            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            // The label "Copied Text" is a user-visible description of the clip, not part of its
            // content.
            android.content.ClipData clip = android.content.ClipData.newPlainText("Copied Text", text);
            clipboard.setPrimaryClip(clip);

        }
        Toast.makeText(getActivity(), "Copy text", Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the app's store page through the market scheme; if no app handles it, it falls back to
     * the store's web page and finishes the host activity. A failure there is ignored.
     */
    private void rateApp() {
        try {
            Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getActivity().getPackageName()));
            startActivity(rateIntent);
        } catch (Exception e) {
            try {
                Uri marketUri = Uri.parse("https://market.android.com/details?id=" + getActivity().getPackageName());
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                startActivity(marketIntent);
                getActivity().finish();
            } catch (Exception ee) {

            }
        }
    }

    /**
     * Offers subject and Content to any app that accepts plain-text shares, through a chooser
     * titled "Share via".
     */
    private void shareMessage(String subject, String Content) {

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, Content);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    /**
     * True only when there is an active network and it reports both connected and available; no
     * active network gives null and so false.
     */
    private boolean isInternetOn() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.isAvailable();
    }


    /**
     * Checks microphone, external-write and external-read permissions and asks for the missing
     * ones in a single request. Returns true when all three are already granted and false when a
     * request was sent; the user's answer arrives later at the host activity.
     */
    private boolean checkAndRequestPermissions() {
        int voice = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO);
        int fileWriteExternal_permition = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readExternal_permition = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (voice != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.RECORD_AUDIO);
        }

        if (fileWriteExternal_permition != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (readExternal_permition != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (!listPermissionsNeeded.isEmpty()) {

            // The list is converted to an array sized to its own length, so only the missing
            // permissions are asked for.
            ActivityCompat.requestPermissions(getActivity(), listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                    REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }


    /**
     * Binds the view fields from parentView, so it must run after inflation; it also registers
     * this fragment as the click listener for the copy, delete and share buttons.
     */
    private void IntializeViews() {
        SpinnerLan = parentView.findViewById(R.id.SpinnerLan);
        ContentText = parentView.findViewById(R.id.ContentText);
        menuButton = parentView.findViewById(R.id.menu_button);
        copy_click = parentView.findViewById(R.id.btn_copy);
        SpeakButton = parentView.findViewById(R.id.SpeakButton);
        delelete_click = parentView.findViewById(R.id.btn_delete);
        share_click = parentView.findViewById(R.id.btn_share);

        copy_click.setOnClickListener(this);
        delelete_click.setOnClickListener(this);
        share_click.setOnClickListener(this);

        // The animation is loaded once and kept in a field for reuse.
        zoom_in_and_out_fast = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_in_and_out_fast);

    }

}
