/*
 * Runs the app's launch path as a single Robolectric test. It starts a StubServer unless
 * server.url is already set, grants the phone-state permission, sets the device id, then opens and
 * renders LoginActivity. If the user property is set, it fills the form, waits for either the next
 * activity or a non-progress dialog, and renders that dialog or else the dashboard with and
 * without its drawer. Each render writes a PNG and prints the texts of the visible views.
 */
package com.belnodex.get_money;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belnodex.get_money.activity.LoginActivity;
import com.belnodex.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The app's start here (see README): LoginActivity, the launcher, run under Robolectric against the
 * stand-in server (started in this JVM unless -Dserver.url names one). With -Duser and -Dpassword
 * it logs in and shows the dashboard. Each screen is saved as a PNG under target/ and its visible
 * texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Stays null when an outside server is used, so only a server started here is stopped at
        // the end.
        StubServer server = null;
        if (System.getProperty("server.url") == null) {
            server = new StubServer(StubServer.defaultData());
            System.setProperty("server.url", "http://127.0.0.1:" + server.start(0));
        }
        Application app = RuntimeEnvironment.getApplication();
        // the user allows the phone-state permission; the device is the seeded users' phone
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The device property overrides the device id; the default matches LoginServiceTest's
        // DEVICE.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setDeviceId(System.getProperty("device", "358240051111110"));

        // setup runs the create, start and resume steps, and visible attaches the window so the
        // views get a size to draw.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().visible().get();
        show(login, "login");
        String user = System.getProperty("user");
        if (user != null) {
            ((EditText) login.findViewById(R.id.editText_username)).setText(user);
            ((EditText) login.findViewById(R.id.editText_password)).setText(System.getProperty("password", ""));
            login.findViewById(R.id.btnLogIn).performClick();
            // A one-element array, so the lambda below can store the intent it finds.
            Intent[] next = new Intent[1];
            // ProgressDialogs are ignored, so a wait dialog does not end the wait; a started
            // activity or any other dialog does.
            ServerTest.await(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null
                    || ShadowDialog.getLatestDialog() != null && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
            if (next[0] == null) {
                // a refusal or the OTP dialog
                show(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "login-dialog");
            } else {
                // the dashboard is opened again once the service flags are saved
                Intent again = null;
                // Polls for up to 5 s for a second start; each await(() -> true) idles the looper
                // once.
                for (long end = System.currentTimeMillis() + 5000; again == null && System.currentTimeMillis() < end; ) {
                    ServerTest.await(() -> true);
                    again = shadowOf(login).getNextStartedActivity();
                }
                // The class comes from the first intent, while the intent handed to the activity
                // is the second one if it arrived, otherwise the first.
                Activity dashboard = Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName())
                        .asSubclass(Activity.class), again != null ? again : next[0]).setup().visible().get();
                // Sleeps, then idles, so anything the dashboard posted while starting can run
                // before it is drawn.
                Thread.sleep(500);
                ServerTest.await(() -> true);
                show(dashboard, "dashboard");
                ((DrawerLayout) dashboard.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
                ServerTest.await(() -> true);
                show(dashboard, "dashboard-drawer");
            }
        }
        if (server != null) {
            server.stop();
        }
    }

    private static void show(Activity activity, String name) throws Exception {
        System.out.println("== " + activity.getClass().getSimpleName());
        show(activity.getWindow().getDecorView(), name);
    }

    private static void show(View root, String name) throws Exception {
        // The bitmap takes the view's laid-out size; a view with zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must exist; try-with-resources closes the file even if compress
        // throws.
        try (FileOutputStream out = new FileOutputStream("target/start-" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   (target/start-" + name + ".png)");
        printTexts(root);
    }

    private static void printTexts(View view) {
        // A hidden view is skipped together with all its children.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field shows its hint instead, so empty input boxes are still listed.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println("   " + shown);
            }
        }
        // Walks the tree depth-first, in child order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
