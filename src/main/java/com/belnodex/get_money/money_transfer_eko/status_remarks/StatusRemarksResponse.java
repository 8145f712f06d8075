/*
 * Maps a reply with only "Status" and "Remarks", both as text; any other keys in the JSON are
 * skipped during parsing.
 */
package com.belnodex.get_money.money_transfer_eko.status_remarks;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StatusRemarksResponse {

    @Expose
    @SerializedName("Status")
    private String status;

    @Expose
    @SerializedName("Remarks")
    private String remarks;

    public String getStatus() { return status; }
    public String getRemarks() { return remarks; }
}
