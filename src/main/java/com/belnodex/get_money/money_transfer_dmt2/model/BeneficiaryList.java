/*
 * Gson model of the Data object in a TransferResponse. It holds the remitter's details under
 * "remitter" and the account list under "beneficiary"; a missing key leaves that field null.
 */
package com.belnodex.get_money.money_transfer_dmt2.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BeneficiaryList {

    @Expose
    @SerializedName("remitter")
    private Remitter remitter;

    @Expose
    @SerializedName("beneficiary")
    private List<BeneficiaryAccount>  beneficiaries;

    public List<BeneficiaryAccount> getBeneficiaries() {
        return beneficiaries;
    }

    public Remitter getRemitter() {
        return remitter;
    }
}
