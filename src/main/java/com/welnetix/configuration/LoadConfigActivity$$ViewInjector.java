/*
 * Binds a LoadConfigActivity's progress bar and description text to the views with the matching
 * layout ids, and clears both on reset. findRequiredView fails if either id is absent from the
 * source, and castView then puts each view into the target's field.
 */
package com.welnetix.configuration;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.shopenning.preview.R;

/**
 * Generated class from Butter Knife. Do not modify!
 */
public class LoadConfigActivity$$ViewInjector<T extends com.welnetix.configuration.LoadConfigActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loading_progress_bar, "field 'loadingProgressBar'");
    target.loadingProgressBar = finder.castView(view, R.id.loading_progress_bar, "field 'loadingProgressBar'");
    view = finder.findRequiredView(source, R.id.loading_descript_text, "field 'loadinDescriptText'");
    target.loadinDescriptText = finder.castView(view, R.id.loading_descript_text, "field 'loadinDescriptText'");
  }

  /**
   * Sets both fields to null so the target keeps no view references after unbinding.
   */
  @Override public void reset(T target) {
    target.loadingProgressBar = null;
    target.loadinDescriptText = null;
  }
}
