/*
 * Gives every screen one build order inside onCreate, so subclasses supply the layout, view
 * lookups and data loading without calling these steps themselves.
 */
package com.evterel.tedlang.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Builds a screen in a fixed order: content view from getLayoutId, bindViews, initData,
 * setupToolbar (after initData, so it can use the loaded data) and onLoadComplete. The action bar
 * is the theme's, returned by getSupportActionBar().
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Must follow setContentView, since the views are looked up in the layout just set.
        bindViews();
        initData();
        setupToolbar();
        onLoadComplete();
    }

    public abstract int getLayoutId();

    public abstract void bindViews();

    public abstract void initData();

    public void setupToolbar() {
    }

    public void onLoadComplete() {
    }
}
