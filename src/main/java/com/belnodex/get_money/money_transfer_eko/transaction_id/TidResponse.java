/*
 * Maps a reply with text "Status" and "Remarks" plus a "Data" object parsed into TidData; when
 * "Data" is absent or null, getData returns null.
 */
package com.belnodex.get_money.money_transfer_eko.transaction_id;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TidResponse {

    @Expose
    @SerializedName("Status")
    private String status;

    @Expose
    @SerializedName("Remarks")
    private String remarks;

    @Expose
    @SerializedName("Data")
    private TidData data;

    public String getStatus() { return status; }
    public String getRemarks() { return remarks; }
    public TidData getData() { return data; }
}
