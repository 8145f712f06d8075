/*
 * Takes a number, an operator from the DTH operator list and an amount, and submits a recharge
 * through RestService.doRecharge2, reporting the reply in an alert dialog. The number is typed or
 * filled from a picked contact. The operator is chosen in OperatorSelection, and both results
 * return via onActivityResult, which writes the visible fields and keeps the operator's code in
 * operatorCode. onClick validates the fields in order and forwards them with stored credentials to
 * submitRecharge. Any reply empties the three fields.
 */
package com.belnodex.get_money.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.belnodex.get_money.R;
import com.belnodex.get_money.activity.OperatorSelection;
import com.belnodex.get_money.model.status.StatusResponse;
import com.belnodex.get_money.preferences.PrefsHelper;
import com.belnodex.get_money.preferences.WaitDialog;
import com.belnodex.get_money.utils.DialogUtils;
import com.belnodex.get_money.utils.RestService;
import com.belnodex.get_money.utils.ResultCallback;

public class OtherRechargeFragment extends android.support.v4.app.Fragment implements View.OnClickListener{

    private android.support.v4.app.FragmentManager fragmentManager;
    PrefsHelper preferences;
    Context context;
    RestService restService = new RestService();
    private int defaultRequestCode =200;

    private EditText numberField,operatorField,amountField;
    private Button submitButton;
    String placeholderText="";
    private String emptyText = "";
    /**
     * onActivityResult tells the two pickers apart by these codes, 1101 for an operator and 301
     * for a contact, so they must not collide.
     */
    private int operatorRequestCode = 1101;
    private int contactRequestCode = 301;
    /**
     * Taken from the OPERATOR_OPCODE extra. The operator field holds the name shown to the user,
     * while this code is what the request sends as the operator.
     */
    String operatorCode;

    public OtherRechargeFragment() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.other_recharge_screen, container, false);
        fragmentManager = getFragmentManager();
        // The root view is made focusable in touch mode and given focus, so its key listener can
        // receive the Back key.
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        v.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.i("", "keyCode: " + keyCode);
                // Back finishes the whole hosting activity, and returning true marks the key as
                // handled.
                if(keyCode == KeyEvent.KEYCODE_BACK) {
                    Log.i("", "onKey Back listener is working!!!");
                    getActivity().finish();
                    return true;
                }
                return false;
            }
        });
        bindViews(v);

        return v;
    }
    private void bindViews(View v) {
        // The activity is held as the Context used for the wait dialog, the operator intent and
        // the credential reads.
        context           = getActivity();
        
        numberField      = (EditText) v.findViewById(R.id.EdittextNumber);
        operatorField     = (EditText) v.findViewById(R.id.EdittextOperator);
        amountField       = (EditText) v.findViewById(R.id.EdittextAmount);

        submitButton    = (Button) v.findViewById(R.id.submitRequest);

        submitButton.setOnClickListener(this);
        operatorField.setOnClickListener(this);



        numberField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Just ACTION_UP is examined. The end drawable is index 2 of getCompoundDrawables,
                // and the icon counts as hit when X reaches the right edge minus its width. For
                // example, right 700 and width 48 accept X from 652 up.
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    // A tap on the end drawable opens the contact picker
                    if(event.getRawX() >= (numberField.getRight() - numberField.getCompoundDrawables()[2].getBounds().width())) {
                        Intent intent = new Intent(Intent.ACTION_PICK,
                                ContactsContract.Contacts.CONTENT_URI);
                        startActivityForResult(intent, contactRequestCode);
                        // The icon tap is consumed. Any other touch returns false and behaves as
                        // ordinary editing.
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both operator extras come from the returned Intent, so this branch also checks that it
        // is not null.
        if (requestCode == operatorRequestCode && resultCode == Activity.RESULT_OK && null != data) {
            operatorCode = data.getStringExtra("OPERATOR_OPCODE");
            operatorField.setText(data.getStringExtra("OPERATOR"));
        }
        if (requestCode == contactRequestCode && resultCode == Activity.RESULT_OK) {
            Uri result = data.getData();
            // The selected contact's row gives its _ID and HAS_PHONE_NUMBER. Its numbers are
            // fetched from the Phone table below.
            Cursor cursor = getActivity().getContentResolver().query(result, null, null,
                    null, null);
            if (cursor.moveToFirst()) {
                String id = cursor.getString(cursor
                        .getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                String hasPhone = cursor
                        .getString(cursor
                                .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                // The flag is compared as the text "1". When it differs, the number field is left
                // as it was.
                if (hasPhone.equalsIgnoreCase("1")) {
                    // Rows are matched by CONTACT_ID and the cursor reads just its first row, so a
                    // contact with several numbers gives the first returned.
                    Cursor phones = getActivity().getContentResolver().query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id},
                            null);
                    phones.moveToFirst();
                    // For Phone rows, data1 is the number column. Stripping non-digits turns "+1
                    // (555) 123-4567" into "15551234567".
                    String number = phones.getString(phones
                            .getColumnIndex("data1")).replaceAll("[^0-9]", "");
                    phones.close();

                    // Takes the trailing ten digits. For 11 digits the start index is 1, giving
                    // "5551234567". A number under ten digits is kept whole since the start is
                    // clamped at 0.
                    number = number.substring(Math.max(0, number.length() - 10), number.length());
                    numberField.setText(number);
                }
            }
            cursor.close();

        }
    }
    /**
     * Hides the keyboard, shows a wait dialog, then posts the recharge. Each callback branch
     * closes the dialog.
     */
    private void submitRecharge(String operatorCode, String serviceId, String amount, String number, String remarks, String username, String type, String password) {
        DialogUtils.hideKeyboard(getActivity());
        final ProgressDialog dialog = WaitDialog.create(context);
        dialog.show();

        // The last two arguments of doRecharge2 are passed as empty strings.
        restService.doRecharge2(serviceId, operatorCode, amount, number, remarks, username, type, password, "", "",  new ResultCallback<StatusResponse>(){

            @Override
            public void onStart() {
                // Closes the wait dialog when the callback reports its start. The isShowing guards
                // keep repeated dismiss calls harmless.
                if(dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onSuccess(StatusResponse result) {
                // If the fragment is no longer attached, the reply is ignored, since the alert and
                // field resets below need the activity and its views.
                if (getActivity() == null) return;
                if(dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Only a status equal to "Failure" shows the remarks text. Every other status
                // displays the data text.
                if(result.getStatus().equals("Failure")){
                    DialogUtils.showAlertDialog(getActivity(), "Recharge Response", result.getRemarks() );

                }else{
                    DialogUtils.showAlertDialog(getActivity(), "Recharge Response", result.getData() );

                }
                // The activity's options menu is rebuilt after every reply.
                getActivity().supportInvalidateOptionsMenu();


                // Fields are emptied even after a failure. The blank operator field then forces a
                // new pick, which refreshes operatorCode, before the next submit passes
                // validation.
                numberField.setText(emptyText);
                operatorField.setText(emptyText);
                amountField.setText(emptyText);
            }

            @Override
            public void onError(String error) {
                if(dialog.isShowing()) {
                    dialog.dismiss();
                }
                // An error leaves the entered values in place for another attempt.
                DialogUtils.showAlertDialog(getActivity(), "Error", error);
            }
        });


    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submitRequest:

                // Validation runs number, operator, amount. It stops at the first blank field and
                // marks that field with an error.
                if (TextUtils.isEmpty(numberField.getText().toString().trim())) {
                    numberField.setError("Enter Number");

                } else {
                    numberField.setError(null);
                    if (numberField.getText().toString().trim().length() > 0) {
                        numberField.setError(null);
                        if (TextUtils.isEmpty(operatorField.getText().toString().trim())) {
                            operatorField.setError("Select Operator");

                        } else {
                            operatorField.setError(null);
                            if (TextUtils.isEmpty(amountField.getText().toString().trim())) {
                                amountField.setError("Enter Valid Amount");

                            } else {
                                amountField.setError(null);

                                String operatorID=operatorCode;
                                String amount=amountField.getText().toString().trim();
                                String mobileNumber=numberField.getText().toString().trim();

                                String remarks="Recharge From APP";


                                // The service id "0" and type "Mobile" are constant. The user name
                                // and password are read from preferences, defaulting to empty
                                // strings.
                                submitRecharge(operatorID,"0",amount,mobileNumber,remarks, preferences.getString(context, "userName",""),"Mobile", preferences.getString(context, "password", ""));


                            }

                        }

                    } else {
                        numberField.setError("Enter A Valid Mobile");


                    }
                }

                break;

            case R.id.EdittextOperator:

                // Opens operator selection for a DTH recharge with service id "2". The result
                // returns to onActivityResult under operatorRequestCode.
                Intent intent=new Intent(context,OperatorSelection.class);
                intent.putExtra("SERVICETYPE", "DTH");
                intent.putExtra("SERVICE", "RECHARGE");
                intent.putExtra("SERVICEID", "2");
                startActivityForResult(intent, operatorRequestCode);

                break;

            default:
                break;
        }
    }
}
