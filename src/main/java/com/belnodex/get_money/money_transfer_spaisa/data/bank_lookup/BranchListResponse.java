/*
 * Gson model of a branch lookup reply and its status. BankBranchList entries become BankBranch
 * objects, and the list starts empty, so a reply without that key yields an empty list.
 */
package com.belnodex.get_money.money_transfer_spaisa.data.bank_lookup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BranchListResponse {

    @Expose
    @SerializedName("BankBranchList")
    private List<BankBranch> branchList = new ArrayList<>();

    public List<BankBranch> getBranchList() {
        return branchList;
    }

    @Expose
    @SerializedName("status")
    private String status;

    public String getStatus() {
        return status;
    }
}
