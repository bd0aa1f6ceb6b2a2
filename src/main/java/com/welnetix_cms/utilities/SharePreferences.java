/*
 * Wraps one private SharedPreferences file, opened through the application context, for string and
 * boolean values; every put commits synchronously, so the value is on disk when the call returns.
 * getInstance builds a new wrapper on each call, but all of them share that one file, where
 * AppConfig and NavigationSettings keep their keys.
 */
package com.welnetix_cms.utilities;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored values, in one preferences file.
 */
public class SharePreferences {

	private static final String PREFS_NAME = "welnetix_cms_preferences";

	private final SharedPreferences preferences;

	private SharePreferences(Context ctx) {
		preferences = ctx.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static SharePreferences getInstance(Context ctx) {
		return new SharePreferences(ctx);
	}

	public void putString(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	/** A missing key gives "". */
	public String getString(String key) {
		return preferences.getString(key, "");
	}

	public void putBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}

	/** A missing key gives false. */
	public boolean getBoolean(String key) {
		return preferences.getBoolean(key, false);
	}

	/** Removes every stored value. */
	public void clearSharePreferences(Context ctx) {
		// Clears the same file by name, so the stored configuration and every NavigationSettings
		// flag are removed with the rest.
		ctx.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().clear().commit();
	}
}
