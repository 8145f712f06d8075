/*
 * Maps each StatementEntry to RowAdapter's four texts: the entry type as title, the rupee amount,
 * date and time both formatted from getDate, and the entry id after "Id: ".
 */
package com.belnodex.get_money.adapter;

import android.content.Context;

import com.belnodex.get_money.api.statement.StatementEntry;
import com.belnodex.get_money.utils.DateUtils;

import java.util.List;

/** Credit report rows. */
public class TransactionHistoryAdapter extends RowAdapter<StatementEntry> {

    public TransactionHistoryAdapter(Context context, List<StatementEntry> items) {
        super(context, items);
    }

    @Override
    String[] texts(StatementEntry item) {
        return new String[]{item.getType(), amount(item.getAmount()), DateUtils.formatDate(item.getDate()) + " " + DateUtils.formatTime(item.getDate()), "Id: " + item.getId()};
    }
}
