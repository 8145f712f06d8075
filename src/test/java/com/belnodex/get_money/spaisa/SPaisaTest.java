/*
 * Drives the S-Paisa money-transfer activities under Robolectric against the server that
 * ServerTest provides, then checks what the screens show and the server's own state: balances,
 * ledger, OTP log and sender records. Every test starts signed in as retailer1 with SENDER saved
 * as the current sender. The app's calls answer asynchronously, so each helper performs a click
 * and then uses await until a new dialog, started intent, toast or adapter appears. OTPs are never
 * guessed: the tests read the code the server issued with server.lastOtp and type it into the
 * dialog.
 */
package com.belnodex.get_money.spaisa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.belnodex.get_money.R;
import com.belnodex.get_money.ServerTest;
import com.belnodex.get_money.fragments.DashBoardFragment;
import com.belnodex.get_money.money_transfer_spaisa.AddBeneficiarySPaisa;
import com.belnodex.get_money.money_transfer_spaisa.MoneyHistory;
import com.belnodex.get_money.money_transfer_spaisa.MoneyLoginActivitySPaisa;
import com.belnodex.get_money.money_transfer_spaisa.MoneyRegisterSPaisa;
import com.belnodex.get_money.money_transfer_spaisa.ViewBeneficaryListActivitySPaisa;
import com.belnodex.get_money.money_transfer_spaisa.balance.BalanceResponse;
import com.belnodex.get_money.preferences.PrefsHelper;
import com.belnodex.get_money.utils.ResultCallback;
import com.belnodex.get_money.utils.RestServiceSPaisa;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

/** The S-Paisa money transfer screens against the stand-in server (seeded sender 9876500001). */
@RunWith(RobolectricTestRunner.class)
public class SPaisaTest extends ServerTest {

    /**
     * A sender the server already knows, with two beneficiaries (Mohan Lal, then Sunita Devi), a
     * wallet of 5000.00 and a remit limit of 23500.00; most assertions below depend on these
     * values.
     */
    private static final String SENDER = "9876500001";
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void signInRetailer() {
        signIn("retailer1");
        // Screens built directly, without going through the search, need a current sender in
        // prefs; knownSenderOpensTheBeneficiaryList blanks this value to prove that the search
        // stores it again.
        PrefsHelper.saveString(app, "senderMobile", SENDER);
    }

    /** Runs action and waits for a newer shown dialog that matches. */
    private static Dialog dialogAfter(Runnable action, Predicate<Dialog> matches) {
        // The dialog shown before the action is captured by identity, so a matching dialog left
        // over from an earlier step can't satisfy the wait at once.
        Dialog before = ShadowDialog.getLatestDialog();
        action.run();
        // A newer dialog that is hidden or fails the predicate keeps the wait going, so the method
        // returns only once the wanted dialog is the latest one showing.
        await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                && matches.test(ShadowDialog.getLatestDialog()));
        return ShadowDialog.getLatestDialog();
    }

    private static Dialog alertAfter(Runnable action) {
        // Alerts are recognised by the support AlertDialog class; the app's custom dialogs fail
        // this test.
        return dialogAfter(action, d -> d instanceof android.support.v7.app.AlertDialog);
    }

    private static Dialog otpDialogAfter(Runnable action) {
        // OTP dialogs are recognised by their otpET field; the login screen reuses the same id for
        // the mobile entry.
        return dialogAfter(action, d -> d.findViewById(R.id.otpET) != null);
    }

    private static String message(Dialog alert) {
        // android.R.id.message is the text view in which an AlertDialog shows its message.
        return ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
    }

    /** The view id in an activity, a dialog or a view. */
    private static View find(Object root, int id) {
        // Anything that is neither an Activity nor a Dialog is cast to View and would throw
        // ClassCastException if it is something else.
        return root instanceof Activity ? ((Activity) root).findViewById(id)
                : root instanceof Dialog ? ((Dialog) root).findViewById(id) : ((View) root).findViewById(id);
    }

    private static void type(Object root, int id, String text) {
        ((EditText) find(root, id)).setText(text);
    }

    private static Intent nextStarted(Activity activity) {
        AtomicReference<Intent> next = new AtomicReference<>();
        // getNextStartedActivity removes the intent it returns, so the condition reads it only
        // until one is held. While next is empty, compareAndSet stores whatever comes back, null
        // included, and the null check keeps waiting; once next is set, the first test
        // short-circuits and no further intent is consumed.
        await(() -> next.get() != null || next.compareAndSet(null, shadowOf(activity).getNextStartedActivity()) && next.get() != null);
        return next.get();
    }

    /** The sender as the server now sees it (GetBeneficiaryDetails). */
    private BalanceResponse senderOnServer(String mobile) {
        AtomicReference<BalanceResponse> result = new AtomicReference<>();
        // Asks the server through the app's own REST client with retailer1's credentials, so the
        // check does not depend on any screen's state.
        new RestServiceSPaisa().getBeneficiaries("retailer1", "pass123", mobile, new ResultCallback<BalanceResponse>() {
            public void onStart() { }
            public void onSuccess(BalanceResponse response) { result.set(response); }
            public void onError(String message) { throw new AssertionError(message); }
        });
        // result stays null until onSuccess runs, so this waits for the server's answer.
        await(() -> result.get() != null);
        return result.get();
    }

    private ViewBeneficaryListActivitySPaisa beneficiaryList() {
        ViewBeneficaryListActivitySPaisa list = Robolectric.buildActivity(ViewBeneficaryListActivitySPaisa.class).setup().get();
        // The adapter is set only once the list has loaded, so a non-null adapter means the rows
        // and totals can be read.
        await(() -> ((ListView) list.findViewById(R.id.listView)).getAdapter() != null);
        return list;
    }

    /** The row of the list's beneficiary at position, as the list's adapter binds it. */
    private static View row(Activity list, int position) {
        ListView listView = list.findViewById(R.id.listView);
        // Passing a null convertView makes the adapter inflate and bind a new row that is not
        // attached to the ListView; clicks on it still reach the listeners the adapter set.
        return listView.getAdapter().getView(position, null, listView);
    }

    private MoneyLoginActivitySPaisa search(String mobile) {
        MoneyLoginActivitySPaisa login = Robolectric.buildActivity(MoneyLoginActivitySPaisa.class).setup().get();
        // On this screen otpET takes the sender's mobile and verifyOtpBtn starts the search.
        type(login, R.id.otpET, mobile);
        login.findViewById(R.id.verifyOtpBtn).performClick();
        return login;
    }

    private Dialog register(String mobile) {
        Intent intent = new Intent(app, MoneyRegisterSPaisa.class).putExtra("mobileNumber", mobile);
        MoneyRegisterSPaisa screen = Robolectric.buildActivity(MoneyRegisterSPaisa.class, intent).setup().get();
        ReflectionHelpers.setField(screen, "countdownStop", 59); // the resend countdown, shortened from 61 s to 2 s
        type(screen, R.id.editFirstName, "Ravi");
        type(screen, R.id.editLastName, "Kumar");
        // Registering sends an OTP to the mobile, so the dialog returned is the one waiting for
        // that code.
        return otpDialogAfter(() -> screen.findViewById(R.id.btnRegister).performClick());
    }

    @Test
    public void dashboardTileOpensTheSenderSearch() {
        DashBoardFragment dashboard = Robolectric.buildActivity(DashBoardFragment.class).setup().get();
        RecyclerView grid = dashboard.findViewById(R.id.recyclerView);
        // Each position is bound into a new holder of view type 0 instead of being read from the
        // laid-out children, so tiles that would be off screen are reached too.
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder tile = grid.getAdapter().createViewHolder(grid, 0);
            grid.getAdapter().bindViewHolder(tile, i);
            if (((TextView) tile.itemView.findViewById(R.id.menuLabel)).getText().toString().equals("SPaisa Money Transfer")) {
                tile.itemView.performClick();
            }
        }
        assertEquals(MoneyLoginActivitySPaisa.class.getName(), nextStarted(dashboard).getComponent().getClassName());
    }

    @Test
    public void knownSenderOpensTheBeneficiaryList() {
        // Blanked so that the last assertion can only pass if the search saved SENDER itself.
        PrefsHelper.saveString(app, "senderMobile", "");
        Intent next = nextStarted(search(SENDER));
        assertEquals(ViewBeneficaryListActivitySPaisa.class.getName(), next.getComponent().getClassName());
        // Balance and limit travel to the list as two-decimal strings taken from the sender
        // lookup.
        assertEquals("5000.00", next.getStringExtra("MoneyBalance"));
        assertEquals("23500.00", next.getStringExtra("RemLimit"));
        assertEquals(SENDER, PrefsHelper.getString(app, "senderMobile", ""));
    }

    @Test
    public void unknownSenderRegistersWithTheOtpAndCanResendIt() {
        // A mobile the server does not know leads to registration instead of the list.
        Intent next = nextStarted(search("9123400000"));
        assertEquals(MoneyRegisterSPaisa.class.getName(), next.getComponent().getClassName());
        assertEquals("9123400000", next.getStringExtra("mobileNumber"));

        Dialog otp = register("9123400000");
        View resend = otp.findViewById(R.id.resendOtpBtn);
        // Resend stays disabled while the countdown runs; with countdownStop at 59 it is enabled
        // about 2 s later.
        assertFalse(resend.isEnabled());
        await(resend::isEnabled);
        resend.performClick();
        await(() -> "OTP sent again to 9123400000".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Two OTP log lines for this mobile: one from registering and one from the resend.
        assertEquals(2, server.log.stream().filter(line -> line.startsWith("OTP to 9123400000")).count());
        // lastOtp gives the resent code, so this also checks that the newer code is accepted.
        type(otp, R.id.otpET, server.lastOtp("9123400000"));
        otp.findViewById(R.id.verifyOtpBtn).performClick();
        await(() -> !otp.isShowing());
        assertEquals("Sender 9123400000 registered", ShadowToast.getTextOfLatestToast());
        // A response status of "1" means the server now knows the sender;
        // wrongRegistrationOtpIsRefused expects "2" for one that was never registered.
        assertEquals("1", senderOnServer("9123400000").getResponseStatus());
    }

    @Test
    public void wrongRegistrationOtpIsRefused() {
        Dialog otp = register("9123400001");
        // Types a code that is certain to differ from the one issued: "111111" if the server
        // happened to send "000000", otherwise "000000".
        type(otp, R.id.otpET, server.lastOtp("9123400001").equals("000000") ? "111111" : "000000");
        Dialog alert = alertAfter(() -> otp.findViewById(R.id.verifyOtpBtn).performClick());
        assertEquals("Invalid OTP", message(alert));
        // A refused OTP leaves the dialog open so the user can retry.
        assertTrue(otp.isShowing());
        assertEquals("2", senderOnServer("9123400001").getResponseStatus());
    }

    @Test
    public void listShowsBeneficiariesBalanceAndRemitLimit() {
        ViewBeneficaryListActivitySPaisa list = beneficiaryList();
        assertEquals(2, ((ListView) list.findViewById(R.id.listView)).getAdapter().getCount());
        assertEquals("Mohan Lal", ((TextView) row(list, 0).findViewById(R.id.txtName)).getText().toString());
        // The labels contain two spaces after the colon; the expected strings must match that
        // exactly.
        assertEquals("Available Balance :  5000.00", ((TextView) list.findViewById(R.id.txtBalance)).getText().toString());
        assertEquals("Available Limit :  23500.00", ((TextView) list.findViewById(R.id.txtRemitanceLimit)).getText().toString());
    }

    @Test
    public void addBeneficiaryFindsTheIfscByBankStateCityBranchAndConfirmsByOtp() {
        AddBeneficiarySPaisa screen = Robolectric.buildActivity(AddBeneficiarySPaisa.class).setup().visible().get();
        ((Switch) screen.findViewById(R.id.ifscSwitch)).setChecked(true);
        // the first bank, state and city (SBI, DELHI, NEW DELHI) load in turn, then the city's two branches
        Spinner branch = screen.findViewById(R.id.spinnerBranch);
        // The branch spinner is filled last, after the bank, state and city loads, so two branches
        // mean the whole chain has finished.
        await(() -> branch.getAdapter() != null && branch.getAdapter().getCount() == 2);
        assertEquals("DELHI", ((Spinner) screen.findViewById(R.id.spinnerState)).getSelectedItem());
        branch.setSelection(1);
        TextView ifsc = screen.findViewById(R.id.edIfscCode);
        // Choosing a branch fills the IFSC field from the server, which also happens
        // asynchronously.
        await(() -> ifsc.getText().toString().equals("SBIN0000625")); // PARLIAMENT STREET
        type(screen, R.id.edBeneficiaryName, "Kiran Rao");
        type(screen, R.id.edBankAccountNumber, "1234567890");
        type(screen, R.id.edConfirmAccountNumber, "1234567890");
        Dialog otp = otpDialogAfter(() -> screen.findViewById(R.id.btnAddBeneficary).performClick());
        // The confirming OTP goes to the sender's mobile, not to the new beneficiary's.
        type(otp, R.id.otpET, server.lastOtp(SENDER));
        otp.findViewById(R.id.verifyOtpBtn).performClick();
        await(screen::isFinishing);
        assertEquals("Beneficiary Kiran Rao added", ShadowToast.getTextOfLatestToast());
        // The two existing beneficiaries hold indexes 0 and 1, so the new one is appended at index
        // 2.
        assertEquals("SBIN0000625", senderOnServer(SENDER).getData().getBeneficiaries().get(2).getIfsc());
    }

    @Test
    public void validateShowsTheAccountHolder() {
        View row = row(beneficiaryList(), 0);
        Dialog alert = alertAfter(() -> row.findViewById(R.id.txtValidate).performClick());
        assertEquals("Account 30012345678 at State Bank of India (SBIN0000691) is held by MOHAN LAL", message(alert));
    }

    private Dialog transfer(ViewBeneficaryListActivitySPaisa list, String amount) {
        View row = row(list, 0);
        // The transfer form is recognised by its btnTransfer button; submitting it then produces
        // the result alert that this method returns.
        Dialog form = dialogAfter(() -> row.findViewById(R.id.txtTransfer).performClick(), d -> d.findViewById(R.id.btnTransfer) != null);
        type(form, R.id.editAmount, amount);
        return alertAfter(() -> form.findViewById(R.id.btnTransfer).performClick());
    }

    @Test
    public void transferDebitsTheWalletAndTheRemitLimit() {
        ViewBeneficaryListActivitySPaisa list = beneficiaryList();
        Dialog alert = transfer(list, "1000");
        assertEquals("Rs 1000.00 sent to Mohan Lal by IMPS, bank ref 410512001005", message(alert));
        // The wallet falls from 5000 to 4000 and a MoneyTransfer entry is written to retailer1's
        // ledger.
        assertEquals(4000.0, server.users.find("retailer1").balance, 0.001);
        assertEquals("MoneyTransfer", server.ledger.of("retailer1", null).get(0).kind);
        TextView limit = list.findViewById(R.id.txtRemitanceLimit);
        // The limit label refreshes after the alert: 23500.00 - 1000 = 22500.00.
        await(() -> limit.getText().toString().equals("Available Limit :  22500.00"));
    }

    @Test
    public void transferAboveTheRemitLimitIsRefused() {
        Dialog alert = transfer(beneficiaryList(), "30000");
        // 30000 is more than the 23500.00 limit, so the server refuses the transfer and the wallet
        // stays at 5000.
        assertEquals("Amount exceeds the remit limit available: Rs 23500.00", message(alert));
        assertEquals(5000.0, server.users.find("retailer1").balance, 0.001);
    }

    @Test
    public void transferFailingOnTheNetworkSaysSo() {
        View row = row(beneficiaryList(), 0);
        Dialog form = dialogAfter(() -> row.findViewById(R.id.txtTransfer).performClick(), d -> d.findViewById(R.id.btnTransfer) != null);
        type(form, R.id.editAmount, "1000");
        // The server is stopped after the form is filled, so only the transfer request itself
        // fails.
        server.stop();
        form.findViewById(R.id.btnTransfer).performClick();
        await(() -> "Network is down! Try Again...".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // A failed request leaves the form open with the amount still entered.
        assertTrue(form.isShowing());
    }

    @Test
    public void deleteIsConfirmedByOtp() {
        ViewBeneficaryListActivitySPaisa list = beneficiaryList();
        View row = row(list, 0);
        Dialog otp = otpDialogAfter(() -> row.findViewById(R.id.txtDelete).performClick());
        type(otp, R.id.otpET, server.lastOtp(SENDER));
        otp.findViewById(R.id.verifyOtpBtn).performClick();
        await(() -> !otp.isShowing());
        assertEquals("Beneficiary Mohan Lal deleted", ShadowToast.getTextOfLatestToast());
        // The list reloads after the delete, leaving one row; Sunita Devi then moves to index 0 on
        // the server.
        await(() -> ((ListView) list.findViewById(R.id.listView)).getAdapter().getCount() == 1);
        assertEquals("Sunita Devi", senderOnServer(SENDER).getData().getBeneficiaries().get(0).getBeneficiaryName());
    }

    /** History from the list's menu; rows newest first: SP1002 (FAILED), SP1001. */
    private RecyclerView history() {
        ViewBeneficaryListActivitySPaisa list = beneficiaryList();
        shadowOf(list).clickMenuItem(R.id.action_history);
        Intent next = nextStarted(list);
        // visible() attaches the activity's window so the RecyclerView lays out its rows;
        // getChildCount and getChildAt see only rows that have been laid out.
        RecyclerView rows = Robolectric.buildActivity(MoneyHistory.class, next).setup().visible().get().findViewById(R.id.my_recycler_view);
        await(() -> rows.getChildCount() == 2);
        return rows;
    }

    private static String text(Object root, int id) {
        return ((TextView) find(root, id)).getText().toString();
    }

    @Test
    public void historyListsTheSendersTransfers() {
        RecyclerView rows = history();
        View failed = rows.getChildAt(0);
        assertEquals("Trans Id SP1002", text(failed, R.id.txtOrderDetails));
        assertEquals("FAILED", text(failed, R.id.txtStatus));
        // The re-initiate action is shown only on the FAILED row; the next assertion checks that
        // it is hidden on the successful one.
        assertEquals(View.VISIBLE, failed.findViewById(R.id.txtReIniate).getVisibility());
        assertEquals("Ac No : 30012345678", text(rows.getChildAt(1), R.id.txtAcNo));
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.txtReIniate).getVisibility());
    }

    @Test
    public void failedTransferIsReInitiatedByNeft() {
        View failed = history().getChildAt(0);
        Dialog form = dialogAfter(() -> failed.findViewById(R.id.txtReIniate).performClick(), d -> d.findViewById(R.id.btnSubmit) != null);
        ((Spinner) form.findViewById(R.id.spinnerBeneficiaryList)).setSelection(1);
        ((Spinner) form.findViewById(R.id.spinnerTransferType)).setSelection(1);
        // The form is filled in with the failed transaction's id.
        assertEquals("SP1002", text(form, R.id.editTransId));
        Dialog alert = alertAfter(() -> form.findViewById(R.id.btnSubmit).performClick());
        // Selections 1 picked Sunita Devi and NEFT; the 2000.00 comes from the wallet, leaving
        // 5000 - 2000 = 3000.
        assertEquals("Re-initiated SP1002: Rs 2000.00 sent to Sunita Devi by NEFT, bank ref 410512001005", message(alert));
        assertEquals(3000.0, server.users.find("retailer1").balance, 0.001);
    }
}
