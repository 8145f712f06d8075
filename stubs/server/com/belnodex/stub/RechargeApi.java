/*
 * STAND-IN SERVER part (not the real backend): recharges (mobile, DTH, data card, postpaid and
 * landline, all through /Recharge/GetAllRecharge), the operator and circle of a number, and the
 * plans of a circle and operator. Prefixes and plans are in stubs/server/data/recharge.json.
 */
package com.belnodex.stub;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RechargeApi {

    static class Prefix {
        String prefix;
        String circle;
        @SerializedName("OurCode") String ourCode;
    }

    static class Seed {
        @SerializedName("Prefixes") List<Prefix> prefixes;
        /** circle → operator code → plans, each in the app's RechargePlan shape. */
        @SerializedName("Plans") Map<String, Map<String, List<Map<String, String>>>> plans;
    }

    private final StubServer server;
    private final Seed seed;

    RechargeApi(StubServer server) {
        this.server = server;
        seed = server.load("recharge.json", Seed.class);
        server.route("/Recharge/GetAllRecharge", this::recharge);
        server.route("/RechargeplanService/GetCircleOperatorByNum", this::operatorByNumber);
        server.route("/RechargeplanService/GetRechargePlans", this::plans);
    }

    /** Debits the wallet when it covers the amount; the Data text is what the app shows on success. */
    private Object recharge(Map<String, String> form) {
        Users.User user = server.users.auth(form);
        if (user == null) {
            return StubServer.status("Failure", "Invalid user", null);
        }
        Operators.Operator operator = server.operators.byCode(form.get("OPTID"));
        if (operator == null || !Arrays.asList("1", "2", "3", "4").contains(operator.serviceId)) {
            return StubServer.status("Failure", "Unknown operator " + form.get("OPTID"), null);
        }
        String number = form.getOrDefault("MobileNumber", "");
        double amount;
        try {
            amount = Double.parseDouble(form.getOrDefault("Amount", ""));
        } catch (NumberFormatException e) {
            return StubServer.status("Failure", "Invalid amount", null);
        }
        if (number.isEmpty() || amount <= 0) {
            return StubServer.status("Failure", "Enter the number and an amount above zero", null);
        }
        String account = form.getOrDefault("Account", "");
        String remarks = operator.operatorName + (account.isEmpty() ? "" : " " + form.get("Type") + " account " + account);
        Ledger.Entry entry = server.ledger.debit(user, "Recharge", amount, number, operator.ourCode, remarks);
        if (entry == null) {
            return StubServer.status("Failure", String.format("Insufficient balance: Rs %.2f in wallet, Rs %.2f needed", user.balance, amount), null);
        }
        return StubServer.status("Success", "Recharge successful", String.format(
                "Recharge of Rs %.2f on %s (%s) successful. Txn %d, balance Rs %.2f", amount, number, remarks, entry.id, entry.closing));
    }

    /** The longest listed prefix the number starts with gives its circle and operator. */
    private Object operatorByNumber(Map<String, String> form) {
        String number = form.getOrDefault("number", "");
        Prefix found = null;
        for (Prefix prefix : seed.prefixes) {
            if (number.startsWith(prefix.prefix) && (found == null || prefix.prefix.length() > found.prefix.length())) {
                found = prefix;
            }
        }
        Map<String, Object> result = new HashMap<>();
        result.put("status", found == null ? "Failure" : "Success");
        if (found != null) {
            Map<String, String> data = new HashMap<>();
            data.put("circle", found.circle);
            data.put("operators", server.operators.byCode(found.ourCode).operatorName);
            data.put("OurCode", found.ourCode);
            result.put("data", data);
        }
        return Collections.singletonMap("result", result);
    }

    /** Plans of the circle and operator (the app sends the operator's name; its code works too). */
    private Object plans(Map<String, String> form) {
        String sent = form.getOrDefault("operator", "");
        String code = null;
        for (Operators.Operator operator : server.operators.all) {
            if (operator.operatorName.equalsIgnoreCase(sent) || operator.ourCode.equalsIgnoreCase(sent)) {
                code = operator.ourCode;
            }
        }
        List<Map<String, String>> plans = seed.plans.getOrDefault(form.getOrDefault("circle", ""), Collections.emptyMap()).get(code);
        Map<String, Object> result = new HashMap<>();
        result.put("status", plans == null ? "Failure" : "Success");
        result.put("data", plans == null ? Collections.emptyList() : plans);
        return Collections.singletonMap("result", result);
    }
}
