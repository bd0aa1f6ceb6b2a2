/*
 * Binds IntroActivity's relativeBg to its ImageView from the layout, throwing if the id is absent
 * or the view has another type, and nulls it again in reset.
 */
package com.welnetix;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.shopenning.preview.R;

public class IntroActivity$$ViewInjector<T extends com.welnetix.IntroActivity>
		implements ButterKnife.Injector<T> {

	@Override
	public void inject(ButterKnife.Finder finder, final T target, Object source) {
		target.relativeBg = (ImageView) finder
				.castView(
						(View) finder.findRequiredView(source,
								R.id.relative_bg, "field 'relativeBg'"),
						R.id.relative_bg, "field 'relativeBg'");
	}

	@Override
	public void reset(T target) {
		target.relativeBg = null;
	}
}
