/*
 * Login screen. onCreate binds the views, sets the CMS URL prefix, wires the buttons and starts
 * token registration when Play services are usable. The login button checks both fields and calls
 * doLogin, which builds the URL from the email and attaches the password. A reply with error_code
 * "0" saves the session code and moves on to ShowMenuActivity or MainProActivity. The forget
 * button asks for an email in a dialog, and sendForgotPassword shows the server's answer in
 * another dialog; both requests are network-only FeedRequests queued through LogoutHelper.
 */
package com.welnetix;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.netlib.core.manager.LogoutHelper;
import com.netlib.core.request.BaseRequest;
import com.netlib.core.request.FeedCallback;
import com.netlib.core.request.FeedRequest;
import com.shopenning.preview.R;
import com.welnetix.faq.FaQsActivity;
import com.welnetix.features.gcm.regis.RegisTokenToSPNIntentService;
import com.welnetix.information.InformationActivity;
import com.welnetix.session.SessionManager;
import com.welnetix.structure.MainProActivity;
import com.welnetix.structure.UrlBuilder;
import com.welnetix.utilities.SessionHelper;
import com.welnetix_cms.CMSManager;
import com.welnetix_config.NavigationSettings;

import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

	@InjectView(R.id.logo_img)
	ImageView logoImg;

	@InjectView(com.welnetix_cms.R.id.title)
	TextView title;
	@InjectView(R.id.login_email_value)
	EditText loginEmailValue;
	@InjectView(R.id.login_password_value)
	EditText loginPasswordValue;

	@InjectView(R.id.login_button)
	ImageButton loginButton;

	@InjectView(R.id.forget_button)
	ImageButton forgetButton;

	@InjectView(R.id.faq)
	ImageView faq;

	@InjectView(R.id.about)
	ImageView about;

	/**
	 * Returns true only when Play services report SUCCESS. A problem the user can fix shows the
	 * library's error dialog, with 9000 as its request code, and keeps the activity open. Any
	 * other problem finishes the activity. Either failure returns false, so the registration
	 * service is not started.
	 */
	private boolean checkPlayServices() {
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		if (resultCode != ConnectionResult.SUCCESS) {

			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode, this, 9000).show();
			} else {

				finish();
			}
			return false;
		}
		return true;
	}

	private void setupLoginButton() {

		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Either field being empty shows the toast and skips doLogin. Text is taken as
				// typed, without trimming, so a field holding only spaces passes.
				if (TextUtils.isEmpty(loginEmailValue.getText().toString())
						|| TextUtils.isEmpty(loginPasswordValue.getText()
								.toString())
						|| (loginEmailValue.getText().length() < 1)
						|| (loginPasswordValue.getText().length() < 1)) {

					Toast.makeText(
							LoginActivity.this,
							getString(R.string.require_login_alert_message),
							Toast.LENGTH_LONG).show();

				} else {
					doLogin();
				}
			}

		});
	}

	private void setupForgetButton() {

		forgetButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder alert = new AlertDialog.Builder(LoginActivity.this);

				alert.setTitle("Forget password");
				alert.setMessage("Please enter your email.");

				// A new field is made each time the dialog opens, and the OK handler reads this
				// instance. It is final so the anonymous listener can capture it.
				final EditText emailField = new EditText(LoginActivity.this);
				emailField.setHint("Email");
				emailField.setTag("pro_forgot_email");
				alert.setView(emailField);

				alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// The text is passed on as typed, even when empty.
						final String email = emailField.getEditableText().toString();
						sendForgotPassword(email);
					}
				});

				alert.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int whichButton) {

						dialog.cancel();
					}
				});

				alert.show();
			}

		});
	}

	/**
	 * Queues a network-only request for the URL that UrlBuilder builds from the email. The failure
	 * and error callbacks do nothing, so no message appears in those cases. On success, error_code
	 * "0" shows a fixed confirmation dialog, and any other code shows the server's error_msg. A
	 * reply that is not JSON or lacks those keys only prints a stack trace.
	 */
	public void sendForgotPassword(String email) {
		String forgetUrl = UrlBuilder.getForgotPasswordUrl(this, email);
		FeedCallback callback = new FeedCallback() {

			@Override
			public void onRequestFailed(BaseRequest request, int status, Exception e) {

			}

			@Override
			public void onError(int state, BaseRequest request, Exception e) {

			}

			@Override
			public void onSuccess(int state, BaseRequest request, String feed) {

				Log.d("SendRequestForgetFeed", feed);

				JSONObject jsonResponse;
				try {
					jsonResponse = new JSONObject(feed);

					// getString turns an integer 0 into "0", so a numeric code also counts as
					// success.
					if (jsonResponse.getString("error_code").equals("0")) {
						AlertDialog.Builder alert = new AlertDialog.Builder(LoginActivity.this);

						alert.setTitle("Forget password");
						alert.setMessage("Your new password will send to your email.");

						alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								dialog.cancel();
							}
						});
						alert.show();

					} else {

						AlertDialog.Builder alert = new AlertDialog.Builder(LoginActivity.this);

						alert.setTitle("Forget password");
						alert.setMessage(jsonResponse.getString("error_msg"));

						alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								dialog.cancel();
							}
						});
						alert.show();

					}

				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		};

		FeedRequest request = new FeedRequest(forgetUrl, callback);
		request.setCachePolicy(BaseRequest.CachePolicy.NETWORK_ONLY);
		request.setTag("none");
		request.setPriority(0);
		// Queued with priority 0, against 50 for the login request, and keyed by the application
		// context's class.
		LogoutHelper.getInstance(getApplicationContext()).addRequest(getApplicationContext().getClass(), request);

	}

	/**
	 * Shows a progress dialog, builds the login URL from the typed email and queues a network-only
	 * request with the password attached. The dialog is not cancelable, so it stays up until a
	 * callback runs.
	 */
	public void doLogin() {
		// Every outcome of the request dismisses this dialog.
		final ProgressDialog progressDialog = ProgressDialog.show(LoginActivity.this,
				getResources().getString(R.string.app_name), "กรุณารอสักครู่", true);

		String loginUrl = UrlBuilder.getLoginUrl(getApplicationContext(), loginEmailValue
				.getText().toString());

		FeedCallback callback = new FeedCallback() {

			@Override
			public void onRequestFailed(BaseRequest request, int status, Exception e) {
				progressDialog.dismiss();
			}

			@Override
			public void onError(int state, BaseRequest request, Exception e) {

				// A server error clears the logged-in flag. A request failure, handled above,
				// leaves the flag as it was.
				SessionHelper.setLoggedIn(false);
				progressDialog.dismiss();
			}

			@Override
			public void onSuccess(int state, BaseRequest request, String feed) {

				progressDialog.dismiss();

				JSONObject jsonResponse;
				try {
					jsonResponse = new JSONObject(feed);

					// Only error_code "0" saves the session and leaves this screen. Any other code
					// shows error_msg as a short toast and stays here.
					if (jsonResponse.getString("error_code").equals("0")) {
						JSONObject jsonResults = jsonResponse.getJSONObject("results");
						// The session code from results is saved before either navigation, so
						// SessionManager already holds it when the next screen starts.
						SessionManager.getInstance().saveSession(LoginActivity.this, jsonResults.getString("code"));

						// ShowMenuActivity calls setNextMenu(true) when its next button is tapped,
						// and this check reads that state to pick the next screen.
						if (SessionManager.getInstance().isNextMenu(LoginActivity.this)) {
							Intent intent = new Intent(LoginActivity.this, MainProActivity.class);
							startActivity(intent);

							finish();

						} else {
							// Menu not shown yet: show it before the main screen
							Intent intent = new Intent(LoginActivity.this, ShowMenuActivity.class);
							startActivity(intent);

							finish();
						}

					} else {
						Toast.makeText(getApplicationContext(),
								jsonResponse.getString("error_msg"), Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e1) {
					// A reply that fails to parse is only logged. The dialog was already
					// dismissed, so the screen stays usable.
					e1.printStackTrace();
				}
			}
		};

		FeedRequest request = new FeedRequest(loginUrl, callback);
		// The password is sent in the POST body, never in the URL.
		request.setParams(Collections.singletonMap("password", loginPasswordValue.getText().toString()));
		request.setCachePolicy(BaseRequest.CachePolicy.NETWORK_ONLY);
		request.setTag("none");
		request.setPriority(50);
		LogoutHelper.getInstance(getApplicationContext()).addRequest(getApplicationContext().getClass(), request);
	}

	@Override
	public void onClick(View v) {
		// The login and forget buttons have their own listeners, so only faq and about are routed
		// here. Any other view is ignored.
		if (v.equals(faq)) {
			startActivity(new Intent(this, FaQsActivity.class));
		} else if (v.equals(about)) {
			startActivity(new Intent(this, InformationActivity.class));
		}

	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, or Android throws. Asking for no title removes the
		// title bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		// Resizes the window for the soft keyboard and keeps the keyboard hidden when the screen
		// opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Comes after setContentView so the views exist. Every listener set below uses the bound
		// fields and would hit null if this line moved after them.
		ButterKnife.inject(this);

		// Sets the CMS URL prefix from the prefix_url string before any button can send a request.
		CMSManager.getInstance().setPrefixUrl(getApplicationContext(),
				getResources().getString(R.string.prefix_url));
		setupLoginButton();
		setupForgetButton();

		faq.setOnClickListener(this);
		about.setOnClickListener(this);

		NavigationSettings.getInstance().applyWindowMode(this, true);

		// Start IntentService to register this application with GCM.
		if (checkPlayServices()) {

			Intent intent = new Intent(this, RegisTokenToSPNIntentService.class);
			startService(intent);
		}

	}

}
