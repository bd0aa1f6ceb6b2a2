/*
 * A fixed table, filled once when the class loads, that maps home widget item types to the key
 * prefixes for their detail pages.
 */
package com.welnetix.structure.navigation;

import java.util.HashMap;
import java.util.Map;

/**
 * Configuration key prefixes of the home widget item types: the page an item opens is configured
 * under "<prefix>.<applayout id>".
 */
public class WidgetTypeKeys {

    private static final Map<String, String> KEYS = new HashMap<>();

    static {
        KEYS.put("news", "news_detail");
        KEYS.put("promotion", "promotion_detail");
        KEYS.put("product", "product_detail");
        KEYS.put("coupon", "coupon_detail");
        KEYS.put("content", "content_detail");
    }

    /**
     * @return the key prefix of the item type; a type not listed is its own prefix
     */
    public static String getKey(String type) {
        // Types not in the table pass through unchanged: "news" gives "news_detail", while
        // "gallery" stays "gallery". A null type also returns null, since HashMap accepts a null
        // key.
        String key = KEYS.get(type);
        return key != null ? key : type;
    }
}
