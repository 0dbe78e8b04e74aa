/*
 * Shows English word definitions from a local database in dialogs, plus a banner ad and an
 * interstitial ad. onCreateView inflates the layout, wires the buttons, prepares the database
 * through initializeDb and settles the word of the day in preferences. Typed text from the search
 * button, or the first speech match returned to onActivityResult, goes to details. details queries
 * dbHelper, parses the first object of the stored JSON definition (keys "t", "m", "s", "a") into a
 * dialog, and appends the hit to listRecent. The recent-words dialog renders listRecent through
 * the inner adapter, and adcount, shared across speech results, decides when the interstitial is
 * shown.
 */
package com.cydatra.englishconversation.talkandtranslate.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.cydatra.englishconversation.talkandtranslate.R;
import com.cydatra.englishconversation.talkandtranslate.classes.AnalyticsHelper;
import com.cydatra.englishconversation.talkandtranslate.classes.DictionaryData;
import com.cydatra.englishconversation.talkandtranslate.database.DBManager;
import com.cydatra.englishconversation.talkandtranslate.database.DbHelper;
import com.cydatra.englishconversation.talkandtranslate.datamodel_recent.DataModelRecent;
import com.cydatra.englishconversation.talkandtranslate.models.Word;
import com.cydatra.englishconversation.talkandtranslate.preferences.SwapingTempPref;
import com.cydatra.englishconversation.talkandtranslate.preferences.WordOfTheDayPref;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnglishDictionary extends Fragment implements
        View.OnClickListener {

    private Toolbar toolbar;
    private PopupMenu popup;

    private ImageView SpeakButton;
    private ImageButton menuButton, search_button;
    private EditText edit_search_eng;
    /**
     * Counts successful speech results from 1 to 3; onActivityResult shows the interstitial when
     * it reads 3 and then resets it to 1.
     */
    private int adcount = 1;
    private boolean isEnglish = true;
    ArrayList categoriesLan = new ArrayList();

    private InterstitialAd interstitialAd;
    private Handler handler = new Handler();

    private ArrayAdapter<String> adapter;
    private String[] suggestion;
    private int position = 0;

    public String tagalogWord;
    public String tagalogWordMeaning;
    public String tagalogWordCategory;
    public int id;
    public boolean iswordnotification;
    public AlertDialog alertDialog;

    private String LangName;
    private DataModelRecent dataModelRecent;
    /**
     * Recent searches, held only in this fragment instance; details appends one entry per found
     * word, repeats included, and the recent-words dialog lists it.
     */
    private ArrayList<DataModelRecent> listRecent;
    private View parentView;
    private final String LOG_TAG = "Ads";

    private final Handler adsHandler = new Handler();
    private int timerValue = 3000;
    private int networkRefreshTime = 10000; //10 seconds
    private boolean adsintshown = true;
    private String LangCode;

    private Intent mSpeechRecognizerIntent;
    private SpeechRecognizer mSpeechRecognizer;
    private boolean IsSttActive;
    public final int REQUEST_ID_MULTIPLE_PERMISSIONS = 471;
    private DictionaryData dbManager;
    /**
     * Created in initializeDb; details and the word-of-the-day case both query through it, so it
     * must exist before any click is handled.
     */
    private DbHelper dbHelper;

    // Restarts listening while recognition is idle and reschedules itself every 5 seconds
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (!IsSttActive) {
                // Any exception from startListening is printed, and the next attempt is still
                // scheduled by the postDelayed below.
                try {
                    mSpeechRecognizer.startListening(mSpeechRecognizerIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            handler.postDelayed(runnable, 5000);
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        parentView = inflater.inflate(R.layout.fragment_english_dictionary, container, false);
        super.onCreate(savedInstanceState);
        // Order matters: initializeView needs parentView already inflated, and initializeDb must
        // create dbHelper before a click can reach details or the word-of-the-day dialog.
        initializeView();
        initializeDb();
        LanguagesList();

        AdView adView = parentView.findViewById(R.id.adView_ed);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // The interstitial is loaded once here and is not shown until the third speech result.
        interstitialAd = new InterstitialAd(getActivity());
        String adUnitId = getResources().getString(R.string.admob_interistitial);
        interstitialAd.setAdUnitId(adUnitId);
        AdRequest adRequestAdmob = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequestAdmob);
        interstitialAd.setAdListener(new AdListener() {
                                         @Override
                                         public void onAdClosed() {
                                             super.onAdClosed();
                                             // Requests a new ad after each close, so the isLoaded
                                             // check in onActivityResult can find one ready the
                                             // next time adcount reaches 3.
                                             AdRequest adRequestAdmob = new AdRequest.Builder().build();
                                             interstitialAd.loadAd(adRequestAdmob);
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
                                     }

        );

        // The speak button gets its own listener here and opens the speech prompt directly; the
        // other three buttons are routed through onClick by initializeView.
        SpeakButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                promptSpeachInput();

            }
        });

        DictionaryData dictionaryData;
        // The stored word of the day is reused once it exists. The first time, word 1 from
        // getDailyWord (the row with id 1) is taken and written to both preference stores.
        if (new WordOfTheDayPref(getActivity()).exist()) {
            dictionaryData = new WordOfTheDayPref(getActivity()).getWordOfTheDay();
        } else {
            dictionaryData = new DBManager(getActivity()).getDailyWord(1);
            new WordOfTheDayPref(getActivity()).setWordOfTheDay(dictionaryData);
            new SwapingTempPref(getActivity()).setTempPref(dictionaryData);
        }
        new DBManager(getActivity()).getRecordWords(dictionaryData.getHint()).getWord();

        return parentView;
    }

    /**
     * Looks up the input views in parentView, enables the search box, and registers this fragment
     * as the click listener for the recent-words, word-of-the-day and search buttons.
     */
    private void initializeView() {
        final ProgressDialog progressBar = new ProgressDialog(getActivity());
        SpeakButton = parentView.findViewById(R.id.SpeakButton_vd);
        ImageView searchButton = parentView.findViewById(R.id.search_button_vd);
        ImageButton recentWordsButton = parentView.findViewById(R.id.recent_words_button);
        edit_search_eng = parentView.findViewById(R.id.edit_search_eng);
        edit_search_eng.setEnabled(true);

        ImageButton ib_word_of_day = parentView.findViewById(R.id.word_of_day_button);

        dataModelRecent = new DataModelRecent();
        listRecent = new ArrayList<>();

        progressBar.setMessage("Please wait....");
        progressBar.setIndeterminate(true);
        progressBar.setCancelable(false);

        recentWordsButton.setOnClickListener(this);
        ib_word_of_day.setOnClickListener(this);
        searchButton.setOnClickListener(this);
    }

    /**
     * Builds an adapter holding a single language-direction label from resources, with the spinner
     * item and dropdown layouts.
     */
    private void LanguagesList() {

        ArrayList<String> lang = new ArrayList<>();
        lang.add(getResources().getString(R.string.englishtopersion));

        ArrayAdapter<String> adapter_language = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, lang);
        adapter_language.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);

    }

    /**
     * Dispatches on the clicked view id; a view id with no case reaches the default branch, which
     * throws IllegalStateException.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.SpeakButton_vd:
                AnalyticsHelper.getAnalyticsHelper(getActivity()).logScreenEvent("speak_button_clicked", getActivity());

                promptSpeachInput();
                break;

            case R.id.recent_words_button:
                AnalyticsHelper.getAnalyticsHelper(getActivity()).logScreenEvent("recent_word_dialog_clicked", getActivity());
                // An empty list gives a short toast instead of an empty dialog.
                if (listRecent.size() > 0) {
                    final Dialog dialog = new Dialog(getActivity());
                    dialog.setContentView(R.layout.activity_recent);
                    dialog.setTitle("Recent Words");
                    RecyclerView recyclerViewRecent = dialog.findViewById(R.id.recyclerviewrecent);
                    recyclerViewRecent.setHasFixedSize(false);
                    recyclerViewRecent.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                    // The adapter receives listRecent itself, so the dialog shows every search
                    // found up to the moment it opens.
                    recyclerViewRecent.setAdapter(new RecyclerviewAdapterRe(getActivity(), listRecent));
                    Button dailogButton = dialog.findViewById(R.id.rw_ok_btn);
                    dailogButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {

                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    Toast.makeText(getActivity(), "Recent words empty", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.search_button_vd:
                AnalyticsHelper.getAnalyticsHelper(getActivity()).logScreenEvent("search_button_clicked", getActivity());

                details(edit_search_eng.getText().toString());
                break;


            case R.id.word_of_day_button:
                AnalyticsHelper.getAnalyticsHelper(getActivity()).logScreenEvent("word_of_the_day_clicked", getActivity());

                // Builds the word-of-the-day dialog from a random entry of getRandomWords, parsing
                // that entry's wordTitle as the JSON definition.
                final Dialog dialog = new Dialog(getActivity());
                dialog.setContentView(R.layout.word_of_the_day);
                dialog.setTitle("Words of the Day");
                List<Word> list = dbHelper.getRandomWords();
                for (int i = 0; i < list.size(); i++) {
                }

                // Picks an index from 0 to 2000 inclusive, so the list from getRandomWords() must
                // hold at least 2001 words for list.get to succeed.
                int randomNumber = new Random().nextInt(2001);
                Word word = list.get(randomNumber);


                try {
                    String defFromDB = word.wordTitle;

                    // Only the first object of the JSON array is read; an empty array or text that
                    // is not a JSON array throws JSONException, which is caught below.
                    JSONArray jArrayHash = new JSONArray(defFromDB);
                    JSONObject jObject = jArrayHash.getJSONObject(0);

                    TextView textview_top_r = dialog.findViewById(R.id.textview_top_w);
                    TextView textView_t_r = dialog.findViewById(R.id.textView_t_w);
                    TextView textView_m_r = dialog.findViewById(R.id.textView_m_w);
                    TextView textView_s_r = dialog.findViewById(R.id.textView_s_w);
                    TextView textView_a_r = dialog.findViewById(R.id.textView_a_w);


                    // getString throws JSONException when a key is missing, so a definition
                    // lacking any of t, m, s or a skips every setText below; the dialog still
                    // opens.
                    String type = jObject.getString("t");
                    String meaning = jObject.getString("m");
                    String synonyms = jObject.getString("s");
                    String antonyms = jObject.getString("a");
                    if (antonyms == null) {
                        antonyms = "";
                    }
                    // The header shows the entry's wordDefinition, while the type, meaning,
                    // synonyms and antonyms come from the JSON parsed out of wordTitle.
                    textview_top_r.setText(capitalize(word.wordDefinition));
                    textView_t_r.setText(capitalize(type));
                    textView_m_r.setText(capitalize(meaning));
                    textView_s_r.setText(capitalize(synonyms));
                    // Antonyms are shown as stored, without capitalize, so an empty antonym string
                    // is still shown rather than throwing in substring.
                    textView_a_r.setText("" + antonyms);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("***Exception", e.getMessage());
                }
                Button dailogButton = dialog.findViewById(R.id.button_ok);
                dailogButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {

                        dialog.dismiss();
                    }
                });

                dialog.show();
                break;

            // Only the three buttons registered in initializeView and the speak id are expected
            // here.
            default:
                throw new IllegalStateException("Unexpected value: " + v.getId());
        }
    }

    /**
     * dbHelper serves all later queries; the DBManager is used only to run createDataBase and is
     * closed right after.
     */
    public void initializeDb() {
        dbHelper = new DbHelper(getActivity());
        DBManager dbManager = new DBManager(getActivity());
        try {
            // Any exception from createDataBase or close is printed and swallowed, so the fragment
            // keeps running and later queries find whatever database state results.
            dbManager.createDataBase();
            dbManager.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Launches the platform speech recognizer for English free-form input; the result comes back
     * to onActivityResult under request code 1.
     */
    public void promptSpeachInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en");
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));
        try {
            // If no activity can handle the recognizer intent, startActivityForResult throws, and
            // the user sees the speech-not-supported toast instead.
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            Toast.makeText(getActivity(), getText(R.string.speech_not_supported), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles only request code 1, the speech prompt; a cancelled prompt or a null intent does
     * nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1: {
                // EXTRA_RESULTS lists candidate transcriptions; only element 0 is used below.
                if (resultCode == Activity.RESULT_OK && null != data) {

                    ArrayList<String> SpeechResult = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

                    try {
                        // Trace: the first result raises adcount from 1 to 2, the second from 2 to
                        // 3, and the third finds 3, shows the ad if one is loaded, and resets it
                        // to 1. So the ad is tried on the 3rd, 6th and later results.
                        if (adcount == 3) {

                            if (interstitialAd.isLoaded()) {
                                interstitialAd.show();
                            }
                            adcount = 1;
                        } else {
                            adcount++;
                        }

                        // The transcription is placed in the search box before details runs,
                        // because details checks the box's text length rather than its argument;
                        // the cursor is moved to the end of the text.
                        edit_search_eng.setText(Html.fromHtml(SpeechResult.get(0)));
                        edit_search_eng.setSelection(edit_search_eng.getText().length());
                        details(SpeechResult.get(0));

                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                }
                break;
            }

        }
    }


    /**
     * Looks up searchWord, shows its definition in a dialog and records it in listRecent, or shows
     * a toast when nothing is found or the search box is empty.
     */
    private void details(final String searchWord) {
        // getDefinition takes the word as a parameter, so the lookup, the header and the recent
        // list use searchWord as it is, quotes included.
        if (searchWord != null) {
            DBManager dbManager = new DBManager(getActivity());

            // Emptiness is judged from the search box, not from searchWord; both callers fill the
            // box or read from it first, so the two agree there.
            if (edit_search_eng.getText().toString().length() > 0) {
                // Html.fromHtml turns any markup or entities in the word into plain text before
                // the query.
                Cursor cr = dbHelper.getDefinition(Html.fromHtml(searchWord).toString());
                // Only the first matching row is read; moveToFirst returns false on an empty
                // cursor, which the getCount check then handles.
                cr.moveToFirst();
                if (cr.getCount() > 0) {
                    final String defFromDB = cr.getString(cr.getColumnIndex("def"));

                    final Dialog dialog = new Dialog(getActivity());
                    dialog.setContentView(R.layout.searching_word);
                    dialog.setTitle("Searching Word");

                    Button close = dialog.findViewById(R.id.dialogButtonOK);

                    try {
                        JSONArray jArrayHash = new JSONArray(defFromDB);
                        JSONObject jObject = jArrayHash.getJSONObject(0);

                        TextView textview_top_r = dialog.findViewById(R.id.textview_top);
                        TextView textView_t_r = dialog.findViewById(R.id.textView_t);
                        TextView textView_m_r = dialog.findViewById(R.id.textView_m);
                        TextView textView_s_r = dialog.findViewById(R.id.textView_s);
                        TextView textView_a_r = dialog.findViewById(R.id.textView_a);


                        String type = jObject.getString("t");
                        String meaning = jObject.getString("m");
                        String synonyms = jObject.getString("s");
                        String antonyms = jObject.getString("a");
                        if (antonyms == null) {
                            antonyms = "";
                        }
                        textview_top_r.setText(Html.fromHtml(capitalize(searchWord)));
                        textView_t_r.setText(capitalize(type));
                        textView_m_r.setText(capitalize(meaning));
                        textView_s_r.setText(capitalize(synonyms));
                        textView_a_r.setText("" + antonyms);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The raw searchWord and the unparsed definition string are stored, so the
                    // recent list keeps the word even when parsing above failed; the adapter
                    // parses it again when shown.
                    dataModelRecent = new DataModelRecent(searchWord, defFromDB);
                    listRecent.add(dataModelRecent);


                    close.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {

                            dialog.dismiss();
                        }
                    });

                    dialog.show();
                    // The cursor is closed on both branches once its string has been copied out.
                    cr.close();
                } else {
                    Toast.makeText(getActivity(), "No Word Found", Toast.LENGTH_SHORT).show();
                    // A miss clears the box, so the next search starts from an empty field.
                    edit_search_eng.getText().clear();
                    cr.close();
                }

            }
            else {
                Toast.makeText(getActivity(), "Please enter word", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Uppercases the first character and keeps the rest, e.g. "apple" gives "Apple". An empty
     * string makes substring(0,1) throw StringIndexOutOfBoundsException, and null throws
     * NullPointerException.
     */
    public static String capitalize(String s) {
        return s.substring(0,1).toUpperCase() + s.substring(1);
    }


    /**
     * RecyclerView adapter for the recent-words dialog; each row shows a searched word and the
     * fields parsed from its stored JSON definition.
     */
    class RecyclerviewAdapterRe extends RecyclerView.Adapter<RecyclerviewAdapterRe.MyViewHolder> {
        private Context context;
        ArrayList<DataModelRecent> listItems = new ArrayList<>();

        /**
         * Keeps the passed list by reference rather than copying it, so the rows reflect
         * listRecent as it stands when the dialog opens.
         */
        public RecyclerviewAdapterRe(FragmentActivity activity, ArrayList<DataModelRecent> listRecent) {
            this.context = activity;
            this.listItems = listRecent;
        }

        @NonNull
        @Override
        public RecyclerviewAdapterRe.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_itemrecent, parent, false);

            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerviewAdapterRe.MyViewHolder holder, int position) {
            final DataModelRecent model = listItems.get(position);

            // String concatenation turns a null searched word into the text "null" instead of
            // throwing.
            holder.tvSearch.setText("" + model.getSearchingWords());
            try {
                // Parses the stored definition the same way details does; a JSONException here
                // leaves the type, meaning, synonym and antonym views with whatever they held
                // before.
                JSONArray jArrayHash = new JSONArray("" + model.getMeaningWords());
                JSONObject jObject = jArrayHash.getJSONObject(0);
                String type = jObject.getString("t");
                String meaning = jObject.getString("m");
                String synonyms = jObject.getString("s");
                String antonyms = jObject.getString("a");
                holder.tvNoun.setText(type);
                holder.textView_meaning.setText(meaning);
                holder.textView_synonyms.setText(synonyms);
                holder.textView_antonyms.setText(antonyms);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        @Override
        public int getItemCount() {
            return listItems.size();
        }

        /**
         * Caches the five text views of one row so onBindViewHolder only sets their text.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tvSearch, tvNoun, textView_meaning, textView_synonyms, textView_antonyms;

            public MyViewHolder(View itemView) {
                super(itemView);

                tvSearch = itemView.findViewById(R.id.textview_top_r);
                tvNoun = itemView.findViewById(R.id.textView_t_r);
                textView_meaning = itemView.findViewById(R.id.textView_m_r);
                textView_synonyms = itemView.findViewById(R.id.textView_s_r);
                textView_antonyms = itemView.findViewById(R.id.textView_a_r);


            }
        }

    }

    @Override
    public void onStop() {
        super.onStop();

    }

}
