/*
 * Gson model of the remitter: id, name, consumed limit and remaining limit, all kept as strings.
 * DMT2_MoneyDetailsFragment passes both limit strings to Integer.parseInt, so there they must hold
 * whole decimal numbers.
 */
package com.belnodex.get_money.money_transfer_dmt2.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Remitter {

    @Expose
    @SerializedName("consumedlimit")
    private String consumedLimit;

    @Expose
    @SerializedName("name")
    private String holderName;
    @Expose
    @SerializedName("remaininglimit")
    private String remainingLimit;
    @Expose
    @SerializedName("id")
    private String remitterId;

    public String getRemainingLimit() {
        return remainingLimit;
    }

    public String getHolderName() {
        return holderName;
    }

    public String getConsumedLimit() {
        return consumedLimit;
    }

    public String getRemitterId() {
        return remitterId;
    }
}
