package com.belnodex.get_money.money_transfer_dmt2.model.beneficiary;

import com.a.a.a.a_2;
import com.a.a.a.c;

/**
 * Its annotation key "Beneid" differs in case from the field name; keep it as written.
 */
public class BeneficiaryData {

    @a_2
    @c(a = "Beneid")
    private String beneId;

    public String getBeneId() {
        return beneId;
    }
}
