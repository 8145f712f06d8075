/*
 * Checks that the profile screen shows the signed-in retailer's details as the stub server holds
 * them, and that the edit screen reached from its button closes on Save. It opens the profile,
 * waits for the asynchronous load, then follows the started intent into the edit screen and
 * inspects the server record afterwards.
 */
package com.belnodex.get_money.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnodex.get_money.R;
import com.belnodex.get_money.activity.EditProfileActivity;
import com.belnodex.get_money.activity.ProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AccountTest {

    @Test
    public void profileShowsTheServersDetailsAndEditSaveCloses() {
        signIn("retailer1");
        ProfileActivity profile = open(ProfileActivity.class);
        // The user name fills in only after the profile request returns, so every other field is
        // read once this wait passes.
        await(() -> text(profile, R.id.txtUserName).equals("retailer1"));
        assertEquals("Retailer dist1 Delhi 9811100001 ravi@shop.test Sharma Mobile Point ABCDE1234F",
                String.join(" ", text(profile, R.id.txtUserType), text(profile, R.id.txtparentName), text(profile, R.id.stateTxtView),
                        text(profile, R.id.phoneEdtTxt), text(profile, R.id.emailEdtTxt), text(profile, R.id.txtFirmName),
                        text(profile, R.id.txtPanNumber)));

        profile.findViewById(R.id.btnCreateAdd).performClick();
        // The profile's button only starts an intent; the edit activity is built from that intent
        // so it receives the same extras.
        EditProfileActivity edit = open(EditProfileActivity.class, started(profile, EditProfileActivity.class));
        assertEquals("Save", text(edit, R.id.btnCreateAdd));
        type(edit, R.id.edCity, "Noida");
        edit.findViewById(R.id.btnCreateAdd).performClick();
        assertTrue(edit.isFinishing()); // its code sends nothing
        // The server record keeps its earlier city after Save, so the typed "Noida" never reaches
        // the stub's user data.
        assertEquals("New Delhi", server.users.find("retailer1").cityName);
    }
}
