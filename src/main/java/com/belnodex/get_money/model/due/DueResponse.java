/*
 * Gson wrapper for the due reply, with a status, remarks and a single DueInfo object under "Data".
 */
package com.belnodex.get_money.model.due;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DueResponse {
    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("Remarks")
    @Expose
    private String remarks;
    /**
     * A single object, not a list; it is null when the reply has no "Data".
     */
    @SerializedName("Data")
    @Expose
    private DueInfo data;

    public String getStatus() {
        return status;
    }

    public String getRemarks() {
        return remarks;
    }

    public DueInfo getData() {
        return data;
    }
}
