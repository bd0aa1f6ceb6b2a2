/*
 * Lazily created instance that stores each platform value under its own SharePreferences key.
 * Every accessor looks up the preferences for the context it is given, except getLanguageDevice,
 * which uses AppContext's context. Login state combines the stored session code with
 * SessionHelper's logged-out flag. The url builders read the prefix url, key API and session code
 * from here.
 */
package com.welnetix_cms;

import android.content.Context;

import com.welnetix.core.AppContext;
import com.welnetix.utilities.SessionHelper;
import com.welnetix_cms.utilities.SharePreferences;

/**
 * The platform values the app keeps (server prefix url, member session, keys), stored in
 * SharePreferences.
 */
public class CMSManager {

	/**
	 * Values are found only by these keys, so renaming one leaves anything already stored under
	 * the old key unread.
	 */
	private static final String PREFIX_URL = "cms_prefix_url";
	private static final String SESSION_CODE = "cms_session_code";
	private static final String PROFILE_JSON = "cms_profile_json";
	private static final String USER_ID = "cms_user_id";
	private static final String EMAIL_PROFILE = "cms_email_profile";
	private static final String KEY_API = "cms_key_api";
	private static final String QR_KEY_API = "cms_qr_key_api";
	private static final String GCM_EVENT_DETAIL = "cms_gcm_event_detail";
	private static final String LANGUAGE_DEVICE = "cms_language_device";

	private static CMSManager instance;

	public static synchronized CMSManager getInstance() {
		if (instance == null) {
			instance = new CMSManager();
		}
		return instance;
	}

	/**
	 * Looked up on every call rather than cached, so each method works with whatever context its
	 * caller passes.
	 */
	private SharePreferences prefs(Context ctx) {
		return SharePreferences.getInstance(ctx);
	}

	public void setPrefixUrl(Context ctx, String url) {
		prefs(ctx).putString(PREFIX_URL, url);
	}

	public String getPrefixUrl(Context ctx) {
		return prefs(ctx).getString(PREFIX_URL);
	}

	public void setSessionCode(Context ctx, String code) {
		prefs(ctx).putString(SESSION_CODE, code);
	}

	public String getSessionCode(Context ctx) {
		return prefs(ctx).getString(SESSION_CODE);
	}

	public void setProfileJSON(Context ctx, String json) {
		prefs(ctx).putString(PROFILE_JSON, json);
	}

	public void setUserID(Context ctx, String userId) {
		prefs(ctx).putString(USER_ID, userId);
	}

	public void setEmailProfile(Context ctx, String email) {
		prefs(ctx).putString(EMAIL_PROFILE, email);
	}

	public void setKeyAPI(Context ctx, String key) {
		prefs(ctx).putString(KEY_API, key);
	}

	public String getKeyAPI(Context ctx) {
		return prefs(ctx).getString(KEY_API);
	}

	public void setQRKeyAPI(Context ctx, String key) {
		prefs(ctx).putString(QR_KEY_API, key);
	}

	public void setGCM_EVENT_DETAIL(Context ctx, String detail) {
		prefs(ctx).putString(GCM_EVENT_DETAIL, detail);
	}

	public void setLanguageDevice(Context ctx, String language) {
		prefs(ctx).putString(LANGUAGE_DEVICE, language);
	}

	/** Takes no context: reads through the application context. */
	public String getLanguageDevice() {
		return prefs(AppContext.getInstance().getContext()).getString(LANGUAGE_DEVICE);
	}

	/** A member is logged in when a session code is stored and it was not marked logged out. */
	public boolean isLogin(Context ctx) {
		// Both conditions must hold: a stored session code is not enough once
		// SessionHelper.setLoggedIn(false) has run, and the flag alone says nothing without a
		// non-empty code.
		return getSessionCode(ctx).length() > 0 && SessionHelper.isLoggedIn();
	}
}
