/*
 * Maps each TransferRecord to RowAdapter's four texts, putting the transaction id in the title and
 * its status in the amount slot.
 */
package com.belnodex.get_money.adapter;

import android.content.Context;

import com.belnodex.get_money.api.transfer.TransferRecord;
import com.belnodex.get_money.utils.DateUtils;

import java.util.List;

/** Dispute rows: the disputed transaction, its status and the answer. */
public class TransferRecordAdapter extends RowAdapter<TransferRecord> {

    public TransferRecordAdapter(Context context, List<TransferRecord> items) {
        super(context, items);
    }

    @Override
    String[] texts(TransferRecord item) {
        // The detail is the message alone when the response is null, or else message, " - " and
        // response; e.g. "Pending" with "Refunded" gives "Pending - Refunded".
        return new String[]{"Transaction " + item.getTransId(), item.getStatus(), DateUtils.formatDate(item.getDate()) + " " + DateUtils.formatTime(item.getDate()), item.getMessage() + (item.getResponse() == null ? "" : " - " + item.getResponse())};
    }
}
