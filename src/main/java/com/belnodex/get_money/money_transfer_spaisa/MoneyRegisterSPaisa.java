/*
 * Registers a new money-transfer sender and confirms the registration with a one-time password.
 * The money_register form is cut down to mobile, first name and last name. The register button
 * validates these, and submitRegistration sends them with the stored credentials to registerUser.
 * On a "Success" reply, the OTC reference it returns is handed with the number to showOtpDialog.
 * That method builds a non-cancelable dialog, runs a one-second countdown that unlocks resend, and
 * wires resend and verify to the service using the same reference. A verified OTP saves
 * "senderMobile", closes this screen and opens the add-beneficiary screen.
 */
package com.belnodex.get_money.money_transfer_spaisa;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.belnodex.get_money.R;
import com.belnodex.get_money.model.status.StatusResponse;
import com.belnodex.get_money.money_transfer_spaisa.transfer_response.RemitResponse;
import com.belnodex.get_money.preferences.PrefsHelper;
import com.belnodex.get_money.preferences.WaitDialog;
import com.belnodex.get_money.utils.DialogUtils;
import com.belnodex.get_money.utils.ResultCallback;
import com.belnodex.get_money.utils.RestServiceSPaisa;

import java.util.Timer;
import java.util.TimerTask;

public class MoneyRegisterSPaisa extends AppCompatActivity implements View.OnClickListener {

    Context context;
    private EditText mobileField;
    private RadioGroup sexGroup;
    private RadioButton maleButton;
    private RadioButton femaleButton;
    private EditText firstNameField;
    private EditText lastNameField;
    private EditText motherMiddleNameField;
    private EditText nationalityField;
    private EditText dobField;
    private EditText addressField;
    private EditText pinCodeField;
    private Spinner stateSpinner;
    private Button registerButton;
    PrefsHelper preferences;

    RestServiceSPaisa restService = new RestServiceSPaisa();
    private EditText otpField;
    private Button verifyOtpButton;
    private Button resendButton;
    private TextView otpTimerText;
    /**
     * Value of secondsLeft at which the countdown stops and the resend button unlocks.
     */
    int countdownStop = 0;
    /**
     * Seconds left on the OTP countdown. It is shared between the timer ticks and showOtpDialog,
     * which resets it to 61 each time the dialog opens.
     */
    int secondsLeft = 61;

    /**
     * Builds the OTP confirmation dialog for the reference returned by registration and the
     * sender's mobile number. The dialog's views are stored in fields, so each call replaces the
     * ones from any earlier dialog.
     */
    private void showOtpDialog(final String reference, final String mobileNumber) {
        final View otpDialog = getLayoutInflater().inflate(R.layout.dialog_confirm, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Confirm OTP").setCancelable(false)
                .setView(otpDialog);

        verifyOtpButton = (Button) otpDialog.findViewById(R.id.verifyOtpBtn);
        otpField = (EditText) otpDialog.findViewById(R.id.otpET);
        otpField.setInputType(InputType.TYPE_CLASS_TEXT);
        resendButton = (Button) otpDialog.findViewById(R.id.resendOtpBtn);
        otpTimerText = (TextView) otpDialog.findViewById(R.id.otpVerificationTV);
        // The dialog is created before the listeners are wired, so the verify and back-key
        // handlers below can close this same instance.
        final AlertDialog confirmDialog = builder.create();

        otpField.setInputType(InputType.TYPE_CLASS_TEXT);
        final Timer timer = new Timer();
        // With a start of 61 and a first tick at delay 0, the first tick shows "0 :60" and a later
        // tick shows "0 :0". The tick after that finds 0 equal to countdownStop, cancels the timer
        // and enables resend, about 61 seconds after the dialog opens.
        secondsLeft = 61;
        // Resend starts unclickable, disabled and grey, and stays that way until the countdown
        // ends.
        resendButton.setClickable(false);
        resendButton.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(context, android.R.color.darker_gray));
        resendButton.setEnabled(false);
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Timer runs its task on a background thread, so each tick moves the counter
                // update and the view changes onto the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (secondsLeft == countdownStop) {
                            timer.cancel();
                            secondsLeft = 0;
                            resendButton.setClickable(true);
                            resendButton.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(context, R.color.colorPrimary));
                            resendButton.setEnabled(true);

                        } else {
                            secondsLeft--;
                            otpTimerText.setText("0"+" :"+ String.valueOf(secondsLeft));
                        }
                    }
                });
            }
        }, 0, 1000);
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 DialogUtils.hideKeyboard(MoneyRegisterSPaisa.this);
                final ProgressDialog progressDialog = WaitDialog.create(MoneyRegisterSPaisa.this);
                progressDialog.show();

                // Asks for a new OTP against the same registration reference and number. The
                // countdown is not restarted here, so resend stays enabled after the first use.
                restService.resendOtp(PrefsHelper.getString(context, "userName", ""), PrefsHelper.getString(context, "password", ""),reference,mobileNumber, new ResultCallback<StatusResponse>() {

                    @Override
                    public void onStart() {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onSuccess(StatusResponse statusResponse) {
                        if (statusResponse.getStatus().equals("Success")) {
                            Toast.makeText(context, statusResponse.getRemarks(), Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(context, statusResponse.getRemarks(), Toast.LENGTH_SHORT).show();
                        }
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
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
        });
        verifyOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.hideKeyboard(MoneyRegisterSPaisa.this);
                // An empty or blank OTP stops here with a field error, and no request is sent.
                if (TextUtils.isEmpty(otpField.getText().toString().trim())) {
                    otpField.setError("Enter OTP");
                    return;
                }


                final ProgressDialog progressDialog = WaitDialog.create(MoneyRegisterSPaisa.this);
                progressDialog.show();

                // The trimmed OTP is sent together with the mobile number and the reference taken
                // from the registerUser reply.
                restService.verifyOtp(PrefsHelper.getString(context, "userName", ""), PrefsHelper.getString(context, "password", ""),mobileNumber,reference, otpField.getText().toString().trim(), new ResultCallback<StatusResponse>() {
                    @Override
                    public void onStart() {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onSuccess(StatusResponse statusResponse) {

                        // On success the dialog and this activity are closed before the
                        // add-beneficiary screen starts. finish() only marks the activity to
                        // finish, so the lines after it still run.
                        if (statusResponse.getStatus().equals("Success")) {
                            DialogUtils.showToast(context, statusResponse.getRemarks());
                            confirmDialog.dismiss();
                            finish();
                            Intent i = new Intent(MoneyRegisterSPaisa.this, AddBeneficiarySPaisa.class);
                            // The verified number is stored under "senderMobile", the same key the
                            // search screen writes for a sender it finds.
                            preferences.saveString(context, "senderMobile", mobileNumber);
                            startActivity(i);
                        } else {

                            // A failed verification leaves the OTP dialog open, so the user can
                            // enter the code again or use resend.
                            DialogUtils.showAlertDialog(MoneyRegisterSPaisa.this, statusResponse.getStatus(), statusResponse.getRemarks());
                        }
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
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
        });

        // The dialog is not cancelable, so Back is handled here instead. It closes the dialog and
        // cancels the timer, which would otherwise keep ticking against views that are no longer
        // shown. Returning true consumes the key, and every other key is left to normal handling.
        confirmDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    confirmDialog.dismiss();
                    timer.cancel();
                    return true;
                } else {
                    return false; // pass on to be processed as normal
                }
            }
        });
        confirmDialog.show();
    }

    /**
     * Sends only the mobile number, first name and last name to registerUser, with the stored
     * credentials. The OTC reference in the reply is what links the later verify and resend calls
     * to this registration.
     */
    private void submitRegistration(final String mobileNumber, String firstName, String lastName) {
        DialogUtils.hideKeyboard(this);
        final ProgressDialog progressDialog = WaitDialog.create(this);
        progressDialog.show();

        restService.registerUser(PrefsHelper.getString(context, "userName", ""), PrefsHelper.getString(context, "password", ""), mobileNumber, firstName, lastName, new ResultCallback<RemitResponse>() {
            @Override
            public void onStart() {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(RemitResponse statusResponse) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }


                // Only a "Success" status opens the OTP dialog. Any other status shows the
                // server's status and remarks in an alert, and the form stays open for another
                // attempt.
                if (statusResponse.getStatus().equals("Success")) {
                    showOtpDialog(statusResponse.getData().getOtcRef(), mobileNumber);
                } else {
                    DialogUtils.showAlertDialog(MoneyRegisterSPaisa.this, statusResponse.getStatus(), statusResponse.getRemarks());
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


    /**
     * Binds the registration form and hides every field except mobile, first name and last name.
     * It then prefills the mobile field from the "mobileNumber" extra sent by the search screen.
     * The toolbar's back arrow just finishes this activity.
     */
    private void initViews() {
        context = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setNavigationIcon(R.mipmap.ic_navigation_arrow_back);
        toolbar.setTitle(R.string.action_add_beneficiary);
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

        }
        mobileField = (EditText) findViewById(R.id.editNumber);
        sexGroup = (RadioGroup) findViewById(R.id.radioButtonSex);
        maleButton = (RadioButton) findViewById(R.id.radioButtonMale);
        femaleButton = (RadioButton) findViewById(R.id.radioButtonFeMale);
        firstNameField = (EditText) findViewById(R.id.editFirstName);
        lastNameField = (EditText) findViewById(R.id.editLastName);
        motherMiddleNameField = (EditText) findViewById(R.id.editMotherMiddleName);
        nationalityField = (EditText) findViewById(R.id.editNationality);
        dobField = (EditText) findViewById(R.id.editDob);
        addressField = (EditText) findViewById(R.id.edAddress);
        pinCodeField = (EditText) findViewById(R.id.edPinCode);
        stateSpinner = (Spinner) findViewById(R.id.spinnerState);
        registerButton = (Button) findViewById(R.id.btnRegister);
        registerButton.setOnClickListener(this);
        maleButton.setVisibility(View.GONE);
        femaleButton.setVisibility(View.GONE);
        motherMiddleNameField.setVisibility(View.GONE);
        nationalityField.setVisibility(View.GONE);
        dobField.setVisibility(View.GONE);
        addressField.setVisibility(View.GONE);
        pinCodeField.setVisibility(View.GONE);
        // getStringExtra returns null when the extra is absent, which leaves the mobile field
        // empty for the user to fill in.
        mobileField.setText(getIntent().getStringExtra("mobileNumber"));
        stateSpinner.setVisibility(View.GONE);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews reads every view from this layout, so it must run only after the content view
        // is set.
        setContentView(R.layout.money_register);
        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRegister:

                // Fields are checked in order: mobile, then first name, then last name. The first
                // empty field gets an error and ends the click, and each field that passes has any
                // earlier error cleared.
                if (TextUtils.isEmpty(mobileField.getText().toString().trim())) {
                    mobileField.setError("Enter Number");
                    break;
                }
                mobileField.setError(null);
                if (TextUtils.isEmpty(firstNameField.getText().toString().trim())) {
                    firstNameField.setError("Enter First Name");
                    break;
                }
                firstNameField.setError(null);
                if (TextUtils.isEmpty(lastNameField.getText().toString().trim())) {
                    lastNameField.setError("Enter Last Name");
                    break;
                }
                lastNameField.setError(null);

                // The same trimmed values that passed validation are the ones submitted.
                submitRegistration(mobileField.getText().toString().trim(), firstNameField.getText().toString().trim(), lastNameField.getText().toString().trim());
                break;
        }
    }
}
