/*
 * Outer level of the plan reply: the JSON object under "result", parsed as a RechargePlanList.
 */
package com.belnodex.get_money.model.plans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RechargePlanResponse {
    @SerializedName("result")
    @Expose
    private RechargePlanList result;

    public RechargePlanList getResult() {
        return result;
    }
}
