/*
 * Ships a prebuilt SQLite dictionary as the asset "dictdb" and serves lookups from it.
 * createDataBase decides whether to copy the asset over the app's database file, using whether
 * that file opens and a version number kept in SettingsSharedPref. It records DATABASE_VERSION + 1
 * after each copy. The nested DatabaseHelper creates no tables of its own, so every query depends
 * on that copy having run. Each lookup opens its own readable handle from the helper, reads table
 * dic, and closes both cursor and handle before returning.
 */
package com.cydatra.englishconversation.talkandtranslate.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.cydatra.englishconversation.talkandtranslate.classes.DictionaryData;
import com.cydatra.englishconversation.talkandtranslate.preferences.SettingsSharedPref;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DBManager {

    public static final String recent = "recent";
    private final Context context;
    private DatabaseHelper DBHelper;
    private SQLiteDatabase db;

    public static boolean status = false;

    public static String TBL_ENG = "dic";
    public static String FLD_WORD = "word";
    public static final String FLD_MEANING = "def";
    private static final String DATABASE_NAME = "dictdb";
    private static final int DATABASE_VERSION = 1;

    public DBManager(Context ctx) {
        this.context = ctx;
        DBHelper = new DatabaseHelper(context);
    }

    /**
     * Its onCreate and onUpgrade do nothing; the schema and rows come only from the copied asset.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase sqlLiteDatabase) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqlLiteDatabase, int oldVersion, int newVersion) {
        }
    }

    /**
     * Stores a writable handle in the field db; the lookup methods below use their own local
     * handle instead.
     */
    public DBManager open() throws SQLException {
        db = DBHelper.getWritableDatabase();
        return this;
    }


    public void close() {
        DBHelper.close();
    }

    /*
     * call this method to create database*/

    public void createDataBase() throws IOException {



        new SettingsSharedPref(context);
        boolean dbExist = checkDataBase();
        int dbVersion = SettingsSharedPref.chkDbVersion();

        // With the stored version at 1 or less, an existing file is overwritten. After a copy the
        // stored value is 2, so a later call finds 2 > 1 and neither branch runs.
        if (dbExist) {
            if (dbVersion <= DATABASE_VERSION) {
                //Copy db
                copyDataBase();
                SettingsSharedPref.setDbVersion(DATABASE_VERSION + 1);
            } else if (DATABASE_VERSION > dbVersion) {
                SettingsSharedPref.setDbVersion(DATABASE_VERSION + 1);
            }
        } else {
            // Opening through the helper first creates an empty database file, and its directory,
            // at the path the copy then overwrites.
            DBHelper.getReadableDatabase();
            try {
                copyDataBase();
                SettingsSharedPref.setDbVersion(DATABASE_VERSION + 1);
            } catch (IOException e) {
                // A failed copy becomes an unchecked Error rather than the declared IOException.
                throw new Error("Error copying database");
            }
        }
    }

    private boolean checkDataBase() {
        SQLiteDatabase checkDB = null;
        try {
            String myPath = context.getDatabasePath(DATABASE_NAME).getPath();
            // Opening a missing file read-only throws SQLiteException, which leaves checkDB null
            // and so reports that no database exists.
            checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {
        }

        if (checkDB != null) {
            checkDB.close();
        }

        return checkDB != null;
    }

    /*
     * Method to copy database*/

    public void copyDataBase() throws IOException {

        String filePath = context.getDatabasePath(DATABASE_NAME).getPath();
        InputStream myInput = context.getAssets().open("dictdb");
        OutputStream myOutput = new FileOutputStream(filePath);

        byte[] buffer = new byte[1024];
        int length = 0;
        try {
            // read returns -1 at end of stream, ending the loop; each pass writes only the bytes
            // actually read, up to 1024.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

            myOutput.flush();
        } finally {
            myOutput.close();
            myInput.close();
        }
    }



    public DictionaryData getRecordWords(String result) {
        DictionaryData dataObject = null;
        // Matches the def column, not word, ignoring case, with the argument bound as a parameter.
        final String MY_QUERY = "select * from dic where " + FLD_MEANING + " COLLATE NOCASE" + "=?";
        SQLiteDatabase db = DBHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(MY_QUERY, new String[]{result});

        dataObject = new DictionaryData();
        if (cursor != null && cursor.moveToFirst()) {

            // Each matching row overwrites the same object, so with several matches the last one
            // is returned; with none, null is returned.
            do {

                dataObject.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("id"))));
                dataObject.setWord(cursor.getString(cursor.getColumnIndex(FLD_WORD)));
                dataObject.setHint(cursor.getString(cursor.getColumnIndex(FLD_MEANING)));

            } while (cursor.moveToNext());
        } else
            dataObject = null;
        cursor.close();
        db.close();
        return dataObject;
    }

    /**
     * Looks the row up by its id. Unlike getRecordWords, this returns an empty DictionaryData
     * rather than null when no row matches.
     */
    public DictionaryData getDailyWord(int res) {
        final String MY_QUERY = "select * from dic where id='" + res + "'";
        SQLiteDatabase db = DBHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(MY_QUERY, null);

        DictionaryData dataObject = new DictionaryData();
        if (cursor != null && cursor.moveToFirst()) {

            // As in getRecordWords, the last matching row's values remain in the returned object.
            do {

                dataObject.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("id"))));
                dataObject.setWord(cursor.getString(cursor.getColumnIndex(FLD_WORD)));
                dataObject.setHint(cursor.getString(cursor.getColumnIndex(FLD_MEANING)));

            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return dataObject;
    }


    public boolean isExist(String result) {
        // Counts rows whose word column equals the argument ignoring case; any count above zero
        // means the word exists.
        final String query = "SELECT * FROM " + TBL_ENG + " WHERE word COLLATE NOCASE"
                + "= ?";
        SQLiteDatabase db = DBHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{result});
        if (cursor.getCount() > 0) {
            cursor.close();
            db.close();
            return true;
        } else {
            cursor.close();
            db.close();
            return false;
        }
    }


}
