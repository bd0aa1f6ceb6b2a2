/*
 * IntentService that, for each intent on its worker thread, fetches the push token, puts it in a
 * parameter map with the session code and the platform, and queues a network-only request to the
 * register url through LogoutHelper. The reply is only logged; failures are logged and nothing is
 * retried.
 */
package com.welnetix.features.gcm.regis;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.netlib.core.manager.LogoutHelper;
import com.netlib.core.request.BaseRequest;
import com.netlib.core.request.FeedCallback;
import com.netlib.core.request.FeedRequest;
import com.pushservice.PushTokenSource;
import com.welnetix.session.SessionManager;
import com.welnetix_cms.CMSManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Gets this device's push token from the push service and registers it with the server,
 * together with the business session when there is one.
 */
public class RegisTokenToSPNIntentService extends IntentService {

	private static final String TAG = "RegisTokenToSPN";

	public RegisTokenToSPNIntentService() {
		// The name given to the superclass names the worker thread.
		super(TAG);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Blocking fetch: this runs on the service's worker thread.
		String token = PushTokenSource.getToken(this);

		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		// With no session, whatever getSession returns is still put under "code".
		params.put("code", SessionManager.getInstance().getSession(this));
		params.put("platform", "android");

		FeedRequest request = new FeedRequest(CMSManager.getInstance().getPrefixUrl(this) + "/push/register/",
				new FeedCallback() {
					@Override
					public void onSuccess(int state, BaseRequest request, String feed) {
						Log.d(TAG, feed);
					}

					@Override
					public void onError(int state, BaseRequest request, Exception e) {
						Log.e(TAG, "token not registered", e);
					}

					@Override
					public void onRequestFailed(BaseRequest request, int status, Exception e) {
						Log.e(TAG, "token not registered", e);
					}
				});
		request.setParams(params);
		// NETWORK_ONLY, so a cached reply never stands in for a real registration.
		request.setCachePolicy(BaseRequest.CachePolicy.NETWORK_ONLY);
		LogoutHelper.getInstance(getApplicationContext()).addRequest(getApplicationContext().getClass(), request);
	}
}
