/*
 * Collects a beneficiary's name, account number and IFSC, registers the beneficiary with the
 * remote service, then confirms the registration with an OTP entered in a dialog. The IFSC can be
 * typed, or filled through a chain of spinners: choosing a bank loads its states, a state loads
 * its cities, a city loads its branches, and picking a branch writes that branch's IFSC into the
 * field. The submit button runs validation in onClick, which calls submitBeneficiary. On a Success
 * status that opens showOtpDialog with the returned OTC reference, and a verified OTP finishes the
 * activity. Each request reads the login credentials and sender mobile from PrefsHelper.
 */
package com.belnodex.get_money.money_transfer_spaisa;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.belnodex.get_money.R;
import com.belnodex.get_money.model.status.StatusResponse;
import com.belnodex.get_money.money_transfer_spaisa.data.bank_lookup.Bank;
import com.belnodex.get_money.money_transfer_spaisa.data.bank_lookup.BankBranch;
import com.belnodex.get_money.money_transfer_spaisa.data.bank_lookup.BranchListResponse;
import com.belnodex.get_money.money_transfer_spaisa.data.bank_lookup.CityListResponse;
import com.belnodex.get_money.money_transfer_spaisa.data.bank_lookup.StateListResponse;
import com.belnodex.get_money.money_transfer_spaisa.transfer_response.RemitResponse;
import com.belnodex.get_money.preferences.PrefsHelper;
import com.belnodex.get_money.preferences.WaitDialog;
import com.belnodex.get_money.utils.BankLoader;
import com.belnodex.get_money.utils.DialogUtils;
import com.belnodex.get_money.utils.ResultCallback;
import com.belnodex.get_money.utils.RestServiceSPaisa;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AddBeneficiarySPaisa extends AppCompatActivity implements View.OnClickListener {


    /**
     * Hidden in initViews, so it keeps its default first entry and each submission sends "IMPS" as
     * the account type.
     */
    Spinner accountTypeSpinner;
    private EditText nameEditText,
            nickNameEditText,
            accountNumberEditText,
            confirmAccountNumberEditText,
            ifscEditText,
            otpEditText,
            mobileEditText;
    private Button addButton,
            verifyOtpButton;
    private TextView otpVerificationText;
    private Button resendOtpButton;

    /**
     * Shared by the three bank lookup calls; add, verify and resend each build their own
     * RestServiceSPaisa instance.
     */
    RestServiceSPaisa restService = new RestServiceSPaisa();
    /**
     * Countdown value at which the OTP timer stops and unlocks the resend button.
     */
    int countdownEnd = 0;
    /**
     * Seconds left before resend unlocks; showOtpDialog sets it back to 61, so the first tick
     * shows 60.
     */
    int countdown = 61;
    Toolbar toolbar;
    RelativeLayout layout;
    Switch ifscSwitch;
    PrefsHelper prefs;
    LinearLayout bankLayout;
    private Spinner bankSpinner;
    private Spinner stateSpinner;
    private Spinner citySpinner;
    private Spinner branchSpinner;
    /**
     * Filled from BankLoader in setupSpinners. Bank spinner positions index into it, and an empty
     * list stops every lookup.
     */
    private List<Bank> banks = new ArrayList<>();
    /**
     * Set to false right after a new state, city or branch list loads. The branch listener uses it
     * to pass over the spinner's automatic first selection and fill the IFSC only on a later pick.
     */
    private boolean branchSelectSkipped = false;
    Context context;
    /**
     * Branch list from the latest branch lookup; branch spinner positions index into it to read
     * the IFSC.
     */
    List<BankBranch> branches = new ArrayList<>();

    /**
     * Order matters: index 0 is what the hidden account type spinner selects by default.
     */
    String[] accountTypes = new String[]{"IMPS", "NEFT"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.money_add_beneficary_spaisa);
        // initViews looks views up in the layout, so it must run after setContentView.
        initViews();
    }

    /**
     * Shows the OTP dialog for the OTC reference returned by addBeneficiary. Resend is locked
     * until the countdown ends. A successful verify closes this activity.
     */
    private void showOtpDialog(final String otcRef, final String senderMobile) {
        View promptView = getLayoutInflater().inflate(R.layout.dialog_confirm, null);

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AddBeneficiarySPaisa.this);
        alertDialogBuilder.setTitle("Confirm OTP")
                .setCancelable(false)
                .setView(promptView);
        // These are fields, reassigned each time a dialog opens, so the timer task and listeners
        // act on the views of the most recently opened dialog.
        verifyOtpButton = (Button) promptView.findViewById(R.id.verifyOtpBtn);
        otpEditText = (EditText) promptView.findViewById(R.id.otpET);
        resendOtpButton = (Button) promptView.findViewById(R.id.resendOtpBtn);
        otpVerificationText = (TextView) promptView.findViewById(R.id.otpVerificationTV);

        final AlertDialog dialog = alertDialogBuilder.create();

        // Plain text input, so the OTP field accepts letters as well as digits.
        otpEditText.setInputType(InputType.TYPE_CLASS_TEXT);

        // The timer is local and cancelled when the countdown reaches countdownEnd or back closes
        // the dialog.
        final Timer timer = new Timer();
        // Resend starts locked and only the timer unlocks it. Worked example: countdown starts at
        // 61, the first tick runs at once and shows "0 :60", tick 61 shows "0 :0", and tick 62
        // finds countdown equal to countdownEnd (0), cancels the timer and enables resend about 61
        // seconds after the dialog opens.
        countdown = 61;
        resendOtpButton.setClickable(false);
        resendOtpButton.setBackgroundColor(ContextCompat.getColor(context, android.R.color.darker_gray));
        resendOtpButton.setEnabled(false);
        // A delay of 0 and a period of 1000 ms give one tick per second, starting immediately.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Timer tasks run on a background thread, and Android views may only be changed on
                // the UI thread, so each tick posts its view changes through runOnUiThread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        // countdown is set to 0 here; the next OTP dialog sets it back to 61.
                        if (countdown == countdownEnd) {
                            timer.cancel();
                            countdown = 0;
                            resendOtpButton.setClickable(true);
                            resendOtpButton.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
                            resendOtpButton.setEnabled(true);
                        } else {
                            countdown--;
                            otpVerificationText.setText("0 :" + String.valueOf(countdown));
                        }
                    }
                });
            }
        }, 0, 1000);

        // Resend sends the same OTC reference and the senderMobile argument. It does not restart
        // the countdown or lock the button again.
        resendOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.hideKeyboard(AddBeneficiarySPaisa.this);
                final ProgressDialog progressDialog = WaitDialog.create(AddBeneficiarySPaisa.this);
                progressDialog.show();
                RestServiceSPaisa restServiceSpaisa = new RestServiceSPaisa();
                restServiceSpaisa.resendOtp(prefs.getString(context, "userName", "")
                        , prefs.getString(context, "password", ""),
                        otcRef,
                        senderMobile,
                        new ResultCallback<StatusResponse>() {
                            @Override
                            public void onStart() {
                                // onStart dismisses the wait dialog. The isShowing checks here and
                                // in onSuccess and onError turn any later dismiss into a no-op
                                // once the dialog is gone.
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }

                            @Override
                            public void onSuccess(StatusResponse result) {
                                // the remarks are shown whatever the status is
                                result.getStatus().equals("Success");
                                Toast.makeText(context, result.getRemarks(), Toast.LENGTH_SHORT).show();
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }

                            @Override
                            public void onError(String error) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                Toast.makeText(context, error, Toast.LENGTH_LONG).show();
                            }
                        });
            }
        });

        verifyOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.hideKeyboard(AddBeneficiarySPaisa.this);
                // An empty or whitespace-only OTP only sets a field error; no request is sent.
                if (TextUtils.isEmpty(otpEditText.getText().toString().trim())) {
                    otpEditText.setError("Enter OTP");
                } else {
                    final ProgressDialog progressDialog = WaitDialog.create(AddBeneficiarySPaisa.this);
                    progressDialog.show();
                    RestServiceSPaisa restServiceSpaisa = new RestServiceSPaisa();
                    // The sender mobile comes from prefs here, not from the senderMobile argument
                    // that resend uses.
                    restServiceSpaisa.verifyOtp(prefs.getString(context, "userName", ""),
                            prefs.getString(context, "password", ""),
                            prefs.getString(context, "senderMobile", ""),
                            otcRef,
                            otpEditText.getText().toString().trim(),
                            new ResultCallback<StatusResponse>() {
                                @Override
                                public void onStart() {
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                }

                                @Override
                                public void onSuccess(StatusResponse result) {
                                    // Exact, case-sensitive match on "Success". Any other status
                                    // keeps the OTP dialog open and shows the remarks in an alert,
                                    // so the user can enter the code again.
                                    if (result.getStatus().equals("Success")) {
                                        Toast.makeText(context, result.getRemarks(), Toast.LENGTH_SHORT).show();
                                        // Closing the dialog and then finishing the activity ends
                                        // the add flow.
                                        dialog.dismiss();
                                        finish();
                                    } else {
                                        DialogUtils.showAlertDialog(AddBeneficiarySPaisa.this, "Failed", result.getRemarks());
                                    }
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                }

                                @Override
                                public void onError(String error) {
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    Toast.makeText(context, error, Toast.LENGTH_LONG).show();
                                }
                            });
                }
            }
        });

        // Because the dialog is not cancelable, this listener is the only way back closes it. It
        // dismisses the dialog and stops the timer, and returning true consumes the key so the
        // activity does not also act on it.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    timer.cancel();
                    return true;
                }
                return false;
            }
        });

        dialog.show();
    }

    /**
     * Sends the validated fields together with the stored credentials and sender mobile. Missing
     * prefs are sent as empty strings. On a Success status it opens the OTP dialog with the OTC
     * reference from the response; any other status shows an alert titled with the status and
     * carrying the remarks. A transport error shows a long toast.
     */
    private void submitBeneficiary(final String name,
                                   final String accountNumber,
                                   final String ifsc,
                                   final String accountType) {
        DialogUtils.hideKeyboard(AddBeneficiarySPaisa.this);
        final ProgressDialog progressDialog = WaitDialog.create(AddBeneficiarySPaisa.this);
        progressDialog.show();

        RestServiceSPaisa restServiceSpaisa = new RestServiceSPaisa();
        restServiceSpaisa.addBeneficiary(prefs.getString(context, "userName", ""),
                prefs.getString(context, "password", ""),
                name,
                prefs.getString(context, "senderMobile", ""),
                accountNumber,
                prefs.getString(context, "senderMobile", ""),
                ifsc,
                accountType,
                new ResultCallback<RemitResponse>() {
                    @Override
                    public void onStart() {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onSuccess(RemitResponse result) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // Exact, case-sensitive match on "Success"; bank lookups compare against
                        // uppercase "SUCCESS" instead.
                        if (result.getStatus().equals("Success")) {
                            // The OTC reference from this response is what both verify and
                            // resend need.
                            showOtpDialog(result.getData().getOtcRef(), prefs.getString(context, "senderMobile", ""));
                        } else {
                            DialogUtils.showAlertDialog(AddBeneficiarySPaisa.this, result.getStatus(), result.getRemarks());
                        }
                    }

                    @Override
                    public void onError(String error) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(context, error, Toast.LENGTH_LONG).show();

                    }
                });
    }

    /**
     * Only btnAddBeneficary is handled. Checks run in a fixed order (name, account number,
     * confirmation, match, IFSC) and stop at the first failure, which sets that field's error;
     * each field that passed has its error cleared. Values are trimmed before comparing, so "1234
     * " and "1234" match.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnAddBeneficary:
                if (TextUtils.isEmpty(nameEditText.getText().toString().trim())) {
                    nameEditText.setError("Enter Beneficary Name");
                } else {
                    nameEditText.setError(null);
                    if (TextUtils.isEmpty(accountNumberEditText.getText().toString().trim())) {
                        accountNumberEditText.setError("Enter Acount Number");
                    } else {
                        accountNumberEditText.setError(null);
                        if (TextUtils.isEmpty(confirmAccountNumberEditText.getText().toString().trim())) {
                            confirmAccountNumberEditText.setError("Enter Acount Number");
                        } else {
                            confirmAccountNumberEditText.setError(null);
                            if (accountNumberEditText.getText().toString().trim()
                                    .equals(confirmAccountNumberEditText.getText().toString().trim())) {
                                accountNumberEditText.setError(null);
                                if (TextUtils.isEmpty(ifscEditText.getText().toString().trim())) {
                                    ifscEditText.setError("Enter IFSC Code");
                                } else {
                                    ifscEditText.setError(null);
                                    // The account type is the hidden spinner's selection, which
                                    // stays "IMPS".
                                    submitBeneficiary(nameEditText.getText().toString().trim(),
                                            accountNumberEditText.getText().toString().trim(),
                                            ifscEditText.getText().toString().trim()
                                            , accountTypeSpinner.getSelectedItem().toString().trim());
                                }

                            } else {
                                // A mismatch is flagged on the confirmation field, and the first
                                // account field stays clear.
                                confirmAccountNumberEditText.setError("Acount Number not match");
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    private void initViews() {

        // Set first because the OTP timer, toasts and prefs reads all use this context.
        context = AddBeneficiarySPaisa.this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setNavigationIcon(R.mipmap.ic_navigation_arrow_back);
        toolbar.setTitle("Add Beneficiary");
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
        layout = (RelativeLayout) findViewById(R.id.layout);
        nameEditText = (EditText) findViewById(R.id.edBeneficiaryName);
        nickNameEditText = (EditText) findViewById(R.id.edBeneficiaryNickName);
        mobileEditText = (EditText) findViewById(R.id.edBenMobile);
        accountNumberEditText = (EditText) findViewById(R.id.edBankAccountNumber);
        confirmAccountNumberEditText = (EditText) findViewById(R.id.edConfirmAccountNumber);
        ifscEditText = (EditText) findViewById(R.id.edIfscCode);
        addButton = (Button) findViewById(R.id.btnAddBeneficary);
        addButton.setOnClickListener(this);

        stateSpinner = (Spinner) findViewById(R.id.spinnerState);
        citySpinner = (Spinner) findViewById(R.id.spinnerCity);
        branchSpinner = (Spinner) findViewById(R.id.spinnerBranch);


        bankSpinner = (Spinner) findViewById(R.id.spinnerBank);
        bankLayout = (LinearLayout) findViewById(R.id.bankLayout);
        ifscSwitch = (Switch) findViewById(R.id.ifscSwitch);

        // The bank lookup spinners stay hidden until the switch is turned on. This does not toggle
        // the IFSC field, whose text is what gets submitted either way.
        bankLayout.setVisibility(View.GONE);

        ifscSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    bankLayout.setVisibility(View.VISIBLE);
                } else {
                    bankLayout.setVisibility(View.GONE);
                }
            }
        });

        accountTypeSpinner = (Spinner) findViewById(R.id.spinnerAccountTYpe);
        ArrayAdapter<String> accountTypeAdapter = new ArrayAdapter<String>
                (this, android.R.layout.simple_spinner_item, accountTypes);
        accountTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        accountTypeSpinner.setAdapter(accountTypeAdapter);
        // Hidden, so the user cannot change the account type from its default.
        accountTypeSpinner.setVisibility(View.GONE);

        accountTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Nick name and mobile are hidden, and onClick never reads them.
        nickNameEditText.setVisibility(View.GONE);
        mobileEditText.setVisibility(View.GONE);

        setupSpinners();
    }

    /**
     * Wires the lookup chain. Setting an adapter makes a spinner select position 0 and fire
     * onItemSelected, so each list load triggers the next level: bank, then states, then cities,
     * then branches. Lookup errors, and any status other than the exact string "SUCCESS", are
     * ignored and leave the earlier lists in place.
     */
    private void setupSpinners() {

        banks = BankLoader.loadSpaisaBanks(AddBeneficiarySPaisa.this);
        ArrayAdapter<Bank> bankAdapter = new ArrayAdapter<Bank>
                (this, android.R.layout.simple_spinner_item, banks);
        bankAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        bankSpinner.setAdapter(bankAdapter);
        bankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // With an empty bank list no lookup is sent.
                if (banks != null && banks.size() > 0) {
                    restService.fetchBranchStates(banks.get(position).getBankId(),
                            new ResultCallback<StateListResponse>() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(StateListResponse result) {
                                    if (result.getStatus().equals("SUCCESS")) {
                                        // Each new list resets the skip flag and clears the IFSC,
                                        // so a branch code from an earlier bank, state or city is
                                        // not kept.
                                        branchSelectSkipped = false;
                                        ifscEditText.setText("");
                                        ifscEditText.setText("");
                                        ArrayAdapter<Object> stateAdapter = new ArrayAdapter<Object>
                                                (AddBeneficiarySPaisa.this, android.R.layout.simple_spinner_item,
                                                        result.getStateList());
                                        stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                        stateSpinner.setAdapter(stateAdapter);

                                    }
                                }

                                @Override
                                public void onError(String error) {

                                }
                            });

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                if (banks != null && banks.size() > 0) {
                    // Uses the bank at the bank spinner's current position and the state's
                    // displayed text, both read when the callback fires.
                    restService.fetchBankCities(banks.get(bankSpinner.getSelectedItemPosition()).getBankId(),
                            stateSpinner.getSelectedItem().toString().trim(),
                            new ResultCallback<CityListResponse>() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(CityListResponse result) {
                                    if (result.getStatus().equals("SUCCESS")) {
                                        branchSelectSkipped = false;
                                        ifscEditText.setText("");
                                        ArrayAdapter<Object> cityAdapter = new ArrayAdapter<Object>
                                                (AddBeneficiarySPaisa.this, android.R.layout.simple_spinner_item,
                                                        result.getCityList());
                                        cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                        citySpinner.setAdapter(cityAdapter);

                                    }
                                }

                                @Override
                                public void onError(String error) {

                                }
                            });

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                if (banks != null && banks.size() > 0) {
                    // Branches are looked up by bank and city only; the selected state is not
                    // sent.
                    restService.fetchBankBranchName(banks.get(bankSpinner.getSelectedItemPosition()).getBankId(),
                            citySpinner.getSelectedItem().toString().trim(),
                            new ResultCallback<BranchListResponse>() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(BranchListResponse result) {
                                    if (result.getStatus().equals("SUCCESS")) {
                                        if (branches != null && branches.size() > 0) {
                                            branches.clear();
                                        }
                                        // The branch listener reads this field by position, so it
                                        // is replaced before setting the adapter that fires the
                                        // automatic selection.
                                        branches = result.getBranchList();
                                        branchSelectSkipped = false;
                                        ifscEditText.setText("");
                                        ArrayAdapter<BankBranch> branchAdapter = new ArrayAdapter<BankBranch>
                                                (AddBeneficiarySPaisa.this, android.R.layout.simple_spinner_item,
                                                        result.getBranchList());
                                        branchAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                        branchSpinner.setAdapter(branchAdapter);

                                    }
                                }

                                @Override
                                public void onError(String error) {

                                }
                            });

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        branchSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // With a single branch there is no later choice, so the automatic selection fills
                // the IFSC at once. Example with three branches: the automatic pick of position 0
                // is passed over and sets the flag, then the user picks position 2 and that
                // branch's IFSC is written.
                if (branches.size() == 1) {
                    ifscEditText.setText(branches.get(position).getIfsc());
                } else {
                    // the automatic selection right after a new branch list is loaded does not fill the IFSC
                    if (branchSelectSkipped) {
                        ifscEditText.setText(branches.get(position).getIfsc());
                    }
                    branchSelectSkipped = true;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }
}
