/*
 * Collects a new user's details on a form placed inside the navigation drawer's container, checks
 * each field, and sends them to the server through RestService.addUser2 with the stored login.
 * onCreate inflates the add_user layout into fragmentContainer and then calls initViews, which
 * finds the views, fills the user-type spinner from the logged-in user's "userType" preference and
 * registers this activity as the button's click listener. onClick validates the form, turns the
 * user type and spinner choice into the roleId and roleName fields, shows a wait dialog and hands
 * a ResultCallback to the request. That callback dismisses the dialog, shows the server's status
 * and remarks, and clears the form on success.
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

import com.belnodex.get_money.R;
import com.belnodex.get_money.model.status.StatusResponse;
import com.belnodex.get_money.preferences.PrefsHelper;
import com.belnodex.get_money.preferences.WaitDialog;
import com.belnodex.get_money.utils.DialogUtils;
import com.belnodex.get_money.utils.RestService;
import com.belnodex.get_money.utils.ResultCallback;

public class ADDUser extends NavDrawerActivity implements View.OnClickListener {

    private EditText nameInput,mobileInput,farmInput,panInput,addressInput;
    private EditText ownerInput;
    private Button addButton;
    private boolean busy=false;
    private Spinner userTypeSpinner;
    /**
     * Assigned in initViews and setupUserTypeSpinner; onClick reads it for preferences and toasts,
     * so it is null until initViews has run.
     */
    Context context;
    PrefsHelper prefs;
    RestService restService=new RestService();
    /**
     * roleId and roleName are fields, so a click whose spinner text matches no mapping below sends
     * the values from the previous click, or "0" on the first one. parentId is never reassigned in
     * this class, so it is always sent as "0".
     */
    String roleId="0",parentId="0",roleName="0";
    /**
     * findViewById searches the inflated add_user layout, so this must run after onCreate has
     * inflated it into fragmentContainer.
     */
    private void initViews(){
        context=ADDUser.this;
        nameInput=(EditText)findViewById(R.id.editTextName);
        mobileInput=(EditText)findViewById(R.id.editTextMobileNumber);
        farmInput=(EditText)findViewById(R.id.editTextFarmName);
        panInput=(EditText)findViewById(R.id.editTextPanNumber);
        addressInput=(EditText)findViewById(R.id.editTextAddress);
        ownerInput=(EditText)findViewById(R.id.editTextOwnerName);
        addButton = (Button) findViewById(R.id.btnAddUser);
        userTypeSpinner=(Spinner) findViewById(R.id.spinnerUserType);
        setupUserTypeSpinner();
        addButton.setOnClickListener(ADDUser.this);
    }
    /**
     * Picks the ZBP, AD or MD string array by the stored "userType", ignoring case. A missing
     * preference defaults to "", which matches none of them, so adapter stays null and the spinner
     * gets no adapter.
     */
    private void setupUserTypeSpinner(){
        ArrayAdapter<String> adapter=null;
        context=ADDUser.this;
        if(PrefsHelper.getString(context,"userType","").equalsIgnoreCase("ZBP")){
            adapter=new ArrayAdapter<String>(ADDUser.this,android.R.layout.simple_spinner_item,context.getResources().getStringArray(R.array.ZBP));
        }
        if(PrefsHelper.getString(context,"userType","").equalsIgnoreCase("AD")){
            adapter=new ArrayAdapter<String>(ADDUser.this,android.R.layout.simple_spinner_item,context.getResources().getStringArray(R.array.AD));
        }
        if(PrefsHelper.getString(context,"userType","").equalsIgnoreCase("MD")){
            adapter=new ArrayAdapter<String>(ADDUser.this,android.R.layout.simple_spinner_item,context.getResources().getStringArray(R.array.MD));
        }
        // The adapter is only attached when one was built and it has at least one entry.
        if(adapter!=null&&adapter.getCount()>0) {
            adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
            userTypeSpinner.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the add button is handled; any other view falls through to default and does
        // nothing.
        switch (v.getId()) {
            case R.id.btnAddUser:
                // The fields are checked in order: name, owner, mobile, farm, PAN, address. The
                // first one that is empty after trimming gets an error and the click returns, so
                // only one error shows at a time. A field that passes has any earlier error
                // cleared. Text of only spaces counts as empty.
                if (TextUtils.isEmpty(nameInput.getText().toString().trim())) {
                    nameInput.setError("Enter Name");
                    return;
                } else {
                    nameInput.setError(null);
                }
                if (TextUtils.isEmpty(ownerInput.getText().toString().trim())) {
                    ownerInput.setError("Enter Owner Name");
                    return;
                } else {
                    ownerInput.setError(null);
                }
                if (TextUtils.isEmpty(mobileInput.getText().toString().trim())) {
                    mobileInput.setError("Enter Mobile Number");
                    return;
                } else {
                    mobileInput.setError(null);
                }
                if (TextUtils.isEmpty(farmInput.getText().toString().trim())) {
                    farmInput.setError("Enter Farm Name");
                    return;
                } else {
                    farmInput.setError(null);
                }
                if (TextUtils.isEmpty(panInput.getText().toString().trim())) {
                    panInput.setError("Enter Pan Number");
                    return;
                } else {
                    panInput.setError(null);
                }
                if (TextUtils.isEmpty(addressInput.getText().toString().trim())) {
                    addressInput.setError("Enter Address");
                    return;
                } else {
                    addressInput.setError(null);
                }
                // AD users skip the spinner check because their role is fixed below. For every
                // other type, spinner position 0 is rejected with a toast.
                if (!PrefsHelper.getString(context,"userType","").equals("AD") && userTypeSpinner.getSelectedItemPosition() == 0) {
                    DialogUtils.showToast(context, "Select User Type");
                    return;
                }


                DialogUtils.hideKeyboard(this);

                // Created only after validation passes. Whichever callback runs first dismisses
                // it, and the isShowing checks make the later dismiss calls do nothing.
                final ProgressDialog progressDialog = WaitDialog.create(ADDUser.this);
                progressDialog.show();

                // Maps the user type and spinner text to the role pair. AD always gets
                // "271"/"Retailer". MD can pick "Retailer" or "AD". ZBP can also pick "MD", for
                // example giving "269"/"MD". The comparisons are exact, so a user type of "ad" in
                // another case matches nothing here.
                if(PrefsHelper.getString(context,"userType","").equals("AD")){
                    roleId="271";
                    roleName="Retailer";
                }
                if(PrefsHelper.getString(context,"userType","").equals("MD")){
                   if(userTypeSpinner.getSelectedItem().toString().equals("Retailer")){
                       roleId="271";
                       roleName="Retailer";
                    }
                    if(userTypeSpinner.getSelectedItem().toString().equals("AD")){
                        roleId="270";
                        roleName="AD";
                    }
                }
                if(PrefsHelper.getString(context,"userType","").equals("ZBP")){
                    if(userTypeSpinner.getSelectedItem().toString().equals("Retailer")){
                        roleId="271";
                        roleName="Retailer";
                    }
                    if(userTypeSpinner.getSelectedItem().toString().equals("AD")){
                        roleId="270";
                        roleName="AD";
                    }
                    if(userTypeSpinner.getSelectedItem().toString().equals("MD")){
                        roleId="269";
                        roleName="MD";
                    }
                }
                // Sends the stored "userName" and "password" preferences and the trimmed field
                // values in this order: name, owner, mobile, PAN, farm, then the address text for
                // two consecutive parameters, then role id, parent id and role name. The order
                // must match the addUser2 parameters.
                restService.addUser2(
                        PrefsHelper.getString(this, "userName", ""),
                        PrefsHelper.getString(this, "password", ""),
                        nameInput.getText().toString().trim(),
                        ownerInput.getText().toString().trim(),
                        mobileInput.getText().toString().trim(),
                        panInput.getText().toString().trim(),
                        farmInput.getText().toString().trim(),
                        addressInput.getText().toString().trim(),
                        addressInput.getText().toString().trim(),
                        roleId,
                        parentId,
                        roleName,
                        new ResultCallback<StatusResponse>() {
                            @Override
                            public void onStart() {
                                if (progressDialog.isShowing())
                                    progressDialog.dismiss();
                            }

                            @Override
                            public void onSuccess(StatusResponse result) {
                                // Only the exact, case-sensitive status "Success" takes this
                                // branch. A null result or a null status would throw here.
                                if (result.getStatus().equals("Success")) {
                                    DialogUtils.showAlertDialog(
                                            ADDUser.this,
                                            result.getStatus(),
                                            result.getRemarks()
                                    );
                                    // Every text field is emptied after a success. The spinner
                                    // selection and the role fields keep their values.
                                    nameInput.setText("");
                                    addressInput.setText("");
                                    farmInput.setText("");
                                    mobileInput.setText("");
                                    addressInput.setText("");
                                    ownerInput.setText("");
                                    panInput.setText("");
                                } else {
                                    DialogUtils.showAlertDialog(
                                            ADDUser.this,
                                            result.getStatus(),
                                            result.getRemarks()
                                    );
                                }


                                if (progressDialog.isShowing())
                                    progressDialog.dismiss();
                            }
                            @Override
                            public void onError(String errorMessage) {
                                if (progressDialog.isShowing())
                                    progressDialog.dismiss();
                                // Shown after the dialog is dismissed, with the callback's message
                                // as the body.
                                DialogUtils.showAlertDialog(ADDUser.this, "Error", errorMessage);
                            }
                        }
                );
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initViews, because all of its lookups depend on these
        // views existing.
        getLayoutInflater().inflate(R.layout.add_user,fragmentContainer);
        initViews();
    }
}
