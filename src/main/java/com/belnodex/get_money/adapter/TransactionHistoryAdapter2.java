/*
 * Binds RechargeHistoryItem records into RecyclerView rows showing amount, date, time, number,
 * status, order id, operator id and operator logo, and lets the user raise a dispute on a row.
 * onCreateViewHolder and onBindViewHolder hand off to createHolder and bindHolder. Binding sets
 * the texts, colours the status and amount by status, loads the logo with Picasso and attaches a
 * complaint click handler. That handler calls submitDispute, which shows a wait dialog, sends the
 * stored user name and password with the order id and number through RestService, and reports the
 * result in a toast.
 */
package com.belnodex.get_money.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.belnodex.get_money.R;
import com.belnodex.get_money.preferences.PrefsHelper;
import com.belnodex.get_money.preferences.WaitDialog;
import com.belnodex.get_money.model.search.RechargeHistoryItem;
import com.belnodex.get_money.model.status.StatusResponse;
import com.belnodex.get_money.utils.DateUtils;
import com.belnodex.get_money.utils.DialogUtils;
import com.belnodex.get_money.utils.RestService;
import com.belnodex.get_money.utils.ResultCallback;

import java.util.List;

public class TransactionHistoryAdapter2 extends RecyclerView.Adapter<TransactionHistoryAdapter2.TransactionViewHolder> {

    List<RechargeHistoryItem> items;
    PrefsHelper sessionHelper;
    private Context context;

    /**
     * The context serves resources, Picasso, dialogs and toasts, and it is cast to Activity when a
     * dispute is refused, so it must be an Activity.
     */
    public TransactionHistoryAdapter2(Context context, List<RechargeHistoryItem> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public TransactionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(TransactionViewHolder holder, int position) {
        bindHolder(holder, position);
    }


    private TransactionViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but with attachToRoot false gives the row the RecyclerView's
        // layout params without adding the row to the parent here.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_transaction_history, parent, false);
        return new TransactionViewHolder(v);
    }

    private void bindHolder(final TransactionViewHolder holder, final int position) {
        holder.amount.setText(context.getString(R.string.Rs) + " " + items.get(position).getAmount());
        holder.date.setText(DateUtils.formatDate(items.get(position).getRechargeDate()));
        holder.time.setText(DateUtils.formatTime(items.get(position).getRechargeDate()));
        holder.number.setText(items.get(position).getNumber());
        holder.status.setText(items.get(position).getStatus());
        holder.orderDetails.setText("Details Of Order #" + items.get(position).getId());
        // A null operator id shows "OP ID : N/A", while an id of 7781 shows "OP ID :7781", with no
        // space after the colon.
        holder.oprId.setText(items.get(position).getOptId() != null ? "OP ID :" + items.get(position).getOptId() : "OP ID : N/A");

        // The listener is replaced on each bind, so the position it captures matches the row's
        // current item. getStatus must not be null, since equals is called on it.
        holder.raiseComplain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only rows whose status is exactly "Success" or "Pending" can be disputed; any
                // other text, such as "Failure", produces an error alert instead.
                if (items.get(position).getStatus().equals("Success") || items.get(position).getStatus().equals("Pending")) {
                    submitDispute(items.get(position).getId(), items.get(position).getNumber());
                } else {
                    DialogUtils.showAlertDialog((Activity) context, "Error", "Sorry you can't register dispute.Select a valid record..!!");
                }
            }
        });


        // The colour is set on every bind, and the else branch covers all remaining statuses, so a
        // recycled row never keeps the previous row's colour. "Success" and any unknown status
        // show green.
        if (items.get(position).getStatus().equals("Pending")) {
            holder.status.setTextColor(ContextCompat.getColor(context, android.R.color.holo_orange_dark));
            holder.amount.setTextColor(ContextCompat.getColor(context, android.R.color.holo_orange_dark));
        } else if (items.get(position).getStatus().equals("Failure")) {
            holder.status.setTextColor(ContextCompat.getColor(context, R.color.red));
            holder.amount.setTextColor(ContextCompat.getColor(context, R.color.red));
        } else {
            holder.status.setTextColor(ContextCompat.getColor(context, R.color.green));
            holder.amount.setTextColor(ContextCompat.getColor(context, R.color.green));
        }


        // The item supplies only the file name, which is appended to a fixed base address, and the
        // launcher icon is shown while the logo loads or if it fails.
        String url = "http://media.rechargeportal.example/images/Recharge/Operators/" + items.get(position).getImage();
        Picasso.with(context).load(url)
                .resize(144, 144).placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher).into(holder.operatorImage);
    }


    /**
     * The credentials are read from PrefsHelper under "userName" and "password", default to empty
     * strings when absent, and are sent with the order id and mobile number.
     */
    private void submitDispute(Integer orderId, String mobile) {

        final RestService restService = new RestService();
        final ProgressDialog dialog = WaitDialog.create(context);
        dialog.show();

        restService.getDisputeRaised2(PrefsHelper.getString(context, "userName", ""), PrefsHelper.getString(context, "password", ""),
                orderId, mobile, new ResultCallback<StatusResponse>() {

                    @Override
                    public void onStart() {
                        if (dialog != null)
                            dialog.dismiss();
                    }

                    // Both onSuccess and onError dismiss the wait dialog before showing a long
                    // toast, with the server's remarks on success or the error message on failure.
                    @Override
                    public void onSuccess(StatusResponse response) {
                        if (dialog != null)
                            dialog.dismiss();
                        Toast.makeText(context, response.getRemarks(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onError(String message) {
                        if (dialog != null)
                            dialog.dismiss();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    }
                });
    }



    public static class TransactionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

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

        /**
         * Each child view is looked up once per holder, so binding makes no findViewById calls.
         */
        public TransactionViewHolder(View v) {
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


        }


        @Override
        public void onClick(View v) {

        }
    }

}
