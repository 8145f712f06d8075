/*
 * Gson model for one row of recharge history. The id is an Integer, so it is null when the key is
 * absent, while all the other fields are kept as text.
 */
package com.belnodex.get_money.model.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RechargeHistoryItem {

    @SerializedName("Id")
    @Expose
    private Integer id;
    @SerializedName("Number")
    @Expose
    private String number;
    @SerializedName("Amount")
    @Expose
    private String amount;
    @SerializedName("RechargeDate")
    @Expose
    private String rechargeDate;
    /**
     * The JSON key is "OptID".
     */
    @SerializedName("OptID")
    @Expose
    private String optId;
    @SerializedName("Image")
    @Expose
    private String image;
    /**
     * This is the row's own status, separate from the status of the whole reply.
     */
    @SerializedName("Status")
    @Expose
    private String status;

    public Integer getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public String getAmount() {
        return amount;
    }

    public String getRechargeDate() {
        return rechargeDate;
    }

    public String getOptId() {
        return optId;
    }

    public String getImage() {
        return image;
    }

    public String getStatus() {
        return status;
    }
}
