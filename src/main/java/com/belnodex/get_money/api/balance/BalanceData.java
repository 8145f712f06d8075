/*
 * Gson model holding the main balance, read from the "MainBalance" key as a string rather than a
 * number.
 */
package com.belnodex.get_money.api.balance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BalanceData {
    @SerializedName("MainBalance")
    @Expose
    private String mainBalance;

    public String getMainBalance() {
        return mainBalance;
    }
}
