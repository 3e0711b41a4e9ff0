/*
 * A single shared instance opens web addresses with an ACTION_VIEW intent, and the system picks
 * the app that handles them.
 */
package com.evterel.tedlang.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class UrlUtils {
    private static final UrlUtils instance = new UrlUtils();

    private UrlUtils() {
    }

    public static UrlUtils getInstance() {
        return instance;
    }

    /** Opens the address in the app that views it; the context need not be an activity. */
    public void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // This flag is needed when the context is not an activity, because starting an activity
        // from such a context without a new task fails.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
