/*
 * Gson model of a transfer reply's Data object, holding only its OTCRef reference string.
 */
package com.belnodex.get_money.money_transfer_spaisa.transfer_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RemitData {

    @Expose
    @SerializedName("OTCRef")
    private String otcRef;

    public String getOtcRef() {
        return otcRef;
    }
}
