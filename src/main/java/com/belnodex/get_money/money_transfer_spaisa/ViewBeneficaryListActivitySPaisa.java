/*
 * Lists the sender's beneficiaries in a swipe list under their balance and remittance limit, and
 * lets the user validate, pay or delete each one through RestServiceSPaisa. onCreate binds the
 * views and shows balance values passed in the launching intent. onResume and each successful
 * transfer, OTP resend or OTP verification call loadBeneficiaries, which refreshes both the list
 * and the balance. Each server call sends userName and password from PrefsHelper and reports back
 * through a ResultCallback with onStart, onSuccess and onError. Deleting takes two steps: the
 * delete request returns an OTC reference, and showOtpDialog collects the OTP that confirms it,
 * with a countdown holding back the resend button.
 */
package com.belnodex.get_money.money_transfer_spaisa;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.belnodex.get_money.R;
import com.belnodex.get_money.money_transfer_spaisa.balance.BalanceResponse;
import com.belnodex.get_money.money_transfer_spaisa.balance.BeneficiaryDetails;
import com.belnodex.get_money.model.status.StatusResponse;
import com.belnodex.get_money.money_transfer_spaisa.transaction.TransactionReportResponse;
import com.belnodex.get_money.money_transfer_spaisa.transfer_response.RemitResponse;
import com.belnodex.get_money.preferences.PrefsHelper;
import com.belnodex.get_money.preferences.WaitDialog;
import com.belnodex.get_money.utils.DialogUtils;
import com.belnodex.get_money.utils.ResultCallback;
import com.belnodex.get_money.utils.RestServiceSPaisa;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The transfer and OTP dialog views are kept in fields that are reassigned each time a dialog is
 * built, so they always point at the most recently opened dialog.
 */
public class ViewBeneficaryListActivitySPaisa extends AppCompatActivity implements View.OnClickListener {
    Toolbar toolbar;
    RelativeLayout topContainer;
    private SwipeMenuListView beneficiaryListView;
    private TextView emptyView;
    private ProgressBar progressBar;
    private Button transferButton, verifyOtpButton, resendOtpButton;
    private EditText accountNumberInput, holderNameInput, amountInput, otpInput;
    private Spinner transferTypeSpinner;
    /**
     * The order here is the order of the spinner entries, and the selected string is sent as the
     * transfer type exactly as written.
     */
    String[] transferTypes;
    Context context;
    PrefsHelper prefs;

    /**
     * Holds the list from the last successful load; the row click handlers and openHistory read
     * from it, and loadBeneficiaries replaces it with the server's list.
     */
    List<BeneficiaryDetails> beneficiaries = new ArrayList<>();

    /**
     * Shared client for transfer, delete, validate and list calls; the resend, verify and history
     * handlers build their own instance instead.
     */
    RestServiceSPaisa restService = new RestServiceSPaisa();
    private TextView otpVerificationText, balanceText, remittanceLimitText;
    /**
     * countdownSeconds is shared by every OTP dialog; each dialog resets it to 61 and its timer
     * counts it down to countdownEnd.
     */
    int countdownEnd=0,countdownSeconds=61;
    private RelativeLayout topLayout;
    private LinearLayout balanceLayout;


    /**
     * Fills the transfer types before onCreate runs, so they are ready when the transfer dialog
     * builds its spinner adapter.
     */
    public ViewBeneficaryListActivitySPaisa() {
        transferTypes = new String[]{"IMPS", "NEFT"};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // balanceText and remittanceLimitText must be bound before the updateBalance call at the
        // end, which writes into them. The values from the intent are shown until the first
        // successful load replaces them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.money_benefiary_main_spaisa);


        beneficiaryListView = (SwipeMenuListView) findViewById(R.id.listView);
        progressBar = (ProgressBar) findViewById(R.id.progressabr);
        emptyView = (TextView) findViewById(R.id.txtEmptyView);

        context=this;
        toolbar = (Toolbar) findViewById(R.id.tool_bar_about);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setNavigationIcon(R.mipmap.ic_navigation_arrow_back);
        toolbar.setTitle("Beneficiary List");

        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's back arrow closes the activity.
                finish();
            }
        });
        balanceLayout = (LinearLayout) findViewById(R.id.balancLayout);
        balanceLayout.setVisibility(View.VISIBLE);
        balanceText = (TextView) findViewById(R.id.txtBalance);
        remittanceLimitText = (TextView) findViewById(R.id.txtRemitanceLimit);
        topContainer = (RelativeLayout) findViewById(R.id.top);
        topLayout = (RelativeLayout) findViewById(R.id.topLayout);


        // getStringExtra returns null for a missing extra, and updateBalance then shows the text
        // "null" after the label.
        updateBalance(getIntent().getStringExtra("MoneyBalance"),getIntent().getStringExtra("RemLimit"));
    }

    /**
     * Builds a fresh transfer dialog for one beneficiary with the name and account number
     * prefilled. The beneficiary's code and IFSC are sent with the typed amount and the chosen
     * transfer type.
     */
    private void showTransferDialog(final BeneficiaryDetails beneficiary) {
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.money_transfer, null);
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                ViewBeneficaryListActivitySPaisa.this);
        alertDialogBuilder.setTitle("Money Transfer").setCancelable(false).setView(dialogView);

         accountNumberInput = (EditText) dialogView.findViewById(R.id.editAcountNumber);
         holderNameInput = (EditText) dialogView.findViewById(R.id.editAcHolderName);
         amountInput = (EditText) dialogView.findViewById(R.id.editAmount);
         transferTypeSpinner = (Spinner) dialogView.findViewById(R.id.spinnerTransferType);
         transferButton = (Button) dialogView.findViewById(R.id.btnTransfer);

        // TYPE_CLASS_NUMBER without the decimal flag lets the user type only whole numbers, so the
        // amount never contains a decimal point.
        amountInput.setInputType(InputType.TYPE_CLASS_NUMBER);


        holderNameInput.setText(beneficiary.getBeneficiaryName());
        accountNumberInput.setText(beneficiary.getAccountNumber());

        // The dialog is created before the listeners are attached so the button and key handlers
        // can capture it and dismiss it.
        final AlertDialog transferDialog = alertDialogBuilder.create();

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(ViewBeneficaryListActivitySPaisa.this, android.R.layout.simple_spinner_item, transferTypes);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        transferTypeSpinner.setAdapter(arrayAdapter);

        transferButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.hideKeyboard(ViewBeneficaryListActivitySPaisa. this);
                // A wait dialog is shown for the request; onStart, onSuccess and onError each
                // dismiss it only if it is still showing, so whichever runs first closes it.
                final ProgressDialog progressDialog = WaitDialog.create(ViewBeneficaryListActivitySPaisa. this);
                progressDialog.show();
                restService.transferMoney(prefs.getString(context,"userName",""),
                        prefs.getString(context,"password",""),
                        prefs.getString(context,"senderMobile",""),
                        beneficiary.getBeneficiaryCode(),
                        beneficiary.getIfsc(),
                        amountInput.getText().toString().trim(),
                        transferTypeSpinner.getSelectedItem().toString().trim(),
                        new ResultCallback<StatusResponse>() {
                            @Override
                            public void onStart() {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }

                            @Override
                            public void onSuccess(StatusResponse response) {
                                // The status is compared exactly with "Success". On any other
                                // status the alert shows the server's remarks and the transfer
                                // dialog stays open so the user can try again.
                                if (response.getStatus().equals("Success")) {
                                    transferDialog.dismiss();
                                    // Reloading after a successful transfer also refreshes the
                                    // balance and limit shown at the top.
                                    loadBeneficiaries();
                                    DialogUtils.showAlertDialog(ViewBeneficaryListActivitySPaisa. this, "Success", response.getRemarks());
                                } else {
                                    DialogUtils.showAlertDialog(ViewBeneficaryListActivitySPaisa. this, "Failed", response.getRemarks());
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
        });

        // Back dismisses the transfer dialog and consumes the key. This is needed because the
        // dialog is built with setCancelable(false), which would otherwise ignore Back.
        transferDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    transferDialog.dismiss();
                    return true;
                }
                return false;
            }
        });

        transferDialog.show();
    }

    /**
     * The label, a space and the value are joined. For example, balance "500" and limit "25000"
     * give "Available Balance :  500" and "Available Limit :  25000", with two spaces after the
     * colon.
     */
    private void updateBalance(String balance, String remitLimit) {

        balanceText.setText("Available Balance : "+" "+ balance);
        remittanceLimitText.setText("Available Limit : "+" "+ remitLimit);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_money, menu);
        // Re-titles every menu item with a span of the primary color covering the whole title. For
        // a title "History" the span runs from 0 to 7.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem mi = menu.getItem(i);
            SpannableString mNewTitle = new SpannableString(menu.getItem(i).getTitle().toString());
            mNewTitle.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,R.color.colorPrimary)), 0, mNewTitle.length(), 0);
            mi.setTitle(mNewTitle);

        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_add_ben:
                // Opens the add screen; onResume reloads the list when the user comes back to this
                // activity.
                startActivity(new Intent(this, AddBeneficiarySPaisa.class));
                break;
            case R.id.action_history:
                openHistory();
                break;
        }

        // Both handled items still fall through to the superclass, and its result is what gets
        // returned.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Sends a delete request and, on success, opens the OTP dialog, because the deletion only
     * takes effect once the OTP is verified. Progress is shown with the inline bar, not a wait
     * dialog.
     */
    private void deleteBeneficiary(final BeneficiaryDetails beneficiary) {
        progressBar.setVisibility(View.VISIBLE);

        restService.deleteBeneficiary(prefs.getString(context,"userName",""),
                prefs.getString(context,"password",""),
                prefs.getString(context,"senderMobile",""),
                beneficiary.getBeneficiaryCode(),
                beneficiary.getAccountType(),
                beneficiary.getIfsc(),
                new ResultCallback<RemitResponse>() {
                    @Override
                    public void onStart() {
                        // onStart hides the bar, and onSuccess hides it again only on the
                        // "Success" path.
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(RemitResponse response) {
                        if (response.getStatus().equals("Success")) {
                            progressBar.setVisibility(View.GONE);
                            // Deletion has to be confirmed with an OTP
                            showOtpDialog(response.getData().getOtcRef(), prefs.getString(context,"senderMobile",""));
                        } else {
                            // On a non-success status the server's status string becomes the alert
                            // title and its remarks the message.
                            DialogUtils.showAlertDialog(ViewBeneficaryListActivitySPaisa. this, response.getStatus(), response.getRemarks());
                        }

                    }

                    @Override
                    public void onError(String error) {
                        progressBar.setVisibility(View.GONE);
                        // On an error the list is hidden and the error text is shown in the empty
                        // view, until the next loadBeneficiaries call resets these views.
                        beneficiaryListView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setText(error);
                    }
                });
    }

    /**
     * Shows a non-cancelable OTP dialog for the given OTC reference. A one-second timer counts
     * down before resend is allowed, and verifyOtp is called with the entered code. Each call
     * makes its own Timer, which is cancelled on countdown end, on successful verification or on
     * Back.
     */
    private void showOtpDialog(final String otcRef, final String sendMobile) {
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_confirm, null);
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                this);
        alertDialogBuilder.setTitle("Confirm OTP").setCancelable(false).setView(dialogView);

        verifyOtpButton = (Button) dialogView.findViewById(R.id.verifyOtpBtn);
        otpInput = (EditText) dialogView.findViewById(R.id.otpET);
        resendOtpButton = (Button) dialogView.findViewById(R.id.resendOtpBtn);
        otpVerificationText = (TextView) dialogView.findViewById(R.id.otpVerificationTV);

        final AlertDialog dialog = alertDialogBuilder.create();
        // The OTP field accepts any text, not only digits.
        otpInput.setInputType(InputType.TYPE_CLASS_TEXT);
        final Timer t = new Timer();
        countdownSeconds = 61;
        // The resend button starts greyed out and disabled until the countdown completes.
        resendOtpButton.setClickable(false);
        resendOtpButton.setBackgroundColor(ContextCompat.getColor(context, android.R.color.darker_gray));
        resendOtpButton.setEnabled(false);
        // Count down once a second; the resend button is enabled when the countdown ends
        t.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's background thread, so the view updates are posted
                // to the UI thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        // The first tick runs at once and turns 61 into 60. After 61 ticks the
                        // count is 0, and the 62nd tick, about 61 seconds after opening, finds it
                        // equal to countdownEnd, stops the timer and enables resend.
                        if (countdownSeconds == countdownEnd) {
                            t.cancel();
                            // The next OTP dialog sets the count back to 61 when it opens.
                            countdownSeconds = 0;
                            resendOtpButton.setClickable(true);
                            // setBackground exists only from API 16 (Jelly Bean); older devices
                            // use setBackgroundDrawable with the same drawable.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                resendOtpButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.button_shape));
                            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                resendOtpButton.setBackground(ContextCompat.getDrawable(context, R.drawable.button_shape));
                            }
                            resendOtpButton.setEnabled(true);

                        } else {
                            countdownSeconds--;
                            // The remaining seconds are shown after "0 :", so 45 seconds left
                            // reads "0 :45".
                            otpVerificationText.setText("0 :" + String.valueOf(countdownSeconds));
                        }
                    }
                });
            }
        }, 0, 1000L);

        // Asks the server to resend the OTP for the same OTC reference and mobile that the delete
        // request produced. The countdown is not restarted here, so the button stays enabled after
        // use.
        resendOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.hideKeyboard(ViewBeneficaryListActivitySPaisa. this);
                final ProgressDialog progressDialog = WaitDialog.create(ViewBeneficaryListActivitySPaisa. this);
                progressDialog.show();

                RestServiceSPaisa restService = new RestServiceSPaisa();
                restService.resendOtp(prefs.getString(context,"userName",""),
                        prefs.getString(context,"password",""),
                        otcRef,
                        sendMobile,
                        new ResultCallback<StatusResponse>() {
                            @Override
                            public void onStart() {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }

                            @Override
                            public void onSuccess(StatusResponse response) {
                                if (response.getStatus().equals("Success")) {
                                    Toast.makeText(ViewBeneficaryListActivitySPaisa. this, response.getRemarks(), Toast.LENGTH_SHORT).show();
                                    // A successful resend also reloads the beneficiary list behind
                                    // the dialog.
                                    loadBeneficiaries();
                                } else {
                                    Toast.makeText(ViewBeneficaryListActivitySPaisa. this, response.getRemarks(), Toast.LENGTH_SHORT).show();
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
        });


        // Checks the field first; only a non-empty, trimmed OTP is sent for verification.
        verifyOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.hideKeyboard(ViewBeneficaryListActivitySPaisa. this);
                if (TextUtils.isEmpty(otpInput.getText().toString().trim())) {
                    // An empty field shows an inline error and makes no request.
                    otpInput.setError("Enter OTP");

                } else {
                    final ProgressDialog progressDialog = WaitDialog.create(ViewBeneficaryListActivitySPaisa. this);
                    progressDialog.show();

                    RestServiceSPaisa restService = new RestServiceSPaisa();
                    restService.verifyOtp(prefs.getString(context,"userName",""),
                            prefs.getString(context,"password",""),
                            prefs.getString(context,"senderMobile",""),
                            otcRef,
                            otpInput.getText().toString().trim(),
                            new ResultCallback<StatusResponse>() {

                                @Override
                                public void onStart() {
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                }

                                @Override
                                public void onSuccess(StatusResponse response) {
                                    if (response.getStatus().equals("Success")) {
                                        Toast.makeText(ViewBeneficaryListActivitySPaisa. this, response.getRemarks(), Toast.LENGTH_SHORT).show();
                                        // A verified OTP closes the dialog, stops the countdown
                                        // timer and reloads the list, which now reflects the
                                        // deletion.
                                        dialog.dismiss();
                                        t.cancel();
                                        loadBeneficiaries();
                                    } else {
                                        // A failed verification keeps the dialog and timer
                                        // running, so the user can correct the code or wait to
                                        // resend.
                                        DialogUtils.showAlertDialog(ViewBeneficaryListActivitySPaisa. this, "Failed", response.getRemarks());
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

        // Back closes the OTP dialog and cancels its timer, so the tick task stops touching views
        // of a closed dialog.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog1, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    t.cancel();
                    return true;
                }
                return false;
            }
        });
        dialog.show();
    }

    /**
     * Asks the server to validate the beneficiary's account with its code, account type and IFSC,
     * and shows the server's status and remarks as an alert title and message.
     */
    private void validateBeneficiary(BeneficiaryDetails beneficiary) {
        final ProgressDialog progressDialog = WaitDialog.create(ViewBeneficaryListActivitySPaisa. this);
        progressDialog.show();
        restService.validateBeneficiary(prefs.getString(context,"userName",""),
                prefs.getString(context,"password",""),
                prefs.getString(context,"senderMobile",""),
                beneficiary.getBeneficiaryCode(),
                beneficiary.getAccountType(),
                beneficiary.getIfsc(),
                new ResultCallback<RemitResponse>() {
                    @Override
                    public void onStart() {
                        // Each callback dismisses the wait dialog only while it is showing, so the
                        // one that runs first closes it.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onSuccess(final RemitResponse response) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        DialogUtils.showAlertDialog(ViewBeneficaryListActivitySPaisa. this, response.getStatus(), response.getRemarks());


                    }

                    @Override
                    public void onError(String error) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(context, error, Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    protected void onResume() {
        // Reloading on every resume keeps the list current after returning from the add screen or
        // the history screen.
        loadBeneficiaries();
        super.onResume();
    }

    /**
     * Resets the views to a loading state, then fetches the list and balance. The list is made
     * visible only when the server returns at least one beneficiary; in every other outcome the
     * empty view shows "No Beneficiary found ..!".
     */
    private void loadBeneficiaries() {
        emptyView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        beneficiaryListView.setVisibility(View.GONE);
        restService.getBeneficiaries(prefs.getString(context,"userName",""),
                prefs.getString(context,"password",""),
                prefs.getString(context,"senderMobile",""),
                new ResultCallback<BalanceResponse>() {
                    @Override
                    public void onStart() {
                        // onStart already shows the empty message; a non-empty result on onSuccess
                        // later replaces it with the list.
                        progressBar.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setText("No Beneficiary found ..!");
                    }

                    @Override
                    public void onSuccess(BalanceResponse response) {
                        progressBar.setVisibility(View.GONE);
                        // With zero beneficiaries the list stays hidden, the old entries stay in
                        // beneficiaries, and the balance is not updated.
                        if (response.getData().getBeneficiaries().size() > 0) {
                            // Clears the old list object, which the current adapter still holds,
                            // before the field is pointed at the server's list.
                            beneficiaries.clear();
                            updateBalance(response.getData().getBalance(),response.getData().getRemitLimitAvailable());
                            beneficiaries = response.getData().getBeneficiaries();
                            // A new adapter is built on every load; it holds the same list object
                            // as beneficiaries, so row positions match both.
                            BeneficiaryAdapter beneficiaryAdapter = new BeneficiaryAdapter(ViewBeneficaryListActivitySPaisa.this, beneficiaries);
                            beneficiaryListView.setAdapter(beneficiaryAdapter);
                            beneficiaryListView.setVisibility(View.VISIBLE);
                        } else {
                            // The empty message is set again here because the success path does
                            // not rely on what onStart left showing.
                            emptyView.setVisibility(View.VISIBLE);
                            emptyView.setText("No Beneficiary found ..!");
                        }
                    }

                    @Override
                    public void onError(String error) {
                        progressBar.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setText("No Beneficiary found ..!");
                    }
                });
    }

    /**
     * Binds each beneficiary to a row showing its name, account number and code, with validate,
     * transfer and delete actions.
     */
    class BeneficiaryAdapter extends BaseAdapter {

        Context context;
        List<BeneficiaryDetails> items;

        public BeneficiaryAdapter(Context context, List<BeneficiaryDetails> items) {
            this.context = context;
            this.items = items;
        }

        /**
         * Caches the row's child views so a recycled row does not repeat findViewById.
         */
        class ViewHolder {

            private TextView nameView, bankNameView;
            private TextView accountNumberView;
            private TextView validateView, transferView, deleteView;

            public ViewHolder(View vi) {
                nameView = (TextView) vi.findViewById(R.id.txtName);
                accountNumberView = (TextView) vi.findViewById(R.id.txtAcountNumber);
                bankNameView = (TextView) vi.findViewById(R.id.txtBankName);
                transferView = (TextView) vi.findViewById(R.id.txtTransfer);
                deleteView = (TextView) vi.findViewById(R.id.txtDelete);
                validateView = (TextView) vi.findViewById(R.id.txtValidate);

                // Storing the holder as the row's tag is what lets getView read it back with
                // getTag for both new and recycled rows.
                vi.setTag(this);
            }

        }

        public BeneficiaryDetails getBeneficiary(int position) {
            return items.get(position);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return getBeneficiary(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id, so ids are not stable across reloads.
            return position;
        }

        /**
         * Reuses the recycled row when one is given, otherwise inflates a new row whose holder
         * registers itself. Text and click listeners are set on every call, so a recycled row
         * always acts on its current position.
         */
        @Override
        public View getView(final int position, View vi, ViewGroup arg2) {
            if (vi == null) {
                LayoutInflater infalInflater = (LayoutInflater) ViewBeneficaryListActivitySPaisa. this
                        .getApplicationContext().getSystemService(
                                Context.LAYOUT_INFLATER_SERVICE);

                vi = infalInflater.inflate(R.layout.beneficiary_row, null);
                // The holder attaches itself to the row as its tag
                ViewHolder viewHolder = new ViewHolder(vi);
            }

            ViewHolder viewHolder = (ViewHolder) vi.getTag();
            // Joining with "" turns a null value into the text "null".
            viewHolder.accountNumberView.setText("" + items.get(position).getAccountNumber());
            viewHolder.nameView.setText("" + items.get(position).getBeneficiaryName());
            // The view named for the bank shows the beneficiary code.
            viewHolder.bankNameView.setText("" + items.get(position).getBeneficiaryCode());


            viewHolder.validateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    // Reads from the activity's beneficiaries rather than items, but after
                    // loadBeneficiaries both refer to the same list, so the position selects the
                    // same entry.
                    validateBeneficiary(beneficiaries.get(position));
                }
            });
            viewHolder.transferView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    showTransferDialog(beneficiaries.get(position));
                }
            });
            viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    deleteBeneficiary(beneficiaries.get(position));
                }
            });

            return vi;
        }


    }

    /**
     * Fetches the transaction history and opens MoneyHistory only when the status is "Success",
     * there is at least one transaction and the last load produced at least one beneficiary.
     * Otherwise it shows an alert saying which check failed.
     */
    private void openHistory() {
        final ProgressDialog progressDialog = WaitDialog.create(ViewBeneficaryListActivitySPaisa. this);
        progressDialog.show();
        RestServiceSPaisa restService = new RestServiceSPaisa();
        restService.fetchMoneyHistory(prefs.getString(context,"userName",""),
                prefs.getString(context,"password",""),
                prefs.getString(context,"senderMobile",""),
                new ResultCallback<TransactionReportResponse>() {
                    @Override
                    public void onStart() {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onSuccess(TransactionReportResponse response) {
                        if (response.getStatus().equals("Success")) {
                            if (response.getData().getTransDetails().size() > 0) {
                                // beneficiaries holds whatever the last successful load returned,
                                // so history is refused until a load has produced a non-empty
                                // list.
                                if (beneficiaries.size() > 0) {
                                    Intent intent = new Intent(context, MoneyHistory.class);
                                    Bundle args = new Bundle();
                                    // The transactions go in under "value" and the beneficiary
                                    // list under "Beneficiary"; both are cast to Serializable so
                                    // they can be put in the Bundle.
                                    args.putSerializable("value", (Serializable) response.getData().getTransDetails());
                                    args.putSerializable("Beneficiary", (Serializable) beneficiaries);
                                    intent.putExtras(args);
                                    startActivity(intent);
                                } else {
                                    DialogUtils.showAlertDialog(ViewBeneficaryListActivitySPaisa. this, "Failed", "No Beneficiary Found");
                                }
                            } else {
                                DialogUtils.showAlertDialog(ViewBeneficaryListActivitySPaisa. this, "Failed", "No History Found");
                            }

                        } else {
                            DialogUtils.showAlertDialog(ViewBeneficaryListActivitySPaisa. this, "Failed", response.getRemarks());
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
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

}
