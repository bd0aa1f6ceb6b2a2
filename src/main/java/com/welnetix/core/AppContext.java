/*
 * Lazily created singleton that keeps the context init sets, for code without one.
 */
package com.welnetix.core;

import android.content.Context;

/**
 * Holds the application context for code that has no context of its own.
 */
public class AppContext {

	private static AppContext instance;

	private Context context;

	public static synchronized AppContext getInstance() {
		if (instance == null) {
			instance = new AppContext();
		}
		return instance;
	}

	public void init(Context ctx) {
		// Stores ctx's application context, not ctx itself, so an Activity passed in is not held.
		context = ctx.getApplicationContext();
	}

	public Context getContext() {
		return context;
	}
}
