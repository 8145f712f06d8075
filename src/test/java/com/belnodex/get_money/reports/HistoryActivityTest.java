/*
 * Checks the History screen's report tabs against a ledger seeded with three debits for retailer1,
 * made five days ago, two days ago and today. The screen is opened once per test, and tabs are
 * switched through its TabLayout. Each tab's RecyclerView rows are read back as their TextView
 * texts joined with "|", which the assertions match as substrings. Date filters go through the
 * material date picker dialog, and rows(tab, action) waits for the adapter that an action
 * replaces. Entries added inside a test take the next order numbers, #4 and up, and change the
 * running balances the rows show.
 */
package com.belnodex.get_money.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belnodex.get_money.R;
import com.belnodex.get_money.ServerTest;
import com.belnodex.get_money.activity.HistoryActivity;
import com.belnodex.get_money.adapter.WalletHistoryAdapter;
import com.belnodex.get_money.adapter.WalletHistoryAdapter2;
import com.belnodex.get_money.api.transaction.Transaction;
import com.belnodex.get_money.fragments.DashBoardFragment;
import com.belnodex.get_money.fragments.DateRangeTransactionFragment;
import com.belnodex.get_money.fragments.OperatorCommissionFragment;
import com.belnodex.get_money.fragments.TransactionHistoryFragment;
import com.belnodex.get_money.fragments.TransactionHistoryFragment2;
import com.belnodex.get_money.fragments.TransactionHistoryFragment3;
import com.belnodex.get_money.fragments.TransactionHistoryFragment4;
import com.belnodex.get_money.fragments.TransactionListFragment;
import com.belnodex.get_money.fragments.TransactionSearchFragment;
import com.belnodex.stub.Ledger;
import com.belnodex.stub.Users;
import com.google.gson.Gson;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest extends ServerTest {

    /**
     * Evaluated once, when the class loads, and used as the reference day for every picked range.
     */
    private static final LocalDate TODAY = LocalDate.now();
    private Users.User me;
    private HistoryActivity history;

    @Before
    public void signInAndSeed() {
        // The signed-in user is kept because the ledger's credit and debit calls need it.
        me = signIn("retailer1");
        // Seeded in this order, so the order numbers are #1, #2 and #3, with the bill as the
        // newest.
        entry("Recharge", 10, "9876500001", "AT", 5);   // 5000 -> 4990
        entry("Recharge", 100, "9876500002", "JO", 2);  // 4990 -> 4890
        entry("Bill", 800, "01123456789", "LB", 0);     // 4890 -> 4090
    }

    /** A wallet movement of retailer1 in the server's ledger, daysAgo days back. */
    private Ledger.Entry entry(String kind, double amount, String number, String operator, int daysAgo) {
        // "Credit" adds money with the remark "from " plus the number; every other kind debits
        // with the remark kind plus " From APP".
        Ledger.Entry e = kind.equals("Credit") ? server.ledger.credit(me, kind, amount, number, operator, "from " + number)
                : server.ledger.debit(me, kind, amount, number, operator, kind + " From APP");
        // Backdating happens after the entry is recorded, so balances follow the order of entry()
        // calls, not their dates.
        e.time = e.time.minusDays(daysAgo);
        // Returned so a test can change fields such as status.
        return e;
    }

    /** Opens the History screen (once) and selects a tab as a user does. */
    private <T extends Fragment> T tab(int position, Class<T> type) {
        // Opened lazily and only once, so in one test several tabs share one activity, and a
        // dispute raised on one tab can be seen on another.
        if (history == null) {
            history = Robolectric.buildActivity(HistoryActivity.class).setup().visible().get();
        }
        ((TabLayout) history.findViewById(R.id.tab_layout)).getTabAt(position).select();
        // Idling commits the tab's fragment transaction before the attached fragments are
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the first attached fragment of the requested class, or fails if the tab never
        // attached one.
        for (Fragment f : history.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    /** Waits until the tab shows its first list or its empty view, and returns the rows' texts. */
    private List<String> rows(Fragment tab) {
        return rows(tab, null);
    }

    /** Runs action, waits until the tab shows a new list or its empty view, and returns the rows' texts. */
    private List<String> rows(Fragment tab, Runnable action) {
        RecyclerView list = tab.getView().findViewById(R.id.my_recycler_view);
        View empty = tab.getView().findViewById(R.id.empty_view);
        // With an action, the adapter from before is remembered so the wait requires a new adapter
        // instance, not the previous list.
        RecyclerView.Adapter<?> before = action == null ? null : list.getAdapter();
        if (action != null) {
            action.run();
        }
        // && binds tighter than ||, so a visible empty view ends the wait whether or not the
        // adapter changed.
        await(() -> list.getAdapter() != before && list.getVisibility() == View.VISIBLE || empty.getVisibility() == View.VISIBLE);
        List<String> rows = new ArrayList<>();
        if (empty.getVisibility() == View.VISIBLE) {
            return rows;
        }
        // Measured and laid out at a fixed 480x4000 so the list creates child rows without a
        // window; the count check below fails if some row did not fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)));
        }
        assertEquals(list.getAdapter().getItemCount(), rows.size());
        return rows;
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            // Every TextView adds its text and "|", so an empty TextView shows as "||", as in
            // "300.00|||".
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    private static String picked(LocalDate day) {
        // Gives the text the field shows after a pick, month first, for example month 3 and day 5
        // give "03/05/" followed by the year.
        return String.format("%02d/%02d/%d", day.getMonthValue(), day.getDayOfMonth(), day.getYear());
    }

    /** Taps a date field and picks day in the date dialog that opens. */
    private void pick(Fragment tab, int field, LocalDate day) {
        View view = tab.getView().findViewById(field);
        // A down and then an up event, ten milliseconds apart, deliver a tap the way a finger
        // does.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog sits in the platform fragment manager, not the support one, under the tag
        // "Datepickerdialog".
        DatePickerDialog dialog = (DatePickerDialog) history.getFragmentManager().findFragmentByTag("Datepickerdialog");
        // The picker counts months from zero, so January is passed as 0.
        dialog.onDayOfMonthSelected(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        // Pressing OK hands the selection to the fragment, which writes it into the field checked
        // below.
        dialog.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(picked(day), ((EditText) view).getText().toString());
    }

    @Test
    public void dashboardReportButtonOpensHistory() {
        DashBoardFragment dashboard = Robolectric.buildActivity(DashBoardFragment.class).setup().get();
        dashboard.findViewById(R.id.txtReport).performClick();
        assertEquals(HistoryActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void historyListsRechargesBetweenPickedDates() {
        TransactionHistoryFragment3 tab = tab(0, TransactionHistoryFragment3.class);
        // Without a range, all three seeded entries are listed.
        assertEquals(3, rows(tab).size());
        List<String> rows = rows(tab, () -> {
            pick(tab, R.id.fromDate, TODAY.minusDays(3));
            pick(tab, R.id.toDate, TODAY);
        });
        // The range from three days back to today drops #1, made five days ago; rows come newest
        // first, #3 before #2.
        assertEquals(2, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("Details Of Order #3|01123456789|₹ 800.00|"));
        assertTrue(rows.get(1), rows.get(1).contains("Details Of Order #2|9876500002|₹ 100.00|"));
        assertTrue(rows.get(1), rows.get(1).contains("|Success|") && rows.get(1).contains("OP ID :JO"));
    }

    @Test
    public void disputeOnASuccessRowIsRaisedAndListedButAFailedRowIsRefused() {
        // Entry #4, made one day back, is set to Failure after recording and is the newest, so it
        // is row 0.
        entry("Recharge", 50, "9876500003", "VF", 1).status = "Failure";
        TransactionHistoryFragment3 tab = tab(0, TransactionHistoryFragment3.class);
        rows(tab);
        RecyclerView list = tab.getView().findViewById(R.id.my_recycler_view);
        // Rows run newest first: 0 is #4, 1 is #3 and 2 is #2.
        list.getChildAt(0).findViewById(R.id.txtRaiseComplain).performClick();   // #4, Failure
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Sorry you can't register dispute.Select a valid record..!!", message.getText().toString());

        list.getChildAt(2).findViewById(R.id.txtRaiseComplain).performClick();   // #2, Success
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Dispute raised for transaction #2 (9876500002)", ShadowToast.getTextOfLatestToast());

        // The same activity is used, so the dispute raised on tab 0 appears on tab 7.
        List<String> disputes = rows(tab(7, TransactionListFragment.class));
        assertEquals(1, disputes.size());
        assertTrue(disputes.get(0), disputes.get(0).startsWith("Transaction 2|Open|"));
        assertTrue(disputes.get(0), disputes.get(0).endsWith("|Recharge of 9876500002 for Rs 100.00|"));
    }

    @Test
    public void searchListsTheRechargesOfOneNumber() {
        TransactionSearchFragment tab = tab(1, TransactionSearchFragment.class);
        ((EditText) tab.getView().findViewById(R.id.searchByNumberEdittext)).setText("9876500001");
        // The search tap replaces the adapter, which rows() waits for.
        List<String> rows = rows(tab, () -> tab.getView().findViewById(R.id.txnSearchById).performClick());
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("Details Of Order #1|9876500001|₹ 10.00|"));
    }

    @Test
    public void ledgerShowsEveryMovementWithItsBalances() {
        // A credit of 500 today becomes #4 and takes the balance from 4090.00 to 4590.00.
        entry("Credit", 500, "dist1", null, 0);
        List<String> rows = rows(tab(2, TransactionHistoryFragment2.class));
        assertEquals(4, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("Order No #4   |Credit dist1|"));
        assertTrue(rows.get(0), rows.get(0).contains("₹ 500.00|Open 4090.00|Close 4590.00|"));
        // The bill row has an empty TextView between the number and the amount, hence "||".
        assertTrue(rows.get(1), rows.get(1).contains("Bill 01123456789||₹ 800.00|Open 4890.00|Close 4090.00|"));
    }

    @Test
    public void walletShowsTransfersAndCredits() {
        entry("Transfer", 200, "retailer2", null, 1);
        entry("Credit", 300, "dist1", null, 0);
        List<String> rows = rows(tab(3, TransactionHistoryFragment4.class));
        // Only the transfer and the credit are listed, not the seeded recharges or the bill.
        assertEquals(2, rows.size());
        // The balances are 4090.00 - 200 = 3890.00 and then 3890.00 + 300 = 4190.00.
        assertTrue(rows.get(0), rows.get(0).contains("Trans Type : Credit dist1||300.00|Open 3890.00|Close 4190.00|"));
        assertTrue(rows.get(1), rows.get(1).contains("Trans Type : Transfer retailer2||200.00|"));
    }

    @Test
    public void aWalletRowWithoutBalancesShowsNoneFromTheRowItReuses() {
        // The tab is opened only so that history exists as the adapters' context and the list can
        // serve as the rows' parent.
        RecyclerView list = tab(2, TransactionHistoryFragment2.class).getView().findViewById(R.id.my_recycler_view);
        Gson gson = new Gson();
        List<Transaction> items = java.util.Arrays.asList(
                gson.fromJson("{Id:'1',Old_Balance:'4090',New_Balance:'4590',Trans_Type:'Credit dist1',Amount:500,Cr_Dr_Type:'Credit'}", Transaction.class),
                gson.fromJson("{Id:'2',Trans_Type:'Credit dist1',Amount:300,Cr_Dr_Type:'Credit'}", Transaction.class));
        // Both wallet adapter classes must behave the same way.
        for (RecyclerView.Adapter adapter : new RecyclerView.Adapter[]{new WalletHistoryAdapter(history, items), new WalletHistoryAdapter2(history, items)}) {
            RecyclerView.ViewHolder row = adapter.onCreateViewHolder(list, 0);
            adapter.onBindViewHolder(row, 0);
            assertTrue(texts(row.itemView), texts(row.itemView).contains("|Open 4090.00|Close 4590.00|"));
            // The holder bound to row 0 is bound again to row 1, so the old balance texts must be
            // replaced by empty ones, giving "300.00|||".
            adapter.onBindViewHolder(row, 1);
            assertTrue(texts(row.itemView), texts(row.itemView).contains("300.00|||"));
        }
    }

    @Test
    public void creditShowsWhatCameIntoTheWalletAndNothingInAnEmptyRange() {
        // A credit four days back is the only one shown with no range set.
        entry("Credit", 700, "dist1", null, 4);
        TransactionHistoryFragment tab = tab(4, TransactionHistoryFragment.class);
        List<String> rows = rows(tab);
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("Credit|₹ 700.00|"));
        // A range from two days back to today excludes it, so the empty view shows instead of
        // rows.
        assertEquals(0, rows(tab, () -> {
            pick(tab, R.id.fromDate, TODAY.minusDays(2));
            pick(tab, R.id.toDate, TODAY);
        }).size());
        assertEquals("No Record Found...!", ((TextView) tab.getView().findViewById(R.id.empty_view)).getText().toString());
    }

    @Test
    public void earningShowsTodaysCommissionPerRecharge() {
        // Only today's bill is counted, the recharges being older.
        List<String> rows = rows(tab(5, DateRangeTransactionFragment.class));
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("BSNL Landline (Postpaid)|₹ 800.00|"));
        // A commission of 4.00 on 800.00 is 0.5 %.
        assertTrue(rows.get(0), rows.get(0).endsWith("|Commission: ₹ 4.00|"));
    }

    @Test
    public void marginShowsEachOperatorsCommission() {
        List<String> rows = rows(tab(6, OperatorCommissionFragment.class));
        // One row per operator known to the server.
        assertEquals(server.operators.all.size(), rows.size());
        assertEquals("Airtel|2.50 %|Mobile|Charge: 0.00|", rows.get(0));
    }
}
