/*
 * Keeps a logged-out flag in SharePreferences under the application context. setLoggedIn stores
 * its negation and isLoggedIn negates it back, so setLoggedIn(false) stores true and isLoggedIn
 * then returns false.
 */
package com.welnetix.utilities;

import com.welnetix.core.AppContext;
import com.welnetix_cms.utilities.SharePreferences;

/**
 * The member's logged-in state, read by CMSManager.isLogin. Stored as "logged out", so a
 * session stored by a login counts until it is marked logged out.
 */
public class SessionHelper {

	private static final String LOGGED_OUT_KEY = "member_logged_out";

	public static void setLoggedIn(boolean loggedIn) {
		SharePreferences.getInstance(AppContext.getInstance().getContext()).putBoolean(LOGGED_OUT_KEY, !loggedIn);
	}

	public static boolean isLoggedIn() {
		return !SharePreferences.getInstance(AppContext.getInstance().getContext()).getBoolean(LOGGED_OUT_KEY);
	}
}
