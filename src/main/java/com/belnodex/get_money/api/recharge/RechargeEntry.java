/*
 * Gson model for one recharge history row. All seven fields, including amount, commission and
 * date, are kept as strings exactly as received, and nothing here parses or checks them.
 * RechargeResponse carries a list of these.
 */
package com.belnodex.get_money.api.recharge;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RechargeEntry {
    @SerializedName("Id")
    @Expose
    private String id;
    /**
     * Amount and commission are text, so sorting or summing them needs explicit parsing; for
     * example, "10" sorts before "9" as a string.
     */
    @SerializedName("Amount")
    @Expose
    private String amount;
    @SerializedName("Operator")
    @Expose
    private String operator;
    @SerializedName("Commission")
    @Expose
    private String commission;
    @SerializedName("RechargeDate")
    @Expose
    private String rechargeDate;
    @SerializedName("Image")
    @Expose
    private String image;
    @SerializedName("ServiceType")
    @Expose
    private String serviceType;

    public String getId() {
        return id;
    }

    public String getAmount() {
        return amount;
    }

    public String getOperator() {
        return operator;
    }

    public String getCommission() {
        return commission;
    }

    public String getRechargeDate() {
        return rechargeDate;
    }

    public String getImage() {
        return image;
    }

    public String getServiceType() {
        return serviceType;
    }
}
