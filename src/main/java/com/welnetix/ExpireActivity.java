/*
 * Shows an expiry screen. onCreate sets the layout, binds the views, records the screen size,
 * picks a background and wires an OK button that only shows a short toast. The back key finishes
 * the screen.
 */
package com.welnetix;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.shopenning.preview.R;

import library.com.core23library.display.ScreenSize;

public class ExpireActivity extends AppCompatActivity {


	@InjectView(R.id.relative_bg)
	ImageView relativeBg;
	@InjectView(R.id.bt_ok)
	ImageButton btOk;

	private void initViews() {
		setupOkButton();
	}

	private void updateBackground() {
		// Devices with a hardware menu key get bg_client, and all others get intro_bg_with_menu.
		if (ViewConfiguration.get(this).hasPermanentMenuKey()) {
			relativeBg.setBackgroundResource(R.drawable.bg_client);
		} else {
			relativeBg.setBackgroundResource(R.drawable.intro_bg_with_menu);
		}
	}

	private void setupOkButton() {
		btOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(ExpireActivity.this, "Expires", Toast.LENGTH_SHORT).show();
			}

		});
	}

	/**
	 * Copies the display's pixel size into the static ScreenSize fields, which other code can read
	 * once this has run. Each call overwrites the previous values.
	 */
	public void storeScreenMetrics() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		ScreenSize.screenHeight = metrics.heightPixels;
		ScreenSize.screenWidth = metrics.widthPixels;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expires);
		// Must follow setContentView, since binding looks the views up in the layout just set.
		// updateBackground and initViews then rely on the bound fields.
		ButterKnife.inject(this);

		storeScreenMetrics();
		updateBackground();
		initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, and every key, back included, is still passed on to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}

		return super.onKeyDown(keyCode, event);
	}
}
