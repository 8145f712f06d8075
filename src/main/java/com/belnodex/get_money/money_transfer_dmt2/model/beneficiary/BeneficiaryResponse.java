package com.belnodex.get_money.money_transfer_dmt2.model.beneficiary;

import com.a.a.a.a_2;
import com.a.a.a.c;

/**
 * Same envelope shape as TransferResponse, but Data holds only the beneficiary id. ResponseCode is
 * boxed, so it can be null.
 */
public class BeneficiaryResponse {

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
    private BeneficiaryData data;

    public Integer getResponseCode() {
        return responseCode;
    }

    public String getStatus() {
        return status;
    }

    public String getRemarks() {
        return remarks;
    }

    public BeneficiaryData getData() {
        return data;
    }
}
