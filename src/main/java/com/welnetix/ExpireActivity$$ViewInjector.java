/*
 * Binds ExpireActivity's two view fields from the layout root and clears them again.
 * ButterKnife.inject(this) in onCreate runs inject after the layout is set, and reset drops the
 * references.
 */
package com.welnetix;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.shopenning.preview.R;

public class ExpireActivity$$ViewInjector<T extends com.welnetix.ExpireActivity>
		implements ButterKnife.Injector<T> {

	@Override
	public void inject(ButterKnife.Finder finder, final T target, Object source) {
		// findRequiredView throws if the layout lacks this id, and castView throws if the view is
		// not an ImageView. The quoted field name goes into either error message.
		target.relativeBg = (ImageView) finder
				.castView(
						(View) finder.findRequiredView(source, R.id.relative_bg,
								"field 'relativeBg'"), R.id.relative_bg,
						"field 'relativeBg'");
		target.btOk = (ImageButton) finder.castView(
				(View) finder.findRequiredView(source, R.id.bt_ok, "field 'btOk'"),
				R.id.bt_ok, "field 'btOk'");
	}

	@Override
	public void reset(T target) {
		target.relativeBg = null;
		target.btOk = null;
	}
}
