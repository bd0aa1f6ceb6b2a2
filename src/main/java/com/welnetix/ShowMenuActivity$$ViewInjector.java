/*
 * Binds ShowMenuActivity's two ImageView fields from its layout, throwing with the field name if
 * either id is missing or has another type. reset nulls both fields so the activity stops
 * referencing them.
 */
package com.welnetix;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.shopenning.preview.R;

public class ShowMenuActivity$$ViewInjector<T extends com.welnetix.ShowMenuActivity>
		implements ButterKnife.Injector<T> {

	@Override
	public void inject(ButterKnife.Finder finder, final T target, Object source) {
		target.imageShowMenu = (ImageView) finder
				.castView(
						(View) finder.findRequiredView(source,
								R.id.image_show_menu, "field 'imageShowMenu'"),
						R.id.image_show_menu, "field 'imageShowMenu'");
		target.next = (ImageView) finder.castView(
				(View) finder.findRequiredView(source, R.id.next, "field 'next'"),
				R.id.next, "field 'next'");
	}

	@Override
	public void reset(T target) {
		target.imageShowMenu = null;
		target.next = null;
	}
}
