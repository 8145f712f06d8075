/*
 * Lets the user register a new payee account. It fills a bank spinner and copies the chosen bank's
 * IFSC code into the IFSC field. It can ask the server to look up the account holder's name for
 * the typed account and IFSC, and then submits the payee. Both server calls go through
 * RestServiceEkoMoneyTransfer with the stored userName, password and eco_mobile preferences, and
 * each call shows its own wait dialog that its callback closes. onCreate must set the layout
 * before initViews binds the views, and initViews must run before any click arrives, because the
 * handlers read the bound fields and context.
 */
package com.belnodex.get_money.money_transfer_eko;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.belnodex.get_money.R;
import com.belnodex.get_money.money_transfer_eko.account_lookup.AccountResponse;
import com.belnodex.get_money.money_transfer_eko.transfer_message.MessageResponse;
import com.belnodex.get_money.money_transfer_eko.utils.RestServiceEkoMoneyTransfer;
import com.belnodex.get_money.money_transfer_spaisa.data.bank_lookup.BankBranch;
import com.belnodex.get_money.preferences.PrefsHelper;
import com.belnodex.get_money.preferences.WaitDialog;
import com.belnodex.get_money.utils.BankLoader;
import com.belnodex.get_money.utils.DialogUtils;
import com.belnodex.get_money.utils.IfscBank;
import com.belnodex.get_money.utils.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class MoneyAddBeneficiaryEko extends AppCompatActivity implements  View.OnClickListener {
    RestServiceEkoMoneyTransfer restService = new RestServiceEkoMoneyTransfer();
    Context context;
    PrefsHelper prefs;
    /**
     * Backs the spinner adapter, so spinner positions are indexes into this list and the selection
     * listener reads bankList.get(position) directly.
     */
    private List<IfscBank> bankList = new ArrayList<>();
    List<BankBranch> branchList = new ArrayList<BankBranch>();
    private ScrollView topLayout;
    private Spinner bankListSpinner;
    private EditText beneficiaryNameField, mobileField;
    private EditText accountNumberField;
    private TextView validateText;
    private EditText ifscField;
    private Button addButton;
    String[] transferModes = {"IMPS", "NEFT"};

    /**
     * Asks the server to verify accountNumber at ifsc_code for the customer saved under
     * eco_mobile. On a status of exactly "Success", the form is overwritten with the account
     * number and recipient name from the response and the IFSC that was sent, and the name field
     * is made visible. Any other status is shown in an alert titled with that status, with the
     * remarks as the message.
     */
    private void validateAccount(final String accountNumber, final String ifsc_code){
        // A new dialog is made for each call and captured by its callback, so each request closes
        // only its own dialog.
        final ProgressDialog progressDialog = WaitDialog.create(context);
        progressDialog.show();
        restService.validateBeneficiary(PrefsHelper.getString(context, "userName",""), PrefsHelper.getString(context, "password",""),
                PrefsHelper.getString(context, "eco_mobile",""),
                accountNumber, ifsc_code, new ResultCallback<AccountResponse>() {
                    // Each callback closes the wait dialog only if it is still showing, so
                    // whichever runs first closes it and later ones do nothing.
                    @Override
                    public void onStart() {
                        if (progressDialog!=null&&progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onSuccess(AccountResponse result) {
                        if (progressDialog!=null&&progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                        // The comparison is exact and case-sensitive, so "success" or "SUCCESS"
                        // goes to the alert branch.
                        if (result.getStatus().equals("Success")){
                            accountNumberField.setText(result.getData().getAccount());
                            beneficiaryNameField.setText(result.getData().getRecipientName());
                            // Resets the IFSC field to the value that was validated, overriding
                            // any edit made while the request was running.
                            ifscField.setText(ifsc_code);
                            beneficiaryNameField.setVisibility(View.VISIBLE);
                        }else {
                            DialogUtils.showAlertDialog(MoneyAddBeneficiaryEko.this, result.getStatus(), result.getRemarks());
                        }
                    }

                    @Override
                    public void onError(String error) {
                        if (progressDialog!=null&&progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                        Toast.makeText(context, error,Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Submits the payee for the customer saved under eco_mobile. Success is judged by the nested
     * data status being 0, not by the top-level status string, which only serves as the dialog
     * title. On success the user taps Okay to close this screen. A nonzero data status shows the
     * data message in an Error alert and leaves the form as it was.
     */
    private void addBeneficiary(final String beneficiaryName,final String accountNumber, final String ifsc_code, final String bank_name,
                                final String benMobile){

        DialogUtils.hideKeyboard(this);
        final ProgressDialog progressDialog = WaitDialog.create(context);
        progressDialog.show();
        restService.addBeneficiary(PrefsHelper.getString(context, "userName",""), PrefsHelper.getString(context, "password",""),
                PrefsHelper.getString(context, "eco_mobile",""), beneficiaryName,
                accountNumber, ifsc_code, benMobile, new ResultCallback<MessageResponse>() {
                    @Override
                    public void onStart() {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onSuccess(MessageResponse result) {
                        if (progressDialog.isShowing()){
                                progressDialog.dismiss();
                        }
                        if (result.getData().getStatus() == 0) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(MoneyAddBeneficiaryEko.this);
                            builder.setMessage(result.getRemarks());
                            // Because the dialog is cancelable, closing it with Back or an outside
                            // touch skips the Okay handler and leaves this screen open.
                            builder.setCancelable(true);
                            builder.setTitle(result.getStatus());
                            builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    finish();
                                }
                            });
                            builder.create().show();
                        } else {
                            DialogUtils.showAlertDialog(MoneyAddBeneficiaryEko.this,"Error", result.getData().getMessage());
                        }
                    }

                    @Override
                    public void onError(String error) {
                        if (progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                        Toast.makeText(context, error,Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * context is set first because the later steps here read it, such as PrefsHelper and the bank
     * loader called through initBankSpinner.
     */
    private void initViews(){
        context = this;
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setNavigationIcon(R.mipmap.ic_navigation_arrow_back);
        toolbar.setTitle("Add Beneficiary");
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        topLayout = (ScrollView) findViewById(R.id.topLayout);
        bankListSpinner = (Spinner) findViewById(R.id.spinnerMasterBankList);
        beneficiaryNameField = (EditText) findViewById(R.id.edBeneficiaryName) ;
        mobileField = (EditText) findViewById(R.id.edBenMobile) ;
        accountNumberField = (EditText) findViewById(R.id.edBankAccountNumber) ;
        validateText = (TextView) findViewById(R.id.txtValidate) ;
        ifscField = (EditText) findViewById(R.id.edIfscCode) ;
        addButton = (Button) findViewById(R.id.btnAddBeneficary) ;
        topLayout = (ScrollView) findViewById(R.id.topLayout);
        PreferenceManager.getDefaultSharedPreferences(context);
        validateText.setOnClickListener(this);
        addButton.setOnClickListener(this);
        // Prefills the payee mobile with the customer mobile saved by the login screen. The user
        // can still edit it before submitting.
        mobileField.setText(PrefsHelper.getString(context,"eco_mobile",""));

        initBankSpinner();
    }

    /**
     * The adapter is attached before the listener. A Spinner reports its initial selection after
     * layout, so the IFSC field starts with the first bank's code.
     */
    private void initBankSpinner() {
        populateBankSpinner();
        bankListSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent , View view, int position, long id) {
                // The guard skips an empty list, where no position is valid.
                if (bankList != null && bankList.size() > 0) {
                    ifscField.setText(bankList.get(position).getIfscCode());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Banks are loaded only when the list is null or empty, so a repeat call reuses the loaded
     * list. The spinner shows each IfscBank through its toString.
     */
    private void populateBankSpinner() {
        if (bankList == null || bankList.size() <= 0) {
            bankList = BankLoader.loadIfscBanks(context);
        }
        ArrayAdapter<IfscBank> bankListAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, bankList);
        bankListAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        bankListSpinner.setAdapter(bankListAdapter);
    }

    /**
     * Validate sends the trimmed account and IFSC with no empty check. Add checks the name,
     * mobile, account and IFSC fields in that order and stops at the first empty one, setting its
     * error. For example, with the name filled and the mobile empty, only the mobile error is set
     * and nothing is sent.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){

            case R.id.txtValidate:
                validateAccount(accountNumberField.getText().toString().trim(),
                        ifscField.getText().toString().trim());
                break;
            case R.id.btnAddBeneficary:
                if (TextUtils.isEmpty(beneficiaryNameField.getText().toString().trim())){
                    beneficiaryNameField.setError("Enter Beneficary Name");
                }
                else if(TextUtils.isEmpty(mobileField.getText().toString().trim())){
                    mobileField.setError("Enter Mobile");
                }
                else {
                    mobileField.setError(null);
                    if(TextUtils.isEmpty(accountNumberField.getText().toString().trim())){
                        accountNumberField.setError("Enter Acount Number");
                    }
                    else {
                        // The error on each later field is cleared only once every field before it
                        // has passed.
                        accountNumberField.setError(null);
                        if(TextUtils.isEmpty(ifscField.getText().toString().trim())){
                            ifscField.setError("Enter IFSC Code");
                        }else {
                            ifscField.setError(null);
                            addBeneficiary(beneficiaryNameField.getText().toString().trim(), accountNumberField.getText().toString().trim(),
                                    ifscField.getText().toString().trim(), "", mobileField.getText().toString().trim());
                        }
                    }
                }
                break;
        }

    }

    /**
     * setContentView must come before initViews, because findViewById returns null for views not
     * in the current layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.money_add_beneficary_eko);
        initViews();
    }

}
