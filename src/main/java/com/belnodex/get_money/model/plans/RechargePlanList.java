/*
 * Middle level of the plan reply: a status string and the list of RechargePlan entries.
 */
package com.belnodex.get_money.model.plans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RechargePlanList {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("data")
    @Expose
    private List<RechargePlan> data;

    public String getStatus() {
        return status;
    }

    public List<RechargePlan> getData() {
        return data;
    }
}
