/*
 * Maps a reply with text "Status" and "Remarks" whose "Data" object becomes a MessageStatus
 * holding a second, numeric status and a message.
 */
package com.belnodex.get_money.money_transfer_eko.transfer_message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MessageResponse {

    @Expose
    @SerializedName("Status")
    private String status;

    @Expose
    @SerializedName("Remarks")
    private String remarks;

    @Expose
    @SerializedName("Data")
    private MessageStatus data;

    public String getStatus() { return status; }
    public String getRemarks() { return remarks; }
    public MessageStatus getData() { return data; }
}
