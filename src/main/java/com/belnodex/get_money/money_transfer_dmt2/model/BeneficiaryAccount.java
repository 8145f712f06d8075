package com.belnodex.get_money.money_transfer_dmt2.model;

import com.a.a.a.a_2;
import com.a.a.a.c;

import java.io.Serializable;

/**
 * Serializable with only String fields, so the whole object stays serializable; a new field of a
 * non-serializable type would break that.
 */
public class BeneficiaryAccount implements Serializable {

    @a_2
    @c(a = "id")
    private String beneficiaryId;

    @a_2
    @c(a = "name")
    private String holderName;

    @a_2
    @c(a = "bank")
    private String bankName;

    @a_2
    @c(a = "ifsc")
    private String ifsc;

    @a_2
    @c(a = "account")
    private String accountNumber;

    /**
     * Kept as text like every other field here; nothing in this class parses it.
     */
    @a_2
    @c(a = "last_success_imps")
    private String lastSuccessImps;

    public String getBankName() {
        return bankName;
    }

    public String getLastSuccessImps() {
        return lastSuccessImps;
    }
    public String getHolderName() {
        return holderName;
    }

    public String getBeneficiaryId() {
        return beneficiaryId;
    }

    public String getIfsc() {
        return ifsc;
    }

    public String getAccountNumber() {
        return accountNumber;
    }
}
