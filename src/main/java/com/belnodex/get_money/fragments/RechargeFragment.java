/*
 * Mobile recharge screen: the user gives a ten-digit number, typed or picked from contacts, plus
 * an operator and an amount, and submits through RestService.doRecharge2. As soon as the number
 * has ten characters, its first five are sent to RestServiceRechargePlans, and a successful lookup
 * fills operatorOpcode, circleName and the operator field. The operator can also be picked in
 * OperatorSelection and the amount in RechargePlansActivity, both returning through
 * onActivityResult. Plan browsing receives circleName and the operator text, so it uses whichever
 * lookup or selection came last. On submit the fields are checked in order, a wait dialog covers
 * the request, and the form is cleared after every server reply.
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
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnodex.get_money.R;
import com.belnodex.get_money.activity.OperatorSelection;
import com.belnodex.get_money.activity.RechargePlansActivity;
import com.belnodex.get_money.preferences.PrefsHelper;
import com.belnodex.get_money.preferences.WaitDialog;
import com.belnodex.get_money.api.circle.ResultResponse;
import com.belnodex.get_money.model.status.StatusResponse;
import com.belnodex.get_money.utils.DialogUtils;
import com.belnodex.get_money.utils.RestService;
import com.belnodex.get_money.utils.RestServiceRechargePlans;
import com.belnodex.get_money.utils.ResultCallback;

/**
 * Only click handling is done by the fragment itself; the number field's watcher and touch
 * handling are anonymous listeners set up in initViews.
 */
public class RechargeFragment extends Fragment implements View.OnClickListener {

    private EditText numberField, operatorField, amountField;
    private TextView browsePlansText;
    private RelativeLayout browsePlanLayout;
    private Button rechargeButton;
    /**
     * Written by both the number lookup and the operator picker, whichever returns last. It is
     * sent as the operator code and stays null until one of them sets it.
     */
    String operatorOpcode;

    private android.support.v4.app.FragmentManager fragmentManager;
    /**
     * Read with the keys userName and password, each with an empty-string default, when a recharge
     * is sent.
     */
    PrefsHelper prefs;
    RestServiceRechargePlans rechargePlansService = new RestServiceRechargePlans();
    String lastEnteredNumber = "";
    String lastEnteredAmount = "";
    private Context context;
    RestService restService = new RestService();
    private int placeholderCounter = 0;
    private String placeholderText = "";
    /**
     * amountRequestCode is checked twice: RechargePlansActivity must also return 200 as its result
     * code for the amount to be used.
     */
    private int operatorRequestCode = 1101, amountRequestCode = 200;
    /**
     * Stays empty until a number lookup succeeds; it is passed to the plans screen as circleName.
     */
    private String circleName="";
    /**
     * Request code for the contacts picker; its result is read by the contact branch of
     * onActivityResult.
     */
    private int contactRequestCode = 301;

    private void initViews(View v) {
        context = getActivity();
        numberField = (EditText) v.findViewById(R.id.EdittextNumber);
        operatorField = (EditText) v.findViewById(R.id.EdittextOperator);
        amountField = (EditText) v.findViewById(R.id.EdittextAmount);
        browsePlanLayout = (RelativeLayout) v.findViewById(R.id.browsePlanLayout);
        browsePlansText = (TextView) v.findViewById(R.id.txtBrowsePlans);


        rechargeButton = (Button) v.findViewById(R.id.lgn_btn_login);

        browsePlanLayout.setOnClickListener(this);
        rechargeButton.setOnClickListener(this);
        operatorField.setOnClickListener(this);

        // afterTextChanged runs on every edit, typed or set in code, so a lookup is sent each time
        // the trimmed text has exactly ten characters. For example "1234567890" sends "12345".
        // Clearing the field after a recharge gives length 0, so no lookup is sent.
        numberField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (numberField.getText().toString().trim().length() == 10) {
                    String circleNumber = numberField.getText().toString().trim().substring(0, 5);
                    fetchCircleInfo(circleNumber);
                }
            }
        });

        // A lift whose raw x lies within the width of the right-hand compound drawable, measured
        // back from the field's right edge, opens the contacts picker. Other touches return false
        // so normal editing continues.
        numberField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction() == MotionEvent.ACTION_UP &&
                        event.getRawX() >= (numberField.getRight()-
                                numberField.getCompoundDrawables()[2].getBounds().width())){

                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(intent, contactRequestCode);

                    return true;
                }

                return false;
            }
        });
    }

    /**
     * Hides the keyboard, shows a wait dialog and passes the arguments to doRecharge2 with two
     * trailing empty strings. After any reply the three fields are cleared, but operatorOpcode and
     * circleName are kept, so they carry over to the next recharge unless they are replaced.
     */
    private void performRecharge(final String operatorCode, String serviceId, String amount, String number,
                                 String remarks, String username, String type, String password) {
        DialogUtils.hideKeyboard(getActivity());
        final ProgressDialog dialog = WaitDialog.create(context);
        dialog.show();
        restService.doRecharge2(serviceId, operatorCode, amount, number, remarks, username, type, password, "", "",
                new ResultCallback<StatusResponse>() {
                    @Override
                    public void onStart() {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onSuccess(StatusResponse statusResponse) {
                        // A detached fragment has no activity for the alert dialog, so the reply
                        // is dropped.
                        if (getActivity() == null) return;
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // Only the exact status Failure shows the remarks; any other status shows
                        // getData as the message.
                        if (statusResponse.getStatus().equals("Failure")) {
                            DialogUtils.showAlertDialog(getActivity(), "Recharge Response", statusResponse.getRemarks());
                        } else {
                            DialogUtils.showAlertDialog(getActivity(), "Recharge Response", statusResponse.getData());
                        }
                        getActivity().supportInvalidateOptionsMenu();
                        numberField.setText("");
                        operatorField.setText("");
                        amountField.setText("");
                    }

                    @Override
                    public void onError(String error) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        DialogUtils.showAlertDialog(getActivity(), "Error", error);
                    }
                });

    }

    /**
     * A lookup whose status is not Success leaves the earlier opcode, circle and operator text as
     * they were, and errors give the user no message.
     */
    private void fetchCircleInfo(String number) {
        final ProgressDialog dialog = WaitDialog.create(context);
        rechargePlansService.searchOperatorByNumber2(number, new ResultCallback<ResultResponse>() {
            @Override
            public void onStart() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onSuccess(ResultResponse res) {

                if (res.getResult().getStatus().equals("Success")) {
                    operatorOpcode = res.getResult().getData().getOurCode().toString();
                    circleName = res.getResult().getData().getCircle();
                    operatorField.setText(res.getResult().getData().getOperators());
                }
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }


            @Override
            public void onError(String error) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.recharge_screen, container,
                false);
        fragmentManager = getFragmentManager();

        // The root must be focusable and hold focus to receive the back key; consuming the key and
        // finishing closes the activity instead of returning to an earlier fragment.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.i("", "keyCode: " + keyCode);
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    Log.i("", "onKey Back listener is working!!!");
                    getActivity().finish();
                    return true;
                }
                return false;
            }
        });
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        // Calling super first passes the result on to the base Fragment handling.
        super.onActivityResult(requestCode, responseCode, data);

        if (requestCode == operatorRequestCode) {
            // The operator is taken only on RESULT_OK, and unlike the contacts and plans branches
            // this also sets operatorOpcode.
            if (responseCode == Activity.RESULT_OK) {
                operatorOpcode = data.getStringExtra("OPERATOR_OPCODE");
                operatorField.setText(data.getStringExtra("OPERATOR"));
            }
        }

        if (requestCode == amountRequestCode) {
            if (responseCode == amountRequestCode) {
                amountField.setText(String.valueOf(data.getStringExtra("Amount")));
            }
        }

        // Reads the picked contact and, if HAS_PHONE_NUMBER is "1", looks up its first phone row
        // by contact id. Non-digits are stripped and the last ten digits are kept: "+00
        // 12345-67890" becomes "001234567890", and dropping the first two gives "1234567890".
        // Setting that text starts the circle lookup through the watcher.
        if (requestCode == contactRequestCode) {
            if (responseCode == Activity.RESULT_OK) {
                Uri contactData = data.getData();
                Cursor c =  getActivity().getContentResolver().query(contactData, null, null, null, null);
                if (c.moveToFirst()) {
                    String id = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                    String hasPhone = c.getString(c.getColumnIndex( ContactsContract.Contacts.HAS_PHONE_NUMBER));
                    if (hasPhone .equalsIgnoreCase(  "1"))
                    {
                        Cursor phones = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID +" = ?", new String[]{id}, null);
                        phones.moveToFirst();
                        String number=phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER ));
                        phones.close();
                        number = number.replaceAll("[^0-9]", "");
                        // Math.max keeps the start index at 0, so a number shorter than ten digits
                        // is kept whole.
                        int numberLength = Math.max(0, number.length() - 10);
                        number = number.substring(numberLength, number.length());
                        numberField.setText(number);
                    }
                }
                c.close();
            }
        }

    }



    @Override
    public void onClick(View v) {


        Intent intent;
        // Handles three views: the operator field opens the picker, the plans layout opens plan
        // browsing, and the login-id button submits the recharge.
        switch (v.getId()) {

            case R.id.EdittextOperator:

                intent = new Intent(getActivity(), OperatorSelection.class);
                // These extras pick the mobile recharge operator list: type MOBILE, service
                // RECHARGE and service id "1".
                intent.putExtra("SERVICETYPE", "MOBILE");
                intent.putExtra("SERVICE", "RECHARGE");
                intent.putExtra("SERVICEID", "1");
                startActivityForResult(intent, operatorRequestCode);

                break;

            case R.id.browsePlanLayout:

                intent = new Intent(getActivity(), RechargePlansActivity.class);
                // circleName is empty if no lookup has succeeded, and the operator name is the
                // field's current text.
                intent.putExtra("circleName", circleName);
                intent.putExtra("operatorName", operatorField.getText().toString().trim());
                startActivityForResult(intent, amountRequestCode);

                break;

            case R.id.lgn_btn_login:

                // The checks are nested so only the first failing rule shows an error: number not
                // empty, number exactly ten characters after trimming, operator not empty, amount
                // not empty.
                final EditText focusView;

                //check for the empty field
                if (TextUtils.isEmpty(numberField.getText().toString().trim())) {

                    focusView = numberField;
                    focusView.setError("Enter Number");

                } else {
                    numberField.setError(null);
                    //Checks that the number has ten digits
                    if (numberField.getText().toString().trim().length() == 10) {
                        numberField.setError(null);

                        if (TextUtils.isEmpty(operatorField.getText().toString().trim())) {
                            focusView = operatorField;
                            focusView.setError("Select Operator");

                        } else {
                            operatorField.setError(null);
                            //Checks if the amount field is blank
                            if (TextUtils.isEmpty(amountField.getText().toString().trim())) {

                                focusView = amountField;
                                focusView.setError("Enter Valid Amount");

                            } else {

                                amountField.setError(null);

                                // The code sent is operatorOpcode from the lookup or the picker;
                                // the text in the operator field is not sent.
                                String operator = operatorOpcode;

                                String amount = amountField.getText().toString().trim();
                                String number = numberField.getText().toString().trim();
                                String remarks = "Recharge From APP";

                                String username = prefs.getString(context, "userName", "");
                                String type = "Mobile";
                                String password = prefs.getString(context, "password", "");
                                // Type "Mobile", service id "0" and the remarks text are fixed for
                                // every recharge from this screen.
                                String serviceId = "0";


                                performRecharge(operator, serviceId, amount, number,
                                        remarks, username, type, password);

                            }
                        }

                    } else {

                        focusView = numberField;
                        focusView.setError("Enter A Valid Mobile");
                    }
                }


                break;


        }


    }



}
