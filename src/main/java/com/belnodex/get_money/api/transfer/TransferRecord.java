/*
 * Gson model for one transfer record. It holds user type, message, transaction id, request date,
 * status, response text and response date, all as strings. Each record carries its own "Status",
 * separate from the status of the TransferRecordResponse envelope.
 */
package com.belnodex.get_money.api.transfer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransferRecord {
    @SerializedName("UserType")
    @Expose
    private String userType;
    @SerializedName("Message")
    @Expose
    private String message;
    @SerializedName("TransId")
    @Expose
    private String transId;
    @SerializedName("Date")
    @Expose
    private String date;
    /**
     * This status belongs to the individual record. The envelope's status is read through
     * TransferRecordResponse.getStatus(), and the two are independent values.
     */
    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("Response")
    @Expose
    private String response;
    @SerializedName("ResponseDate")
    @Expose
    private String responseDate;

    public String getUserType() {
        return userType;
    }

    public String getMessage() {
        return message;
    }

    public String getTransId() {
        return transId;
    }

    public String getDate() {
        return date;
    }

    public String getStatus() {
        return status;
    }

    public String getResponse() {
        return response;
    }

    public String getResponseDate() {
        return responseDate;
    }
}
