/*
 * Turns each RechargeEntry into RowAdapter's four texts: operator with service type in brackets,
 * rupee amount, the recharge date followed by its time, and the commission in rupees. DateUtils
 * formats both date and time from the single getRechargeDate value.
 */
package com.belnodex.get_money.adapter;

import android.content.Context;

import com.belnodex.get_money.api.recharge.RechargeEntry;
import com.belnodex.get_money.utils.DateUtils;

import java.util.List;

/** Earnings rows: the commission earned on each recharge. */
public class RechargeHistoryAdapter extends RowAdapter<RechargeEntry> {

    public RechargeHistoryAdapter(Context context, List<RechargeEntry> items) {
        super(context, items);
    }

    @Override
    String[] texts(RechargeEntry item) {
        return new String[]{item.getOperator() + " (" + item.getServiceType() + ")", amount(item.getAmount()), DateUtils.formatDate(item.getRechargeDate()) + " " + DateUtils.formatTime(item.getRechargeDate()), "Commission: " + amount(item.getCommission())};
    }
}
