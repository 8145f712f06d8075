/*
 * Runs a balance transfer form on top of the drawer screen: it inflates its layout into the
 * inherited fragmentContainer, then wires a check-user link and a transfer button. The transfer
 * button starts hidden and appears only after checkUser gets a "Success" reply for the typed user
 * name, which also fills the recipient name. A transfer sends the saved credentials with
 * recipient, amount and remarks; on success the form is cleared and the options menu rebuilt,
 * which makes the base class reload the balance. Both requests show a wait dialog and report the
 * server status or error in an alert.
 */
package com.belnodex.get_money.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belnodex.get_money.R;
import com.belnodex.get_money.model.account.UserInfoResponse;
import com.belnodex.get_money.model.status.StatusResponse;
import com.belnodex.get_money.preferences.PrefsHelper;
import com.belnodex.get_money.preferences.WaitDialog;
import com.belnodex.get_money.utils.DialogUtils;
import com.belnodex.get_money.utils.RestService;
import com.belnodex.get_money.utils.ResultCallback;

public class WalletTransfer extends NavDrawerActivity implements View.OnClickListener {

    private EditText userNameField, amountField, remarksField, recipientName;
    private Button transferButton;
    private TextView checkUserText;
    /**
     * Hides the base class field of the same name; this copy is set in initViews, while the base
     * methods use their own, set in the base onCreate.
     */
    Context context;
    PrefsHelper prefs;
    RestService restService = new RestService();



    /**
     * check if user is a valid user or not
     */
    private void checkUser(String username) {
        DialogUtils.hideKeyboard(this);
        final ProgressDialog progressDialog = WaitDialog.create(context);
        progressDialog.show();

        // Looks up the typed user with the saved user name and password.
        restService.getUserById2(PrefsHelper.getString(context, "userName", ""),
                PrefsHelper.getString(context, "password", ""), username, new ResultCallback<UserInfoResponse>() {
                    @Override
                    public void onStart() {
                        // Every callback dismisses the same dialog, so it closes whichever one
                        // runs.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onSuccess(UserInfoResponse response) {
                        if (response.getStatus().equals("Success")) {
                            transferButton.setVisibility(View.VISIBLE);
                            // The first entry of the returned data supplies the name shown in
                            // recipientName.
                            recipientName.setText(response.getData().get(0).getUserName());
                        } else {
                            // Any other status shows the server's status as title and its remarks
                            // as message, leaving the button as it was.
                            DialogUtils.showAlertDialog(WalletTransfer.this, response.getStatus(), response.getRemarks());
                        }
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        DialogUtils.showAlertDialog(WalletTransfer.this, "Error", error);
                    }
                });

    }

    /**
     * wallet transfer function
     */
    private void transfer(String userName, String amount, String remarks) {

        final ProgressDialog progressDialog = WaitDialog.create(context);
        progressDialog.show();
        DialogUtils.hideKeyboard(this);
        // The amount goes out as the trimmed text; no numeric check is made here.
        restService.transferBalance(PrefsHelper.getString(context, "userName", ""),
                PrefsHelper.getString(context, "password", ""), userName, amount, remarks, new ResultCallback<StatusResponse>() {

                    @Override
                    public void onStart() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onSuccess(StatusResponse statusResponse) {
                        if (statusResponse.getStatus().equals("Success")) {
                            remarksField.setText("");
                            amountField.setText("");
                            userNameField.setText("");
                            recipientName.setText("");

                            // Rebuilding the menu reruns the base onCreateOptionsMenu, which calls
                            // loadBalance, so the shown balance reflects the transfer.
                            WalletTransfer.this.invalidateOptionsMenu();
                        }
                        // The alert appears for every status, success or not.
                        DialogUtils.showAlertDialog(WalletTransfer.this, statusResponse.getStatus(), statusResponse.getRemarks());
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        DialogUtils.showAlertDialog(WalletTransfer.this, "Error", error);
                    }
                });

    }

    /**
     * bind control
     */
    private void initViews() {
        // Set first, since checkUser and transfer build their dialogs from this field.
        context = this;
        userNameField = (EditText) findViewById(R.id.editTextName);
        amountField = (EditText) findViewById(R.id.edAmount);
        remarksField = (EditText) findViewById(R.id.edRemarks);
        transferButton = (Button) findViewById(R.id.btnTransfer);
        checkUserText = (TextView) findViewById(R.id.txtCheckUser);
        // Uses the id edittextName, which differs only in letter case from editTextName used by
        // userNameField.
        recipientName = (EditText) findViewById(R.id.edittextName);


        transferButton.setOnClickListener(this);
        checkUserText.setOnClickListener(this);

        // Stays hidden until checkUser succeeds.
        transferButton.setVisibility(View.GONE);
    }

    /**
     * click listener
     */

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnTransfer:

                // Fields are checked in order, user name, then amount, then remarks, and only the
                // first blank one gets an error; with name "ab" and amount "  ", amount shows
                // "Enter amount" and remarks is not checked.
                if(!TextUtils.isEmpty(userNameField.getText().toString().trim())){
                    //name

                    userNameField.setError(null);
                    if(!TextUtils.isEmpty(amountField.getText().toString().trim())){
                        //amount
                        amountField.setError(null);
                        if(!TextUtils.isEmpty(remarksField.getText().toString().trim())){
                            //remarks

                            remarksField.setError(null);
                        //else next step
                            transfer(userNameField.getText().toString().trim(),
                                    amountField.getText().toString().trim(),
                                    remarksField.getText().toString().trim());


                        }else{
                            //remarks blank
                            remarksField.setError("Enter Remarks");
                        }

                    }else{
                        //amount blank
                        amountField.setError("Enter amount");
                    }


                }else{
                    //usename blank
                    userNameField.setError("Enter UserName");
                }

                break;
            case R.id.txtCheckUser:
                // Checking a user needs only a non-blank trimmed user name.
                if(!TextUtils.isEmpty(userNameField.getText().toString().trim())){
                    userNameField.setError(null);
                    checkUser(userNameField.getText().toString().trim());
                }else{

                    //usename blank
                    userNameField.setError("Enter UserName");

                }

                break;
        }
    }

    /**
     * oncreate
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // fragmentContainer is only set once super.onCreate has run, and initViews must follow
        // because its lookups need the inflated form.
        getLayoutInflater().inflate(R.layout.wallet_transfer, fragmentContainer);

        initViews();

    }


}
