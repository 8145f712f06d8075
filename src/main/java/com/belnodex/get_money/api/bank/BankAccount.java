/*
 * Gson model for one bank account record, keeping id, holder name, account number, IFSC code and
 * branch as strings exactly as the JSON keys supply them. Its toString builds a short label from
 * the name and branch.
 */
package com.belnodex.get_money.api.bank;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BankAccount {
    @SerializedName("Id")
    @Expose
    private String id;
    @SerializedName("AccountName")
    @Expose
    private String accountName;
    @SerializedName("AccountNo")
    @Expose
    private String accountNo;
    @SerializedName("IFSC")
    @Expose
    private String ifsc;
    @SerializedName("Branch")
    @Expose
    private String branch;

    public String getId() {
        return id;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getIfsc() {
        return ifsc;
    }

    public String getBranch() {
        return branch;
    }

    /**
     * Example: name "Savings" and branch "Main" give "Savings ( Main )"; a missing field is
     * concatenated as the text "null".
     */
    @Override
    public String toString() {
        return accountName + " ( " + branch + " )";
    }
}
