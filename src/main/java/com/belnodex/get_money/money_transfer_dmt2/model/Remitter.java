package com.belnodex.get_money.money_transfer_dmt2.model;

import com.a.a.a.a_2;
import com.a.a.a.c;

/**
 * Limits are kept as text. showLimits parses both with Integer.parseInt, so they must be whole
 * decimal numbers with no fraction or separators.
 */
public class Remitter {

    @a_2
    @c(a = "consumedlimit")
    private String consumedLimit;

    @a_2
    @c(a = "name")
    private String holderName;
    @a_2
    @c(a = "remaininglimit")
    private String remainingLimit;
    @a_2
    @c(a = "id")
    private String remitterId;

    public String getRemainingLimit() {
        return remainingLimit;
    }

    public String getHolderName() {
        return holderName;
    }

    public String getConsumedLimit() {
        return consumedLimit;
    }

    public String getRemitterId() {
        return remitterId;
    }
}
