package com.belnodex.get_money.money_transfer_dmt2.model;

import com.a.a.a.a_2;
import com.a.a.a.c;

/**
 * fetchBalance refreshes the limits only when ResponseCode is 1 and Status equals "Success". In
 * that case Data must carry a remitter.
 */
public class TransferResponse {

    @a_2
    @c(a = "ResponseCode")
    private Integer responseCode;

    @a_2
    @c(a = "Status")
    private String status;

    @a_2
    @c(a = "Remarks")
    private String remarks;

    @a_2
    @c(a = "Data")
    private BeneficiaryList data;

    public String getStatus() {
        return status;
    }

    public Integer getResponseCode() {
        return responseCode;
    }

    public String getRemarks() {
        return remarks;
    }

    public BeneficiaryList getData() {
        return data;
    }
}
