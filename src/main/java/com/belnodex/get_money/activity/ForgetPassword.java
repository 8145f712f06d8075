/*
 * Asks the server to reset the password for a typed user name. A tap on the button hides the
 * keyboard, shows a wait dialog and sends the trimmed name through RestService.forgetPassword2.
 * The ResultCallback then closes the dialog. On success it clears the field and shows the server's
 * status and remarks; on error it shows an "Error" alert with the message. The toolbar's back
 * arrow finishes the activity.
 */
package com.belnodex.get_money.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.belnodex.get_money.R;
import com.belnodex.get_money.model.status.StatusResponse;
import com.belnodex.get_money.preferences.WaitDialog;
import com.belnodex.get_money.utils.DialogUtils;
import com.belnodex.get_money.utils.ResultCallback;
import com.belnodex.get_money.utils.RestService;

public class ForgetPassword extends AppCompatActivity implements View.OnClickListener {

    private EditText userNameField;

    private Context context;

    private AppCompatButton forgetButton;

    /**
     * One RestService instance serves every request made from this screen.
     */
    RestService service =new RestService();

    private void initViews() {

        // Stores the activity as the context that onClick passes to WaitDialog.create.
        context = this;

        userNameField = (EditText) findViewById(R.id.editBoxForget);
        forgetButton = (AppCompatButton) findViewById(R.id.btnForgetPassword);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_navigation_arrow_back);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setTitle(R.string.action_forgetPassword);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        forgetButton.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_password);
        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnForgetPassword:
                DialogUtils.hideKeyboard(this);

                // A new dialog is created on each click and captured as final, so every callback
                // closes the dialog that belongs to its own request.
                final ProgressDialog progressDialog = WaitDialog.create(context);
                progressDialog.show();
                String userName = userNameField.getText().toString().trim();
                service.forgetPassword2(userName, new ResultCallback<StatusResponse>() {
                    @Override
                    public void onStart() {
                        // Every callback checks isShowing before calling dismiss. Whichever of
                        // onStart, onSuccess or onError runs first closes the dialog, and the
                        // later calls do nothing.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                    @Override
                    public void onSuccess(StatusResponse response) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // The field is cleared only when a response arrives. On error the typed
                        // name stays, so the user can try again.
                        userNameField.setText("");
                        // The response status becomes the alert title and the remarks become its
                        // message.
                        DialogUtils.showAlertDialog(ForgetPassword.this, response.getStatus(),response.getRemarks());
                    }

                    @Override
                    public void onError(String errorMessage) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        DialogUtils.showAlertDialog(ForgetPassword.this, "Error", errorMessage);
                    }
                });

        }
    }

}
