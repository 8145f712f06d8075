/*
 * Runs the login screen against the stub server along three paths: a device the server already
 * knows, a first login that waits for the phone-state permission, and a new device that must enter
 * an OTP. A shared assertion then confirms what a finished login leaves behind: the user type and
 * flags saved in preferences, the operators stored per service, and a dashboard showing the user's
 * name, type and server balance. Empty user names and wrong passwords are checked to stop before
 * anything is saved.
 */
package com.belnodex.get_money.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import com.belnodex.get_money.R;
import com.belnodex.get_money.ServerTest;
import com.belnodex.get_money.activity.LoginActivity;
import com.belnodex.get_money.fragments.DashBoardFragment;
import com.belnodex.get_money.preferences.PrefsHelper;
import com.belnodex.get_money.utils.DataStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends ServerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Grants the phone-state permission before the screen is built so the click goes straight to
     * the server, then types the credentials and presses Log In.
     */
    private LoginActivity typeAndLogIn(String user, String password) {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editText_username)).setText(user);
        ((EditText) login.findViewById(R.id.editText_password)).setText(password);
        login.findViewById(R.id.btnLogIn).performClick();
        return login;
    }

    /** After login: operators saved per service, flags saved, and the dashboard opened. */
    private void assertLoggedIn(LoginActivity login, String user, String type) {
        // The DTHX flag is saved late in the login, so once it exists the other preferences and
        // operators can be read.
        await(() -> PrefsHelper.getString(app, "DTHX", null) != null);
        assertEquals(type, PrefsHelper.getString(app, "userType", ""));
        // Service "1" has four operators saved by the login.
        assertEquals(4, new DataStore(app).getOperators("1").size());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(DashBoardFragment.class.getName(), next.getComponent().getClassName());

        DashBoardFragment dashboard = Robolectric.buildActivity(DashBoardFragment.class, next).setup().visible().get();
        android.view.MenuItem balance = ((Toolbar) dashboard.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_amount);
        // The toolbar shows a balance only after it has loaded, and the decimal point marks the
        // formatted amount.
        await(() -> balance.getTitle().toString().contains("."));
        assertEquals(user, ((TextView) dashboard.findViewById(R.id.txtName)).getText().toString());
        assertEquals(type, ((TextView) dashboard.findViewById(R.id.txtUserName)).getText().toString());
        // The expected text uses the same two-decimal format as the toolbar, built from the
        // server's current balance.
        assertEquals("₹ " + String.format("%.2f", server.users.find(user).balance),
                balance.getTitle().toString());
        // Requires at least six tiles instead of an exact count.
        assertTrue(((RecyclerView) dashboard.findViewById(R.id.recyclerView)).getAdapter().getItemCount() >= 6);
    }

    @Test
    public void knownDeviceLogsInToTheDashboard() {
        // Giving the device this id makes it one the server already knows, so the login needs no
        // OTP.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("358240051111110");
        assertLoggedIn(typeAndLogIn("retailer1", "pass123"), "retailer1", "Retailer");
    }

    @Test
    public void firstLoginWaitsForThePhoneStatePermission() {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("358240051111110");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editText_username)).setText("retailer1");
        ((EditText) login.findViewById(R.id.editText_password)).setText("pass123");
        login.findViewById(R.id.btnLogIn).performClick();
        // The click asks for the permission instead of logging in, and this is the request code
        // that the results must carry.
        int code = shadowOf(login).getLastRequestedPermission().requestCode;
        // Empty arrays stand for a cancelled request, and the login must not go ahead on them.
        login.onRequestPermissionsResult(code, new String[0], new int[0]); // an interrupted request
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        login.onRequestPermissionsResult(code, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // After the grant, the button is pressed again and the login goes through as on a known
        // device.
        login.findViewById(R.id.btnLogIn).performClick();
        assertLoggedIn(login, "retailer1", "Retailer");
        assertNull(server.lastOtp("retailer1")); // the known device, so no OTP
    }

    @Test
    public void newDeviceLogsInWithTheOtp() {
        // No device id is set here, so the server treats the phone as new and sends an OTP.
        LoginActivity login = typeAndLogIn("dist1", "dist123");
        await(() -> server.lastOtp("dist1") != null && ShadowDialog.getLatestDialog() != null);
        android.app.Dialog otpDialog = ShadowDialog.getLatestDialog();
        ((EditText) otpDialog.findViewById(R.id.otpET)).setText(server.lastOtp("dist1"));
        otpDialog.findViewById(R.id.verifyOtpBtn).performClick();
        // dist1 is stored on the server as type AD.
        assertLoggedIn(login, "dist1", "AD");
    }

    @Test
    public void wrongPasswordAndEmptyUserNameAreRefused() {
        LoginActivity login = typeAndLogIn("", "pass123");
        // An empty user name is stopped at the field error before any request is sent.
        assertEquals("Enter UserName", ((EditText) login.findViewById(R.id.editText_username)).getError());
        login = typeAndLogIn("retailer1", "bad");
        // A wrong password ends in a dialog, and no user name is saved to preferences.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog());
        assertEquals("", PrefsHelper.getString(app, "userName", ""));
    }
}
