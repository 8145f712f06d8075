/*
 * STAND-IN SERVER part (not the real backend): bill payments (electricity, insurance, gas, water).
 * A payment the wallet covers is debited and recorded in the ledger as a "Bill"; otherwise it fails
 * with a remark. Bill validation is in Bills.java.
 */
package com.belnodex.stub;

import java.util.Map;

public class BillApi {

    private final StubServer server;

    BillApi(StubServer server) {
        this.server = server;
        server.route("/Recharge/GetUtilityBillPay", this::pay);
    }

    /** Fields: UserName, Password, Amount, Number, OperatorCode, CircleCode, Mode (the bill kind), Param1..Param6. */
    private Object pay(Map<String, String> form) {
        Users.User user = server.users.auth(form);
        if (user == null) {
            return StubServer.status("Failure", "Invalid user", null);
        }
        Operators.Operator operator = server.operators.byCode(form.get("OperatorCode"));
        if (operator == null) {
            return StubServer.status("Failure", "Unknown operator " + form.get("OperatorCode"), null);
        }
        double amount;
        try {
            amount = Double.parseDouble(form.getOrDefault("Amount", ""));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (!(amount > 0)) {
            return StubServer.status("Failure", "Invalid amount " + form.get("Amount"), null);
        }
        StringBuilder remarks = new StringBuilder(form.getOrDefault("Mode", "Bill") + " bill of " + operator.operatorName
                + " for " + form.get("Number"));
        for (int i = 1; i <= 6; i++) {
            String detail = form.getOrDefault("Param" + i, "");
            if (!detail.isEmpty()) {
                remarks.append(", ").append(detail);
            }
        }
        Ledger.Entry entry = server.ledger.debit(user, "Bill", amount, form.get("Number"), operator.ourCode, remarks.toString());
        if (entry == null) {
            return StubServer.status("Failure", String.format("Insufficient balance: %.2f is less than %.2f", user.balance, amount), null);
        }
        return StubServer.status("Success", String.format("%s paid: %.2f, transaction %d", remarks, amount, entry.id), String.valueOf(entry.id));
    }
}
