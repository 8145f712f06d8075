/*
 * Gives logged-in screens a navigation drawer and a toolbar, and subclasses add their own content
 * by inflating it into fragmentContainer after calling onCreate. onCreate wires the drawer toggle,
 * fills the header from saved preferences and picks the drawer menu by the stored user type. The
 * toolbar menu holds a balance item whose title is set by loadBalance, which runs each time the
 * options menu is built and again on every onResume, using the saved credentials. Drawer items
 * start other screens, and logout clears the preferences before reopening the login screen in a
 * fresh task.
 */
package com.belnodex.get_money.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belnodex.get_money.R;
import com.belnodex.get_money.api.balance.BalanceResponse;
import com.belnodex.get_money.fragments.DashBoardFragment;
import com.belnodex.get_money.preferences.PrefsHelper;
import com.belnodex.get_money.utils.RestService;
import com.belnodex.get_money.utils.ResultCallback;

public class NavDrawerActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private TextView userNameText, nameText;
    private Context context;
    Toolbar toolbar;
    NavigationView navigationView;
    public FrameLayout fragmentContainer;
    PrefsHelper prefs;
    RestService restService = new RestService();

    /**
     * State rows for the drawer icon tint: the first matches items that are not pressed, and the
     * empty row matches every other state.
     */
    int[][] states = new int[][]{
            new int[]{-android.R.attr.state_pressed},  // not pressed
            new int[]{},  // default

    };



    /**
     * Titles the toolbar amount item with the R.string.Rs text, a space and the balance to two
     * decimals, so 1234.5 ends in "1234.50". A reply that comes back before onCreateOptionsMenu
     * has assigned mBal is dropped, not stored.
     */
    private void showBalance(double balance) {

        if (mBal != null) {
            mBal.setTitle(context.getResources().getString(R.string.Rs)
                    + " " + String.format("%.2f", balance));
        }
    }

    /**
     * navigation menu for the user type (retailer / distributor)
     */

    private void setupDrawerMenu(NavigationView navigationView) {
        // Only a stored type of exactly "Retailer" gets the retailer menu; any other value,
        // including the empty default, gets the main menu.
        if (PrefsHelper.getString(context, "userType", "").equals("Retailer")) {
            // Clearing first keeps inflateMenu from adding the new items after ones already in the
            // menu.
            navigationView.getMenu().clear(); //clear old inflated items.
            navigationView.inflateMenu(R.menu.activity_main_drawer_retailer);//inflate new items.
        } else {
            navigationView.getMenu().clear(); //clear old inflated items.
            navigationView.inflateMenu(R.menu.activity_main_drawer);//inflate new items.
        }
        int color = ContextCompat.getColor(context, R.color.colorPrimary);
        // Every entry is the same primary color, so the icons keep one tint whatever their state.
        int[] colors = new int[]{color, color, color};
        ColorStateList colorStateListForeGround = new ColorStateList(states, colors);

        navigationView.setItemIconTintList(colorStateListForeGround);
    }

    /**
     * binding the navigation header
     */

    private void bindHeader(View inflaterView) {

        // txtName receives the saved user name and txtUserName the saved user type; each shows an
        // empty string when nothing is saved.
        userNameText = (TextView) inflaterView.findViewById(R.id.txtUserName);
        nameText = (TextView) inflaterView.findViewById(R.id.txtName);
        nameText.setText(PrefsHelper.getString(this, "userName", ""));
        userNameText.setText(PrefsHelper.getString(this, "userType", ""));

    }

    /**
     * loading the balance in the header
     */

    private void loadBalance() {
        // Sends the user name and password saved in preferences; the reply arrives later through
        // the callback. Only a "Success" status updates the title, other statuses are ignored, and
        // a transport error shows a toast.
        restService.getBalance2(PrefsHelper.getString(context, "userName", ""),
                PrefsHelper.getString(context, "password", ""), new ResultCallback<BalanceResponse>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(BalanceResponse balanceResponse) {
                        if (balanceResponse.getStatus().equals("Success")) {

                            showBalance(new Double(balanceResponse.getData().getMainBalance()));

                        }
                    }

                    @Override
                    public void onError(String error) {
                        Toast.makeText(context, "check your internet connection", Toast.LENGTH_LONG).show();
                    }
                });

    }

    /**
     * navigation item selection
     */

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Each known item only sets intent, and the shared code after the switch starts it and
        // closes the drawer; the default branch returns early because intent would still be null
        // there.
        int id = item.getItemId();
        Intent intent = null;
        switch (id) {
            case R.id.nav_home:
                intent = new Intent(this, DashBoardFragment.class);
                break;
            case R.id.nav_ViewUser:
                intent = new Intent(this, ViewAllUser.class);
                break;

            case R.id.nav_balance_transfer:
                intent = new Intent(this, WalletTransfer.class);

                break;
            case R.id.nav_load_money:
                intent = new Intent(this, Payment_Request.class);
                break;
            case R.id.nav_profile:
                intent = new Intent(this, ProfileActivity.class);
                break;
            case R.id.nav_changePassword:
                intent = new Intent(this, ChangePasswordActivity.class);
                break;

            case R.id.nav_report:
                intent = new Intent(this, HistoryActivity.class);
                break;
            case R.id.nav_logout:
                // Logout wipes all saved preferences, including the stored credentials, before the
                // login screen opens.
                PrefsHelper.clearPreferences(context);
                intent = new Intent(this, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // setFlags replaces the CLEAR_TOP flag added just above, so the intent carries
                // only NEW_TASK and CLEAR_TASK, which drop the current back stack and leave login
                // as the task's only screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                break;
            
            default:
                // unknown item: only close the drawer
                ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
                return true;
        }
        startActivity(intent);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * handle backpress event
     */
    @Override
    public void onBackPressed() {
        // With the drawer open, Back only closes it; otherwise normal back handling runs. If the
        // layout has no drawer_layout, the press does nothing.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer != null) {
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * oncreate()
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base layout must be set here, because subclasses inflate into fragmentContainer
        // right after super.onCreate returns.
        setContentView(R.layout.activity_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        fragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // Makes the toolbar's drawer icon match the drawer's current open or closed state.
        toggle.syncState();
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Must be set before setupDrawerMenu, which reads context for preferences and colors.
        context = this;
        bindHeader(navigationView.getHeaderView(0));
        setupDrawerMenu(navigationView);

    }

    /**
     * The toolbar balance item; stays null until onCreateOptionsMenu runs.
     */
    MenuItem mBal;

    /**
     * in navigation action bar menu
     */

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        mBal = menu.findItem(R.id.action_amount);

        // Recolors every toolbar item title by spanning the primary color over its full length.
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem mi = menu.getItem(i);
            SpannableString spanString = new SpannableString(menu.getItem(i).getTitle().toString());
            int end = spanString.length();
            spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimary)), 0, end, 0);
            mi.setTitle(spanString);

        }

        // Because the balance loads whenever the menu is built, a call to invalidateOptionsMenu
        // also refreshes it.
        loadBalance();

        return true;
    }

    /**
     * applying a sharing functionality
     */

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handled cases still fall through to the superclass call, whose result is returned.
        switch (item.getItemId()) {

            case R.id.action_share:
                try {
                    // Builds a plain-text share with the app name as subject and a store link made
                    // from the package name, shown through a chooser; any exception is swallowed,
                    // so a failed share does nothing.
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    String subject = getString(R.string.app_name);
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    String shareMessage = "\nI Tried This App For Recharge And its Cool\n\n";

                    shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + getPackageName();


                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    startActivity(Intent.createChooser(shareIntent, "Share"));
                } catch (Exception e) {

                }


                break;

            case R.id.action_rate:

                String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                try {
                    // Tries the market: scheme for an installed store app first; if no activity
                    // handles it, opens the store's web page for the same package.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }


                break;

            case R.id.action_aboutUs:
                Intent aboutUs = new Intent(this, AboutUsActivity2.class);
                startActivity(aboutUs);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {

        // Refreshes the balance every time the screen returns to the foreground; on the first
        // resume mBal may still be null, so that reply is dropped.
        loadBalance();

        super.onResume();
    }
}
