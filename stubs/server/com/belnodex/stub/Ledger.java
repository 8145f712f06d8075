/*
 * STAND-IN SERVER part: every wallet movement (recharges, bills, transfers, credits, commissions, money
 * transfers) and every dispute, by user, with the balance before and after. The report calls read it.
 */
package com.belnodex.stub;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

public class Ledger {

    /** How the server writes timestamps (the app's DateUtils reads this form). */
    public static final DateTimeFormatter WIRE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    public static class Entry {
        public int id;
        public String user;
        /** "Recharge", "Bill", "Transfer", "Credit", "Commission", "MoneyTransfer", ... */
        public String kind;
        public double amount;
        public double opening;
        public double closing;
        public String number;
        public String operator;
        public String status;
        public String remarks;
        public LocalDateTime time = LocalDateTime.now();

        public String date() {
            return WIRE.format(time);
        }
    }

    public final List<Entry> entries = new ArrayList<>();

    private Entry add(Users.User user, String kind, double amount, double change, String number, String operator, String remarks) {
        Entry entry = new Entry();
        entry.id = entries.size() + 1;
        entry.user = user.userName;
        entry.kind = kind;
        entry.amount = amount;
        entry.opening = user.balance;
        user.balance += change;
        entry.closing = user.balance;
        entry.number = number;
        entry.operator = operator;
        entry.status = "Success";
        entry.remarks = remarks;
        entries.add(entry);
        return entry;
    }

    /** Takes amount from the user's wallet and records it; null (nothing taken) when the wallet is short. */
    public Entry debit(Users.User user, String kind, double amount, String number, String operator, String remarks) {
        if (amount <= 0 || amount > user.balance) {
            return null;
        }
        return add(user, kind, amount, -amount, number, operator, remarks);
    }

    public Entry credit(Users.User user, String kind, double amount, String number, String operator, String remarks) {
        return add(user, kind, amount, amount, number, operator, remarks);
    }

    /** The user's entries of one kind (any kind when kind is null), oldest first. */
    public List<Entry> of(String user, String kind) {
        List<Entry> found = new ArrayList<>();
        for (Entry entry : entries) {
            if (entry.user.equalsIgnoreCase(user) && (kind == null || entry.kind.equals(kind))) {
                found.add(entry);
            }
        }
        return found;
    }
}
