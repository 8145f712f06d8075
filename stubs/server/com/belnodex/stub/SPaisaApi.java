/*
 * STAND-IN SERVER part: the S-Paisa money transfer calls (/MoneycbNew/...) of RestServiceSPaisa.
 * Senders (by mobile) register with an OTP, keep beneficiaries (added and deleted with an OTP) and
 * send money from the retailer's wallet within their remit limit; every transfer is recorded in the
 * sender's history and the ledger. The bank/state/city/branch lookup and each bank's IMPS
 * availability come from data/spaisa.json. Field names are matched without regard to case.
 */
package com.belnodex.stub;

import com.google.gson.annotations.SerializedName;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

public class SPaisaApi {

    static class Branch {
        @SerializedName("State") String state;
        @SerializedName("City") String city;
        @SerializedName("Branch") String branch;
        @SerializedName("IFSC") String ifsc;
    }

    static class Bank {
        @SerializedName("Id") String id;
        @SerializedName("Name") String name;
        @SerializedName("Code") String code;
        @SerializedName("Imps") boolean imps;
        @SerializedName("Branches") List<Branch> branches;
    }

    public static class Beneficiary {
        @SerializedName("BeneficiaryCode") public String code;
        @SerializedName("BeneficiaryName") public String name;
        @SerializedName("AccountNumber") public String account;
        @SerializedName("AccountType") public String type;
        @SerializedName("IFSC") public String ifsc;
    }

    public static class Transfer {
        @SerializedName("AgentTransId") public String agentTransId;
        @SerializedName("MrTransId") public String mrTransId;
        @SerializedName("TransDateTime") public String time;
        @SerializedName("Amount") public String amount;
        @SerializedName("Status") public String status;
        @SerializedName("Reinitiate") public String reinitiate;
        @SerializedName("BenefAccNo") public String account;
    }

    public static class Sender {
        @SerializedName("MobileNo") public String mobile;
        @SerializedName("FName") public String firstName;
        @SerializedName("LName") public String lastName;
        @SerializedName("Beneficiary") public List<Beneficiary> beneficiaries = new ArrayList<>();
        @SerializedName("History") public List<Transfer> history = new ArrayList<>();
    }

    static class Seed {
        @SerializedName("RemitLimit") double remitLimit;
        @SerializedName("Banks") List<Bank> banks;
        @SerializedName("Senders") List<Sender> senders;
    }

    /** An action that waits for the OTP sent to the sender's mobile. */
    private static class Pending {
        String kind;
        String mobile;
        String otp;
        Sender sender;
        Beneficiary beneficiary;
    }

    private final StubServer server;
    private final double remitLimit;
    private final List<Bank> banks;
    public final List<Sender> senders;
    private final Map<String, Pending> pending = new HashMap<>();
    private int sequence = 1000;

    SPaisaApi(StubServer server) {
        this.server = server;
        Seed seed = server.load("spaisa.json", Seed.class);
        remitLimit = seed.remitLimit;
        banks = seed.banks;
        senders = seed.senders;
        for (Sender sender : senders) {
            sequence += sender.beneficiaries.size() + sender.history.size();
        }
        route("/MoneycbNew/GetLogin", this::senderDetails);
        route("/MoneycbNew/GetBeneficiaryDetails", this::senderDetails);
        route("/MoneycbNew/GetCustomerRegistration", this::register);
        route("/MoneycbNew/GetVerifyOTC", this::verify);
        route("/MoneycbNew/GetResendOTC", this::resend);
        route("/MoneycbNew/GetAddNewBeneficiary", this::addBeneficiary);
        route("/MoneycbNew/GetBeneficiaryDelete", this::deleteBeneficiary);
        route("/MoneycbNew/GetValidateBeneficiary", this::validate);
        route("/MoneycbNew/GetMoneyTransfers", this::transfer);
        route("/MoneycbNew/GETSenderHistory", this::history);
        route("/MoneycbNew/GetREINITIALIZETRANSACTION", this::reinitiate);
        route("/MoneycbNew/GetBranchStates", this::states);
        route("/MoneycbNew/GetBranchCity", this::cities);
        route("/MoneycbNew/GetBranchName", this::branches);
    }

    private void route(String path, StubServer.Call call) {
        server.route(path, form -> {
            Map<String, String> fields = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            fields.putAll(form);
            return call.answer(fields);
        });
    }

    public Sender sender(String mobile) {
        for (Sender sender : senders) {
            if (sender.mobile.equals(mobile)) {
                return sender;
            }
        }
        return null;
    }

    public double available(Sender sender) {
        double used = 0;
        for (Transfer transfer : sender.history) {
            if ("SUCCESS".equals(transfer.status)) {
                used += Double.parseDouble(transfer.amount);
            }
        }
        return remitLimit - used;
    }

    private Bank bank(String ifsc) {
        if (ifsc == null || !ifsc.matches("[A-Z]{4}0[A-Z0-9]{6}")) {
            return null;
        }
        for (Bank bank : banks) {
            if (ifsc.startsWith(bank.code)) {
                return bank;
            }
        }
        return null;
    }

    private static Beneficiary find(Sender sender, String code) {
        for (Beneficiary beneficiary : sender.beneficiaries) {
            if (beneficiary.code.equals(code)) {
                return beneficiary;
            }
        }
        return null;
    }

    private static String money(double amount) {
        return String.format("%.2f", amount);
    }

    private static Map<String, Object> failed(String remarks) {
        return StubServer.status("Failed", remarks, null);
    }

    private static Map<String, Object> otcRef(String remarks, String ref) {
        Map<String, Object> data = new HashMap<>();
        data.put("OTCRef", ref);
        return StubServer.status("Success", remarks, data);
    }

    /** GetLogin and GetBeneficiaryDetails: ResponseStatus 1 with the balance, limit and list, 2 for an unknown sender. */
    private Object senderDetails(Map<String, String> form) {
        Users.User user = server.users.auth(form);
        Sender sender = sender(form.get("MobileNo"));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("ResponseStatus", user == null ? "0" : sender == null ? "2" : "1");
        answer.put("Status", user != null && sender != null ? "Success" : "Failed");
        answer.put("Remarks", user == null ? "Invalid user" : sender == null ? "Sender not registered" : "Sender found");
        if (user != null && sender != null) {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("Balance", money(user.balance));
            data.put("RemitLimitAvailable", money(available(sender)));
            data.put("Beneficiary", sender.beneficiaries);
            answer.put("Data", data);
        }
        return answer;
    }

    private Object otp(Pending action, String remarks) {
        String ref = "OTC" + (++sequence);
        action.otp = server.users.sendOtp(action.mobile);
        pending.put(ref, action);
        return otcRef(remarks, ref);
    }

    private Object register(Map<String, String> form) {
        if (server.users.auth(form) == null) {
            return failed("Invalid user");
        }
        String mobile = form.getOrDefault("MobileNo", "");
        if (!mobile.matches("[6-9][0-9]{9}")) {
            return failed("Enter a valid 10-digit mobile number");
        }
        if (sender(mobile) != null) {
            return failed("Sender " + mobile + " is already registered");
        }
        Pending action = new Pending();
        action.kind = "register";
        action.mobile = mobile;
        action.sender = new Sender();
        action.sender.mobile = mobile;
        action.sender.firstName = form.get("FName");
        action.sender.lastName = form.get("LName");
        return otp(action, "OTP sent to " + mobile);
    }

    private Pending pendingFor(Map<String, String> form) {
        Pending action = pending.get(form.get("OTCRef"));
        return action != null && action.mobile.equals(form.get("SenderMobileNo")) ? action : null;
    }

    private Object resend(Map<String, String> form) {
        Pending action = server.users.auth(form) == null ? null : pendingFor(form);
        if (action == null) {
            return failed("No OTP is pending for this reference");
        }
        action.otp = server.users.sendOtp(action.mobile);
        return StubServer.status("Success", "OTP sent again to " + action.mobile, null);
    }

    private Object verify(Map<String, String> form) {
        Pending action = server.users.auth(form) == null ? null : pendingFor(form);
        if (action == null) {
            return failed("No OTP is pending for this reference");
        }
        if (!action.otp.equals(form.get("OTC"))) {
            return failed("Invalid OTP");
        }
        pending.remove(form.get("OTCRef"));
        Sender sender = sender(action.mobile);
        switch (action.kind) {
            case "register":
                if (sender != null) {
                    return failed("Sender " + action.mobile + " is already registered");
                }
                senders.add(action.sender);
                return StubServer.status("Success", "Sender " + action.mobile + " registered", null);
            case "add":
                sender.beneficiaries.add(action.beneficiary);
                return StubServer.status("Success", "Beneficiary " + action.beneficiary.name + " added", null);
            default:
                sender.beneficiaries.remove(action.beneficiary);
                return StubServer.status("Success", "Beneficiary " + action.beneficiary.name + " deleted", null);
        }
    }

    private Object addBeneficiary(Map<String, String> form) {
        Sender sender = server.users.auth(form) == null ? null : sender(form.get("SenderMobileNo"));
        if (sender == null) {
            return failed("Sender not registered");
        }
        String name = form.getOrDefault("Name", "").trim();
        String account = form.getOrDefault("AccountNo", "");
        String ifsc = form.getOrDefault("IFSC", "").toUpperCase();
        if (name.isEmpty() || !account.matches("[0-9]{6,18}")) {
            return failed("Enter the beneficiary name and a valid account number");
        }
        if (bank(ifsc) == null) {
            return failed("Invalid IFSC code " + ifsc);
        }
        for (Beneficiary other : sender.beneficiaries) {
            if (other.account.equals(account) && other.ifsc.equals(ifsc)) {
                return failed("Account " + account + " is already a beneficiary");
            }
        }
        Pending action = new Pending();
        action.kind = "add";
        action.mobile = sender.mobile;
        action.beneficiary = new Beneficiary();
        action.beneficiary.code = "B" + (++sequence);
        action.beneficiary.name = name;
        action.beneficiary.account = account;
        action.beneficiary.type = form.getOrDefault("BeneType", "IMPS");
        action.beneficiary.ifsc = ifsc;
        return otp(action, "OTP sent to " + sender.mobile + " to add " + name);
    }

    private Object deleteBeneficiary(Map<String, String> form) {
        Sender sender = server.users.auth(form) == null ? null : sender(form.get("SenderMobileNo"));
        Beneficiary beneficiary = sender == null ? null : find(sender, form.get("BeneCode"));
        if (beneficiary == null) {
            return failed("No such beneficiary");
        }
        Pending action = new Pending();
        action.kind = "delete";
        action.mobile = sender.mobile;
        action.beneficiary = beneficiary;
        return otp(action, "OTP sent to " + sender.mobile + " to delete " + beneficiary.name);
    }

    private Object validate(Map<String, String> form) {
        Sender sender = server.users.auth(form) == null ? null : sender(form.get("SenderMobileNo"));
        Beneficiary beneficiary = sender == null ? null : find(sender, form.get("BeneCode"));
        if (beneficiary == null) {
            return failed("No such beneficiary");
        }
        Bank bank = bank(beneficiary.ifsc);
        return StubServer.status("Success", "Account " + beneficiary.account + " at " + bank.name
                + " (" + beneficiary.ifsc + ") is held by " + beneficiary.name.toUpperCase(), null);
    }

    /** Sends amount to the beneficiary: checks the remit limit, the bank's IMPS and the wallet, and records it. */
    private Map<String, Object> send(Users.User user, Sender sender, Beneficiary beneficiary, String amountText, String type) {
        double amount;
        try {
            amount = Double.parseDouble(amountText);
        } catch (NumberFormatException | NullPointerException e) {
            amount = 0;
        }
        if (amount <= 0) {
            return failed("Enter a valid amount");
        }
        if (amount > available(sender)) {
            return failed("Amount exceeds the remit limit available: Rs " + money(available(sender)));
        }
        Transfer transfer = new Transfer();
        transfer.agentTransId = "SP" + (++sequence);
        transfer.mrTransId = String.valueOf(410512000000L + sequence);
        transfer.time = Ledger.WIRE.format(LocalDateTime.now());
        transfer.amount = amountText;
        transfer.reinitiate = "FALSE";
        transfer.account = beneficiary.account;
        Bank bank = bank(beneficiary.ifsc);
        if ("IMPS".equals(type) && !bank.imps) {
            transfer.status = "FAILED";
            sender.history.add(transfer);
            return failed("IMPS is not available at " + bank.name + "; transfer " + transfer.agentTransId + " failed, nothing was debited");
        }
        if (server.ledger.debit(user, "MoneyTransfer", amount, beneficiary.account, "S-Paisa " + type,
                transfer.agentTransId + " from " + sender.mobile) == null) {
            return failed("Insufficient wallet balance");
        }
        transfer.status = "SUCCESS";
        sender.history.add(transfer);
        return StubServer.status("Success", "Rs " + money(amount) + " sent to " + beneficiary.name + " by " + type
                + ", bank ref " + transfer.mrTransId, null);
    }

    private Object transfer(Map<String, String> form) {
        Users.User user = server.users.auth(form);
        Sender sender = user == null ? null : sender(form.get("SenderMobileNo"));
        Beneficiary beneficiary = sender == null ? null : find(sender, form.get("BeneCode"));
        if (beneficiary == null) {
            return failed("No such beneficiary");
        }
        return send(user, sender, beneficiary, form.get("Amount"), form.get("PayType"));
    }

    private Object reinitiate(Map<String, String> form) {
        Users.User user = server.users.auth(form);
        Sender sender = user == null ? null : sender(form.get("MobileNo"));
        Beneficiary beneficiary = sender == null ? null : find(sender, form.get("BeneCode"));
        if (beneficiary == null) {
            return failed("No such beneficiary");
        }
        Transfer failed = null;
        for (Transfer transfer : sender.history) {
            if (transfer.agentTransId.equals(form.get("TranId")) && "FAILED".equals(transfer.status)
                    && "FALSE".equals(transfer.reinitiate)) {
                failed = transfer;
            }
        }
        if (failed == null) {
            return failed("Transaction " + form.get("TranId") + " cannot be re-initiated");
        }
        Map<String, Object> answer = send(user, sender, beneficiary, form.get("Amount"), form.get("RoutingType"));
        if ("Success".equals(answer.get("Status"))) {
            failed.reinitiate = "TRUE";
            answer.put("Remarks", "Re-initiated " + failed.agentTransId + ": " + answer.get("Remarks"));
        }
        return answer;
    }

    private Object history(Map<String, String> form) {
        Sender sender = server.users.auth(form) == null ? null : sender(form.get("MobileNo"));
        if (sender == null) {
            return failed("Sender not registered");
        }
        List<Transfer> newestFirst = new ArrayList<>(sender.history);
        java.util.Collections.reverse(newestFirst);
        Map<String, Object> data = new HashMap<>();
        data.put("TransDetails", newestFirst);
        return StubServer.status("Success", newestFirst.size() + " transactions", data);
    }

    /** The bank lookup answers {<list key>: [...], status: "SUCCESS"} or status "FAILED" with an empty list. */
    private Map<String, Object> lookup(String key, Object list, boolean found) {
        Map<String, Object> answer = new HashMap<>();
        answer.put(key, list);
        answer.put("status", found ? "SUCCESS" : "FAILED");
        return answer;
    }

    private Bank bankById(String id) {
        for (Bank bank : banks) {
            if (bank.id.equals(id)) {
                return bank;
            }
        }
        return null;
    }

    private Object states(Map<String, String> form) {
        Bank bank = bankById(form.get("bankid"));
        TreeSet<String> states = new TreeSet<>();
        for (Branch branch : bank == null ? new ArrayList<Branch>() : bank.branches) {
            states.add(branch.state);
        }
        return lookup("BankStateList", states, !states.isEmpty());
    }

    private Object cities(Map<String, String> form) {
        Bank bank = bankById(form.get("bankid"));
        TreeSet<String> cities = new TreeSet<>();
        for (Branch branch : bank == null ? new ArrayList<Branch>() : bank.branches) {
            if (branch.state.equalsIgnoreCase(form.get("state"))) {
                cities.add(branch.city);
            }
        }
        return lookup("BankCityList", cities, !cities.isEmpty());
    }

    private Object branches(Map<String, String> form) {
        Bank bank = bankById(form.get("bankid"));
        List<Map<String, String>> found = new ArrayList<>();
        for (Branch branch : bank == null ? new ArrayList<Branch>() : bank.branches) {
            if (branch.city.equalsIgnoreCase(form.get("city"))) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("IFSC", branch.ifsc);
                row.put("BRANCH", branch.branch);
                found.add(row);
            }
        }
        return lookup("BankBranchList", found, !found.isEmpty());
    }
}
