/*
 * Bottom sheet that asks the user to confirm removing one beneficiary account and, on confirm,
 * sends the removal request. newInstance puts the account into the fragment arguments and onCreate
 * copies it into the static beneficiary field. onCreateView then binds the views through
 * ButterKnife and sets the message text. The confirm button passes that field to
 * deleteBeneficiary, which reads the login and sender values from stored preferences and calls the
 * REST service with a callback. A reply whose status is "Success" closes the sheet and posts the
 * beneficiary id on the default EventBus; any other reply, a null reply or an error is shown while
 * the sheet stays open.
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnodex.get_money.R;
import com.belnodex.get_money.money_transfer_dmt2.holder.StringHolder;
import com.belnodex.get_money.money_transfer_dmt2.model.BeneficiaryAccount;
import com.belnodex.get_money.money_transfer_dmt2.model.beneficiary.BeneficiaryResponse;
import com.belnodex.get_money.preferences.PrefsHelper;
import com.belnodex.get_money.preferences.WaitDialog;
import com.belnodex.get_money.utils.DialogUtils;
import com.belnodex.get_money.utils.RestServiceDMT2MoneyTransfer;
import com.belnodex.get_money.utils.ResultCallback;

public class DMT2_BottomSheetDeleteConfirmDialog extends BottomSheetDialogFragment {

    @BindView(R.id.btnCancel)
    Button mBtnCancel;

    @BindView(R.id.btnConfirm)
    Button mBtnConfirm;

    @BindView(R.id.txtMessage)
    TextView mTxtMessage;

    /**
     * Static, so every instance shares one value; onCreate() sets it from the fragment arguments.
     */
    static BeneficiaryAccount beneficiary;

    RestServiceDMT2MoneyTransfer restService = new RestServiceDMT2MoneyTransfer();
    Context context;
    PrefsHelper prefsHelper;

    private void setupViews() {
        // The activity is cached here because deleteBeneficiary uses it for preference reads and
        // onError uses it for its toast; it stays null until onCreateView has run.
        context = getActivity();
        mTxtMessage.setText(getString(R.string.moneyTransferDeleteString));

    }

    @OnClick({R.id.btnCancel})
    public void dismisBottomSheet(View view) {
        getDialog().dismiss();
    }

    @OnClick({R.id.btnConfirm})
    public void deleteBen(View view) {
        // The account comes from the static field set in onCreate, not from a view.
        deleteBeneficiary(beneficiary);
    }

    /**
     * Stores the account under "beneficiaryData"; onCreate() reads that same key, so the two keys must
     * match.
     */
    public static DMT2_BottomSheetDeleteConfirmDialog newInstance(BeneficiaryAccount beneficiaryAccount) {
        DMT2_BottomSheetDeleteConfirmDialog fragment = new DMT2_BottomSheetDeleteConfirmDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("beneficiaryData", beneficiaryAccount);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * The parameter shadows the static field, and the callback below captures this parameter, so
     * the id posted on success is the id that was sent.
     */
    private void deleteBeneficiary(final BeneficiaryAccount beneficiary) {
        DialogUtils.hideKeyboard(getActivity());

        // WaitDialog is held as a ProgressDialog and stays on screen until one of the callbacks
        // dismisses it.
        final ProgressDialog progressDialog = new WaitDialog(getActivity());
        progressDialog.show();

        // Each preference is read with "" as its default. The beneficiary id is the only value
        // taken from the account itself.
        restService.removeBeneficiary(prefsHelper.getString(context, "userName", ""),
                prefsHelper.getString(context, "password", ""),
                prefsHelper.getString(context, "DMT2senderMobile", ""),
                beneficiary.getBeneficiaryId(),
                prefsHelper.getString(context, "senderId", ""),
                new ResultCallback<BeneficiaryResponse>() {
                    @Override
                    public void onStart() {
                        // Every callback checks isShowing before dismissing, so whichever of
                        // onStart, onSuccess or onError runs first closes the dialog and the later
                        // ones skip it.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onSuccess(BeneficiaryResponse beneficiaryResponse) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (null != beneficiaryResponse) {
                            // The comparison is exact and case-sensitive, so a status of "success"
                            // or "SUCCESS" takes the else branch and shows an alert.
                            if (beneficiaryResponse.getStatus().equals("Success")) {
                                getDialog().dismiss();
                                // The event is posted after the sheet is dismissed and carries
                                // only the id string, so it reaches whatever is registered on the
                                // default bus at that moment.
                                org.greenrobot.eventbus.EventBus.getDefault().post(new StringHolder(beneficiary.getBeneficiaryId()));
                            } else {
                                // The server's status string becomes the alert title and its
                                // remarks the body; the sheet stays open.
                                DialogUtils.showAlertDialog(getActivity(), beneficiaryResponse.getStatus(), beneficiaryResponse.getRemarks());
                            }
                        } else {
                            // A null reply gets only a generic toast, and the sheet stays open.
                            Toast.makeText(getActivity(), "an error occured", Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    public void onError(String error) {
                        // An error closes the progress dialog and shows its message; the sheet
                        // stays open.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(context, error, Toast.LENGTH_LONG).show();
                    }
                });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.money_beneficiary_confirm_validate, container, false);
        // Binding has to come before setupViews, which writes to mTxtMessage; ButterKnife.bind
        // creates this class's _ViewBinding, which fills the fields and wires both click handlers.
        ButterKnife.bind(this, rootView);
        setupViews();
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before onCreateView, so the confirm handler always finds the field set; it
        // requires arguments created by newInstance under the same key.
        beneficiary = (BeneficiaryAccount) getArguments().getSerializable("beneficiaryData");
    }
}
