/*
 * Exercises member login, sign-up with email verification, and the back button of a previewed app
 * that has no member session, against a local CmsServer whose JSON data the tests read. setUp
 * points CMSManager at the server with a member app key. Each test begins with openLogin, which
 * runs LoadConfigActivity and expects it to start LoginActivity. Robolectric does not run started
 * services, so awaitStartedActivity plays the host by handling the two configuration service
 * intents itself until an activity starts. Every controller built through open is destroyed after
 * the test, and the server is reset before and after.
 */
package com.welnetix.features.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import cmsserver.CmsServer;
import com.google.gson.JsonObject;
import com.shopenning.preview.R;
import com.welnetix.configuration.LoadConfigActivity;
import com.welnetix.structure.cleanstyle.CleanMainActivity;
import com.welnetix_cms.CMSManager;
import com.welnetix_config.service.LoadConfigIntentService;
import com.welnetix_config.service.LoadImageConfigIntentService;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Member login and sign-up of a previewed application with no member session. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private Application app;
    private CmsServer server;
    /**
     * Every activity built through open is kept here so that tearDown can take each one through
     * pause, stop and destroy.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        String prefix = app.getString(R.string.prefix_url);
        server = CmsServer.start(prefix);
        // reset is called both here and in tearDown, so each test starts from the server's reset
        // data.
        server.reset();
        // The prefix and key are stored before any activity opens, because the configuration
        // loading starts right away in setup.
        CMSManager.getInstance().setPrefixUrl(app, prefix);
        CMSManager.getInstance().setKeyAPI(app, "member-app-key");
    }

    @After
    public void tearDown() {
        controllers.forEach(controller -> controller.pause().stop().destroy());
        server.reset();
    }

    @Test
    public void goodLoginOpensTheMainScreen() {
        LoginActivity login = openLogin();
        type(login, R.id.member_login_email, "anna@member.test");
        type(login, R.id.member_login_password, "anna1234");
        login.findViewById(R.id.member_login_button).performClick();

        // A good login must open the main screen on page "club_root", store a non-empty session
        // code and finish the login screen.
        Intent main = awaitStartedActivity();
        assertEquals(CleanMainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("club_root", main.getStringExtra("page_id"));
        assertTrue(CMSManager.getInstance().getSessionCode(app).length() > 0);
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity login = openLogin();
        type(login, R.id.member_login_email, "anna@member.test");
        type(login, R.id.member_login_password, "wrong");
        // The toast count is taken before the click, so awaitToast waits for a new toast instead
        // of returning an earlier one.
        int shown = ShadowToast.shownToastCount();
        login.findViewById(R.id.member_login_button).performClick();

        // The text is the server's own message. No session is stored, and the login screen stays
        // open.
        assertEquals("The email or password is not correct.", awaitToast(shown));
        assertEquals("", CMSManager.getInstance().getSessionCode(app));
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyFieldIsWarnedAbout() {
        LoginActivity login = openLogin();
        type(login, R.id.member_login_email, "anna@member.test");
        login.findViewById(R.id.member_login_button).performClick();
        // Only one idle is needed because the empty password is caught without a server call, so
        // the server records no member session.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(app.getString(R.string.member_fields_required), ShadowToast.getTextOfLatestToast());
        assertEquals(0, object("member_sessions").size());
    }

    @Test
    public void signUpThenTheVerifyLinkLogsTheMemberIn() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.member_login_signup).performClick();
        // The sign-up click swaps the login form for the sign-up form inside the same activity,
        // and the idle lets that swap run.
        shadowOf(Looper.getMainLooper()).idle();
        type(login, R.id.member_signup_name, "Ben");
        type(login, R.id.member_signup_email, "ben@member.test");
        type(login, R.id.member_signup_password, "ben12345");
        int shown = ShadowToast.shownToastCount();
        login.findViewById(R.id.member_signup_button).performClick();

        assertEquals("Thank you, Ben. Please open the link we sent to ben@member.test to verify your account.",
                awaitToast(shown));
        // After the thank-you toast, the sign-up form is gone (its name field is null) and the
        // login form is back.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(login.findViewById(R.id.member_signup_name));
        assertNotNull(login.findViewById(R.id.member_login_email));

        String code = null;
        // The verification code is the key of the member_verify entry whose email matches. It
        // stays null if there is none.
        for (Map.Entry<String, com.google.gson.JsonElement> e : object("member_verify").entrySet()) {
            if (e.getValue().getAsJsonObject().get("email").getAsString().equals("ben@member.test")) {
                code = e.getKey();
            }
        }
        // The verify link reaches LoadConfigActivity as an ACTION_VIEW with the code as its query
        // string, as an opened email link would.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://member.test/signup_verify/?" + code),
                app, LoadConfigActivity.class);
        Intent main = load(link);
        assertEquals(CleanMainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(CMSManager.getInstance().getSessionCode(app).length() > 0);
    }

    @Test
    public void backClosesTheLoginPage() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.member_login_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(login.isFinishing());
    }

    /** Previews the application with no member session: the configuration loading opens the member login. */
    private LoginActivity openLogin() {
        Intent next = load(new Intent(app, LoadConfigActivity.class));
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        return open(LoginActivity.class, next);
    }

    /** Plays the configuration loading; once it has opened the next screen it hears no more events. */
    private Intent load(Intent intent) {
        LoadConfigActivity loading = open(LoadConfigActivity.class, intent);
        Intent next = awaitStartedActivity();
        // The loading activity stays alive until tearDown, so it is unregistered here by hand.
        EventBus.getDefault().unregister(loading);
        return next;
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // The controller is recorded before setup runs, so tearDown destroys it even when setup
        // throws.
        controllers.add(controller);
        return controller.setup().get();
    }

    /** Plays the host: runs the configuration services started meanwhile until an activity is started. */
    private Intent awaitStartedActivity() {
        // Up to 300 rounds of an idle plus a 25 ms sleep, about 7.5 seconds, before the test
        // fails.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Takes at most one queued service intent per round. It builds that service and calls
            // onHandleIntent directly on the test thread. An empty name makes both checks fail, so
            // other services are skipped.
            Intent service = shadowOf(app).getNextStartedService();
            String name = service == null ? "" : service.getComponent().getClassName();
            if (name.equals(LoadConfigIntentService.class.getName())) {
                Robolectric.buildService(LoadConfigIntentService.class, service).create().get().onHandleIntent(service);
            } else if (name.equals(LoadImageConfigIntentService.class.getName())) {
                Robolectric.buildService(LoadImageConfigIntentService.class, service).create().get().onHandleIntent(service);
            }
            // getNextStartedActivity removes the intent from Robolectric's queue, so a later call
            // sees only activities started afterwards.
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            sleep();
        }
        fail("no activity started");
        return null;
    }

    private String awaitToast(int shownBefore) {
        // Up to 200 rounds of 25 ms, about 5 seconds. The latest toast text is returned even if no
        // new toast came, so it may be an older one or null.
        for (int i = 0; i < 200 && ShadowToast.shownToastCount() == shownBefore; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private JsonObject object(String name) {
        // Returns one named top-level object of the server's JSON data, such as "member_sessions".
        return server.data().getAsJsonObject(name);
    }

    private static void sleep() {
        try {
            Thread.sleep(25);
        } catch (InterruptedException e) {
            // The interrupt flag is restored rather than swallowed, and the caller's polling loop
            // carries on.
            Thread.currentThread().interrupt();
        }
    }
}
