/*
 * Gson model of one bank in a bank lookup reply, mapping the Id and Bank_Name keys. toString
 * returns the name, so spinners and list adapters display it directly.
 */
package com.belnodex.get_money.money_transfer_spaisa.data.bank_lookup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Bank {

    @Expose
    @SerializedName("Id")
    private String bankId;

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    @Expose
    @SerializedName("Bank_Name")
    private String bankName;

    @Override
    public String toString() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
}
