/*
 * Keeps the text, title and description colours as static state. setPageColor overwrites this
 * state from palette index 4, and the getters read it anywhere, so setPageColor must run before
 * pages read their colours. If reading the palette throws, the last values stay, which are black
 * and dark gray before any successful call.
 */
package com.welnetix.global_helper;

import android.graphics.Color;
import android.util.Log;

import com.welnetix_config.AppConfig;

/**
 * Text colours of the page being shown. Pages have no colours of their own: they take the
 * application's text colour (palette index 4), descriptions a lighter shade of it.
 */
public class ColorHelper {

    private static int textColor = Color.BLACK;
    private static int titleColor = Color.BLACK;
    private static int descriptionColor = Color.DKGRAY;

    public static void setPageColor(String pageId) {
        try {
            int color = AppConfig.getInstance().getColor(4);
            textColor = color;
            titleColor = color;
            // Keeps the RGB bits and replaces the alpha byte with 0xB3 (179 of 255). For example,
            // 0xFF336699 becomes 0xB3336699, the same hue drawn partly transparent.
            descriptionColor = (color & 0x00FFFFFF) | 0xB3000000;
        } catch (Exception e) {
            Log.e("ColorHelper", "no colours for page " + pageId + ": " + e);
        }
    }

    public static int getTextColor() {
        return textColor;
    }

    public static int getTitleColor() {
        return titleColor;
    }

    public static int getDescriptionColor() {
        return descriptionColor;
    }
}
