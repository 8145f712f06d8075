/*
 * Covers the user and scheme administration screens against the stub server: adding a user under
 * the signed-in distributor, listing children by category, creating a scheme, and the dashboard's
 * DTH tile. Each test signs in, drives views directly, then checks both the alert text and the
 * server's stored records. The add-user test carries on into a fresh login, so it also depends on
 * the login screen's OTP flow and on preferences being cleared between the two halves.
 */
package com.belnodex.get_money.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.belnodex.get_money.R;
import com.belnodex.get_money.activity.ADDUser;
import com.belnodex.get_money.activity.AddScheme;
import com.belnodex.get_money.activity.ComingSoonActivity;
import com.belnodex.get_money.activity.DTHX;
import com.belnodex.get_money.activity.LoginActivity;
import com.belnodex.get_money.activity.ViewAllUser;
import com.belnodex.get_money.activity.ViewAllUserByCatagary;
import com.belnodex.get_money.fragments.DashBoardFragment;
import com.belnodex.get_money.preferences.PrefsHelper;
import com.belnodex.stub.AccountApi;
import com.belnodex.stub.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UsersTest extends AccountTest {

    /**
     * Shared with PrefsHelper so the tests read and write the same preferences the screens use.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void distributorAddsARetailerWhoCanThenLogIn() {
        signIn("dist1");
        ADDUser screen = open(ADDUser.class);
        Spinner types = (Spinner) screen.findViewById(R.id.spinnerUserType);
        // A distributor's type list holds two entries, and the second of them is Retailer, so the
        // form submits without choosing a type.
        assertEquals("2 Retailer", types.getAdapter().getCount() + " " + types.getAdapter().getItem(1));
        int[] fields = {R.id.editTextName, R.id.editTextOwnerName, R.id.editTextMobileNumber, R.id.editTextFarmName,
                R.id.editTextPanNumber, R.id.editTextAddress};
        String[] values = {"shop22", "Meena Rao", "9811100022", "Rao Telecom", "MNOPQ1111Z", "Lajpat Nagar"};
        // Fields and values pair up by index, so both arrays must stay in the same order and
        // length.
        for (int i = 0; i < fields.length; i++) {
            type(screen, fields[i], values[i]);
        }
        screen.findViewById(R.id.btnAddUser).performClick();
        assertEquals("Success: Retailer shop22 added; the password is sent to 9811100022", alert());
        Users.User added = server.users.find("shop22");
        assertEquals("dist1 Retailer Rao Telecom", added.parent + " " + added.userType + " " + added.firmName);
        // A successful add clears the form, shown here by the empty name field.
        assertEquals("", text(screen, R.id.editTextName));

        // the new user logs in from its phone, a new device, so with the OTP
        PrefsHelper.clearPreferences(app);
        // Granted up front so the login goes straight to the server instead of stopping at a
        // permission request.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.editText_username, "shop22");
        type(login, R.id.editText_password, added.password);
        login.findViewById(R.id.btnLogIn).performClick();
        // Both conditions are needed: the OTP must exist on the server before it can be typed, and
        // the dialog must be showing to receive it.
        await(() -> server.lastOtp("shop22") != null && ShadowDialog.getLatestDialog() != null);
        Dialog otp = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) otp.findViewById(R.id.otpET)).setText(server.lastOtp("shop22"));
        otp.findViewById(R.id.verifyOtpBtn).performClick();
        // The saved user type appears only after the OTP is verified, so it marks the end of the
        // login.
        await(() -> "Retailer".equals(PrefsHelper.getString(app, "userType", "")));
        started(login, DashBoardFragment.class);
    }

    @Test
    public void aMasterDistributorMustPickTheNewUsersType() {
        // The server record and the saved preference are both set to MD so that the screen and the
        // stub agree on the signed-in type.
        signIn("dist1").userType = "MD";
        PrefsHelper.saveString(app, "userType", "MD");
        ADDUser screen = open(ADDUser.class);
        int[] fields = {R.id.editTextName, R.id.editTextOwnerName, R.id.editTextMobileNumber, R.id.editTextFarmName,
                R.id.editTextPanNumber, R.id.editTextAddress};
        String[] values = {"dist22", "Meena Rao", "9811100022", "Rao Telecom", "MNOPQ1111Z", "Lajpat Nagar"};
        for (int i = 0; i < fields.length; i++) {
            type(screen, fields[i], values[i]);
        }
        screen.findViewById(R.id.btnAddUser).performClick();
        // With no type chosen, the click only raises the toast, and the null lookup below confirms
        // that nothing reached the server.
        awaitToast("Select User Type");
        assertNull(server.users.find("dist22"));
        ((Spinner) screen.findViewById(R.id.spinnerUserType)).setSelection(2);
        screen.findViewById(R.id.btnAddUser).performClick();
        assertEquals("Success: AD dist22 added; the password is sent to 9811100022", alert());
    }

    @Test
    public void aUserTypeWithNoListOpensTheUserAndSchemeScreens() {
        signIn("retailer1");
        // A retailer gets no type list at all, so both spinners are left without an adapter, yet
        // both screens still open.
        assertNull(((Spinner) open(ADDUser.class).findViewById(R.id.spinnerUserType)).getAdapter());
        assertNull(((Spinner) open(AddScheme.class).findViewById(R.id.spinnerUserType)).getAdapter());
    }

    @Test
    public void viewUsersListsTheChildrenOfEachCategory() {
        signIn("dist1");
        ListView categories = (ListView) open(ViewAllUser.class).findViewById(R.id.list);
        // The list shows three categories; the first row leads to retailers and the second to ADs.
        assertEquals(3, categories.getAdapter().getCount());
        // The row is built outside the list and clicked directly, so its own listener is what
        // starts the category screen.
        categories.getAdapter().getView(0, null, categories).performClick();
        ViewAllUserByCatagary retailers = open(ViewAllUserByCatagary.class,
                started((android.app.Activity) categories.getContext(), ViewAllUserByCatagary.class));
        ListView list = (ListView) retailers.findViewById(R.id.list);
        // The adapter is set only when the children arrive, so a null adapter means the list is
        // still loading.
        await(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // The row joins the name, a double space, an arrow and the balance formatted to two
        // decimals.
        assertEquals("retailer1  --> ₹ 5000.00", ((android.widget.TextView) row.findViewById(R.id.title1)).getText().toString());

        categories.getAdapter().getView(1, null, categories).performClick();
        ViewAllUserByCatagary ads = open(ViewAllUserByCatagary.class,
                started((android.app.Activity) categories.getContext(), ViewAllUserByCatagary.class));
        // dist1 has no AD children, so this screen ends with its empty view visible instead of
        // rows.
        await(() -> ads.findViewById(R.id.emptyRecordView).getVisibility() == View.VISIBLE);
    }

    @Test
    public void addSchemeNeedsATypeThenShowsTheServersRemark() {
        signIn("dist1");
        AddScheme screen = open(AddScheme.class);
        type(screen, R.id.editTextOwnerName, "Gold");
        type(screen, R.id.editTextName, "retailer margin plan");
        type(screen, R.id.editTextMobileNumber, "150");
        screen.findViewById(R.id.btnAddUser).performClick();
        awaitToast("Select Scheme Type");
        // No type was chosen, so the scheme list on the server is still empty.
        assertEquals(0, server.account.schemes.size());
        ((Spinner) screen.findViewById(R.id.spinnerUserType)).setSelection(1);
        screen.findViewById(R.id.btnAddUser).performClick();
        // The value typed into the mobile-number field is the scheme's amount, so "150" comes back
        // as 150.00.
        assertEquals("Success: Scheme Gold (150.00) created for Retailer", alert());
        AccountApi.Scheme scheme = server.account.schemes.get(0);
        // The owner is the signed-in user, and the description comes from editTextName while the
        // scheme's name came from editTextOwnerName.
        assertEquals("dist1 retailer margin plan Retailer", scheme.owner + " " + scheme.desc + " " + scheme.type);
        assertEquals("", text(screen, R.id.editTextOwnerName));
    }

    @Test
    public void dthTileOpensDthxWhosePlanChooserFillsTheFieldOrComingSoonWhenInactive() {
        signIn("retailer1");
        DashBoardFragment dashboard = open(DashBoardFragment.class);
        RecyclerView grid = (RecyclerView) dashboard.findViewById(R.id.recyclerView);
        // The tile at adapter position 2 is DTH; the grid must be laid out for this view holder to
        // be non-null.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        DTHX dthx = open(DTHX.class, started(dashboard, DTHX.class));
        tap(dthx.findViewById(R.id.edPlan));
        await(() -> dthx.getFragmentManager().findFragmentByTag("alert_dialog_radio") != null);
        AlertDialog chooser = (AlertDialog) ((DialogFragment) dthx.getFragmentManager().findFragmentByTag("alert_dialog_radio")).getDialog();
        // Checking position 2 and pressing OK puts "Premium" into the plan field once the dialog's
        // listener runs.
        chooser.getListView().setItemChecked(2, true);
        chooser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> text(dthx, R.id.edPlan).equals("Premium"));

        PrefsHelper.saveString(app, "DTHX", "false"); // as login saves dist1's flags
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        // With the DTHX flag saved as false, the same tile starts the coming-soon screen instead
        // of DTHX.
        open(ComingSoonActivity.class, started(dashboard, ComingSoonActivity.class));
    }
}
