/*
 * A RecyclerView adapter that turns a list of Transaction objects into wallet_history_row rows.
 * onCreateViewHolder delegates to inflateRow and onBindViewHolder to bindHolder. HistoryViewHolder
 * caches the row's views once per inflated row. bindHolder formats the amount and balances to two
 * decimals, formats the date and time with DateUtils, and colors the status and amount according
 * to the credit or debit type string.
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

public class WalletHistoryAdapter2 extends RecyclerView.Adapter<WalletHistoryAdapter2.HistoryViewHolder> {
    /**
     * This is the list passed in, not a copy, so the caller's later changes to it show up on the
     * next bind. A null list makes getItemCount throw.
     */
    List<Transaction> items;
    private Context context;

    public WalletHistoryAdapter2(Context context, List<Transaction> transactions) {
        this.items = transactions;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateRow(viewGroup, i);
    }

    public HistoryViewHolder inflateRow(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. Inflating with the
        // parent still applies the row's layout params.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.wallet_history_row, parent, false);
        return new HistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, final int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(final HistoryViewHolder viewHolder, final int i) {
        // A null amount throws here. "%.2f" uses the default locale and rounds to two decimals, so
        // 12.5 shows as "12.50", and some locales use a comma as the separator.
        Double dAmt = new Double(items.get(i).getAmount().doubleValue());
        String dblStr = String.format("%.2f", dAmt);
        viewHolder.amount.setText(dblStr);
        viewHolder.date.setText(DateUtils.formatDate(items.get(i).getDate()));
        viewHolder.time.setText(DateUtils.formatTime(items.get(i).getDate()));
        viewHolder.status.setText(items.get(i).getCrDrType());
        // Shows the transaction id, for example "Order No #42" followed by three spaces.
        viewHolder.orderDetails.setText("Order No #" + items.get(i).getId() + "   ");

        // The complaint view is always hidden but keeps its space in the row.
        viewHolder.raiseComplain.setVisibility(View.INVISIBLE);
        // Colors are chosen by exact string matches. Rows are recycled, so a null type leaves
        // whatever colors this row received on its last bind.
        if (items.get(i).getCrDrType() != null) {
            if (items.get(i).getCrDrType().equals("Credit")) {
                viewHolder.status.setTextColor(
                        ContextCompat.getColor(context, R.color.induspayColor)
                );
                viewHolder.amount.setTextColor(
                        ContextCompat.getColor(context, R.color.induspayColor)
                );

            }
            else if (items.get(i).getCrDrType().equals("Initial Balance Deposit")) {
                viewHolder.status.setTextColor(
                        ContextCompat.getColor(context, R.color.newscolor)
                );
                viewHolder.amount.setTextColor(
                        ContextCompat.getColor(context, R.color.newscolor)
                );
            }
            else if (items.get(i).getCrDrType().equals("Payment Request Deposit")) {
                viewHolder.status.setTextColor(
                        ContextCompat.getColor(context, R.color.red)
                );
                viewHolder.amount.setTextColor(
                        ContextCompat.getColor(context, R.color.red)
                );
            }
            else {
                viewHolder.status.setTextColor(
                        ContextCompat.getColor(context, R.color.colorPrimary)
                );
                viewHolder.amount.setTextColor(
                        ContextCompat.getColor(context, R.color.colorPrimary)
                );
            }

        }
        // A null balance clears the text so a recycled row does not show an old value. A balance
        // of 150 shows "Close 150.00".
        if (items.get(i).getNewBalance() != null) {
            String str = "Close " + String.format("%.2f", new Double(items.get(i).getNewBalance()));
            viewHolder.closingBalance.setText(str);
        } else {
            viewHolder.closingBalance.setText("");
        }
        if (items.get(i).getOldBalance() != null) {
            String str = "Open " + String.format("%.2f", new Double(items.get(i).getOldBalance()));
            viewHolder.openingBalance.setText(str);
        } else {
            viewHolder.openingBalance.setText("");
        }
        // Types longer than 24 characters show only their first 14 characters, with no prefix. A
        // type of "Recharge" shows "Trans Type : Recharge". A null type throws here.
        if (items.get(i).getTransType().length() > 24) {
            viewHolder.operatorName.setText(items.get(i).getTransType().substring(0, 14));
        }
        else {
            viewHolder.operatorName.setText("Trans Type : " + items.get(i).getTransType());
        }
        viewHolder.operatorName.setVisibility(View.VISIBLE);
        // Every row shows "Credit" in this label, whatever its type.
        viewHolder.statusLabel.setText("Credit");
    }


    /**
     * Looks up every row view once, when the row is inflated, so bindHolder only sets text and
     * colors.
     */
    public static class HistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView amount, time,status, statusLabel, orderNo,orderDetails,oprId, number,date,raiseComplain,operatorName,openingBalance,closingBalance;
        private ImageView operatorImage;

        public HistoryViewHolder(View rowView) {
            super(rowView);
            orderDetails=(TextView)rowView.findViewById(R.id.txtOrderDetails);
            date=(TextView)rowView.findViewById(R.id.txtDate);
            operatorImage=(ImageView)rowView.findViewById(R.id.imageOperator);
            amount=(TextView)rowView.findViewById(R.id.txtAmount);
            time=(TextView)rowView.findViewById(R.id.txtTime);
            number = (TextView) rowView.findViewById(R.id.txtNumber);
            status = (TextView) rowView.findViewById(R.id.txtStatus);
            orderNo = (TextView) rowView.findViewById(R.id.txtOrder);
            raiseComplain = (TextView) rowView.findViewById(R.id.txtRaiseComplain);
            oprId = (TextView) rowView.findViewById(R.id.txtOPRID);
            closingBalance = (TextView) rowView.findViewById(R.id.txtClosingBalance);
            openingBalance = (TextView) rowView.findViewById(R.id.txtOpeningBalance);
            statusLabel = (TextView) rowView.findViewById(R.id.txtStatus1);
            operatorName=(TextView)rowView.findViewById(R.id.txtOperatorName);
        }

        @Override
        public void onClick(View view) {


        }
    }
}
