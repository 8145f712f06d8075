/*
 * A full-width, title-less dialog for sending money to a saved beneficiary. onCreate reads the
 * RecipientItem from the arguments, onCreateDialog removes the title, onCreateView inflates the
 * form and bindViews prefills name, account, IFSC and bank, and onStart widens the window. The
 * user enters an amount and picks IMPS or NEFT. Transfer maps the choice to a code and calls
 * transferMoney with the stored credentials, eco_mobile, the recipient id, the amount and that
 * code. The result is always shown in an alert, and the dialog closes unless the response status
 * is "0".
 */
package com.belnodex.get_money.money_transfer_eko.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.belnodex.get_money.R;
import com.belnodex.get_money.money_transfer_eko.recipient_list.RecipientItem;
import com.belnodex.get_money.money_transfer_eko.response_status.ResponseStatusInfo;
import com.belnodex.get_money.money_transfer_eko.utils.RestServiceEkoMoneyTransfer;
import com.belnodex.get_money.preferences.PrefsHelper;
import com.belnodex.get_money.preferences.WaitDialog;
import com.belnodex.get_money.utils.DialogUtils;
import com.belnodex.get_money.utils.ResultCallback;

public class TransferDialog extends DialogFragment{
    Context context;
    PrefsHelper prefs;

    private EditText accountNumberEdit, holderNameEdit, ifscEdit, amountEdit,bankNameEdit;
    private Spinner transferTypeSpinner;
    private Button transferButton;

    /**
     * The array order sets the spinner order, so IMPS is selected at first.
     */
    String [] transferTypes = {"IMPS","NEFT"};

    RestServiceEkoMoneyTransfer transferService = new RestServiceEkoMoneyTransfer();
    static RecipientItem beneficiary;
    public static TransferDialog newInstance(RecipientItem beneficiaryData) {
        TransferDialog f = new TransferDialog();
        Bundle args = new Bundle();
        args.putSerializable("beneficiaryData", beneficiaryData);
        f.setArguments(args);
        return f;
    }
    private void bindViews(View view) {
        context = getActivity();
        accountNumberEdit = (EditText)view.findViewById(R.id.editAcountNumber);
        holderNameEdit = (EditText)view.findViewById(R.id.editAcHolderName);
        ifscEdit= (EditText)view.findViewById(R.id.editIFSCCode);
        amountEdit= (EditText)view.findViewById(R.id.editAmount);
        transferTypeSpinner= (Spinner)view.findViewById(R.id.spinnerTransferType);
        transferButton = (Button)view.findViewById(R.id.btnTransfer);
        bankNameEdit= (EditText)view.findViewById(R.id.editBankName);
        // A number keypad without the decimal flag, so the keyboard offers whole amounts.
        amountEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

        ifscEdit.setVisibility(View.VISIBLE);
        bankNameEdit.setVisibility(View.VISIBLE);
        ArrayAdapter<String>  adapter = new ArrayAdapter<>(context,  android.R.layout.simple_spinner_item, transferTypes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        transferTypeSpinner.setAdapter(adapter);
        // beneficiary is already set here, because onCreate runs before onCreateView in the
        // fragment lifecycle.
        holderNameEdit.setText(beneficiary.getRecipientName());
        accountNumberEdit.setText(beneficiary.getAccount());
        ifscEdit.setText(beneficiary.getIfsc());
        bankNameEdit.setText(beneficiary.getBank());

        transferButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String transferType = "";
                // For example, selecting "IMPS" sends "2"; "NEFT", or anything else, sends "1".
                if (transferTypeSpinner.getSelectedItem().toString().trim().equals("IMPS")){
                    transferType = "2";
                }else {
                    transferType = "1";
                }
                DialogUtils.hideKeyboard(getActivity());
                final ProgressDialog progressDialog = WaitDialog.create(getActivity());
                progressDialog.show();
                transferService.transferMoney(prefs.getString(context, "userName", ""),
                        prefs.getString(context, "password", ""),
                        prefs.getString(context, "eco_mobile", ""),
                        beneficiary.getRecipientId(),
                        amountEdit.getText().toString().trim(),
                        transferType,
                        new ResultCallback<ResponseStatusInfo>() {
                            @Override
                            public void onStart() {
                                if (progressDialog.isShowing())
                                    progressDialog.dismiss();
                            }

                            @Override
                            public void onSuccess(ResponseStatusInfo responseStatusInfo) {
                                // A response status of "0" leaves the form open with its values;
                                // any other value closes it. The alert follows either way, titled
                                // with the server's status and showing its remarks.
                                if (!responseStatusInfo.getResponseStatus().equals("0")){
                                    // Qualified with TransferDialog.this because the code runs
                                    // inside an anonymous callback class.
                                    TransferDialog.this.getDialog().dismiss();
                                }
                                DialogUtils.showAlertDialog(getActivity(), responseStatusInfo.getStatus(), responseStatusInfo.getRemarks());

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
        });
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature has to run before content is set on the window, and the dialog returned
        // by super has none yet.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.money_transfer, container, false);
        bindViews(view);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        beneficiary = (RecipientItem)bundle.getSerializable("beneficiaryData");

    }
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Makes the window as wide as the screen and as tall as its content. getDialog can be
            // null when the fragment is shown without a dialog, hence the check.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
