/*
 * One atom of a product reply: an id, prices and inventory all as strings, the currency's short
 * form under format, and the list of variant ids it combines.
 */
package com.welnetix_cms.model.product;

import java.util.List;

/**
 * One buyable combination of a product's variants, with its prices and stock.
 */
public class AtomModel {
    private String id;
    /**
     * Kept as text; PriceFormatter takes a double, so these must be parsed before they can go
     * through it.
     */
    private String price;
    private String price_retail;
    private String inventory;
    private Format format;
    private List<Variant> variant;

    public String getId() {
        return id;
    }

    public String getPrice() {
        return price;
    }

    public String getPrice_retail() {
        return price_retail;
    }

    public String getInventory() {
        return inventory;
    }

    public Format getFormat() {
        return format;
    }

    public List<Variant> getVariant() {
        return variant;
    }

    public static class Format {
        private String currency_short;

        public String getCurrencyShort() {
            return currency_short;
        }
    }

    /**
     * Holds only a variant id, with no name.
     */
    public static class Variant {
        private String variant_id;

        public String getVariant_id() {
            return variant_id;
        }
    }
}
