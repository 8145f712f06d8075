/*
 * Drives the bill payment screen's four tabs against the stub server as retailer1, who starts with
 * 5000.00 in the wallet. Each test selects a tab's fragment, picks an operator by running the real
 * selection activity and feeding its result back, fills the form, and submits it. The submit
 * helper reads the resulting alert, while the server's balance and ledger confirm that the payment
 * was charged or refused. The setup method opens the screen once per test, so every helper works
 * on that shared activity.
 */
package com.belnodex.get_money.bills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belnodex.get_money.R;
import com.belnodex.get_money.ServerTest;
import com.belnodex.get_money.activity.BillPaymentActivity;
import com.belnodex.get_money.activity.OperatorSelection;
import com.belnodex.get_money.fragments.DashBoardFragment;
import com.belnodex.get_money.model.operatorlist.OperatorOption;
import com.belnodex.get_money.utils.DataStore;
import com.belnodex.stub.Ledger;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillPaymentTest extends ServerTest {

    /**
     * Shared with DataStore so the operator list read here is the one the login saved.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private BillPaymentActivity screen;

    /** Logged in as retailer1 (wallet 5000.00) with the operators login saves, on the bill payment screen. */
    @Before
    public void openBillPayment() {
        signIn("retailer1");
        screen = Robolectric.buildActivity(BillPaymentActivity.class).setup().get();
    }

    /** Selects the tab and returns its form. */
    private View tab(int position, Class<? extends Fragment> type) {
        ((TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(position).select();
        // Selecting a tab only queues the fragment change; idling the main looper runs it, so the
        // fragment and its view exist before the search.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        // Reached when no attached fragment has the requested type, for instance when the tab
        // index points to a different form.
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static void tap(View view) {
        // A lone ACTION_UP reaches the view's touch listener, which performClick would skip; the
        // zero times and the (0,0) position are not otherwise used.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private static void type(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    private static String text(View form, int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    /** Taps the operator field, picks the operator with this code in OperatorSelection and hands its result back. */
    private void pickOperator(View form, String code) {
        tap(form.findViewById(R.id.edServiceType));
        // Robolectric does not start the next activity itself, so the intent is taken from the
        // screen's shadow and built here by hand.
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(OperatorSelection.class.getName(), pick.getComponent().getClassName());
        OperatorSelection selection = Robolectric.buildActivity(OperatorSelection.class, pick).setup().get();
        // Reading the same saved list for the intent's SERVICEID gives the row order
        // OperatorSelection shows, so the index found here is the row to click.
        List<OperatorOption> shown = new DataStore(app).getOperators(pick.getStringExtra("SERVICEID"));
        int position = 0;
        // A linear search for the code; when the code is missing, get throws
        // IndexOutOfBoundsException and the test fails.
        while (!shown.get(position).getCode().equals(code)) {
            position++;
        }
        shadowOf((ListView) selection.findViewById(R.id.list)).performItemClick(position);
        // Hands the selection's result code and intent to the screen, much as the system would
        // when the picker finished.
        shadowOf(screen).receiveResult(pick, shadowOf(selection).getResultCode(), shadowOf(selection).getResultIntent());
        // The field shows the operator's name from the stub's table, not its code.
        assertEquals(server.operators.byCode(code).operatorName, text(form, R.id.edServiceType));
    }

    /** Taps the due date field and picks this day (month 0-based) in the date picker, which shows in the accent colour. */
    private void pickDueDate(View form, int accent, int year, int month, int day) {
        tap(form.findViewById(R.id.eddueDate));
        // Lets the date picker fragment commit before it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) screen.getFragmentManager().findFragmentByTag("Datepickerdialog");
        // ORing in 0xFF000000 forces the alpha byte to fully opaque, so the colour resource is
        // compared as an opaque ARGB value.
        assertEquals(0xFF000000 | ContextCompat.getColor(app, accent), picker.getAccentColor());
        // Sets the day directly, then OK passes it to the form's listener.
        picker.onDayOfMonthSelected(year, month, day);
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
    }

    /** Submits the form and returns the status alert as "title: message". */
    private String submit(View form) {
        form.findViewById(R.id.submitRequest).performClick();
        // Earlier dialogs may be the latest one for a while, so the wait continues until an
        // AppCompat alert is the newest dialog.
        await(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        Dialog alert = ShadowDialog.getLatestDialog();
        // The title view has the AppCompat id and the message uses the framework id.
        return ((TextView) alert.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText() + ": "
                + ((TextView) alert.findViewById(android.R.id.message)).getText();
    }

    private Ledger.Entry lastBill() {
        List<Ledger.Entry> bills = server.ledger.of("retailer1", "Bill");
        // Returns the newest Bill entry; with no bills, the index of -1 throws.
        return bills.get(bills.size() - 1);
    }

    @Test
    public void billPaymentTileOpensTheBillTabs() {
        // DashBoardFragment is built as an activity and made visible so its grid lays out; only
        // laid-out positions return a view holder.
        DashBoardFragment dashboard = Robolectric.buildActivity(DashBoardFragment.class).setup().visible().get();
        RecyclerView grid = (RecyclerView) dashboard.findViewById(R.id.recyclerView);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(BillPaymentActivity.class.getName(), open.getComponent().getClassName());
        TabLayout tabs = (TabLayout) Robolectric.buildActivity(BillPaymentActivity.class, open).setup().get().findViewById(R.id.tab_layout);
        String titles = "";
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles += tabs.getTabAt(i).getText() + " ";
        }
        // Each title is followed by a space, including the last.
        assertEquals("Electricity Insurance Gas Water ", titles);
    }

    @Test
    public void electricityBillIsFetchedThenPaid() {
        View form = tab(0, com.belnodex.get_money.fragments.ElectricityFragment.class);
        pickOperator(form, "EM");
        // The billing-unit field is shown for the operator picked here.
        assertEquals(View.VISIBLE, form.findViewById(R.id.editTextBillingUnit).getVisibility());
        type(form, R.id.edSubscriberId, "200300400");
        type(form, R.id.editTextBillingUnit, "4620");
        type(form, R.id.editTextCycleNumber, "03");
        // Submit stays disabled until the bill has been validated.
        assertFalse(form.findViewById(R.id.submitRequest).isClickable());
        form.findViewById(R.id.txtValidate).performClick();
        // The fetched amount arrives asynchronously, so an empty field means the fetch is still
        // running.
        await(() -> !text(form, R.id.edAmount).isEmpty());
        assertEquals("990.00", text(form, R.id.edAmount));
        assertEquals("2027-01-12", text(form, R.id.eddueDate));
        assertTrue(form.findViewById(R.id.submitRequest).isClickable());

        // The message goes on after the amount, so only its beginning is compared.
        assertTrue(submit(form).startsWith("Success: Electricity bill of MSEDCL Maharashtra for 200300400, 4620, 03 paid: 990.00"));
        // 5000.00 minus the 990.00 bill leaves 4010.00.
        assertEquals(4010.0, server.users.find("retailer1").balance, 0.001);
        android.view.MenuItem balance = ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_amount);
        await(() -> balance.getTitle().toString().endsWith(" 4010.00"));
        assertEquals("EM", lastBill().operator);
        assertEquals("", text(form, R.id.edSubscriberId));
        // After a payment the form is cleared and submit is disabled again, so the next bill needs
        // validating first.
        assertFalse(form.findViewById(R.id.submitRequest).isClickable());
    }

    @Test
    public void anotherOperatorAfterValidationIsValidatedAgain() {
        View form = tab(0, com.belnodex.get_money.fragments.ElectricityFragment.class);
        pickOperator(form, "ER");
        type(form, R.id.edSubscriberId, "100200300");
        form.findViewById(R.id.txtValidate).performClick();
        await(() -> form.findViewById(R.id.submitRequest).isClickable());
        pickOperator(form, "ET");
        // Changing the operator after validation disables submit, so the new operator's bill must
        // be fetched again.
        assertFalse(form.findViewById(R.id.submitRequest).isClickable());
    }

    @Test
    public void unknownConsumerFetchesNoBillAndEmptyAmountIsRefused() {
        View form = tab(0, com.belnodex.get_money.fragments.ElectricityFragment.class);
        pickOperator(form, "ER");
        type(form, R.id.edSubscriberId, "999");
        form.findViewById(R.id.txtValidate).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No bill found for consumer 999", ShadowToast.getTextOfLatestToast());
        assertFalse(form.findViewById(R.id.submitRequest).isClickable());
        form.findViewById(R.id.submitRequest).performClick();
        // With no bill fetched, pressing submit only sets the amount error, and the empty ledger
        // confirms nothing was charged.
        assertEquals("Enter Amount", ((EditText) form.findViewById(R.id.edAmount)).getError());
        assertTrue(server.ledger.entries.isEmpty());
    }

    @Test
    public void insurancePremiumIsPaid() {
        View form = tab(1, com.belnodex.get_money.fragments.InsuranceFragment.class);
        pickOperator(form, "LI");
        type(form, R.id.edSubscriberId, "PL778899");
        // Month 0 is January, so the field reads 01/15/2030 in the MM/dd/yyyy format.
        pickDueDate(form, R.color.colorPrimary, 2030, 0, 15);
        assertEquals("01/15/2030", text(form, R.id.eddueDate));
        type(form, R.id.edAmount, "2500");
        assertEquals("Success: Insurance bill of LIC of India for PL778899, 01/15/2030 paid: 2500.00, transaction 1", submit(form));
        // 5000.00 minus the 2500 premium leaves 2500.00.
        assertEquals(2500.0, server.users.find("retailer1").balance, 0.001);
    }

    @Test
    public void gasBillIsPaid() {
        View form = tab(2, com.belnodex.get_money.fragments.GasFragment.class);
        pickOperator(form, "IG");
        type(form, R.id.edSubscriberId, "GC5001");
        type(form, R.id.edAmount, "640.50");
        assertTrue(submit(form).startsWith("Success: Gas bill of Indraprastha Gas for GC5001 paid: 640.50"));
        // 5000.00 minus 640.50 leaves 4359.50.
        assertEquals(4359.5, server.users.find("retailer1").balance, 0.001);
        assertEquals("IG", lastBill().operator);
    }

    @Test
    public void waterBillIsPaidWithDueDateAndContact() {
        View form = tab(3, com.belnodex.get_money.fragments.UtilityFragment.class);
        pickOperator(form, "DJ");
        type(form, R.id.edSubscriberId, "DJB-4411");
        // Month 5 is June, giving 06/01/2030; this tab's picker uses a different accent colour
        // from the insurance tab.
        pickDueDate(form, R.color.colorPrimaryDark, 2030, 5, 1);
        // On this tab, the cycle-number field holds the contact number.
        type(form, R.id.editTextCycleNumber, "9811100001");
        type(form, R.id.edAmount, "310");
        assertTrue(submit(form).startsWith("Success: Water bill of Delhi Jal Board for DJB-4411, 06/01/2030, 9811100001 paid: 310.00"));
        // 5000.00 minus 310 leaves 4690.00.
        assertEquals(4690.0, server.users.find("retailer1").balance, 0.001);
    }

    @Test
    public void paymentWithTheNetworkDownShowsTheError() {
        // Stopping the server first still lets the operators load from saved data, so only the
        // payments fail.
        server.stop();
        View gas = tab(2, com.belnodex.get_money.fragments.GasFragment.class);
        pickOperator(gas, "IG");
        type(gas, R.id.edSubscriberId, "GC5001");
        type(gas, R.id.edAmount, "640.50");
        assertEquals("Error: Network is down! Try Again...", submit(gas));
        View insurance = tab(1, com.belnodex.get_money.fragments.InsuranceFragment.class);
        pickOperator(insurance, "LI");
        type(insurance, R.id.edSubscriberId, "PL778899");
        type(insurance, R.id.edAmount, "2500");
        assertEquals("Error: Network is down! Try Again...", submit(insurance));
        View water = tab(3, com.belnodex.get_money.fragments.UtilityFragment.class);
        pickOperator(water, "DJ");
        type(water, R.id.edSubscriberId, "DJB-4411");
        type(water, R.id.edAmount, "310");
        assertEquals("Error: Network is down! Try Again...", submit(water));
    }

    @Test
    public void paymentTheWalletCannotCoverFails() {
        View form = tab(2, com.belnodex.get_money.fragments.GasFragment.class);
        pickOperator(form, "IG");
        type(form, R.id.edSubscriberId, "GC5001");
        type(form, R.id.edAmount, "7000");
        // 7000 is more than the 5000.00 balance, so the server refuses it and leaves both the
        // balance and the ledger unchanged.
        assertEquals("Failure: Insufficient balance: 5000.00 is less than 7000.00", submit(form));
        assertEquals(5000.0, server.users.find("retailer1").balance, 0.001);
        assertTrue(server.ledger.entries.isEmpty());
    }
}
