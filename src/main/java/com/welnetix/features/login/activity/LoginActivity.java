/*
 * Hosts the login flow in one container: onCreate places LoginFragment on first creation, and
 * onEvent reacts to LoginEvents posted by the fragments. It pushes SignUpFragment on the back
 * stack, pops back after sign-up, finishes on cancel, or starts the start page's screen and
 * finishes after login. The activity is registered on EventBus only between onStart and onStop.
 */
package com.welnetix.features.login.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.shopenning.preview.R;
import com.welnetix.configuration.LoadConfigActivity;
import com.welnetix.features.login.LoginFragment;
import com.welnetix.features.login.events.LoginEvent;
import com.welnetix.features.login.signup.SignUpFragment;
import com.welnetix_config.AppConfig;

import de.greenrobot.event.EventBus;

/**
 * Member login of the previewed application, started with "page_id" when there is no member
 * session. It shows the login page, switches to sign-up and back, and opens the application's main
 * screen once the member is logged in.
 */
public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_login);
        // Skipped on recreation, because the fragment manager restores the shown fragment itself
        // and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.member_login_container, LoginFragment.newInstance(getPageId()))
                    .commit();
        }
    }

    public String getPageId() {
        return getIntent().getStringExtra("page_id");
    }

    public void onEvent(LoginEvent event) {
        // Flags are checked independently, so an event setting several triggers each action in
        // this order.
        if (event.isSignUpRequested()) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.member_login_container, SignUpFragment.newInstance(getPageId()))
                    .addToBackStack(null)
                    .commit();
        }
        if (event.isSignedUp()) {
            // Returns to the LoginFragment that the sign-up transaction put on the back stack.
            getSupportFragmentManager().popBackStack();
        }
        if (event.isLoginCancelled()) {
            finish();
        }
        if (event.isLoggedIn()) {
            // the main screen of the application, as the configuration loading opens it
            startActivity(LoadConfigActivity.resolveNextIntent(this,
                    AppConfig.getInstance().getPage(AppConfig.getInstance().getStartPageId())));
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Events posted while the activity is stopped are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
