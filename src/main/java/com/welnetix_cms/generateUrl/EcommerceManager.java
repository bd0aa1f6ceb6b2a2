/*
 * Builds GET urls from the stored prefix url, percent-encoding each query value with Uri.encode;
 * the prefix url itself goes in unencoded.
 */
package com.welnetix_cms.generateUrl;

import android.content.Context;
import android.net.Uri;

import com.welnetix_cms.CMSManager;

/**
 * Urls of the CMS server's product and cart routes.
 */
public class EcommerceManager {

    /**
     * The product with the given id of the application with the stored key API.
     */
    public static String getProductDetail(Context context, String id) {
        // The key API and the id are encoded so that characters such as & or spaces cannot break
        // the query.
        return String.format("%s/product/detail/?key=%s&id=%s", CMSManager.getInstance().getPrefixUrl(context),
                Uri.encode(CMSManager.getInstance().getKeyAPI(context)), Uri.encode(id));
    }

    /**
     * Adds the quantity of the atom to the cart of the stored member session (update true sets
     * the quantity instead); the server answers with the cart.
     */
    public static String getMyCartChanges(Context context, String applayoutId, String atomId, int quantity,
                                          boolean update) {
        // The session code ties the change to the member. The quantity goes in as a plain integer
        // and update as "1" or "0"; for example, quantity 2 with update true ends in
        // "&quantity=2&update=1".
        return String.format("%s/cart/changes/?key=%s&code=%s&applayout_id=%s&atom_id=%s&quantity=%d&update=%s",
                CMSManager.getInstance().getPrefixUrl(context),
                Uri.encode(CMSManager.getInstance().getKeyAPI(context)),
                Uri.encode(CMSManager.getInstance().getSessionCode(context)),
                Uri.encode(applayoutId), Uri.encode(atomId), quantity, update ? "1" : "0");
    }
}
