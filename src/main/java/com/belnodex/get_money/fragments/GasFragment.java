/*
 * Collects a gas bill payment without a validate step: the user picks an operator in a separate
 * screen, enters a consumer number and amount, and submits. It reuses the utility layout and hides
 * the cycle and due date fields. onActivityResult stores the chosen operatorCode, and the submit
 * branch of onClick sends it through the same submit request as electricity. That request uses the
 * service name Gas with every detail slot empty. Credentials come from preferences under userName
 * and password.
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
import com.belnodex.get_money.model.status.StatusResponse;
import com.belnodex.get_money.preferences.PrefsHelper;
import com.belnodex.get_money.preferences.WaitDialog;
import com.belnodex.get_money.utils.DialogUtils;
import com.belnodex.get_money.utils.ResultCallback;
import com.belnodex.get_money.utils.RestService;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Listens for clicks on the submit button and for touches on the operator and due date fields.
 */
public class GasFragment extends Fragment implements View.OnClickListener,View.OnTouchListener {
    private EditText operatorInput,subscriberIdInput,dueDateInput,cycleNumberInput,amountInput,billingUnitInput;
    /**
     * The picker is started with this code, and onActivityResult acts only on results that carry
     * it.
     */
    private int operatorRequestCode=1101;
    /**
     * Captured when the fragment is created. It is both the date picker's starting day and its
     * earliest allowed day.
     */
    Calendar currentDate = Calendar.getInstance();
    Calendar selectedDate=Calendar.getInstance();
    RestService restService=new RestService();
    /**
     * Set in bindViews from the host activity and used for dialogs and the picker intent.
     */
    Context context;
    PrefsHelper preferences;
    /**
     * Null until an operator is picked. It is sent unchanged with the submit request.
     */
    String operatorCode;
    private Button submitButton;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.utility_screen, container, false);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                Log.i("", "keyCode: " + keyCode);
                if( keyCode == KeyEvent.KEYCODE_BACK )
                {
                    Log.i("", "onKey Back listener is working!!!");
                    getActivity().finish();
                    return true;
                }
                return false;
            }
        } );
        bindViews(view);
        return view;
    }

    /**
     * Binds the views and sets up their listeners
     */
    private void bindViews(View view){
        context= getActivity();
        operatorInput=view.findViewById(R.id.edServiceType);
        subscriberIdInput=view.findViewById(R.id.edSubscriberId);
        dueDateInput=view.findViewById(R.id.eddueDate);
        amountInput=view.findViewById(R.id.edAmount);
        cycleNumberInput=(EditText)view.findViewById(R.id.editTextCycleNumber);
        billingUnitInput=(EditText)view.findViewById(R.id.editTextBillingUnit);
        submitButton=(Button)view.findViewById(R.id.submitRequest);
        submitButton=(Button)view.findViewById(R.id.submitRequest);
        submitButton.setText("Submit Request");
        submitButton.setOnClickListener(this);
        operatorInput.setOnTouchListener(this);
        dueDateInput.setOnTouchListener(this);
        // Only the cycle and due date fields are hidden. Billing unit keeps the visibility the
        // layout gives it, and no field is shown later for any operator.
        cycleNumberInput.setVisibility(View.GONE);
        subscriberIdInput.setHint("Consumer Number");
        dueDateInput.setVisibility(View.GONE);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Stores the operator code and name. resultCode is not checked, and no extra fields are
        // revealed for any code.
        if (requestCode == operatorRequestCode && data != null) {
            operatorCode=data.getStringExtra("OPERATOR_OPCODE");
            operatorInput.setText(data.getStringExtra("OPERATOR"));
        }
    }

    /*onclick method for button clicks
     */
    @Override
    public void onClick(View v) {
        // Each failed check stores the field and message and breaks to the single setError at the
        // end. A successful request returns early.
        EditText fieldInFocus;
        String errMessage;
        switch (v.getId())
        {
            case R.id.submitRequest:
                // The checks run in order (operator, subscriber id, amount), and only the first
                // empty field gets an error.
                if (TextUtils.isEmpty(operatorInput.getText().toString().trim())) {
                        fieldInFocus= operatorInput;
                        errMessage="Select Operator";
                    }
                else {
                    operatorInput.setError(null);
                    if (TextUtils.isEmpty(subscriberIdInput.getText().toString().trim())) {
                        fieldInFocus= subscriberIdInput;
                        errMessage="Enter Subscriber Id";
                    }
                    else {
                        subscriberIdInput.setError(null);
                        if (!TextUtils.isEmpty(amountInput.getText().toString().trim())) {
                            amountInput.setError(null);
                            // Dismissed in each of the three callbacks below while the screen
                            // is still there.
                            final ProgressDialog dialog=WaitDialog.create(context);
                            dialog.show();
                            // Gas is sent through the electricity submit call. The service name
                            // argument is "Gas" and all six detail strings are empty.
                            restService.submitElectricityRequest2(preferences.getString(context,"userName",""), preferences.getString(context,"password",""), amountInput.getText().toString().trim(), subscriberIdInput.getText().toString().trim(), operatorCode, "0",
                                    "Gas","","","","","","",new ResultCallback<StatusResponse>() {
                                        @Override
                                        public void onSuccess(StatusResponse statusResponse) {
                                            // Stops if the fragment has left its activity, since
                                            // the view writes and dialogs below need it.
                                            if (getActivity() == null) return;

                                            // The form is cleared on any response that reaches
                                            // onSuccess, whatever its status.
                                            amountInput.setText("");
                                            subscriberIdInput.setText("");
                                            dueDateInput.setText("");
                                            billingUnitInput.setText("");
                                            operatorInput.setText("");
                                            cycleNumberInput.setText("");
                                            if (statusResponse.getStatus().equals("Success")) {
                                                DialogUtils.showAlertDialog(getActivity(), statusResponse.getStatus(), statusResponse.getRemarks());
                                                getActivity().invalidateOptionsMenu();
                                            } else
                                                DialogUtils.showAlertDialog(getActivity(), statusResponse.getStatus(), statusResponse.getRemarks());
                                            if(dialog.isShowing())dialog.dismiss();
                                            getActivity().invalidateOptionsMenu();
                                        }

                                        @Override
                                        public void onError(String response) {
                                            if(dialog.isShowing())
                                            {
                                                dialog.dismiss();
                                            }
                                            DialogUtils.showAlertDialog(getActivity(), "Error", response);
                                        }
                                        @Override
                                        public void onStart() {
                                            if(dialog.isShowing())
                                                dialog.dismiss();
                                        }
                                    });
                            return;
                        }
                        else {
                            fieldInFocus= amountInput;
                            errMessage="Enter Amount";
                        }
                    }
                }
                break;
            default:
                return;
        }
        fieldInFocus.setError(errMessage);
    }


    /**
     * The month argument goes straight into Calendar.MONTH, so it must use Calendar's zero-based
     * numbering. The result is written into the due date field.
     */
    DatePickerDialog.OnDateSetListener dateSetListener=new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
            selectedDate.set(Calendar.YEAR, year);
            selectedDate.set(Calendar.MONTH, monthOfYear);
            selectedDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            setDateText(dueDateInput, selectedDate);
        }
    };
    /**
     * Writes the date as two-digit month, two-digit day and four-digit year with slashes.
     * Locale.US keeps the digits ASCII.
     */
    private void setDateText(EditText vw, Calendar calendar) {
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat dateFormat = new SimpleDateFormat(myFormat, Locale.US);
        vw.setText(dateFormat.format(calendar.getTime()));
    }

    /**
     * Handles touches on the operator and due date fields
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // A press only focuses the field, and the release opens a picker. Unlike the electricity
        // screen, picking an operator here hides no fields.
        switch (view.getId()) {
            case R.id.edServiceType:
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        operatorInput.setFocusable(true);
                        operatorInput.requestFocus();
                        break;
                    case MotionEvent.ACTION_UP:
                        Intent intent=new Intent(context,OperatorSelection.class);
                        intent.putExtra("SERVICETYPE","GAS");
                        intent.putExtra("SERVICE","UTILITY");
                        // The picker is asked for gas operators, and the choice returns through
                        // onActivityResult under operatorRequestCode.
                        intent.putExtra("SERVICEID","7");
                        startActivityForResult(intent,operatorRequestCode);
                        break;
                }
                break;
            case R.id.eddueDate:
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        dueDateInput.setFocusable(true);
                        dueDateInput.requestFocus();
                        break;
                    case MotionEvent.ACTION_UP:
                        // The picker opens on currentDate, and setMinDate blocks any earlier day.
                        DatePickerDialog dpd =DatePickerDialog.newInstance(dateSetListener, currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DAY_OF_MONTH));
                        dpd.show(getActivity().getFragmentManager(), "Datepickerdialog");
                        dpd.setAccentColor(R.color.colorPrimaryDark);
                        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
                            dpd.setMinDate(currentDate);
                        break;
                }
                break;

        }
        // Returning true consumes every touch on both fields, so their own EditText handling
        // (cursor, soft keyboard) never runs.
        return true;
    }
}
