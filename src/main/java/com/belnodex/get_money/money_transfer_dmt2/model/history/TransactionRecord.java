/*
 * Gson model of one history row, with ten string fields mapped from the service's capitalized JSON
 * keys such as Trxnid, Trxndate and Accountno. Each field has a plain getter and no setter. Amount
 * and date stay as the raw text the service sent, so any parsing or formatting is left to whoever
 * reads the record. DMT2_MoneyHistory reverses a list of these records and hands it to
 * HistoryAdapter.
 */
package com.belnodex.get_money.money_transfer_dmt2.model.history;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransactionRecord {

    @Expose
    @SerializedName("Status")
    private String status;

    @Expose
    @SerializedName("Accountno")
    private String accountNumber;

    @Expose
    @SerializedName("Amount")
    private String amount;

    @Expose
    @SerializedName("Trxndate")
    private String transactionDate;

    @Expose
    @SerializedName("Accountname")
    private String accountName;

    @Expose
    @SerializedName("Reason")
    private String reason;

    @Expose
    @SerializedName("Bankname")
    private String bankName;

    @Expose
    @SerializedName("IFSC")
    private String ifsc;

    @Expose
    @SerializedName("Trxnid")
    private String transactionId;

    @Expose
    @SerializedName("Trxntype")
    private String transactionType;

    public String getStatus() {
        return status;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getAmount() {
        return amount;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getReason() {
        return reason;
    }

    public String getIfsc() {
        return ifsc;
    }

    public String getBankName() {
        return bankName;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getTransactionType() {
        return transactionType;
    }
}
