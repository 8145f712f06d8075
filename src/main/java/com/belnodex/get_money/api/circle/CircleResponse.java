/*
 * Gson envelope with lowercase "status" and "data" keys, unlike the capitalized envelopes
 * elsewhere; data is a single CircleInfo, not a list.
 */
package com.belnodex.get_money.api.circle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CircleResponse {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("data")
    @Expose
    private CircleInfo data;

    public String getStatus() {
        return status;
    }

    public CircleInfo getData() {
        return data;
    }
}
