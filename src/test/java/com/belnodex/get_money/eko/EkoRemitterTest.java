/*
 * Covers how a remitter gets from the dashboard to the beneficiary list: searching a known,
 * unknown or pending number, registering, and confirming by OTP. The search, next, dialog and
 * toast helpers from EkoTest carry each step, and next returns the intent an activity started.
 * Server state carries over within a test, so a remitter verified by OTP is then found by a second
 * search on the same screen.
 */
package com.belnodex.get_money.eko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.belnodex.get_money.R;
import com.belnodex.get_money.fragments.DashBoardFragment;
import com.belnodex.get_money.money_transfer_eko.MoneyLoginActivityEko;
import com.belnodex.get_money.money_transfer_eko.MoneyRegisterEko;
import com.belnodex.get_money.money_transfer_eko.ViewBeneficaryListActivityEko;
import com.belnodex.get_money.preferences.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EkoRemitterTest extends EkoTest {

    @Test
    public void dashboardTileOpensTheEntryScreen() {
        DashBoardFragment dashboard = Robolectric.buildActivity(DashBoardFragment.class).setup().visible().get();
        RecyclerView grid = (RecyclerView) dashboard.findViewById(R.id.recyclerView);
        // Scrolls to each tile so it is bound, and clicks the first whose label contains "Eko".
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            grid.scrollToPosition(i);
            await(() -> true);
            RecyclerView.ViewHolder tile = grid.findViewHolderForAdapterPosition(i);
            if (((TextView) tile.itemView.findViewById(R.id.menuLabel)).getText().toString().contains("Eko")) {
                tile.itemView.performClick();
                break;
            }
        }
        assertEquals(MoneyLoginActivityEko.class.getName(), next(dashboard).getComponent().getClassName());
    }

    @Test
    public void knownRemitterOpensTheBeneficiaryList() {
        // A known remitter goes straight to the list, and the search passes both limits as intent
        // extras.
        Intent next = next(search(ASHA));
        assertEquals(ViewBeneficaryListActivityEko.class.getName(), next.getComponent().getClassName());
        assertEquals("50000", next.getStringExtra("kyclimit"));
        assertEquals("0", next.getStringExtra("nonkyclimit"));
        // The search saves the remitter's mobile in preferences under eco_mobile.
        assertEquals(ASHA, PrefsHelper.getString(RuntimeEnvironment.getApplication(), "eco_mobile", ""));
    }

    @Test
    public void unknownRemitterGoesToRegistration() {
        Intent next = next(search("9000000001"));
        // An unknown number shows a toast and opens registration with the number passed along.
        toast("not registered");
        assertEquals(MoneyRegisterEko.class.getName(), next.getComponent().getClassName());
        assertEquals("9000000001", next.getStringExtra("mobileNumber"));
    }

    @Test
    public void pendingRemitterVerifiesByOtpResentAfterTheCountdown() throws Exception {
        MoneyLoginActivityEko entry = Robolectric.buildActivity(MoneyLoginActivityEko.class).setup().get();
        java.lang.reflect.Field countdown = MoneyLoginActivityEko.class.getDeclaredField("countdownSeconds");
        // The field is made writable before the search, but it is only set once the OTP dialog is
        // showing.
        countdown.setAccessible(true);
        search(entry, KIRAN);
        Dialog otp = dialog("Confirm OTP");
        countdown.setInt(entry, 2); // 61 s in the app
        String first = server.lastOtp(KIRAN);
        // The resend button starts disabled and turns on once the shortened countdown runs out.
        assertFalse(otp.findViewById(R.id.resendOtpBtn).isEnabled());
        await(() -> otp.findViewById(R.id.resendOtpBtn).isEnabled());
        otp.findViewById(R.id.resendOtpBtn).performClick();
        toast("OTP sent again");
        // A resend must issue a new OTP, different from the first.
        assertNotEquals(first, server.lastOtp(KIRAN));
        ((EditText) otp.findViewById(R.id.otpET)).setText(server.lastOtp(KIRAN));
        otp.findViewById(R.id.verifyOtpBtn).performClick();
        toast("verified");
        assertFalse(otp.isShowing());
        // After verification, searching the same number again opens the beneficiary list.
        assertEquals(ViewBeneficaryListActivityEko.class.getName(), next(search(entry, KIRAN)).getComponent().getClassName());
    }

    private Dialog register(String mobile, String name) {
        // Registration receives the mobile number through the same extra that the search sets, and
        // only the first name is filled.
        MoneyRegisterEko register = Robolectric.buildActivity(MoneyRegisterEko.class,
                new Intent().putExtra("mobileNumber", mobile)).setup().get();
        ((EditText) register.findViewById(R.id.editFirstName)).setText(name);
        register.findViewById(R.id.btnRegister).performClick();
        // Submitting triggers an OTP toast and then the confirm dialog, which is returned.
        toast("OTP sent to " + mobile);
        return dialog("Confirm OTP");
    }

    @Test
    public void registeredRemitterVerifiesTheOtp() {
        Dialog otp = register("9000000001", "Nisha Rao");
        ((EditText) otp.findViewById(R.id.otpET)).setText(server.lastOtp("9000000001"));
        otp.findViewById(R.id.verifyOtpBtn).performClick();
        toast("Remitter 9000000001 verified");
        assertFalse(otp.isShowing());
        // A newly verified remitter's next search reports a non-KYC limit of 25000.
        assertEquals("25000", next(search("9000000001")).getStringExtra("nonkyclimit"));
    }

    @Test
    public void wrongOtpKeepsTheDialogOpen() {
        Dialog otp = register("9000000002", "Vikram Joshi");
        String right = server.lastOtp("9000000002");
        ((EditText) otp.findViewById(R.id.otpET)).setText("000000".equals(right) ? "111111" : "000000");
        otp.findViewById(R.id.verifyOtpBtn).performClick();
        toast("Wrong OTP");
        assertTrue(otp.isShowing());
    }
}
