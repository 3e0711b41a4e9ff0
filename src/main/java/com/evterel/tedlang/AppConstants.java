/*
 * Holds the fixed choice lists that settings and screens pick from by index, so a stored index
 * means something only while these arrays keep their order.
 */
package com.evterel.tedlang;

/**
 * Fixed option lists. languageCodes and languageOptions share length and order; index 27 is the
 * fallback language. PLAYBACK_SPEEDS and PLAYBACK_SPEED_LABELS share length and order; index 2 is
 * normal speed. qualityOptions follow the columns of MediaUtils.getPreferredVideoUrl.
 */
public class AppConstants {

    /**
     * Indexed by AppPrefs.getLanguageCodeIndex, and the code picked there becomes the file name of
     * the translated transcript fetched by TalkSource.loadTranscript.
     */
    public static final String[] languageCodes = {
            "ar", "bg", "cs", "da", "de", "el", "es", "fa", "fi", "fr",
            "he", "hi", "hu", "id", "it", "ja", "ko", "nl", "pl", "pt",
            "ro", "ru", "sr", "sv", "th", "tr", "uk", "vi", "zh"
    };

    public static final String[] languageOptions = {
            "Arabic", "Bulgarian", "Czech", "Danish", "German", "Greek", "Spanish", "Persian", "Finnish", "French",
            "Hebrew", "Hindi", "Hungarian", "Indonesian", "Italian", "Japanese", "Korean", "Dutch", "Polish", "Portuguese",
            "Romanian", "Russian", "Serbian", "Swedish", "Thai", "Turkish", "Ukrainian", "Vietnamese", "Chinese"
    };

    public static final Float[] PLAYBACK_SPEEDS = {0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 2.0f};

    public static final String[] PLAYBACK_SPEED_LABELS = {"0.5x", "0.75x", "1.0x", "1.25x", "1.5x", "2.0x"};

    /**
     * AppPrefs.getVideoDownloadQuality defaults to 0, the first and lowest entry here.
     */
    public static final String[] qualityOptions = {
            "Low (64k - 180k)", "Medium (320k - 450k)", "High (600k - 950k)", "Best (950k - 1500k)"
    };
}
