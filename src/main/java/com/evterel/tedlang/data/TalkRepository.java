/*
 * Maps Talk and TalkThumb objects to and from the two tables created by TalkDbHelper. Reads query
 * the writable database, turn the first row or every row into objects through cursorToTalk or
 * cursorToThumb, and close the cursor. Writes build ContentValues and upsert: an insert that
 * ignores conflicts, then an update when it returns -1. The save and updateDictation methods close
 * the database after writing, and the next call reopens it through the helper.
 */
package com.evterel.tedlang.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.evterel.tedlang.model.Talk;
import com.evterel.tedlang.model.TalkThumb;

import java.util.ArrayList;

public class TalkRepository {

    // Logs IDs
    public static final String TAG = TalkRepository.class.getName();
    /**
     * The only state this class holds; every method gets the database from it.
     */
    private TalkDbHelper dbHelper;

    public TalkRepository(TalkDbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    /**
     * The column "post" fills the date and "speaker" fills the author.
     */
    private static TalkThumb cursorToThumb(Cursor cursor) {
        TalkThumb thumb = new TalkThumb();
        thumb.setShortUrl(cursor.getString(cursor.getColumnIndex("short_url")));
        thumb.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        thumb.setImageUrl(cursor.getString(cursor.getColumnIndex("large_image_url")));
        thumb.setDate(cursor.getString(cursor.getColumnIndex("post")));
        thumb.setAuthor(cursor.getString(cursor.getColumnIndex("speaker")));
        thumb.setDuration(cursor.getString(cursor.getColumnIndex("duration")));
        thumb.setBookmarked(cursor.getInt(cursor.getColumnIndex("bookmarked")));
        thumb.setDownloaded(cursor.getInt(cursor.getColumnIndex("downloaded")));
        return thumb;
    }

    /**
     * Copies every talk_ted column; "desciption" and mSentenceDictationStatusText (read as
     * progress bits) must match the schema spelling exactly.
     */
    static Talk cursorToTalk(Cursor cursor) {
        Talk talk = new Talk();
        talk.setTalkId(cursor.getLong(cursor.getColumnIndex("_id")));
        talk.setShortUrl(cursor.getString(cursor.getColumnIndex("short_url")));
        talk.setLargeImageUrl(cursor.getString(cursor.getColumnIndex("large_image_url")));
        talk.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        talk.setDescription(cursor.getString(cursor.getColumnIndex("desciption")));
        talk.setDuration(cursor.getInt(cursor.getColumnIndex("duration_in_second")));
        talk.setIntroductionDuration(cursor.getLong(cursor.getColumnIndex("introductiondurationinseconds")));
        talk.setAudioUrl(cursor.getString(cursor.getColumnIndex("audiourl")));
        talk.setVideoStream1500kUrl(cursor.getString(cursor.getColumnIndex("videoStream1500kUrl")));
        talk.setVideoStream950kUrl(cursor.getString(cursor.getColumnIndex("videoStream950kUrl")));
        talk.setVideoStream600kUrl(cursor.getString(cursor.getColumnIndex("videoStream600kUrl")));
        talk.setVideoStream450kUrl(cursor.getString(cursor.getColumnIndex("videoStream450kUrl")));
        talk.setVideoStream320kUrl(cursor.getString(cursor.getColumnIndex("videoStream320kUrl")));
        talk.setVideoStream180kUrl(cursor.getString(cursor.getColumnIndex("videoStream180kUrl")));
        talk.setVideoStream64kUrl(cursor.getString(cursor.getColumnIndex("videoStream64kUrl")));
        talk.setSpeakerFirstName(cursor.getString(cursor.getColumnIndex("speakerfirstname")));
        talk.setSpeakerLastName(cursor.getString(cursor.getColumnIndex("speakerlastname")));
        talk.setSpeakerWhoTheyAre(cursor.getString(cursor.getColumnIndex("speakerwhotheyare")));
        talk.setSpeakerWhyListen(cursor.getString(cursor.getColumnIndex("speakerwhylisten")));
        talk.setDownloadedAudioUrl(cursor.getString(cursor.getColumnIndex("downloadedaudiourl")));
        talk.setDownloadedAudio(cursor.getInt(cursor.getColumnIndex("downloadedaudio")));
        talk.setDownloadedVideoUrl(cursor.getString(cursor.getColumnIndex("downloaded_video_url")));
        talk.setDownloadedVideo(cursor.getInt(cursor.getColumnIndex("downloaded_video")));
        talk.setIsDictationCreate(cursor.getInt(cursor.getColumnIndex("is_dictation_create")));
        talk.setProgressBits(cursor.getString(cursor.getColumnIndex("mSentenceDictationStatusText")));
        talk.setDownloadedLanguageCode(cursor.getInt(cursor.getColumnIndex("mDownloadedLanguageCode")));
        return talk;
    }

    /**
     * Return all bookmarked thumbnails
     */
    public ArrayList<TalkThumb> getBookmarkedThumbs() {
        // moveToFirst adds the first row and the loop adds the rest, so an empty result gives an
        // empty list. No ordering is requested, and 40 is only the initial capacity.
        ArrayList<TalkThumb> thumbs = new ArrayList<TalkThumb>(40);
        Cursor c = dbHelper.getWritableDatabase().query(
                "tablk_thumb_table", null, "bookmarked" + " = 1", null, null, null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                thumbs.add(cursorToThumb(c));
            }
            while (c.moveToNext()) {
                thumbs.add(cursorToThumb(c));
            }
            c.close();
        }
        return thumbs;
    }

    /**
     * Save talk data to database
     */
    public void saveTalk(Talk talk) {
        ContentValues values = new ContentValues();
        values.put("_id", talk.getTalkId());
        values.put("short_url", talk.getShortUrl());
        values.put("large_image_url", talk.getLargeImageUrl());
        values.put("title", talk.getTitle());
        values.put("desciption", talk.getDescription());
        values.put("duration_in_second", talk.getDuration());
        values.put("introductiondurationinseconds", talk.getIntroductionDuration());
        values.put("audiourl", talk.getAudioUrl());
        values.put("videoStream1500kUrl", talk.getVideoStream1500kUrl());
        values.put("videoStream950kUrl", talk.getVideoStream950kUrl());
        values.put("videoStream600kUrl", talk.getVideoStream600kUrl());
        values.put("videoStream450kUrl", talk.getVideoStream450kUrl());
        values.put("videoStream320kUrl", talk.getVideoStream320kUrl());
        values.put("videoStream180kUrl", talk.getVideoStream180kUrl());
        values.put("videoStream64kUrl", talk.getVideoStream64kUrl());
        values.put("speakerfirstname", talk.getSpeakerFirstName());
        values.put("speakerlastname", talk.getSpeakerLastName());
        values.put("speakerwhotheyare", talk.getSpeakerWhoTheyAre());
        values.put("speakerwhylisten", talk.getSpeakerWhyListen());
        values.put("downloadedaudiourl", talk.getDownloadedAudioUrl());
        values.put("downloadedaudio", talk.getDownloadedAudio());
        values.put("downloaded_video_url", talk.getDownloadedVideoUrl());
        values.put("downloaded_video", talk.getDownloadedVideo());
        values.put("is_dictation_create", talk.getIsDictationCreate());
        values.put("mSentenceDictationStatusText", talk.getProgressBits());
        values.put("mDownloadedLanguageCode", talk.getDownloadedLanguageCode());
        // try to insert, if fails do update
        if (dbHelper.getWritableDatabase()
                .insertWithOnConflict("talk_ted", null, values, SQLiteDatabase.CONFLICT_IGNORE) == -1) {
            dbHelper.getWritableDatabase()
                    .update("talk_ted", values, "_id" + " = " + talk.getTalkId(), null);
        }
        // The database is closed after each save; the next getWritableDatabase call opens it
        // again.
        dbHelper.getWritableDatabase().close();
    }

    public void saveThumb(TalkThumb thumb) {
        ContentValues values = new ContentValues();
        values.put("short_url", thumb.getShortUrl());
        values.put("large_image_url", thumb.getImageUrl());
        values.put("title", thumb.getTitle());
        values.put("speaker", thumb.getAuthor());
        values.put("post", thumb.getDate());
        values.put("duration", thumb.getDuration());
        values.put("bookmarked", thumb.getBookmarked());
        values.put("downloaded", thumb.getDownloaded());
        // try to insert, if fails do update
        if (dbHelper.getWritableDatabase()
                .insertWithOnConflict("tablk_thumb_table", null, values, SQLiteDatabase.CONFLICT_IGNORE) == -1) {
            // The update is keyed by short_url, the primary key, and the affected row count is
            // logged.
            Log.d("ky.nd", "Number of row effected: " + dbHelper.getWritableDatabase().update(
                    "tablk_thumb_table", values, "short_url" + " = ?", new String[]{thumb.getShortUrl()})
            );
        }
        dbHelper.getWritableDatabase().close();
    }

    /**
     * delete a talk from database
     *
     * @param id id of the talk
     * @return true if a row was deleted
     */
    public boolean deleteTalk(long id) {
        // Removes only the talk_ted row; any thumbnail row with the same short_url stays, and the
        // database is left open.
        return dbHelper.getWritableDatabase().delete("talk_ted", "_id" + " = " + id, null) > 0;
    }

    /**
     * check if talk exist in database
     *
     * @param short_url short url of the talk
     * @return true if the talk exists
     */
    public boolean existsByShortUrl(String short_url) {
        boolean exist = false;
        // Only the short_url column is fetched, since just the presence of a row is tested.
        Cursor c = dbHelper.getWritableDatabase().query(
                "talk_ted", new String[]{"short_url"}, "short_url" + " = ?",
                new String[]{short_url}, null, null, null);
        if (c == null || !c.moveToFirst()) {
            exist = false;
            c.close();
        } else {
            exist = true;
            c.close();
        }
        return exist;
    }

    /**
     * Return a talk with a given id
     *
     * @param id id of the talk
     * @return the talk, or null if not found
     * @throws SQLException
     */
    public Talk getTalkById(long id) throws SQLException {
        // _id is the primary key, so at most one row matches; the id is concatenated into the SQL
        // as a number.
        Cursor c = dbHelper.getWritableDatabase().query(
                "talk_ted", null, "_id" + " = " + id, null, null, null, null);
        if (c != null && c.moveToFirst()) {
            Talk talk = cursorToTalk(c);
            c.close();
            return talk;
        }
        if (c != null) {
            c.close();
        }
        return null;
    }

    /**
     * Return a talk by Short url
     * Short url must be unique
     *
     * @param short_url short url of the talk
     * @return the talk, or null if not found
     * @throws SQLException
     */
    public Talk getTalkByShortUrl(String short_url) throws SQLException {
        // The short_url is bound as an argument, and its UNIQUE constraint allows at most one
        // match.
        Cursor c = dbHelper.getWritableDatabase().query(
                "talk_ted", null, "short_url" + " = ?", new String[]{short_url}, null, null, null);
        if (c != null && c.moveToFirst()) {
            Talk talk = cursorToTalk(c);
            c.close();
            return talk;
        }
        if (c != null) {
            c.close();
        }
        return null;
    }

    public ArrayList<TalkThumb> getDownloadedThumbs() {
        ArrayList<TalkThumb> thumbs = new ArrayList<TalkThumb>(40);
        // Uses the same first-row-then-loop pattern as getBookmarkedThumbs, filtered on downloaded
        // = 1.
        Cursor c = dbHelper.getWritableDatabase().query(
                "tablk_thumb_table", null, "downloaded" + " = 1", null, null, null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                thumbs.add(cursorToThumb(c));
            }
            while (c.moveToNext()) {
                thumbs.add(cursorToThumb(c));
            }
            c.close();
        }
        return thumbs;
    }

    public void updateDictation(Talk talk) {
        ContentValues values = new ContentValues();
        values.put("is_dictation_create", talk.getIsDictationCreate());
        values.put("mSentenceDictationStatusText", talk.getProgressBits());
        // try to insert, if fails do update
        if (dbHelper.getWritableDatabase()
                .insertWithOnConflict("talk_ted", null, values, SQLiteDatabase.CONFLICT_IGNORE) == -1) {
            dbHelper.getWritableDatabase()
                    .update("talk_ted", values, "_id" + " = " + talk.getTalkId(), null);
            Log.d("ky.nd", "update dictation...");
        }
        dbHelper.getWritableDatabase().close();
    }
}
