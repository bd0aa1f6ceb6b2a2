/*
 * Binds three views of a HighLightViewHolder from its item view and clears them again. inject
 * looks up each required view by id on the source, casts it to the field's type and stores it in
 * the target. reset nulls the same three fields so the holder drops its view references.
 */
package com.welnetix.features.highlight.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.shopenning.preview.R;

public class HighLightViewHolder$$ViewInjector<T extends HighLightViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.highlight_title_text, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.highlight_title_text, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.highlight_img, "field 'mImg'");
    target.mImg = finder.castView(view, R.id.highlight_img, "field 'mImg'");
    view = finder.findRequiredView(source, R.id.highlight_frame_item, "field 'mFrameItem'");
    target.mFrameItem = finder.castView(view, R.id.highlight_frame_item, "field 'mFrameItem'");
  }

  @Override public void reset(T target) {
    target.mTitle = null;
    target.mImg = null;
    target.mFrameItem = null;
  }
}
