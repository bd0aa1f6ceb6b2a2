/*
 * Base adapter that keeps the image url passed to its constructor in the protected imageUrl field;
 * creating and binding rows stays abstract for subclasses.
 */
package com.welnetix.base.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * Base of the app's RecyclerView adapters. Keeps the image url the adapter was created with;
 * subclasses create and bind their own rows.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected String imageUrl;

    public BaseRecyclerAdapter(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
