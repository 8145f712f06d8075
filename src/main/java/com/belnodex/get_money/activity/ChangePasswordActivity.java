/*
 * Lets the logged-in user change their password. onClick checks the old, new and confirm fields
 * one after another, requires the new and confirm text to be equal, and calls
 * RestService.changePassword2 with the stored "userName". On success it writes the new password to
 * the "password" preference, which other screens send with their requests. After the check chain,
 * a separate test shows a snackbar whenever any field is empty.
 */
package com.belnodex.get_money.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.belnodex.get_money.R;
import com.belnodex.get_money.model.status.StatusResponse;
import com.belnodex.get_money.preferences.PrefsHelper;
import com.belnodex.get_money.preferences.WaitDialog;
import com.belnodex.get_money.utils.DialogUtils;
import com.belnodex.get_money.utils.RestService;
import com.belnodex.get_money.utils.ResultCallback;

@SuppressLint("NewApi")
public class ChangePasswordActivity extends NavDrawerActivity implements View.OnClickListener {

    private EditText oldPasswordInput, newPasswordInput,confirmPasswordInput;
    private CoordinatorLayout coordinator;
    private Button changeButton;
    Context context;
    PrefsHelper prefs;
    RestService restService=new RestService();

    /**
     * Needs coordinator, so it only works after initViews has run. The keyboard is hidden first so
     * it does not cover the snackbar.
     */
    private void showSnackbar(String message) {
        DialogUtils.hideKeyboard(this);
        Snackbar.make(coordinator, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Must be called after the change_password layout is inflated, because every lookup here and
     * the context used by onClick come from it.
     */
    public void initViews() {
        context=ChangePasswordActivity.this;
        context=ChangePasswordActivity.this;

        oldPasswordInput = (EditText) findViewById(R.id.oldPassword);
        newPasswordInput = (EditText) findViewById(R.id.newPassword);
        confirmPasswordInput = (EditText) findViewById(R.id.confirmPassword);


        changeButton = (Button) findViewById(R.id.btnChangePassword);
        coordinator = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

        changeButton.setOnClickListener(ChangePasswordActivity.this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnChangePassword:
                DialogUtils.hideKeyboard(this);
                // The checks are nested, so only the first empty field, after trimming, gets an
                // error and later fields are not examined.
                if (TextUtils.isEmpty(oldPasswordInput.getText().toString().trim())) {
                    oldPasswordInput.setError("Enter Password");
                } else {
                    oldPasswordInput.setError(null);

                    if (TextUtils.isEmpty(newPasswordInput.getText().toString().trim())) {
                        newPasswordInput.setError("Enter Password");
                    } else {
                        newPasswordInput.setError(null);
                        if (TextUtils.isEmpty(confirmPasswordInput.getText().toString().trim())) {
                            confirmPasswordInput.setError("Enter Password");
                        } else {
                            confirmPasswordInput.setError(null);
                            // The match uses the untrimmed text, but the trimmed text is sent. For
                            // example, "abc " and "abc " match and "abc" is sent, while "abc" and
                            // "abc " do not match and show the toast.
                            if (newPasswordInput.getText().toString().equals(confirmPasswordInput.getText().toString())) {
                                final ProgressDialog progressDialog = WaitDialog.create(context);
                                progressDialog.show();
                                restService.changePassword2(
                                        PrefsHelper.getString(context,"userName",""),
                                        oldPasswordInput.getText().toString().trim(),
                                        newPasswordInput.getText().toString().trim(),
                                        new ResultCallback<StatusResponse>() {
                                            @Override
                                            public void onStart() {
                                                if (progressDialog.isShowing())
                                                    progressDialog.dismiss();
                                            }

                                            @Override
                                            public void onSuccess(StatusResponse result) {
                                                // The server's remarks are toasted for every status,
                                                // before the status is checked.
                                                Toast.makeText(context, result.getRemarks(), Toast.LENGTH_LONG).show();
                                                if (result.getStatus().equals("Success")) {
                                                    // The new password is read and saved before its
                                                    // field is cleared below. Reversing these lines
                                                    // would store an empty string as the password that
                                                    // later requests send.
                                                    PrefsHelper.saveString(context, "password", newPasswordInput.getText().toString().trim());
                                                    confirmPasswordInput.setText("");
                                                    newPasswordInput.setText("");
                                                    oldPasswordInput.setText("");
                                                }
                                                if (progressDialog.isShowing())
                                                    progressDialog.dismiss();
                                            }
                                            @Override
                                            public void onError(String errorMessage) {
                                                if (progressDialog.isShowing())
                                                    progressDialog.dismiss();
                                                // Errors are only toasted. The inputs keep their
                                                // text so the user can try again.
                                                Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                );
                            } else {
                                Toast.makeText(context, "Password Not Match..!", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
                // Any field left empty also gets a snackbar hint
                if (oldPasswordInput.getText().toString().length() > 0 &&
                        newPasswordInput.getText().toString().length() > 0 &&
                        confirmPasswordInput.getText().toString().length() > 0) {
                } else {
                    // This test uses untrimmed lengths. A field holding only spaces therefore gets
                    // an error above but no snackbar here. When all three fields have text,
                    // nothing is shown.
                    showSnackbar("Enter missing values");
                }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated into the drawer's fragmentContainer before initViews looks up its
        // views.
        getLayoutInflater().inflate(R.layout.change_password,fragmentContainer);
        initViews();
    }
}
