/*
 * Builds the shared fixtures of the screen tests: a talk with id 7, variants whose media file
 * exists in the cache directory and whose dictation progress is set, numbered sentence lists, and
 * intents carrying a talk with English and translated captions. waitFor polls a condition while
 * pumping the main looper, for work that finishes on background threads.
 */
package com.evterel.tedlang;

import android.content.Context;
import android.content.Intent;

import com.evterel.tedlang.model.Sentence;
import com.evterel.tedlang.model.Talk;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Test data and waiting helpers shared by the screen tests. */
public class TestTalks {

    public static Talk talk(String mediaUrl) {
        Talk talk = new Talk();
        // Id 7 is what the dictation test looks up in the database after saving.
        talk.setTalkId(7);
        talk.setShortUrl("https://talks.example/7");
        talk.setTitle("Why we learn");
        talk.setDescription("A talk about learning.");
        talk.setSpeakerFirstName("Ada");
        talk.setSpeakerLastName("Lovelace");
        talk.setSpeakerWhoTheyAre("Ada writes programs.");
        talk.setVideoStream64kUrl(mediaUrl);
        return talk;
    }

    /** A talk whose media file is already on the device. */
    public static Talk localTalk() throws IOException {
        File media = new File(RuntimeEnvironment.getApplication().getCacheDir(), "talk7.mp4");
        // Creates the cache directory if it is missing, so createNewFile does not throw.
        media.getParentFile().mkdirs();
        media.createNewFile();
        Talk talk = talk("http://127.0.0.1:9/talk7.mp4");
        talk.setDownloadedVideo(2);
        // The file is created empty, and its path becomes the talk's downloaded video URL.
        talk.setDownloadedVideoUrl(media.getPath());
        return talk;
    }

    /** A talk on the device whose dictation progress is stored: one flag a sentence. */
    public static Talk talkInProgress(String progressBits) throws IOException {
        Talk talk = localTalk();
        talk.setIsDictationCreate(1);
        // One character per sentence, so a fifteen-sentence talk takes fifteen digits. In the
        // dictation test, finishing sentence 3 turns the third digit into 1.
        talk.setProgressBits(progressBits);
        return talk;
    }

    public static ArrayList<Sentence> sentences(String prefix, int count) {
        ArrayList<Sentence> sentences = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Sentence i+1 starts at i*2000 ms and ends 1500 ms later; for example, i = 2 gives
            // "English sentence 3." from 4000 to 5500.
            sentences.add(new Sentence(prefix + " sentence " + (i + 1) + ".", i * 2000L, i * 2000L + 1500));
        }
        return sentences;
    }

    public static Intent intent(Context context, Class<?> screen, Talk talk, int count) {
        Intent intent = new Intent(context, screen);
        // Both caption lists get the same count, so sentence n lines up in each language.
        intent.putExtra("extra_talk", talk);
        intent.putExtra("extra_eng_subtitle", sentences("English", count));
        intent.putExtra("extra_tra_subtitle", sentences("Translated", count));
        return intent;
    }

    /** Runs the main looper until the condition holds, letting background work go on. */
    public static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds. If the condition never holds, it
        // returns anyway and the caller's assertion reports the failure.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // One last idle delivers any message posted just as the condition became true.
        ShadowLooper.idleMainLooper();
    }
}
