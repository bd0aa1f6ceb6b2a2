/*
 * Holds the title text, image and frame of one highlight row in a RecyclerView. The constructor
 * has ButterKnife fill the three annotated fields from the item view, so the fields are set as
 * soon as the holder exists.
 */
package com.welnetix.features.highlight.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.shopenning.preview.R;

import library.com.core23library.utilities.TextViewPlus;

public class HighLightViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.highlight_title_text)
    public TextViewPlus mTitle;

    @InjectView(R.id.highlight_img)
    public ImageView mImg;


    @InjectView(R.id.highlight_frame_item)
    public FrameLayout mFrameItem;





    public HighLightViewHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }
}
