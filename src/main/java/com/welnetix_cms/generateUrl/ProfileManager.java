/*
 * Builds form-encoded request bodies. Each value is encoded with URLEncoder in UTF-8, and the
 * values are joined as key=value pairs that always start with the stored key API.
 */
package com.welnetix_cms.generateUrl;

import android.content.Context;

import com.welnetix_cms.CMSManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds the member profiles sent to the server: url-encoded values under the application's key.
 */
public class ProfileManager {

    /**
     * The login payload for the code of a sign-up verify link.
     */
    public static String getProfileFromCode(Context context, String code) {
        return "key=" + encode(CMSManager.getInstance().getKeyAPI(context)) + "&code=" + encode(code);
    }

    /**
     * The login payload for a member's email and password.
     */
    public static String getProfile(Context context, String email, String password) {
        return "key=" + encode(CMSManager.getInstance().getKeyAPI(context)) + "&email=" + encode(email)
                + "&password=" + encode(password);
    }

    /**
     * The sign-up payload of a new member.
     */
    public static String getSignUpProfile(Context context, String name, String email, String password) {
        // The sign-up body is the login body with the name appended, so all three bodies carry the
        // key field first.
        return getProfile(context, email, password) + "&name=" + encode(name);
    }

    private static String encode(String value) {
        try {
            // Encodes a space as + and @ as %40, so the email "a b@x" becomes "a+b%40x". Every
            // Java platform must support UTF-8, so the checked exception is not expected and is
            // rethrown unchecked.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
