package com.belnodex.get_money.money_transfer_dmt2.model.history;

import com.a.a.a.a_2;
import com.a.a.a.c;

import java.util.List;

/**
 * fetchHistory lists Data only when Status is "Success" and Data is non-empty, and it reverses
 * Data in place.
 */
public class TransactionHistory {

    @a_2
    @c(a = "Data")
    private List<TransactionRecord> data;

    @a_2
    @c(a = "Status")
    private String status;

    public String getStatus() {
        return status;
    }

    public List<TransactionRecord> getData() {
        return data;
    }
}
