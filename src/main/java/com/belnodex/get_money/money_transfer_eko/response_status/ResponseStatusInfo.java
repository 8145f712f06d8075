/*
 * Maps a reply with three text keys, "ResponseStatus", "Status" and "Remarks"; all are Strings, so
 * numeric or text values are both kept as text, and absent keys read as null.
 */
package com.belnodex.get_money.money_transfer_eko.response_status;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseStatusInfo {

    @Expose
    @SerializedName("ResponseStatus")
    private String responseStatus;

    @Expose
    @SerializedName("Status")
    private String status;

    @Expose
    @SerializedName("Remarks")
    private String remarks;

    public String getResponseStatus() { return responseStatus; }
    public String getStatus() { return status; }
    public String getRemarks() { return remarks; }
}
