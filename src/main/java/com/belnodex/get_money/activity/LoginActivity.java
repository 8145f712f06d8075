/*
 * Signs a user in and sets up the session before opening the dashboard. A login tap makes sure the
 * phone-state permission is granted and the device id is read, checks both fields, then sends
 * name, password and id to getMainLoginUserInfo2. Status "0" shows an error, "2" asks for a
 * one-time code via verifyLoginOTP2, and any other value saves the user to preferences, opens the
 * dashboard and loads operators. Loading operators refills the DataStore and then fetches service
 * flags. A saved user name forwards straight to the dashboard at start.
 */
package com.belnodex.get_money.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belnodex.get_money.R;
import com.belnodex.get_money.fragments.DashBoardFragment;
import com.belnodex.get_money.model.profile.ProfileResponse;
import com.belnodex.get_money.model.operatorlist.OperatorInfo;
import com.belnodex.get_money.model.operatorlist.OperatorListResponse;
import com.belnodex.get_money.model.service.ServiceListResponse;
import com.belnodex.get_money.preferences.PrefsHelper;
import com.belnodex.get_money.preferences.WaitDialog;
import com.belnodex.get_money.utils.DataStore;
import com.belnodex.get_money.utils.DialogUtils;
import com.belnodex.get_money.utils.ResultCallback;
import com.belnodex.get_money.utils.RestService;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText usernameField,passwordField,otpField;

    private RelativeLayout forgetPasswordLayout;

    private TextView forgetPasswordText, otpVerificationText;

    private Button loginButton,verifyOtpButton,resendOtpButton;

    Context context;

    /**
     * Shared by the login, OTP and operator requests. fetchServiceAuth creates its own instance
     * instead.
     */
    RestService service =new RestService();

    PrefsHelper prefs;

    /**
     * Filled by fetchDeviceId and stays null until the id has been read. performLogin receives
     * whatever value it holds at the moment of the tap.
     */
    String deviceId;

    /**
     * Second step after a successful login. It fetches operators for the stored userId, replaces
     * the DataStore contents with them, then chains into fetchServiceAuth. Each dismiss here is
     * guarded against a null dialog.
     */
    private void loadOperators(final ProgressDialog progressDialog) {

        final DataStore dataStore = new DataStore(getApplicationContext());

        service.getAllOperator2(PrefsHelper.getString(context,"userId",""), new ResultCallback<OperatorListResponse>() {

            @Override
            public void onStart() {
                if (null != progressDialog) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onSuccess(OperatorListResponse response) {
                // A "Failure" status clears both fields so they must be typed again. Any other
                // status is treated as success.
                if(response.getStatus().equals("Failure")) {
                    DialogUtils.showAlertDialog(LoginActivity.this, "Error", response.getRemarks());
                    usernameField.setText("");
                    passwordField.setText("");
                } else {
                    // The store is cleared first, so only operators from this response remain.
                    // Each entry saves our code, service id, image and operator name.
                    dataStore.clear();
                    for (int i = 0; i < response.getData().size(); i++) {
                        OperatorInfo info = response.getData().get(i);
                        dataStore.saveOperator(info.getOurCode(), info.getServiceId(), info.getImage(), info.getOperatorName());
                    }
                    // The credentials are read from preferences, which performLogin or the OTP
                    // path writes before calling loadOperators.
                    fetchServiceAuth(PrefsHelper.getString(context,"userName", ""), PrefsHelper.getString(context,"password",""),progressDialog);
                }
                if (null != progressDialog) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(String errorMessage) {
                if (null != progressDialog) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Two-button prompt: OK runs the given listener, and Cancel only closes the dialog.
     */
    private void showMessageDialog(String message, DialogInterface.OnClickListener listener) {

        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("OK", listener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * Fetches the services for the user and whether each one is active. On success, each service
     * name becomes a preference key holding String.valueOf(isActive); for example, an active
     * service named Mobile is stored as "true" under the key "Mobile". The dashboard is then
     * opened with FLAG_ACTIVITY_CLEAR_TOP.
     */
    private void fetchServiceAuth(String userName, String password, final ProgressDialog progressDialog) {

        RestService service = new RestService();
        service.getServiceAuth(userName, password, new ResultCallback<ServiceListResponse>() {
            @Override
            public void onStart() {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(ServiceListResponse response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // On "Failure" the wrong-credentials alert is shown and no service flags are
                // written.
                if(response.getStatus().equals("Failure")) {

                    DialogUtils.showAlertDialog(LoginActivity.this, "Error", "you have entered a wrong username password..try again...! ");

                } else {
                    for (int i = 0; i < response.getData().size(); i++) {
                        prefs.saveString(context,response.getData().get(i).getServiceName(), String.valueOf(response.getData().get(i).getIsActive()));
                    }
                Intent dashboard = new Intent(LoginActivity.this,DashBoardFragment.class);
                dashboard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(dashboard);
                }
            }

            // Errors only close the wait dialog and show nothing to the user.
            @Override
            public void onError(String errorMessage) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * First network step of a login. The wait dialog is final so the callback closes the same
     * instance it opened. The local deviceId copies imeiPin and shadows the field, so an OTP
     * request reuses exactly the id that was sent here.
     */
    private void performLogin(String userName,String password, String imeiPin) {

        DialogUtils.hideKeyboard(this);

        final ProgressDialog progressDialog = WaitDialog.create(context);
        progressDialog.show();

        final String deviceId = imeiPin;

        service.getMainLoginUserInfo2(userName, password,deviceId, new ResultCallback<ProfileResponse>() {
            @Override
            public void onStart() {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(ProfileResponse response) {

                // responseStatus is compared as a string. "0" rejects the credentials, "2" means a
                // one-time code is required, and any other value, such as "1", counts as success.
                if (response.getResponseStatus().equals("0")) {
                    DialogUtils.showAlertDialog(LoginActivity.this, "Error", "you have entered a wrong username password..try again...! ");
                    usernameField.setText("");
                    passwordField.setText("");
                    if ( progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                } else if(response.getResponseStatus().equals("2")){
                    if ( progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // The OTP dialog rereads and trims the fields instead of using this method's
                    // parameters. Both hold the same text unless the fields were edited in the
                    // meantime.
                    showOtpDialog(usernameField.getText().toString().trim(),passwordField.getText().toString().trim(),deviceId);
                }
                else{
                    // loadOperators and redirectIfLoggedIn read these keys later. A non-empty
                    // userName is what marks the user as logged in on the next start.
                    prefs.saveString(context, "userId", response.getData().getId());
                    prefs.saveString(context, "userType", response.getData().getUserType());
                    prefs.saveString(context, "userName", usernameField.getText().toString().trim());
                    prefs.saveString(context, "password", passwordField.getText().toString().trim());
                    prefs.saveString(context, "supportNumber", response.getData().getSupportNo());
                    // The same wait dialog is passed on, so the operator and service steps can
                    // close it.
                    loadOperators(progressDialog);

                    openDashboard();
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
     * Shows a non-cancelable dialog that asks for the one-time code. Verify sends the code,
     * together with the original name, password and device id, to verifyLoginOTP2. The reply is
     * handled like performLogin: "0" shows an error, "2" opens a fresh OTP dialog, and anything
     * else saves the session and loads operators.
     */
    private void showOtpDialog(final String userName, final String password, final String imeiPin){

        View otpDialog = getLayoutInflater().inflate(R.layout.dialog_confirm, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Confirm OTP")
                .setCancelable(false)
                .setView(otpDialog);

        // otpField and the two buttons are reassigned on every call, so they always refer to the
        // newest dialog.
        verifyOtpButton = (Button) otpDialog.findViewById(R.id.verifyOtpBtn);
        otpField = (EditText) otpDialog.findViewById(R.id.otpET);
        otpField.setInputType(InputType.TYPE_CLASS_TEXT);
        resendOtpButton=(Button)otpDialog.findViewById(R.id.resendOtpBtn);
        otpVerificationText=(TextView)otpDialog.findViewById(R.id.otpVerificationTV);
        // The resend button and verification text belong to the shared layout but are hidden in
        // this flow.
        resendOtpButton.setVisibility(View.GONE);
        otpVerificationText.setVisibility(View.GONE);

        final AlertDialog dialog = builder.create();
        // This later call overrides the TYPE_CLASS_TEXT set above, so the keyboard offers digits.
        otpField.setInputType(InputType.TYPE_CLASS_NUMBER);
        verifyOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DialogUtils.hideKeyboard(LoginActivity.this);

                // A blank code only sets an error on the field, and no request is sent.
                if (TextUtils.isEmpty(otpField.getText().toString().trim())){
                    otpField.setError("Enter OTP");
                } else {
                    final ProgressDialog progressDialog = WaitDialog.create(context);
                    progressDialog.show();
                    service.verifyLoginOTP2(userName, password,imeiPin, otpField.getText().toString().trim(), new ResultCallback<ProfileResponse>() {
                        @Override
                        public void onStart() {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }

                        @Override
                        public void onSuccess(ProfileResponse response) {

                            if (response.getResponseStatus().equals("0")) {
                                DialogUtils.showAlertDialog(LoginActivity.this, "Error", "you have entered a wrong username password..try again...! ");
                                usernameField.setText("");
                                passwordField.setText("");
                                if ( progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }

                            } else if(response.getResponseStatus().equals("2")){
                                if ( progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                showOtpDialog(usernameField.getText().toString().trim(),passwordField.getText().toString().trim(),imeiPin);
                            }
                            else{
                                openDashboard();
                                prefs.saveString(context, "userId", response.getData().getId());
                                prefs.saveString(context, "userType", response.getData().getUserType());
                                prefs.saveString(context, "userName", usernameField.getText().toString().trim());
                                prefs.saveString(context, "password", passwordField.getText().toString().trim());
                                prefs.saveString(context, "supportNumber", response.getData().getSupportNo());
                                loadOperators(progressDialog);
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
            }
        });
        // setCancelable(false) turns off the default back handling. This listener lets the back
        // key still close the dialog by consuming the key itself.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    return true; // pretend we've processed it
                } else
                    return false; // pass on to be processed as normal

            }
        });
        dialog.show();

    }
    /**
     * Binds the views and listeners, forwards to the dashboard if a user name is already saved,
     * colours the status bar on Lollipop and later, and then starts reading the device id.
     */
    private void initViews() {
        context = this;
        usernameField = (EditText) findViewById(R.id.editText_username);
        passwordField = (EditText) findViewById(R.id.editText_password);
        forgetPasswordText = (TextView) findViewById(R.id.txtForgetPassword);
        loginButton = (Button) findViewById(R.id.btnLogIn);

        forgetPasswordLayout = (RelativeLayout) findViewById(R.id.forgetPasswordLayout);

        loginButton.setOnClickListener(this);

        forgetPasswordLayout.setOnClickListener(this);

        redirectIfLoggedIn();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(ContextCompat.getColor(context, R.color.colorPrimary));
            }
        // Gives the password field the same typeface as the user name field, because a password
        // input type can switch the font to monospace.
        passwordField.setTypeface(usernameField.getTypeface());

        fetchDeviceId();

    }
    /**
     * Request code that onRequestPermissionsResult matches to recognise the answer to this
     * permission request.
     */
    private final int permissionRequestCode = 123;
    /**
     * On Android 6 and later, READ_PHONE_STATE is checked at runtime. If it is missing, the
     * permission is requested and the method returns, leaving deviceId unset until the result
     * arrives. On older versions the install-time grant is enough, and the id is read at once.
     */
    private void fetchDeviceId(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
            {

                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, permissionRequestCode);
                return;
            }
            TelephonyManager telephonyManager =
                    (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

            deviceId = telephonyManager.getDeviceId();
            return;
        } else {

            TelephonyManager telephonyManager =
                    (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            //Getting the Device ID
            deviceId = telephonyManager.getDeviceId();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only a non-empty answer to this request code is handled. An empty grantResults, which
        // arrives when the request is interrupted, falls through to the else branch.
        if(requestCode == permissionRequestCode && grantResults.length > 0){
            if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                fetchDeviceId();
            } else {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){

                    String permission = Manifest.permission.READ_PHONE_STATE;

                    // The rationale check is true after a plain denial, so OK asks again through
                    // fetchDeviceId. It is false once the user has chosen not to be asked again,
                    // so OK opens this app's system settings page instead.
                    if(shouldShowRequestPermissionRationale(permission)){

                        String message = "You need to allow us to get device id for security puroose";
                        showMessageDialog(message, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                fetchDeviceId();
                            }
                        });
                    }
                    else {
                        String message = "You need to allow access to get Device ID..go to app setting and enable permission";
                        showMessageDialog(message, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        });
                    }

                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }


    /**
     * A non-empty saved userName counts as an active session. The dashboard opens with
     * FLAG_ACTIVITY_CLEAR_TOP, and this activity is not finished here.
     */
    private void redirectIfLoggedIn(){
        if(prefs.getString(context,"userName","") != null && !TextUtils.isEmpty(prefs.getString(context,"userName",""))){
            Intent intent = new Intent(this, DashBoardFragment.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Opens the dashboard without any extra intent flags.
     */
    private void openDashboard(){
        Intent loginIntent = new Intent(LoginActivity.this, DashBoardFragment.class);
        startActivity(loginIntent);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnLogIn:
                // Runs on every tap, so a newly granted permission or a missing id is retried
                // before the fields are validated.
                fetchDeviceId();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    break; // the permission is asked for above: no login without the device id
                }
                // Validation stops at the first empty field. Once a field is filled, its earlier
                // error is cleared.
                if ( TextUtils.isEmpty(usernameField.getText().toString().trim())){
                    usernameField.setError("Enter UserName");
                }else{
                    usernameField.setError(null);
                    if (TextUtils.isEmpty(passwordField.getText().toString().trim())){
                        passwordField.setError("Enter Password");
                    }else{
                        passwordField.setError(null);
                        performLogin(usernameField.getText().toString().trim(),passwordField.getText().toString().trim(), deviceId);
                    }

                }

                break;

            // The whole layout around the forget-password text acts as the click target.
            case R.id.forgetPasswordLayout:
                Intent intent = new Intent(this, ForgetPassword.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_screen);
        // initViews runs right after setContentView. It may already start the dashboard and a
        // permission request before the screen is shown.
        initViews();
    }

}
