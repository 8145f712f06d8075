/*
 * Reply with a text "Status" at top level and a MessageStatusInfo under "Data", which carries its
 * own separate numeric status.
 */
package com.belnodex.get_money.money_transfer_eko.status_message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StatusDataResponse {

    @Expose
    @SerializedName("Status")
    private String status;

    @Expose
    @SerializedName("Data")
    private MessageStatusInfo data;

    public String getStatus() { return status; }
    public MessageStatusInfo getData() { return data; }
}
