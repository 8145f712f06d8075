/*
 * Checks the remitter's transfer history screen after transfers made through EkoTest's sent
 * helper. newest opens the beneficiary list, taps its history menu item and builds the history
 * activity from the intent that tap started. It then returns the first row. Tests check that row's
 * text, then use its status and refund buttons to drive the server's status check and OTP refund.
 */
package com.belnodex.get_money.eko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.belnodex.get_money.R;
import com.belnodex.get_money.money_transfer_eko.MoneyHistoryEko;
import com.belnodex.get_money.money_transfer_eko.ViewBeneficaryListActivityEko;
import com.belnodex.get_money.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EkoHistoryTest extends EkoTest {

    /** The newest row of the history screen, opened from the list's menu. */
    private View newest() {
        ViewBeneficaryListActivityEko list = list(ASHA);
        // The menu tap only records an intent, so next(list) fetches it and the test builds the
        // history activity with it.
        shadowOf(list).clickMenuItem(R.id.action_history);
        MoneyHistoryEko history = Robolectric.buildActivity(MoneyHistoryEko.class, next(list)).setup().visible().get();
        RecyclerView rows = (RecyclerView) history.findViewById(R.id.my_recycler_view);
        // Rows load asynchronously, and child 0 is taken to be the newest transfer.
        await(() -> rows.getChildCount() > 0);
        return rows.getChildAt(0);
    }

    @Test
    public void historyShowsTheTransfers() {
        sent(ASHA, "1001", "500", "2");
        // This is the second transfer to beneficiary 1001, so the newest row shows id EKO100002
        // and 700.
        sent(ASHA, "1001", "700", "2");
        String row = texts(newest());
        assertTrue(row, row.contains("Trans Id EKO100002"));
        assertTrue(row, row.contains("₹ 700"));
        assertTrue(row, row.contains("Ben Code : 1001"));
        // Ledger index 1 is the second transfer, and its date must appear formatted in the newest
        // row.
        assertTrue(row, row.contains(DateUtils.formatDate(server.ledger.of("retailer1", null).get(1).date())));
        assertTrue(row, row.contains("Success"));
    }

    @Test
    public void checkTheStatusOfAPendingTransfer() {
        sent(ASHA, "1001", "500", "1"); // NEFT
        View row = newest();
        // The newly sent transfer starts out Pending, and the status check then reports Success.
        assertTrue(texts(row).contains("Pending"));
        row.findViewById(R.id.txtCheckStatus).performClick();
        Dialog alert = dialog("Trans Id EKO100001, Rs 500 to Meena Kumari: Success");
        assertTrue(texts(alert.getWindow().getDecorView()).startsWith("Success"));
    }

    @Test
    public void refundAFailedTransferWithTheOtp() {
        sent(ASHA, "1002", "300", "2"); // Punjab National Bank is down
        // The failed transfer still debits the wallet first, 5000 − 300 = 4700.
        assertEquals(4700.0, server.users.find("retailer1").balance, 0.001);
        View row = newest();
        assertTrue(texts(row).contains("Refund Pending"));
        row.findViewById(R.id.txtReIniate).performClick();
        Dialog otp = dialog("Confirm OTP");
        ((EditText) otp.findViewById(R.id.otpET)).setText(server.lastOtp(ASHA));
        otp.findViewById(R.id.verifyOtpBtn).performClick();
        toast("Rs 300 of Trans Id EKO100001 refunded to the wallet");
        // The refund puts the 300 back, returning the wallet to 5000.
        assertEquals(5000.0, server.users.find("retailer1").balance, 0.001);
    }
}
