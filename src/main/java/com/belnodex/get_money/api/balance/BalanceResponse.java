/*
 * Gson envelope that pairs a "Status" string with one BalanceData under "Data"; if "Data" is
 * absent the field stays null, so getData().getMainBalance() would throw.
 */
package com.belnodex.get_money.api.balance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BalanceResponse {
    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("Data")
    @Expose
    private BalanceData data;

    public String getStatus() {
        return status;
    }

    public BalanceData getData() {
        return data;
    }
}
