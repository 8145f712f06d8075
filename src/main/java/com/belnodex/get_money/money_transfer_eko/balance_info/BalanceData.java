/*
 * Carries the balance payload reached through BalanceWrapper's "Data" key and then
 * BalanceResponse's lowercase "data" key, with each "limit" entry parsed into a LimitItem.
 */
package com.belnodex.get_money.money_transfer_eko.balance_info;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BalanceData {

    /**
     * Parsed from a JSON array under "limit"; it stays null, not empty, when the key is absent.
     */
    @Expose
    @SerializedName("limit")
    private List<LimitItem> limit;

    /**
     * Kept as a String, so a JSON number or string is stored as text and callers must parse it
     * before doing arithmetic.
     */
    @Expose
    @SerializedName("balance")
    private String balance;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("state")
    private String state;

    @Expose
    @SerializedName("customer_id_type")
    private String customerIdType;

    @Expose
    @SerializedName("customer_id")
    private String customerId;

    @Expose
    @SerializedName("currency")
    private String currency;

    @Expose
    @SerializedName("mobile")
    private String mobile;

    public List<LimitItem> getLimit() { return limit; }
    public String getBalance() { return balance; }
    public String getName() { return name; }
    public String getState() { return state; }
    public String getCustomerIdType() { return customerIdType; }
    public String getCustomerId() { return customerId; }
    public String getCurrency() { return currency; }
    public String getMobile() { return mobile; }
}
