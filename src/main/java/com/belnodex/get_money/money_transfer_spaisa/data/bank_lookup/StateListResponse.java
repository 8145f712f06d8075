/*
 * Gson model of a state lookup reply and its status, with BankStateList entries kept as untyped
 * objects.
 */
package com.belnodex.get_money.money_transfer_spaisa.data.bank_lookup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StateListResponse {

    /**
     * Unlike the city list, this starts as null, so callers must handle a null list when the reply
     * omits the key.
     */
    @Expose
    @SerializedName("BankStateList")
    private List<Object> stateList = null;

    public List<Object> getStateList() {
        return stateList;
    }

    @Expose
    @SerializedName("status")
    private String status;

    public String getStatus() {
        return status;
    }
}
