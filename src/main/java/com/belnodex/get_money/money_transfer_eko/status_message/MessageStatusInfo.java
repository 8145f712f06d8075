/*
 * Message and numeric status found under StatusDataResponse's "Data" key; status is a boxed
 * Integer, so a missing key reads as null.
 */
package com.belnodex.get_money.money_transfer_eko.status_message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MessageStatusInfo {

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("status")
    private Integer status;

    public String getMessage() { return message; }
    public Integer getStatus() { return status; }
}
