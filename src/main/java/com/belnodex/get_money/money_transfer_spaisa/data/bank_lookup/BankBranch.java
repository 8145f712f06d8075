/*
 * Gson model of one branch mapped from the IFSC and BRANCH keys; toString yields the branch name
 * for display, while getIfsc supplies the code.
 */
package com.belnodex.get_money.money_transfer_spaisa.data.bank_lookup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BankBranch {

    @Expose
    @SerializedName("IFSC")
    private String ifsc;

    public String getIfsc() {
        return ifsc;
    }

    @Expose
    @SerializedName("BRANCH")
    private String branchName;

    @Override
    public String toString() {
        return branchName;
    }
}
