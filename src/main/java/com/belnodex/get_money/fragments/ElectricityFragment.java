/*
 * Collects an electricity bill payment in two steps: a validate tap fetches the due bill for the
 * chosen operator and consumer number, and a submit tap sends the payment. Touching the operator
 * field opens the operator picker. onActivityResult stores the returned operatorCode and shows
 * only the extra fields that operator needs. fetchBill fills amount and due date from the response
 * and makes submit clickable. The submit branch of onClick reads the same operatorCode to place
 * the extra field values into the request's detail slots. Both requests send the userName and
 * password stored in preferences.
 */
package com.belnodex.get_money.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.belnodex.get_money.R;
import com.belnodex.get_money.activity.OperatorSelection;
import com.belnodex.get_money.model.due.DueResponse;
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
 * Listens for clicks on the submit button and the validate text, and for touches on the operator
 * and due date fields.
 */
public class ElectricityFragment extends Fragment implements View.OnClickListener,View.OnTouchListener{
    private EditText operatorInput,subscriberIdInput,dueDateInput,cycleNumberInput,amountInput,billingUnitInput;
    /**
     * The picker is started with this code, and onActivityResult acts only on results that carry
     * it.
     */
    private int operatorRequestCode=1101;
    private Button submitButton;
    private TextView validateText;
    private FragmentManager fragmentManager;
    /**
     * Captured once when the fragment is created and never advanced. It is both the date picker's
     * starting day and its earliest allowed day.
     */
    Calendar currentDate = Calendar.getInstance();
    /**
     * Holds the last date picked. Only the year, month and day fields are overwritten, so the time
     * of day stays as it was at creation.
     */
    Calendar selectedDate=Calendar.getInstance();
    RestService restService=new RestService();
    /**
     * Set in bindViews and used as the Context for dialogs, colours, toasts and the picker intent.
     */
    Context activity;
    PrefsHelper preferences;
    /**
     * Null until an operator is picked. It decides which fields show, what validate sends and how
     * submit maps the extra fields.
     */
    String operatorCode;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.utility_screen, container, false);
        fragmentManager= getFragmentManager();
        // The root view must be focusable and focused to receive key events for the listener
        // below.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // Back finishes the whole host activity instead of popping this fragment. Returning true
        // consumes the key so the default back handling does not also run.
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
     * Binds the views and sets up their listeners
     */
    private void bindViews(View view){
        // The activity is cached here, so views must be bound after the fragment is attached.
        activity= getActivity();
        operatorInput=view.findViewById(R.id.edServiceType);
        subscriberIdInput=view.findViewById(R.id.edSubscriberId);
        dueDateInput=view.findViewById(R.id.eddueDate);
        amountInput=view.findViewById(R.id.edAmount);
        cycleNumberInput=(EditText)view.findViewById(R.id.editTextCycleNumber);
        billingUnitInput=(EditText)view.findViewById(R.id.editTextBillingUnit);
        submitButton=(Button)view.findViewById(R.id.submitRequest);
        validateText=(TextView)view.findViewById(R.id.txtValidate);
        submitButton.setText("Submit Request");
        // setOnClickListener also marks a view clickable, so it must run before the
        // setClickable(false) below. In the reverse order submit would stay enabled before
        // validation.
        submitButton.setOnClickListener(this);
        operatorInput.setOnTouchListener(this);
        dueDateInput.setOnTouchListener(this);
        validateText.setOnClickListener(this);
        // Extra fields start hidden. onActivityResult reveals the ones the chosen operator needs,
        // and fetchBill reveals the due date.
        hideField(dueDateInput);
        hideField(cycleNumberInput);
        hideField(billingUnitInput);
        subscriberIdInput.setHint("Consumer Number");
        //submit button stays disabled till the bill is validated
        submitButton.setClickable(false);
        submitButton.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(activity, R.color.colorPrimary));
        submitButton.setTextColor(android.support.v4.content.ContextCompat.getColor(activity, R.color.white));
    }

    private void hideField(EditText fieldToHide){
        fieldToHide.setVisibility(View.GONE);
    }
    private void showField(EditText fieldToShow){fieldToShow.setVisibility(View.VISIBLE);}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, so any return from the picker that carries data is applied.
        if (requestCode == operatorRequestCode && data != null) {
            operatorCode=data.getStringExtra("OPERATOR_OPCODE");
            operatorInput.setText(String.valueOf(data.getStringExtra("OPERATOR")));
            // EM shows both billing unit and cycle. ET relabels the cycle field as City and shows
            // it. ER shows the cycle field with its own hint. Any other code shows no extra field.
            if (!data.getStringExtra("OPERATOR_OPCODE").equals("ER")) {
                if(operatorCode.equals("EM")){
                    showField(cycleNumberInput);
                    showField(billingUnitInput);
                }
                else if(operatorCode.equals("ET")){
                    cycleNumberInput.setHint("City");
                    showField(cycleNumberInput);
                }
            }
            else
                showField(cycleNumberInput);
            // The validate link appears only once an operator has been chosen.
            validateText.setVisibility(View.VISIBLE);
            // A new operator needs validating again before submit.
            submitButton.setClickable(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Each failed check stores the field and message and breaks to the single setError at the
        // end. A successful request returns early so that line is skipped.
        EditText fieldInFocus;
        String errorMessage;
        switch (v.getId())
        {
            case R.id.submitRequest:
                // The checks run in order (operator, subscriber id, amount), and only the first
                // empty field gets an error. The extra fields are not checked on submit.
                if (TextUtils.isEmpty(operatorInput.getText().toString().trim())) {
                        fieldInFocus= operatorInput;
                        errorMessage="Select Operator";
                    }
                else {
                    operatorInput.setError(null);
                    if (TextUtils.isEmpty(subscriberIdInput.getText().toString().trim())) {
                        fieldInFocus= subscriberIdInput;
                        errorMessage="Enter Subscriber Id";
                    }
                    else {
                        subscriberIdInput.setError(null);
                        if (!TextUtils.isEmpty(amountInput.getText().toString().trim())) {
                            amountInput.setError(null);
                            String firstDetail="";
                            String secondDetail="";
                                //Handle request and call submit api
                                DialogUtils.hideKeyboard(getActivity());
                                // Dismissed in all three callbacks while the screen is there, so
                                // a failed request does not leave the dialog up.
                                final ProgressDialog dialog= WaitDialog.create(activity);
                                dialog.show();
                            // Detail mapping by operator: EM sends billing unit then cycle, ET
                            // sends the City value as the first detail, ER sends the cycle value
                            // as the first detail, and others send both empty.
                            if(!operatorCode.equals("ER")){
                                if(operatorCode.equals("EM")){
                                    firstDetail=billingUnitInput.getText().toString().trim();
                                    secondDetail=cycleNumberInput.getText().toString().trim();
                                }
                                else if(operatorCode.equals("ET")){
                                    firstDetail=cycleNumberInput.getText().toString().trim();
                                }
                            }
                            else
                                firstDetail=cycleNumberInput.getText().toString().trim();
                            // Arguments in order: credentials, amount, subscriber id, operator
                            // code, a fixed "0", the service name, the two details, then four
                            // empty strings.
                            restService.submitElectricityRequest2(preferences.getString(activity,"userName",""), preferences.getString(activity,"password",""), amountInput.getText().toString().trim(), subscriberIdInput.getText().toString().trim(), operatorCode, "0",
                                    "Electricity",firstDetail,secondDetail,"","","","", new ResultCallback<StatusResponse>() {
                                        @Override
                                        public void onSuccess(StatusResponse statusResponse) {
                                            // Stops if the fragment has left its activity, since
                                            // the view writes and dialogs below need it.
                                            if (getActivity() == null) return;

                                            // The form is cleared on any response that reaches
                                            // onSuccess, whatever its status, and the next bill
                                            // must be validated again before submit.
                                            amountInput.setText("");
                                            subscriberIdInput.setText("");
                                            dueDateInput.setText("");
                                            billingUnitInput.setText("");
                                            operatorInput.setText("");
                                            cycleNumberInput.setText("");
                                            submitButton.setClickable(false);
                                            // Both outcomes show the same alert of status and
                                            // remarks. Only an exact "Success" also rebuilds the
                                            // options menu.
                                            if (statusResponse.getStatus().equals("Success")) {
                                                DialogUtils.showAlertDialog(getActivity(), statusResponse.getStatus(), statusResponse.getRemarks());
                                                getActivity().invalidateOptionsMenu();
                                            } else
                                                DialogUtils.showAlertDialog(getActivity(), statusResponse.getStatus(), statusResponse.getRemarks());
                                            if(dialog.isShowing())dialog.dismiss();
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
                            // Skips the shared setError at the end, because no field failed.
                            return;
                            }
                            else {
                                fieldInFocus= amountInput;
                                errorMessage="Enter Amount";                            }
                        }
                    }
                break;
            case R.id.txtValidate:
                DialogUtils.hideKeyboard(getActivity());
                //Api call to fetch data for the entered data
                if (!TextUtils.isEmpty(operatorInput.getText().toString().trim())) {
                    operatorInput.setError(null);
                    if (TextUtils.isEmpty(subscriberIdInput.getText().toString().trim())) {
                        fieldInFocus= subscriberIdInput;
                        errorMessage="Enter ConsumerID";
                    }
                    else
                    {
                        subscriberIdInput.setError(null);
                        // This amounts to any code other than EM. Those operators are fetched with
                        // empty billing unit and cycle, whatever the cycle or City field holds.
                        if(operatorCode.equals("ER")||!operatorCode.equals("EM")){
                                fetchBill(operatorCode,subscriberIdInput.getText().toString().trim(),"","");
                                return;
                        }
                        else {
                            if (TextUtils.isEmpty(billingUnitInput.getText().toString().trim())) {
                                fieldInFocus= billingUnitInput;
                                errorMessage="Enter Bil Unit";
                            }
                            else
                            {
                                billingUnitInput.setError(null);
                                if (TextUtils.isEmpty(cycleNumberInput.getText().toString().trim())) {
                                    fieldInFocus= cycleNumberInput;
                                    errorMessage="Enter Cycle";
                                }
                                else {
                                    cycleNumberInput.setError(null);
                                    //Request for fetch bill
                                    fetchBill(operatorCode,subscriberIdInput.getText().toString().trim(),billingUnitInput.getText().toString().trim(),cycleNumberInput.getText().toString().trim());
                                    return;
                                }
                            }
                        }
                    }
                }
                else {
                    fieldInFocus= (operatorInput);
                    errorMessage="Select Operator";
                }
                break;
            default:
                return;
        }
        fieldInFocus.setError(errorMessage);
    }
    /**
     * Request for Fetch Bill
     */
    private void fetchBill(String operatorCode,String customerNo,String bilUnit,String cycle){
        // Shows a wait dialog, asks the service for the bill due on this consumer number, and on a
        // "Success" status enables submit and fills amount and due date. Any other status or an
        // error only shows a toast, so submit keeps its previous clickable state.
        final ProgressDialog dialog=WaitDialog.create(activity);
        dialog.show();
        restService.validateUtilityBillElectricity2(preferences.getString(activity,"userName",""), preferences.getString(activity,"password",""), operatorCode, customerNo, bilUnit, cycle, new ResultCallback<DueResponse>() {
            @Override
            public void onSuccess(DueResponse dueResponse) {
                // The status match is exact and case-sensitive, so "success" counts as a failure.
                if(dueResponse.getStatus().equals("Success")) {
                    //Enable submit button only when fetch bill is success
                    submitButton.setTextColor(android.support.v4.content.ContextCompat.getColor(activity, R.color.white));
                    submitButton.setClickable(true);
                    submitButton.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(activity, R.color.colorPrimary));
                    // The fetched price and due date overwrite whatever the user typed. The due
                    // date field is revealed only here.
                    amountInput.setText(dueResponse.getData().getPrice());
                    dueDateInput.setText(dueResponse.getData().getDueDate());
                    showField(dueDateInput);
                }else
                    Toast.makeText(activity,dueResponse.getRemarks(),Toast.LENGTH_LONG).show();
                if(dialog.isShowing())
                dialog.dismiss();
            }
            @Override
            public void onError(String response) {

                if(dialog.isShowing())
                dialog.dismiss();
                Toast.makeText(activity,response,Toast.LENGTH_LONG).show();
            }
            @Override
            public void onStart() {
                if(dialog.isShowing())
                    dialog.dismiss();
            }
        });
    }

    /**
     * Used to display Date with mentioned format in edit Text view
     */
    private void setDateText(EditText vw, Calendar calendar) {
        // Two-digit month, two-digit day and four-digit year, separated by slashes. Locale.US
        // keeps the digits ASCII whatever the device locale is.
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat dateFormat = new SimpleDateFormat(myFormat, Locale.US);
        vw.setText(dateFormat.format(calendar.getTime()));
    }

    /**
     * Handles touches on the operator and due date fields
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // A press only focuses the field. The release does the work: it opens the operator picker
        // or the date picker.
        switch (view.getId()) {
            case R.id.edServiceType:
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        operatorInput.setFocusable(true);
                        operatorInput.requestFocus();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Clears the previous operator's extra fields. The new choice decides
                        // which ones reappear in onActivityResult.
                        hideField(dueDateInput);
                        hideField(cycleNumberInput);
                        hideField(billingUnitInput);

                        Intent intent=new Intent(activity,OperatorSelection.class);
                        intent.putExtra("SERVICETYPE","ELECTRICITY");
                        intent.putExtra("SERVICE","UTILITY");
                        intent.putExtra("SERVICEID","6");
                        // The choice comes back through onActivityResult under
                        // operatorRequestCode.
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
                        dpd.setAccentColor(android.support.v4.content.ContextCompat.getColor(activity, R.color.colorPrimary));
                        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
                            dpd.setMinDate(currentDate);
                        break;
                }
                break;

        }
        // Returning true consumes every touch on both fields, so the EditText's own handling
        // (cursor, soft keyboard) never runs. They act only as tap targets.
        return true;
    }
}
