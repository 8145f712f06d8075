/*
 * Bottom sheet for sending money to one beneficiary account. newInstance stores the account in the
 * fragment arguments, and onCreate copies it into the static beneficiary field. onCreateView binds
 * the views through ButterKnife, then setupViews prefills the account fields and loads the
 * transfer-type spinner. The transfer button checks the amount, then sends the stored login and
 * sender values, the account details, the chosen type and the amount to the REST service. The
 * callback closes the wait dialog and reports the result in an alert or a toast, closing the sheet
 * only on success.
 */
package com.belnodex.get_money.money_transfer_dmt2.fragments.bottom_frgaments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belnodex.get_money.R;
import com.belnodex.get_money.money_transfer_dmt2.model.BeneficiaryAccount;
import com.belnodex.get_money.money_transfer_dmt2.model.status.StatusResponse;
import com.belnodex.get_money.preferences.PrefsHelper;
import com.belnodex.get_money.preferences.WaitDialog;
import com.belnodex.get_money.utils.DialogUtils;
import com.belnodex.get_money.utils.RestServiceDMT2MoneyTransfer;
import com.belnodex.get_money.utils.ResultCallback;

public class DMT2_BottomSheetMoneyTransferDialog extends BottomSheetDialogFragment {

    @BindView(R.id.editAcountNumber)
    EditText mEditAcountNumber;

    @BindView(R.id.editIFSCCode)
    EditText mEditIFSCCode;

    @BindView(R.id.editBankName)
    EditText mEditBankName;

    @BindView(R.id.editAmount)
    EditText mEditAmount;

    @BindView(R.id.spinnerTransferType)
    Spinner mSpinnerTransferType;

    @BindView(R.id.btnTransfer)
    Button mBtnTransfer;
    @BindView(R.id.editAcHolderName)
    EditText mEditAcHolderName;

    /**
     * Static, so every instance shares one value; onCreate() sets it from the fragment arguments.
     */
    static BeneficiaryAccount beneficiary;

    RestServiceDMT2MoneyTransfer restService = new RestServiceDMT2MoneyTransfer();

    Context context;
    PrefsHelper prefsHelper;
    /**
     * These are the spinner choices in display order. The selected string is sent as the transfer
     * type, and a spinner starts on position 0, so "IMPS" is chosen until the user changes it.
     */
    String[] transferTypes = {"IMPS", "NEFT"};

    private void setupViews() {
        context = getActivity();

        // This asks for a numeric keyboard for the amount; the click handler still checks and
        // parses the text itself.
        mEditAmount.setInputType(InputType.TYPE_CLASS_NUMBER);

        // Only these three fields are filled, and mEditBankName keeps whatever the layout gives
        // it. The request sends the beneficiary's own values, not the text in these fields.
        mEditAcHolderName.setText(beneficiary.getHolderName());
        mEditAcountNumber.setText(beneficiary.getAccountNumber());
        mEditIFSCCode.setText(beneficiary.getIfsc());

        ArrayAdapter<String> dataAdapter = new
                ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, transferTypes);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerTransferType.setAdapter(dataAdapter);

        mBtnTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order: blank or spaces-only text shows "Enter Amount" and
                // stops before any parsing.
                if (TextUtils.isEmpty(mEditAmount.getText().toString().trim())) {
                    Toast.makeText(context, "Enter Amount", Toast.LENGTH_LONG).show();
                } else if (Integer.parseInt(mEditAmount.getText().toString().trim()) < 10) {
                    Toast.makeText(context, "Invalid Amount , Please Enter Amount greater than  10", Toast.LENGTH_LONG).show();
                } else {

                    mEditAmount.setError(null);
                    DialogUtils.hideKeyboard(getActivity());

                    final ProgressDialog progressDialog = new WaitDialog(getActivity());
                    // The wait dialog cannot be cancelled by the user, so only a callback
                    // dismisses it.
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                    // The spinner text and the amount go as trimmed strings, for example "NEFT"
                    // and "250". Preference values are read with "" as their default.
                    restService.transferMoney(prefsHelper.getString(context, "userName", ""),
                            prefsHelper.getString(context, "password", ""),
                            prefsHelper.getString(context, "DMT2senderMobile", ""),
                            prefsHelper.getString(context, "senderFirstName", ""),
                            beneficiary.getBankName(),
                            beneficiary.getBeneficiaryId(),
                            beneficiary.getHolderName(),
                            beneficiary.getAccountNumber(),
                            beneficiary.getIfsc(),
                            mSpinnerTransferType.getSelectedItem().toString().trim(),
                            mEditAmount.getText().toString().trim(),
                            new ResultCallback<StatusResponse>() {
                                @Override
                                public void onStart() {
                                    // Every callback checks isShowing, so whichever callback runs
                                    // first closes the dialog and the later ones skip it.
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                }

                                @Override
                                public void onSuccess(StatusResponse statusResponse) {
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    if (null != statusResponse) {
                                        // The match is exact and case-sensitive; any other status,
                                        // such as "success", takes the failure branch.
                                        if (statusResponse.getStatus().equals("Success")) {
                                            // Both branches show the server's remarks, but only
                                            // success closes the sheet; a failed status leaves it
                                            // open for another try.
                                            getDialog().dismiss();
                                            DialogUtils.showAlertDialog(getActivity(), "Success", statusResponse.getRemarks());
                                        } else {
                                            DialogUtils.showAlertDialog(getActivity(), "Failed", statusResponse.getRemarks());

                                        }
                                    } else {
                                        // A null reply gets only a generic toast, and the sheet
                                        // stays open.
                                        Toast.makeText(getActivity(), "an error occured", Toast.LENGTH_LONG).show();
                                    }

                                }

                                @Override
                                public void onError(String error) {
                                    // An error closes the progress dialog and shows its message;
                                    // the sheet stays open.
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    Toast.makeText(context, error, Toast.LENGTH_LONG).show();
                                }
                            });

                }
            }
        });
    }

    /**
     * Stores the account under "beneficiaryData"; onCreate() reads that same key, so the two keys must
     * match.
     */
    public static DMT2_BottomSheetMoneyTransferDialog newInstance(BeneficiaryAccount beneficiaryAccount) {
        DMT2_BottomSheetMoneyTransferDialog fragment = new DMT2_BottomSheetMoneyTransferDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("beneficiaryData", beneficiaryAccount);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Binding must come before setupViews(), which fills the bound fields from the static
        // beneficiary. That field must already be set by onCreate().
        View rootView = inflater.inflate(R.layout.money_transfer, container, false);
        ButterKnife.bind(this, rootView);
        setupViews();
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupViews reads this field, so it has to be set here, before onCreateView. The instance
        // must come from newInstance, which stores the account under the same key.
        beneficiary = (BeneficiaryAccount) getArguments().getSerializable("beneficiaryData");
    }
}
