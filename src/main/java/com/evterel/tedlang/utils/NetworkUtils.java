/*
 * Answers two connectivity questions through the system ConnectivityManager: whether any network
 * is connected, and whether the active one is unmetered.
 */
package com.evterel.tedlang.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null info, which counts as not connected.
        return info != null && info.isConnected();
    }

    /** True on a network that is not charged by the byte, such as Wi-Fi. */
    public static boolean isUnmeteredNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return !cm.isActiveNetworkMetered();
    }
}
