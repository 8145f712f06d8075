/*
 * Gson target for one TransDetails entry of a transaction report: two transaction ids, a
 * date-time, amount, status, a reinitiate value and the beneficiary account number, all held as
 * the strings the server sent.
 */
package com.belnodex.get_money.money_transfer_spaisa.transaction;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TransactionRecord implements Serializable
{
    @Expose
    @SerializedName("AgentTransId")
    private String agentTransId;

    public String getAgentTransId()
    {
        return agentTransId;
    }

    public String getMrTransId()
    {
        return mrTransId;
    }

    public String getTransDateTime()
    {
        return transDateTime;
    }

    public String getAmount()
    {
        return amount;
    }

    public String getStatus()
    {
        return status;
    }

    public String getReinitiate()
    {
        return reinitiate;
    }

    public String getBenefAccNo()
    {
        return benefAccNo;
    }

    @Expose
    @SerializedName("MrTransId")
    private String mrTransId;

    @Expose
    @SerializedName("TransDateTime")
    private String transDateTime;

    @Expose
    @SerializedName("Amount")
    private String amount;

    @Expose
    @SerializedName("Status")
    private String status;

    @Expose
    @SerializedName("Reinitiate")
    private String reinitiate;

    @Expose
    @SerializedName("BenefAccNo")
    private String benefAccNo;
}
