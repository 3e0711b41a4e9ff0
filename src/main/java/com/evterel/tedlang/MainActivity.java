package com.evterel.tedlang;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.evterel.tedlang.base.BaseActivity;
import com.evterel.tedlang.learningenglish.R;
import com.evterel.tedlang.ui.activity.SettingReminder;
import com.evterel.tedlang.ui.activity.SettingsActivity;
import com.evterel.tedlang.ui.dialog.RateDialog;

/**
 * The launcher. n is true while it exists, so a screen opened from a notification knows whether
 * Back has somewhere to go.
 */
public class MainActivity extends BaseActivity {

    public static boolean n = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        n = true;
    }

    @Override
    public void bindViews() {
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        n = false;
    }

    @Override
    public void onBackPressed() {
        new RateDialog(this, R.style.v7_alert_dialog_theme);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                return true;
            case R.id.action_reminder:
                startActivity(new Intent(this, SettingReminder.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
