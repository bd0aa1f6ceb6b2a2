/*
 * Records the device's language code as Locale.getDefault().getLanguage() gives it, for example
 * "en", through CMSManager. CMSManager hands it back from getLanguageDevice.
 */
package com.welnetix.utilities;

import android.content.Context;

import com.welnetix_cms.CMSManager;

import java.util.Locale;

/**
 * The language the application's requests use.
 */
public class LanguageHelper {

    /**
     * Stores the device's own language as the language to use.
     */
    public static void setDefaultLanguage(Context ctx) {
        CMSManager.getInstance().setLanguageDevice(ctx, Locale.getDefault().getLanguage());
    }
}
