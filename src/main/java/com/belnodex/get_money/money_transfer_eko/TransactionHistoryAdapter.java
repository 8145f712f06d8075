/*
 * Shows a list of TransferRecord rows in a RecyclerView and lets the user act on each row.
 * onCreateViewHolder inflates a TransactionViewHolder, and onBindViewHolder fills it from the
 * record at that position, colouring it by status and showing a Refund button only for "Refund
 * Pending" and a Check button for "Pending", "Success" or "Refund Pending". Check calls
 * checkStatus. Refund calls requestRefund, which asks the server for an OTP and, on success, opens
 * showOtpDialog so the user can submit it. Every server call sends the stored user name and
 * password and shows a wait dialog on the activity.
 */
package com.belnodex.get_money.money_transfer_eko;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belnodex.get_money.R;
import com.belnodex.get_money.money_transfer_eko.transaction_id.TidResponse;
import com.belnodex.get_money.money_transfer_eko.transfer_record.TransferRecord;
import com.belnodex.get_money.money_transfer_eko.utils.RestServiceEkoMoneyTransfer;
import com.belnodex.get_money.preferences.PrefsHelper;
import com.belnodex.get_money.preferences.WaitDialog;
import com.belnodex.get_money.utils.DateUtils;
import com.belnodex.get_money.utils.DialogUtils;
import com.belnodex.get_money.utils.ResultCallback;

import java.util.List;

public class TransactionHistoryAdapter extends RecyclerView.Adapter  {

    /**
     * Used for string and colour resources, toasts and preference lookups.
     */
    private Context context;
    /**
     * The caller's list itself, assigned without a copy, so each bind reads whatever the list
     * holds at that moment.
     */
    List<TransferRecord>transactions;
    PrefsHelper prefs;
    /**
     * Wait, alert and OTP dialogs are all built on this activity, because a dialog needs an
     * activity window.
     */
    private Activity activity;
    public TransactionHistoryAdapter(Context context, List<TransferRecord> result, Activity activity) {
        this.context=context;
        this.transactions=result;
        this.activity=activity;
    }
    /**
     * Asks the server for one transaction's status by its reference number. Every
     * callback closes the wait dialog, and the isShowing guard makes a second dismiss harmless.
     */
    private void checkStatus(String tranRefNo){
        final ProgressDialog progressDialog = WaitDialog.create(activity);
        progressDialog.show();
        RestServiceEkoMoneyTransfer restServiceEkoMoneyTransfer = new RestServiceEkoMoneyTransfer();
        // The stored credentials go with every request, with "" passed as the default for each
        // preference key.
        restServiceEkoMoneyTransfer.checkTransactionStatus(prefs.getString(context, "userName", ""),
                prefs.getString(context, "password", ""),
                tranRefNo,
                new ResultCallback<TidResponse>() {
                    @Override
                    public void onStart() {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(TidResponse tidResponse) {
                        // The alert is titled "Success" or "Failed" by the returned status
                        DialogUtils.showAlertDialog(activity, tidResponse.getStatus().equals("Success") ? "Success" : "Failed", tidResponse.getRemarks());
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    }

                    @Override
                    public void onError(String error) {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        DialogUtils.showAlertDialog(activity, "Failed", error);
                    }
                });
    }
    /**
     * Second step of the refund flow. It builds a dialog from dialog_confirm where the user types
     * the OTP. tranRefNo, EKO_REFERENCE_ID (the tid returned by getRefundOtp) and the trimmed OTP
     * are then sent to verifyRefundOtp.
     */
    private void showOtpDialog(final String tranRefNo,String EKO_REFERENCE_ID) {
        final AlertDialog alertDialog;
        final Button verifyOtpButton, resendOtpButton;
        final EditText otpEditText;

        View v = activity.getLayoutInflater().inflate(R.layout.dialog_confirm, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        // Not cancelable, so a touch outside does not close it; the Back key is handled by the
        // listener set below instead.
        builder.setTitle("Confirm OTP")
                .setCancelable(false)
                .setView(v);

        verifyOtpButton = (Button) v.findViewById(R.id.verifyOtpBtn);
        otpEditText = (EditText) v.findViewById(R.id.otpET);
        resendOtpButton = (Button) v.findViewById(R.id.resendOtpBtn);
        // Created before the listeners are set, so the verify callback and the key listener can
        // dismiss it through this final reference.
        alertDialog = builder.create();

        // With resend hidden, the only actions left are Verify and Back.
        resendOtpButton.setVisibility(View.GONE);

        verifyOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.hideKeyboard(activity);
                // Blank or whitespace-only input puts an error on the field and sends nothing.
                if (TextUtils.isEmpty(otpEditText.getText().toString().trim())) {
                    otpEditText.setError("Enter OTP");
                } else {
                    final ProgressDialog dialog = WaitDialog.create(activity);
                    dialog.show();
                    RestServiceEkoMoneyTransfer restServiceEkoMoneyTransfer = new RestServiceEkoMoneyTransfer();
                    restServiceEkoMoneyTransfer.verifyRefundOtp(prefs.getString(context, "userName", ""),
                            prefs.getString(context, "password", ""),
                            tranRefNo,
                            EKO_REFERENCE_ID,
                            otpEditText.getText().toString().trim(),
                            new ResultCallback<TidResponse>() {
                                @Override
                                public void onStart() {
                                    if (dialog.isShowing())
                                        dialog.dismiss();
                                }

                                @Override
                                public void onSuccess(TidResponse tidResponse) {
                                    // On "Success" the remarks appear as a toast and the OTP
                                    // dialog closes. Any other status shows a "Failed" alert and
                                    // leaves the OTP dialog open for another attempt.
                                    if (tidResponse.getStatus().equals("Success")) {
                                        Toast.makeText(context, tidResponse.getRemarks(), Toast.LENGTH_SHORT).show();
                                        alertDialog.dismiss();
                                    } else {
                                        DialogUtils.showAlertDialog(activity, "Failed", tidResponse.getRemarks());
                                    }
                                    if (dialog.isShowing())
                                        dialog.dismiss();
                                }

                                @Override
                                public void onError(String error) {
                                    if (dialog.isShowing())
                                        dialog.dismiss();
                                    DialogUtils.showAlertDialog(activity, "Failed", error);
                                }
                            });
                }
            }
        });
        // Back closes the dialog even though it is not cancelable; returning true consumes the key
        // so it goes no further.
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    alertDialog.dismiss();
                    return true;
                }
                return false;
            }
        });
        alertDialog.show();
    }
    /**
     * First step of the refund flow: asks the server to issue an OTP for this transaction. Only a
     * "Success" reply leads on to the OTP dialog.
     */
    private void requestRefund(final String tranRefNo){
        final ProgressDialog progressDialog = WaitDialog.create(activity);

        progressDialog.show();
        RestServiceEkoMoneyTransfer restServiceEkoMoneyTransfer = new RestServiceEkoMoneyTransfer();
        restServiceEkoMoneyTransfer.getRefundOtp(prefs.getString(context, "userName",""),
                prefs.getString(context, "password",""),
                tranRefNo,
                new ResultCallback<TidResponse>() {
                    @Override
                    public void onSuccess(TidResponse tidResponse) {
                        if (tidResponse.getStatus().equals("Success")) {
                            // The tid in the reply's data becomes the EKO_REFERENCE_ID sent back
                            // with the OTP.
                            showOtpDialog(tranRefNo,tidResponse.getData().getTid());
                        }else{
                            DialogUtils.showAlertDialog(activity, "Failed", tidResponse.getRemarks());
                        }
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    }

                    @Override
                    public void onStart() {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                    @Override
                    public void onError(String error) {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        DialogUtils.showAlertDialog(activity, "Failed", error);
                    }
                });
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    /**
     * Caches the row's TextViews so each bind reuses them without another findViewById; button
     * clicks are wired per row in bindTransaction.
     */
    public static class TransactionViewHolder extends RecyclerView.ViewHolder implements android.view.View.OnClickListener{

        private TextView orderDetailsText;
        private TextView dateText;
        private TextView amountText;
        private TextView timeText;
        private TextView statusText;
        /**
         * Styled and used as the Refund button; checkStatusText is styled as the Check button.
         */
        private TextView reinitiateText;
        private TextView complainText;
        private TextView accountNumberText,checkStatusText;

        public TransactionViewHolder(View v) {
            super(v);

            orderDetailsText = (TextView)v.findViewById(R.id.txtOrderDetails);
            dateText = (TextView)v.findViewById(R.id.txtDate);
            amountText = (TextView)v.findViewById(R.id.txtAmount);
            timeText = (TextView)v.findViewById(R.id.txtTime);
            statusText = (TextView)v.findViewById(R.id.txtStatus);
            reinitiateText = (TextView)v.findViewById(R.id.txtReIniate);
            complainText = (TextView)v.findViewById(R.id.txtRaiseComplain);
            accountNumberText = (TextView)v.findViewById(R.id.txtAcNo);
            checkStatusText = (TextView)v.findViewById(R.id.txtCheckStatus);
        }

        @Override
        public void onClick(View v) {

        }
    }

    public TransactionViewHolder inflateHolder(ViewGroup vg, int viewType){
        // attachToRoot is false because RecyclerView attaches rows itself; vg is still passed so
        // the row's layout params resolve against the list.
        View v = LayoutInflater.from(vg.getContext()).inflate(R.layout.custom_transaction_history_new,vg,false);
        TransactionViewHolder viewHolder = new TransactionViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns only TransactionViewHolder instances.
        bindTransaction((TransactionViewHolder) holder, position);
    }

    public void bindTransaction(final TransactionViewHolder holder, final int position){

        // Shows the currency string, a space, then the amount as the record gives it.
        holder.amountText.setText(context.getString(R.string.Rs)+" "+transactions.get(position).getAmount());
        holder.dateText.setText(DateUtils.formatDate(transactions.get(position).getAddDate()));
        holder.timeText.setText("Ack No #"+transactions.get(position).getAckNo());
        holder.statusText.setText(transactions.get(position).getStatus());
        holder.orderDetailsText.setText("Trans Id "+ transactions.get(position).getTranRefNo());

        // Styles the Refund button on every bind; whether it is visible is decided further down.
        holder.reinitiateText.setVisibility(View.VISIBLE);
        holder.reinitiateText.setTextColor(ContextCompat.getColor(context, R.color.white));
        holder.reinitiateText.setGravity(Gravity.CENTER);
        holder.reinitiateText.setText("  Refund  ");
        holder.reinitiateText.setBackgroundResource(R.drawable.button_shape);

        // "Pending" is orange, "Reversal" red, and any other status, including "Success" and
        // "Refund Pending", green. Each branch sets both colours, so a recycled row never keeps
        // the previous record's colours.
        if (transactions.get(position).getStatus().equals("Pending")){
            holder.statusText.setTextColor(ContextCompat.getColor(context, android.R.color.holo_orange_dark));
            holder.amountText.setTextColor(ContextCompat.getColor(context, android.R.color.holo_orange_dark));
        }else if (transactions.get(position).getStatus().equals("Reversal")){
            holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.red));
            holder.amountText.setTextColor(ContextCompat.getColor(context, R.color.red));
        }
        else {
            holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.green));
            holder.amountText.setTextColor(ContextCompat.getColor(context, R.color.green));
        }

        holder.complainText.setVisibility(View.GONE);
        holder.accountNumberText.setVisibility(View.VISIBLE);
        holder.accountNumberText.setText("Ben Code : "+transactions.get(position).getBeneficiaryCode());

        // Only an exact "Refund Pending" keeps the Refund button visible, overriding the VISIBLE
        // set above.
        if (!transactions.get(position).getStatus().equals("Refund Pending")){
            holder.reinitiateText.setVisibility(View.GONE);
        }else {
            holder.reinitiateText.setVisibility(View.VISIBLE);
        }
        holder.reinitiateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the record at the position captured by this bind when the button is
                // clicked.
                requestRefund(transactions.get(position).getTranRefNo());
            }
        });
        // Check appears for "Pending", "Success" or "Refund Pending" and is hidden for "Reversal"
        // or any other status.
        if (transactions.get(position).getStatus().equals("Pending")||transactions.get(position).getStatus().equals("Success")||transactions.get(position).getStatus().equals("Refund Pending")){
            holder.checkStatusText.setVisibility(View.VISIBLE);
        }else {
            holder.checkStatusText.setVisibility(View.GONE);
        }
        holder.checkStatusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkStatus(transactions.get(position).getTranRefNo());
            }
        });

        holder.checkStatusText.setTextColor(ContextCompat.getColor(context, R.color.white));
        holder.checkStatusText.setGravity(Gravity.CENTER);
        holder.checkStatusText.setText("  Check  ");
        holder.checkStatusText.setBackgroundResource(R.drawable.button_shape);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type is passed on, but inflateHolder uses one layout for every row.
        return inflateHolder(viewGroup, i);
    }
}
