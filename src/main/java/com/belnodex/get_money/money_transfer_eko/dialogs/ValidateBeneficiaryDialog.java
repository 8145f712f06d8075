/*
 * A bottom sheet that asks the user to confirm a bank-account check for a beneficiary, using the
 * same layout as the delete sheet with a different message. Confirm sends validateBeneficiary the
 * stored credentials, eco_mobile, the account number and the IFSC. On "Success" the sheet closes
 * and a "Success" alert shows the remarks. Any other status shows a "Failed" alert and keeps the
 * sheet open, and a request error shows "Error". No event is posted.
 */
package com.belnodex.get_money.money_transfer_eko.dialogs;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.belnodex.get_money.R;
import com.belnodex.get_money.money_transfer_eko.account_lookup.AccountResponse;
import com.belnodex.get_money.money_transfer_eko.recipient_list.RecipientItem;
import com.belnodex.get_money.money_transfer_eko.utils.RestServiceEkoMoneyTransfer;
import com.belnodex.get_money.preferences.PrefsHelper;
import com.belnodex.get_money.preferences.WaitDialog;
import com.belnodex.get_money.utils.DialogUtils;
import com.belnodex.get_money.utils.ResultCallback;

public class ValidateBeneficiaryDialog extends BottomSheetDialogFragment implements View.OnClickListener{
    Context context;
    PrefsHelper prefs;

    private Button cancelButton, confirmButton;
    private TextView messageText;
    RestServiceEkoMoneyTransfer transferService = new RestServiceEkoMoneyTransfer();

    /**
     * Filled from the arguments in onCreate and passed to validateBeneficiary when Confirm is
     * tapped.
     */
    static RecipientItem beneficiary;

    public static ValidateBeneficiaryDialog newInstance(RecipientItem beneficiaryData) {
        ValidateBeneficiaryDialog f = new ValidateBeneficiaryDialog();
        Bundle args = new Bundle();
        args.putSerializable("beneficiaryData", beneficiaryData);
        f.setArguments(args);
        return f;
    }
    private void bindViews(View view) {
        // The preference lookups need this context, so validation relies on onCreateView having
        // run first.
        context = getActivity();
        messageText = (TextView)view.findViewById(R.id.txtMessage);
        cancelButton = (Button)view.findViewById(R.id.btnCancel);
        confirmButton = (Button)view.findViewById(R.id.btnConfirm);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        messageText.setText(getString(R.string.moneyTransferValidateString));
    }
    /**
     * Validation goes by account number and IFSC, not by recipient id. Every callback closes the
     * wait dialog.
     */
    private void validateBeneficiary(RecipientItem beneficiary) {
        DialogUtils.hideKeyboard(getActivity());
        final ProgressDialog progressDialog = WaitDialog.create(getActivity());
        progressDialog.show();
        transferService.validateBeneficiary(prefs.getString(context, "userName", ""),
                prefs.getString(context, "password", ""),
                prefs.getString(context, "eco_mobile", ""),
                beneficiary.getAccount(),
                beneficiary.getIfsc(),
                new ResultCallback<AccountResponse>() {
                    @Override
                    public void onStart() {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(AccountResponse accountResponse) {
                        // Only an exact "Success" closes the sheet; any other status leaves it
                        // open behind the "Failed" alert.
                        if (accountResponse.getStatus().equals("Success")) {
                            getDialog().dismiss();
                            DialogUtils.showAlertDialog(getActivity(), "Success", accountResponse.getRemarks());
                        } else {
                            DialogUtils.showAlertDialog(getActivity(), "Failed", accountResponse.getRemarks());
                        }
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    }

                    @Override
                    public void onError(String error) {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        DialogUtils.showAlertDialog(getActivity(), "Error", error);
                    }
                }
        );


    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.money_beneficiary_confirm_validate, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Throws if the fragment was not built through newInstance, because getArguments then
        // returns null.
        beneficiary = (RecipientItem)bundle.getSerializable("beneficiaryData");
    }

    @Override
    public void onClick(View v) {
        // One listener serves both buttons, so the view id picks the action.
        switch (v.getId()) {
            case R.id.btnCancel:
                this.getDialog().dismiss();
                break;
            case R.id.btnConfirm:
                validateBeneficiary(beneficiary);
                break;
        }
    }
}
