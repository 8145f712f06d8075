/*
 * Binds TransactionRecord objects to money_history_row_dmt2 rows, one record per position. Each
 * bind writes all eight text views and sets the status colour every time, so a recycled holder
 * never keeps the previous row's text or colour. DateUtils formats both date and time from the
 * single getTransactionDate value.
 */
package com.belnodex.get_money.money_transfer_dmt2.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnodex.get_money.R;
import com.belnodex.get_money.money_transfer_dmt2.model.history.TransactionRecord;
import com.belnodex.get_money.utils.DateUtils;

import java.util.List;

/**
 * Rows of the DMT2 transfer history: amount and status, transaction id, beneficiary account, bank
 * and IFSC, transfer type and reason, date and time.
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.RecordHolder> {

    private Context context;
    private List<TransactionRecord> records;
    private Activity activity;

    public HistoryAdapter(Context context, List<TransactionRecord> records, Activity activity) {
        this.context = context;
        this.records = records;
        this.activity = activity;
    }

    @Override
    public RecordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with the parent's context, while texts and colours use the stored
        // context.
        return new RecordHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.money_history_row_dmt2, parent, false));
    }

    @Override
    public void onBindViewHolder(RecordHolder holder, int position) {
        TransactionRecord record = records.get(position);
        // The amount is shown after the R.string.Rs text and a space.
        holder.amountText.setText(context.getString(R.string.Rs) + " " + record.getAmount());
        holder.statusText.setText(record.getStatus());
        // Only the exact status "Success" is green; any other value, including null, is red, since
        // equals is called on the constant.
        int color = "Success".equals(record.getStatus()) ? R.color.green : R.color.red;
        holder.statusText.setTextColor(ContextCompat.getColor(context, color));
        holder.orderDetailsText.setText("Trans Id " + record.getTransactionId());
        // Reads account name, " A/c ", then number; e.g. number "1234" ends the line with "A/c
        // 1234".
        holder.accountText.setText(record.getAccountName() + " A/c " + record.getAccountNumber());
        holder.bankText.setText(record.getBankName() + " " + record.getIfsc());
        // Type and reason are joined by one space; a null part prints as "null" through string
        // concatenation.
        holder.typeText.setText(record.getTransactionType() + " " + record.getReason());
        holder.dateText.setText(DateUtils.formatDate(record.getTransactionDate()));
        holder.timeText.setText(DateUtils.formatTime(record.getTransactionDate()));
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    static class RecordHolder extends RecyclerView.ViewHolder {
        final TextView amountText, statusText, orderDetailsText, accountText, bankText, typeText, dateText, timeText;

        /**
         * Finds all eight views once per holder, so binding only sets values.
         */
        RecordHolder(View view) {
            super(view);
            amountText = (TextView) view.findViewById(R.id.txtAmount);
            statusText = (TextView) view.findViewById(R.id.txtStatus);
            orderDetailsText = (TextView) view.findViewById(R.id.txtOrderDetails);
            accountText = (TextView) view.findViewById(R.id.txtAcNo);
            bankText = (TextView) view.findViewById(R.id.txtBankName);
            typeText = (TextView) view.findViewById(R.id.txtTransferType);
            dateText = (TextView) view.findViewById(R.id.txtDate);
            timeText = (TextView) view.findViewById(R.id.txtTime);
        }
    }
}
