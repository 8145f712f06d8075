/*
 * Maps each OperatorService to RowAdapter's four texts: operator name, percentage with a " %"
 * suffix, the item's toString() in the date slot, and its charge after "Charge: ".
 */
package com.belnodex.get_money.adapter;

import android.content.Context;

import com.belnodex.get_money.api.operator.OperatorService;

import java.util.List;

/** Margin rows: each operator's commission and charge. */
public class OperatorCommissionAdapter extends RowAdapter<OperatorService> {

    public OperatorCommissionAdapter(Context context, List<OperatorService> items) {
        super(context, items);
    }

    @Override
    String[] texts(OperatorService item) {
        return new String[]{item.getOperators(), item.getPercentage() + " %", item.toString(), "Charge: " + item.getCharge()};
    }
}
