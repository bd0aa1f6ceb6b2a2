/*
 * Keeps the image placeholder resource in one place, so changing it here changes every screen that
 * asks for it.
 */
package com.welnetix.utilities;

import com.shopenning.preview.R;

/**
 * Image helpers shared by the screens that load images.
 */
public class ImageUtils {

    /**
     * The drawable shown while an image loads or when it fails to load.
     */
    public static int getPlaceholder() {
        return R.drawable.image_placeholder;
    }
}
