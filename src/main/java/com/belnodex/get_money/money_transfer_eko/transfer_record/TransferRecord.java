/*
 * One entry of TransferRecordList's "Data" array, keeping BeneficiaryCode, Amount, AckNo,
 * TranRefNo, AddDate and Status exactly as the JSON gives them, as text.
 */
package com.belnodex.get_money.money_transfer_eko.transfer_record;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable with only String fields, so a record, or the list holding it, can go through Java
 * serialization.
 */
public class TransferRecord implements Serializable {

    @Expose
    @SerializedName("BeneficiaryCode")
    private String beneficiaryCode;

    /**
     * Stored as text, so callers must parse it before any arithmetic.
     */
    @Expose
    @SerializedName("Amount")
    private String amount;

    @Expose
    @SerializedName("AckNo")
    private String ackNo;

    @Expose
    @SerializedName("TranRefNo")
    private String tranRefNo;

    @Expose
    @SerializedName("AddDate")
    private String addDate;

    @Expose
    @SerializedName("Status")
    private String status;

    public String getBeneficiaryCode() { return beneficiaryCode; }
    public String getAmount() { return amount; }
    public String getAckNo() { return ackNo; }
    public String getTranRefNo() { return tranRefNo; }
    public String getAddDate() { return addDate; }
    public String getStatus() { return status; }
}
