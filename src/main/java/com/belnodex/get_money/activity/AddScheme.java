/*
 * Builds an add-scheme form by reusing the add-user style layout add_user_schema. setupForm hides
 * the PAN, farm, address and scheme spinner views and relabels three text fields as scheme name,
 * description and amount. It also fills the type spinner from the "userType" preference. onClick
 * checks the three fields and the spinner, then calls submitScheme, which shows a wait dialog and
 * sends the values through RestService.addNewScheme2 with the stored credentials. The callbacks
 * dismiss the dialog, report the result, and reset the form on success.
 */
package com.belnodex.get_money.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.belnodex.get_money.R;
import com.belnodex.get_money.model.status.StatusResponse;
import com.belnodex.get_money.preferences.PrefsHelper;
import com.belnodex.get_money.preferences.WaitDialog;
import com.belnodex.get_money.utils.DialogUtils;
import com.belnodex.get_money.utils.RestService;
import com.belnodex.get_money.utils.ResultCallback;

public class AddScheme extends NavDrawerActivity implements View.OnClickListener {
    private Button submitButton;
    private EditText amountInput,farmInput,panInput,addressInput;
    private EditText schemeNameInput,schemeDescInput;
    private boolean busy=false;
    private Spinner userTypeSpinner,schemeSpinner;
    /**
     * Set in setupForm. submitScheme, its callbacks and onClick's toast all depend on it, so
     * setupForm must run first.
     */
    private Context context;
    PrefsHelper prefs;
    RestService restService=new RestService();
    /**
     * The amount travels as the trimmed text of the field, with no numeric parsing here. The
     * keyboard is hidden after the dialog is shown so the user sees the wait dialog.
     */
    private void submitScheme(String schemeName, String amt, String schemeDes, String schemeType) {
        final ProgressDialog progressDialog = WaitDialog.create(context);
        progressDialog.show();
        DialogUtils.hideKeyboard(this);
        restService.addNewScheme2(
                PrefsHelper.getString(context,"userName",""),
                PrefsHelper.getString(context, "password", ""),
                schemeName,
                amt,
                schemeDes,
                schemeType,
                new ResultCallback<StatusResponse>() {
                    // The dialog is dismissed as soon as the request starts. The isShowing checks
                    // let the later callbacks dismiss it again without effect.
                    @Override
                    public void onStart() {
                        if (progressDialog != null) {
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onSuccess(StatusResponse result) {
                        // On the exact status "Success", the three inputs are cleared and the
                        // spinner goes back to position 0, so another submit requires picking a
                        // type again.
                        if(result.getStatus().equals("Success")){
                            schemeNameInput.setText("");
                            schemeDescInput.setText("");
                            amountInput.setText("");
                            userTypeSpinner.setSelection(0);
                        }
                        // The alert is shown for every status, with the status as the title and
                        // the remarks as the message.
                        DialogUtils.showAlertDialog(
                                AddScheme.this,
                                result.getStatus(),
                                result.getRemarks()
                        );

                        if (progressDialog != null) {
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                        if (progressDialog != null) {
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();
                        }
                        // Errors appear as a long toast, not as the alert used for server
                        // responses.
                        Toast.makeText(
                                context,
                                errorMessage,
                                Toast.LENGTH_LONG
                                ).show();
                    }
                }
        );
    }

    private void initViews(){
        userTypeSpinner=(Spinner) findViewById(R.id.spinnerUserType);
        schemeSpinner=(Spinner) findViewById(R.id.spinnerScheme);
        // The ids come from the add-user form: the owner-name field holds the scheme name, the
        // name field holds the description, and the mobile field holds the amount.
        schemeNameInput = (EditText) findViewById(R.id.editTextOwnerName);
        schemeDescInput=(EditText)findViewById(R.id.editTextName);
        amountInput=(EditText)findViewById(R.id.editTextMobileNumber);
        farmInput=(EditText)findViewById(R.id.editTextFarmName);
        panInput=(EditText)findViewById(R.id.editTextPanNumber);
        addressInput=(EditText)findViewById(R.id.editTextAddress);
        submitButton=(Button)findViewById(R.id.btnAddUser);
        // setupForm changes hints and visibility, so it must run after all the lookups above.
        setupForm();

    }
    private void setupForm(){
        context=AddScheme.this;
        ArrayAdapter<String> adapter=null;
        // Uses the same user-type to string-array mapping as the add-user screen. An unknown or
        // missing type leaves the spinner without an adapter. Its selected position is then not
        // above 0, so every submit only shows the "Select Scheme Type" toast.
        if(PrefsHelper.getString(context,"userType","").equalsIgnoreCase("ZBP")){
            adapter=new ArrayAdapter<String>(AddScheme.this,android.R.layout.simple_spinner_item,context.getResources().getStringArray(R.array.ZBP));
        }
        if(PrefsHelper.getString(context,"userType","").equalsIgnoreCase("AD")){
            adapter=new ArrayAdapter<String>(AddScheme.this,android.R.layout.simple_spinner_item,context.getResources().getStringArray(R.array.AD));
        }
        if(PrefsHelper.getString(context,"userType","").equalsIgnoreCase("MD")){
            adapter=new ArrayAdapter<String>(AddScheme.this,android.R.layout.simple_spinner_item,context.getResources().getStringArray(R.array.MD));
        }
        if(adapter!=null&&adapter.getCount()>0) {
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            userTypeSpinner.setAdapter(adapter);
        }
            // These inputs stay in the layout but are hidden. Hidden fields are never read, so
            // their values are never sent.
            schemeSpinner.setVisibility(View.GONE);
            schemeNameInput.setHint("Scheme Name");
            schemeDescInput.setHint("Scheme Desc");
            // The amount hint is the R.string.Rs text followed by " Amount".
            amountInput.setHint(getString(R.string.Rs)+" Amount");
            panInput.setVisibility(View.GONE);
            farmInput.setVisibility(View.GONE);
            addressInput.setVisibility(View.GONE);
            submitButton.setText("Add Scheme");
        // The listener is attached last, after the form has been set up.
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnAddUser:
                // Scheme name, description and amount are checked in that order. The first one
                // that is empty after trimming gets an error and the click returns.
                if(TextUtils.isEmpty(schemeNameInput.getText().toString().trim())){
                    schemeNameInput.setError("Enter Scheme Name");
                    return;
                }
                else{
                    schemeNameInput.setError(null);
                }
                if(TextUtils.isEmpty(schemeDescInput.getText().toString().trim())){
                    schemeDescInput.setError("Enter Scheme Desc");
                    return;
                }
                else{
                    schemeDescInput.setError(null);
                }
                if(TextUtils.isEmpty((amountInput).getText().toString().trim())){
                    amountInput.setError("Enter Amount");
                    return;
                }
                else{
                    amountInput.setError(null);
                }
                // Position 0 is rejected. Otherwise the selected item's text is trimmed and sent
                // as the scheme type, so choosing "Retailer" sends "Retailer".
                if(userTypeSpinner.getSelectedItemPosition()>0){
                    submitScheme(
                            schemeNameInput.getText().toString().trim(),
                            amountInput.getText().toString().trim(),
                            schemeDescInput.getText().toString().trim(),
                            userTypeSpinner.getSelectedItem().toString().trim()
                            );
                }
                else{
                    Toast.makeText(context,"Select Scheme Type",Toast.LENGTH_LONG).show();
                }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.add_user_schema,fragmentContainer);
        initViews();
    }
}
