/*
 * STAND-IN SERVER part (not the real backend): the History screen's report calls and raising a dispute.
 * Every answer is read from the ledger that the recharge, bill, wallet and money-transfer calls write,
 * filtered by the signed-in user, by the dates (MM/dd/yyyy as the app's date pickers send them; an empty
 * date is no bound) and by number. Commission rates per operator and the service names are in
 * stubs/server/data/reports.json. An empty result is answered with Status "Failure", "No Record Found".
 */
package com.belnodex.stub;

import com.google.gson.annotations.SerializedName;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

public class ReportApi {

    static class Rate {
        @SerializedName("Percentage") String percentage;
        @SerializedName("Charge") String charge;
    }

    static class Seed {
        @SerializedName("ServiceNames") Map<String, String> serviceNames;
        @SerializedName("Commission") Map<String, Rate> commission;
    }

    /** A dispute raised on one of a user's transactions. */
    public static class Dispute {
        public String user;
        public String userType;
        public int transId;
        public String message;
        public String status = "Open";
        public String response;
        public LocalDateTime time = LocalDateTime.now();
    }

    /** How the app's date pickers write a date. */
    private static final DateTimeFormatter PICKED = DateTimeFormatter.ofPattern("MM/dd/yyyy");

    public final List<Dispute> disputes = new ArrayList<>();
    private final StubServer server;
    private final Seed seed;

    ReportApi(StubServer server) {
        this.server = server;
        seed = server.load("reports.json", Seed.class);
        server.route("/RGUSER/GetLastTransaction", form -> ledger(form, form.get("FromDate"), form.get("ToDate"),
                ReportApi::isRecharge, this::rechargeRow));
        server.route("/RGUSER/GetTransactionByMobileNo", form -> ledger(form, "", "",
                e -> isRecharge(e) && String.valueOf(form.get("MobileNo")).equals(e.number), this::rechargeRow));
        server.route("/UserService/GetBillingReport", form -> ledger(form, form.get("From"), form.get("To"),
                e -> true, this::transactionRow));
        server.route("/UserService/GetWalletReport", form -> ledger(form, form.get("FromDate"), form.get("ToDate"),
                e -> e.kind.equals("Transfer") || e.kind.equals("Credit"), this::transactionRow));
        server.route("/UserService/GetCreditReport", form -> ledger(form, form.get("FromDate"), form.get("ToDate"),
                e -> e.closing > e.opening, e -> row("Id", String.valueOf(e.id), "Date", e.date(), "Amount", money(e.amount), "Type", e.kind)));
        server.route("/UserService/GetCommissionEarnReport", form -> ledger(form, form.get("FromDate"), form.get("ToDate"),
                e -> isRecharge(e) && e.status.equals("Success"), this::earningRow));
        server.route("/UserService/GetCommissionReport", this::commissionReport);
        server.route("/RGUSER/GetDisputeRaised", this::raiseDispute);
        server.route("/RgUser/GetDisputeTransaction", this::disputeList);
    }

    private static boolean isRecharge(Ledger.Entry entry) {
        return entry.kind.equals("Recharge") || entry.kind.equals("Bill");
    }

    private static String money(double amount) {
        return String.format("%.2f", amount);
    }

    private static Map<String, Object> row(Object... keysAndValues) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return row;
    }

    private static Object list(List<Object> rows) {
        return rows.isEmpty() ? StubServer.status("Failure", "No Record Found", rows) : StubServer.status("Success", null, rows);
    }

    /** Whether the day of time lies within from..to, each a picked date or empty for no bound. */
    private static boolean within(LocalDateTime time, String from, String to) {
        LocalDate day = time.toLocalDate();
        return (from == null || from.isEmpty() || !day.isBefore(LocalDate.parse(from, PICKED)))
                && (to == null || to.isEmpty() || !day.isAfter(LocalDate.parse(to, PICKED)));
    }

    /** The signed-in user's ledger entries that keep selects within from..to, newest first, as rows. */
    private Object ledger(Map<String, String> form, String from, String to, Predicate<Ledger.Entry> keep,
                          Function<Ledger.Entry, Object> toRow) {
        Users.User user = server.users.auth(form);
        if (user == null) {
            return StubServer.status("Failure", "Invalid user", null);
        }
        List<Object> rows = new ArrayList<>();
        for (Ledger.Entry entry : server.ledger.of(user.userName, null)) {
            if (keep.test(entry) && within(entry.time, from, to)) {
                rows.add(0, toRow.apply(entry));
            }
        }
        return list(rows);
    }

    private String image(String operatorCode) {
        Operators.Operator operator = server.operators.byCode(operatorCode);
        return operator == null ? null : operator.image;
    }

    private Object rechargeRow(Ledger.Entry e) {
        return row("Id", e.id, "Number", e.number, "Amount", money(e.amount), "RechargeDate", e.date(),
                "OptID", e.operator, "Image", image(e.operator), "Status", e.status);
    }

    private Object transactionRow(Ledger.Entry e) {
        return row("Id", String.valueOf(e.id), "Old_Balance", money(e.opening), "New_Balance", money(e.closing),
                "Trans_Type", e.kind + (e.number == null ? "" : " " + e.number), "Date", e.date(), "Remarks", e.remarks,
                "Amount", e.amount, "Cr_Dr_Type", e.closing > e.opening ? "Credit" : "Debit");
    }

    /** A recharge or bill with the commission its operator's rate gives. */
    private Object earningRow(Ledger.Entry e) {
        Operators.Operator operator = server.operators.byCode(e.operator);
        Rate rate = seed.commission.get(e.operator);
        double commission = rate == null ? 0 : e.amount * Double.parseDouble(rate.percentage) / 100;
        return row("Id", String.valueOf(e.id), "Amount", money(e.amount), "Operator", operator == null ? e.operator : operator.operatorName,
                "Commission", money(commission), "RechargeDate", e.date(), "Image", image(e.operator),
                "ServiceType", operator == null ? e.kind : seed.serviceNames.get(operator.serviceId));
    }

    /** Every operator with its commission rate and charge. */
    private Object commissionReport(Map<String, String> form) {
        if (server.users.auth(form) == null) {
            return StubServer.status("Failure", "Invalid user", null);
        }
        List<Object> rows = new ArrayList<>();
        for (Operators.Operator operator : server.operators.all) {
            Rate rate = seed.commission.get(operator.ourCode);
            rows.add(row("Id", rows.size() + 1, "Operators", operator.operatorName, "Percentage", rate.percentage,
                    "Charge", rate.charge, "ServiceName", seed.serviceNames.get(operator.serviceId), "Image", operator.image));
        }
        return list(rows);
    }

    private Object raiseDispute(Map<String, String> form) {
        Users.User user = server.users.auth(form);
        if (user == null) {
            return StubServer.status("Failure", "Invalid user", null);
        }
        Ledger.Entry entry = null;
        for (Ledger.Entry e : server.ledger.of(user.userName, null)) {
            if (String.valueOf(e.id).equals(form.get("TransId")) && e.number != null && e.number.equals(form.get("Number"))) {
                entry = e;
            }
        }
        if (entry == null) {
            return StubServer.status("Failure", "No transaction #" + form.get("TransId") + " for " + form.get("Number"), null);
        }
        if (!entry.status.equals("Success") && !entry.status.equals("Pending")) {
            return StubServer.status("Failure", "A dispute can be raised only on a Success or Pending transaction", null);
        }
        for (Dispute d : disputes) {
            if (d.transId == entry.id) {
                return StubServer.status("Failure", "Dispute already raised for transaction #" + entry.id, null);
            }
        }
        Dispute dispute = new Dispute();
        dispute.user = user.userName;
        dispute.userType = user.userType;
        dispute.transId = entry.id;
        dispute.message = entry.kind + " of " + entry.number + " for Rs " + money(entry.amount);
        disputes.add(dispute);
        return StubServer.status("Success", "Dispute raised for transaction #" + entry.id + " (" + entry.number + ")",
                String.valueOf(disputes.size()));
    }

    private Object disputeList(Map<String, String> form) {
        Users.User user = server.users.auth(form);
        if (user == null) {
            return StubServer.status("Failure", "Invalid user", null);
        }
        List<Object> rows = new ArrayList<>();
        for (Dispute d : disputes) {
            if (d.user.equals(user.userName) && within(d.time, form.get("FromDate"), form.get("ToDate"))) {
                rows.add(0, row("UserType", d.userType, "Message", d.message, "TransId", String.valueOf(d.transId),
                        "Date", Ledger.WIRE.format(d.time), "Status", d.status, "Response", d.response, "ResponseDate", null));
            }
        }
        return list(rows);
    }
}
