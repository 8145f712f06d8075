/*
 * Registers a money-transfer customer from a number and a name, then confirms the registration
 * with a one-time code entered in a dialog. A click on the register button checks both fields and
 * calls registerUser, which sends them with the stored "userName" and "password" preferences. Only
 * a reply with status 0 opens showOtpDialog. That dialog runs a one-second countdown on a Timer
 * that unlocks the resend button, and sends the typed code for verification. The timer is
 * cancelled when verification succeeds or the back key closes the dialog.
 */
package com.belnodex.get_money.money_transfer_eko;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.belnodex.get_money.R;
import com.belnodex.get_money.money_transfer_eko.otp_verify.OtpWrapper;
import com.belnodex.get_money.money_transfer_eko.status_message.StatusDataResponse;
import com.belnodex.get_money.money_transfer_eko.utils.RestServiceEkoMoneyTransfer;
import com.belnodex.get_money.preferences.PrefsHelper;
import com.belnodex.get_money.preferences.WaitDialog;
import com.belnodex.get_money.utils.DialogUtils;
import com.belnodex.get_money.utils.ResultCallback;

import java.util.Timer;
import java.util.TimerTask;

public class MoneyRegisterEko extends AppCompatActivity implements View.OnClickListener {



    /**
     * Only numberInput and firstNameInput are read on register, because initViews hides the other
     * form fields. dialogOtpInput is bound again each time the OTP dialog is built.
     */
    private EditText numberInput,firstNameInput,lastNameInput,dobInput,pinCodeInput,otpInput,dialogOtpInput;

    RestServiceEkoMoneyTransfer service = new RestServiceEkoMoneyTransfer();
    private   ScrollView topLayout;

    private Button registerButton,verifyOtpButton,resendOtpButton;

    Context context;
    PrefsHelper prefs;

    /**
     * countdownEnd is the value at which the countdown stops. countdownSeconds is the remaining
     * count; the timer task and the UI share it, and it is reset to 61 each time the OTP dialog
     * opens.
     */
    int  countdownEnd = 0;
    int countdownSeconds = 61;
    private TextView otpTimerText;

    Intent intent;

    /**
     * Builds and shows a non-cancellable OTP dialog for the given mobile number. Its verify and
     * resend handlers both send the stored credentials with this number. The dialog stays open
     * until a verify reply has status 0 or the back key is pressed.
     */
    private void showOtpDialog(final String mobile){
        final View view = getLayoutInflater().inflate(R.layout.dialog_confirm,null);

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Confirm OTP").setCancelable(false).setView(view);

        verifyOtpButton = (Button) view.findViewById(R.id.verifyOtpBtn);
        dialogOtpInput = (EditText) view.findViewById(R.id.otpET);
        resendOtpButton = (Button) view.findViewById(R.id.resendOtpBtn);

        otpTimerText = (TextView) view.findViewById(R.id.otpVerificationTV);

        final AlertDialog otpDialog = builder.create();


        final Timer timer = new Timer();

        // The resend button starts grey and disabled. The timer task unlocks it only once the
        // countdown reaches countdownEnd.
        resendOtpButton.setClickable(false);
        resendOtpButton.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(context, android.R.color.darker_gray));
        resendOtpButton.setEnabled(false);
        // Counts down once per second; the resend button is enabled when the countdown ends
        countdownSeconds = 61;
        // With delay 0 and period 1000 ms, the first tick runs at once. Trace: 61 becomes 60 and
        // shows "0 :60", and later ticks step down to "0 :0". The tick after that finds 0 equal to
        // countdownEnd, cancels the timer and enables resend, about 61 seconds after the dialog
        // opens. Single digits are not padded, so 5 shows as "0 :5".
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so the view changes are posted to the
                // UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (countdownSeconds == countdownEnd) {
                            timer.cancel();
                            countdownSeconds = 0;
                            resendOtpButton.setClickable(true);
                            resendOtpButton.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(context, R.color.colorPrimary));
                            resendOtpButton.setEnabled(true);
                        } else {
                            countdownSeconds--;
                            otpTimerText.setText("0" + " :" + String.valueOf(countdownSeconds));
                        }
                    }
                });
            }
        }, 0, 1000);


        // A resend does not restart the countdown or disable the button again, so each click sends
        // a new request.
        resendOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.hideKeyboard(MoneyRegisterEko.this);

                final ProgressDialog progressDialog = WaitDialog.create(context);
                progressDialog.show();

                service.resendOtp(prefs.getString(context, "userName", ""),
                        prefs.getString(context, "password", ""),mobile,
                        new ResultCallback<OtpWrapper>() {
                            @Override
                            public void onStart() {
                                     // Whichever callback runs first closes the wait dialog. The
                                     // isShowing checks make each later dismiss do nothing.
                                     if (progressDialog.isShowing()){
                                         progressDialog.dismiss();
                                     }
                            }

                            @Override
                            public void onSuccess(OtpWrapper response) {

                               // Status code 0 means success and the text is in data.message; any
                               // other code carries its text in data.invalid_params.otp.
                               if (response.getData().getStatus() == 0){

                                   Toast.makeText(context, response.getData().getMessage(),Toast.LENGTH_SHORT).show();
                               }else{

                                   Toast.makeText(context, response.getData().getInvalidParams().getOtp(), Toast.LENGTH_SHORT).show();
                               }

                                if (progressDialog.isShowing()){
                                    progressDialog.dismiss();
                                }
                            }

                            @Override
                            public void onError(String message) {
                                if (progressDialog.isShowing()){
                                    progressDialog.dismiss();
                                }
                                Toast.makeText(context,message,Toast.LENGTH_LONG).show();
                            }
                        });


            }
        });

        verifyOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DialogUtils.hideKeyboard(MoneyRegisterEko.this);

                // An empty or whitespace-only code stops here with a field error, and nothing is
                // sent.
                if ( TextUtils.isEmpty(dialogOtpInput.getText().toString().trim())){
                    dialogOtpInput.setError("Enter OTP");
                }else {

                    final ProgressDialog progressDialog = WaitDialog.create(context);
                    progressDialog.show();

                    service.verifyOtp(prefs.getString(context, "userName", ""),
                            prefs.getString(context, "password", ""),mobile,
                            dialogOtpInput.getText().toString().trim(), new ResultCallback<OtpWrapper>() {
                                @Override
                                public void onStart() {
                                    if (progressDialog.isShowing()){
                                        progressDialog.dismiss();
                                    }
                                }

                                @Override
                                public void onSuccess(OtpWrapper response) {
                                    // Only status 0 stops the countdown and closes the dialog. Any
                                    // other status leaves the dialog open and shows the
                                    // invalid_params.otp text, so the user can retry or resend.
                                    if ( response.getData().getStatus() == 0){
                                        Toast.makeText(context, response.getData().getMessage(),Toast.LENGTH_SHORT).show();
                                        timer.cancel();
                                        otpDialog.dismiss();
                                    }else {

                                        Toast.makeText(context,  response.getData().getInvalidParams().getOtp(),Toast.LENGTH_SHORT).show();
                                    }

                                    if (progressDialog.isShowing()){
                                        progressDialog.dismiss();
                                    }
                                }

                                @Override
                                public void onError(String message) {

                                    if (progressDialog.isShowing()){
                                        progressDialog.dismiss();
                                    }
                                    Toast.makeText(context,message,Toast.LENGTH_LONG).show();

                                }
                            });

                }
            }
        });

            // The dialog is built non-cancellable, so the back key would not close it on its own.
            // This listener handles back by cancelling the timer first, so the countdown stops
            // together with the dialog, and then dismissing it. Returning true consumes the key.
            otpDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {

                                timer.cancel();
                                otpDialog.dismiss();

                        return true;
                    }
                    return false;
                }
            });


        otpDialog.show();

    }


    /**
     * Sends the name and mobile number as a new customer. Status 0 toasts the server message and
     * opens the OTP dialog for the same number. Any other status shows an alert titled with the
     * top-level status and carrying data.message. A failed request only toasts the error text.
     */
    private void registerUser(String name,final String mobile){

        DialogUtils.hideKeyboard(MoneyRegisterEko.this);

        final ProgressDialog dialog = WaitDialog.create(context);
        dialog.show();

        service.addCustomer(prefs.getString(context, "userName", ""),
                prefs.getString(context, "password", ""),name,mobile,
                new ResultCallback<StatusDataResponse>() {
                    @Override
                    public void onStart(){
                        if(dialog.isShowing()){
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onSuccess(StatusDataResponse response) {
                        if(dialog.isShowing()){
                            dialog.dismiss();
                        }
                        if (response.getData().getStatus() == 0 ){
                            Toast.makeText(context,response.getData().getMessage(),Toast.LENGTH_LONG).show();

                            showOtpDialog(mobile);
                        }else {
                            DialogUtils.showAlertDialog(MoneyRegisterEko.this,response.getStatus(),response.getData().getMessage());
                        }

                    }

                    @Override
                    public void onError(String message) {
                        if(dialog.isShowing()){
                            dialog.dismiss();
                        }
                        Toast.makeText(context,message,Toast.LENGTH_LONG).show();
                    }
                });


    }


    /**
     * context must be set first, because the dialogs and callbacks built later read it. The form
     * layout is reused with only the number and name fields visible, and the first-name field is
     * given the hint "Name". The number is prefilled from the "mobileNumber" intent extra; if that
     * extra is absent, setText receives null and the field is empty.
     */
    private  void initViews(){

        context = this;

        Toolbar tool_bar = (Toolbar) findViewById(R.id.toolbar);
        tool_bar.setVisibility(View.VISIBLE);
        tool_bar.setNavigationIcon(R.mipmap.ic_navigation_arrow_back);
        tool_bar.setTitle(R.string.register);

        if (tool_bar != null){

            // The navigation arrow closes this screen.
            tool_bar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

        }


        topLayout = (ScrollView) findViewById(R.id.topLayout);

        numberInput = (EditText)findViewById(R.id.editNumber);
        firstNameInput = (EditText)findViewById(R.id.editFirstName);
        lastNameInput = (EditText)findViewById(R.id.editLastName);
        dobInput = (EditText)findViewById(R.id.editDob);
        pinCodeInput = (EditText)findViewById(R.id.edPinCode);
        otpInput = (EditText)findViewById(R.id.editOTP);

        registerButton = (Button) findViewById(R.id.btnRegister);

        registerButton.setOnClickListener(this);
        intent = getIntent();

        lastNameInput.setVisibility(View.GONE);
        dobInput.setVisibility(View.GONE);
        pinCodeInput.setVisibility(View.GONE);
        firstNameInput.setHint("Name");
        otpInput.setVisibility(View.GONE);

        topLayout = (ScrollView) findViewById(R.id.topLayout);

        numberInput.setText(getIntent().getStringExtra("mobileNumber"));



    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because its findViewById calls look up views in
        // this layout.
        setContentView(R.layout.money_register_udio);

        initViews();
    }

    @Override
    public void onClick(View view) {
        // Fields are checked in order, number then name, so only the first empty one gets an
        // error. Both values are trimmed before sending, so "  98  " goes out as "98".
        switch (view.getId()){

            case R.id.btnRegister:
                if (TextUtils.isEmpty(numberInput.getText().toString().trim())){
                    numberInput.setError("Enter Number");
                }else if (TextUtils.isEmpty(firstNameInput.getText().toString().trim())){
                    firstNameInput.setError("Enter First Name");
                }else {
                    // Clears a name error left from an earlier attempt.
                    firstNameInput.setError(null);
                    registerUser(firstNameInput.getText().toString().trim(),
                            numberInput.getText().toString().trim());
                }

                break;
            default:
                break;
        }
    }
}
