/*
 * Binds the eight view fields of the login screen from its layout and nulls them again in reset.
 * Each lookup throws if the id is absent or the view is not of the field's type, naming the field
 * in the error. ButterKnife.inject in LoginActivity.onCreate runs inject right after
 * setContentView.
 */
package com.welnetix;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.shopenning.preview.R;

public class LoginActivity$$ViewInjector<T extends com.welnetix.LoginActivity>
		implements ButterKnife.Injector<T> {

	@Override
	public void inject(ButterKnife.Finder finder, final T target, Object source) {
		// Each cast here must match the field's declared type in LoginActivity. Changing one
		// without the other either fails to compile or makes castView throw at runtime.
		target.logoImg = (ImageView) finder
				.castView(
						(View) finder.findRequiredView(source, R.id.logo_img,
								"field 'logoImg'"), R.id.logo_img, "field 'logoImg'");
		// Uses an id from com.welnetix_cms.R, so activity_login must contain a view with that id. This
		// works only when both resource classes resolve to the same id.
		target.title = (TextView) finder.castView(
				(View) finder.findRequiredView(source, com.welnetix_cms.R.id.title, "field 'title'"),
				com.welnetix_cms.R.id.title, "field 'title'");
		target.loginEmailValue = (EditText) finder
				.castView(
						(View) finder.findRequiredView(source, R.id.login_email_value,
								"field 'loginEmailValue'"), R.id.login_email_value,
						"field 'loginEmailValue'");
		target.loginPasswordValue = (EditText) finder.castView(
				(View) finder.findRequiredView(source, R.id.login_password_value,
						"field 'loginPasswordValue'"), R.id.login_password_value,
				"field 'loginPasswordValue'");
		target.loginButton = (ImageButton) finder.castView(
				(View) finder.findRequiredView(source, R.id.login_button,
						"field 'loginButton'"), R.id.login_button, "field 'loginButton'");
		target.forgetButton = (ImageButton) finder.castView(
				(View) finder.findRequiredView(source, R.id.forget_button,
						"field 'forgetButton'"), R.id.forget_button, "field 'forgetButton'");
		target.faq = (ImageView) finder.castView(
				(View) finder.findRequiredView(source, R.id.faq, "field 'faq'"),
				R.id.faq, "field 'faq'");
		target.about = (ImageView) finder.castView(
				(View) finder.findRequiredView(source, R.id.about, "field 'about'"),
				R.id.about, "field 'about'");
	}

	/**
	 * Sets every bound field back to null. After this, any use of them in LoginActivity throws a
	 * NullPointerException.
	 */
	@Override
	public void reset(T target) {
		target.logoImg = null;
		target.title = null;
		target.loginEmailValue = null;
		target.loginPasswordValue = null;
		target.loginButton = null;
		target.forgetButton = null;
		target.faq = null;
		target.about = null;
	}
}
