/*
 * Gson model of a reply's Data object, holding one string read from the JSON key Beneid.
 */
package com.belnodex.get_money.money_transfer_dmt2.model.beneficiary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BeneficiaryData {

    @Expose
    @SerializedName("Beneid")
    private String beneId;

    public String getBeneId() {
        return beneId;
    }
}
