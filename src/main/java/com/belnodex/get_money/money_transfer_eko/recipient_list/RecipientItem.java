/*
 * Describes one recipient from the recipient list reply: recipient_id, recipient_name, account,
 * bank and ifsc, all kept as text.
 */
package com.belnodex.get_money.money_transfer_eko.recipient_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable, and every field is a String, so an item can go through Java serialization as well
 * as Gson parsing.
 */
public class RecipientItem implements Serializable {
    @Expose
    @SerializedName("recipient_id")
    private String recipientId;

    @Expose
    @SerializedName("recipient_name")
    private String recipientName;

    @Expose
    @SerializedName("account")
    private String account;

    @Expose
    @SerializedName("bank")
    private String bank;

    @Expose
    @SerializedName("ifsc")
    private String ifsc;

    public String getRecipientId() { return recipientId; }
    public String getRecipientName() { return recipientName; }
    public String getAccount() { return account; }
    public String getBank() { return bank; }
    public String getIfsc() { return ifsc; }
}
