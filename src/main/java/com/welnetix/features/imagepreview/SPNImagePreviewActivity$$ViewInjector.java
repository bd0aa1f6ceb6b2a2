/*
 * Binds the four views of the single-image preview screen to the activity's annotated fields by
 * resource id, and clears them again. inject looks up each view with findRequiredView, which fails
 * with the quoted field name when the id is absent, then casts it to the field's type. reset sets
 * every field back to null.
 */
package com.welnetix.features.imagepreview;

import android.view.View;

import butterknife.ButterKnife;

import com.shopenning.preview.R;

// Generated code from Butter Knife. Do not modify!
public class SPNImagePreviewActivity$$ViewInjector<T extends com.welnetix.features.imagepreview.SPNImagePreviewActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sample_scale_image, "field 'sampleScaleImage'");
    target.sampleScaleImage = finder.castView(view, R.id.sample_scale_image, "field 'sampleScaleImage'");
    view = finder.findRequiredView(source, R.id.image_preview_progressbar, "field 'imagePreviewProgressbar'");
    target.imagePreviewProgressbar = finder.castView(view, R.id.image_preview_progressbar, "field 'imagePreviewProgressbar'");
    view = finder.findRequiredView(source, R.id.title_preview_text, "field 'textTitle'");
    target.textTitle = finder.castView(view, R.id.title_preview_text, "field 'textTitle'");
    view = finder.findRequiredView(source, R.id.save_image, "field 'saveImage'");
    target.saveImage = finder.castView(view, R.id.save_image, "field 'saveImage'");
  }

  /**
   * After reset, the activity's load listener finds its views null and skips the display update.
   */
  @Override public void reset(T target) {
    target.sampleScaleImage = null;
    target.imagePreviewProgressbar = null;
    target.textTitle = null;
    target.saveImage = null;
  }
}
