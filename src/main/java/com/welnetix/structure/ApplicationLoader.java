/*
 * Fetches the application key list for the current session and hands the result to one listener.
 * loadApplications shows a blocking progress dialog and queues a feed request. Every callback
 * dismisses the dialog. On success the JSON is checked for error_code 2013, which opens a warning
 * dialog that clears the session and returns to login. Any other code parses results.app_key_list
 * with Gson and delivers the result to the activity listener or, if none was given, to the
 * fragment listener.
 */
package com.welnetix.structure;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.google.gson.reflect.TypeToken;
import com.netlib.core.manager.LogoutHelper;
import com.netlib.core.request.BaseRequest;
import com.netlib.core.request.FeedCallback;
import com.netlib.core.request.FeedRequest;
import com.shopenning.preview.R;
import com.welnetix.LoginActivity;
import com.welnetix.applications.AppInstance;
import com.welnetix.list.ApplicationListFragment;
import com.welnetix.list.model.ApplicationItem;
import com.welnetix.session.SessionManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationLoader {
    /**
     * Each constructor sets exactly one of these two listeners; the other stays null, and
     * onSuccess uses that to choose where the result goes.
     */
    private ApplicationListFragment.ResultListener fragmentListener;
    private MainProActivity.OnApplicationSelectedListener activityListener;
    /**
     * Overwritten on every successful load that is not a 2013 response; nothing else in this class
     * reads it.
     */
    private List<ApplicationItem> applicationKeys;

    public ApplicationLoader(ApplicationListFragment.ResultListener fragmentListener) {
        this.fragmentListener = fragmentListener;
    }

    public ApplicationLoader(MainProActivity.OnApplicationSelectedListener activityListener) {
        this.activityListener = activityListener;
    }

    public void loadApplications(final Activity activity) {
        // The dialog is indeterminate and the final true makes it cancelable; it is dismissed in
        // all three callbacks, so any outcome of the request closes it.
        final ProgressDialog progressDialog = ProgressDialog.show(activity, activity.getString(R.string.waiting_progress_dialog), "", true);
        String url = UrlBuilder.getKeyUrl(activity);
        FeedCallback listener = new FeedCallback() {
            @Override
            public void onError(int statusCode, BaseRequest request, Exception e) {
                progressDialog.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, BaseRequest request, String response) {
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws JSONException when error_code is absent, which jumps to the
                    // catch below, so neither listener is called for such a response.
                    if (jsonObject.getString("error_code").equalsIgnoreCase("2013")) {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                        dialog.setTitle("Warning");
                        // Not cancelable, so the user can leave only through OK, which logs out.
                        dialog.setMessage("Sorry, This account can login one device. \n Please Login again.").setCancelable(false).setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Clears the session before opening LoginActivity and
                                        // finishing, so the finished activity cannot be returned
                                        // to with a live session.
                                        SessionManager.getInstance().clearSession(activity);
                                        Intent intent = new Intent(activity, LoginActivity.class);
                                        activity.startActivity(intent);
                                        activity.finish();
                                    }
                                });
                        dialog.create().show();
                    } else {
                        JSONObject j_response = jsonObject.getJSONObject("results");
                        // The anonymous subclass keeps the generic List<ApplicationItem> type at
                        // runtime so Gson builds ApplicationItem elements.
                        TypeToken<List<ApplicationItem>> typeToken = new TypeToken<List<ApplicationItem>>() {
                        };
                        applicationKeys = AppInstance.getInstance()
                                .getDataManager().getGson().fromJson(j_response.getString("app_key_list"), typeToken.getType());

                        // With the fragment-listener constructor, activityListener is null and the
                        // fragment listener gets only the raw response; with the activity-listener
                        // constructor, both the raw response and the parsed list go to the
                        // activity.
                        if (activityListener == null) {
                            fragmentListener.onResult(response);
                        } else {
                            activityListener.onApplicationSelected(response, applicationKeys);
                        }
                    }
                } catch (JSONException e) {
                    // JSON failures are only printed; the dialog is already dismissed and no
                    // listener is told.
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestFailed(BaseRequest request, int statusCode, Exception e) {
                progressDialog.dismiss();
            }
        };

        FeedRequest request = new FeedRequest(url, listener);
        request.setCachePolicy(BaseRequest.CachePolicy.CACHE_WITH_BACKGROUND_NETWORK);
        request.setTag("none");
        request.setPriority(50);
        // The request is queued through LogoutHelper under the calling activity's class rather
        // than sent directly.
        LogoutHelper.getInstance(activity).addRequest(activity.getClass(), request);
    }
}
