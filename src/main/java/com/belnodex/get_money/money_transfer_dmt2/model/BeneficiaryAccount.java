/*
 * Gson model of one beneficiary bank account as the service sends it. Its six string fields come
 * from the JSON keys id, name, bank, ifsc, account and last_success_imps, and are read through
 * getters only. It is Serializable, so an instance can go into a Bundle or Intent extra. A key
 * missing from the JSON leaves its field null.
 */
package com.belnodex.get_money.money_transfer_dmt2.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BeneficiaryAccount implements Serializable {

    @Expose
    @SerializedName("id")
    private String beneficiaryId;

    @Expose
    @SerializedName("name")
    private String holderName;

    @Expose
    @SerializedName("bank")
    private String bankName;

    @Expose
    @SerializedName("ifsc")
    private String ifsc;

    @Expose
    @SerializedName("account")
    private String accountNumber;

    @Expose
    @SerializedName("last_success_imps")
    private String lastSuccessImps;

    public String getBankName() {
        return bankName;
    }

    public String getLastSuccessImps() {
        return lastSuccessImps;
    }
    public String getHolderName() {
        return holderName;
    }

    public String getBeneficiaryId() {
        return beneficiaryId;
    }

    public String getIfsc() {
        return ifsc;
    }

    public String getAccountNumber() {
        return accountNumber;
    }
}
