/*
 * Static helpers for a talk player: they match the device language against a code table, format
 * millisecond durations, pick a video stream URL by quality level, and save, locate and delete
 * per-talk JPEG files and downloaded media. The nested FileDownloader fetches text over HTTP with
 * an on-disk cache. loadText decides whether the cache file must be refreshed and then reads it.
 * downloadIntoDir makes sure the directory exists, and downloadFile does the HTTP work through a
 * temporary file. The static cookies string is state shared by every download.
 */
package com.evterel.tedlang;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.evterel.tedlang.model.Talk;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class MediaUtils {

    private static String cachedCookie = null;
    /**
     * Read by every downloadFile call and sent as the Cookie request header only when non-empty;
     * it must stay non-null because its length is read before each request.
     */
    public static String cookies = "";

    /**
     * Returns the position of the first entry in AppConstants.languageCodes that equals the
     * default locale's language. If nothing matches it returns 27, the same value the talk_ted
     * table uses as the default for mDownloadedLanguageCode.
     */
    public static int getLanguageIndex(){
        String currentLanguage = Locale.getDefault().getLanguage();
        int languageIndex = 27;
        for (int i = 0; i < AppConstants.languageCodes.length; i++) {
            if (currentLanguage.equals(AppConstants.languageCodes[i])) {
                languageIndex = i;
                break;
            }
        }
        return languageIndex;
    }

    /**
     * Each field is the total in that unit minus what the larger unit already holds. For example,
     * 3,725,000 ms gives 1 hour, 62 - 60 = 2 minutes and 3725 - 3720 = 5 seconds, so "01:02:05".
     * Hours are not capped, because %02d only sets a minimum width.
     */
    public static String formatDuration(long millis) {
        return String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(millis),
                TimeUnit.MILLISECONDS.toMinutes(millis) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
        );
    }

    /**
     * Builds the path of "<id>.jpg" in the app's private files directory, the same name saveImage
     * writes and deleteImage removes; it does not check that the file exists.
     */
    public static String getImagePath(Context context, long id) {
        String filename = id + ".jpg";
        File file = context.getApplicationContext().getFileStreamPath(filename);
        return file.getAbsolutePath();
    }

    // Picks a video stream URL for the given quality level, falling back to the neighbouring stream
    public static String getPreferredVideoUrl(Talk talk, int preferredColumn) {
        // Each else binds to the inner if, so a level first tries its own stream and then its
        // neighbour: 0 tries 64k then 180k, 1 tries 320k then 450k, 2 tries 600k then 950k, and 3
        // tries 950k then 1500k. For example, level 2 with no 600k URL returns the 950k URL.
        if (preferredColumn == 0) if (talk.getVideoStream64kUrl() != null) return talk.getVideoStream64kUrl();
        else if (talk.getVideoStream180kUrl() != null) return talk.getVideoStream180kUrl();

        if (preferredColumn == 1) if (talk.getVideoStream320kUrl() != null) return talk.getVideoStream320kUrl();
        else if (talk.getVideoStream450kUrl() != null) return talk.getVideoStream450kUrl();

        if (preferredColumn == 2) if (talk.getVideoStream600kUrl() != null) return talk.getVideoStream600kUrl();
        else if (talk.getVideoStream950kUrl() != null) return talk.getVideoStream950kUrl();

        if (preferredColumn == 3) if (talk.getVideoStream950kUrl() != null) return talk.getVideoStream950kUrl();
        else if (talk.getVideoStream1500kUrl() != null) return talk.getVideoStream1500kUrl();

        // Reached for any other level, or when both streams of the chosen level are null; the 450k
        // URL may itself be null.
        return talk.getVideoStream450kUrl();
    }

    /**
     * Writes the bitmap as a quality-100 JPEG to "<id>.jpg" in private mode, replacing any earlier
     * file. Exceptions are only printed, so the caller gets no signal that the save failed.
     */
    public static void saveImage(Context context, Bitmap image, long id) {
        String filename = id + ".jpg";
        FileOutputStream fos = null;
        try {
            fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
            image.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
            Log.d("ky.nd", "Image save in: " + context.getApplicationContext().getFileStreamPath(filename).getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null path or a missing file makes this do nothing, because fileExists returns false for
     * both.
     */
    public static void deleteVideo(Context context, String mDownloadedVideoPath) {
        if (MediaUtils.fileExists(mDownloadedVideoPath)) {
            File file = new File(mDownloadedVideoPath);
            if (file.delete()) {
                Log.d("ky.nd", mDownloadedVideoPath + " video delete!");
            }
        }
    }

    public static void logDebug(String message) {
        Log.d("ky.nd", message);
    }

    /**
     * Formats the seconds within the minute and the hundredths within the second, dropping whole
     * minutes. For example, 65,430 ms gives 65 - 60 = 5 seconds and (65430 - 65000) / 10 = 43, so
     * "05:43".
     */
    public static String formatShortDuration(long millis) {
        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)),
                (TimeUnit.MILLISECONDS.toMillis(millis) - TimeUnit.SECONDS.toMillis(TimeUnit.MILLISECONDS.toSeconds(millis))) / 10
        );
    }

    public static void deleteImage(Context context, long id) {
        String filename = id + ".jpg";
        File image = context.getApplicationContext().getFileStreamPath(filename);
        if (image != null && image.delete()) {
            Log.d("ky.nd", id + " image deleted!");
        }
    }

    /**
     * A file counts as fresh while the current time is before lastModified plus the period in
     * milliseconds. For example, a period of 3600 keeps it fresh for 3,600,000 ms after its last
     * write. A missing file reports lastModified 0, so it is effectively never fresh.
     */
    private static boolean isFileRecent(File file, long freshnessPeriodInSeconds) {
        try {
            long freshUntil = file.lastModified() + freshnessPeriodInSeconds * 1000;
            if (System.currentTimeMillis() < freshUntil) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }


    /**
     * A null path is treated as a missing file.
     */
    public static boolean fileExists(String filePath) {
        if (filePath != null)
            return new File(filePath).exists();
        return false;
    }

    /**
     * Null and empty paths are skipped; the log line is written only when the delete succeeds.
     */
    public static void deleteFile(String filePath) {
        if (filePath != null && !filePath.isEmpty()) {
            if (new File(filePath).delete())
                Log.d("ky.nd", filePath + " file delete!");
        }
    }

    public static class FileDownloader {
        /**
         * Load text from cache if available otherwise url and cache.
         *
         * @return the file content, or null if it could not be read
         */
        public static String loadText(String url, File cacheDir, String cacheFileNameRelative, Context context,
                                      long freshnessPeriodInSeconds, boolean refresh, boolean isTrustEveryone, boolean useDefaultCacheDir) {
            // Content comes back with every line ended by "\r\n", so "a\nb" reads as "a\r\nb\r\n".
            try {
                File f = new File(cacheDir, cacheFileNameRelative);
                // A download is attempted when the file is missing, stale or empty. A stale but
                // non-empty file is fetched again only when refresh is true, because downloadFile
                // otherwise returns the existing file at once.
                if (!f.exists() || !isFileRecent(f, freshnessPeriodInSeconds) || f.length() == 0) {
                    // A failed download that leaves only the empty placeholder could not be read.
                    if (downloadIntoDir(url, cacheDir, cacheFileNameRelative, refresh, isTrustEveryone, useDefaultCacheDir) == null
                            && f.length() == 0) {
                        return null;
                    }
                }
                // Also reached after a 404: downloadFile returns "" rather than null, so the empty
                // placeholder is read and "" is returned. When a download fails but an older
                // non-empty copy exists, that older content is returned.
                if (f.exists()) {
                    BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(f), "UTF-8"));
                    StringBuffer sb = new StringBuffer();
                    String line;
                    while ((line = r.readLine()) != null) {
                        sb.append(line).append("\r\n");
                    }
                    r.close();
                    return sb.toString();
                }
            } catch (Exception e) {
                Log.d("ky.nd", e.getMessage());
            }
            return null;
        }

        /**
         * With a null dir, filename is used as a path of its own and any exception yields null.
         * Otherwise the directory tree is created first so the placeholder and temp file can be
         * written into it.
         */
        public static String downloadIntoDir(String url, File dir, String filename, boolean forceReDownload,
                                             boolean isTrustEveryone, boolean useDefaultCacheDir) {
            String result = null;
            if (dir == null) {
                try {
                    result = downloadFile(url, new File(filename), forceReDownload, isTrustEveryone, useDefaultCacheDir);
                } catch (Exception e) {
                }
            } else {
                try {
                    dir.mkdirs();
                } catch (Exception e) {
                }
                result = downloadFile(url, new File(dir, filename), forceReDownload, isTrustEveryone, useDefaultCacheDir);
            }
            return result;
        }

        /**
         * Returns the absolute path on success, or when a non-empty copy exists and
         * forceReDownload is false. It returns "" on HTTP 404 and null on any other status or
         * exception.
         */
        public static String downloadFile(String url, File fileToSave, boolean forceReDownload,
                                          boolean isTrustEveryone, boolean useDefaultCacheDir) {
            if (fileToSave == null)
                return null;
            // Creates an empty placeholder for a missing target. This is why callers treat a
            // zero-length file as "no content yet".
            if (!fileToSave.exists()) {
                try {
                    BufferedOutputStream bufferedOutputStream =
                            new BufferedOutputStream(new FileOutputStream(fileToSave));
                    bufferedOutputStream.close();
                } catch (IOException ioe) {
                    Log.e("Utils", "IOException ", ioe);
                    Log.d("ky.nd", ioe.getMessage());
                } catch (Exception e) {
                    Log.e("Utils", "Exception ", e);
                    Log.d("ky.nd", e.getMessage());
                }
            } else {
                try {
                    if (!forceReDownload && fileToSave.length() > 0) {
                        return fileToSave.getAbsolutePath();
                    }
                } catch (Exception e) {
                    Log.e("Utils", "Exception ", e);
                }
            }
            HttpURLConnection httpConn = null;
            try {
                httpConn = (HttpURLConnection) new URL(url).openConnection();
                // Start cookies
                // The cookie header is attached only when the shared cookies string is non-empty.
                if (cookies.length() > 0) {
                    httpConn.setRequestProperty("Cookie", cookies);
                }
                // End cookies
                if (httpConn == null)
                    Log.e("Utils", "httpConn == null!!!!  -" + url);
                // A null connection is given status 0, which falls through to the generic error
                // branch and a null result.
                int responseCode = httpConn != null ? httpConn.getResponseCode() : 0;
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = httpConn.getInputStream();
                    String savePath = null;
                    // Splits the absolute path at its last separator. "/data/x/feed.json" gives
                    // savePath "/data/x" and f "/feed.json", so the temp file is
                    // "/data/x/feed.json.ing". A file directly under the root (i == 0) is written
                    // in place, without a temp file.
                    int i = fileToSave.getAbsolutePath().lastIndexOf(File.separator);
                    File outputFile;
                    if (i > 0) {
                        // download into a temporary ".ing" file first
                        savePath = fileToSave.getAbsolutePath().substring(0, i);
                        String f = fileToSave.getAbsolutePath().substring(i, fileToSave.getAbsolutePath().length());
                        outputFile = new File(savePath, f + ".ing");
                        // mkdirs makes the parent directories and also a directory named after the
                        // temp file; delete then removes that directory, or a partial ".ing" file
                        // left by an earlier run.
                        outputFile.mkdirs();
                        outputFile.delete();
                    } else {
                        outputFile = fileToSave;
                    }
                    // opens an output stream to save into file
                    BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(outputFile));
                    int bytesRead = -1;
                    byte[] buffer = new byte[8192];
                    BufferedInputStream bin = new BufferedInputStream(inputStream);
                    try {
                        // Each read asks for at most 8191 bytes, one less than the buffer size.
                        while ((bytesRead = bin.read(buffer, 0, buffer.length - 1)) != -1) {
                            outputStream.write(buffer, 0, bytesRead);
                        }
                        outputStream.flush();
                    } finally {
                        // Closed when a read or write fails too; the next download deletes the
                        // partial ".ing" file.
                        outputStream.close();
                        bin.close();
                    }
                    // The target is replaced only after the whole body has been written, so a
                    // failed transfer never overwrites it. The placeholder or old copy is deleted
                    // first, then the temp file is renamed into its place.
                    if (!outputFile.getAbsolutePath().equalsIgnoreCase(fileToSave.getAbsolutePath())) {
                        fileToSave.delete();
                        outputFile.renameTo(fileToSave);
                    }
                    return fileToSave.getAbsolutePath();
                } else if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
                    Log.d("Utils", " HTTP_NOT_FOUND !! " + fileToSave.getAbsolutePath() + " url :" + url);
                    // The empty string marks "not found" separately from null, and loadText does
                    // not count it as a failure.
                    return "";
                } else {
                    if (httpConn != null)
                        Log.e("Utils", "HTTP ERROR(" + responseCode + ") : " + url);
                }

            } catch (MalformedURLException e) {
                Log.e("Utils", "MalformedURLException " + fileToSave.getAbsolutePath() + " url :" + url, e);
            } catch (IOException e) {
                Log.e("Utils", "IOException " + fileToSave.getAbsolutePath() + " url :" + url, e);
            } catch (Exception e) {
                Log.e("Utils", "Exception " + fileToSave.getAbsolutePath() + " url :" + url, e);
            } finally {
                // The connection is released on every path, including early returns and caught
                // exceptions.
                if (httpConn != null) {
                    httpConn.disconnect();
                }
            }
            return null;
        }
    }
}
