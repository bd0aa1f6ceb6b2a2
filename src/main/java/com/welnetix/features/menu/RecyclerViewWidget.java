/*
 * A RecyclerView subclass that adds no behaviour. Its three constructors pass straight through to
 * RecyclerView's, including the (Context, AttributeSet) form that layout inflation calls when the
 * widget is declared in XML.
 */
package com.welnetix.features.menu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView used by the menu and list pages.
 */
public class RecyclerViewWidget extends RecyclerView {

    public RecyclerViewWidget(Context context) {
        super(context);
    }

    public RecyclerViewWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
