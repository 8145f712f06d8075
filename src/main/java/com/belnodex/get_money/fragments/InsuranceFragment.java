/*
 * Collects an insurance payment (operator, policy number, due date, amount) and submits it through
 * RestService. Touching the service-type field opens OperatorSelection for a result, and
 * onActivityResult stores the returned opcode in operatorOpcode and shows the operator name in the
 * field. Touching the due-date field opens a date picker whose listener fills selectedDate and the
 * field. The submit click checks the fields in a fixed order, shows a wait dialog and sends the
 * request with the stored credentials; the callback clears the form and shows the server's status
 * and remarks. The back key finishes the whole hosting activity.
 */
package com.belnodex.get_money.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.belnodex.get_money.R;
import com.belnodex.get_money.activity.OperatorSelection;
import com.belnodex.get_money.preferences.PrefsHelper;
import com.belnodex.get_money.preferences.WaitDialog;
import com.belnodex.get_money.model.status.StatusResponse;
import com.belnodex.get_money.utils.DialogUtils;
import com.belnodex.get_money.utils.RestService;
import com.belnodex.get_money.utils.ResultCallback;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The fragment is its own click and touch listener, so onClick and onTouch tell the views apart by
 * their id.
 */
public class InsuranceFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {

    private EditText serviceTypeField;
    private EditText subscriberIdField;
    private EditText dueDateField;
    private EditText amountField;
    private EditText cycleNumberField;
    private EditText billingUnitField;
    private Button submitButton;
    /**
     * Read with the keys userName and password, each with an empty-string default, when the
     * request is built.
     */
    PrefsHelper prefs;
    /**
     * Set only in onActivityResult from the OPERATOR_OPCODE extra, so it stays null until an
     * operator has been picked, and it is sent unchanged.
     */
    String operatorOpcode;
    /**
     * Request code for OperatorSelection; onActivityResult accepts data only when the returning
     * request code matches this value.
     */
    private int operatorRequestCode = 1101;

    /**
     * Taken once, when the fragment is created, and used as both the picker's starting date and
     * its minimum date.
     */
    Calendar currentDate = Calendar.getInstance();
    Calendar selectedDate = Calendar.getInstance();
  /**
   * The picker gives a zero-based month, which is what Calendar.MONTH expects, so the values are
   * stored without adjustment.
   */
  DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener(){
        @Override
        public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
            selectedDate.set(Calendar.YEAR, year);
            selectedDate.set(Calendar.MONTH, month);
            selectedDate.set(Calendar.DAY_OF_MONTH, day);
            // Submit sends the field's text, not selectedDate, so the formatted MM/dd/yyyy string
            // is the value that reaches the server.
            setDateText(dueDateField, selectedDate);

        }
    };
    RestService restService = new RestService();

    Context context;

    public InsuranceFragment() {
        // Requires empty public constructor
    }

    /**
     * Must run before any listener fires, because the listeners and callbacks use context and
     * these field references.
     */
    private void initViews(View v) {
        context = getActivity();
        serviceTypeField = (EditText) v.findViewById(R.id.edServiceType);
        subscriberIdField = (EditText) v.findViewById(R.id.edSubscriberId);
        dueDateField = (EditText) v.findViewById(R.id.eddueDate);
        amountField = (EditText) v.findViewById(R.id.edAmount);
        cycleNumberField = (EditText) v.findViewById(R.id.editTextCycleNumber);
        billingUnitField = (EditText) v.findViewById(R.id.editTextBillingUnit);
        submitButton = (Button) v.findViewById(R.id.submitRequest);
        submitButton = (Button) v.findViewById(R.id.submitRequest);
        submitButton.setText("Submit Request");
        submitButton.setOnClickListener(this);

        // Only the service-type and due-date fields are picker-driven; the other fields take
        // ordinary keyboard input.
        serviceTypeField.setOnTouchListener(this);
        dueDateField.setOnTouchListener(this);

        // The cycle-number field in this layout is hidden here and the subscriber field is
        // relabelled as a policy number.
        cycleNumberField.setVisibility(View.GONE);
        subscriberIdField.setHint("Policy Number");
    }

    private void setDateText(EditText editText, Calendar date) {
        // Locale.US keeps the digits and separators fixed whatever the device locale is.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        editText.setText(sdf.format(date.getTime()));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.utility_screen, container,
                false);

        // The root must be focusable and hold focus for its key listener to receive the back key.
        // Consuming the back key and calling finish closes the activity instead of returning to an
        // earlier fragment.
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Data is accepted whenever it is non-null; the result code is not checked.
        if (requestCode == operatorRequestCode) {
            if (data != null) {
                operatorOpcode = data.getStringExtra("OPERATOR_OPCODE");
                serviceTypeField.setText(data.getStringExtra("OPERATOR"));
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Only the submit button is handled; clicks on other views do nothing.
        switch (v.getId()) {
            case R.id.submitRequest:
                final EditText focusView;

                //check for the empty field
                if (TextUtils.isEmpty(serviceTypeField.getText().toString().trim())) {
                    // The checks are nested, so only the first empty field among operator, policy
                    // number and amount gets an error. Each field that passes has its old error
                    // cleared. The due date is not checked and may be sent empty.
                    focusView = serviceTypeField;
                    focusView.setError("Select Operator");
                } else {
                    serviceTypeField.setError(null);
                    //Checks if the number field is blank
                    if (TextUtils.isEmpty(subscriberIdField.getText().toString().trim())) {
                        focusView = subscriberIdField;
                        focusView.setError("Enter Subscriber Id");
                    } else {
                        subscriberIdField.setError(null);
                        if (TextUtils.isEmpty(amountField.getText().toString().trim())) {
                            focusView = amountField;
                            focusView.setError("Enter Amount");
                        } else {
                            amountField.setError(null);
                            final ProgressDialog dialog = WaitDialog.create(context);
                            dialog.show();
                            // Arguments in order are username, password, amount, policy number,
                            // operator opcode, the fixed "0" and "Insurance", the due date, and
                            // five empty strings.
                            restService.submitElectricityRequest2(prefs.getString(context, "userName", ""), prefs.getString(context, "password", ""), amountField.getText().toString().trim(), subscriberIdField.getText().toString().trim(), operatorOpcode, "0", "Insurance", dueDateField.getText().toString().trim(), "", "", "", "", "",
                                    new ResultCallback<StatusResponse>() {
                                        @Override
                                        public void onStart() {
                                            // Every callback checks isShowing before dismiss, so
                                            // the dialog is closed once however many callbacks
                                            // run.
                                            if (dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                        }

                                        @Override
                                        public void onSuccess(StatusResponse statusResponse) {
                                            // A detached fragment has no activity for the alert
                                            // dialogs, so the reply is dropped. Otherwise every
                                            // field is cleared before the status is shown, whether
                                            // the status is Success or not.
                                            if (getActivity() == null) return;
                                            amountField.setText("");
                                            subscriberIdField.setText("");
                                            dueDateField.setText("");
                                            billingUnitField.setText("");
                                            serviceTypeField.setText("");
                                            cycleNumberField.setText("");

                                            // Both branches show the server's status as the title
                                            // and its remarks as the message. A Success status
                                            // also rebuilds the options menu, and the menu is
                                            // rebuilt again after the dialog is dismissed.
                                            if (statusResponse.getStatus().equals("Success")) {
                                                DialogUtils.showAlertDialog(getActivity(), statusResponse.getStatus(), statusResponse.getRemarks());
                                                getActivity().invalidateOptionsMenu();
                                            } else {
                                                DialogUtils.showAlertDialog(getActivity(), statusResponse.getStatus(), statusResponse.getRemarks());

                                            }
                                            if (dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                            getActivity().invalidateOptionsMenu();
                                        }

                                        @Override
                                        public void onError(String error) {
                                            if (dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                            // The error text from the callback is shown under the
                                            // title "Error".
                                            DialogUtils.showAlertDialog(getActivity(), "Error", error);
                                        }
                                    });
                        }
                    }
                }
        }
    }




    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Within each handled field, ACTION_DOWN only focuses the field, and the picker opens on
        // ACTION_UP, so a single tap opens it once. Returning true consumes the event, so the
        // field's own touch handling does not run.
        switch (v.getId()) {
            case R.id.edServiceType:
                int action1 = event.getAction();

                switch (action1) {
                    case MotionEvent.ACTION_DOWN:
                        serviceTypeField.setFocusable(true);
                        serviceTypeField.requestFocus();
                        return true;

                    case MotionEvent.ACTION_UP:
                        Intent intent = new Intent(context, OperatorSelection.class);
                        // These extras pick the operator list that OperatorSelection shows: type
                        // INSURANCE, service UTILITY and service id "5".
                        intent.putExtra("SERVICETYPE", "INSURANCE");
                        intent.putExtra("SERVICE", "UTILITY");
                        intent.putExtra("SERVICEID", "5");
                        startActivityForResult(intent, operatorRequestCode);
                        return true;
                }

            case R.id.eddueDate:


                int action = event.getAction();

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        dueDateField.setFocusable(true);
                        dueDateField.requestFocus();
                        return true;

                    case MotionEvent.ACTION_UP:
                        DatePickerDialog datePickerDialog;
                        // The picker always opens on currentDate, not on the date chosen earlier.
                        datePickerDialog = DatePickerDialog.newInstance(
                                dateSetListener,
                                currentDate.get(Calendar.YEAR),
                                currentDate.get(Calendar.MONTH),
                                currentDate.get(Calendar.DAY_OF_MONTH)
                        );

                        // The picker is shown through the activity's platform FragmentManager, and
                        // its accent colour is set after it is shown.
                        datePickerDialog.show(getActivity().getFragmentManager(), "Datepickerdialog");
                        datePickerDialog.setAccentColor(android.support.v4.content.ContextCompat.getColor(context, R.color.colorPrimary));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            // With currentDate as the minimum, no day before the fragment's
                            // creation day can be selected.
                            datePickerDialog.setMinDate(currentDate);
                        }
                        return true;
                }

        }


        // Touches that neither handled case consumed also return true here.
        return true;
    }
}
