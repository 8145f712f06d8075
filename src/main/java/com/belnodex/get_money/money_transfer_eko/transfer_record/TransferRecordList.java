/*
 * Top-level transfer history reply: text "Status" and "Remarks" plus a "Data" array of
 * TransferRecord entries, which are themselves Serializable.
 */
package com.belnodex.get_money.money_transfer_eko.transfer_record;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TransferRecordList implements Serializable {

    @Expose
    @SerializedName("Status")
    private String status;

    @Expose
    @SerializedName("Remarks")
    private String remarks;

    /**
     * Starts as an empty ArrayList, so when the JSON has no "Data" key getData returns an empty
     * list instead of null.
     */
    @Expose
    @SerializedName("Data")
    private List<TransferRecord> data = new ArrayList<>();

    public String getStatus() { return status; }
    public String getRemarks() { return remarks; }
    public List<TransferRecord> getData() { return data; }
}
