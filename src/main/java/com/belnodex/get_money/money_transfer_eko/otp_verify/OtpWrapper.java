/*
 * Outermost OTP reply; its capitalised "Data" key is parsed into OtpResult, which carries the
 * message, status and parameter details.
 */
package com.belnodex.get_money.money_transfer_eko.otp_verify;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OtpWrapper {
    @Expose
    @SerializedName("Data")
    private OtpResult data;

    public OtpResult getData() { return data; }
}
