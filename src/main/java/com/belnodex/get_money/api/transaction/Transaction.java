/*
 * Gson model for one transaction. It holds balances before and after, transaction type, date,
 * remarks, amount and a "Cr_Dr_Type" string. Only the amount is mapped to a number; all the other
 * values stay strings.
 */
package com.belnodex.get_money.api.transaction;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Transaction {
    @SerializedName("Id")
    @Expose
    private String id;
    /**
     * Both balances are strings, so comparing them with the Double amount first needs
     * Double.parseDouble.
     */
    @SerializedName("Old_Balance")
    @Expose
    private String oldBalance;
    @SerializedName("New_Balance")
    @Expose
    private String newBalance;
    @SerializedName("Trans_Type")
    @Expose
    private String transType;
    @SerializedName("Date")
    @Expose
    private String date;
    @SerializedName("Remarks")
    @Expose
    private String remarks;
    /**
     * Boxed Double, so a missing "Amount" leaves null, and auto-unboxing it throws
     * NullPointerException.
     */
    @SerializedName("Amount")
    @Expose
    private Double amount;
    @SerializedName("Cr_Dr_Type")
    @Expose
    private String crDrType;

    public String getId() {
        return id;
    }

    public String getOldBalance() {
        return oldBalance;
    }

    public String getNewBalance() {
        return newBalance;
    }

    public String getTransType() {
        return transType;
    }

    public String getDate() {
        return date;
    }

    public String getRemarks() {
        return remarks;
    }

    public Double getAmount() {
        return amount;
    }

    public String getCrDrType() {
        return crDrType;
    }
}
