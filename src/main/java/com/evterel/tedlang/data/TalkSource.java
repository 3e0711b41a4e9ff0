/*
 * Fetches the talk catalogue and per-language caption files over the network and turns them into
 * the app's model objects. Each fetch goes through load, which resolves a relative path against
 * the configured base address and leaves caching to MediaUtils.FileDownloader. Catalogue records
 * are parsed through a one-row cursor, so the database's own row reader builds each Talk and
 * network and stored talks keep one shape. toThumb reduces a Talk to the row used by the talk
 * lists and bookmarks.
 */
package com.evterel.tedlang.data;

import android.content.Context;
import android.database.MatrixCursor;
import android.text.TextUtils;

import com.evterel.tedlang.MediaUtils;
import com.evterel.tedlang.learningenglish.R;
import com.evterel.tedlang.model.Sentence;
import com.evterel.tedlang.model.Subtitle;
import com.evterel.tedlang.model.Talk;
import com.evterel.tedlang.model.TalkThumb;
import com.evterel.tedlang.model.Transcript;
import com.evterel.tedlang.utils.AppPrefs;

import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Where talks come from. The talk source at the "talk_source_url" setting serves talks.json, a
 * catalogue with one record a talk keyed by talk_ted's column names, and
 * transcripts/<_id>/<language code>.json, one caption a record (start and duration in ms, text).
 * Addresses in them (the columns ending in "url") are relative to the source. Texts are cached and
 * fetched again after half a day.
 */
public class TalkSource {

    /**
     * Order and spelling must match what TalkRepository.cursorToTalk reads, because each record is
     * poured into a cursor with these names; a record key spelled differently is read as missing.
     */
    private static final String[] TALK_COLUMNS = {"_id", "short_url", "large_image_url", "title", "desciption",
            "duration_in_second", "introductiondurationinseconds", "audiourl", "videoStream1500kUrl",
            "videoStream950kUrl", "videoStream600kUrl", "videoStream450kUrl", "videoStream320kUrl",
            "videoStream180kUrl", "videoStream64kUrl", "speakerfirstname", "speakerlastname", "speakerwhotheyare",
            "speakerwhylisten", "downloadedaudiourl", "downloadedaudio", "downloaded_video_url", "downloaded_video",
            "is_dictation_create", "mSentenceDictationStatusText", "mDownloadedLanguageCode"};

    private static String baseUrl(Context context) {
        // A stored "talk_source_url" setting overrides the address built into the app's string
        // resources.
        return AppPrefs.getStringPref(context, "talk_source_url", context.getString(R.string.talk_source_url));
    }

    /** The text at path in the source, or null or "" when it can't be had. */
    private static String load(Context context, String path, String cacheName) throws Exception {
        // Under java.net.URL resolution, a base that does not end in a slash loses its last
        // segment when the path is resolved against it.
        String url = new URL(new URL(baseUrl(context)), path).toString();
        return MediaUtils.FileDownloader.loadText(url, context.getCacheDir(), cacheName, context, 43200, true, false, true);
    }

    /** The catalogue's talks, or null when it can't be had. */
    public static ArrayList<Talk> loadCatalogue(Context context) throws Exception {
        String json = load(context, "talks.json", "talks.json");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        URL base = new URL(baseUrl(context));
        JSONArray records = new JSONArray(json);
        ArrayList<Talk> talks = new ArrayList<>();
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = records.getJSONObject(i);
            // Each record gets its own one-row cursor, moved to its first row so cursorToTalk
            // reads it as it would a database row, and closed right after.
            MatrixCursor row = new MatrixCursor(TALK_COLUMNS);
            Object[] values = new Object[TALK_COLUMNS.length];
            for (int column = 0; column < TALK_COLUMNS.length; column++) {
                // A missing key and a JSON null both give null; other values are taken in their
                // string form.
                String value = record.isNull(TALK_COLUMNS[column]) ? null : record.getString(TALK_COLUMNS[column]);
                // Matches every column whose name ends in url in any letter case, the downloaded
                // ones included, for example short_url and videoStream64kUrl.
                boolean isAddress = TALK_COLUMNS[column].toLowerCase().endsWith("url");
                // A relative value such as v/1.mp4 is resolved against the base, while a value
                // that is already absolute keeps its own address.
                values[column] = value != null && isAddress ? new URL(base, value).toString() : value;
            }
            row.addRow(values);
            row.moveToFirst();
            talks.add(TalkRepository.cursorToTalk(row));
            row.close();
        }
        return talks;
    }

    /** The talk's captions in one language; empty when the source has none. */
    public static Transcript loadTranscript(Context context, long talkId, String languageCode) throws Exception {
        Transcript transcript = new Transcript();
        String json = load(context, "transcripts/" + talkId + "/" + languageCode + ".json",
                "transcript-" + talkId + "-" + languageCode + ".json");
        if (!TextUtils.isEmpty(json)) {
            JSONArray captions = new JSONArray(json);
            // Each caption feeds two lists: a Subtitle with start and duration, and a Sentence
            // with start and end, so start 12000 with duration 3500 gives a sentence from 12000 to
            // 15500.
            for (int i = 0; i < captions.length(); i++) {
                JSONObject caption = captions.getJSONObject(i);
                long start = caption.getLong("start");
                long duration = caption.getLong("duration");
                String text = caption.getString("text");
                transcript.getTimedTexts().add(new Subtitle(text, start, duration));
                transcript.getSentences().add(new Sentence(text, start, start + duration));
            }
        }
        return transcript;
    }

    /** The talk's row in the talk lists. */
    public static TalkThumb toThumb(Talk talk, boolean bookmarked, boolean downloaded) {
        // The duration is in seconds; multiplying by 1000L gives milliseconds as a long before
        // formatting, so 754 becomes 754000.
        TalkThumb thumb = new TalkThumb(talk.getTitle(), null, talk.getSpeakerFirstName() + " " + talk.getSpeakerLastName(),
                null, MediaUtils.formatDuration(talk.getDuration() * 1000L), talk.getLargeImageUrl());
        thumb.setShortUrl(talk.getShortUrl());
        thumb.setBookmarked(bookmarked ? 1 : 0);
        thumb.setDownloaded(downloaded ? 1 : 0);
        return thumb;
    }
}
