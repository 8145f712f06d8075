/*
 * Collects a water-bill payment and sends it to the server. onCreateView inflates the layout,
 * makes the back key close the activity and calls setupViews to bind the fields. Touching the
 * operator field starts OperatorSelection, and onActivityResult stores the reply in operatorOpcode
 * and the visible field. Touching the due-date field opens a date picker, whose listener writes
 * the formatted date into that field. onClick checks the required fields, shows a wait dialog and
 * calls the REST service; the callback then clears the form and shows the server's status or
 * error.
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

import com.belnodex.get_money.R;
import com.belnodex.get_money.activity.OperatorSelection;
import com.belnodex.get_money.model.status.StatusResponse;
import com.belnodex.get_money.preferences.PrefsHelper;
import com.belnodex.get_money.preferences.WaitDialog;
import com.belnodex.get_money.utils.DialogUtils;
import com.belnodex.get_money.utils.RestService;
import com.belnodex.get_money.utils.ResultCallback;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Water-bill form. The operator and due-date fields open pickers on touch instead of taking typed
 * input, and submit sends the form through RestService.submitElectricityRequest2.
 */
public class UtilityFragment extends Fragment implements View.OnClickListener, View.OnTouchListener{

    /**
     * Set from getActivity() in setupViews, so it is null until onCreateView has run. It is used
     * for the picker intent, the wait dialog and the credential reads.
     */
    Context context;
    PrefsHelper prefs;
    private EditText serviceTypeField, subscriberIdField, dueDateField, amountField, cycleNumberField, billingUnitField;
    private Button submitButton;

    /**
     * Request code for OperatorSelection; onActivityResult(int, int, Intent) matches on it.
     */
    private final int operatorRequestCode = 1101;
    /**
     * Set only in onActivityResult and sent as the fifth request argument. It is null until an
     * operator has been picked and keeps its value after the form is cleared.
     */
    String operatorOpcode;
    /**
     * Read when the fragment is constructed. It is both the picker's opening date and its minimum
     * date, so earlier days cannot be chosen.
     */
    Calendar currentCalendar = Calendar.getInstance();
    /**
     * Only year, month and day are overwritten in onDateSet. Its time of day stays from
     * construction, and the formatter drops it.
     */
    Calendar selectedCalendar = Calendar.getInstance();

    RestService restService = new RestService();

    public UtilityFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View resultView = inflater.inflate(R.layout.utility_screen, container, false);
        // Key events go to the focused view, so the root must be focusable and focused for this
        // listener to see the back key.
        resultView.setFocusableInTouchMode(true);
        resultView.requestFocus();
        resultView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.i("", "keyCode: " + keyCode);


                // Back calls finish() on getActivity() directly. Returning true consumes the key, and other
                // keys return false so they pass on normally.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    Log.i("", "onKey Back listener is working!!!");
                    getActivity().finish();
                    return true;
                }
                return false;
            }
        });

        // Binds the fields from the view just inflated, before the view is returned.
        setupViews(resultView);
        return resultView;
    }
    /**
     * Must run before any listener fires, because onClick, onTouch and dateSetListener all use the
     * fields and context assigned here.
     */
    private void setupViews(View v){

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

        // Only these two fields take the touch listener; the other fields accept typed text as
        // usual.
        serviceTypeField.setOnTouchListener(this);
        dueDateField.setOnTouchListener(this);

        // Its text is sent as the ninth request argument, so it is forced visible here.
        cycleNumberField.setVisibility(View.VISIBLE);

        // These two fields are only relabelled; their text is still sent as the subscriber and
        // ninth submitElectricityRequest2 arguments.
        subscriberIdField.setHint("Consumer Number");
        cycleNumberField.setHint("Customer Contact");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only operatorRequestCode is handled. resultCode is not checked, so any reply that
        // carries data replaces both the opcode and the displayed operator name.
        switch (requestCode){
            case operatorRequestCode:
                if (data != null) {
                    operatorOpcode = data.getStringExtra("OPERATOR_OPCODE");
                    serviceTypeField.setText(data.getStringExtra("OPERATOR"));
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.submitRequest:
                // The checks run in order (operator, subscriber, amount) and stop at the first
                // empty field, so each tap adds at most one error. Due date and customer contact
                // are not required. The operator check reads the displayed name, not
                // operatorOpcode.
                if(TextUtils.isEmpty(serviceTypeField.getText().toString().trim())){
                    serviceTypeField.setError("Select Operator");
                }else{
                    // Clears an error left from an earlier tap once this field passes.
                    serviceTypeField.setError(null);

                    if(TextUtils.isEmpty((subscriberIdField.getText().toString().trim()))){
                        subscriberIdField.setError("Enter Subscriber Id");
                    }else{
                        subscriberIdField.setError(null);

                        if(TextUtils.isEmpty(amountField.getText().toString().trim())){
                            amountField.setError("Enter Amount");
                        }else{
                            amountField.setError(null);

                            // A new dialog is made on each submit and captured by the callback.
                            // Each dismiss below checks isShowing first, so a dialog that is
                            // already closed is not dismissed again.
                            final ProgressDialog progressDialog = WaitDialog.create(context);
                            progressDialog.show();

                            // Credentials come from the stored "userName" and "password", or an
                            // empty string if absent. "0", "Water" and the four empty strings are
                            // fixed for every request.
                            restService.submitElectricityRequest2(prefs.getString(context, "userName",""),
                                    prefs.getString(context, "password",""),
                                    amountField.getText().toString().trim(),
                                    subscriberIdField.getText().toString().trim(),
                                    operatorOpcode,
                                    "0",
                                    "Water",
                                    dueDateField.getText().toString().trim(),
                                    cycleNumberField.getText().toString().trim(),
                                    "", "", "", "", new ResultCallback<StatusResponse>() {
                                @Override
                                public void onStart() {
                                    if(progressDialog.isShowing()){
                                        progressDialog.dismiss();
                                    }
                                }

                                @Override
                                public void onSuccess(StatusResponse result) {
                                    // Returns early when the fragment is detached, so no view is
                                    // touched after the screen has gone. On this path the wait
                                    // dialog is not dismissed here.
                                    if (getActivity() == null) return;

                                    // All six fields are emptied whatever the returned status, so
                                    // a rejected request has to be entered again.
                                    amountField.setText("");
                                    subscriberIdField.setText("");
                                    dueDateField.setText("");
                                    billingUnitField.setText("");
                                    serviceTypeField.setText("");
                                    cycleNumberField.setText("");

                                    // The status is compared case-sensitively with "Success". Both
                                    // branches use the status as the dialog title and the remarks
                                    // as its message; only the success branch refreshes the
                                    // options menu before the shared refresh below.
                                    if (result.getStatus().equals("Success")){
                                        DialogUtils.showAlertDialog(getActivity(), result.getStatus(), result.getRemarks());
                                        getActivity().invalidateOptionsMenu();
                                    } else {
                                        DialogUtils.showAlertDialog(getActivity(), result.getStatus(), result.getRemarks());
                                    }

                                    if(progressDialog.isShowing()){
                                        progressDialog.dismiss();
                                    }

                                    getActivity().invalidateOptionsMenu();
                                }

                                @Override
                                public void onError(String error) {
                                    if(progressDialog.isShowing()){
                                        progressDialog.dismiss();
                                    }
                                    // The callback's error string becomes the message under a
                                    // fixed "Error" title.
                                    DialogUtils.showAlertDialog(getActivity(), "Error", error);
                                }
                            });
                        }
                    }
                }
                break;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        Intent intent;
        // True is returned for every touch, which consumes it, so the EditText never places a
        // cursor or raises the keyboard. These two fields are filled only by the pickers.
        switch (view.getId()){
            case R.id.edServiceType:
                switch (motionEvent.getAction()) {
                    // DOWN only moves focus, and the picker opens on UP, so each tap launches it
                    // once. MOVE is ignored, and a gesture that ends in CANCEL opens nothing.
                    case MotionEvent.ACTION_DOWN:
                        serviceTypeField.setFocusable(true);
                        serviceTypeField.requestFocus();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        intent = new Intent(context, OperatorSelection.class);
                        // These fixed extras are all that OperatorSelection receives from this
                        // screen. Its reply comes back to onActivityResult under
                        // operatorRequestCode.
                        intent.putExtra("SERVICETYPE", "WATER");
                        intent.putExtra("SERVICEID", "8");
                        intent.putExtra("SERVICE", "UTILITY");
                        startActivityForResult(intent, operatorRequestCode);
                        break;
                    default:
                        break;
                }
                break;
            case R.id.eddueDate:
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        dueDateField.setFocusable(true);
                        dueDateField.requestFocus();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        // The picker opens on currentCalendar's date, not on the date chosen last,
                        // so reopening it does not show the earlier choice.
                        com.wdullaer.materialdatetimepicker.date.DatePickerDialog datePickerDialog =
                                com.wdullaer.materialdatetimepicker.date.DatePickerDialog.newInstance(dateSetListener,
                                        currentCalendar.get(Calendar.YEAR),
                                        currentCalendar.get(Calendar.MONTH),
                                        currentCalendar.get(Calendar.DAY_OF_MONTH));
                        datePickerDialog.show(getActivity().getFragmentManager(), "Datepickerdialog");
                        datePickerDialog.setAccentColor(android.support.v4.content.ContextCompat.getColor(context, R.color.colorPrimaryDark));

                        // The minimum date is set only on Honeycomb or later; there, days before
                        // currentCalendar are disabled.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            datePickerDialog.setMinDate(currentCalendar);
                        }

                        break;
                    default:
                        break;
                }
                break;
        }

        return true;
    }

    /**
     * The picker's month is zero-based like Calendar.MONTH, so it is stored unchanged and the "MM"
     * pattern prints it plus one: month index 0 appears as 01.
     */
    com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener dateSetListener = new com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog view, int year, int month, int day) {
            selectedCalendar.set(Calendar.YEAR, year);
            selectedCalendar.set(Calendar.MONTH, month);
            selectedCalendar.set(Calendar.DAY_OF_MONTH, day);
            updateDateField(dueDateField, selectedCalendar);
        }
    };

    /**
     * Locale.US keeps ASCII digits and slashes on any device locale, and this text is sent as the
     * due-date argument. For example, month index 11 and day 5 format as 12/05 followed by the
     * four-digit year.
     */
    private void updateDateField(EditText editText, Calendar myCalendar) {

        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        editText.setText(sdf.format(myCalendar.getTime()));
    }
}
