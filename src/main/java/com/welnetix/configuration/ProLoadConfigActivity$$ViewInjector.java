/*
 * Binds the pro loading screen's views after the base binder has bound the progress bar and
 * description text. It binds three layout containers with findRequiredView, so a missing id fails,
 * and the tip image with findOptionalView, so the layout may leave out random_tips. reset clears
 * the base fields through super and then these four.
 */
package com.welnetix.configuration;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.shopenning.preview.R;

/**
 * Generated class from Butter Knife. Do not modify!
 */
public class ProLoadConfigActivity$$ViewInjector<T extends com.welnetix.configuration.ProLoadConfigActivity> extends com.welnetix.configuration.LoadConfigActivity$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.relative_description_progress, "field 'relativeDescriptionProgress'");
    target.relativeDescriptionProgress = finder.castView(view, R.id.relative_description_progress, "field 'relativeDescriptionProgress'");
    view = finder.findRequiredView(source, R.id.relative_progress, "field 'relativeProgress'");
    target.relativeProgress = finder.castView(view, R.id.relative_progress, "field 'relativeProgress'");
    view = finder.findRequiredView(source, R.id.relative_bg, "field 'relativeBg'");
    target.relativeBg = finder.castView(view, R.id.relative_bg, "field 'relativeBg'");
    // Optional lookup: no error is raised when random_tips is absent from the layout.
    view = finder.findOptionalView(source, R.id.random_tips, null);
    target.randomTips = finder.castView(view, R.id.random_tips, "field 'randomTips'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.relativeDescriptionProgress = null;
    target.relativeProgress = null;
    target.relativeBg = null;
    target.randomTips = null;
  }
}
