/*
 * Binds wallet Transaction records into RecyclerView rows showing amount, date, time, remarks,
 * type text, order number, opening and closing balance, and transaction type. Holders are built
 * from wallet_history_row and look up their views once. bindHolder then fills every field for the
 * given position, hides the complaint view and colours the type and amount by the type text.
 */
package com.belnodex.get_money.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnodex.get_money.R;
import com.belnodex.get_money.api.transaction.Transaction;
import com.belnodex.get_money.utils.DateUtils;

import java.util.List;

public class WalletHistoryAdapter extends RecyclerView.Adapter<WalletHistoryAdapter.WalletHistoryViewHolder> {

    List<Transaction> items;
    private Context context;

    public WalletHistoryAdapter(Context context, List<Transaction> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public WalletHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(WalletHistoryViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    private WalletHistoryViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.wallet_history_row, parent, false);
        return new WalletHistoryViewHolder(v);
    }

    private void bindHolder(final WalletHistoryViewHolder holder, final int position) {
        // The amount is wrapped in a Double and formatted to two decimals in the default locale,
        // so 7.5 becomes "7.50".
        holder.amount.setText(context.getString(R.string.Rs) + " " + String.format("%.2f", new Double(items.get(position).getAmount())));
        holder.date.setText(DateUtils.formatDate(items.get(position).getDate()));
        holder.time.setText(DateUtils.formatTime(items.get(position).getDate()));
        holder.remarks.setText(items.get(position).getRemarks());
        holder.status.setText(items.get(position).getCrDrType());
        holder.orderDetails.setText("Order No #" + items.get(position).getId() + "   ");
        // INVISIBLE hides the complaint view but keeps its space in the layout.
        holder.raiseComplain.setVisibility(View.INVISIBLE);

        // The colour follows the exact type text: "Credit", "Initial Balance Deposit" and "Payment
        // Request Deposit" each get their own colour, and any other type gets the primary colour.
        // A null type skips colouring and leaves whatever colours the view already had.
        if (items.get(position).getCrDrType() != null) {

            if (items.get(position).getCrDrType().equals("Credit")) {
                holder.status.setTextColor(ContextCompat.getColor(context, R.color.induspayColor));
                holder.amount.setTextColor(ContextCompat.getColor(context, R.color.induspayColor));
            } else if (items.get(position).getCrDrType().equals("Initial Balance Deposit")) {
                holder.status.setTextColor(ContextCompat.getColor(context, R.color.newscolor));
                holder.amount.setTextColor(ContextCompat.getColor(context, R.color.newscolor));
            } else if (items.get(position).getCrDrType().equals("Payment Request Deposit")) {
                holder.status.setTextColor(ContextCompat.getColor(context, R.color.red));
                holder.amount.setTextColor(ContextCompat.getColor(context, R.color.red));
            } else {
                holder.status.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                holder.amount.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            }

        }

        // A null balance clears the field, so a recycled row does not keep the previous row's
        // balance. For example, an old balance of 100 and a new one of 150 show "Open 100.00" and
        // "Close 150.00".
        if (items.get(position).getNewBalance() != null) {
            holder.closingBalance.setText("Close " + String.format("%.2f", new Double(items.get(position).getNewBalance())));
        } else {
            holder.closingBalance.setText("");
        }

        if (items.get(position).getOldBalance() != null) {
            holder.openingBalance.setText("Open " + String.format("%.2f", new Double(items.get(position).getOldBalance())));
        } else {
            holder.openingBalance.setText("");
        }


        // Types longer than 24 characters are cut to their first 14, so a 30-character type shows
        // 14 characters, while one of 20 or 24 characters is shown whole. getTransType must not be
        // null, since length is called on it.
        if(items.get(position).getTransType().length() > 24){
            holder.operatorName.setText(items.get(position).getTransType().substring(0,14));
        }else{
            holder.operatorName.setText(items.get(position).getTransType());
        }

        holder.operatorName.setVisibility(View.VISIBLE);

        // status1 always reads "Credit", whatever the transaction type.
        holder.status1.setText("Credit");

    }


    public static class WalletHistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView date;
        private TextView time;
        private TextView status;
        private TextView amount;
        private ImageView operatorImage;
        private TextView order;
        private TextView number;
        private TextView raiseComplain;
        private TextView orderDetails;
        private TextView oprId;

        private TextView closingBalance;
        private TextView openingBalance;
        private TextView status1;
        private TextView operatorName;
        private TextView remarks;

        /**
         * Remarks is made visible once, when the holder is built, rather than on each bind.
         */
        public WalletHistoryViewHolder(View v) {
            super(v);
            orderDetails = ((TextView) itemView.findViewById(R.id.txtOrderDetails));
            date = ((TextView) v.findViewById(R.id.txtDate));
            operatorImage = ((ImageView) v.findViewById(R.id.imageOperator));
            amount = ((TextView) v.findViewById(R.id.txtAmount));
            time = ((TextView) v.findViewById(R.id.txtTime));
            number = ((TextView) v.findViewById(R.id.txtNumber));
            status = ((TextView) v.findViewById(R.id.txtStatus));
            order = ((TextView) v.findViewById(R.id.txtOrder));
            raiseComplain = ((TextView) v.findViewById(R.id.txtRaiseComplain));
            oprId = ((TextView) v.findViewById(R.id.txtOPRID));

            closingBalance = ((TextView) v.findViewById(R.id.txtClosingBalance));
            openingBalance = ((TextView) v.findViewById(R.id.txtOpeningBalance));
            status1 = ((TextView) v.findViewById(R.id.txtStatus1));
            operatorName = ((TextView) v.findViewById(R.id.txtOperatorName));

            remarks = ((TextView) v.findViewById(R.id.txtRemarks));

            remarks.setVisibility(View.VISIBLE);


        }



        @Override
        public void onClick(View v) {

        }
    }

}
