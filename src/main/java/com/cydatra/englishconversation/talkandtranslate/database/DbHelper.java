package com.cydatra.englishconversation.talkandtranslate.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cydatra.englishconversation.talkandtranslate.models.Word;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the dictionary file dictdb that DBManager copies from the assets: table dic with columns
 * id, word and def (a JSON array of senses).
 */
public class DbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "dictdb";
    private static final int DATABASE_VERSION = 1;

    /**
     * Words handed to the word-of-the-day dialog, which picks one of the first 2001.
     */
    private static final int RANDOM_WORDS = 2001;

    public DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * The schema and rows come from the copied asset file, not from SQL run here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Rows whose word equals the argument, ignoring case, with their column def. The caller
     * closes the cursor.
     */
    public Cursor getDefinition(String word) {
        return getReadableDatabase().rawQuery("SELECT def FROM dic WHERE word = ? COLLATE NOCASE", new String[]{word});
    }

    /**
     * Words in random order, each as new Word(def, word).
     */
    public List<Word> getRandomWords() {
        List<Word> words = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT word, def FROM dic ORDER BY RANDOM() LIMIT ?",
                new String[]{String.valueOf(RANDOM_WORDS)});
        while (cursor.moveToNext()) {
            words.add(new Word(cursor.getString(1), cursor.getString(0)));
        }
        cursor.close();
        return words;
    }
}
