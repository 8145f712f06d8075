/*
 * Maps an account lookup reply with top-level keys "Status", "Remarks" and "Data", nesting
 * AccountInfo under "Data"; any key missing from the JSON leaves its getter returning null.
 */
package com.belnodex.get_money.money_transfer_eko.account_lookup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AccountResponse {

    @Expose
    @SerializedName("Status")
    private String status;

    @Expose
    @SerializedName("Remarks")
    private String remarks;

    @Expose
    @SerializedName("Data")
    private AccountInfo data;

    public String getStatus() { return status; }
    public String getRemarks() { return remarks; }
    public AccountInfo getData() { return data; }
}
