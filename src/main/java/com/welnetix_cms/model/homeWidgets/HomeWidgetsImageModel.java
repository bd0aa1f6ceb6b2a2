/*
 * Pairs an image url with a status flag that tells whether the url is its owner's own image.
 */
package com.welnetix_cms.model.homeWidgets;

/**
 * An image of a widget or item; status false means it has none of its own.
 */
public class HomeWidgetsImageModel {
    private boolean status;
    private String url;

    public boolean isStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }
}
