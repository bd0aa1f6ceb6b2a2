/*
 * Collects a name, email and password, refuses the submit while any of them is empty, and turns
 * the three values into a query string with ProfileManager. LoginHelper sends that string to the
 * sign-up route. A reply with error code "0" shows the server's message and posts a LoginEvent
 * with signedUp set. Any other code is parsed again as an ErrorModel, which shows the error.
 * Network failures only show a short toast.
 */
package com.welnetix.features.login.signup;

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
import com.welnetix.utilities.model.ErrorModel;
import com.welnetix_cms.generateUrl.ProfileManager;
import com.welnetix_cms.model.login.LoginModel;

import de.greenrobot.event.EventBus;

/**
 * Member sign-up page: name, email and password. The server registers the member and tells them
 * to verify; the page then posts a signed-up LoginEvent, which returns to the login page.
 */
public class SignUpFragment extends Fragment {

    private EditText nameValue;
    private EditText emailValue;
    private EditText passwordValue;

    /**
     * The page id goes under "page_id", the same key BaseActivity.addFragment writes, so the
     * argument survives when the fragment is later added there.
     */
    public static SignUpFragment newInstance(String pageId) {
        SignUpFragment fragment = new SignUpFragment();
        Bundle args = new Bundle();
        args.putString("page_id", pageId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_member_signup, container, false);
        nameValue = (EditText) view.findViewById(R.id.member_signup_name);
        emailValue = (EditText) view.findViewById(R.id.member_signup_email);
        passwordValue = (EditText) view.findViewById(R.id.member_signup_password);
        view.findViewById(R.id.member_signup_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty treats null and zero-length text as empty, but a field holding
                // only spaces passes and is sent.
                if (TextUtils.isEmpty(nameValue.getText()) || TextUtils.isEmpty(emailValue.getText())
                        || TextUtils.isEmpty(passwordValue.getText())) {
                    Toast.makeText(getActivity(), R.string.member_fields_required, Toast.LENGTH_LONG).show();
                } else {
                    doSignUp();
                }
            }
        });
        return view;
    }

    private void doSignUp() {
        // The application context outlives this fragment, so the callbacks below can still show
        // toasts after the page has gone.
        final Context context = getActivity().getApplicationContext();
        final String profile = ProfileManager.getSignUpProfile(context, nameValue.getText().toString(),
                emailValue.getText().toString(), passwordValue.getText().toString());
        // The request is registered under this fragment's class with priority 50 and tag "none".
        // Sign-up never uses the cached reply.
        LoginHelper.requestSignUp(context, new FeedCallback() {
            @Override
            public void onSuccess(int state, BaseRequest request, String status) {
                // The reply can arrive after the fragment has left its activity. In that case
                // nothing is shown, since showError in the other branch needs the activity.
                if (getActivity() == null) {
                    return;
                }
                LoginModel reply = AppInstance.getInstance().getDataManager().getGson().fromJson(status, LoginModel.class);
                // The reply is read twice from the same JSON: first as LoginModel to test the
                // code, then, when the code is not "0", as ErrorModel to show the failure.
                if ("0".equals(reply.getError_code())) {
                    // the server's message tells the member to open the verify link
                    Toast.makeText(context, reply.getError_msg(), Toast.LENGTH_LONG).show();
                    LoginEvent event = new LoginEvent();
                    event.setSignedUp(true);
                    EventBus.getDefault().post(event);
                } else {
                    AppInstance.getInstance().getDataManager().getGson().fromJson(status, ErrorModel.class)
                            .showError(getActivity());
                }
            }

            @Override
            public void onError(int state, BaseRequest request, Exception e) {
                Toast.makeText(context, R.string.member_connection_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRequestFailed(BaseRequest request, int state, Exception e) {
                Toast.makeText(context, R.string.member_connection_failed, Toast.LENGTH_SHORT).show();
            }
        }, profile, getClass(), 50, "none");
    }
}
