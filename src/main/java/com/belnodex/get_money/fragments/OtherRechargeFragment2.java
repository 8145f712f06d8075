/*
 * Lets the user choose an operator, enter a number and an amount, optionally fill the number from
 * a contact, and send a recharge request through RestService. Choosing an operator starts
 * OperatorSelection for a result. When that result carries code "LB", the account-number row, the
 * account-type row and the validate link appear, and validating fetches the due amount into the
 * amount and due-date fields. Submitting checks the fields in a fixed order, marks the first empty
 * one with an error, and otherwise calls submitRecharge, whose success clears the form and hides
 * the extra rows again. Contact picking first checks READ_CONTACTS, resumes in
 * onRequestPermissionsResult after a prompt, and receives the picked contact in onActivityResult.
 */
package com.belnodex.get_money.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.belnodex.get_money.R;
import com.belnodex.get_money.activity.OperatorSelection;
import com.belnodex.get_money.model.due.DueResponse;
import com.belnodex.get_money.model.status.StatusResponse;
import com.belnodex.get_money.preferences.PrefsHelper;
import com.belnodex.get_money.preferences.WaitDialog;
import com.belnodex.get_money.utils.DialogUtils;
import com.belnodex.get_money.utils.ResultCallback;
import com.belnodex.get_money.utils.RestService;

public class OtherRechargeFragment2 extends android.support.v4.app.Fragment implements View.OnClickListener{

    private EditText numberField;
    private EditText operatorField;
    private EditText amountField;
    private Button submitButton;
    private RelativeLayout postpaidLayout1;
    private EditText acNumberField;
    private RelativeLayout postpaidLayout2;
    private Spinner accountTypeSpinner;
    private TextView validateView;
    private EditText dueDateField;

    Context context;
    private android.support.v4.app.FragmentManager fragmentManager;
    /**
     * Filled together with operatorField's text when the operator screen returns; submit and
     * validate pass it on as the chosen operator and compare it with "LB".
     */
    String operatorCode;
    RestService restService = new RestService();
    PrefsHelper prefs;
    /**
     * Entries of accountTypeSpinner; the selected one is sent as the account type both for
     * validation and for "LB" recharges.
     */
    String[] accountTypes = {"LLI", "LLC"};
    /**
     * Request codes that let onActivityResult tell the operator result from the contact result, so
     * the two values must differ.
     */
    private int operatorRequestCode = 1101;
    private int contactRequestCode = 301;
    /**
     * Declared final so it can serve as a case label in onRequestPermissionsResult.
     */
    private final int contactPermissionRequest = 123;


    /**
     * Opens the system contact picker under contactRequestCode; on API 23 and later without
     * READ_CONTACTS it only asks for the permission, and the picker is then opened from
     * onRequestPermissionsResult once the user grants it.
     */
    private void pickContact(){
        // Check Permissions Now
        Intent intent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                //We don't have permission so prompt the user
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                        contactPermissionRequest);
            } else {
                intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, contactRequestCode);
            }
        } else {
            // Below API 23 the permission is granted at install time, so the picker opens
            // directly.
            intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(intent, contactRequestCode);
        }
    }


    /**
     * Binds the views, sends clicks to onClick and fills the account-type spinner; context is
     * taken from the hosting activity here, so it is only set once onCreateView has run.
     */
    private void initViews(View view){

        context = getActivity();
        numberField = view.findViewById(R.id.EdittextNumber);
        operatorField = view.findViewById(R.id.EdittextOperator);
        amountField = view.findViewById(R.id.EdittextAmount);
        submitButton = view.findViewById(R.id.submitRequest);
        validateView = view.findViewById(R.id.txtValidate);
        dueDateField = view.findViewById(R.id.eddueDate);

        submitButton.setOnClickListener(this);
        operatorField.setOnClickListener(this);
        validateView.setOnClickListener(this);

        // An ACTION_UP on the right-hand drawable is consumed and opens the picker, while every
        // other touch returns false and falls through to normal editing.
        numberField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Touch on the right compound drawable opens the contact picker
                    if (event.getRawX() >= (numberField.getRight() - numberField.getCompoundDrawables()[2].getBounds().width())) {
                        pickContact();
                        return true;
                    }
                }
                return false;
            }
        });

        postpaidLayout1 = view.findViewById(R.id.postpaidHiddenLayout1);

        acNumberField = view.findViewById(R.id.EdittextAcNumber);
        postpaidLayout2 = view.findViewById(R.id.postpaidHiddenLayout2);
        accountTypeSpinner = view.findViewById(R.id.spinnerAccountType);

        // The same dropdown item layout is used both for the closed spinner and for its open list.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                context, android.R.layout.simple_spinner_dropdown_item, accountTypes);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        accountTypeSpinner.setAdapter(dataAdapter);
    }


    /**
     * OK runs the given listener and Cancel only closes the dialog; the permission flow uses this
     * to offer the settings page or another request.
     */
    private void showAlert(String message, DialogInterface.OnClickListener
            onClickListener){
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("OK", onClickListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * Requests the due bill for the given account while a wait dialog is shown; on success it
     * enables and recolours the submit button and copies the price and due date from the response
     * into the form.
     */
    private void validateBill(String operatorCode, String mobileNumber, String accountType, String accountNumber){
        final ProgressDialog progressDialog = WaitDialog.create(context);
        progressDialog.show();
        restService.validateUtilityBill2(prefs.getString(context, "userId", ""),
                operatorCode, mobileNumber, accountType, accountNumber,
                new ResultCallback<DueResponse>() {
                    @Override
                    public void onStart() {
                        // Every callback checks isShowing before dismissing, because more than one
                        // of them may close the same dialog.
                        if(progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onSuccess(DueResponse dueResponse) {
                        // Only the exact status "Success" fills the form; any other status shows
                        // the server's remarks as a toast and leaves the fields as they were.
                        if(dueResponse.getStatus().equals("Success")){
                            SharedPreferences preferente= PreferenceManager.getDefaultSharedPreferences(context);
                            submitButton.setClickable(true);
                            submitButton.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.white));
                            // The button takes the colour saved under mythemeColor when that key
                            // exists, otherwise the app's primary colour.
                            if (preferente.contains("mythemeColor")) {
                                int themeColor = preferente.getInt("mythemeColor", 0);
                                submitButton.setBackgroundColor(themeColor);
                            } else {
                                submitButton.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(context, R.color.colorPrimary));
                            }
                            dueDateField.setVisibility(View.VISIBLE);
                            amountField.setText(dueResponse.getData().getPrice());
                            dueDateField.setText(dueResponse.getData().getDueDate());

                        } else {
                            Toast.makeText(context,
                                    dueResponse.getRemarks(), Toast.LENGTH_LONG).show();
                        }

                        if(progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }

                    }

                    @Override
                    public void onError(String error) {
                        if(progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                        Toast.makeText(context, error, Toast.LENGTH_LONG).show();
                    }
                });
    }


    /**
     * Hides the keyboard, shows a wait dialog and sends the recharge; success resets the form and
     * shows the server's reply in an alert, and an error shows its text in an alert titled
     * "Error".
     */
    private void submitRecharge(String operatorCode, String serviceId, String amount, String number, String remarks, String username, String type, String password, String accountType, String accountNumber){

        DialogUtils.hideKeyboard(getActivity());
        final ProgressDialog progressDialog = WaitDialog.create(context);
        progressDialog.show();
        restService.doRecharge2(serviceId, operatorCode, amount, number, remarks,
                username, type, password, accountType, accountNumber,
                new ResultCallback<StatusResponse>() {
                    @Override
                    public void onStart() {
                        if(progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onSuccess(StatusResponse statusResponse) {
                        // The reply can arrive after the fragment has left its activity; returning
                        // early keeps the code from touching views and dialogs that have no
                        // activity.
                        if (getActivity() == null) return;
                        if(progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                        // Clears the entered values and hides every row that an "LB" operator or a
                        // validation had revealed, so the next recharge starts from the default
                        // layout.
                        amountField.setText("");
                        numberField.setText("");
                        operatorField.setText("");
                        postpaidLayout1.setVisibility(View.GONE);
                        postpaidLayout2.setVisibility(View.GONE);
                        validateView.setVisibility(View.GONE);
                        acNumberField.setText("");
                        dueDateField.setVisibility(View.GONE);

                        // A "Failure" status shows the remarks, and any other status shows the
                        // response's data field as the message.
                        if(statusResponse.getStatus().equals("Failure")){
                            DialogUtils.showAlertDialog(
                                    getActivity(),
                                    "Recharge Response", statusResponse.getRemarks());
                        }else {
                            DialogUtils.showAlertDialog(
                                    getActivity(),
                                    "Recharge Response", statusResponse.getData());
                        }
                        // Asks the activity to rebuild its options menu after every reply that
                        // reaches this point.
                        getActivity().invalidateOptionsMenu();
                    }

                    @Override
                    public void onError(String error) {
                        if(progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                        DialogUtils.showAlertDialog(
                                getActivity(),
                                "Error", error);
                    }
                });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
    {

        // Makes the root view focusable in touch mode and focuses it so that it receives key
        // events such as Back.
        View contentView = inflater.inflate(R.layout.other_recharge_screen, container, false);
        fragmentManager = getFragmentManager();

        contentView.setFocusableInTouchMode(true);
        contentView.requestFocus();
        // Back pressed while the root view has focus finishes the whole hosting activity, not just
        // this fragment.
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {

                Log.i("", "keyCode: " + i);
                if (i == KeyEvent.KEYCODE_BACK ) {
                    Log.i("", "onKey Back listener is working!!!");
                    getActivity().finish();
                    return true;
                }
                return false;
            }
        } );

        initViews(contentView);
        return contentView;
    }

    /**
     * One handler serves both the operator screen and the contact picker; the request code decides
     * which branch runs.
     */
    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data){
        super.onActivityResult(requestCode, responseCode, data);
        if (requestCode == operatorRequestCode){
            if (responseCode == Activity.RESULT_OK && data != null) {
                // The operator screen returns its code and display name as extras; only code "LB"
                // shows the extra rows again, which onClick hid before launching it.
                operatorCode = data.getStringExtra("OPERATOR_OPCODE");
                operatorField.setText(data.getStringExtra("OPERATOR"));
                //Mobile postpaid
                if(operatorCode.equals("LB")){
                    postpaidLayout1.setVisibility(View.VISIBLE);
                    postpaidLayout2.setVisibility(View.VISIBLE);
                    validateView.setVisibility(View.VISIBLE);
                }
            }
        }

        if (requestCode == contactRequestCode) {
            // Make sure the request was successful
            if (responseCode == Activity.RESULT_OK) {
                // Reads the picked contact's id and HAS_PHONE_NUMBER flag, then queries the phone
                // rows of that contact id and takes the first one.
                Uri contactData = data.getData();
                Cursor cursor = getActivity().getContentResolver()
                        .query(contactData, null, null, null, null);
                if (cursor.moveToFirst()) {
                    String id =
                            cursor.getString(
                                    cursor.getColumnIndexOrThrow(
                                            ContactsContract.Contacts
                                                    ._ID));
                    String hasPhone =
                            cursor.getString(
                                    cursor.getColumnIndex(
                                            ContactsContract.Contacts
                                                    .HAS_PHONE_NUMBER));
                    // The flag is read as a string and compared with "1"; a contact without a
                    // number leaves the number field unchanged.
                    if (hasPhone.equalsIgnoreCase("1")) {
                        Cursor phones = getActivity().getContentResolver()
                                .query(
                                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                        null,
                                        ContactsContract.CommonDataKinds
                                                .Phone.CONTACT_ID +
                                                " = " + id,
                                        null,
                                        null);
                        phones.moveToFirst();
                        // For phone rows, "data1" is the column that holds the number, the same
                        // column as Phone.NUMBER.
                        String cNumber =
                                phones.getString(
                                        phones.getColumnIndex(
                                                "data1"));
                        phones.close();
                        // Keeps only digits and then at most the last ten; for example "+1 (555)
                        // 123-4567" becomes "15551234567" (11 digits), start is 1, and the field
                        // gets "5551234567", while a seven-digit number is kept whole.
                        String newNumber = cNumber.replaceAll("[^0-9]", "");
                        final int len = newNumber.length();
                        final int start = Math.max(0, len - 10);
                        String lastNumber = newNumber.substring(start, len);
                        numberField.setText(lastNumber);
                    }
                }
                cursor.close();
            }
        }
    }

    /**
     * Resumes the contact flow after the READ_CONTACTS prompt: a grant opens the picker, and a
     * denial explains the need, either sending the user to the app's settings page or, through OK,
     * asking again via pickContact.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode){
            case contactPermissionRequest:
                if(grantResults[0]== PackageManager.PERMISSION_GRANTED){
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(intent, contactRequestCode);
                }else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // After the user has chosen not to be asked again,
                        // shouldShowRequestPermissionRationale returns false, so only the settings
                        // page can grant the permission then.
                        if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)) {
                            showAlert("You need to allow access to Contacts to read contact..go to app setting and" +
                                    " enable permission", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent goToSettings = new Intent();
                                    goToSettings.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    // Opens this app's details screen, found by its package name,
                                    // where the permission can be switched on.
                                    Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                                    goToSettings.setData(uri);
                                    startActivity(goToSettings);
                                }
                            });
                            return;
                        } else {
                            showAlert("You need to allow access to Contacts", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    pickContact();
                                }
                            });
                        }
                    }
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Routes clicks from the operator field, the submit button and the validate link, the three
     * views registered in initViews.
     */
    @Override
    public void onClick(View view) {
        int viewID = view.getId();
        switch (viewID) {

            case R.id.EdittextOperator:
                // Picking again first hides the postpaid rows and the due date, so they reappear
                // only if the new operator is "LB".
                postpaidLayout1.setVisibility(View.GONE);
                postpaidLayout2.setVisibility(View.GONE);
                validateView.setVisibility(View.GONE);
                dueDateField.setVisibility(View.GONE);
                Intent intent = new Intent(context, OperatorSelection.class);
                // Sends fixed service extras to OperatorSelection; its answer returns through
                // onActivityResult under operatorRequestCode.
                intent.putExtra("SERVICETYPE", "DTH");
                intent.putExtra("SERVICE", "RECHARGE");
                intent.putExtra("SERVICEID", "4");
                startActivityForResult(intent, operatorRequestCode);
                break;

            case R.id.submitRequest:
                EditText fieldVal;
                String strVal;
                // Checks number, operator and amount in that order; the first empty field gets the
                // message set at the end of this case, and each check that passes clears its
                // field's earlier error.
                if (TextUtils.isEmpty(numberField.getText().toString().trim())) {
                    strVal = "Enter Number";
                    fieldVal = numberField;
                } else {
                    numberField.setError(null);
                    if (numberField.getText().toString().trim().length() <= 0) {
                        strVal = "Enter A Valid Mobile";
                        fieldVal = numberField;
                    } else {
                        numberField.setError(null);
                        if (TextUtils.isEmpty(operatorField.getText().toString().trim())) {
                            strVal = "Select Operator";
                            fieldVal = operatorField;
                        } else {
                            operatorField.setError(null);
                            if (TextUtils.isEmpty(amountField.getText().toString().trim())) {
                                strVal = "Enter Valid Amount";
                                fieldVal = amountField;
                            } else {
                                amountField.setError(null);
                                //Mobile postpaid
                                if(operatorCode.equals("LB")){
                                    if(TextUtils.isEmpty(acNumberField.getText().toString().trim())){
                                        strVal = "Enter Acount Number";
                                        fieldVal = acNumberField;
                                    } else {
                                        acNumberField.setError(null);
                                        submitRecharge(operatorCode, "0", amountField.getText().toString().trim(),
                                                numberField.getText().toString().trim(),
                                                "Recharge From APP",
                                                prefs.getString(context, "userName", "") ,
                                                "Mobile",
                                                prefs.getString(context, "password", ""),
                                                accountTypeSpinner.getSelectedItem().toString().trim(),
                                                acNumberField.getText().toString().trim());
                                        // Returning skips the setError below, which is reached
                                        // only when some check failed and fieldVal was set.
                                        return;
                                    }
                                } else {
                                    submitRecharge(operatorCode, "0", amountField.getText().toString().trim(),
                                            numberField.getText().toString().trim(),
                                            "Recharge From APP",
                                            prefs.getString(context, "userName", "") ,
                                            "Postpaid",
                                            prefs.getString(context, "password", ""),
                                            "",
                                            "");
                                    return;
                                }
                            }
                        }
                    }
                }
                fieldVal.setError(strVal);
                break;

            // Validation needs only the operator and the account number; the number field is sent
            // as it stands, even if it is empty.
            case R.id.txtValidate:
                DialogUtils.hideKeyboard(getActivity());
                if (TextUtils.isEmpty(operatorField.getText().toString().trim())) {
                    strVal = "Select Operator";
                    fieldVal = operatorField;
                } else {
                    operatorField.setError(null);
                    if(TextUtils.isEmpty(acNumberField.getText().toString().trim())){
                        strVal = "Enter ConsumerID";
                        fieldVal = acNumberField;
                    } else {
                        acNumberField.setError(null);
                        validateBill(operatorCode, numberField.getText().toString().trim(),
                                accountTypeSpinner.getSelectedItem().toString().trim(),
                                acNumberField.getText().toString().trim());
                        return;
                    }
                }

                // Only reached when a check failed, so fieldVal and strVal are always assigned
                // here.
                fieldVal.setError(strVal);
                break;

            default:
                break;
        }
    }
}
