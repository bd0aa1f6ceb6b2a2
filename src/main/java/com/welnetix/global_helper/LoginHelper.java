/*
 * Builds the member login and sign-up URLs from the CMS prefix URL and a ready-made query string,
 * then hands them to RequestHelper's GET overload. Login lets the caller choose caching; sign-up
 * always goes to the network.
 */
package com.welnetix.global_helper;

import android.content.Context;

import com.netlib.core.request.FeedCallback;
import com.welnetix_cms.CMSManager;

/**
 * Sends a member profile (built by ProfileManager) to the CMS server's member routes.
 */
public class LoginHelper {

    /**
     * Member login with the profile; the reply is a login reply (LoginModel).
     */
    public static void requestLogin(Context context, FeedCallback callback, String profile, boolean cache,
                                    Class cls, int priority, String tag) {
        // The profile is appended unchanged after "?". For example, prefix P and profile a=1&b=2
        // give P/member/login/?a=1&b=2, so any encoding must already be in the profile.
        String url = CMSManager.getInstance().getPrefixUrl(context) + "/member/login/?" + profile;
        RequestHelper.execute(context, callback, url, cache, cls, priority, tag);
    }

    /**
     * Registers the profile as a new member; the reply's message tells them to verify.
     */
    public static void requestSignUp(Context context, FeedCallback callback, String profile,
                                     Class cls, int priority, String tag) {
        String url = CMSManager.getInstance().getPrefixUrl(context) + "/member/signup/?" + profile;
        // Caching is forced off so that every sign-up submission reaches the server and never gets
        // an earlier stored reply.
        RequestHelper.execute(context, callback, url, false, cls, priority, tag);
    }
}
