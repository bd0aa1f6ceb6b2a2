/*
 * Builds the CMS endpoint URLs for the key list, password reset and login, all starting from
 * CMSManager's prefix URL for the context. The key URL carries the stored session as its code
 * parameter. The reset and login URLs encode the email and the reseller_id string resource with
 * Uri.encode. getLoginUrl also stores its base and full URL in shared static fields.
 */
package com.welnetix.structure;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.shopenning.preview.R;
import com.welnetix.session.SessionManager;
import com.welnetix_cms.CMSManager;

public class UrlBuilder {

    /**
     * Static and overwritten by every getLoginUrl call, so they hold only the most recent login
     * call's values, shared across all callers.
     */
    static String loginBaseUrl = "";
    static String loginUrl = "";

    public static String getKeyUrl(Context context) {

        String url = String.format("%s/app/key/?code=%s",
                CMSManager.getInstance().getPrefixUrl(context), SessionManager.getInstance().getSession(context));

        Log.d("url", url);
        return url;
    }

    /**
     * Uri.encode escapes reserved characters, so a username of "a b@x" is sent as "a%20b%40x".
     */
    public static String getForgotPasswordUrl(Context context, String username) {

        String url = String.format(
                "%s/forgetpass/business/?email=%s&reseller_id=%s",
                CMSManager.getInstance().getPrefixUrl(context),
                Uri.encode(username), Uri.encode(context.getString(R.string.reseller_id)));

        return url;
    }

    public static String getLoginUrl(Context context, String email) {
        loginBaseUrl = String.format("%s%s", CMSManager.getInstance().getPrefixUrl(context), "/login/business/");
        // the password goes in the request's body (LoginActivity), never in the URL
        loginUrl = String.format(
                "%s?email=%s&reseller_id=%s",
                loginBaseUrl, Uri.encode(email),
                Uri.encode(context.getString(R.string.reseller_id)));
        // only the base is logged
        Log.d("url : ", loginBaseUrl);
        return loginUrl;
    }
}
