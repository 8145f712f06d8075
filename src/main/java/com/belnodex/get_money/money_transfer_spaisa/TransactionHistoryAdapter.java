/*
 * Shows money-transfer history rows in a RecyclerView and lets the user resubmit a failed
 * transfer. onCreateViewHolder and onBindViewHolder hand off to inflateViewHolder and
 * bindTransaction, which fill each row from the transactions list and colour it by status. Tapping
 * a row's Re-Initiate button opens showReInitiateDialog. That dialog builds a form pre-filled with
 * the transaction's id and amount, lets the user pick a beneficiary and IMPS or NEFT, and sends
 * the form through RestServiceSPaisa.reInitiateTransaction. The dialog's widgets live in adapter
 * fields, so each opened dialog replaces the earlier ones, and the submit listener reads whichever
 * were set last.
 */
package com.belnodex.get_money.money_transfer_spaisa;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belnodex.get_money.R;
import com.belnodex.get_money.model.status.StatusResponse;
import com.belnodex.get_money.money_transfer_spaisa.balance.BeneficiaryDetails;
import com.belnodex.get_money.money_transfer_spaisa.transaction.TransactionRecord;
import com.belnodex.get_money.preferences.PrefsHelper;
import com.belnodex.get_money.preferences.WaitDialog;
import com.belnodex.get_money.utils.DialogUtils;
import com.belnodex.get_money.utils.ResultCallback;
import com.belnodex.get_money.utils.RestServiceSPaisa;

import java.util.List;

public class TransactionHistoryAdapter extends RecyclerView.Adapter {

    /**
     * Holds one row per item; getItemCount returns its size, so the list must be non-null.
     */
    List<TransactionRecord> transactions;
    /**
     * Supplies the beneficiary spinner's choices; bindTransaction passes it to
     * showReInitiateDialog, which uses its parameter rather than this field.
     */
    List<BeneficiaryDetails> beneficiaries;
    private Context context;
    private Activity activity;
    /**
     * Belongs, along with the fields below, to the most recently opened re-initiate dialog; each
     * showReInitiateDialog call reassigns them and that dialog's submit listener reads them later.
     */
    private Spinner beneficiarySpinner;
    private EditText accountNumberField,transIdField, amountField;
    private Spinner transferTypeSpinner;
    private Button submitButton;
    /**
     * Lists the transfer modes offered by the dialog's second spinner; the selected string is
     * trimmed and sent as the transfer type.
     */
    String[] transferTypes = {
            "IMPS","NEFT"
    };
    /**
     * Used by the submit listener to read the stored user name, password and sender mobile, each
     * defaulting to an empty string.
     */
    PrefsHelper prefsHelper;

    public TransactionHistoryAdapter(Context context, List<TransactionRecord> transactions,List<BeneficiaryDetails> beneficiaries, Activity activity) {
        this.context = context;
        this.transactions = transactions;
        this.beneficiaries = beneficiaries;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int viewType) {
        return inflateViewHolder(viewGroup,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder txnVewHolder, final int pos) {
        // Every holder comes from inflateViewHolder, so this cast to TransactionViewHolder holds.
        TransactionViewHolder mainHolder = (TransactionViewHolder) txnVewHolder;
        bindTransaction(mainHolder, pos);
    }

    public TransactionHistoryAdapter.TransactionViewHolder inflateViewHolder(ViewGroup viewGroup, final int viewType){
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // Inflates with attachToRoot false because RecyclerView attaches row views itself.
        View view = inflater.inflate(com.belnodex.get_money.R.layout.custom_transaction_history_new, viewGroup, false);
        return new TransactionHistoryAdapter.TransactionViewHolder(view);
    }

    /**
     * Sets every text, colour, visibility and listener explicitly, because a recycled holder keeps
     * whatever an earlier position left on it. The status must be non-null, since equals is called
     * on it.
     */
    public void bindTransaction(TransactionHistoryAdapter.TransactionViewHolder holder, final int pos){
        holder.amountText.setText(context.getString(com.belnodex.get_money.R.string.Rs) + " " +transactions.get(pos).getAmount());
        holder.dateText.setText(transactions.get(pos).getTransDateTime());
        holder.timeText.setText("MrTransId #"+transactions.get(pos).getMrTransId());
        holder.statusText.setText(transactions.get(pos).getStatus());
        holder.orderDetailsText.setText("Trans Id "+transactions.get(pos).getAgentTransId());
        holder.reInitiateButton.setBackgroundResource(com.belnodex.get_money.R.drawable.button_shape_green);
        holder.reInitiateButton.setTextColor(ContextCompat.getColor(context,com.belnodex.get_money.R.color.white));
        holder.reInitiateButton.setGravity(Gravity.CENTER);
        // Colours both the status and amount text: PENDING shows orange, FAILED red, and any other
        // status, for example SUCCESS, green.
        if (transactions.get(pos).getStatus().equals("PENDING")) {
            holder.statusText.setTextColor(ContextCompat.getColor(context, android.R.color.holo_orange_dark));
            holder.amountText.setTextColor(ContextCompat.getColor(context, android.R.color.holo_orange_dark));
        }else if (transactions.get(pos).getStatus().equals("FAILED")){
            holder.statusText.setTextColor(ContextCompat.getColor(context, com.belnodex.get_money.R.color.red));
            holder.amountText.setTextColor(ContextCompat.getColor(context, com.belnodex.get_money.R.color.red));
        }else {
            holder.statusText.setTextColor(ContextCompat.getColor(context, com.belnodex.get_money.R.color.green));
            holder.amountText.setTextColor(ContextCompat.getColor(context, com.belnodex.get_money.R.color.green));
        }
        holder.raiseComplaintText.setVisibility(View.GONE);
        holder.accountNumberText.setVisibility(View.VISIBLE);
        holder.accountNumberText.setText("Ac No : "+transactions.get(pos).getBenefAccNo());
        holder.reInitiateButton.setText("Re-Initiate");
        // The listener captures pos from this bind and is replaced whenever the holder is bound
        // again.
        holder.reInitiateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-checks the status on click; only PENDING or FAILED transactions open the
                // dialog, and any other status shows an error alert instead.
                if (transactions.get(pos).getStatus().equals("PENDING") || transactions.get(pos).getStatus().equals("FAILED")) {
                    showReInitiateDialog(transactions.get(pos).getAgentTransId(), transactions.get(pos).getAmount(),beneficiaries);
                }else {
                    DialogUtils.showAlertDialog(activity, "Error", "Sorry you can't Re-Iniate.Select a valid record..!!");
                    return;
                }
            }
        });
        // Shows the button only when the status is FAILED and the reinitiate flag is exactly
        // FALSE; FAILED with TRUE, and every PENDING row, hide it. Because of short-circuiting,
        // the flag is read, and must be non-null, only for FAILED rows.
        if (transactions.get(pos).getStatus().equals("FAILED") && transactions.get(pos).getReinitiate().equals("FALSE")){
            holder.reInitiateButton.setVisibility(View.VISIBLE);
        }
        else {
            holder.reInitiateButton.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the row's views once, in the constructor, so binding does not repeat findViewById.
     */
    public static class TransactionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView orderDetailsText,accountNumberText;
        private TextView dateText;
        private ImageView operatorImage;
        private TextView amountText;
        private TextView timeText;
        private TextView numberText;
        private TextView statusText;
        private TextView orderText;
        private TextView reInitiateButton;
        private TextView oprIdText;
        private TextView raiseComplaintText;

        public TransactionViewHolder(View view) {
            super(view);
            orderDetailsText = (TextView) view.findViewById(com.belnodex.get_money.R.id.txtOrderDetails);
            dateText = (TextView) view.findViewById(com.belnodex.get_money.R.id.txtDate);
            operatorImage = (ImageView) view.findViewById(com.belnodex.get_money.R.id.imageOperator);
            amountText = (TextView) view.findViewById(com.belnodex.get_money.R.id.txtAmount);
            timeText = (TextView) view.findViewById(com.belnodex.get_money.R.id.txtTime);
            numberText = (TextView) view.findViewById(com.belnodex.get_money.R.id.txtNumber);
            statusText = (TextView) view.findViewById(com.belnodex.get_money.R.id.txtStatus);
            orderText = (TextView) view.findViewById(com.belnodex.get_money.R.id.txtOrder);
            reInitiateButton = (TextView) view.findViewById(com.belnodex.get_money.R.id.txtReIniate);
            oprIdText = (TextView) view.findViewById(R.id.txtOPRID);
            raiseComplaintText = (TextView) view.findViewById(R.id.txtRaiseComplain);
            accountNumberText = (TextView) view.findViewById(R.id.txtAcNo);
        }

        @Override
        public void onClick(View view) {

        }
    }

    /**
     * Builds and shows a non-cancelable form for resubmitting transId with amount. Both fields
     * stay editable, and their trimmed text is what gets sent, not the original arguments.
     */
    private void showReInitiateDialog(String transId, String amount, final List<BeneficiaryDetails> beneficiaryList){
        LayoutInflater factory = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = factory.inflate(R.layout.money_transfer_re_iniate, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Money Transfer").setCancelable(false).setView(dialogView);
        beneficiarySpinner = (Spinner) dialogView.findViewById(R.id.spinnerBeneficiaryList);
        accountNumberField = (EditText) dialogView.findViewById(R.id.editAcountNumber);
        transIdField = (EditText) dialogView.findViewById(R.id.editTransId);
        amountField = (EditText) dialogView.findViewById(R.id.editAmount);
        transferTypeSpinner= (Spinner) dialogView.findViewById(R.id.spinnerTransferType);
        submitButton= (Button) dialogView.findViewById(R.id.btnSubmit);
        transIdField.setText(transId);
        amountField.setText(amount);
        // Creates the dialog before the listeners are attached, so the submit callback and the key
        // listener can dismiss this same instance.
        final AlertDialog reInitiateDialog = builder.create();
        //Beneficiary spinner
        ArrayAdapter<BeneficiaryDetails> beneficiaryArrayAdapter = new ArrayAdapter<BeneficiaryDetails>(activity, android.R.layout.simple_spinner_item, beneficiaryList);
        beneficiaryArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        beneficiarySpinner.setAdapter(beneficiaryArrayAdapter);
        // Choosing a beneficiary copies its account number into the form. The request itself sends
        // the code and IFSC taken from the spinner's selected position, not from this field.
        beneficiarySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                accountNumberField.setText(beneficiaryList.get(position).getAccountNumber());
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        ArrayAdapter<String> transferTypeAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, transferTypes);
        transferTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        transferTypeSpinner.setAdapter(transferTypeAdapter);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows a wait dialog before the call; every callback checks isShowing before
                // dismissing it, so whichever runs first closes it and later calls do nothing.
                final ProgressDialog dialog = WaitDialog.create(activity);
                dialog.show();
                RestServiceSPaisa restService = new RestServiceSPaisa();
                // Takes the credentials and sender mobile from stored preferences, and the
                // beneficiary code and IFSC from beneficiaryList at the spinner's current
                // position.
                restService.reInitiateTransaction(prefsHelper.getString(context,"userName",""),prefsHelper.getString(context,"password",""),prefsHelper.getString(context,"senderMobile",""),
                        beneficiaryList.get(beneficiarySpinner.getSelectedItemPosition()).getBeneficiaryCode(),
                        beneficiaryList.get(beneficiarySpinner.getSelectedItemPosition()).getIfsc(),
                        amountField.getText().toString().trim(),
                        transferTypeSpinner.getSelectedItem().toString().trim(),
                        transIdField.getText().toString().trim(), new ResultCallback<StatusResponse>() {
                            @Override
                            public void onStart() {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }

                            @Override
                            public void onSuccess(StatusResponse response) {
                                // Only a status of exactly Success closes the form. Any other
                                // status keeps the form open with its values, so the user can
                                // retry after the Failed alert.
                                if (response.getStatus().equals("Success")){
                                    DialogUtils.showAlertDialog(activity,"Success",response.getRemarks());
                                    reInitiateDialog.dismiss();
                                }else {
                                    DialogUtils.showAlertDialog(activity,"Failed",response.getRemarks());
                                }
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }

                            @Override
                            public void onError(String error) {
                                // Errors also leave the form open, and the error text is shown in
                                // a Failed alert.
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                DialogUtils.showAlertDialog(activity,"Failed",error);
                            }
                        });
            }
        });
        //keylistener
        reInitiateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                // setCancelable(false) blocks dismissal by Back, so this listener handles Back
                // itself and consumes it by returning true; other keys pass through.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    reInitiateDialog.dismiss();
                    return true;
                }
                return false;
            }
        });
        reInitiateDialog.show();
    }
}
