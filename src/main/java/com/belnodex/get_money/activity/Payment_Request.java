/*
 * Collects a payment request form and sends it through restService.getPaymentRequest2 with the
 * stored credentials. onCreate inflates the form into the drawer's fragmentContainer, and
 * initViews wires the fields, loads the payment mode arrays and starts loadBanks. The mode, date
 * and bank fields are filled through touch handlers: ACTION_DOWN only focuses, and ACTION_UP opens
 * a list dialog or date picker. That dialog's callback writes the display text and, for bank and
 * mode, the codes kept in selectedBankCode and paymentModeCode. onClick validates the fields in a
 * fixed order and hands trimmed values to submitPayment, which clears the form on a "Success"
 * status.
 */
package com.belnodex.get_money.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.belnodex.get_money.R;
import com.belnodex.get_money.api.bank.BankAccount;
import com.belnodex.get_money.api.bank.BankAccountResponse;
import com.belnodex.get_money.model.status.StatusResponse;
import com.belnodex.get_money.preferences.PrefsHelper;
import com.belnodex.get_money.preferences.WaitDialog;
import com.belnodex.get_money.utils.DialogUtils;
import com.belnodex.get_money.utils.ResultCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class Payment_Request extends NavDrawerActivity implements View.OnClickListener, View.OnTouchListener {

    /**
     * The mode, date and bank fields are filled only by dialogs opened from onTouch; validation
     * checks their text, while the codes sent to the server are kept in separate fields.
     */
    EditText amountField, chequeNumberField, referenceField, paymentDateField, paymentModeField, chequeDateField, remarksField, bankField;
    Context context;
    /**
     * paymentModes and paymentModeCodes are parallel arrays from resources: the label at index i
     * is submitted as the code at index i.
     */
    String[] paymentModes;
    String[] paymentModeCodes;
    Button submitButton;
    PrefsHelper prefs;
    /**
     * Set from paymentModeCodes when a mode is picked, and sent as paymentType.
     */
    String paymentModeCode;
    /**
     * todayCalendar supplies both pickers' starting date and their maximum date; the other two
     * hold the last picked cheque and payment dates.
     */
    Calendar todayCalendar=Calendar.getInstance(), chequeDateCalendar=Calendar.getInstance(), paymentDateCalendar=Calendar.getInstance();
    /**
     * Starts empty so the size check in onTouch works before loadBanks answers; it is replaced by
     * the server's data only on a "Success" status.
     */
    List<BankAccount> banks=new ArrayList<>();
    /**
     * Id of the bank picked in showBankDialog; it is reset to "" after a successful submit,
     * together with bankField.
     */
    String selectedBankCode;

    /**
     * The picker's month is zero-based like Calendar.MONTH, so it is stored unchanged; picking the
     * 5th of the third month gives monthOfYear 2, and the field then shows 05/03 and the year.
     */
    DatePickerDialog.OnDateSetListener chequeDateListener=new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
            chequeDateCalendar.set(Calendar.YEAR,year);
            chequeDateCalendar.set(Calendar.MONTH,monthOfYear);
            chequeDateCalendar.set(Calendar.DAY_OF_MONTH,dayOfMonth);
            setDateText(chequeDateField,chequeDateCalendar);
        }
    };
    DatePickerDialog.OnDateSetListener paymentDateListener=new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
            paymentDateCalendar.set(Calendar.YEAR,year);
            paymentDateCalendar.set(Calendar.MONTH,monthOfYear);
            paymentDateCalendar.set(Calendar.DAY_OF_MONTH,dayOfMonth);

            setDateText(paymentDateField,paymentDateCalendar);
        }
    };
    /**
     * The list dialogs are non-cancelable, so this listener is what lets the Back key close them;
     * other keys return false and are handled normally.
     */
    private void setDismissOnKey(final Dialog alertDialog) {
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    alertDialog.dismiss();
                    return true;
                } else {
                    return false; // pass on to be processed as normal

                }
            }
        });
    }

    /**
     * Formats the date as two-digit day, two-digit month and four-digit year separated by slashes;
     * Locale.US keeps the digits Western. This exact text is what the server receives as
     * paymentDate or chequeDate.
     */
    private void setDateText(EditText editText, Calendar calendar) {

        SimpleDateFormat timeFormat =
                new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        editText.setText(timeFormat.format(calendar.getTime()));
    }
    /**
     * The credentials are read from PrefsHelper under "userName" and "password", with "" when
     * absent.
     */
    private void submitPayment(String bankAccountCode, String amount, final String paymentType, String refNo, String paymentDate, String chequeNumber, String chequeDate, String remarks) {
        final ProgressDialog progressDialog=WaitDialog.create(context);

        progressDialog.show();

        restService.getPaymentRequest2(prefs.getString(context, "userName", ""), prefs.getString(context, "password", ""), bankAccountCode, amount, paymentType, refNo, paymentDate, chequeNumber, chequeDate, remarks, new ResultCallback<StatusResponse>() {
            @Override
            public void onStart() {
                // onStart already closes the wait dialog, so it may disappear before the response
                // arrives; the isShowing checks in every callback keep the repeated dismissals
                // harmless.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(StatusResponse response) {

                // The status is compared exactly and case-sensitively, so any other text takes the
                // else branch; both branches show the server's status and remarks in an alert.
                if(response.getStatus().equals("Success")){
                    DialogUtils.showAlertDialog(Payment_Request.this, response.getStatus(), response.getRemarks());
                    // Clearing the fields means the next submit fails validation until every
                    // picker is used again; paymentModeCode is not reset, but the next mode pick
                    // overwrites it.
                    amountField.setText("");
                    chequeDateField.setText("");
                    chequeNumberField.setText("");
                    paymentDateField.setText("");
                    referenceField.setText("");
                    remarksField.setText("");
                    bankField.setText("");
                    paymentModeField.setText("");


                    selectedBankCode="";
                }else{
                    DialogUtils.showAlertDialog(Payment_Request.this, response.getStatus(), response.getRemarks());
                }

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            }

            @Override
            public void onError(String errorResponse) {

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The error text from the callback is shown as is, under the title "Error".
                DialogUtils.showAlertDialog(Payment_Request.this, "Error", errorResponse);
            }
        });
    }
    /**
     * The dialog is non-cancelable, so touches outside it do nothing; it closes on an item tap, or
     * on Back through setDismissOnKey. ArrayAdapter shows each BankAccount's toString() as the row
     * text.
     */
    private void showBankDialog(final List<BankAccount> banks) {


        // Creating and Building the Dialog
        ArrayAdapter<BankAccount> arrayAdapter = new ArrayAdapter<>(
                this, android.R.layout.simple_list_item_1, android.R.id.text1, banks);

        final Dialog dialogDetail = new Dialog(this);
        dialogDetail.setContentView(R.layout.material_list);

        dialogDetail.setCancelable(false);

        dialogDetail.setTitle("Select Bank");
        final ListView listType = (ListView) dialogDetail.findViewById(R.id.list);
        dialogDetail.show();
        listType.setAdapter(arrayAdapter);
        listType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {


                // bankField shows a multi-line summary for the user, while only the account id
                // goes into selectedBankCode and is submitted.
                bankField.setText("Bank Name :" + banks.get(position).getAccountName() + "\nAccount No :" + banks.get(position).getAccountNo() + "\nIfsc:" + banks.get(position).getIfsc() + "\nBranch:" + banks.get(position).getBranch());
                selectedBankCode = banks.get(position).getId();

                dialogDetail.cancel();
            }
        });
        setDismissOnKey(dialogDetail);
    }
    /**
     * Same dialog pattern as showBankDialog, but the rows are mode labels, and the tapped position
     * indexes paymentModesCodes.
     */
    private void showPaymentModeDialog(final String[] paymentModes, final String[] paymentModesCodes) {


        // Creating and Building the Dialog
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                this, android.R.layout.simple_list_item_1, android.R.id.text1, paymentModes);

        final Dialog dialogDetail = new Dialog(this);
        dialogDetail.setContentView(R.layout.material_list);

        dialogDetail.setCancelable(false);

        dialogDetail.setTitle("Select Bank");
        final ListView listType = (ListView) dialogDetail.findViewById(R.id.list);
        dialogDetail.show();
        listType.setAdapter(arrayAdapter);
        listType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {


                paymentModeField.setText((String) listType.getItemAtPosition(position));
                // Only the exact label "Cheque/DD" reveals the cheque fields; onClick then uses
                // the cheque number field's visibility to decide whether cheque number and date
                // are required.
                if(listType.getItemAtPosition(position).equals("Cheque/DD")){

                    chequeDateField.setVisibility(View.VISIBLE);
                    chequeNumberField.setVisibility(View.VISIBLE);


                }else{
                    chequeDateField.setVisibility(View.GONE);
                    chequeNumberField.setVisibility(View.GONE);


                }
                // Depends on the two resource arrays having the same length and order; a shorter
                // code array would throw ArrayIndexOutOfBoundsException here.
                paymentModeCode = paymentModesCodes[position];


                dialogDetail.cancel();
            }
        });
        setDismissOnKey(dialogDetail);
    }

    /**
     * context is set to the activity first because loadBanks, called at the end, uses it for the
     * wait dialog and the preference reads.
     */
    private void initViews() {
        context=this;
        amountField = (EditText) findViewById(R.id.editText_amount);
        paymentDateField = (EditText) findViewById(R.id.editText_paymentDate);
        paymentModeField = (EditText) findViewById(R.id.editText_paymentMode);
        chequeNumberField=(EditText)findViewById(R.id.editText_chequeNumber);
        chequeDateField = (EditText) findViewById(R.id.editText_chequeDate);
        bankField = (EditText) findViewById(R.id.editText_depositBank);
        referenceField = (EditText) findViewById(R.id.editText_reference);
        remarksField = (EditText) findViewById(R.id.editText_remarks);
        submitButton = (Button) findViewById(R.id.paymnetRequest);
        submitButton.setOnClickListener(this);

        // onTouch consumes every touch on these fields, so they are filled only from the dialogs
        // it opens.
        paymentModeField.setOnTouchListener(this);
        paymentDateField.setOnTouchListener(this);
        chequeDateField.setOnTouchListener(this);
        bankField.setOnTouchListener(this);

        paymentModes=getResources().getStringArray(R.array.banks_payment_request_payment_type);
        paymentModeCodes=getResources().getStringArray(R.array.banks_payment_request_Payment_type_code);
        loadBanks();



    }
    /**
     * The bank list is fetched once per onCreate. On an error or a non-"Success" status, banks
     * keeps its earlier empty list, and tapping the bank field then shows a toast instead of the
     * dialog.
     */
    private void loadBanks(){
        final ProgressDialog progressDialog=WaitDialog.create(context);

        progressDialog.show();

        restService.getBankNames2(prefs.getString(context, "userName", ""), prefs.getString(context, "password",""), new ResultCallback<BankAccountResponse>() {
            @Override
            public void onStart() {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(BankAccountResponse response) {



                if(response.getStatus().equals("Success")){
                    banks=response.getData();
                }

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            }

            @Override
            public void onError(String errorResponse) {

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            }
        });
    }
    @Override
    public void onClick(View v) {

        // Only the submit button is registered with this listener.
        switch (v.getId()) {
            case R.id.paymnetRequest:

                String amount, paymentDate, remarks,bankAccountCode,paymentType,refNo,chequeNumber,chequeDate;
                // Fields are checked in order: amount, payment mode, payment date, then cheque
                // number and cheque date when visible, then bank. The first failure sets an error
                // on that field and stops; an empty amount sets no error and nothing happens.
                if (amountField.getText().toString().trim().length() > 0){


                    if (!TextUtils.isEmpty(paymentModeField.getText().toString().trim())) {
                        paymentModeField.setError(null);

                        if(!TextUtils.isEmpty(paymentDateField.getText().toString().trim())){

                            paymentDateField.setError(null);

                            // The cheque fields' visibility, set by the mode picker, decides
                            // whether this is a cheque payment.
                            if(chequeNumberField.getVisibility()==View.VISIBLE){


                                if(!TextUtils.isEmpty(chequeNumberField.getText().toString().trim())){
                                    chequeNumberField.setError(null);

                                    if(!TextUtils.isEmpty(chequeDateField.getText().toString().trim())){
                                        chequeDateField.setError(null);


                                        if(!TextUtils.isEmpty(bankField.getText().toString().trim())){
                                            bankField.setError(null);
                                            DialogUtils.hideKeyboard(this);

                                            // The check above tests only bankField's text; the
                                            // code submitted is whatever selectedBankCode the bank
                                            // dialog last stored.
                                            bankAccountCode=selectedBankCode;

                                            amount=amountField.getText().toString().trim();
                                            paymentType=paymentModeCode;
                                            refNo=referenceField.getText().toString().trim();

                                            paymentDate=paymentDateField.getText().toString().trim();
                                            chequeNumber=chequeNumberField.getText().toString().trim();
                                            chequeDate=chequeDateField.getText().toString().trim();
                                            remarks=remarksField.getText().toString().trim();



                                            submitPayment(bankAccountCode,amount,paymentType,refNo,paymentDate,chequeNumber,chequeDate,remarks);

                                        }else {
                                            bankField.setError("Select Bank ");

                                        }
                                    }else {
                                        chequeDateField.setError("Select Cheque Date ");
                                    }

                                }else {
                                    chequeNumberField.setError("Enter Check Number ");

                                }
                            }else{




                                if(!TextUtils.isEmpty(bankField.getText().toString().trim())){
                                    bankField.setError(null);
                                    DialogUtils.hideKeyboard(this);

                                    bankAccountCode=selectedBankCode;

                                    amount=amountField.getText().toString().trim();
                                    paymentType=paymentModeCode;
                                    refNo=referenceField.getText().toString().trim();

                                    paymentDate=paymentDateField.getText().toString().trim();
                                    // Non-cheque modes send empty cheque number and date, even if
                                    // the hidden fields still hold text.
                                    chequeNumber="";
                                    chequeDate="";
                                    remarks=remarksField.getText().toString().trim();



                                    submitPayment(bankAccountCode,amount,paymentType,refNo,paymentDate,chequeNumber,chequeDate,remarks);

                                }else {
                                    bankField.setError("Select Bank ");

                                }



                            }



                        }else {
                            paymentDateField.setError("Select Payment Date");
                        }

                    }
                    else {
                        paymentModeField.setError("Select Payment Mode");
                    }
                }
            default:
                break;


        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The form goes into NavDrawerActivity's fragmentContainer, so it appears inside the
        // drawer screen; initViews must follow because it looks up views from this layout.
        getLayoutInflater().inflate(R.layout.payment_request, fragmentContainer);
        initViews();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Each picker field takes focus on ACTION_DOWN and opens its dialog on ACTION_UP; other
        // actions, such as ACTION_MOVE, fall through.
        switch (v.getId()) {

            case R.id.editText_paymentMode:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // PRESSED
                        paymentModeField.setFocusable(true);
                        paymentModeField.requestFocus();

                        return true; // if you want to handle the touch event
                    case MotionEvent.ACTION_UP:
                        // RELEASED
                        showPaymentModeDialog(paymentModes,paymentModeCodes);


                        return true; // if you want to handle the touch event
                }
                break;
            case R.id.editText_paymentDate:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // PRESSED
                        paymentDateField.setFocusable(true);
                        paymentDateField.requestFocus();

                        return true; // if you want to handle the touch event
                    case MotionEvent.ACTION_UP:
                        // RELEASED

                        DatePickerDialog methodDatepickerdialog =
                                DatePickerDialog.newInstance(paymentDateListener,
                                        todayCalendar.get(Calendar.YEAR),
                                        todayCalendar.get(Calendar.MONTH),
                                        todayCalendar.get(Calendar.DAY_OF_MONTH)
                                );
                        methodDatepickerdialog.show(getFragmentManager(), "Datepickerdialog");
                        methodDatepickerdialog.setAccentColor(android.support.v4.content.ContextCompat.getColor(context, R.color.colorPrimary));
                        // setMaxDate stops dates later than today from being picked; the SDK check
                        // gates it on HONEYCOMB.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            methodDatepickerdialog.setMaxDate(todayCalendar);
                        }



                        return true; // if you want to handle the touch event
                }
                break;
            case R.id.editText_depositBank:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // PRESSED
                        bankField.setFocusable(true);
                        bankField.requestFocus();

                        return true; // if you want to handle the touch event
                    case MotionEvent.ACTION_UP:


                        // banks stays empty until loadBanks receives a "Success" response.
                        if(banks!=null&&banks.size()>0) {
                            showBankDialog(banks);

                        }else{
                            DialogUtils.showToast(context,"Sorry we are enable to get bank details try again");
                        }


                        return true; // if you want to handle the touch event
                }
                break;
            case R.id.editText_chequeDate:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // PRESSED
                        chequeDateField.setFocusable(true);
                        chequeDateField.requestFocus();

                        return true; // if you want to handle the touch event
                    // Same picker setup as the payment date, but the result goes through
                    // chequeDateListener into chequeDateCalendar and chequeDateField.
                    case MotionEvent.ACTION_UP:
                        DatePickerDialog methodDatepickerdialog =
                                DatePickerDialog.newInstance(chequeDateListener,
                                        todayCalendar.get(Calendar.YEAR),
                                        todayCalendar.get(Calendar.MONTH),
                                        todayCalendar.get(Calendar.DAY_OF_MONTH)
                                );
                        methodDatepickerdialog.show(getFragmentManager(), "Datepickerdialog");
                        methodDatepickerdialog.setAccentColor(android.support.v4.content.ContextCompat.getColor(context, R.color.colorPrimary));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            methodDatepickerdialog.setMaxDate(todayCalendar);
                        }


                        return true; // if you want to handle the touch event
                }
        }
        // Returning true for every view and action means the touch event is always consumed here.
        return true;

    }
}
