/*
 * Splash screen. onCreate records the screen size, picks a background and then starts LoadTask.
 * LoadTask waits on a background thread, then on the UI thread opens the main screen if a session
 * exists or the login screen if not. The splash finishes itself after either choice, so back does
 * not return to it.
 */
package com.welnetix;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.shopenning.preview.R;
import com.welnetix.session.SessionManager;
import com.welnetix.structure.MainProActivity;

import library.com.core23library.display.ScreenSize;

public class IntroActivity extends AppCompatActivity {

	@InjectView(R.id.relative_bg)
	ImageView relativeBg;
	/**
	 * Splash wait in milliseconds. It is static, so a change applies to every LoadTask started
	 * afterwards.
	 */
	static int splashDelay = 1500;

	private class LoadTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			return waitSplash(params);
		}

		@Override
		protected void onPostExecute(Void nullValue) {
			openNextScreen(nullValue);
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			updateProgress(values);
		}

		protected Void waitSplash(Void... params) {
			try {
				// Runs from doInBackground, so the sleep blocks a worker thread, not the UI. An
				// interrupt ends the wait early, and the task still goes on to open the next
				// screen.
				Thread.sleep(splashDelay);
			} catch (InterruptedException e) { 
				e.printStackTrace();
			}
			return null;
		}

		protected void updateProgress(Void... values) {
		}

		protected void openNextScreen(Void nullValue) {
			// Runs from onPostExecute on the UI thread, where starting an activity is allowed.
			// Both branches finish the splash.
			if (SessionManager.getInstance().hasSession(getApplicationContext())) {
				Intent intent = new Intent(IntroActivity.this, MainProActivity.class);
				startActivity(intent);
				finish();
			} else {
				Intent intent = new Intent(IntroActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
			}

		}
	}

	private void updateBackground() {
		if (ViewConfiguration.get(this).hasPermanentMenuKey()) {
			relativeBg.setBackgroundResource(R.drawable.bg_client);
		} else {
			relativeBg.setBackgroundResource(R.drawable.intro_bg_with_menu);
		}
	}

	private void startLoadTask() {
		new LoadTask().execute();
	}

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
		setContentView(R.layout.activity_intro);
		ButterKnife.inject(this);

		storeScreenMetrics();
		updateBackground();
		// Comes last, so the views are bound and the background set before the wait begins.
		startLoadTask();
	}

}
