/*
 * Exercises the wallet screens against the stub server: transfers between the distributor and its
 * retailer, including a refusal and a network failure, and a cheque payment request. Transfers
 * always check the recipient first, because the transfer button only appears after that lookup
 * succeeds. Balances and ledger entries are read back from the server to confirm what moved.
 */
package com.belnodex.get_money.account;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.belnodex.get_money.R;
import com.belnodex.get_money.activity.Payment_Request;
import com.belnodex.get_money.activity.WalletTransfer;
import com.belnodex.stub.AccountApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class WalletTest extends AccountTest {

    /**
     * Signs in as dist1, which starts with 20000.00, checks the recipient and submits the given
     * amount, returning the screen so callers can inspect it after the alert.
     */
    private WalletTransfer checkedTransfer(String amount) {
        signIn("dist1");
        WalletTransfer screen = open(WalletTransfer.class);
        // The name is typed in upper case and the checked name comes back as "retailer1", so the
        // lookup does not depend on case.
        type(screen, R.id.editTextName, "RETAILER1");
        screen.findViewById(R.id.txtCheckUser).performClick();
        // The transfer button stays hidden until the recipient check succeeds.
        await(() -> screen.findViewById(R.id.btnTransfer).getVisibility() == View.VISIBLE);
        assertEquals("retailer1", text(screen, R.id.edittextName));
        type(screen, R.id.edAmount, amount);
        type(screen, R.id.edRemarks, "stock for May");
        screen.findViewById(R.id.btnTransfer).performClick();
        return screen;
    }

    @Test
    public void transferMovesMoneyAndReloadsTheBalance() {
        WalletTransfer screen = checkedTransfer("1500");
        // 20000.00 minus 1500 leaves 18500.00, and the alert reports that remaining balance.
        assertEquals("Success: 1500.00 transferred to retailer1. Your balance is 18500.00", alert());
        assertEquals(18500, server.users.find("dist1").balance, 0.001);
        // The retailer's 5000.00 plus 1500 gives 6500.00.
        assertEquals(6500, server.users.find("retailer1").balance, 0.001);
        // The retailer's first Credit entry records the sender as its number.
        assertEquals("dist1", server.ledger.of("retailer1", "Credit").get(0).number);
        assertEquals("", text(screen, R.id.edAmount));
        MenuItem balance = ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_amount);
        // The toolbar balance reloads asynchronously after the transfer, hence the wait for the
        // new figure.
        await(() -> balance.getTitle().toString().equals("₹ 18500.00"));
    }

    @Test
    public void transferAboveTheBalanceIsRefused() {
        // This is one paisa more than dist1's 20000.00, which is enough for the server to refuse
        // it.
        checkedTransfer("20000.01");
        assertEquals("Failure: Insufficient balance: 20000.00 available", alert());
        assertEquals(20000, server.users.find("dist1").balance, 0.001);
        // Neither balance changes when the transfer is refused.
        assertEquals(5000, server.users.find("retailer1").balance, 0.001);
    }

    @Test
    public void transferFailingOnTheNetworkSaysSo() {
        signIn("dist1");
        WalletTransfer screen = open(WalletTransfer.class);
        type(screen, R.id.editTextName, "retailer1");
        screen.findViewById(R.id.txtCheckUser).performClick();
        await(() -> screen.findViewById(R.id.btnTransfer).getVisibility() == View.VISIBLE);
        type(screen, R.id.edAmount, "1500");
        type(screen, R.id.edRemarks, "stock for May");
        // Stopping the server after the recipient check means the check passes and only the
        // following requests fail.
        server.stop();
        screen.findViewById(R.id.btnTransfer).performClick();
        assertEquals("Error: Network is down! Try Again...", alert());
        screen.findViewById(R.id.txtCheckUser).performClick();
        // The recipient check reports the same network error.
        assertEquals("Error: Network is down! Try Again...", alert());
        // The amount is not cleared after a failure, unlike after a success.
        assertEquals("1500", text(screen, R.id.edAmount));
    }

    /**
     * Clicks the row at this position in the list of the most recently shown dialog; the position
     * also serves as the row id.
     */
    private static void pick(int position) {
        Dialog list = ShadowDialog.getLatestDialog();
        ((ListView) list.findViewById(R.id.list)).performItemClick(null, position, position);
    }

    @Test
    public void paymentRequestByChequeIsSubmitted() {
        signIn("retailer1");
        Payment_Request screen = open(Payment_Request.class);
        await(() -> !ShadowDialog.getLatestDialog().isShowing()); // the banks have loaded
        type(screen, R.id.editText_amount, "2500");
        screen.findViewById(R.id.paymnetRequest).performClick();
        // Submitting with no payment mode stops at the field error before anything is sent.
        assertEquals("Select Payment Mode", ((android.widget.EditText) screen.findViewById(R.id.editText_paymentMode)).getError());

        tap(screen.findViewById(R.id.editText_paymentMode));
        // Row 1 is Cheque/DD, which also reveals the cheque-number field.
        pick(1);
        assertEquals("Cheque/DD", text(screen, R.id.editText_paymentMode));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.editText_chequeNumber).getVisibility());
        // For each date field, OK accepts the picker's preset date, which is today as the
        // assertions below show. The loop waits for the fragment to be removed so the next lookup
        // cannot find the previous picker.
        for (int field : new int[]{R.id.editText_paymentDate, R.id.editText_chequeDate}) {
            tap(screen.findViewById(field));
            await(() -> screen.getFragmentManager().findFragmentByTag("Datepickerdialog") != null);
            ((android.app.DialogFragment) screen.getFragmentManager().findFragmentByTag("Datepickerdialog"))
                    .getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
            await(() -> screen.getFragmentManager().findFragmentByTag("Datepickerdialog") == null);
        }
        // The Locale.US dd/MM/yyyy format matches what the screen writes into the date fields.
        String today = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date());
        assertEquals(today, text(screen, R.id.editText_paymentDate));
        screen.findViewById(R.id.paymnetRequest).performClick();
        // The cheque number is checked only after the mode and dates, and its error message ends
        // with a space.
        assertEquals("Enter Check Number ", ((android.widget.EditText) screen.findViewById(R.id.editText_chequeNumber)).getError());

        type(screen, R.id.editText_chequeNumber, "000123");
        tap(screen.findViewById(R.id.editText_depositBank));
        pick(1);
        // The chosen bank's details fill the field as four labelled lines.
        assertEquals("Bank Name :HDFC Bank\nAccount No :50100123456789\nIfsc:HDFC0000003\nBranch:Karol Bagh",
                text(screen, R.id.editText_depositBank));
        type(screen, R.id.editText_reference, "REF77");
        type(screen, R.id.editText_remarks, "top up");
        screen.findViewById(R.id.paymnetRequest).performClick();
        // This is the server's first request, so it is numbered 1.
        assertEquals("Success: Request 1 of 2500.00 by Cheque/DD to HDFC Bank is pending approval", alert());
        AccountApi.PaymentRequest request = server.account.requests.get(0);
        // The bank list's row 1 carries bank id 2, and the Cheque/DD mode is sent as "CHQ".
        assertEquals("retailer1 2 CHQ 000123 " + today + " REF77 top up",
                request.user + " " + request.bankId + " " + request.paymentMode + " " + request.chequeNo + " " + request.chequeDate + " " + request.refNo + " " + request.remarks);
        // The form is cleared after a successful request.
        assertEquals("", text(screen, R.id.editText_amount));
    }
}
