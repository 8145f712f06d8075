package com.belnodex.get_money.money_transfer_dmt2.model.history;

import com.a.a.a.a_2;
import com.a.a.a.c;

/**
 * One history row. Every value, including Amount and Trxndate, is kept as text; nothing here
 * parses or checks it, so readers must handle null and blank values.
 */
public class TransactionRecord {

    @a_2
    @c(a = "Status")
    private String status;

    /**
     * Annotation keys use mixed case ("Accountno", "IFSC", "Trxnid") and do not follow the field
     * names.
     */
    @a_2
    @c(a = "Accountno")
    private String accountNumber;

    @a_2
    @c(a = "Amount")
    private String amount;

    @a_2
    @c(a = "Trxndate")
    private String transactionDate;

    @a_2
    @c(a = "Accountname")
    private String accountName;

    @a_2
    @c(a = "Reason")
    private String reason;

    @a_2
    @c(a = "Bankname")
    private String bankName;

    @a_2
    @c(a = "IFSC")
    private String ifsc;

    @a_2
    @c(a = "Trxnid")
    private String transactionId;

    @a_2
    @c(a = "Trxntype")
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
