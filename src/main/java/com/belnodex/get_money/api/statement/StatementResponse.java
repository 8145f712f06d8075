/*
 * Gson envelope with a "Status" string and a list of StatementEntry lines under "Data".
 */
package com.belnodex.get_money.api.statement;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class StatementResponse {
    @SerializedName("Status")
    @Expose
    private String status;
    /**
     * Starts as an empty list, so a missing "Data" key yields no lines instead of null.
     */
    @SerializedName("Data")
    @Expose
    private List<StatementEntry> data = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public List<StatementEntry> getData() {
        return data;
    }
}
