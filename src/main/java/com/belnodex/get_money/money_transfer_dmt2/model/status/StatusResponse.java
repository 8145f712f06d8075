package com.belnodex.get_money.money_transfer_dmt2.model.status;

import com.a.a.a.a_2;
import com.a.a.a.c;

/**
 * Holds Status and Remarks only; unlike the other envelopes, there is no ResponseCode.
 */
public class StatusResponse {

    @a_2
    @c(a = "Status")
    private String status;

    @a_2
    @c(a = "Remarks")
    private String remarks;

    public String getStatus() {
        return status;
    }

    public String getRemarks() {
        return remarks;
    }
}
