// The run command (not a test; Surefire's default includes skip it):
//   mvn -B test -Dtest=AppRun -Dsurefire.failIfNoSpecifiedTests=false
// Starts the CMS server stand-in and the manifest's launcher activity under Robolectric, plays the
// host's part only (time passes, background work finishes, each activity or service the app starts
// is started as Android would) and prints each screen shown with its visible texts. Where
// Robolectric's native graphics works it also writes target/screens/<n>-<Activity>.png.
// Optional: -Dapp.email=... -Dapp.password=... types them into the login screen and presses login;
// -Dapp.clicks=id1,id2 clicks those views (by id name) in turn when they show;
// -Dapp.seconds=N stops after N seconds (default 60).
package cmsserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

@RunWith(AppRun.Runner.class)
public class AppRun {

    /** Native graphics (for the screenshots) where Robolectric ships it; the default mode elsewhere. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(chooseGraphicsMode(testClass));
        }

        private static Class<?> chooseGraphicsMode(Class<?> testClass) {
            String os = System.getProperty("os.name", "").toLowerCase();
            String arch = System.getProperty("os.arch", "").toLowerCase();
            boolean x86 = arch.equals("amd64") || arch.equals("x86_64");
            boolean nativeGraphics = x86 || os.contains("mac");
            if (nativeGraphics && System.getProperty("robolectric.graphicsMode") == null) {
                System.setProperty("robolectric.graphicsMode", "NATIVE");
            }
            return testClass;
        }
    }

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
    private final LinkedList<String> clicks = new LinkedList<String>();
    private Application app;
    private String lastScreen = "";
    private Toast lastToast;
    private int screenCount;
    private boolean loginTyped;

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        CmsServer server = CmsServer.start(app.getString(com.shopenning.preview.R.string.prefix_url));
        System.out.println("CMS server stand-in at " + server.url("/"));
        String clickList = System.getProperty("app.clicks", "");
        if (!clickList.trim().isEmpty()) {
            clicks.addAll(Arrays.asList(clickList.trim().split("\\s*,\\s*")));
        }
        long seconds = Long.parseLong(System.getProperty("app.seconds", "60"));

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        startActivity(launch);

        long end = System.currentTimeMillis() + seconds * 1000;
        int quiet = 0;
        // The host stops after app.seconds, or after 50 rounds in a row in which nothing new
        // happened (each round is 100 ms of main-looper time plus 100 ms of real sleep). A device
        // would keep the app running with no such limit.
        while (System.currentTimeMillis() < end && quiet < 50) {
            // time passes on the main thread, background threads run in real time
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = startNextService();
            changed |= startNextActivity();
            changed |= dropFinished();
            changed |= report();
            changed |= playUser();
            quiet = changed ? 0 : quiet + 1;
        }
        System.out.println("== end of run: " + (stack.isEmpty() ? "no activity left" : "showing " + top().getClass().getName()));
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /**
     * Launch flags and launch modes on the intent are ignored here: every start stacks a new
     * instance on top and stops the ones below it. Android honours them instead, for example
     * clearing the task for FLAG_ACTIVITY_CLEAR_TASK or reusing a singleTop activity that is
     * already on top.
     */
    private void startActivity(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName(), true,
                app.getClassLoader()).asSubclass(Activity.class);
        if (!stack.isEmpty()) {
            ActivityController<? extends Activity> previous = stack.get(stack.size() - 1);
            previous.pause();
        }
        System.out.println("-- host starts activity " + cls.getName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        for (ActivityController<? extends Activity> c : stack) {
            if (!c.get().isFinishing()) {
                c.stop();
            }
        }
        stack.add(controller);
    }

    private boolean startNextActivity() throws Exception {
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return false;
        }
        startActivity(intent);
        return true;
    }

    private boolean startNextService() throws Exception {
        Intent intent = shadowOf(app).getNextStartedService();
        if (intent == null || intent.getComponent() == null) {
            return false;
        }
        Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName(), true,
                app.getClassLoader()).asSubclass(Service.class);
        System.out.println("-- host starts service " + cls.getName());
        // Each start builds and creates a new service instance with start id 1, and that instance
        // is never stopped or destroyed. Android instead calls onStartCommand again on a service
        // that is already running, with a rising start id, and destroys the service after stopSelf
        // or stopService.
        Robolectric.buildService(cls, intent).create().startCommand(0, 1);
        return true;
    }

    /** Finished activities are destroyed; when the top one went, the one below comes back. */
    private boolean dropFinished() {
        boolean changed = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
                boolean wasTop = i == stack.size() - 1;
                if (wasTop) {
                    c.pause();
                }
                if (!c.get().isDestroyed()) {
                    c.stop().destroy();
                }
                stack.remove(i);
                if (wasTop && !stack.isEmpty()) {
                    stack.get(stack.size() - 1).restart().resume();
                }
                changed = true;
            }
        }
        return changed;
    }

    /** The optional scripted user: types the login, then clicks the listed views as they show. */
    private boolean playUser() {
        if (stack.isEmpty()) {
            return false;
        }
        Activity activity = top();
        String email = System.getProperty("app.email");
        if (email != null && !loginTyped) {
            View emailField = find(activity, "login_email_value");
            View passwordField = find(activity, "login_password_value");
            View button = find(activity, "login_button");
            if (emailField instanceof EditText && passwordField instanceof EditText && button != null) {
                loginTyped = true;
                ((EditText) emailField).setText(email);
                ((EditText) passwordField).setText(System.getProperty("app.password", ""));
                System.out.println("-- user types " + email + " and presses login");
                button.performClick();
                return true;
            }
        }
        if (!clicks.isEmpty()) {
            View view = find(activity, clicks.getFirst());
            if (view != null && view.isShown()) {
                System.out.println("-- user clicks " + clicks.getFirst());
                clicks.removeFirst();
                view.performClick();
                return true;
            }
        }
        return false;
    }

    private View find(Activity activity, String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        return id == 0 ? null : activity.findViewById(id);
    }

    /** Prints the screen when it changed: activity, dialogs, their visible texts, and a toast. */
    private boolean report() {
        boolean changed = false;
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            System.out.println("-- toast: " + ShadowToast.getTextOfLatestToast());
            changed = true;
        }
        if (stack.isEmpty()) {
            return changed;
        }
        Activity activity = top();
        StringBuilder screen = new StringBuilder("== screen: " + activity.getClass().getName() + "\n");
        texts(activity.getWindow().getDecorView(), screen);
        List<Dialog> dialogs = new ArrayList<Dialog>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && ownedBy(dialog, activity)) {
                dialogs.add(dialog);
                screen.append("   dialog ").append(dialog.getClass().getSimpleName()).append(":\n");
                texts(dialog.getWindow().getDecorView(), screen);
            }
        }
        String text = screen.toString();
        if (text.equals(lastScreen)) {
            return changed;
        }
        lastScreen = text;
        System.out.print(text);
        screenshot(activity, dialogs);
        return true;
    }

    /** A dialog of a finished activity went with its window. */
    private static boolean ownedBy(Dialog dialog, Activity activity) {
        Context context = dialog.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return !(context instanceof Activity) || context == activity;
    }

    private void texts(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            String text = textView.getText().toString().trim();
            if (text.isEmpty() && view instanceof EditText && textView.getHint() != null) {
                text = "(" + textView.getHint() + ")";
            }
            if (!text.isEmpty()) {
                out.append("   [").append(view.getClass().getSimpleName()).append("] ").append(text.replace("\n", " / ")).append('\n');
            }
        } else if (view instanceof ImageButton && view.getId() != View.NO_ID) {
            out.append("   [ImageButton] #").append(idName(view)).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }

    private String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return String.valueOf(view.getId());
        }
    }

    /** Only where native graphics draws; elsewhere nothing is written. */
    private void screenshot(Activity activity, List<Dialog> dialogs) {
        try {
            if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
                return;
            }
            View decor = activity.getWindow().getDecorView();
            if (decor.getWidth() == 0 || decor.getHeight() == 0) {
                return;
            }
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            decor.draw(canvas);
            for (Dialog dialog : dialogs) {
                View dialogView = dialog.getWindow().getDecorView();
                if (dialogView.getWidth() > 0 && dialogView.getHeight() > 0) {
                    canvas.drawColor(0x66000000);
                    canvas.save();
                    canvas.translate((decor.getWidth() - dialogView.getWidth()) / 2f,
                            (decor.getHeight() - dialogView.getHeight()) / 2f);
                    dialogView.draw(canvas);
                    canvas.restore();
                }
            }
            File dir = new File(System.getProperty("user.dir"), "target/screens");
            dir.mkdirs();
            File file = new File(dir, String.format("%02d-%s.png", ++screenCount, activity.getClass().getSimpleName()));
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            System.out.println("   screenshot: " + file);
        } catch (Throwable e) {
            System.out.println("   (no screenshot: " + e + ")");
        }
    }
}
