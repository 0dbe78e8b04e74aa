/*
 * Translates typed or spoken text between two languages picked in spinners, keeps each result as a
 * card in a list, and reads results aloud. Spinner listeners fill the static language codes and
 * the name fields. Speaker buttons and the translate button set the direction flag
 * isOutputLanguageSource, then send text to translateCurrentText. setupResponse turns the parsed
 * reply into a ModelClass, appends it to listContentArr and speaks it through speakText. Adapter
 * callbacks for share, copy, speak, delete and edit index into that same list. onCreateView's
 * order matters: initMembers builds the views and notificationPrefs that setDefaultWeeklyAlarm and
 * setupLanguages then use.
 */
package com.cydatra.englishconversation.talkandtranslate.fragments;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.Toolbar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.silvestrpredko.dotprogressbar.DotProgressBar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.cydatra.englishconversation.talkandtranslate.Languages;
import com.cydatra.englishconversation.talkandtranslate.LanguagesHelper;
import com.cydatra.englishconversation.talkandtranslate.R;
import com.cydatra.englishconversation.talkandtranslate.adapters.RecyclerViewAdapter;
import com.cydatra.englishconversation.talkandtranslate.classes.AnalyticsHelper;
import com.cydatra.englishconversation.talkandtranslate.classes.Constants;
import com.cydatra.englishconversation.talkandtranslate.classes.DailyNotificationReceiver;
import com.cydatra.englishconversation.talkandtranslate.classes.PreferenceClass;
import com.cydatra.englishconversation.talkandtranslate.models.ModelClass;
import com.cydatra.englishconversation.talkandtranslate.preferences.WeeklyNotificationPrefs;
import com.cydatra.englishconversation.talkandtranslate.utils.Utility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Implements the text-to-speech init callback so onInit can speak once the engine is ready, and
 * the adapter's listener so card buttons call back here with the card's position.
 */
public class SpeakAndTranslateFragment extends Fragment implements TextToSpeech.OnInitListener, RecyclerViewAdapter.ControlsAdapterlistener {


    private static int counter;
    /**
     * Overwritten by each setupResponse call with the flags of the languages currently picked in
     * the spinners.
     */
    public static Drawable inputDrawable;
    public static Drawable outputDrawable;
    /**
     * Static, so every instance shares them. The spinner listeners set them and swapSelection
     * exchanges them. Translation requests, speech prompts and onInit read them, picking one or
     * the other through isOutputLanguageSource.
     */
    public static String inputLanguageCode;
    public static String outputLanguageCode;
    RecyclerViewAdapter adapter;
    TextToSpeech tts;
    Spinner sp_inputLanguage;
    TextView tvspiner;
    View parentView;
    RecyclerView recyclerView;
    /**
     * Replaced by a new Utility in initMembers, which runs from onCreateView.
     */
    Utility utility = new Utility(getActivity());
    TextView txtinternet;
    ImageView iv_input_speaker, btnLanguagesSwap;
    ImageButton btnTranslate;
    List<Languages> languages;
    ImageView iv_output_speaker;
    EditText etInputLang;
    public ImageButton menuButton;
    private String inputString;
    private String outputString;
    int inputSpinnerDefaultPosition, outputSpinnerDefaultPosition;
    /**
     * Counts from 1. Translate clicks and successful speech results both move it, so the third
     * counted event shows a loaded interstitial and resets it to 1.
     */
    int adcount = 1;
    InterstitialAd interstitialAd;
    /**
     * Both speech prompts use this one code, so onActivityResult cannot tell them apart and relies
     * on isOutputLanguageSource being set before the prompt.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    /**
     * Backs the adapter directly. Positions passed to the adapter callbacks index into this list,
     * so every add or remove must be followed by a matching adapter notify.
     */
    private ArrayList<ModelClass> listContentArr = new ArrayList<>();
    /**
     * Language names in the same order as languages. setupResponse finds a name's index here and
     * uses that same index into Constants.flags.
     */
    private List<String> list;
    /**
     * Replaced with a new buffer on each callUrlAndParseResult call once the connection's stream
     * is open. It stays null until the first such call gets that far.
     */
    private StringBuffer response;
    private DotProgressBar dotProgressBar;
    /**
     * Display names of the current spinner choices. They label the cards and are used to look up
     * the flags.
     */
    String languageInput = "", languageOutput = "";
    List<String> languageList;
    LanguagesHelper languagesHelper;
    /**
     * true translates from the input spinner's language to the output spinner's language, and
     * false reverses the direction. It is also read by onInit to choose the speech language.
     */
    boolean isOutputLanguageSource = false;
    private PopupMenu popup;
    private Spinner sp_outputLanguage;
    private Toolbar toolbar;
    private WeeklyNotificationPrefs notificationPrefs;
    SharedPreferences preferences;
    private AnalyticsHelper analyticsHelper;

    public SpeakAndTranslateFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must be a FrameLayout, because the progress bar is added to it through
        // a cast further down.
        parentView = inflater.inflate(R.layout.fragment_speak_and_translate, container, false);
        AdView mAdView = parentView.findViewById(R.id.adView_sat);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // initMembers must run first. It finds the spinners and creates notificationPrefs, which
        // the next two calls use.
        initMembers();
        setDefaultWeeklyAlarm();
        setupLanguages();
        // Width is a third of the screen. For example, a 1080 px wide display gives 360 px,
        // centered in the frame.
        FrameLayout.LayoutParams progressBarParams = new FrameLayout.LayoutParams((Resources.getSystem().getDisplayMetrics().widthPixels / 3), FrameLayout.LayoutParams.WRAP_CONTENT);
        progressBarParams.gravity = Gravity.CENTER;
        dotProgressBar = new DotProgressBar(getActivity());
        dotProgressBar.changeStartColor(Color.BLACK);
        dotProgressBar.changeDotAmount(5);
        dotProgressBar.changeAnimationDirection(-1);
        dotProgressBar.setVisibility(View.GONE);
        dotProgressBar.setLayoutParams(progressBarParams);
        ((FrameLayout) parentView).addView(dotProgressBar);
        return parentView;
    }


    private void initMembers() {
        analyticsHelper = AnalyticsHelper.getAnalyticsHelper(getActivity());
        analyticsHelper.logScreenEvent("Index", getActivity());
        languageList = new ArrayList<>();
        sp_inputLanguage = parentView.findViewById(R.id.sp_input_language);
        sp_outputLanguage = parentView.findViewById(R.id.sp_output_language);
        btnLanguagesSwap = parentView.findViewById(R.id.languageswap);
        etInputLang = parentView.findViewById(R.id.ContentText);
        tvspiner = parentView.findViewById(R.id.tvspinner);
        notificationPrefs = new WeeklyNotificationPrefs(getActivity());
        // Opens the same preferences file name that WeeklyNotificationPrefs exposes.
        preferences = getActivity().getSharedPreferences(WeeklyNotificationPrefs.PREF_NAME, Context.MODE_PRIVATE);
        utility = new Utility(getActivity());
        txtinternet = parentView.findViewById(R.id.internet_problem);
        iv_input_speaker = parentView.findViewById(R.id.iv_input_speaker);
        btnTranslate = parentView.findViewById(R.id.translate);
        iv_output_speaker = parentView.findViewById(R.id.iv_output_speaker);
        recyclerView = parentView.findViewById(R.id.recycleView);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), LinearLayout.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);

        // On Lollipop and later, elevation keeps the speaker icons drawn above their neighbours.
        // Older versions reorder the views instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            iv_input_speaker.setElevation(2);
            iv_output_speaker.setElevation(2);
        } else {
            iv_input_speaker.bringToFront();
            iv_output_speaker.bringToFront();
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter holds this same list object, so later changes show up after a notify call.
        adapter = new RecyclerViewAdapter(getActivity(), listContentArr, this);
        recyclerView.setAdapter(adapter);

        // Saved spinner positions. Only the output one is used as a starting selection in
        // setupLanguages.
        inputSpinnerDefaultPosition = PreferenceClass.getInputLangPosition(getActivity());
        outputSpinnerDefaultPosition = PreferenceClass.getOutputLangPosition(getActivity());


        // The interstitial is loaded once here and reloaded after each close, so a fresh ad can be
        // ready for the next show.
        interstitialAd = new InterstitialAd(getContext());
        String iUnitAd = getResources().getString(R.string.admob_interistitial);
        interstitialAd.setAdUnitId(iUnitAd);
        AdRequest adRequest_i = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest_i);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // A shown interstitial cannot be shown again, so a new request starts as soon as
                // it closes.
                super.onAdClosed();
                AdRequest adRequest_cl_i = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest_cl_i);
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


        // The left speaker listens in the input spinner's language and translates toward the
        // output language.
        iv_input_speaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.getAnalyticsHelper(getActivity()).logScreenEvent("left_input_speaker", getActivity());
                isOutputLanguageSource = true;
                promptSpeechInput();
            }
        });
        // The right speaker listens in the output spinner's language and translates back toward
        // the input language.
        iv_output_speaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.getAnalyticsHelper(getActivity()).logScreenEvent("right_speaker", getActivity());
                isOutputLanguageSource = false;
                promptSpeechOutput();
            }
        });
        etInputLang.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done, Go, Next and Search all translate the same way. Returning false leaves the
                // event unconsumed, so the editor still runs its default action.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    translateTypedText();
                } else if (actionId == EditorInfo.IME_ACTION_GO) {
                    translateTypedText();
                } else if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    translateTypedText();
                } else if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    translateTypedText();
                }
                return false;
            }
        });
        btnTranslate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.getAnalyticsHelper(getActivity()).logScreenEvent("translate_button_clicked", getActivity());
                // The text is trimmed before the check, so input made only of whitespace is
                // rejected here. translateTypedText checks the text without trimming.
                if (etInputLang.getText().toString().trim().equals("")) {
                    Toast.makeText(getActivity(), "First write the text here", Toast.LENGTH_SHORT).show();
                } else {
                    // Typed text always goes from the input language to the output language.
                    isOutputLanguageSource = true;
                    inputString = etInputLang.getText().toString();
                    translateCurrentText(inputString);
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hiding the keyboard needs a window token from the focused view, and there
                    // may be none.
                    if (getActivity().getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                    }
                    // The field can be cleared right away because inputString already holds the
                    // text that setupResponse puts on the card.
                    etInputLang.setText("");

                }
                // The ad counter advances on every click, including clicks rejected for empty
                // text.
                if (adcount == 3) {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                    adcount = 1;
                } else {
                    adcount++;
                }
            }
        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                // A cancelled or empty recognition does nothing and does not advance the ad
                // counter.
                if (resultCode == Activity.RESULT_OK && null != data) {
                    if (adcount == 3) {
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                        adcount = 1;
                    } else {
                        adcount++;
                    }
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // The recognizer orders candidates by confidence, so the first one is taken.
                    // The direction was already set by the speaker button that started the prompt.
                    inputString = result.get(0);
                    if (!inputString.isEmpty()) {
                        translateCurrentText(inputString);
                    } else {
                        Toast.makeText(getActivity(), "Input String not found", Toast.LENGTH_SHORT).show();

                    }
                }
                break;
            }
        }
    }

    /**
     * Runs when the engine created in speakText is ready. It speaks the latest translation in the
     * language it was translated into, picked by the same direction rule as translateCurrentText.
     * forLanguageTag accepts region tags such as "zh-CN". The older path passes the whole code to
     * the Locale constructor as the language.
     */
    @Override
    public void onInit(int status) {
        if (status != TextToSpeech.ERROR) {
            String target = isOutputLanguageSource ? outputLanguageCode : inputLanguageCode;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                tts.setLanguage(Locale.forLanguageTag(target));
            } else
                tts.setLanguage(new Locale(target));
            // outputString is the latest parsed translation. QUEUE_ADD queues it after any speech
            // already playing instead of cutting it off.
            tts.speak(outputString, TextToSpeech.QUEUE_ADD, null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The engine exists only after the first speakText call, so it is shut down only when one
        // was created.
        if (tts != null)
            tts.shutdown();
    }

    @Override
    public void shareText(View view, int position) {
        // Shares the translated side of the card at this position.
        utility.shareText(String.valueOf(listContentArr.get(position).getTranslationTo()));
    }

    @Override
    public void copyText(View view, int position) {
        setClipboard(getActivity(), String.valueOf(listContentArr.get(position).getTranslationTo()));
        Toast.makeText(getActivity(), "Text copied", Toast.LENGTH_SHORT).show();
    }

    private void setClipboard(FragmentActivity context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces whatever is on the clipboard with a plain-text clip.
        clipboard.setPrimaryClip(ClipData.newPlainText("Copied Text", text));
    }


    @Override
    public void speakText(View view, int position) {
        // On the first call the engine is created here and finishes starting asynchronously.
        // onInit then speaks the latest translation itself.
        if (tts == null)
            tts = new TextToSpeech(getActivity(), this);
        // The card's own stored output code is used, so replaying an older card keeps its language
        // even after the spinners change.
        tts.setLanguage(Locale.forLanguageTag(listContentArr.get(position).getOutputLangCode()));
        tts.speak(listContentArr.get(position).getTranslationTo(), TextToSpeech.QUEUE_ADD, null);

    }

    @Override
    public void deleteitem(View view, int position) {
        // Removing and then notifying at the same index keeps the adapter's positions in step with
        // the list.
        listContentArr.remove(position);
        adapter.notifyItemRemoved(position);
    }

    @Override
    public void scrollToBottom(int position) {
        // The value passed in is used as a vertical scroll distance in pixels.
        recyclerView.scrollBy(0, position);
    }

    @Override
    public void onCardTapped(int position) {
        editItem(listContentArr.get(position), position);
    }

    private void editItem(ModelClass item, int position) {

        EditItemDialogFragment editItemFragment = new EditItemDialogFragment();
        Bundle bundle = new Bundle();
        // The dialog gets the item and its position. It reports back through the listener below,
        // which looks the item up again by that position.
        bundle.putSerializable(EditItemDialogFragment.ITEM_KEY, item);
        bundle.putSerializable(EditItemDialogFragment.ITEM_POSITION, position);
        editItemFragment.setArguments(bundle);
        editItemFragment.setListener(new EditItemDialogFragment.ItemActionsListener() {
            @Override
            public void deleteItem(int position) {
                listContentArr.remove(position);
                adapter.notifyItemRemoved(position);
            }

            @Override
            public void saveItem(int position, String updatedString) {
                // The edited item is changed in place and put back at the same index. The whole
                // list is then redrawn.
                ModelClass item = listContentArr.get(position);
                item.setTranslationTo(updatedString);
                listContentArr.remove(position);
                listContentArr.add(position, item);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void copyContent(String updatedString) {
                setClipboard(getActivity(), updatedString);
                Toast.makeText(getActivity(), "Text copied", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void shareContent(int position) {
                // Shares the stored text at the position. copyContent instead receives the edited
                // string directly.
                String textToShare = listContentArr.get(position).getTranslationTo();
                utility.shareText(textToShare);
            }
        });
        editItemFragment.show(getActivity().getSupportFragmentManager(), "edit_dialog");
    }

    /**
     * Runs callUrlAndParseResult on a background thread, with the text to translate as the first
     * parameter.
     */
    public class TranslateAsynctask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            callUrlAndParseResult(params[0]);
            return null;
        }
    }

    private void callUrlAndParseResult(String textToBeTranslated) {
        // Ampersands and newlines are swapped for marker sequences before the text goes into the
        // query string. For example, "a & b\nc" becomes "a ^~^ b~~c", and then "a%20^~^%20b~~c"
        // once spaces are encoded below.
        if (textToBeTranslated.contains("&") || textToBeTranslated.contains("\n")) {
            textToBeTranslated = textToBeTranslated.trim().replace("&", "^~^").trim().replace("\n", "~~");
        }
        // When isOutputLanguageSource is true, sl is the input code and tl is the output code;
        // when false, the two are swapped. Only spaces are percent-encoded.
        String url = Utility.translateUrl() + "?client=gtx&sl="
                + (isOutputLanguageSource ? inputLanguageCode : outputLanguageCode) + "&tl=" + (isOutputLanguageSource ? outputLanguageCode : inputLanguageCode) +
                "&dt=t&q=" + textToBeTranslated.trim().replace(" ", "%20") + "&ie=UTF-8&oe=UTF-8";
        try {
            URL obj = new URL(url);
            HttpURLConnection con = (HttpURLConnection) obj.openConnection();
            con.setRequestProperty("User-Agent", "Mozilla/5.0");
            // Lines are appended without separators, so the whole reply ends up as one string.
            BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
            String inputLine;
            response = new StringBuffer();

            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
            }
            in.close();

        } catch (MalformedURLException e) {
            e.printStackTrace();
            // This method runs off the main thread, so the toast is posted to the UI thread. The
            // early return skips parsing.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getActivity(), "There seems to be a network issue!", Toast.LENGTH_LONG).show();
                }
            });
            return;
        } catch (IOException ex) {
            ex.printStackTrace();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getActivity(), "There seems to be a network issue!", Toast.LENGTH_LONG).show();
                }
            });
            return;
        }

        // response is null only if no call has ever reached the point where it is assigned.
        if (response != null) {
            outputString = utility.parseResult(this.response.toString());
            setupResponse(outputString);
            txtinternet.setVisibility(View.GONE);

        } else {
            Log.d("callUrlAndParseResult", "No Internet Connection");
            txtinternet.setVisibility(View.VISIBLE);
        }
    }

    // Translates the typed text when the keyboard's action key is pressed
    private void translateTypedText() {
        if (etInputLang.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "First write the text here", Toast.LENGTH_SHORT).show();
        } else {
            inputString = etInputLang.getText().toString();
            // The direction flag is not set here. It keeps whatever the last speaker or translate
            // button set.
            translateCurrentText(inputString);
            // getCurrentFocus can return null. The catch then skips hiding the keyboard and the
            // field is still cleared.
            try {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            } catch (Exception e) {
            }
            etInputLang.setText("");
        }
    }

    private void translateCurrentText(String textToBeTranslated) {
        // The progress bar stays visible until the callback runs, which hides it on success and on
        // failure alike.
        dotProgressBar.setVisibility(View.VISIBLE);
        // The text goes in form body parameters, so unlike callUrlAndParseResult it needs no
        // manual replacement of ampersands, newlines or spaces.
        Ion.with(getActivity())
                .load("POST", Utility.translateUrl())
                .setHeader("User-Agent", "Mozilla/5.0")
                .setBodyParameter("client", "gtx")
                .setBodyParameter("sl", (isOutputLanguageSource ? inputLanguageCode : outputLanguageCode))
                .setBodyParameter("tl", (isOutputLanguageSource ? outputLanguageCode : inputLanguageCode))
                .setBodyParameter("dt", "t")
                .setBodyParameter("q", textToBeTranslated)
                .setBodyParameter("ie", "UTF-8")
                .setBodyParameter("oe", "UTF-8")
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        dotProgressBar.setVisibility(View.GONE);
                        // On a request error only the toast is shown. No card is added and nothing
                        // is spoken.
                        if (e != null) {
                            Toast.makeText(parentView.getContext(), "There seems to be a network issue!", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // A response that does not parse shows "No Response from server" in
                        // setupResponse, and no card is added.
                        try {
                            outputString = utility.parseResult(result);
                            setupResponse(outputString);
                        } catch (Exception e1) {
                        }
                    }
                });
    }

    private void setupResponse(String outputString) {
        ModelClass mc = new ModelClass();
        // For example, with English in the input spinner and French in the output spinner, true
        // makes an English-to-French card. false makes a French-to-English card, with the flags
        // and codes swapped between the two sides.
        if (isOutputLanguageSource) {
            mc.setTranslationFrom(inputString);
            mc.setTranslationTo(outputString);
            mc.setLanguageFrom(languageInput);
            mc.setLanguageTo(languageOutput);

            // The flag is found by the name's index in list. A name missing from list gives -1,
            // and the array access then throws.
            int position1 = list.indexOf(languageInput);
            inputDrawable = getResources().getDrawable(Constants.flags[position1]);

            int position2 = list.indexOf(languageOutput);
            outputDrawable = getResources().getDrawable(Constants.flags[position2]);

            mc.setInputDrawable(inputDrawable);
            mc.setOutputDrawable(outputDrawable);
            mc.setState(false);
            mc.setInputLangCode(inputLanguageCode);
            mc.setOutputLangCode(outputLanguageCode);
        } else {
            mc.setTranslationFrom(inputString);
            mc.setTranslationTo(outputString);
            mc.setLanguageFrom(languageOutput);
            mc.setLanguageTo(languageInput);

            int position1 = list.indexOf(languageInput);
            inputDrawable = getResources().getDrawable(Constants.flags[position1]);

            int position2 = list.indexOf(languageOutput);
            outputDrawable = getResources().getDrawable(Constants.flags[position2]);

            mc.setInputDrawable(outputDrawable);
            mc.setOutputDrawable(inputDrawable);
            mc.setState(false);
            mc.setInputLangCode(outputLanguageCode);
            mc.setOutputLangCode(inputLanguageCode);
        }

        // A null or empty translation only raises a toast. Anything else becomes a new card.
        if (mc.getTranslationTo() == null || mc.getTranslationTo().isEmpty()) {
            Toast.makeText(getActivity(), "No Response from server", Toast.LENGTH_SHORT).show();
        } else {
            // The item is added first so that the notify on the UI thread sees the new size.
            // Inserting at size minus 1 matches the append.
            listContentArr.add(mc);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyItemInserted(listContentArr.size() - 1);
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                }
            });
            // Each new card is spoken right away, using that card's output language code.
            speakText(null, listContentArr.size() - 1);
        }

    }


    /*
     * setDefaultWeeklyAlarm
     * Unless the notification prefs report it as already done, this sets
     * a repeating daily alarm at 07:00 PM for the notification receiver.
     */
    private void setDefaultWeeklyAlarm() {
        // The next 19:00:00: today's, or tomorrow's once today's has passed.
        Calendar calendar = new GregorianCalendar();
        // For example, at 20:30 today's 19:00:00 has already passed, so the alarm moves to
        // 19:00:00 tomorrow.
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 19);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        if (calendar.getTimeInMillis() <= System.currentTimeMillis())
            calendar.add(Calendar.DAY_OF_MONTH, 1);

        if (!notificationPrefs.chkFirstRun()) {
            Intent intent = new Intent(getActivity(), DailyNotificationReceiver.class);
            // Request code 0 with FLAG_UPDATE_CURRENT means a later call for the same receiver
            // reuses the same pending intent instead of adding another. FLAG_IMMUTABLE is required
            // for pending intents on newer Android versions.
            PendingIntent replyPendingIntent = PendingIntent.getBroadcast(getActivity(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
            // INTERVAL_DAY repeats every 24 hours. Since API 19 the system may deliver repeating
            // alarms inexactly.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, replyPendingIntent);
            // The state is recorded only after the alarm has been set.
            notificationPrefs.hSetNotificationState(true);
        }
    }


    private void setupLanguages() {
        languagesHelper = new LanguagesHelper(getActivity());
        languages = languagesHelper.getAndParseLanguaues();
        list = new ArrayList<>();
        // Names are added in the order of languages, so a spinner position indexes both lists.
        for (int i = 0; i < languages.size(); i++) {
            list.add(languages.get(i).getName());
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.stt_spinner_item, list);
        // Both spinners share one adapter and so show the same list in the same order.
        sp_inputLanguage.setAdapter(dataAdapter);
        sp_outputLanguage.setAdapter(dataAdapter);


        dataAdapter.setDropDownViewResource
                (R.layout.support_simple_spinner_dropdown_item);

        // The input spinner starts at fixed position 14, while the output spinner restores its
        // saved position. The listeners below fire for these first selections, and that first
        // fills the language codes and names.
        sp_inputLanguage.setSelection(14);
        sp_outputLanguage.setSelection(outputSpinnerDefaultPosition);

        sp_outputLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Each choice is saved right away, so the next start restores the output
                // selection.
                PreferenceClass.setOutputLangPosition(getActivity(), i);
                outputLanguageCode = languages.get(i).getCode();
                languageOutput = languages.get(i).getName();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        sp_inputLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                PreferenceClass.setInputLangPosition(getActivity(), i);
                inputLanguageCode = languages.get(i).getCode();
                languageInput = languages.get(i).getName();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


        btnLanguagesSwap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swapSelection();
            }
        });

    }

    private void swapSelection() {
        // The codes are swapped immediately. The spinner listeners, fired later by the new
        // selections, set the same codes, names and saved positions again.
        int selectedItemPosition = sp_inputLanguage.getSelectedItemPosition();
        sp_inputLanguage.setSelection(sp_outputLanguage.getSelectedItemPosition());
        sp_outputLanguage.setSelection(selectedItemPosition);
        String temp = inputLanguageCode;
        inputLanguageCode = outputLanguageCode;
        outputLanguageCode = temp;
        // The saved positions are exchanged through a temporary so the two writes do not overwrite
        // each other.
        int temp2 = PreferenceClass.getInputLangPosition(getActivity());
        PreferenceClass.setInputLangPosition(getActivity(), PreferenceClass.getOutputLangPosition(getActivity()));
        PreferenceClass.setOutputLangPosition(getActivity(), temp2);
    }


    public void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // The recognizer listens in the input spinner's language code.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, inputLanguageCode);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.speech_prompt));
        try {
            // An exception here, for example when no app handles speech recognition, becomes a
            // toast instead of a crash.
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (Exception e) {
            Toast.makeText(getActivity(), getText(R.string.speech_not_supported),
                    Toast.LENGTH_SHORT).show();
        }
    }

    public void promptSpeechOutput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Same as promptSpeechInput, except recognition uses the output spinner's language code.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, outputLanguageCode);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.speech_prompt));
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (Exception e) {
            Toast.makeText(getActivity(), getText(R.string.speech_not_supported),
                    Toast.LENGTH_SHORT).show();
        }
    }

}
