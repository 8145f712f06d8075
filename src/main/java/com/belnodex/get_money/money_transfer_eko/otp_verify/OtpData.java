/*
 * Holds the "otp" value found inside OtpResult's "invalid_params" object.
 */
package com.belnodex.get_money.money_transfer_eko.otp_verify;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OtpData {
    @Expose
    @SerializedName("otp")
    private String otp;

    public String getOtp() { return otp; }
}
