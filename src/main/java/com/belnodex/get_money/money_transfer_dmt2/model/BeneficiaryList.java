package com.belnodex.get_money.money_transfer_dmt2.model;

import com.a.a.a.a_2;
import com.a.a.a.c;

import java.util.List;

/**
 * Payload of TransferResponse's Data. The beneficiaries list may be null or empty, because nothing
 * here sets a default list.
 */
public class BeneficiaryList {

    @a_2
    @c(a = "remitter")
    private Remitter remitter;

    @a_2
    @c(a = "beneficiary")
    private List<BeneficiaryAccount>  beneficiaries;

    public List<BeneficiaryAccount> getBeneficiaries() {
        return beneficiaries;
    }

    public Remitter getRemitter() {
        return remitter;
    }
}
