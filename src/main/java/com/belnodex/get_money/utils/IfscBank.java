/*
 * Holds an IFSC code and bank name parsed from the asset file by BankLoader.
 */
package com.belnodex.get_money.utils;

public class IfscBank {

    String ifscCode;
    String bankName;

    public String getIfscCode() {
        return ifscCode;
    }

    public void setIfscCode(String ifscCode) {
        this.ifscCode = ifscCode;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    @Override
    public String toString() {
        return bankName;
    }
}
