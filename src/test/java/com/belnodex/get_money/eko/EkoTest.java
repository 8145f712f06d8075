/*
 * Shared base for the remittance screen tests, signing in retailer1 before each test and driving
 * the screens as a user would. A search types a mobile number into the entry screen and taps its
 * button. The intent that the screen then starts is captured and used to build the beneficiary
 * list activity. The other helpers poll with the inherited await until asynchronous server replies
 * show up as a list adapter, a dialog or a toast. sent() records a transfer through the REST
 * client directly so that a test can start from existing history.
 */
package com.belnodex.get_money.eko;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belnodex.get_money.R;
import com.belnodex.get_money.ServerTest;
import com.belnodex.get_money.money_transfer_eko.MoneyLoginActivityEko;
import com.belnodex.get_money.money_transfer_eko.ViewBeneficaryListActivityEko;
import com.belnodex.get_money.money_transfer_eko.response_status.ResponseStatusInfo;
import com.belnodex.get_money.money_transfer_eko.utils.RestServiceEkoMoneyTransfer;
import com.belnodex.get_money.utils.ResultCallback;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The retailer is signed in; remitters and their beneficiaries are seeded in stubs/server/data/eko.json. */
abstract class EkoTest extends ServerTest {

    /** Verified KYC remitter with Meena Kumari (SBI) and Suresh Yadav (PNB, a bank that is down). */
    static final String ASHA = "9876543210";
    /** Registered, not yet verified. */
    static final String KIRAN = "9123456789";

    @Before
    public void retailer() {
        // Runs before every subclass test; "retailer1" is also the login that sent() passes to
        // transferMoney.
        signIn("retailer1");
    }

    static MoneyLoginActivityEko search(MoneyLoginActivityEko entry, String mobile) {
        ((EditText) entry.findViewById(R.id.otpET)).setText(mobile);
        entry.findViewById(R.id.verifyOtpBtn).performClick();
        // Returns the same activity so callers can pass it straight to next().
        return entry;
    }

    static MoneyLoginActivityEko search(String mobile) {
        // setup() takes a fresh entry activity through its lifecycle to resumed before the search
        // is typed.
        return search(Robolectric.buildActivity(MoneyLoginActivityEko.class).setup().get(), mobile);
    }

    static Intent next(Activity activity) {
        // A one-element array lets the lambda store the intent, since lambdas capture only
        // effectively final locals.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the poll repeats until the
        // asynchronous search reply starts the next screen.
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The remitter's beneficiary list, opened from the entry screen as a user does. */
    static ViewBeneficaryListActivityEko list(String mobile) {
        // Built from the intent the entry screen started, so the list receives the same extras it
        // would in the app.
        ViewBeneficaryListActivityEko list = Robolectric.buildActivity(ViewBeneficaryListActivityEko.class,
                next(search(mobile))).setup().visible().get();
        // The adapter is set only once the beneficiaries arrive, and row() would fail on a null
        // adapter before that.
        await(() -> rows(list).getAdapter() != null);
        return list;
    }

    static ListView rows(Activity list) {
        return (ListView) list.findViewById(R.id.listView);
    }

    static View row(Activity list, int position) {
        // Asks the adapter for a row with no view to reuse, so any position can be read without
        // laying out the list.
        return rows(list).getAdapter().getView(position, null, rows(list));
    }

    /** Every text a dialog shows (title, message, fields). */
    static String texts(View view) {
        // A depth-first walk in which each TextView adds its text and a newline; EditText is a
        // TextView, so fields count too.
        StringBuilder texts = new StringBuilder();
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    /** Waits for a showing dialog with this text. */
    static Dialog dialog(String text) {
        Dialog[] found = new Dialog[1];
        await(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // getShownDialogs also keeps dialogs shown earlier, so dialogs that are no longer
                // showing are skipped; the last match wins.
                if (dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text)) {
                    found[0] = dialog;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    static void toast(String text) {
        // String.valueOf turns a missing toast (null) into text so that contains never throws
        // while waiting.
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(text));
    }

    /** A transfer made beforehand, as the transfer dialog makes it. */
    static void sent(String mobile, String recipientId, String amount, String type) {
        boolean[] done = new boolean[1];
        new RestServiceEkoMoneyTransfer().transferMoney("retailer1", "pass123", mobile, recipientId, amount, type,
                new ResultCallback<ResponseStatusInfo>() {
                    public void onStart() { }
                    public void onSuccess(ResponseStatusInfo result) { done[0] = true; }
                    // A failure surfaces as an AssertionError carrying the server's message.
                    public void onError(String message) { throw new AssertionError(message); }
                });
        // Blocks until onSuccess has set the flag.
        await(() -> done[0]);
    }
}
