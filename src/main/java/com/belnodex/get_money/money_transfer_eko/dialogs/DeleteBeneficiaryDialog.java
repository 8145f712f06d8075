/*
 * A bottom sheet that asks the user to confirm removing a beneficiary. newInstance stores the
 * RecipientItem in the arguments, onCreate reads it back into beneficiary, and onCreateView
 * inflates the shared confirm layout and wires Cancel and Confirm. Confirm sends
 * deactivateBeneficiary the stored credentials, the stored eco_mobile and the recipient id. On
 * "Success" the sheet closes and a TransferResultEvent is posted to the default EventBus; any
 * other status shows an alert titled with that status.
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
import com.belnodex.get_money.money_transfer_eko.TransferResultEvent;
import com.belnodex.get_money.money_transfer_eko.recipient_list.RecipientItem;
import com.belnodex.get_money.money_transfer_eko.status_remarks.StatusRemarksResponse;
import com.belnodex.get_money.money_transfer_eko.utils.RestServiceEkoMoneyTransfer;
import com.belnodex.get_money.preferences.PrefsHelper;
import com.belnodex.get_money.preferences.WaitDialog;
import com.belnodex.get_money.utils.DialogUtils;
import com.belnodex.get_money.utils.ResultCallback;

import org.greenrobot.eventbus.EventBus;

public class DeleteBeneficiaryDialog  extends BottomSheetDialogFragment implements View.OnClickListener{
    Context context;
    PrefsHelper prefs;

    private Button cancelButton, confirmButton;
    private TextView messageText;
    RestServiceEkoMoneyTransfer transferService = new RestServiceEkoMoneyTransfer();

    /**
     * Set from the arguments in onCreate and read when Confirm is tapped.
     */
    static RecipientItem beneficiary;

    public static DeleteBeneficiaryDialog newInstance(RecipientItem beneficiaryData) {
        DeleteBeneficiaryDialog f = new DeleteBeneficiaryDialog();
        Bundle args = new Bundle();
        // Stored as Serializable in the arguments, which the fragment framework keeps when it
        // recreates the fragment.
        args.putSerializable("beneficiaryData", beneficiaryData);
        f.setArguments(args);
        return f;
    }
    private void bindViews(View view) {
        // context is assigned only here, so the preference lookups in deleteBeneficiary depend on
        // onCreateView having run; the Confirm click can only come after that.
        context = getActivity();
        messageText = (TextView)view.findViewById(R.id.txtMessage);
        cancelButton = (Button)view.findViewById(R.id.btnCancel);
        confirmButton = (Button)view.findViewById(R.id.btnConfirm);

        // The layout is shared with ValidateBeneficiaryDialog; only this message tells the two
        // sheets apart.
        messageText.setText(getString(R.string.moneyTransferDeleteString));

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }
    /**
     * Hides the keyboard, shows a wait dialog and asks the server to deactivate the recipient.
     * Every callback closes the wait dialog.
     */
    private void deleteBeneficiary(RecipientItem beneficiary) {
        DialogUtils.hideKeyboard(getActivity());
        final ProgressDialog progressDialog = WaitDialog.create(getActivity());
        progressDialog.show();
        transferService.deactivateBeneficiary(prefs.getString(context, "userName", ""),
                prefs.getString(context, "password", ""),
                prefs.getString(context, "eco_mobile", ""),
                beneficiary.getRecipientId(),
                new ResultCallback<StatusRemarksResponse>() {
                    @Override
                    public void onStart() {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(StatusRemarksResponse statusRemarksResponse) {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                        // The sheet closes before the event is posted; a failure keeps it open and
                        // uses the server's status as the alert title.
                        if (statusRemarksResponse.getStatus().equals("Success")) {
                            getDialog().dismiss();
                            EventBus.getDefault().post(new TransferResultEvent(statusRemarksResponse));
                        } else {
                            DialogUtils.showAlertDialog(getActivity(), statusRemarksResponse.getStatus(), statusRemarksResponse.getRemarks());
                        }
                    }

                    @Override
                    public void onError(String error) {
                        if (progressDialog != null && progressDialog.isShowing())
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
        // Expects to be built through newInstance; without arguments getArguments returns null and
        // this line throws.
        beneficiary = (RecipientItem)bundle.getSerializable("beneficiaryData");
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id, because both buttons share this one listener.
        switch (v.getId()) {
            case R.id.btnCancel:
                this.getDialog().dismiss();
                break;
            case R.id.btnConfirm:
                deleteBeneficiary(beneficiary);
                break;
        }
    }
}
