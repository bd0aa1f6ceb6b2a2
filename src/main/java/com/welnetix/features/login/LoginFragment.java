/*
 * Login form that checks both fields are filled, builds a profile login url from the email and
 * password, and sends it through LoginHelper. On error code "0" it stores the returned session
 * code, the raw profile JSON, the user id and the email in CMSManager, marks the session logged in
 * and posts a LoginEvent with loggedIn set; other codes show the server's error. The sign-up and
 * back links post LoginEvents for the hosting activity to act on.
 */
package com.welnetix.features.login;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.netlib.core.request.BaseRequest;
import com.netlib.core.request.FeedCallback;
import com.shopenning.preview.R;
import com.welnetix.applications.AppInstance;
import com.welnetix.features.login.events.LoginEvent;
import com.welnetix.global_helper.LoginHelper;
import com.welnetix.utilities.SessionHelper;
import com.welnetix.utilities.model.ErrorModel;
import com.welnetix_cms.CMSManager;
import com.welnetix_cms.generateUrl.ProfileManager;
import com.welnetix_cms.model.login.LoginModel;

import de.greenrobot.event.EventBus;

/**
 * Member login page: email and password, a sign-up link and Back. It posts LoginEvents.
 */
public class LoginFragment extends Fragment {

    private EditText emailValue;
    private EditText passwordValue;

    public static LoginFragment newInstance(String pageId) {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putString("page_id", pageId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_member_login, container, false);
        emailValue = (EditText) view.findViewById(R.id.member_login_email);
        passwordValue = (EditText) view.findViewById(R.id.member_login_password);
        view.findViewById(R.id.member_login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty only tests for null or zero length, so a field of spaces
                // passes and the request is sent.
                if (TextUtils.isEmpty(emailValue.getText()) || TextUtils.isEmpty(passwordValue.getText())) {
                    Toast.makeText(getActivity(), R.string.member_fields_required, Toast.LENGTH_LONG).show();
                } else {
                    doLogin();
                }
            }
        });
        view.findViewById(R.id.member_login_signup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginEvent event = new LoginEvent();
                // Only signUpRequested is set; LoginActivity answers it by showing SignUpFragment.
                event.setSignUpRequested(true);
                EventBus.getDefault().post(event);
            }
        });
        view.findViewById(R.id.member_login_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginEvent event = new LoginEvent();
                // loginCancelled makes LoginActivity finish.
                event.setLoginCancelled(true);
                EventBus.getDefault().post(event);
            }
        });
        return view;
    }

    private void doLogin() {
        // The application context outlives the fragment, so toasts in the callbacks still work if
        // the fragment is gone by then.
        final Context context = getActivity().getApplicationContext();
        // Both fields are read now, so later edits do not change the request.
        final String profile = ProfileManager.getProfile(context, emailValue.getText().toString(),
                passwordValue.getText().toString());
        LoginHelper.requestLogin(context, new FeedCallback() {
            @Override
            public void onSuccess(int state, BaseRequest request, String status) {
                // The reply came after the fragment left its activity: nothing is stored and no
                // event is posted.
                if (getActivity() == null) {
                    return;
                }
                LoginModel loginModel = AppInstance.getInstance().getDataManager().getGson().fromJson(status, LoginModel.class);
                // "0" means success; any other code, or none, goes to the error branch.
                if ("0".equals(loginModel.getError_code())) {
                    // stored as the configuration loading stores a verify-link login
                    CMSManager.getInstance().setSessionCode(context, loginModel.getResults().code);
                    CMSManager.getInstance().setProfileJSON(context, status);
                    // All four values are written before the event is posted, so whatever reacts
                    // to it sees the stored session.
                    CMSManager.getInstance().setUserID(context, loginModel.getResults().getUser_id());
                    CMSManager.getInstance().setEmailProfile(context, loginModel.getResults().getEmail());
                    SessionHelper.setLoggedIn(true);
                    LoginEvent event = new LoginEvent();
                    event.setLoggedIn(true);
                    EventBus.getDefault().post(event);
                } else {
                    AppInstance.getInstance().getDataManager().getGson().fromJson(status, ErrorModel.class)
                            .showError(getActivity());
                }
            }

            @Override
            public void onError(int state, BaseRequest request, Exception e) {
                // Uses the saved application context, since getActivity may be null by now.
                Toast.makeText(context, R.string.member_connection_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRequestFailed(BaseRequest request, int state, Exception e) {
                // A failed request gets the same message as an error.
                Toast.makeText(context, R.string.member_connection_failed, Toast.LENGTH_SHORT).show();
            }
        }, profile, false, getClass(), 50, "none");
    }
}
