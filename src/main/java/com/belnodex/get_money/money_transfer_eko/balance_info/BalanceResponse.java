/*
 * Middle layer of the balance reply: BalanceWrapper's "Data" key holds this object, whose
 * lowercase "data" key holds BalanceData.
 */
package com.belnodex.get_money.money_transfer_eko.balance_info;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BalanceResponse {

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Boxed Integer, so a missing key reads as null rather than 0.
     */
    @Expose
    @SerializedName("status")
    private Integer status;

    @Expose
    @SerializedName("data")
    private BalanceData data;

    public String getMessage() { return message; }
    public Integer getStatus() { return status; }
    public BalanceData getData() { return data; }
}
