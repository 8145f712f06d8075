/*
 * Wraps one int in a mutable object; the field has package access and no getter, so only classes
 * in this package can read or change it.
 */
package com.belnodex.get_money.money_transfer_dmt2.holder;

public class IntHolder {
    int value;

    public IntHolder(final int value) {
        this.value = value;
    }
}
