/*
 * Drives RechargeActivity's four pager tabs (mobile, DTH, datacard, postpaid) and the plans screen
 * while signed in as retailer1 with a 5000.00 wallet. Each outcome is checked three ways: the
 * response dialog's message, the last Recharge entry in the server's ledger, and the balance shown
 * in the toolbar. Android never launches the child screens here. The test takes each started
 * intent, builds OperatorSelection, RechargePlansActivity or the contact pick itself, and hands
 * the result back with receiveResult. open() must run first in each test because pickOperator,
 * assertBalance and assertRecharged all use the activity it stores.
 */
package com.belnodex.get_money.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belnodex.get_money.R;
import com.belnodex.get_money.ServerTest;
import com.belnodex.get_money.activity.OperatorSelection;
import com.belnodex.get_money.activity.RechargeActivity;
import com.belnodex.get_money.activity.RechargePlansActivity;
import com.belnodex.get_money.fragments.DashBoardFragment;
import com.belnodex.get_money.model.operatorlist.OperatorOption;
import com.belnodex.get_money.utils.DataStore;
import com.belnodex.stub.Ledger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The recharge screens (Mobile, DTH, Datacard, Postpaid tabs and the plans) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest extends ServerTest {

    /**
     * Used as the context for DataStore and for granting the contacts permission.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Null until open() sets it.
     */
    private RechargeActivity activity;

    /** Signed in as retailer1 (wallet 5000.00) with the operators login saves. */
    @Before
    public void signedIn() {
        signIn("retailer1");
    }

    private Fragment open(int tab) {
        activity = Robolectric.buildActivity(RechargeActivity.class).setup().visible().get();
        // Waiting for the starting balance confirms the wallet has loaded before any action, so
        // the later balances are exact deltas from 5000.00.
        assertBalance("5000.00");
        return page(activity, tab);
    }

    private static Fragment page(Activity host, int position) {
        ViewPager pager = (ViewPager) host.findViewById(R.id.pager);
        pager.setCurrentItem(position);
        // Idling the main looper lets the page change commit its fragments before the adapter is
        // asked for one.
        shadowOf(Looper.getMainLooper()).idle();
        // For a position that already has a fragment, FragmentStatePagerAdapter.instantiateItem
        // returns that existing fragment rather than a new one.
        return (Fragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, position);
    }

    private static <T extends View> T view(Fragment fragment, int id) {
        // Unchecked cast, so asking for the wrong view type fails with ClassCastException at the
        // caller.
        return (T) fragment.getView().findViewById(id);
    }

    private static void type(Fragment fragment, int id, String text) {
        ((EditText) view(fragment, id)).setText(text);
    }

    /** Taps the operator field, picks the operator in OperatorSelection and hands its answer back. */
    private void pickOperator(Fragment fragment, String serviceId, String name) {
        view(fragment, R.id.EdittextOperator).performClick();
        // Tapping the operator field started OperatorSelection, and that intent is read here
        // without the activity ever running on its own.
        Intent request = shadowOf(activity).getNextStartedActivity();
        // The service id selects the operator list: the tests pass "1" for mobile, "2" for DTH,
        // "3" for datacard and "4" for postpaid.
        assertEquals(serviceId, request.getStringExtra("SERVICEID"));
        OperatorSelection picker = Robolectric.buildActivity(OperatorSelection.class, request).setup().get();
        DataStore store = new DataStore(app);
        // Reads the same stored list the picker shows, so index i here is the picker's row i.
        List<OperatorOption> options = store.getOperators(serviceId);
        store.close();
        // If no option has this name, nothing is clicked and the assertion below fails.
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).getName().equals(name)) {
                ((ListView) picker.findViewById(R.id.list)).performItemClick(null, i, i);
            }
        }
        // Delivers the picker's result code and data to the recharge screen, as Android would on
        // return.
        shadowOf(activity).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(name, ((EditText) view(fragment, R.id.EdittextOperator)).getText().toString());
    }

    /** The message of the "Recharge Response" dialog, once it shows. */
    private static String response() {
        // Earlier dialogs may still be the latest until the reply arrives, so the wait lasts until
        // the latest is a showing AlertDialog.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private void assertBalance(String balance) {
        // The toolbar item's title is the rupee string, a space and the balance, for example the
        // string followed by " 5000.00".
        String title = activity.getString(R.string.Rs) + " " + balance;
        await(() -> title.equals(String.valueOf(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_amount).getTitle())));
    }

    private Ledger.Entry lastRecharge() {
        List<Ledger.Entry> entries = server.ledger.of("retailer1", "Recharge");
        // Throws if retailer1 has no Recharge entry yet.
        return entries.get(entries.size() - 1);
    }

    private void assertRecharged(String number, String operator, double amount, String balance) {
        assertTrue(response().contains("successful"));
        Ledger.Entry entry = lastRecharge();
        // Compares the three fields as one string so a failure shows them all; amount is a double
        // on both sides, so 199 prints as 199.0.
        assertEquals(number + " " + operator + " " + amount, entry.number + " " + entry.operator + " " + entry.amount);
        assertBalance(balance);
    }

    @Test
    public void dashboardTileOpensRecharge() {
        DashBoardFragment dashboard = Robolectric.buildActivity(DashBoardFragment.class).setup().visible().get();
        RecyclerView grid = (RecyclerView) dashboard.findViewById(R.id.recyclerView);
        // Idling lets the grid lay out so that position 0 has a view holder to click.
        shadowOf(Looper.getMainLooper()).idle();
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(RechargeActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mobileRechargeWithPickedOperator() {
        Fragment mobile = open(0);
        type(mobile, R.id.EdittextNumber, "9000012345");
        pickOperator(mobile, "1", "Airtel");
        type(mobile, R.id.EdittextAmount, "199");
        view(mobile, R.id.lgn_btn_login).performClick();
        // The name is picked in the UI, but the ledger stores the short operator code; 5000.00 -
        // 199 = 4801.00.
        assertRecharged("9000012345", "AT", 199, "4801.00");
        // A successful recharge clears the number field.
        assertEquals("", ((EditText) view(mobile, R.id.EdittextNumber)).getText().toString());
    }

    @Test
    public void numberLookupFillsTheOperator() {
        Fragment mobile = open(0);
        type(mobile, R.id.EdittextNumber, "9820012345");
        // No picker is used: typing the number starts a lookup that fills the operator
        // asynchronously.
        await(() -> "Vodafone Idea".equals(((EditText) view(mobile, R.id.EdittextOperator)).getText().toString()));
        type(mobile, R.id.EdittextAmount, "10");
        view(mobile, R.id.lgn_btn_login).performClick();
        // 5000.00 - 10 = 4990.00.
        assertRecharged("9820012345", "VF", 10, "4990.00");
    }

    @Test
    public void planTabsListByTypeAndTheTappedPlanFillsTheAmount() {
        Fragment mobile = open(0);
        type(mobile, R.id.EdittextNumber, "9811123456");
        await(() -> "Airtel".equals(((EditText) view(mobile, R.id.EdittextOperator)).getText().toString()));
        view(mobile, R.id.browsePlanLayout).performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();
        // The circle passed to the plans screen comes from the same number lookup.
        assertEquals("Delhi NCR", request.getStringExtra("circleName"));
        RechargePlansActivity plans = Robolectric.buildActivity(RechargePlansActivity.class, request).setup().visible().get();
        // counts[tab] is the expected number of plans on that tab.
        int[] counts = {2, 1, 1, 1, 1, 3}; // Full Talktime, Top Up, 3G, 2G, Roaming, Other+Local+SMS
        for (int tab = 5; tab >= 0; tab--) {
            RecyclerView list = view(page(plans, tab), R.id.my_recycler_view);
            // Each tab's list gets its adapter only when its plans have loaded.
            await(() -> list.getAdapter() != null);
            assertEquals("tab " + tab, counts[tab], list.getAdapter().getItemCount());
        }
        RecyclerView talktime = view(page(plans, 0), R.id.my_recycler_view);
        // Tapping the second Full Talktime plan ends the plans screen with a result.
        talktime.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(plans.isFinishing());
        shadowOf(activity).receiveResult(request, shadowOf(plans).getResultCode(), shadowOf(plans).getResultIntent());
        // The amount of the tapped plan lands in the amount field once the result is handed back.
        assertEquals("500", ((EditText) view(mobile, R.id.EdittextAmount)).getText().toString());
    }

    /**
     * DTH and datacard share one flow; their form submits with submitRequest rather than
     * lgn_btn_login, and 5000.00 - 300 = 4700.00.
     */
    private void otherRecharge(int tab, String serviceId, String operatorName, String code) {
        Fragment form = open(tab);
        type(form, R.id.EdittextNumber, "3012345678");
        pickOperator(form, serviceId, operatorName);
        type(form, R.id.EdittextAmount, "300");
        view(form, R.id.submitRequest).performClick();
        assertRecharged("3012345678", code, 300, "4700.00");
    }

    @Test
    public void dthRecharge() {
        otherRecharge(1, "2", "Tata Sky", "TS");
    }

    @Test
    public void dataCardRecharge() {
        otherRecharge(2, "3", "JioFi", "JF");
    }

    @Test
    public void landlineBillIsValidatedThenPaid() {
        Fragment postpaid = open(3);
        type(postpaid, R.id.EdittextNumber, "01123456789");
        pickOperator(postpaid, "4", "BSNL Landline");
        type(postpaid, R.id.EdittextAcNumber, "556677");
        view(postpaid, R.id.txtValidate).performClick();
        // Validation fetches the bill, filling amount and due date asynchronously.
        await(() -> "845.00".equals(((EditText) view(postpaid, R.id.EdittextAmount)).getText().toString()));
        assertEquals("2027-01-10", ((EditText) view(postpaid, R.id.eddueDate)).getText().toString());
        view(postpaid, R.id.submitRequest).performClick();
        // The validated amount is what gets paid: 5000.00 - 845 = 4155.00.
        assertRecharged("01123456789", "LB", 845, "4155.00");
        // The remarks combine the operator name and the account number typed in EdittextAcNumber.
        assertEquals("BSNL Landline LLI account 556677", lastRecharge().remarks);
    }

    @Test
    public void otherPostpaidPaysWithoutValidation() {
        Fragment postpaid = open(3);
        type(postpaid, R.id.EdittextNumber, "9811100009");
        pickOperator(postpaid, "4", "Airtel Postpaid");
        // The validate control is hidden for this operator, so the amount is typed in by hand.
        assertEquals(View.GONE, view(postpaid, R.id.txtValidate).getVisibility());
        type(postpaid, R.id.EdittextAmount, "450");
        view(postpaid, R.id.submitRequest).performClick();
        assertRecharged("9811100009", "AP", 450, "4550.00");
    }

    /** The phone's contacts: contact 7, whose one number is written "+91 98111-00009". */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // Phone.CONTENT_URI has the path /data/phones, so number lookups get a number column
            // while contact lookups get an id and a has-phone flag.
            boolean phones = uri.getPath().startsWith("/data/phones");
            MatrixCursor rows = new MatrixCursor(phones ? new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}
                    : new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.HAS_PHONE_NUMBER});
            // Selection and arguments are ignored, so every query returns this single row.
            rows.addRow(phones ? new Object[]{"+91 98111-00009"} : new Object[]{"7", "1"});
            return rows;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    @Test
    public void pickedContactFillsItsLastTenDigits() {
        // Registered under ContactsContract.AUTHORITY so the app's contact queries reach Contacts.
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
        // Granted up front so the screen can read the contact without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        Fragment postpaid = open(3);
        // This release of a touch on the number field makes the screen start a contact pick,
        // checked below.
        view(postpaid, R.id.EdittextNumber).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10000, 0, 0));
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The returned data points at contact 7 under Contacts.CONTENT_URI.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        // The digits of "+91 98111-00009" are 919811100009, and the last ten of these are
        // 9811100009.
        assertEquals("9811100009", ((EditText) view(postpaid, R.id.EdittextNumber)).getText().toString());
    }

    @Test
    public void rechargeBeyondTheWalletIsRefused() {
        Fragment mobile = open(0);
        type(mobile, R.id.EdittextNumber, "9000012345");
        pickOperator(mobile, "1", "Jio");
        type(mobile, R.id.EdittextAmount, "6000");
        view(mobile, R.id.lgn_btn_login).performClick();
        // 6000 exceeds the 5000.00 wallet, so nothing reaches the ledger and the balance stays the
        // same.
        assertTrue(response().startsWith("Insufficient balance"));
        assertTrue(server.ledger.entries.isEmpty());
        assertBalance("5000.00");
    }

    @Test
    public void emptyNumberOrAmountIsRefused() {
        Fragment mobile = open(0);
        view(mobile, R.id.lgn_btn_login).performClick();
        // An empty number is refused with a field error before any request is made.
        assertEquals("Enter Number", ((EditText) view(mobile, R.id.EdittextNumber)).getError());
        type(mobile, R.id.EdittextNumber, "9811123456");
        // Waiting for the lookup to fill the operator ensures the next refusal comes from the
        // empty amount.
        await(() -> "Airtel".equals(((EditText) view(mobile, R.id.EdittextOperator)).getText().toString()));
        view(mobile, R.id.lgn_btn_login).performClick();
        assertEquals("Enter Valid Amount", ((EditText) view(mobile, R.id.EdittextAmount)).getError());
        assertTrue(server.ledger.entries.isEmpty());
    }
}
