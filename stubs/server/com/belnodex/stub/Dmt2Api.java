/*
 * STAND-IN SERVER part: the DMT2 money-transfer calls (/Moneyinstpservice/...). Senders (by mobile)
 * with a transfer limit, their beneficiaries (added and deleted by OTP, validated), transfers that
 * debit the retailer's wallet through the ledger and the sender's limit, and the transfer report by
 * dates. Seeded from data/dmt2.json.
 */
package com.belnodex.stub;

import com.google.gson.annotations.SerializedName;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Dmt2Api {

    public static class Beneficiary {
        @SerializedName("Id") public String id;
        @SerializedName("Name") public String name;
        @SerializedName("Account") public String account;
        @SerializedName("Ifsc") public String ifsc;
        @SerializedName("Validated") public boolean validated;
        /** False until the add OTP is confirmed. */
        public transient boolean active = true;
        transient String otp;
        transient String removeOtp;
    }

    public static class Sender {
        @SerializedName("Id") public String id;
        @SerializedName("Mobile") public String mobile;
        @SerializedName("Name") public String name;
        @SerializedName("Consumed") public long consumed;
        @SerializedName("Beneficiaries") public List<Beneficiary> beneficiaries = new ArrayList<>();
    }

    public static class Transfer {
        @SerializedName("Retailer") String retailer;
        @SerializedName("Mobile") String mobile;
        @SerializedName("BeneId") String beneId;
        @SerializedName("Amount") long amount;
        @SerializedName("Type") String type;
        @SerializedName("DaysAgo") int daysAgo;
        transient String id;
        transient Beneficiary beneficiary;
        transient LocalDateTime time;
    }

    static class Seed {
        @SerializedName("Limit") long limit;
        @SerializedName("Banks") Map<String, String> banks;
        @SerializedName("Senders") List<Sender> senders;
        @SerializedName("Transfers") List<Transfer> transfers;
    }

    private static final DateTimeFormatter FORM_DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy");

    private final StubServer server;
    private final long limit;
    private final Map<String, String> banks;
    public final List<Sender> senders;
    public final List<Transfer> transfers = new ArrayList<>();
    private int nextId = 9000;

    public Dmt2Api(StubServer server) {
        this.server = server;
        Seed seed = server.load("dmt2.json", Seed.class);
        limit = seed.limit;
        banks = seed.banks;
        senders = seed.senders;
        for (Transfer transfer : seed.transfers) {
            transfer.beneficiary = beneficiary(sender(transfer.mobile), transfer.beneId);
            transfer.time = LocalDateTime.now().minusDays(transfer.daysAgo).withHour(11).withMinute(30).withSecond(0).withNano(0);
            transfer.id = "DM" + (++nextId);
            transfers.add(transfer);
        }
        String base = "/Moneyinstpservice/";
        server.route(base + "sendervalidate", this::validateSender);
        server.route(base + "senderregistration", this::registerSender);
        server.route(base + "recipientregistration", this::addBeneficiary);
        server.route(base + "recipientconfirmation", this::confirmBeneficiary);
        server.route(base + "resentrecipientotp", this::resendOtp);
        server.route(base + "recipientremove", this::removeBeneficiary);
        server.route(base + "recipientremoveconfirm", this::confirmRemoval);
        server.route(base + "recipientverification", this::verifyAccount);
        server.route(base + "moneytransfer", this::transfer);
        server.route(base + "transactionreport", this::report);
    }

    public Sender sender(String mobile) {
        for (Sender sender : senders) {
            if (sender.mobile.equals(mobile)) {
                return sender;
            }
        }
        return null;
    }

    public Beneficiary beneficiary(Sender sender, String id) {
        for (Beneficiary beneficiary : sender.beneficiaries) {
            if (beneficiary.id.equals(id)) {
                return beneficiary;
            }
        }
        return null;
    }

    /** The sender named by MobileNo and, where the call sends it, Senderid; null if they don't match. */
    private Sender sender(Map<String, String> form) {
        Sender sender = sender(form.get("MobileNo"));
        String id = form.get("Senderid");
        return sender == null || (id != null && !id.equals(sender.id)) ? null : sender;
    }

    private String bank(String ifsc) {
        return ifsc != null && ifsc.matches("[A-Z]{4}0[A-Z0-9]{6}") ? banks.get(ifsc.substring(0, 4)) : null;
    }

    private static Map<String, Object> answer(Integer code, String status, String remarks, Object data) {
        Map<String, Object> answer = StubServer.status(status, remarks, data);
        if (code != null) {
            answer.put("ResponseCode", code);
        }
        return answer;
    }

    private static Map<String, Object> one(String key, Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /** Data of TransferResponse: the remitter with its limits and the active beneficiaries. */
    private Map<String, Object> details(Sender sender) {
        Map<String, Object> remitter = new HashMap<>();
        remitter.put("id", sender.id);
        remitter.put("name", sender.name);
        remitter.put("consumedlimit", String.valueOf(sender.consumed));
        remitter.put("remaininglimit", String.valueOf(limit - sender.consumed));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Beneficiary beneficiary : sender.beneficiaries) {
            if (beneficiary.active) {
                Map<String, Object> item = new HashMap<>();
                item.put("id", beneficiary.id);
                item.put("name", beneficiary.name);
                item.put("bank", bank(beneficiary.ifsc));
                item.put("ifsc", beneficiary.ifsc);
                item.put("account", beneficiary.account);
                item.put("last_success_imps", beneficiary.validated ? "1" : "0");
                list.add(item);
            }
        }
        Map<String, Object> data = new HashMap<>();
        data.put("remitter", remitter);
        data.put("beneficiary", list);
        return data;
    }

    private Object validateSender(Map<String, String> form) {
        if (server.users.auth(form) == null) {
            return answer(0, "Failure", "Invalid user", null);
        }
        String mobile = form.getOrDefault("MobileNo", "");
        if (!mobile.matches("[6-9][0-9]{9}")) {
            return answer(0, "Failure", "Enter a valid 10 digit mobile number", null);
        }
        Sender sender = sender(mobile);
        if (sender == null) {
            return answer(2, "Failure", "Sender " + mobile + " is not registered. Enter the name to register.", null);
        }
        return answer(1, "Success", "Sender found", details(sender));
    }

    private Object registerSender(Map<String, String> form) {
        if (server.users.auth(form) == null) {
            return answer(null, "Failure", "Invalid user", null);
        }
        String mobile = form.getOrDefault("MobileNo", "");
        String name = (form.getOrDefault("FName", "").trim() + " " + form.getOrDefault("LName", "").trim()).trim();
        if (!mobile.matches("[6-9][0-9]{9}") || name.isEmpty()) {
            return answer(null, "Failure", "Enter the sender's name and a valid mobile number", null);
        }
        if (sender(mobile) != null) {
            return answer(null, "Failure", "Sender " + mobile + " is already registered", null);
        }
        Sender sender = new Sender();
        sender.id = String.valueOf(++nextId);
        sender.mobile = mobile;
        sender.name = name;
        senders.add(sender);
        return answer(null, "Success", "Sender " + name + " registered", one("OTCRef", "REG" + sender.id));
    }

    private Object addBeneficiary(Map<String, String> form) {
        Sender sender = sender(form);
        if (server.users.auth(form) == null || sender == null) {
            return answer(0, "Failure", "Invalid user or sender", null);
        }
        String name = (form.getOrDefault("FName", "").trim() + " " + form.getOrDefault("LName", "").trim()).trim();
        String account = form.getOrDefault("BeneAccountno", "");
        String ifsc = form.getOrDefault("IFSC", "").toUpperCase();
        if (name.isEmpty() || !account.matches("[0-9]{9,18}")) {
            return answer(0, "Failure", "Enter the name and a 9 to 18 digit account number", null);
        }
        if (bank(ifsc) == null) {
            return answer(0, "Failure", "Unknown IFSC code " + ifsc, null);
        }
        for (Beneficiary other : sender.beneficiaries) {
            if (other.active && other.account.equals(account) && other.ifsc.equals(ifsc)) {
                return answer(0, "Failure", "Account " + account + " is already a beneficiary", null);
            }
        }
        Beneficiary beneficiary = new Beneficiary();
        beneficiary.id = String.valueOf(++nextId);
        beneficiary.name = name;
        beneficiary.account = account;
        beneficiary.ifsc = ifsc;
        beneficiary.active = false;
        beneficiary.otp = server.users.sendOtp(sender.mobile);
        sender.beneficiaries.add(beneficiary);
        return answer(1, "Success", "OTP sent to " + sender.mobile, one("Beneid", beneficiary.id));
    }

    /** The beneficiary Beneid of the form's sender, if it is active (or pending, when pending is true). */
    private Beneficiary beneficiary(Map<String, String> form, String key, boolean pending) {
        Sender sender = sender(form);
        Beneficiary beneficiary = server.users.auth(form) == null || sender == null ? null : beneficiary(sender, form.get(key));
        return beneficiary != null && beneficiary.active != pending ? beneficiary : null;
    }

    private Object confirmBeneficiary(Map<String, String> form) {
        Beneficiary beneficiary = beneficiary(form, "Beneid", true);
        if (beneficiary == null || !beneficiary.otp.equals(form.get("OTP"))) {
            return answer(null, "Failure", "Invalid OTP", null);
        }
        beneficiary.active = true;
        beneficiary.otp = null;
        return answer(null, "Success", "Beneficiary " + beneficiary.name + " added", null);
    }

    private Object resendOtp(Map<String, String> form) {
        Beneficiary beneficiary = beneficiary(form, "Beneid", true);
        if (beneficiary == null) {
            return answer(0, "Failure", "No beneficiary waiting for an OTP", null);
        }
        String mobile = form.get("MobileNo");
        beneficiary.otp = server.users.sendOtp(mobile);
        return answer(1, "Success", "OTP sent again to " + mobile, one("Beneid", beneficiary.id));
    }

    private Object removeBeneficiary(Map<String, String> form) {
        Beneficiary beneficiary = beneficiary(form, "Beneid", false);
        if (beneficiary == null) {
            return answer(0, "Failure", "Beneficiary not found", null);
        }
        String mobile = form.get("MobileNo");
        beneficiary.removeOtp = server.users.sendOtp(mobile);
        return answer(1, "Success", "OTP sent to " + mobile + " to confirm the deletion", one("Beneid", beneficiary.id));
    }

    private Object confirmRemoval(Map<String, String> form) {
        Beneficiary beneficiary = beneficiary(form, "Beneid", false);
        if (beneficiary == null || beneficiary.removeOtp == null || !beneficiary.removeOtp.equals(form.get("OTP"))) {
            return answer(0, "Failure", "Invalid OTP", null);
        }
        Sender sender = sender(form);
        sender.beneficiaries.remove(beneficiary);
        return answer(1, "Success", "Beneficiary " + beneficiary.name + " deleted", details(sender));
    }

    /** Asks "the bank" for the account: it must be the beneficiary's, with the same IFSC. */
    private Object verifyAccount(Map<String, String> form) {
        Beneficiary beneficiary = beneficiary(form, "BeneId", false);
        if (beneficiary == null || !beneficiary.account.equals(form.get("BeneAccountno")) || !beneficiary.ifsc.equals(form.get("IFSC"))) {
            return answer(null, "Failure", "Account not found at the bank", null);
        }
        beneficiary.validated = true;
        return answer(null, "Success", "Account verified: " + beneficiary.name + ", " + bank(beneficiary.ifsc), one("OTCRef", "VER" + (++nextId)));
    }

    private Object transfer(Map<String, String> form) {
        Users.User user = server.users.auth(form);
        Beneficiary beneficiary = beneficiary(form, "BeneId", false);
        if (user == null || beneficiary == null || !beneficiary.account.equals(form.get("BeneAccountno"))) {
            return answer(null, "Failure", "Beneficiary not found", null);
        }
        String type = form.getOrDefault("Paymenttype", "");
        long amount;
        try {
            amount = Long.parseLong(form.getOrDefault("Amount", ""));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount < 10 || !(type.equals("IMPS") || type.equals("NEFT"))) {
            return answer(null, "Failure", "Enter an amount of at least 10 and IMPS or NEFT", null);
        }
        Sender sender = sender(form);
        if (amount > limit - sender.consumed) {
            return answer(null, "Failure", "Amount exceeds the sender's remaining limit of " + (limit - sender.consumed), null);
        }
        if (server.ledger.debit(user, "MoneyTransfer", amount, beneficiary.account, "DMT2 " + type, "To " + beneficiary.name) == null) {
            return answer(null, "Failure", "Insufficient wallet balance", null);
        }
        sender.consumed += amount;
        if (type.equals("IMPS")) {
            beneficiary.validated = true;
        }
        Transfer transfer = new Transfer();
        transfer.retailer = user.userName;
        transfer.mobile = sender.mobile;
        transfer.beneficiary = beneficiary;
        transfer.beneId = beneficiary.id;
        transfer.amount = amount;
        transfer.type = type;
        transfer.time = LocalDateTime.now();
        transfer.id = "DM" + (++nextId);
        transfers.add(transfer);
        return answer(null, "Success", "Rs " + amount + " sent to " + beneficiary.name + " by " + type + ", transaction id " + transfer.id, null);
    }

    private Object report(Map<String, String> form) {
        Users.User user = server.users.auth(form);
        List<Map<String, Object>> data = new ArrayList<>();
        LocalDate from, to;
        try {
            from = LocalDate.parse(form.getOrDefault("Fromdate", ""), FORM_DATE);
            to = LocalDate.parse(form.getOrDefault("Todate", ""), FORM_DATE);
        } catch (DateTimeParseException e) {
            return answer(null, "Failure", "Dates must be MM/dd/yyyy", data);
        }
        if (user == null) {
            return answer(null, "Failure", "Invalid user", data);
        }
        for (Transfer transfer : transfers) {
            LocalDate day = transfer.time.toLocalDate();
            if (transfer.retailer.equalsIgnoreCase(user.userName) && transfer.mobile.equals(form.get("MobileNo"))
                    && !day.isBefore(from) && !day.isAfter(to)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("Status", "Success");
                row.put("Accountno", transfer.beneficiary.account);
                row.put("Amount", String.valueOf(transfer.amount));
                row.put("Trxndate", Ledger.WIRE.format(transfer.time));
                row.put("Accountname", transfer.beneficiary.name);
                row.put("Reason", "Credited to beneficiary");
                row.put("Bankname", bank(transfer.beneficiary.ifsc));
                row.put("IFSC", transfer.beneficiary.ifsc);
                row.put("Trxnid", transfer.id);
                row.put("Trxntype", transfer.type);
                data.add(row);
            }
        }
        return answer(null, "Success", data.size() + " transfers", data);
    }
}
