/*
 * Tests app-level flows: logging out from the navigation drawer, and the share, rate and about-us
 * menu items with the privacy and terms pages. Each test signs in a seeded user through signIn,
 * opens the dashboard and follows each started intent with open. Each screen is therefore checked
 * by opening the activity that the previous screen asked for.
 */
package com.belnodex.get_money.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.NavigationView;

import com.belnodex.get_money.R;
import com.belnodex.get_money.activity.AboutUsActivity2;
import com.belnodex.get_money.activity.LoginActivity;
import com.belnodex.get_money.activity.PrivacyPolicyActivity;
import com.belnodex.get_money.activity.TermsConditionsActivity;
import com.belnodex.get_money.fragments.DashBoardFragment;
import com.belnodex.get_money.preferences.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest extends AccountTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void logOutFromTheDrawerClearsThePrefsAndAReturningUserLandsOnTheDashboard() {
        // Granted before LoginActivity opens, as StartApp does.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        signIn("dist1");
        // With the preferences already saved, opening LoginActivity should go straight to the
        // dashboard; started fails the test if it starts anything else.
        LoginActivity relaunch = open(LoginActivity.class);
        DashBoardFragment dashboard = open(DashBoardFragment.class, started(relaunch, DashBoardFragment.class));

        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_logout, 0);
        Intent login = started(dashboard, LoginActivity.class);
        // The flags must be exactly NEW_TASK plus CLEAR_TASK, with no other flag set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        // Logout cleared the saved user name, so it reads back as the empty default.
        assertEquals("", PrefsHelper.getString(app, "userName", ""));
        // A login screen opened from that intent starts nothing, so a logged-out user stays on it.
        assertEquals(null, shadowOf(open(LoginActivity.class, login)).getNextStartedActivity());
    }

    @Test
    public void aboutUsPagesAndTheOptionsMenuStartTheirScreens() {
        signIn("retailer1");
        // The about screen's support line is built from this preference.
        PrefsHelper.saveString(app, "supportNumber", "1800-000-111");
        DashBoardFragment dashboard = open(DashBoardFragment.class);
        // Share opens a chooser that wraps an ACTION_SEND intent; the action and subject are
        // compared as one string, so a failure shows both.
        shadowOf(dashboard).clickMenuItem(R.id.action_share);
        Intent share = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND + " Get Money", send.getAction() + " " + send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text must end with the app's package id query.
        assertEquals(true, send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.belnodex.get_money"));
        shadowOf(dashboard).clickMenuItem(R.id.action_rate);
        // Rate opens the market URI for the same package.
        assertEquals("market://details?id=com.belnodex.get_money", shadowOf(dashboard).getNextStartedActivity().getDataString());

        shadowOf(dashboard).clickMenuItem(R.id.action_aboutUs);
        AboutUsActivity2 about = open(AboutUsActivity2.class, started(dashboard, AboutUsActivity2.class));
        assertEquals("Support : 1800-000-111", text(about, R.id.mobileNumber));
        // The version text is compared with its leading space, as the screen sets it.
        assertEquals(" 1.0", text(about, R.id.versionTextView));
        // Both pages open from the same about screen; each started call takes the next intent in
        // turn.
        about.findViewById(R.id.rlPrivacyPolicy).performClick();
        PrivacyPolicyActivity privacy = open(PrivacyPolicyActivity.class, started(about, PrivacyPolicyActivity.class));
        assertEquals(app.getString(R.string.lbl_privacy_policy_title), ((android.support.v7.widget.Toolbar) privacy.findViewById(R.id.toolbar)).getTitle());
        about.findViewById(R.id.rlTermsConditions).performClick();
        TermsConditionsActivity terms = open(TermsConditionsActivity.class, started(about, TermsConditionsActivity.class));
        assertEquals(app.getString(R.string.lbl_terms_conditions_title), ((android.support.v7.widget.Toolbar) terms.findViewById(R.id.toolbar)).getTitle());
    }
}
