/*
 * Gson target for the Data object of a balance reply, holding two amounts kept as the server's
 * strings and a list of beneficiaries; Serializable, like its BeneficiaryDetails elements.
 */
package com.belnodex.get_money.money_transfer_spaisa.balance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BalanceData implements Serializable
{
    @Expose
    @SerializedName("Balance")
    private String balance;

    @Expose
    @SerializedName("RemitLimitAvailable")
    private String remitLimitAvailable;

    @Expose
    @SerializedName("Beneficiary")
    private List<BeneficiaryDetails> beneficiaries;

    public String getBalance()
    {
        return balance;
    }

    public String getRemitLimitAvailable()
    {
        return remitLimitAvailable;
    }

    /**
     * Null if the reply lacks a Beneficiary key.
     */
    public List<BeneficiaryDetails> getBeneficiaries()
    {
        return beneficiaries;
    }
}
