/*
 * A page that implements this reports through canGoBack whether it has history of its own and
 * steps back through goBack.
 */
package com.welnetix.structure.base.back;

/**
 * A page that has its own back history (e.g. a WebView) and takes Back before its host.
 */
public interface BackHandler {

    boolean canGoBack();

    void goBack();
}
