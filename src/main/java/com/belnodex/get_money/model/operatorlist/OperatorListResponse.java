/*
 * Gson wrapper for the operator-list reply, holding a status, remarks and the OperatorInfo entries
 * under "Data".
 */
package com.belnodex.get_money.model.operatorlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OperatorListResponse {
    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("Remarks")
    @Expose
    private String remarks;
    /**
     * Defaults to an empty list when the reply omits "Data".
     */
    @SerializedName("Data")
    @Expose
    private List<OperatorInfo> data = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public String getRemarks() {
        return remarks;
    }

    public List<OperatorInfo> getData() {
        return data;
    }
}
