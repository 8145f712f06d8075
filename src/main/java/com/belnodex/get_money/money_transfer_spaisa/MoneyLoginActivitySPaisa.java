/*
 * Looks up a money-transfer sender by mobile number and sends the user to the next screen based on
 * the reply. It reuses the dialog_confirm layout inside the navigation drawer's fragment
 * container, relabelling its OTP field and verify button as a mobile-number search and hiding the
 * resend button. A click on the search button validates the field. searchUser then sends the
 * stored credentials and the number to fetchUserDetails. The callback opens registration, opens
 * the beneficiary list with balance, remit limit and beneficiaries, or shows the server's status
 * and remarks in an alert.
 */
package com.belnodex.get_money.money_transfer_spaisa;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.belnodex.get_money.R;
import com.belnodex.get_money.activity.NavDrawerActivity;
import com.belnodex.get_money.money_transfer_spaisa.balance.BalanceResponse;
import com.belnodex.get_money.preferences.PrefsHelper;
import com.belnodex.get_money.preferences.WaitDialog;
import com.belnodex.get_money.utils.DialogUtils;
import com.belnodex.get_money.utils.ResultCallback;
import com.belnodex.get_money.utils.RestServiceSPaisa;

import java.io.Serializable;

public class MoneyLoginActivitySPaisa extends NavDrawerActivity implements View.OnClickListener {
    Context context;
    private Button searchButton;
    private EditText mobileNumberField;
    private Button resendButton;
    PrefsHelper preferences;
    private RelativeLayout topLayout;

    RestServiceSPaisa restService = new RestServiceSPaisa();

    /**
     * Shows a wait dialog, then queries the sender with the credentials stored under "userName"
     * and "password", which default to an empty string when absent. Each callback dismisses the
     * dialog only if it is still showing, so a dialog already closed by an earlier callback is
     * left alone.
     */
    private void searchUser(final String mobileNumber) {
        DialogUtils.hideKeyboard(this);
        final ProgressDialog progressDialog = WaitDialog.create(this);
        progressDialog.show();
        restService.fetchUserDetails(PrefsHelper.getString(context, "userName", ""), PrefsHelper.getString(context, "password", ""), mobileNumber, new ResultCallback<BalanceResponse>() {

            @Override
            public void onStart() {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
          public void onSuccess(BalanceResponse response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }


              // A response status of "2" sends the searched number to the registration screen,
              // which prefills its mobile field from the "mobileNumber" extra.
              if (response.getResponseStatus().equals("2")) {
                    Intent intent = new Intent(context, MoneyRegisterSPaisa.class);
                    intent.putExtra("mobileNumber", mobileNumber);
                    startActivity(intent);

                } else {
                  // Only status "1" together with status text "Success" is treated as a found
                  // sender; every other combination falls through to the alert below.
                  if (response.getResponseStatus().equals("1")&&response.getStatus().equals("Success")) {
                        Intent intent = new Intent(context, ViewBeneficaryListActivitySPaisa.class);
                        Bundle bundle = new Bundle();
                      intent.putExtra("MoneyBalance", response.getData().getBalance());
                      intent.putExtra("RemLimit", response.getData().getRemitLimitAvailable());
                        // The beneficiary list is passed in a bundle as a Serializable, so this
                        // cast throws at runtime if the list object returned is not serializable.
                        bundle.putSerializable("beneficaryList", (Serializable) response.getData().getBeneficiaries());
                        intent.putExtras(bundle);
                        // The searched number is stored under "senderMobile" only on this
                        // found-sender path, before the list screen starts.
                        preferences.saveString(context, "senderMobile", mobileNumber);
                    startActivity(intent);

                    }else{
                  DialogUtils.showAlertDialog(MoneyLoginActivitySPaisa.this, response.getStatus(), response.getRemarks());

                  }
                }

            }

            @Override
            public void onError(String errorMessage) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
            }
        });


    }

    private void initViews() {
        context = this;
        searchButton = (Button) findViewById(R.id.verifyOtpBtn);
        mobileNumberField = (EditText) findViewById(R.id.otpET);
        resendButton = (Button) findViewById(R.id.resendOtpBtn);
        searchButton.setText("Search ");
        resendButton.setVisibility(View.GONE);

        searchButton.setOnClickListener(this);
        mobileNumberField.setHint("Mobile Number");

        topLayout = (RelativeLayout) findViewById(R.id.topLayout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.verifyOtpBtn:
                // The trimmed text is checked here, and the same trimmed text is what gets sent,
                // so surrounding spaces never reach the service.
                if (TextUtils.isEmpty(mobileNumberField.getText().toString().trim())) {
                    mobileNumberField.setError("Enter UserName");
                    break;
                }
                mobileNumberField.setError(null);

                searchUser(mobileNumberField.getText().toString().trim());
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated into the drawer's container rather than set as content view;
        // initViews must run after this so its findViewById lookups find the search views.
        getLayoutInflater().inflate(R.layout.dialog_confirm, fragmentContainer);
        initViews();
    }


}
