/*
 * Tests the forgot-password and change-password screens against the StubServer. The
 * forgot-password test checks the alert text, the server's outgoing message log and the cleared
 * field. The change-password tests check the toast, the server's stored password and the saved
 * preference. A mismatched new password must be refused by the app and leave the server unchanged.
 */
package com.belnodex.get_money.account;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.belnodex.get_money.R;
import com.belnodex.get_money.activity.ChangePasswordActivity;
import com.belnodex.get_money.activity.ForgetPassword;
import com.belnodex.get_money.activity.LoginActivity;
import com.belnodex.get_money.activity.ProfileActivity;
import com.belnodex.get_money.preferences.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest extends AccountTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void forgotPasswordFromTheLoginLinkShowsTheServersRemark() {
        LoginActivity login = open(LoginActivity.class);
        // The login link must start ForgetPassword, which started checks before the screen is
        // opened.
        login.findViewById(R.id.forgetPasswordLayout).performClick();
        ForgetPassword screen = open(ForgetPassword.class, started(login, ForgetPassword.class));
        type(screen, R.id.editBoxForget, "retailer1");
        screen.findViewById(R.id.btnForgetPassword).performClick();
        // The alert shows only the last digits of the mobile number; the full number appears only
        // in the server log.
        assertEquals("Success: A new password has been sent to your mobile ******0001", alert());
        // The last log entry is the message the server has just sent.
        String sent = server.log.get(server.log.size() - 1);
        assertEquals("Password to 9811100001: " + server.users.find("retailer1").password, sent);
        // The screen clears the field after a success.
        assertEquals("", text(screen, R.id.editBoxForget));
    }

    /**
     * Opens a new screen on each call, fills all three fields and submits; it returns the screen
     * so its fields can be read afterwards.
     */
    private ChangePasswordActivity change(String old, String next, String confirm) {
        ChangePasswordActivity screen = open(ChangePasswordActivity.class);
        type(screen, R.id.oldPassword, old);
        type(screen, R.id.newPassword, next);
        type(screen, R.id.confirmPassword, confirm);
        screen.findViewById(R.id.btnChangePassword).performClick();
        return screen;
    }

    @Test
    public void wrongOldPasswordIsRefusedThenTheNewOneIsSavedAndUsed() {
        signIn("retailer1");
        // A wrong old password leaves the server's stored password unchanged.
        change("nope", "fresh99", "fresh99");
        awaitToast("Old password is wrong");
        assertEquals("pass123", server.users.find("retailer1").password);

        ChangePasswordActivity screen = change("pass123", "fresh99", "fresh99");
        awaitToast("Password changed");
        assertEquals("fresh99", server.users.find("retailer1").password);
        // A success also updates the saved password preference that later calls sign in with.
        assertEquals("fresh99", PrefsHelper.getString(app, "password", ""));
        assertEquals("", text(screen, R.id.oldPassword));
        // the next call signs in with the saved password
        ProfileActivity profile = open(ProfileActivity.class);
        // Waits for the profile call, made with the new saved password, to fill in the user name.
        await(() -> text(profile, R.id.txtUserName).equals("retailer1"));
    }

    @Test
    public void mismatchedNewPasswordsAreRefusedByTheApp() {
        signIn("retailer1");
        // The confirm field differs by one character; the test name and the unchanged server
        // password show the app refuses it before any change reaches the server.
        change("pass123", "fresh99", "fresh98");
        awaitToast("Password Not Match..!");
        assertEquals("pass123", server.users.find("retailer1").password);
    }
}
