/*
 * Builds the home widget and member card urls from the prefix url stored in CMSManager.
 */
package com.welnetix_cms.generateUrl;

import android.content.Context;
import android.net.Uri;

import com.welnetix_cms.CMSManager;

/**
 * Urls of the CMS server's home widget and member card routes.
 */
public class ListManager {

    /**
     * The home widgets of the application with the stored key API.
     */
    public static String getHomeWidgetsDetail(Context context) {
        return String.format("%s/widgets/home/?key=%s", CMSManager.getInstance().getPrefixUrl(context),
                Uri.encode(CMSManager.getInstance().getKeyAPI(context)));
    }

    /**
     * The member card route; the key API and the member's session code are posted to it.
     */
    public static String getMemberCardurl(Context context) {
        // Unlike getHomeWidgetsDetail, this url has no query string, so nothing about the member
        // appears in the url itself.
        return CMSManager.getInstance().getPrefixUrl(context) + "/member/card/";
    }
}
