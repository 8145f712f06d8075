/*
 * Looks up a money-transfer customer by mobile number and routes them. An unknown customer goes to
 * MoneyRegisterEko, a customer pending verification gets an OTP dialog, and a verified customer is
 * saved to preferences and sent to ViewBeneficaryListActivityEko with two remaining limits. The
 * search form reuses the OTP dialog layout inside the drawer's fragment container, relabelling its
 * verify button as Search and its OTP field as the mobile input. showOtpDialog rebinds the shared
 * button and timer fields to a new dialog's views and runs a one-second Timer that unlocks Resend.
 * Every server call sends the stored userName and password and reports through ResultCallback with
 * its own wait dialog.
 */
package com.belnodex.get_money.money_transfer_eko;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belnodex.get_money.R;
import com.belnodex.get_money.activity.NavDrawerActivity;
import com.belnodex.get_money.money_transfer_eko.balance_info.BalanceWrapper;
import com.belnodex.get_money.money_transfer_eko.otp_verify.OtpWrapper;
import com.belnodex.get_money.money_transfer_eko.utils.RestServiceEkoMoneyTransfer;
import com.belnodex.get_money.preferences.PrefsHelper;
import com.belnodex.get_money.preferences.WaitDialog;
import com.belnodex.get_money.utils.DialogUtils;
import com.belnodex.get_money.utils.ResultCallback;

import java.util.Timer;
import java.util.TimerTask;

public class MoneyLoginActivityEko extends NavDrawerActivity implements View.OnClickListener {
    RestServiceEkoMoneyTransfer restService = new RestServiceEkoMoneyTransfer();
    PrefsHelper prefs;
    Context context;
    /**
     * The resend countdown ticks countdownSeconds down to countdownEnd. showOtpDialog sets
     * countdownSeconds back to 61 each time it opens the dialog.
     */
    int countdownEnd = 0;
    int countdownSeconds = 61;
    private Button verifyOtpButton,resendOtpButton;
    private TextView otpTimerText;
    private EditText inputField,otpField;
    /**
     * Limits only the number of characters typed into the mobile input; it does not restrict them
     * to digits.
     */
    int mobileMaxLength = 10;

    /**
     * Branches on the nested data status. A status of 0 means the customer exists; any other
     * status shows the server message and opens registration for this number. Within status 0, a
     * message of exactly "Verification pending" opens the OTP dialog, and any other message is
     * treated as a verified customer.
     */
    private void searchByMobile(final String mobileNumber){
        DialogUtils.hideKeyboard(this);
        final ProgressDialog progressDialog = WaitDialog.create(context);
        progressDialog.show();
        restService.checkCustomerLogin(PrefsHelper.getString(context,"userName",""),
                PrefsHelper.getString(context,"password",""),
                mobileNumber, new ResultCallback<BalanceWrapper>() {
                    @Override
                    public void onStart() {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onSuccess(BalanceWrapper result) {
                        if (progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                        if (result.getData().getStatus() == 0){
                            if (result.getData().getMessage().equals("Verification pending")){
                                showOtpDialog(mobileNumber);
                            }
                            else {
                                // Saves the customer and mobile before leaving this screen. Later
                                // screens read eco_mobile from preferences; the add-payee screen,
                                // for example, prefills it and sends it with every request.
                                PrefsHelper.saveCustomer(context, result.getData().getData());
                                PrefsHelper.saveString(context, "eco_mobile", mobileNumber);
                                Intent intent = new Intent(context,ViewBeneficaryListActivityEko.class);
                                intent.putExtra("mobileNumber",mobileNumber);
                                // Limit entry 0 is passed as kyclimit and entry 1 as nonkyclimit.
                                // The response must list at least two limits in that order, or
                                // get(1) throws.
                                intent.putExtra("kyclimit",result.getData().getData().getLimit().get(0).getRemaining());
                                intent.putExtra("nonkyclimit",result.getData().getData().getLimit().get(1).getRemaining());
                                startActivity(intent);
                            }
                        }else {
                            Toast.makeText(context, result.getData().getMessage(),Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(context,MoneyRegisterEko.class);
                            intent.putExtra("mobileNumber",mobileNumber);
                            startActivity(intent);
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
     * Builds a non-cancelable OTP dialog. The button, field and timer-text fields are reassigned
     * here to the dialog's views, replacing the ones bound in initViews.
     */
    private void showOtpDialog(final String mobileNumber) {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_confirm, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Confirm OTP").setCancelable(false).setView(dialogView);
        verifyOtpButton = (Button) dialogView.findViewById(R.id.verifyOtpBtn);
        otpField = (EditText) dialogView.findViewById(R.id.otpET);
        resendOtpButton = (Button)dialogView.findViewById(R.id.resendOtpBtn);
        otpTimerText = (TextView) dialogView.findViewById(R.id.otpVerificationTV);

        final AlertDialog alertDialog = alertDialogBuilder.create();

        // The Timer runs its task on a background thread, so the task posts to the UI thread
        // before touching any view. The timer is cancelled when the countdown ends, on successful
        // verification, or on Back.
        final Timer timer = new Timer();
        // Resend starts grey and disabled and stays that way until the countdown reaches
        // countdownEnd.
        resendOtpButton.setClickable(false);
        resendOtpButton.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(context, android.R.color.darker_gray));
        resendOtpButton.setEnabled(false);

        // Counts down once per second, then enables the resend button
        countdownSeconds = 61;
        timer.scheduleAtFixedRate(new TimerTask() {

            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With countdownSeconds at 61 and the first tick at delay 0, the text
                        // shows 0 :60, 0 :59 and so on, down to 0 :0 after 61 ticks. The 62nd tick
                        // sees 0 equal countdownEnd, cancels the timer and enables Resend, about
                        // 61 seconds after the dialog opens.
                        if (countdownSeconds == countdownEnd) {
                            timer.cancel();
                            countdownSeconds = 0;
                            resendOtpButton.setClickable(true);
                            resendOtpButton.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(context, R.color.colorPrimary));
                            resendOtpButton.setEnabled(true);
                        } else {
                            countdownSeconds--;
                            otpTimerText.setText("0 :" + String.valueOf(countdownSeconds));
                        }
                    }
                });
            }
        }, 0, 1000);
        // Resend keeps the dialog open and does not restart the countdown, so the button stays
        // enabled after the first expiry.
        resendOtpButton .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.hideKeyboard(MoneyLoginActivityEko.this);
                final ProgressDialog progressDialog = WaitDialog.create(context);
                progressDialog.show();
                restService.resendOtp(PrefsHelper.getString(context,"userName",""),
                        PrefsHelper.getString(context,"password",""),
                        mobileNumber,
                        new ResultCallback<OtpWrapper>() {
                            @Override
                            public void onStart() {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }

                            @Override
                            public void onSuccess(OtpWrapper result) {
                                // The success message is read from data and the failure message
                                // from data's invalid_params.otp, so each must be present in its
                                // case.
                                if (result.getData().getStatus() == 0){
                                    Toast.makeText(context,result.getData().getMessage(),Toast.LENGTH_SHORT).show();
                                }else {
                                    Toast.makeText(context,result.getData().getInvalidParams().getOtp(),Toast.LENGTH_SHORT).show();
                                }
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }

                            @Override
                            public void onError(String error) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                Toast.makeText(context, error,Toast.LENGTH_LONG).show();
                            }
                        });
            }
        });

        // An empty OTP sets a field error and sends nothing. On data status 0, the timer is
        // stopped and the dialog closed, but nothing here reruns the search, so reaching the payee
        // list takes another search. Any other status keeps the dialog open and shows the invalid
        // OTP message.
        verifyOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.hideKeyboard(MoneyLoginActivityEko.this);
                if (TextUtils.isEmpty(otpField.getText().toString().trim())){
                    otpField.setError("Enter OTP");
                }
                else {
                    final ProgressDialog progressDialog = WaitDialog.create(context);
                    progressDialog.show();
                    restService.verifyOtp(PrefsHelper.getString(context,"userName",""),
                            PrefsHelper.getString(context,"password",""),
                            mobileNumber,
                            otpField.getText().toString().trim(), new ResultCallback<OtpWrapper>() {
                                @Override
                                public void onStart() {
                                    if (progressDialog.isShowing()){
                                        progressDialog.dismiss();
                                    }
                                }

                                @Override
                                public void onSuccess(OtpWrapper result) {
                                    if (result.getData().getStatus() == 0){
                                        Toast.makeText(context,result.getData().getMessage(),Toast.LENGTH_SHORT).show();
                                        timer.cancel();
                                        alertDialog.dismiss();
                                    }
                                    else {
                                        Toast.makeText(context,result.getData().getInvalidParams().getOtp(),Toast.LENGTH_SHORT).show();
                                    }
                                    if (progressDialog.isShowing()){
                                        progressDialog.dismiss();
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

            }
        });
        // The dialog is non-cancelable, so Back is caught here: it stops the timer, dismisses the
        // dialog and returns true to consume the key. Other keys pass through.
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK){
                    timer.cancel();
                    alertDialog.dismiss();
                    return true;
                }
                return false;
            }
        });
        alertDialog.show();
    }


    /**
     * Binds the inflated dialog_confirm views in the activity layout: the verify button becomes
     * Search, the OTP field becomes the mobile input, and Resend is hidden. The click listener
     * stays attached to this Search button even after showOtpDialog reassigns the fields.
     * inputField is separate from otpField, so the search text remains readable while a dialog is
     * open.
     */
    private void initViews(){
        context = this;
        verifyOtpButton = (Button) findViewById(R.id.verifyOtpBtn);
        inputField = (EditText) findViewById(R.id.otpET);
        resendOtpButton = (Button)findViewById(R.id.resendOtpBtn);
        verifyOtpButton.setText("Search ");
        resendOtpButton.setVisibility(View.GONE);
        verifyOtpButton.setOnClickListener(this);
        inputField.setHint("Mobile Number");
        verifyOtpButton.setVisibility(View.VISIBLE);
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(mobileMaxLength);
        inputField.setFilters(filterArray);

    }



    /**
     * Only the Search button comes through here. The dialog's verify button has the same id but
     * its own listener, so the two do not clash.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.verifyOtpBtn:
                if (TextUtils.isEmpty(inputField.getText().toString().trim())){
                    inputField.setError("Enter userName");
                }
                else {
                    inputField.setError(null);
                    searchByMobile(inputField.getText().toString().trim());
                }

                break;
        }

    }

    /**
     * There is no setContentView here. The search form is inflated into fragmentContainer,
     * inherited from NavDrawerActivity, which relies on super.onCreate having set up that
     * container.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initViews, which looks up views from this layout.
        getLayoutInflater().inflate(R.layout.dialog_confirm, fragmentContainer);
        initViews();
    }
}
