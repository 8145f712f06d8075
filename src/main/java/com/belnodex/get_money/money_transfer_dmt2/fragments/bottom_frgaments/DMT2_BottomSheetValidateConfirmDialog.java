/*
 * Sends a bank validation request for one beneficiary account from a confirm sheet. newInstance
 * packs the account into the fragment's arguments, onCreate unpacks it into a static field, and
 * onCreateView binds the views and keeps the activity as context. The confirm handler reads that
 * field, the saved credentials and the sender details, then calls validateBeneficiary. Its
 * callback closes the wait dialog and then either closes the sheet after a success or shows a
 * failure alert with the server's remarks or error text. A click only works after onCreate and
 * onCreateView have run, because validate reads both the field and context.
 */
package com.belnodex.get_money.money_transfer_dmt2.fragments.bottom_frgaments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnodex.get_money.R;
import com.belnodex.get_money.money_transfer_dmt2.holder.IntHolder;
import com.belnodex.get_money.money_transfer_dmt2.model.BeneficiaryAccount;
import com.belnodex.get_money.money_transfer_spaisa.transfer_response.RemitResponse;
import com.belnodex.get_money.preferences.PrefsHelper;
import com.belnodex.get_money.preferences.WaitDialog;
import com.belnodex.get_money.utils.DialogUtils;
import com.belnodex.get_money.utils.RestServiceDMT2MoneyTransfer;
import com.belnodex.get_money.utils.ResultCallback;

/**
 * Bottom sheet that asks the bank to validate one beneficiary's account. On success it closes,
 * shows the remarks and posts an IntHolder so the list reloads with the validated icon.
 */
public class DMT2_BottomSheetValidateConfirmDialog extends BottomSheetDialogFragment {

    @BindView(R.id.btnCancel)
    Button mBtnCancel;

    @BindView(R.id.btnConfirm)
    Button mBtnConfirm;

    @BindView(R.id.txtMessage)
    TextView mTxtMessage;

    /**
     * Static, so every instance of this sheet shares it; it holds the account most recently
     * unpacked in onCreate.
     */
    static BeneficiaryAccount beneficiary;

    RestServiceDMT2MoneyTransfer restService = new RestServiceDMT2MoneyTransfer();
    /**
     * Set to the hosting activity in onCreateView; the PrefsHelper reads in validate use it, so it
     * is null until the view exists.
     */
    Context context;

    @OnClick({R.id.btnCancel})
    public void dismisBottomSheet(View view) {
        // Closes the sheet without sending anything.
        getDialog().dismiss();
    }

    @OnClick({R.id.btnConfirm})
    public void validate(View view) {
        // Hides the keyboard before the wait dialog appears over the sheet.
        DialogUtils.hideKeyboard(getActivity());
        final ProgressDialog progressDialog = new WaitDialog(getActivity());
        progressDialog.show();

        // User name, password, sender mobile and sender first name come from PrefsHelper with
        // empty-string defaults, so a missing preference is sent as empty rather than stopping the
        // call; the bank, id, holder, account number and IFSC come from the beneficiary.
        restService.validateBeneficiary(PrefsHelper.getString(context, "userName", ""),
                PrefsHelper.getString(context, "password", ""),
                beneficiary.getBankName(),
                beneficiary.getBeneficiaryId(),
                PrefsHelper.getString(context, "DMT2senderMobile", ""),
                beneficiary.getHolderName(),
                beneficiary.getAccountNumber(),
                beneficiary.getIfsc(),
                PrefsHelper.getString(context, "senderFirstName", ""),
                new ResultCallback<RemitResponse>() {
                    @Override
                    public void onStart() {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onSuccess(RemitResponse remitResponse) {
                        // The isShowing check makes closing harmless when another callback has
                        // already closed the dialog.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // Only the exact, case-sensitive status "Success" counts; any other value,
                        // such as "success", takes the Failed branch.
                        if (remitResponse.getStatus().equals("Success")) {
                            // The sheet closes first, so the alert shows over the activity and not
                            // over the sheet.
                            getDialog().dismiss();
                            DialogUtils.showAlertDialog(getActivity(), "Success", remitResponse.getRemarks());
                            org.greenrobot.eventbus.EventBus.getDefault().post(new IntHolder(1));
                        } else {
                            DialogUtils.showAlertDialog(getActivity(), "Failed", remitResponse.getRemarks());
                        }
                    }

                    @Override
                    public void onError(String error) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // The callback's error string becomes the alert message as given.
                        DialogUtils.showAlertDialog(getActivity(), "Failed", error);
                    }
                });
    }

    /**
     * The account travels as a Serializable argument, so it is kept when the fragment is
     * recreated; the key must match the one onCreate reads.
     */
    public static DMT2_BottomSheetValidateConfirmDialog newInstance(BeneficiaryAccount beneficiaryAccount) {
        DMT2_BottomSheetValidateConfirmDialog fragment = new DMT2_BottomSheetValidateConfirmDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("beneficiaryData", beneficiaryAccount);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.money_beneficiary_confirm_validate, container, false);
        ButterKnife.bind(this, rootView);
        context = getActivity();
        // The message comes from a fixed string resource and does not mention the chosen account.
        mTxtMessage.setText(getString(R.string.moneyTransferValidateString));
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the account under the key newInstance wrote.
        beneficiary = (BeneficiaryAccount) getArguments().getSerializable("beneficiaryData");
    }
}
