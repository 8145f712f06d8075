/*
 * Outermost balance reply; its capitalised "Data" key holds the BalanceResponse, and a key cased
 * differently leaves getData returning null.
 */
package com.belnodex.get_money.money_transfer_eko.balance_info;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BalanceWrapper {

    @Expose
    @SerializedName("Data")
    private BalanceResponse data;

    public BalanceResponse getData() { return data; }
}
