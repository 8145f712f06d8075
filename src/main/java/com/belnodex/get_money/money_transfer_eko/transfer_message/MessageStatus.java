/*
 * Inner message and status under MessageResponse's "Data" key; status is a boxed Integer, so an
 * absent key gives null rather than 0.
 */
package com.belnodex.get_money.money_transfer_eko.transfer_message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MessageStatus {

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("status")
    private Integer status;

    public String getMessage() { return message; }
    public Integer getStatus() { return status; }
}
