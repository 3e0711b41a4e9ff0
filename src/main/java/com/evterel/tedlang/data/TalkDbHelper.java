/*
 * Creates and upgrades the SQLite database "TalkSQLDB" at version 2. It holds two tables: talk_ted
 * stores full talk records keyed by _id with a unique short_url, and tablk_thumb_table stores list
 * entries keyed by short_url with bookmarked and downloaded flags. TalkRepository names these
 * columns as literal strings, so any rename here must be made there as well.
 */
package com.evterel.tedlang.data;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class TalkDbHelper extends SQLiteOpenHelper {

    // Logs IDs
    public static final String TAG = TalkDbHelper.class.getName();

    public TalkDbHelper(Context context) {
        // Changing the version from 2 makes the framework call onUpgrade when the database is next
        // opened.
        super(context, "TalkSQLDB", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A failure in the first statement skips the second, and the SQLException is only logged.
        try {
            // create talk table
            db.execSQL(""
                    + "create table talk_ted"
                    + " (_id INTEGER PRIMARY KEY,"
                    + " short_url TEXT NOT NULL UNIQUE,"
                    + " large_image_url TEXT,"
                    + " title TEXT COLLATE NOCASE NOT NULL,"
                    + " desciption TEXT," // beware spelling mistake
                    + " duration_in_second  INTEGER DEFAULT 0,"
                    + " introductiondurationinseconds  INTEGER DEFAULT 0,"
                    + " audiourl TEXT,"
                    + " videoStream1500kUrl TEXT,"
                    + " videoStream950kUrl TEXT,"
                    + " videoStream600kUrl TEXT,"
                    + " videoStream450kUrl TEXT,"
                    + " videoStream320kUrl TEXT,"
                    + " videoStream180kUrl TEXT,"
                    + " videoStream64kUrl TEXT,"
                    + " speakerfirstname TEXT,"
                    + " speakerlastname TEXT,"
                    + " speakerwhotheyare TEXT,"
                    + " speakerwhylisten TEXT,"
                    + " downloadedaudiourl TEXT,"
                    + " downloadedaudio INTEGER DEFAULT 0,"
                    + " downloaded_video_url TEXT,"
                    + " downloaded_video INTEGER DEFAULT 0,"
                    + " is_dictation_create INTEGER DEFAULT 0,"
                    + " mSentenceDictationStatusText TEXT,"
                    + " mDownloadedLanguageCode INTEGER DEFAULT 27"
                    + ");");
            // create thumbnail table
            db.execSQL(""
                    + "create table tablk_thumb_table"
                    + " (short_url TEXT PRIMARY KEY,"
                    + " large_image_url TEXT NOT NULL UNIQUE,"
                    + " title TEXT COLLATE NOCASE NOT NULL ,"
                    + " speaker TEXT ,"
                    + " post TEXT,"
                    + " duration  TEXT ,"
                    + " bookmarked  INTEGER DEFAULT 0 ,"
                    + " downloaded INTEGER DEFAULT 0 "
                    + ");");
            Log.d("ky.nd", "Talk table created");

        } catch (SQLException e) {
            e.printStackTrace();
            Log.d("ky.nd", "Talk table creation error");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w("ky.nd", "Upgrading database from version "
                + oldVersion + " to "
                + newVersion + ", which will destroy all old data");
        // Only talk_ted is dropped. When onCreate recreates it, creating the thumbnail table fails
        // because that table already exists; the error is caught there, so thumbnails, bookmarks
        // and download flags survive the upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + "talk_ted");
        onCreate(db);
    }
}
