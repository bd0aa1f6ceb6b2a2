/*
 * Robolectric tests that drive the business login flow against a local CmsServer, started at the
 * app's prefix url. Screens are built with Robolectric and clicks are simulated. Results are
 * checked through started-activity intents, toasts, dialogs and the server's JSON data. Network
 * replies arrive on other threads, so await polls and idles the main looper between tries.
 */
package com.welnetix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Looper;
import android.view.*;
import android.widget.EditText;

import cmsserver.CmsServer;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.gson.JsonObject;
import com.pushservice.PushTokenSource;
import com.shopenning.preview.R;
import com.welnetix.faq.FaQsActivity;
import com.welnetix.features.gcm.regis.RegisTokenToSPNIntentService;
import com.welnetix.information.InformationActivity;
import com.welnetix.session.SessionManager;
import com.welnetix.structure.MainProActivity;
import com.welnetix_cms.CMSManager;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

/** The business side from the splash screen: login, menu, FAQ/About, push token, expiry. */
@RunWith(RobolectricTestRunner.class)
public class BusinessScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private CmsServer server;

    @Before
    public void startServer() {
        // Reset before every test so the counts asserted below start fresh.
        server = CmsServer.start(app.getString(R.string.prefix_url));
        server.reset();
    }

    private static void await(BooleanSupplier done) throws Exception {
        // Up to 500 tries of 10 ms each, about five seconds. Idling the main looper on each try
        // runs posted callbacks such as toasts and dialog dismissals. It returns quietly on
        // timeout and leaves the next assertion to fail.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private <T extends Activity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    private String nextActivity() throws Exception {
        Intent[] next = new Intent[1];
        // Robolectric records started intents without launching them; a timeout leaves next[0]
        // null and fails with a NullPointerException.
        await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0].getComponent().getClassName();
    }

    private LoginActivity login(String email, String password) {
        LoginActivity activity = open(LoginActivity.class);
        activity.loginEmailValue.setText(email);
        activity.loginPasswordValue.setText(password);
        activity.loginButton.performClick();
        return activity;
    }

    private static boolean shows(Activity activity, int text) {
        ArrayList<View> views = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(views, activity.getString(text), View.FIND_VIEWS_WITH_TEXT);
        // True only when exactly one view carries the text and that view is visible.
        return views.size() == 1 && views.get(0).isShown();
    }

    @Test
    public void splashOpensLoginOrApplicationList() throws Exception {
        // The first pass runs with no session and expects login; the session saved at its end
        // makes the second pass expect MainProActivity. Each pass also checks that the splash
        // waited at least splashDelay and finished itself.
        for (Class<?> expected : new Class<?>[] {LoginActivity.class, MainProActivity.class}) {
            long start = System.currentTimeMillis();
            IntroActivity splash = open(IntroActivity.class);
            assertEquals(expected.getName(), nextActivity());
            assertTrue(System.currentTimeMillis() - start >= IntroActivity.splashDelay);
            assertTrue(splash.isFinishing());
            SessionManager.getInstance().saveSession(app, "demo-session-1");
        }
    }

    @Test
    public void emptyFieldOrWrongPasswordShowsMessage() throws Exception {
        login("demo@shop.test", "");
        // The empty-password toast is shown at once, with no server call. The wrong-password toast
        // comes from the server reply, hence the wait for a second toast.
        assertEquals(app.getString(R.string.require_login_alert_message), ShadowToast.getTextOfLatestToast());
        login("demo@shop.test", "wrong");
        await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Your password is incorrect.", ShadowToast.getTextOfLatestToast());
        assertFalse(SessionManager.getInstance().hasSession(app));
    }

    @Test
    public void firstLoginShowsMenuThenNextLoginSkipsIt() throws Exception {
        login("demo@shop.test", "demo1234");
        assertEquals(ShowMenuActivity.class.getName(), nextActivity());
        String code = SessionManager.getInstance().getSession(app);
        // The session code the app saved must map to the account email in the server's sessions.
        assertEquals("demo@shop.test", server.data().getAsJsonObject("business")
                .getAsJsonObject("sessions").get(code).getAsString());

        // Pressing next on the menu screen sets the next-menu flag, after which a second login
        // goes straight to MainProActivity.
        open(ShowMenuActivity.class).next.performClick();
        assertTrue(SessionManager.getInstance().isNextMenu(app));
        assertEquals(MainProActivity.class.getName(), nextActivity());

        login("demo@shop.test", "demo1234");
        assertEquals(MainProActivity.class.getName(), nextActivity());
    }

    @Test
    public void failedConnectionDismissesWaitDialog() throws Exception {
        LoginActivity activity = open(LoginActivity.class);
        activity.loginEmailValue.setText("demo@shop.test");
        activity.loginPasswordValue.setText("demo1234");
        // nothing listens on port 1: the connection fails; "cms" is no url: the request can't be made
        for (String prefix : new String[] {"http://127.0.0.1:1/cms", "cms"}) {
            CMSManager.getInstance().setPrefixUrl(app, prefix);
            activity.loginButton.performClick();
            // The wait dialog must be open right after the click and must be dismissed once the
            // request fails.
            Dialog wait = ShadowDialog.getLatestDialog();
            assertTrue(wait.isShowing());
            await(() -> !wait.isShowing());
            assertFalse(wait.isShowing());
        }
    }

    private String forgotPassword(LoginActivity activity, String email) throws Exception {
        activity.forgetButton.performClick();
        // The dialog's email field is found by its tag. The reply dialog replaces it as the latest
        // dialog, which is what the await watches for.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.getWindow().getDecorView().findViewWithTag("pro_forgot_email")).setText(email);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> ShadowDialog.getLatestDialog() != dialog);
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    @Test
    public void forgotPasswordSendsTypedEmail() throws Exception {
        LoginActivity activity = open(LoginActivity.class);
        assertEquals("Your new password will send to your email.", forgotPassword(activity, "demo@shop.test"));
        // The server counts reset requests per account, so a count of exactly one shows the typed
        // email was sent.
        assertEquals(1, server.data().getAsJsonObject("business").getAsJsonObject("accounts")
                .getAsJsonObject("demo@shop.test").get("password_reset_requests").getAsInt());
        assertEquals("This email is not registered.", forgotPassword(activity, "nobody@shop.test"));
    }

    @Test
    public void faqAndAboutOpenTheirScreens() throws Exception {
        LoginActivity activity = open(LoginActivity.class);
        activity.faq.performClick();
        assertEquals(FaQsActivity.class.getName(), nextActivity());
        // Fresh instances are opened because started intents are only recorded, and the checks
        // need each screen's text to be visible.
        assertTrue(shows(open(FaQsActivity.class), R.string.business_faq_q1));
        activity.about.performClick();
        assertEquals(InformationActivity.class.getName(), nextActivity());
        InformationActivity about = open(InformationActivity.class);
        assertTrue(shows(about, R.string.business_about_version) && shows(about, R.string.business_about_text));
    }

    @Test
    public void missingPlayServicesShowErrorDialogAndNoService() {
        open(LoginActivity.class);
        // Without the PlayServicesPresent shadow, the availability check does not succeed, so the
        // install error dialog shows and no service is started.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(com.google.android.gms.R.string.common_google_play_services_install_title),
                shadowOf((AlertDialog) dialog).getTitle().toString());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Implements(GooglePlayServicesUtil.class)
    public static class PlayServicesPresent {
        @Implementation
        public static int isGooglePlayServicesAvailable(Context context) {
            // 0 is ConnectionResult.SUCCESS, so screens see Play services as available.
            return 0;
        }
    }

    private JsonObject tokens() {
        return server.data().getAsJsonObject("push").getAsJsonObject("tokens");
    }

    @Test
    @Config(shadows = PlayServicesPresent.class)
    public void presentPlayServicesRegisterToken() throws Exception {
        // With a session saved, opening login must start the registration service. Its recorded
        // intent is then run by hand, since Robolectric does not run started services.
        SessionManager.getInstance().saveSession(app, "demo-session-1");
        open(LoginActivity.class);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(RegisTokenToSPNIntentService.class.getName(), service.getComponent().getClassName());

        Robolectric.buildService(RegisTokenToSPNIntentService.class, service).create().startCommand(0, 1);
        String token = PushTokenSource.getToken(app);
        await(() -> tokens().has(token));
        // The server stores the token under the session code it was registered with.
        assertEquals("demo-session-1", tokens().getAsJsonObject(token).get("code").getAsString());
    }

    @Test
    public void expireBackgroundByMenuKeyOkToastsBackCloses() {
        ShadowViewConfiguration.setHasPermanentMenuKey(true);
        // The background depends on the permanent menu key: bg_client with one, intro_bg_with_menu
        // without, compared by the drawable's resource id.
        assertEquals(R.drawable.bg_client, shadowOf(open(ExpireActivity.class).relativeBg.getBackground()).getCreatedFromResId());
        ShadowViewConfiguration.setHasPermanentMenuKey(false);
        ExpireActivity activity = open(ExpireActivity.class);
        assertEquals(R.drawable.intro_bg_with_menu, shadowOf(activity.relativeBg.getBackground()).getCreatedFromResId());

        // OK only shows a toast; the back key is what finishes the screen.
        activity.btOk.performClick();
        assertEquals("Expires", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        // Restores the default menu-key setting for later tests.
        ShadowViewConfiguration.reset();
    }
}
