/*
 * Binds the pager, save button and page-counter views of the multi-image preview screen to the
 * activity's annotated fields by resource id. inject fails through findRequiredView, naming the
 * field, when a view is missing, and reset nulls all three fields.
 */
package com.welnetix.features.imagepreview;

import android.view.View;

import butterknife.ButterKnife;

import com.shopenning.preview.R;

// Generated code from Butter Knife. Do not modify!
public class SPNImagePreviewPagerActivity$$ViewInjector<T extends com.welnetix.features.imagepreview.SPNImagePreviewPagerActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sample_preview_viewpager, "field 'mPagerView'");
    target.mPagerView = finder.castView(view, R.id.sample_preview_viewpager, "field 'mPagerView'");
    view = finder.findRequiredView(source, R.id.save_image, "field 'saveImage'");
    target.saveImage = finder.castView(view, R.id.save_image, "field 'saveImage'");
    view = finder.findRequiredView(source, R.id.image_number_picture, "field 'imageNumberPicture'");
    target.imageNumberPicture = finder.castView(view, R.id.image_number_picture, "field 'imageNumberPicture'");
  }

  @Override public void reset(T target) {
    target.mPagerView = null;
    target.saveImage = null;
    target.imageNumberPicture = null;
  }
}
