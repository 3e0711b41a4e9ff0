/*
 * Hosts the talk playback settings fragment under a toolbar, with menu actions for an interstitial
 * ad, a feedback email, a store rating and a privacy page. onCreate adds the fragment and checks
 * AppPrefs.isPremium. For non-premium users it then creates the interstitial and requests an ad.
 * The first ad that loads is shown on its own; after each close a fresh ad is requested and shown
 * only from the animated lighthouse menu item, which premium users never see. Back and Up both
 * start MainActivity with FLAG_ACTIVITY_CLEAR_TOP instead of just finishing.
 */
package com.evterel.tedlang.ui.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.evterel.tedlang.MainActivity;
import com.evterel.tedlang.MediaUtils;
import com.evterel.tedlang.learningenglish.R;
import com.evterel.tedlang.ui.fragment.TalkPlaybackSettingsFragment;
import com.evterel.tedlang.utils.AppPrefs;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;

public class SettingsActivity extends AppCompatActivity {

  protected Toolbar toolbar;
  private AnimationDrawable lighthouseAnimation;
  private InterstitialAd popupAd;
  /**
   * Starts false, so onCreate always consults AppPrefs.isPremium once.
   */
  boolean adsRemoved = false;
  /**
   * Only the first onAdLoaded call while this is true shows the ad. Later loads wait for the lighthouse
   * menu item.
   */
  boolean popupAdPending = true;
  private int popupCount = 0;
  private int popupLimit = 7;

  private void sendFeedbackEmail() {
    String email = "feedback@mail.example";
    String myVersion = "";
    Intent intent = new Intent(android.content.Intent.ACTION_SENDTO);
    PackageInfo pInfo = null;
    try {
      pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    myVersion = pInfo.versionName;
    StringBuilder devicesInfo = new StringBuilder();
    devicesInfo.append(getResources().getString(R.string.app_name))
            .append(" Feedback")
            .append("\nandroid: ")
            .append(Build.VERSION.RELEASE);
    // Every public field of Build.VERSION_CODES is read by reflection and compared with SDK_INT.
    // Example: if SDK_INT is 28, each constant equal to 28 is appended as ", NAME, sdk=28", so
    // more than one name can appear.
    Field[] fields = Build.VERSION_CODES.class.getFields();


    for (Field field : fields) {
      String fieldName = field.getName();
      // Left at -1 when the read fails, which can never equal SDK_INT, so unreadable fields add
      // nothing.
      int fieldValue = -1;

      try {
        // For a static field the object argument is ignored, so any instance works here.
        fieldValue = field.getInt(new Object());
      } catch (IllegalArgumentException e) {
        e.printStackTrace();
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      } catch (NullPointerException e) {
        e.printStackTrace();
      }

      if (fieldValue == Build.VERSION.SDK_INT) {
        devicesInfo.append(", ").append(fieldName).append(", ");
        devicesInfo.append("sdk=").append(fieldValue);
      }
    }
    devicesInfo.append("\nApp Version: ").append(myVersion);

    // Both parts are URI-encoded so the newlines and spaces in the subject survive inside the
    // mailto URI; ACTION_SENDTO with a mailto URI targets email apps.
    intent.setData(Uri.parse("mailto:" + Uri.encode(email)
            + "?subject=" + Uri.encode(devicesInfo.toString())));
    startActivity(Intent.createChooser(intent, "Send mail..."));
  }

  public void setupToolbar(boolean canBack, boolean isShowHomeAsUpEnabled) {
    toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(canBack);
      getSupportActionBar().setDisplayShowHomeEnabled(isShowHomeAsUpEnabled);
    }
  }

  /**
   * onAdClosed requests a new ad every time it runs, so the ad is reloaded. onAdLoaded shows it
   * only while popupAdPending is still true.
   */
  public void loadPopupAd() {
    popupAd = new InterstitialAd(this);
    popupAd.setAdUnitId(getResources().getString(R.string.popup_ad_unit_id));
    popupAd.setAdListener(new AdListener() {
      @Override
      public void onAdClosed() {
        // By the time an ad is closed popupAdPending is already false, so this reloaded ad waits
        // for the lighthouse item.
        loadAdRequest();
      }

      @Override
      public void onAdFailedToLoad(int i) {
        // A failed load makes no new request, so no ad is available until a later load succeeds.
        super.onAdFailedToLoad(i);
      }

      @Override
      public void onAdLoaded() {
        MediaUtils.logDebug("onPopupAdsLoaded");

        if (popupAdPending) {
          showPopupAd();
          // Cleared after showing, so later onAdLoaded calls from reloads never pop up on their
          // own.
          popupAdPending = false;
        }
      }
    });

    loadAdRequest();
  }


  public void loadAdRequest() {
    AdRequest adRequest = new AdRequest.Builder()
            .addTestDevice(getResources().getString(R.string.test_device))
            .build();
    popupAd.loadAd(adRequest);
  }

  public void showPopupAd() {
    // popupAd stays null for premium users because loadPopupAd is never called for them, so this
    // does nothing then.
    if (popupAd != null) {
      popupAd.show();
    }
  }

  @Override
  public void onBackPressed() {
    Intent intent = new Intent(this, MainActivity.class);
    // If MainActivity is already in the task, CLEAR_TOP brings it forward and finishes the
    // activities above it; super.onBackPressed is not called.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_settings);
    setupToolbar(true, true);
    setTitle(R.string.settings_title);
    getFragmentManager().beginTransaction()
            .add(R.id.settings_frame_layout, new TalkPlaybackSettingsFragment())
            .commitAllowingStateLoss();

    // Once true, the premium check is skipped on later runs through this code.
    if (!adsRemoved) {
      adsRemoved = AppPrefs.isPremium(this);
    }

    if (!adsRemoved) {
      loadPopupAd();
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.menu_settings, menu);

    MenuItem item = menu.findItem(R.id.light_house);

    try {
      if (item != null) {
        // If the icon is not an AnimationDrawable, the cast throws into the catch below and the
        // menu is still built. setOneShot(false) makes the animation loop.
        lighthouseAnimation = (AnimationDrawable) item.getIcon();
        lighthouseAnimation.setOneShot(false);
        // The animation starts 500 ms after the menu is created, and is skipped if it is already
        // running.
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            if (lighthouseAnimation != null && !lighthouseAnimation.isRunning()) {
              lighthouseAnimation.start();
            }
          }
        }, 500);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Hiding the item for premium users removes the only menu path to showPopupAd.
    if (AppPrefs.isPremium(this)) {
      if (item != null) {
        item.setVisible(false);
      }
    }

    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    String appPackageName = getPackageName();
    // The rate intent is built on every selection but used only by the rate action.
    Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
    switch (item.getItemId()) {
      case R.id.light_house:
        showPopupAd();
        break;
      case R.id.action_feedback:
        sendFeedbackEmail();
        break;
      case R.id.action_rate:
        startActivity(rateIntent);
        overridePendingTransition(R.anim.slide_in, R.anim.notrans_activity);
        Toast.makeText(this, getResources().getString(R.string.rate_content), Toast.LENGTH_LONG).show();
        // The stored rate click count goes up by one on each tap of the rate action.
        AppPrefs.setRatesClickCount(this, AppPrefs.getRatesClickCount(this) + 1);
        break;
      case android.R.id.home:
        onBackPressed();
        break;
      case R.id.privacy_policy:
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.example/policy"));
        startActivity(browserIntent);
        overridePendingTransition(R.anim.slide_in, R.anim.notrans_activity);
        break;
    }
    // Returns true for every item, including ones not listed above, so super.onOptionsItemSelected
    // is never reached.
    return true;
  }
}
