/*
 * Drives the DMT2 money transfer activity under Robolectric against the server from ServerTest.
 * Each test signs a retailer in, opens the activity, looks a sender up and then works one tab:
 * limits, beneficiary list, add form or history. The helpers share the controller and host fields,
 * so open must run before any view lookup, and closeHost tears the activity down after each test.
 * Dialogs, toasts and rows appear asynchronously, so every check waits through await before it
 * reads them. Several tests stop the server partway through to check how each screen reports a
 * failed request.
 */
package com.belnodex.get_money.dmt2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belnodex.get_money.R;
import com.belnodex.get_money.ServerTest;
import com.belnodex.get_money.fragments.DashBoardFragment;
import com.belnodex.get_money.money_transfer_dmt2.DMT2_MoneyTransferActivity;
import com.belnodex.get_money.money_transfer_dmt2.fragments.AddBeneficiaryFragment;
import com.belnodex.get_money.money_transfer_dmt2.fragments.DMT2_ViewBeneficiaryFragment;
import com.belnodex.get_money.money_transfer_dmt2.fragments.bottom_frgaments.DMT2_BottomSheetValidateConfirmDialog;
import com.belnodex.get_money.preferences.PrefsHelper;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** The DMT2 money transfer screens against the stand-in server (seeded sender 9876543210). */
@RunWith(RobolectricTestRunner.class)
public class Dmt2Test extends ServerTest {

    /**
     * Sender number the server is seeded with. It is typed into the lookup field, and it is also
     * the key for reading the OTP the server issued to that sender.
     */
    private static final String MOBILE = "9876543210";
    /** How the message of a request to the stopped server begins. */
    private static final String NETWORK = "Failed to connect to";
    /**
     * Stays null until open runs, which is why closeHost checks it before tearing down.
     */
    private ActivityController<DMT2_MoneyTransferActivity> controller;
    private DMT2_MoneyTransferActivity host;

    /** Stops the screen, so its tabs leave the event bus before the next test. */
    @After
    public void closeHost() {
        if (controller != null) {
            // Walks the lifecycle back in the order Android would, so the activity's stop and
            // destroy callbacks run.
            controller.pause().stop().destroy();
        }
    }

    /**
     * Launches the activity with the given intent, or none when null. setup carries it through
     * create, start and resume, then types the number and starts the sender lookup. It does not
     * wait for the lookup's answer, so callers await the result themselves.
     */
    private DMT2_MoneyTransferActivity open(Intent intent, String mobile) {
        controller = Robolectric.buildActivity(DMT2_MoneyTransferActivity.class, intent).setup();
        host = controller.get();
        ((EditText) host.findViewById(R.id.edSenderMobile)).setText(mobile);
        host.findViewById(R.id.btnSearchSender).performClick();
        return host;
    }

    /** Signs retailer1 in, looks the seeded sender up and shows tab number tab. */
    private void openTab(int tab) {
        signIn("retailer1");
        open(null, MOBILE);
        // The pager only becomes visible once the lookup has returned a sender, so this waits for
        // the lookup to finish.
        await(() -> host.findViewById(R.id.pager).isShown());
        ((TabLayout) host.findViewById(R.id.tab_layout)).getTabAt(tab).select();
        await(() -> true);
    }

    /**
     * Waits until the first list view in the activity is visible and holds at least one row view.
     * This keeps callers from reading a list that is still loading after a tab switch or a reload.
     */
    private ListView list() {
        ListView list = (ListView) host.findViewById(R.id.listView);
        await(() -> list.isShown() && list.getChildCount() > 0);
        return list;
    }

    private View row(int position, int id) {
        // getChildAt counts visible row views, so position matches the adapter position only while
        // the list is scrolled to its top.
        return list().getChildAt(position).findViewById(id);
    }

    /** The newest dialog showing that has this view (wait dialogs aside). */
    private static Dialog shown(int viewId) {
        // A one-slot array lets the lambda hand the dialog out, because a captured local cannot be
        // reassigned.
        Dialog[] found = new Dialog[1];
        await(() -> {
            java.util.List<Dialog> dialogs = ShadowDialog.getShownDialogs();
            // Walks from the newest dialog backwards and stops at the first match. Once a match is
            // set, later polls skip the loop and report success.
            for (int i = dialogs.size() - 1; i >= 0 && found[0] == null; i--) {
                Dialog dialog = dialogs.get(i);
                // getShownDialogs also keeps dialogs that have since closed, hence the isShowing
                // check. Wait dialogs are skipped so that one stacked over an alert cannot hide
                // it.
                if (dialog.isShowing() && !(dialog instanceof ProgressDialog) && dialog.findViewById(viewId) != null) {
                    found[0] = dialog;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** "Title: message" of the alert now showing. */
    private static String alert() {
        Dialog dialog = shown(R.id.alertTitle);
        // Joins the alert's title and message, so a title "Error" with message "Please enter valid
        // OTP" reads "Error: Please enter valid OTP".
        return text(dialog.findViewById(R.id.alertTitle)) + ": " + text(dialog.findViewById(android.R.id.message));
    }

    private static String text(View view) {
        // Casts without checking, so the view must be a TextView; an id missing from the layout
        // fails here.
        return ((TextView) view).getText().toString();
    }

    private void click(Dialog dialog, int id) {
        // Fails on a null view if the dialog does not contain that id.
        dialog.findViewById(id).performClick();
    }

    /** Whether a wait dialog is still showing. */
    private static boolean waiting() {
        // Used after a failed request to check that the screen took its wait dialog down again.
        return ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog instanceof ProgressDialog && dialog.isShowing());
    }

    /** Waits for the toast that a request failing on the stopped server shows. */
    private static void awaitNetworkToast() {
        // String.valueOf turns "no toast yet" (null) into the text "null", so startsWith can be
        // called safely while polling.
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(NETWORK));
    }

    @Test
    public void tileOpensLookupAndNewSenderIsRegistered() {
        // Opens the activity from its dashboard tile rather than directly, then registers a number
        // the server does not know.
        signIn("retailer1");
        DashBoardFragment dashboard = Robolectric.buildActivity(DashBoardFragment.class).setup().get();
        RecyclerView grid = (RecyclerView) dashboard.findViewById(R.id.recyclerView);
        View tile = null;
        // Has no upper bound and ends only when a tile's label matches. Scrolling one position at
        // a time makes the RecyclerView bind each tile before it is read.
        for (int i = 0; tile == null; i++) {
            // Copied into an effectively final local so the lambda can capture it.
            int position = i;
            grid.scrollToPosition(position);
            await(() -> grid.findViewHolderForAdapterPosition(position) != null);
            View item = grid.findViewHolderForAdapterPosition(position).itemView;
            tile = text(item.findViewById(R.id.menuLabel)).equals("DMT2 Money Transfer") ? item : null;
        }
        tile.performClick();
        // Robolectric records the started intent instead of launching it, so the test passes it to
        // open itself.
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(DMT2_MoneyTransferActivity.class.getName(), intent.getComponent().getClassName());

        open(intent, "9123456789");
        // An unknown number yields a Failure alert that asks for a name, and the registration
        // fields are filled only after the alert is dismissed.
        assertEquals("Failure: Sender 9123456789 is not registered. Enter the name to register.", alert());
        // Dismissed so the alert is no longer showing while the register flow continues.
        shown(R.id.alertTitle).dismiss();
        ((EditText) host.findViewById(R.id.edSenderFirstName)).setText("Asha");
        ((EditText) host.findViewById(R.id.edSenderLastName)).setText("Verma");
        host.findViewById(R.id.btnRegisterSender).performClick();
        // Registration ends with the pager shown, just as a successful lookup does.
        await(() -> host.findViewById(R.id.pager).isShown());
        assertEquals("Sender Asha Verma registered", ShadowToast.getTextOfLatestToast());
        assertEquals("Asha Verma (9123456789)", text(host.findViewById(R.id.txtSender)));
        assertEquals("9123456789", PrefsHelper.getString(host, "DMT2senderMobile", ""));
        // The sender id is only required to be non-empty, since the test does not know which value
        // the server assigns.
        assertTrue(PrefsHelper.getString(host, "senderId", "").length() > 0);
    }

    @Test
    public void limitsShowConsumedAndRemaining() {
        // Tab 0 shows the sender's limits.
        openTab(0);
        TextView available = (TextView) host.findViewById(R.id.txtAvailableLimit);
        await(() -> available.getText().length() > 0);
        // With a total of 25000 and 20000 available, the consumed share is 25000 − 20000 = 5000.
        // The seek bar below is expected to show that amount as its progress.
        assertEquals("Available limit 20000.0 RS", available.getText().toString());
        assertEquals("Total Limit 25000", text(host.findViewById(R.id.txtAvailableBalancet)));
        assertEquals(5000, ((android.widget.SeekBar) host.findViewById(R.id.pieView)).getProgress());
        assertEquals(MOBILE, text(host.findViewById(R.id.mobile_id)));
    }

    @Test
    public void beneficiariesAreListed() {
        // Tab 1 lists the beneficiaries of the seeded sender.
        openTab(1);
        assertEquals(2, list().getCount());
        assertEquals("Sita Devi", text(row(0, R.id.txtName)));
        assertEquals("50100200300", text(row(1, R.id.txtAcountNumber)));
        assertEquals("HDFC0000001", text(row(1, R.id.txtBankName)));
        // Row 0 carries the already-validated icon, while row 1 carries the icon for a beneficiary
        // not yet validated.
        assertEquals(R.drawable.confirm_validate, shadowOf(((ImageView) row(0, R.id.txtValidate)).getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.validate, shadowOf(((ImageView) row(1, R.id.txtValidate)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void beneficiaryIsValidated() {
        openTab(1);
        // Row 1 is the unvalidated beneficiary, so tapping validate opens the confirm sheet.
        row(1, R.id.txtValidate).performClick();
        click(shown(R.id.btnConfirm), R.id.btnConfirm);
        assertEquals("Success: Account verified: Ramesh Kumar, HDFC Bank", alert());
        // The icon changes only after the list reloads, so the test waits for it instead of
        // checking it at once.
        await(() -> shadowOf(((ImageView) row(1, R.id.txtValidate)).getDrawable()).getCreatedFromResId() == R.drawable.confirm_validate);
    }

    @Test
    public void validatedBeneficiaryIsNotValidatedAgain() {
        openTab(1);
        // Row 0 is already validated, so a message dialog appears instead of the confirm sheet.
        row(0, R.id.txtValidate).performClick();
        assertEquals("Already Validate Beneficiary", text(shown(R.id.textViewMessage).findViewById(R.id.textViewMessage)));
        // Checks that no confirm sheet fragment was added at all.
        assertTrue(host.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof DMT2_BottomSheetValidateConfirmDialog));
    }

    @Test
    public void listLoadFailureIsShown() {
        signIn("retailer1");
        open(null, MOBILE);
        await(() -> host.findViewById(R.id.pager).isShown());
        // Stopped after the lookup succeeded but before the list tab loads, so only the list
        // request fails.
        server.stop();
        ((TabLayout) host.findViewById(R.id.tab_layout)).getTabAt(1).select();
        TextView empty = (TextView) host.findViewById(R.id.txtEmptyView);
        await(empty::isShown);
        // The request's error message lands in the list's empty view.
        assertTrue(text(empty).startsWith(NETWORK));
    }

    /**
     * Opens the transfer sheet for row 0 and types the amount without submitting. Callers can then
     * stop the server before the tap.
     */
    private Dialog transferSheet(String amount) {
        openTab(1);
        row(0, R.id.txtTransfer).performClick();
        Dialog sheet = shown(R.id.btnTransfer);
        // The sheet arrives filled with the chosen row's account holder name.
        assertEquals("Sita Devi", text(sheet.findViewById(R.id.editAcHolderName)));
        ((EditText) sheet.findViewById(R.id.editAmount)).setText(amount);
        return sheet;
    }

    private void transfer(String amount) {
        click(transferSheet(amount), R.id.btnTransfer);
    }

    @Test
    public void moneyIsTransferred() {
        transfer("500");
        // Transaction ids are only compared by their prefix, since the number that follows is not
        // fixed.
        assertTrue(alert().startsWith("Success: Rs 500 sent to Sita Devi by IMPS, transaction id DM"));
        assertEquals(500.0, server.ledger.of("retailer1", "MoneyTransfer").get(0).amount, 0);
        // The retailer starts at 5000, and a 500 transfer leaves 5000 − 500 = 4500.
        assertEquals(4500.0, server.users.find("retailer1").balance, 0);
    }

    @Test
    public void transferAboveTheLimitIsRefused() {
        // 20001 is one more than the remaining limit of 20000, so this probes the boundary.
        transfer("20001");
        assertEquals("Failed: Amount exceeds the sender's remaining limit of 20000", alert());
        // A refused transfer writes no ledger entry and leaves the balance at 5000.
        assertTrue(server.ledger.of("retailer1", "MoneyTransfer").isEmpty());
        assertEquals(5000.0, server.users.find("retailer1").balance, 0);
    }

    @Test
    public void transferFailureIsShown() {
        Dialog sheet = transferSheet("500");
        server.stop();
        click(sheet, R.id.btnTransfer);
        awaitNetworkToast();
        // After the failure, the sheet stays open for another try and no wait dialog is left
        // behind.
        assertTrue(sheet.isShowing() && !waiting());
    }

    /** Asks to delete Ramesh Kumar and returns the OTP dialog, its OTP typed in. */
    private Dialog deleteOtp() {
        openTab(1);
        // Row 1 is deleted here, so row 0 stays in the list.
        row(1, R.id.txtDelete).performClick();
        click(shown(R.id.btnConfirm), R.id.btnConfirm);
        Dialog otp = shown(R.id.otpET);
        // The OTP is generated by the server after the confirm, so the test waits until one exists
        // for the sender before typing it.
        await(() -> server.lastOtp(MOBILE) != null);
        ((EditText) otp.findViewById(R.id.otpET)).setText(server.lastOtp(MOBILE));
        return otp;
    }

    @Test
    public void deleteOtpFailureIsShown() {
        Dialog otp = deleteOtp();
        server.stop();
        click(otp, R.id.verifyOtpBtn);
        awaitNetworkToast();
        // A failed verify leaves the OTP dialog open and takes the wait dialog down.
        assertTrue(otp.isShowing() && !waiting());
    }

    @Test
    public void beneficiaryIsDeletedWithTheOtp() {
        Dialog otp = deleteOtp();
        click(otp, R.id.verifyOtpBtn);
        assertEquals("Success: Beneficiary Ramesh Kumar deleted", alert());
        // The list reloads from two rows to one after the delete.
        await(() -> list().getCount() == 1);
    }

    /** Fills the add form, the bank chosen in the spinner. */
    private void fillBeneficiary() {
        openTab(2);
        // The add form comes prefilled with the looked-up sender's mobile.
        assertEquals(MOBILE, text(host.findViewById(R.id.edBenMobile)));
        ((EditText) host.findViewById(R.id.edBeneficiaryName)).setText("Gopal");
        ((EditText) host.findViewById(R.id.edBeneficiaryLastName)).setText("Rao");
        ((EditText) host.findViewById(R.id.edBankAccountNumber)).setText("123456789012");
        ((Spinner) host.findViewById(R.id.spinnerMasterBankList)).setSelection(2);
        // Picking a bank in the spinner fills in its IFSC code asynchronously. Waiting here keeps
        // callers from submitting before it arrives.
        await(() -> text(host.findViewById(R.id.edIfscCode)).equals("ICIC0000001"));
    }

    /** Fills the add form and returns the OTP dialog. */
    private Dialog addBeneficiary() {
        fillBeneficiary();
        // Submitting the form makes the server issue an OTP, and the OTP dialog then opens.
        host.findViewById(R.id.btnAddBeneficary).performClick();
        await(() -> server.lastOtp(MOBILE) != null);
        return shown(R.id.otpET);
    }

    private Fragment fragment(Class<?> type) {
        // Returns the first attached fragment of the given type, or null when none is attached.
        for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void beneficiaryIsAddedWithResentOtpAndListReloads() throws Exception {
        Dialog otp = addBeneficiary();
        // skip the 61-second wait before resend is enabled
        java.lang.reflect.Field countdown = AddBeneficiaryFragment.class.getDeclaredField("countdown");
        countdown.setAccessible(true);
        // Writes the field on the live add fragment. A renamed field makes getDeclaredField throw,
        // which is why the test declares throws Exception.
        countdown.setInt(fragment(AddBeneficiaryFragment.class), 0);
        View resend = otp.findViewById(R.id.resendOtpBtn);
        await(resend::isEnabled);
        resend.performClick();
        await(() -> "otp resend successful.".equals(ShadowToast.getTextOfLatestToast()));
        // Two OTP log lines for the sender mean the first send plus the resend.
        assertEquals(2, server.log.stream().filter(line -> line.startsWith("OTP to " + MOBILE)).count());
        ((EditText) otp.findViewById(R.id.otpET)).setText(server.lastOtp(MOBILE));
        click(otp, R.id.verifyOtpBtn);
        await(() -> "Beneficiary Registered successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!otp.isShowing());
        // The list is read from the view-beneficiary fragment itself, because the reload happens
        // in that tab. It grows from two rows to three.
        ListView list = ((DMT2_ViewBeneficiaryFragment) fragment(DMT2_ViewBeneficiaryFragment.class)).getView().findViewById(R.id.listView);
        await(() -> list.getCount() == 3);
    }

    @Test
    public void wrongOtpIsRefused() {
        Dialog otp = addBeneficiary();
        // Picks whichever of two fixed codes differs from the OTP just issued, so the typed code
        // is always wrong.
        String wrong = "000000".equals(server.lastOtp(MOBILE)) ? "111111" : "000000";
        ((EditText) otp.findViewById(R.id.otpET)).setText(wrong);
        click(otp, R.id.verifyOtpBtn);
        assertEquals("Error: Please enter valid OTP", alert());
        // The dialog stays open so the user can retry.
        assertTrue(otp.isShowing());
    }

    @Test
    public void addFailureIsShown() {
        fillBeneficiary();
        server.stop();
        host.findViewById(R.id.btnAddBeneficary).performClick();
        // The add request's error message is shown in an Error alert, not in a toast.
        assertTrue(alert().startsWith("Error: " + NETWORK));
        assertTrue(!waiting());
    }

    @Test
    public void typedIfscStaysWhenTheTabIsLeft() {
        fillBeneficiary();
        EditText ifsc = (EditText) host.findViewById(R.id.edIfscCode);
        // Overwrites the IFSC that the bank choice filled in.
        ifsc.setText("ICIC0000777");
        ((TabLayout) host.findViewById(R.id.tab_layout)).getTabAt(3).select();
        ((TabLayout) host.findViewById(R.id.tab_layout)).getTabAt(2).select();
        await(() -> true);
        // Leaving for tab 3 and coming back must not reset the field to the bank's default code.
        assertEquals("ICIC0000777", ifsc.getText().toString());
    }

    private void pick(int field, int daysAgo) {
        // Tapping the date field opens the date picker under the tag "Datepickerdialog" in the
        // framework fragment manager, not the support one.
        host.findViewById(field).performClick();
        await(() -> host.getFragmentManager().findFragmentByTag("Datepickerdialog") != null);
        DatePickerDialog picker = (DatePickerDialog) host.getFragmentManager().findFragmentByTag("Datepickerdialog");
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        // Selects the day daysAgo days before today. For daysAgo 25 that means today minus 25
        // days.
        picker.onDayOfMonthSelected(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // Pressing OK is what applies the date, and the wait after it lets the picker close before
        // the next pick.
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        await(() -> host.getFragmentManager().findFragmentByTag("Datepickerdialog") == null);
    }

    @Test
    public void historyBetweenTwoDates() {
        openTab(3);
        // Before any dates are picked, the history shows its empty view.
        await(() -> host.findViewById(R.id.empty_view).isShown());
        pick(R.id.fromDate, 25);
        pick(R.id.toDate, 15);
        RecyclerView rows = (RecyclerView) host.findViewById(R.id.reportRecyclerView);
        await(() -> rows.findViewHolderForAdapterPosition(0) != null);
        // The window from 25 to 15 days ago is expected to hold exactly one seeded transfer.
        assertEquals(1, rows.getAdapter().getItemCount());
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("₹ 5000", text(row.findViewById(R.id.txtAmount)));
        assertEquals("Sita Devi A/c 30012345678", text(row.findViewById(R.id.txtAcNo)));
        assertEquals("Trans Id DM9001", text(row.findViewById(R.id.txtOrderDetails)));
        assertTrue(!host.findViewById(R.id.empty_view).isShown());
        // The window from 10 to 5 days ago is expected to hold none, so the rows clear and the
        // empty view returns.
        pick(R.id.fromDate, 10);
        pick(R.id.toDate, 5);
        await(() -> host.findViewById(R.id.empty_view).isShown());
        assertEquals(0, rows.getChildCount());
    }
}
