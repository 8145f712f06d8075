/*
 * Wraps one String set at construction; getValue returns it, and code in the same package can also
 * reassign the field.
 */
package com.belnodex.get_money.money_transfer_dmt2.holder;

public class StringHolder {
    String value;

    public StringHolder(final String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
