/*
 * One entry of BalanceData's "limit" array; only its "remaining" value is kept, as text, and other
 * keys are skipped.
 */
package com.belnodex.get_money.money_transfer_eko.balance_info;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LimitItem {

    @Expose
    @SerializedName("remaining")
    private String remaining;

    public String getRemaining() { return remaining; }
}
