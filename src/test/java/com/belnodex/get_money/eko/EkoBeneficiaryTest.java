/*
 * Works the beneficiary screens for the seeded remitter ASHA through the helpers inherited from
 * EkoTest: list, rows, row, dialog, texts and await, plus the server object. The tests list
 * beneficiaries, add one, validate one, send money and delete them. Each test opens the list
 * afresh and reads rows by position, so the order the server returns them in matters. Transfer
 * checks compare the server's user balance and ledger with the amounts on screen.
 */
package com.belnodex.get_money.eko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.belnodex.get_money.R;
import com.belnodex.get_money.money_transfer_eko.MoneyAddBeneficiaryEko;
import com.belnodex.get_money.money_transfer_eko.ViewBeneficaryListActivityEko;
import com.belnodex.get_money.preferences.PrefsHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EkoBeneficiaryTest extends EkoTest {

    /**
     * Reads the text of a child view of a row. It fails if the id is missing or is not a TextView.
     */
    private static String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsTheBeneficiariesAndTheLimits() {
        ViewBeneficaryListActivityEko list = list(ASHA);
        assertEquals(2, rows(list).getAdapter().getCount());
        assertEquals("Meena Kumari", text(row(list, 0), R.id.txtName));
        assertEquals("30112233445", text(row(list, 0), R.id.txtAcountNumber));
        assertEquals("Punjab National Bank", text(row(list, 1), R.id.txtBankName));
        // The limit labels are compared exactly as shown, including the different spacing around
        // each colon.
        assertEquals("KYC-Limit : 50000", text(list.findViewById(android.R.id.content), R.id.txtBalance));
        assertEquals("Non-KYC-Limit :0", text(list.findViewById(android.R.id.content), R.id.txtRemitanceLimit));
    }

    @Test
    public void addBeneficiaryWithTheBanksIfscAndTheHoldersName() {
        // Stores the remitter under the same key that a successful search saves, since the add
        // screen is launched here without going through the search.
        PrefsHelper.saveString(RuntimeEnvironment.getApplication(), "eco_mobile", ASHA);
        MoneyAddBeneficiaryEko add = Robolectric.buildActivity(MoneyAddBeneficiaryEko.class).setup().visible().get();
        EditText ifsc = (EditText) add.findViewById(R.id.edIfscCode);
        ((Spinner) add.findViewById(R.id.spinnerMasterBankList)).setSelection(4); // Axis Bank
        // Choosing the bank fills in its IFSC code asynchronously.
        await(() -> ifsc.getText().toString().equals("UTIB0000001"));
        ((EditText) add.findViewById(R.id.edBankAccountNumber)).setText("917010012345");
        // Validating the account number makes the server return the holder's name, which is then
        // filled into the name field.
        add.findViewById(R.id.txtValidate).performClick();
        EditText name = (EditText) add.findViewById(R.id.edBeneficiaryName);
        await(() -> name.getText().toString().equals("Pooja Singh"));
        add.findViewById(R.id.btnAddBeneficary).performClick();
        ((AlertDialog) dialog("Pooja Singh added")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the success alert closes the add screen, and a freshly opened list shows the
        // new beneficiary as its third row.
        await(add::isFinishing);
        assertEquals("Pooja Singh", text(row(list(ASHA), 2), R.id.txtName));
    }

    @Test
    public void validateAListedBeneficiary() {
        row(list(ASHA), 0).findViewById(R.id.txtValidate).performClick();
        // The confirm sheet is found by its validate prompt string.
        Dialog sheet = dialog(RuntimeEnvironment.getApplication().getString(R.string.moneyTransferValidateString));
        sheet.findViewById(R.id.btnConfirm).performClick();
        Dialog alert = dialog("Account holder: Meena Kumari");
        assertTrue(texts(alert.getWindow().getDecorView()).startsWith("Success"));
    }

    /**
     * Opens the transfer form for row 0 and submits the amount. The form is returned so callers
     * can check whether it closed.
     */
    private Dialog transfer(String amount) {
        row(list(ASHA), 0).findViewById(R.id.txtTransfer).performClick();
        Dialog form = dialog("Meena Kumari");
        // The form comes filled with the row's IFSC code.
        assertEquals("SBIN0000001", ((EditText) form.findViewById(R.id.editIFSCCode)).getText().toString());
        ((EditText) form.findViewById(R.id.editAmount)).setText(amount);
        form.findViewById(R.id.btnTransfer).performClick();
        return form;
    }

    @Test
    public void transferDebitsTheWalletAndTheLimit() {
        Dialog form = transfer("500");
        // The limit drops from 50000 by the amount sent, 50000 − 500 = 49500. The wallet goes from
        // 5000 to 4500.
        dialog("Rs 500 to Meena Kumari by IMPS, Trans Id EKO100001: Success. Limit left Rs 49500");
        assertTrue(!form.isShowing());
        assertEquals(4500.0, server.users.find("retailer1").balance, 0.001);
        // Passing null to ledger.of returns entries of every kind, and the first one must be the
        // transfer.
        assertEquals("MoneyTransfer", server.ledger.of("retailer1", null).get(0).kind);
    }

    @Test
    public void transferWithTheServerDownShowsTheError() {
        row(list(ASHA), 0).findViewById(R.id.txtTransfer).performClick();
        Dialog form = dialog("Meena Kumari");
        ((EditText) form.findViewById(R.id.editAmount)).setText("500");
        // Stopped after the form is open, so only the transfer request fails.
        server.stop();
        form.findViewById(R.id.btnTransfer).performClick();
        assertTrue(texts(dialog("Error").getWindow().getDecorView()).startsWith("Error"));
    }

    @Test
    public void transferAboveTheLimitIsRefused() {
        // 60000 is above the remitter's 50000 limit, so the server refuses it.
        Dialog form = transfer("60000");
        dialog("above the remitter's limit of Rs 50000");
        // A refused transfer keeps the form open and leaves the balance at 5000.
        assertTrue(form.isShowing());
        assertEquals(5000.0, server.users.find("retailer1").balance, 0.001);
    }

    @Test
    public void deleteABeneficiary() {
        ViewBeneficaryListActivityEko list = list(ASHA);
        row(list, 1).findViewById(R.id.txtDelete).performClick();
        dialog(RuntimeEnvironment.getApplication().getString(R.string.moneyTransferDeleteString))
                .findViewById(R.id.btnConfirm).performClick();
        ((AlertDialog) dialog("Suresh Yadav deleted")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the first delete, two rows become one, and the remaining row is the other
        // beneficiary.
        await(() -> rows(list).getAdapter().getCount() == 1);
        assertEquals("Meena Kumari", text(row(list, 0), R.id.txtName));
        row(list, 0).findViewById(R.id.txtDelete).performClick();
        dialog(RuntimeEnvironment.getApplication().getString(R.string.moneyTransferDeleteString))
                .findViewById(R.id.btnConfirm).performClick();
        ((AlertDialog) dialog("Meena Kumari deleted")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deleting the last beneficiary shows the empty view instead of rows.
        await(() -> list.findViewById(R.id.txtEmptyView).isShown());
        assertEquals(0, rows(list).getAdapter().getCount());
    }

    @Test
    public void anEmptyListWithStatusZeroSaysNoneFound() {
        Map<String, Object> answer = new HashMap<>();
        answer.put("status", 0);
        answer.put("data", Collections.singletonMap("recipient_list", Collections.emptyList()));
        // Overrides the recipient route with a reply whose status is 0 and whose recipient list is
        // empty.
        server.route("/MoneyEService/GetAllRecipients", form -> Collections.singletonMap("Data", answer));
        ViewBeneficaryListActivityEko list = list(ASHA);
        assertEquals(0, rows(list).getAdapter().getCount());
        assertTrue(list.findViewById(R.id.txtEmptyView).isShown());
    }
}
