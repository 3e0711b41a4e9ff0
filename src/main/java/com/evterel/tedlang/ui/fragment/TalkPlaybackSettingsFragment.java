/*
 * Builds the playback and download settings screen from an XML preference resource and keeps each
 * control in step with the values held by AppPrefs. initPreferences runs in onCreate: it loads the
 * resource, reads stored values into the checkboxes and summaries, and attaches listeners that
 * write changes back. The video quality and content language rows open single-choice dialogs over
 * AppConstants option arrays and show the chosen label as a coloured summary. Turning on SD-card
 * downloads may ask for external storage permission with request code 112, and
 * onRequestPermissionsResult applies the answer to the checkbox and AppPrefs.
 */
package com.evterel.tedlang.ui.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.evterel.tedlang.learningenglish.R;
import com.evterel.tedlang.AppConstants;
import com.evterel.tedlang.utils.AppPrefs;
import com.evterel.tedlang.utils.NetworkUtils;

public class TalkPlaybackSettingsFragment extends PreferenceFragment {

    private final static Preference.OnPreferenceChangeListener noOpChangeListener =
            new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    return false;
                }
            };

    /**
     * Colours the whole string with one span; resolving the colour resource needs the fragment
     * attached, so its resources are reachable.
     */
    private Spannable createColoredSpannable(String string, int colorRes) {
        Spannable spannable = new SpannableString(string);
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(colorRes)), 0, spannable.length(), 0);
        return spannable;
    }

    @SuppressWarnings("deprecation")
    private void initPreferences() {
        // Must run before any findPreference call; each key used below has to exist in this
        // resource, or the call that follows the lookup throws a NullPointerException.
        addPreferencesFromResource(R.xml.pref_talk_playback);

        boolean isExternalWritePermission = ContextCompat.checkSelfPermission(
                getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

        // Without write permission the stored flag is forced off, so the checkbox below never
        // starts as enabled when the permission is missing.
        if (!isExternalWritePermission) {
            AppPrefs.setSdCardEnabled(getActivity(), false);
        }

        CheckBoxPreference sdCardPref = (CheckBoxPreference) findPreference("enable_download_sd_card");
        sdCardPref.setChecked(AppPrefs.isSdCardEnabled(getActivity()));
        sdCardPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object o) {
                AppPrefs.setSdCardEnabled(getActivity(), (Boolean) o);
                return false;
            }
        });

        CheckBoxPreference wifiOnlyPref = (CheckBoxPreference) findPreference("download_on_wifi_only");
        wifiOnlyPref.setChecked(AppPrefs.isWifiOnlyDownload(getActivity()));

        wifiOnlyPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // A CheckBoxPreference passes its new state as a Boolean.
                boolean isWifiOnly = ((Boolean) newValue);
                if(NetworkUtils.isNetworkConnected(getActivity())
                        && !NetworkUtils.isUnmeteredNetwork(getActivity()) && isWifiOnly) {

                }
                Toast.makeText(getActivity(), R.string.settings_download_location_warning,
                        Toast.LENGTH_SHORT).show();
                AppPrefs.setWifiOnlyDownload(getActivity(), isWifiOnly);
                // Returning true lets the checkbox show the new state, which is also saved through
                // AppPrefs.
                return true;
            }
        });

        CheckBoxPreference backgroundAudio = (CheckBoxPreference) findPreference("background_audio_mode");
        backgroundAudio.setChecked(AppPrefs.isBackgroundAudio(getActivity()));

        backgroundAudio.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                boolean isBackground = ((Boolean) newValue);
                Toast.makeText(getActivity(), R.string.settings_download_location_warning,
                        Toast.LENGTH_SHORT).show();
                AppPrefs.setBackgroundAudio(getActivity(), isBackground);
                return true;
            }
        });

        // This listener is set later on the same key, so it is the one the checkbox keeps.
        // Returning true lets the box change at once; when a permission request goes out,
        // onRequestPermissionsResult later confirms or clears the box.
        findPreference("enable_download_sd_card").setOnPreferenceChangeListener(
                new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        boolean hasWritePermission = ContextCompat.checkSelfPermission(
                                getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

                        // Runtime permission requests exist only from Android 6.0, so older
                        // versions go straight to the toast.
                        if (!hasWritePermission && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestPermissions(
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    112);
                        } else {
                            Toast.makeText(getActivity(), R.string.settings_download_location_warning,
                                    Toast.LENGTH_SHORT).show();
                        }

                        return true;
                    }
                });

        final Preference qualityPref = findPreference("video_download_quality");
        // The stored index selects the label shown; it must lie within qualityOptions or the array
        // lookup throws.
        qualityPref.setSummary(createColoredSpannable(AppConstants.qualityOptions[AppPrefs.getVideoDownloadQuality(getActivity())],
                R.color.black_50));

        qualityPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                showQualityDialog(qualityPref);
                return true;
            }
        });

        final Preference language = findPreference("content_language");
        // Same summary scheme as quality, indexing languageOptions with the stored language index.
        language.setSummary(createColoredSpannable(AppConstants.languageOptions[AppPrefs.getLanguageCodeIndex(getActivity())],
                R.color.black_50));

        language.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                showLanguageDialog(language);
                return true;
            }
        });
    }

    private void showQualityDialog(final Preference qualityPref) {
        // Read when the dialog opens. Picking the same entry just closes the dialog, while another
        // entry is saved and shown. With 1 stored, tapping entry 2 saves 2 and sets the summary to
        // qualityOptions[2].
        final int selectedIndex = AppPrefs.getVideoDownloadQuality(getActivity());

        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.pref_title_video_download_quality)
                .setSingleChoiceItems(AppConstants.qualityOptions, selectedIndex,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                if (i == selectedIndex) {
                                    dialog.dismiss();
                                } else {
                                    AppPrefs.setVideoDownloadQuality(getActivity(), i);
                                    qualityPref.setSummary(createColoredSpannable(AppConstants.qualityOptions[i],
                                            R.color.black_50));
                                    dialog.dismiss();
                                }
                            }
                        })
                .show();
    }

    private void showLanguageDialog(final Preference languagePref) {
        // Same flow as the quality dialog, over languageOptions and the stored language index.
        final int selectedIndex = AppPrefs.getLanguageCodeIndex(getActivity());

        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.pref_title_content_language)
                .setSingleChoiceItems(AppConstants.languageOptions, selectedIndex,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                if (i == selectedIndex) {
                                    dialog.dismiss();
                                } else {
                                    AppPrefs.setLanguageCodeIndex(getActivity(), i);
                                    languagePref.setSummary(createColoredSpannable(AppConstants.languageOptions[i],
                                            R.color.black_50));
                                    dialog.dismiss();
                                }
                            }
                        })
                .show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences are built in onCreate, before the view exists, and appear in the list once
        // the view is created.
        initPreferences();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // PreferenceFragment needs a ListView with id android.R.id.list in this layout to show the
        // preferences.
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 112:
                // An empty result array means the request was interrupted, and it is handled like
                // a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ((CheckBoxPreference) findPreference("enable_download_sd_card")).setChecked(true);
                    // Saved only on grant, so the stored flag matches the now checked box.
                    AppPrefs.setSdCardEnabled(getActivity(), true);
                    Toast.makeText(getActivity(), R.string.settings_download_location_warning,
                            Toast.LENGTH_SHORT)
                            .show();
                } else {
                    CheckBoxPreference sdCardPref = (CheckBoxPreference)
                            findPreference("enable_download_sd_card");
                    // Denial unchecks the box that the change listener had already let turn on.
                    sdCardPref.setChecked(false);
                }
                break;
        }
    }
}
