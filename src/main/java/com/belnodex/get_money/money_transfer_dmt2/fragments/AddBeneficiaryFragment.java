/*
 * Collects a new payee's first and last name, mobile, account number and IFSC code, registers the
 * payee through RestServiceDMT2MoneyTransfer, and confirms the registration with an OTP. The bank
 * spinner is filled by BankLoader, and picking a bank copies that bank's IFSC code into the IFSC
 * field. The add button validates the form and calls addBeneficiary. A response with code 1 opens
 * the OTP dialog carrying the returned beneficiary id, and that dialog can resend the OTP after a
 * countdown or verify it. A verified OTP clears the form and reports 1 to the host activity's
 * BeneficiaryListener, while every request reads user name, password, sender mobile and sender id
 * from preferences.
 */
package com.belnodex.get_money.money_transfer_dmt2.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.belnodex.get_money.R;
import com.belnodex.get_money.preferences.PrefsHelper;
import com.belnodex.get_money.preferences.WaitDialog;
import com.belnodex.get_money.money_transfer_dmt2.model.status.StatusResponse;
import com.belnodex.get_money.money_transfer_dmt2.fragments.base.BaseCreateFragment;
import com.belnodex.get_money.money_transfer_dmt2.model.beneficiary.BeneficiaryResponse;
import com.belnodex.get_money.money_transfer_spaisa.data.bank_lookup.Bank;
import com.belnodex.get_money.utils.DialogUtils;
import com.belnodex.get_money.utils.IfscBank;
import com.belnodex.get_money.utils.BankLoader;
import com.belnodex.get_money.utils.ResultCallback;
import com.belnodex.get_money.utils.RestServiceDMT2MoneyTransfer;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Handles clicks itself through View.OnClickListener. The add button and the validate text both
 * route to onClick, which acts only on the add button's id.
 */
public class AddBeneficiaryFragment extends BaseCreateFragment implements View.OnClickListener {

    private ScrollView scrollView;
    /**
     * Set in onAttach from the host activity. A successful OTP verification calls it to report the
     * new beneficiary.
     */
    private BeneficiaryListener listener;
    private EditText beneficiaryName;
    private EditText beneficiaryLastName;
    private EditText mobile;
    private EditText accountNumber;
    private TextView validateText;
    private EditText ifscCode;
    private Button addButton;
    private boolean initialized = false;
    private boolean visible = false;
    private Button verifyOtpButton;
    private EditText otpInput;
    private Button resendOtpButton;
    PrefsHelper prefs;
    RestServiceDMT2MoneyTransfer service = new RestServiceDMT2MoneyTransfer();
    /**
     * Backs the bank spinner's adapter, so a spinner position is also an index into this list.
     */
    private List<IfscBank> bankList = new ArrayList<>();
    List<Bank> spaisaBanks = new ArrayList<>();
    String[] transferModes = {"IMPS", "NEFT"};
    Context context;

    /**
     * Value at which the OTP countdown stops and the resend button is enabled.
     */
    int countdownEnd = 0;
    private TextView otpTimerText;

    /**
     * Seconds left before resend is allowed. Every OTP dialog resets it, and its timer ticks it
     * down toward countdownEnd.
     */
    int countdown = 61;

    private Spinner bankSpinner;

    /**
     * Must be implemented by the host activity; onAttach throws ClassCastException otherwise.
     */
    public interface BeneficiaryListener {
        void onBeneficiaryAdded(int isAdded);
    }

    /**
     * Fills the spinner if needed, then sets a listener that writes the chosen bank's IFSC code
     * into the IFSC field. Calling it again only replaces the listener.
     */
    private void setupBankSpinner() {
        populateBankSpinner();
        bankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                // The guard skips an empty or null list. Otherwise pos is looked up in the same
                // list the adapter shows, so it matches the row the user picked.
                if (bankList != null && bankList.size() > 0)
                    ifscCode.setText(bankList.get(pos).getIfscCode());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Binds the form widgets, sets their listeners and fills the bank spinner. It runs from both
     * onCreateView and onViewCreated on the same view, and the second run finds the adapter
     * already set.
     */
    private void initViews(View view) {
        // The context is taken from the activity and used for preferences, toasts, wait dialogs
        // and colours.
        context = getActivity();
        Toolbar mTopToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mTopToolbar.setVisibility(View.GONE);
        mTopToolbar.setNavigationIcon(R.mipmap.ic_navigation_arrow_back);
        mTopToolbar.setTitle("Add Beneficiary");

        if (mTopToolbar != null) {
            mTopToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().finish();
                }
            });
        }


        scrollView = (ScrollView) view.findViewById(R.id.topLayout);
        bankSpinner = (Spinner) view.findViewById(R.id.spinnerMasterBankList);
        beneficiaryName = (EditText) view.findViewById(R.id.edBeneficiaryName);
        beneficiaryLastName = (EditText) view.findViewById(R.id.edBeneficiaryLastName);
        mobile = (EditText) view.findViewById(R.id.edBenMobile);
        accountNumber = (EditText) view.findViewById(R.id.edBankAccountNumber);
        validateText = (TextView) view.findViewById(R.id.txtValidate);
        ifscCode = (EditText) view.findViewById(R.id.edIfscCode);
        addButton = (Button) view.findViewById(R.id.btnAddBeneficary);
        scrollView = (ScrollView) view.findViewById(R.id.topLayout);

        beneficiaryLastName.setVisibility(View.VISIBLE);
        validateText.setVisibility(View.GONE);

        validateText.setOnClickListener(this);
        // The empty text is overwritten once the spinner reports its first selection, which copies
        // that bank's IFSC code.
        ifscCode.setText("");
        addButton.setOnClickListener(this);
        // The mobile field is prefilled with the sender mobile from preferences, or left empty if
        // none is stored.
        mobile.setText(prefs.getString(context, "DMT2senderMobile", ""));
        setupBankSpinner();
    }


    /**
     * Builds and shows the OTP dialog for the beneficiary id returned by the add request. The
     * name, last name, account number and IFSC are kept so the resend request can send the same
     * details again.
     */
    private void showOtpDialog(String benId, String bName, String blastname, String bNumber, String bIfsc) {

        View subView = getActivity().getLayoutInflater().inflate(R.layout.otp_confirm_dialog, null);

        //Creating the AlertDialog Builder
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Because the dialog is not cancelable, a touch outside it does not close it. Only the
        // cancel image, the back key handler below, or a verified OTP dismisses it.
        builder.setCancelable(false).setView(subView);

        verifyOtpButton = (Button) subView.findViewById(R.id.verifyOtpBtn);
        otpInput = (EditText) subView.findViewById(R.id.otpET);
        resendOtpButton = (Button) subView.findViewById(R.id.resendOtpBtn);
        ImageView mImgCancelButton = (ImageView) subView.findViewById(R.id.imageCancel);
        otpTimerText = (TextView) subView.findViewById(R.id.otpVerificationTV);
        AlertDialog alertD = builder.create();
        // A transparent window background lets the inflated layout draw its own shape.
        alertD.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        otpInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        mImgCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertD.dismiss();
            }
        });

        otpInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        final Timer timer = new Timer();
        resendOtpButton.setClickable(false);
        resendOtpButton.setBackgroundColor(ContextCompat.getColor(context, android.R.color.darker_gray));
        resendOtpButton.setEnabled(false);
        // The counter is restarted here for each dialog, since the field is shared across dialogs.
        countdown = 61;

        // Counts down once per second before the resend button is enabled
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {

                // Timer ticks run on a background thread. When the fragment is detached there is
                // no activity to post to, so the tick does nothing.
                if (getActivity() == null) {
                    return;
                }

                // The UI thread must touch the views and the shared counter, so both the check and
                // the decrement happen here.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // countdown and countdownEnd are fields shared by every dialog this
                        // fragment opens; each dialog sets countdown back to 61. With that start
                        // and end 0, the first tick (delay 0) shows "0 :60". The tick 61 seconds
                        // later shows "0 :0", and the next one cancels the timer and enables
                        // resend. The seconds are not zero padded, so 5 shows as "0 :5".
                        if (countdown == countdownEnd) {
                            timer.cancel();
                            countdown = 0;
                            resendOtpButton.setClickable(true);
                            resendOtpButton.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
                            resendOtpButton.setEnabled(true);
                        } else {
                            --countdown;
                            otpTimerText.setText("0 :" + String.valueOf(countdown));

                        }
                    }
                });
            }
        }, 0, 1000);


        // Resend is clickable only after the countdown ends.
        resendOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtils.hideKeyboard(getActivity());
                final ProgressDialog dialog = WaitDialog.create(context);

                dialog.show();
                // The resend request sends the stored credentials and sender details with the
                // beneficiary id and bank details captured when the dialog opened.
                service.resendRecipientOtp(prefs.getString(context, "userName", ""), prefs.getString(context, "password", ""), prefs.getString(context, "DMT2senderMobile", ""), prefs.getString(context, "senderId", ""), benId, bName, blastname, bNumber, bIfsc, new ResultCallback<BeneficiaryResponse>() {
                    @Override
                    public void onStart() {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onSuccess(BeneficiaryResponse response) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (response != null) {
                            Toast toast;
                            // Any status other than exactly "Success" shows the server's remarks
                            // as the toast text.
                            if (!response.getStatus().equals("Success")) {
                                toast = Toast.makeText(context, response.getRemarks(), Toast.LENGTH_SHORT);
                            } else {
                                toast = Toast.makeText(context, "otp resend successful.", Toast.LENGTH_SHORT);
                            }
                            toast.show();

                        } else {
                            Toast toast = Toast.makeText(context, "an error occured", Toast.LENGTH_LONG);
                            toast.show();
                        }

                    }

                    @Override
                    public void onError(String errorMessage) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
            }
        });

        // Verification needs a non-empty trimmed OTP. An empty field shows an inline error and no
        // request is sent.
        verifyOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtils.hideKeyboard(getActivity());
                if (TextUtils.isEmpty(otpInput.getText().toString().trim())) {
                    otpInput.setError("Enter OTP");
                    return;
                }

                DialogUtils.hideKeyboard(getActivity());
                final ProgressDialog dialog = WaitDialog.create(context);

                dialog.show();
                // Sends the trimmed OTP with the beneficiary id from the add response, plus the
                // stored credentials and sender details.
                service.verifyOtp(prefs.getString(context, "userName", ""), prefs.getString(context, "password", ""), prefs.getString(context, "DMT2senderMobile", ""), prefs.getString(context, "senderId", ""), otpInput.getText().toString().trim(), benId, new ResultCallback<StatusResponse>() {
                    @Override
                    public void onStart() {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onSuccess(StatusResponse response) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (response != null) {
                            // Only a status of exactly "Success" counts as verified. Any other
                            // status is shown as an invalid OTP, leaving the dialog open for
                            // another try or a resend.
                            if (response.getStatus().equals("Success")) {
                                Toast.makeText(context, "Beneficiary Registered successfully", Toast.LENGTH_SHORT).show();
                                alertD.dismiss();
                                beneficiaryName.setText("");
                                mobile.setText("");
                                accountNumber.setText("");
                                ifscCode.setText("");
                                // Passes 1 to tell the host activity a beneficiary was registered.
                                listener.onBeneficiaryAdded(1);
                            } else {
                                DialogUtils.showAlertDialog(getActivity(), "Error", "Please enter valid OTP");

                            }
                        } else {
                            Toast toast = Toast.makeText(context, "an error occured", Toast.LENGTH_LONG);
                            toast.show();
                        }

                    }

                    @Override
                    public void onError(String errorMessage) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        DialogUtils.showAlertDialog(getActivity(), "Error", errorMessage);
                    }
                });
            }
        });
        // The dialog is not cancelable, so the back key would otherwise not close it. This handler
        // dismisses it on back and consumes the key; other keys pass through.
        alertD.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(android.content.DialogInterface dialog, int keyCode, android.view.KeyEvent event) {
                if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
                    alertD.dismiss();
                    return true;
                } else {
                    return false;
                }
            }
        });
        alertD.show();
    }

    /**
     * The dialog is shown before the request and dismissed when a response or an error arrives. A
     * null response shows the generic error string.
     */
    private void addBeneficiary(final String name, final String accountNumber,
                                final String ifscCode, final String mode, final String mobile, final String lastname) {
        DialogUtils.hideKeyboard(getActivity());
        final ProgressDialog dialog = WaitDialog.create(context);

        dialog.show();
        service.addBeneficiary(prefs.getString(context, "userName", ""), prefs.getString(context, "password", ""), name, lastname, prefs.getString(context, "DMT2senderMobile", ""), prefs.getString(context, "senderId", ""), accountNumber, ifscCode, new ResultCallback<BeneficiaryResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(BeneficiaryResponse response) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (response != null) {
                    if (response != null) {
                        // An OTP is only requested when the response code is 1 and data is
                        // present. Any other code, or code 1 with no data, shows the server's
                        // remarks as an error.
                        if (response.getResponseCode() == 1 && response.getData() != null) {
                            // The beneficiary id from the response links the later OTP verify and
                            // resend requests to this registration.
                            showOtpDialog(response.getData().getBeneId(), name, lastname, accountNumber, ifscCode);
                        } else {
                            DialogUtils.showAlertDialog(getActivity(), "Error", response.getRemarks());
                        }

                    }
                } else {
                    DialogUtils.showAlertDialog(getActivity(), "Error", getString(R.string.error_message));
                }
            }

            @Override
            public void onError(String errorMessage) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                DialogUtils.showAlertDialog(getActivity(), "Error", errorMessage);
            }
        });
    }

    /**
     * The list is loaded from BankLoader with the activity context, then wrapped in a simple
     * spinner adapter.
     */
    private void populateBankSpinner() {
        // The bank list is loaded only when empty. A spinner that already has its adapter keeps
        // it: a new one would select the first bank again and overwrite a typed IFSC.
        if (bankList == null || bankList.size() <= 0) {
            bankList = BankLoader.loadIfscBanks(context);
        }
        if (bankSpinner.getAdapter() != null) {
            return;
        }

        ArrayAdapter<IfscBank> adapter =
                new ArrayAdapter<IfscBank>(getActivity(), android.R.layout.simple_spinner_item, bankList);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        bankSpinner.setAdapter(adapter);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching, because the fragment manager adds it to the
        // container itself.
        View view = inflater.inflate(R.layout.money_add_beneficary_eko, container, false);

        initViews(view);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        // The listener comes from the host activity, so any activity that hosts this fragment must
        // implement BeneficiaryListener.
        try {
            listener = (BeneficiaryListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnFragmentInteractionListener");
        }
        super.onAttach(context);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This binds the same view a second time after onCreateView.
        initViews(view);
    }

    /**
     * Runs when a pager shows or hides this page. Once a view exists, the bank spinner is set up
     * again, which reloads the list only if it is empty.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // visible follows whether a view exists, not the isVisibleToUser argument.
        if (getView() != null) {
            visible = true;
            setupBankSpinner();
        } else {
            visible = false;
        }
    }

    /**
     * For the add button, fields are checked in screen order: first name, last name, mobile,
     * account number, IFSC. The first empty field gets an inline error and no request is sent,
     * while each field that passes has its error cleared. For example, with the first name filled
     * and the last name blank, only the last-name error shows.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnAddBeneficary:
                if (TextUtils.isEmpty(beneficiaryName.getText().toString().trim())) {
                    beneficiaryName.setError("Enter Beneficary Name");
                } else {
                    beneficiaryName.setError(null);
                    if (TextUtils.isEmpty(beneficiaryLastName.getText().toString().trim())) {
                        beneficiaryLastName.setError("Enter Last Name");
                    } else {
                        beneficiaryLastName.setError(null);
                        if (TextUtils.isEmpty(mobile.getText().toString().trim())) {
                            mobile.setError("Enter Mobile");
                        } else {
                            mobile.setError(null);
                            if (TextUtils.isEmpty(accountNumber.getText().toString().trim())) {
                                accountNumber.setError("Enter Acount Number");
                            } else {
                                accountNumber.setError(null);
                                if (TextUtils.isEmpty(ifscCode.getText().toString().trim())) {
                                    ifscCode.setError("Enter IFSC Code");
                                } else {
                                    ifscCode.setError(null);
                                    // All values are trimmed before sending. The mode argument is
                                    // passed as an empty string.
                                    addBeneficiary(beneficiaryName.getText().toString().trim(),
                                            accountNumber.getText().toString().trim(),
                                            ifscCode.getText().toString().trim(), "",
                                            mobile.getText().toString().trim(), beneficiaryLastName.getText().toString().trim());
                                }
                            }
                        }

                    }
                }
                break;
        }

    }

}
