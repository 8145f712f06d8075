/*
 * Gson model for one recharge plan, mapped from snake_case keys. Amount and validity are kept as
 * text.
 */
package com.belnodex.get_money.model.plans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RechargePlan {
    @SerializedName("recharge_amount")
    @Expose
    private String amount;
    @SerializedName("recharge_validity")
    @Expose
    private String validity;
    /**
     * The JSON key is "recharge_longdesc", mapped to description.
     */
    @SerializedName("recharge_longdesc")
    @Expose
    private String description;
    @SerializedName("recharge_type")
    @Expose
    private String type;

    public String getAmount() {
        return amount;
    }

    public String getValidity() {
        return validity;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }
}
