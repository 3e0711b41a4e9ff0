/*
 * Reports whether one of two fixed package names appears in the device's installed-package list,
 * through a lazily created singleton. Each check walks the whole list from PackageManager. The
 * GET_UNINSTALLED_PACKAGES flag also includes packages that were uninstalled with their data kept.
 * If anything is thrown, the check logs it and answers false.
 */
package com.evterel.tedlang.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.List;

@SuppressLint("NewApi")
public class AppInstalledChecker {
	private static AppInstalledChecker instance = null;
	
	private AppInstalledChecker() {
		
	}
	
	public static AppInstalledChecker getInstance() {
		// Creation is locked on the class object, so concurrent first calls create only one
		// instance.
		synchronized (AppInstalledChecker.class) {
			if (instance == null) {
				instance = new AppInstalledChecker();
			}
		}
		return instance;
	}
	
	public boolean isGmailInstalled(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			List<PackageInfo> installedPackages = pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
			if (installedPackages != null && installedPackages.size() > 0) {
				for (PackageInfo info : installedPackages) {
					// The match is exact and case-sensitive, and empty package names are skipped
					// before comparing.
					if (!TextUtils.isEmpty(info.packageName) && info.packageName.equals("com.google.android.gm")) {
						return true;
					}
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		} catch(Error e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * Does the same scan as isGmailInstalled, with a different package name.
	 */
	public boolean isEmailAppInstalled(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			List<PackageInfo> installedPackages = pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
			if (installedPackages != null && installedPackages.size() > 0) {
				for (PackageInfo info : installedPackages) {
					if (!TextUtils.isEmpty(info.packageName) && info.packageName.equals("com.android.email")) {
						return true;
					}
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		} catch(Error e) {
			e.printStackTrace();
		} 
		
		return false;
	}
}
