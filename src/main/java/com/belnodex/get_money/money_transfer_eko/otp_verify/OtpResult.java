/*
 * Inner OTP reply held under OtpWrapper's "Data" key, pairing a message and numeric status with
 * the details from "invalid_params".
 */
package com.belnodex.get_money.money_transfer_eko.otp_verify;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OtpResult {
    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Boxed Integer, so an absent key gives null instead of 0.
     */
    @Expose
    @SerializedName("status")
    private Integer status;

    @Expose
    @SerializedName("invalid_params")
    private OtpData invalidParams;

    public String getMessage() { return message; }
    public Integer getStatus() { return status; }
    public OtpData getInvalidParams() { return invalidParams; }
}
