/*
 * Holds the account number and recipient name read from the "account" and "recipient_name" JSON
 * keys; AccountResponse exposes this object under its "Data" key.
 */
package com.belnodex.get_money.money_transfer_eko.account_lookup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AccountInfo {

    @Expose
    @SerializedName("account")
    private String account;

    @Expose
    @SerializedName("recipient_name")
    private String recipientName;

    public String getAccount() { return account; }
    public String getRecipientName() { return recipientName; }
}
