/*
 * STAND-IN SERVER part (not the real backend): the /MoneyEService calls of the Eko money transfer.
 * Remitters (the senders, by mobile) with their verification state and limits, OTPs "sent" to the
 * log, beneficiaries per remitter, an account directory for the name look-up, and transfers that
 * debit the retailer's wallet (through the ledger) and the remitter's limit, with status and refund.
 * Seeded from data/eko.json. Answers have the shapes of the app's money_transfer_eko models.
 */
package com.belnodex.stub;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EkoApi {

    static final int OK = 0, FAILED = 1, WRONG_OTP = 302, NOT_FOUND = 463;

    static class Bank {
        String code;
        String name;
        /** Transfers to a bank that is down are taken but not credited: they wait for a refund. */
        boolean down;
    }

    static class Account {
        String account;
        String ifsc;
        String name;
    }

    static class Limits {
        double kyc;
        double nonKyc;
    }

    static class Recipient {
        @SerializedName("recipient_id") String id;
        @SerializedName("recipient_name") String name;
        String account;
        String bank;
        String ifsc;
        String mobile;
    }

    static class Remitter {
        String mobile;
        String name;
        boolean verified;
        boolean kyc;
        Limits limits;
        List<Recipient> recipients = new ArrayList<>();
    }

    static class Seed {
        List<Bank> banks;
        List<Account> accounts;
        Limits newRemitterLimits;
        List<Remitter> remitters;
    }

    static class Transfer {
        String tid;
        String ackNo;
        String retailer;
        Remitter remitter;
        Recipient recipient;
        boolean imps;
        double amount;
        String status;
        String time;
        String refundRef;
        String refundOtp;
    }

    private final StubServer server;
    private final Seed seed;
    private final Map<String, String> pendingOtp = new HashMap<>();
    private final List<Transfer> transfers = new ArrayList<>();
    private int nextRecipient = 2001;

    public EkoApi(StubServer server) {
        this.server = server;
        seed = server.load("eko.json", Seed.class);
        server.route("/MoneyEService/CheckCustomervalid", this::lookUp);
        server.route("/MoneyEService/GetAddCustomer", this::register);
        server.route("/MoneyEService/GetVerifyCustomer", this::verify);
        server.route("/MoneyEService/GetResendotpCustomer", this::resend);
        server.route("/MoneyEService/GetResendOTPCustomer", this::resend);
        server.route("/MoneyEService/GetAllRecipients", this::recipients);
        server.route("/MoneyEService/GetAccountVerify", this::verifyAccount);
        server.route("/MoneyEService/GetAddRecipientDetails", this::addRecipient);
        server.route("/MoneyEService/GetDeleteRecipientDetails", this::deleteRecipient);
        server.route("/MoneyEService/GetSendMoney", this::send);
        server.route("/MoneyEService/GetMoneyHistory", this::history);
        server.route("/MoneyEService/GetTransactionInquiry", this::inquiry);
        server.route("/MoneyEService/GetRefundOTP", this::refund);
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static String money(double amount) {
        return BigDecimal.valueOf(amount).stripTrailingZeros().toPlainString();
    }

    Remitter remitter(String mobile) {
        for (Remitter remitter : seed.remitters) {
            if (remitter.mobile.equals(mobile)) {
                return remitter;
            }
        }
        return null;
    }

    Transfer transfer(String tid) {
        for (Transfer transfer : transfers) {
            if (transfer.tid.equals(tid)) {
                return transfer;
            }
        }
        return null;
    }

    private Bank bank(String ifsc) {
        for (Bank bank : seed.banks) {
            if (ifsc != null && ifsc.toUpperCase().startsWith(bank.code)) {
                return bank;
            }
        }
        return null;
    }

    private Recipient recipient(Remitter remitter, String id) {
        for (Recipient recipient : remitter.recipients) {
            if (recipient.id.equals(id)) {
                return recipient;
            }
        }
        return null;
    }

    /** {Data: {status, message, ...}}: the envelope of the remitter and OTP calls. */
    private static Map<String, Object> data(int status, String message, Object... more) {
        Map<String, Object> inner = map(more);
        inner.put("status", status);
        inner.put("message", message);
        return map("Data", inner);
    }

    private static Map<String, Object> otpRefused(int status, String message) {
        return data(status, message, "invalid_params", map("otp", message));
    }

    private void sendOtp(String mobile) {
        pendingOtp.put(mobile, server.users.sendOtp(mobile));
    }

    private Object lookUp(Map<String, String> form) {
        if (server.users.auth(form) == null) {
            return data(FAILED, "Wrong user name or password");
        }
        Remitter remitter = remitter(form.get("Mobile"));
        if (remitter == null) {
            return data(NOT_FOUND, "Remitter " + form.get("Mobile") + " is not registered", "data", null);
        }
        Map<String, Object> customer = map("limit", List.of(
                        map("remaining", money(remitter.limits.kyc)), map("remaining", money(remitter.limits.nonKyc))),
                "balance", money(remitter.kyc ? remitter.limits.kyc : remitter.limits.nonKyc), "name", remitter.name,
                "state", remitter.verified ? (remitter.kyc ? "KYC" : "Non-KYC") : "Verification pending",
                "customer_id_type", "mobile_number", "customer_id", remitter.mobile, "currency", "INR", "mobile", remitter.mobile);
        if (!remitter.verified) {
            sendOtp(remitter.mobile);
            return data(OK, "Verification pending", "data", customer);
        }
        return data(OK, "Remitter found", "data", customer);
    }

    private Object register(Map<String, String> form) {
        if (server.users.auth(form) == null) {
            return map("Status", "Failed", "Data", map("status", FAILED, "message", "Wrong user name or password"));
        }
        String mobile = form.getOrDefault("Mobile", "");
        String name = form.getOrDefault("Name", "").trim();
        String problem = !mobile.matches("[6-9][0-9]{9}") ? "Enter a 10 digit mobile number"
                : name.isEmpty() ? "Enter the remitter's name"
                : remitter(mobile) != null && remitter(mobile).verified ? "Remitter " + mobile + " is already registered" : null;
        if (problem != null) {
            return map("Status", "Failed", "Data", map("status", FAILED, "message", problem));
        }
        Remitter remitter = remitter(mobile);
        if (remitter == null) {
            remitter = new Remitter();
            remitter.mobile = mobile;
            remitter.limits = new Limits();
            remitter.limits.kyc = seed.newRemitterLimits.kyc;
            remitter.limits.nonKyc = seed.newRemitterLimits.nonKyc;
            seed.remitters.add(remitter);
        }
        remitter.name = name;
        sendOtp(mobile);
        return map("Status", "Success", "Data", map("status", OK, "message", "OTP sent to " + mobile));
    }

    private Object verify(Map<String, String> form) {
        if (server.users.auth(form) == null) {
            return otpRefused(FAILED, "Wrong user name or password");
        }
        String mobile = form.get("Mobile");
        String otp = pendingOtp.get(mobile);
        if (otp == null) {
            return otpRefused(FAILED, "No OTP is pending for " + mobile);
        }
        if (!otp.equals(form.get("OTP"))) {
            return otpRefused(WRONG_OTP, "Wrong OTP, try again");
        }
        pendingOtp.remove(mobile);
        remitter(mobile).verified = true;
        return data(OK, "Remitter " + mobile + " verified");
    }

    private Object resend(Map<String, String> form) {
        if (server.users.auth(form) == null) {
            return otpRefused(FAILED, "Wrong user name or password");
        }
        String mobile = form.get("Mobile");
        if (!pendingOtp.containsKey(mobile)) {
            return otpRefused(FAILED, "No OTP is pending for " + mobile);
        }
        sendOtp(mobile);
        return data(OK, "OTP sent again to " + mobile);
    }

    private Object recipients(Map<String, String> form) {
        Remitter remitter = server.users.auth(form) == null ? null : remitter(form.get("Mobile"));
        if (remitter == null || remitter.recipients.isEmpty()) {
            return map("Data", map("status", NOT_FOUND, "data", null));
        }
        return map("Data", map("status", OK, "data", map("recipient_list", remitter.recipients)));
    }

    private Object verifyAccount(Map<String, String> form) {
        if (server.users.auth(form) == null || remitter(form.get("Mobile")) == null) {
            return StubServer.status("Failed", "Look up a registered remitter first", null);
        }
        Bank bank = bank(form.get("IFSC"));
        if (bank == null) {
            return StubServer.status("Failed", "Unknown IFSC " + form.get("IFSC"), null);
        }
        for (Account account : seed.accounts) {
            if (account.account.equals(form.get("AccountNo")) && bank(account.ifsc) == bank) {
                return StubServer.status("Success", "Account holder: " + account.name,
                        map("account", account.account, "recipient_name", account.name));
            }
        }
        return StubServer.status("Failed", "No account " + form.get("AccountNo") + " at " + bank.name, null);
    }

    private Object addRecipient(Map<String, String> form) {
        Remitter remitter = server.users.auth(form) == null ? null : remitter(form.get("Mobile"));
        Bank bank = bank(form.get("IFSC"));
        String account = form.getOrDefault("Bank_AcNo", "");
        String name = form.getOrDefault("recipient_name", "").trim();
        String problem = remitter == null || !remitter.verified ? "Look up a registered remitter first"
                : bank == null ? "Unknown IFSC " + form.get("IFSC")
                : !account.matches("[0-9]{6,18}") ? "Enter a valid account number"
                : name.isEmpty() ? "Enter the beneficiary's name" : null;
        for (int i = 0; problem == null && i < remitter.recipients.size(); i++) {
            if (remitter.recipients.get(i).account.equals(account) && bank(remitter.recipients.get(i).ifsc) == bank) {
                problem = "Account " + account + " is already a beneficiary";
            }
        }
        if (problem != null) {
            return StubServer.status("Failed", problem, map("status", FAILED, "message", problem));
        }
        Recipient recipient = new Recipient();
        recipient.id = String.valueOf(nextRecipient++);
        recipient.name = name;
        recipient.account = account;
        recipient.bank = bank.name;
        recipient.ifsc = form.get("IFSC").toUpperCase();
        recipient.mobile = form.get("recipient_mobile");
        remitter.recipients.add(recipient);
        return StubServer.status("Success", name + " added as a beneficiary of " + remitter.mobile,
                map("status", OK, "message", "Beneficiary added"));
    }

    private Object deleteRecipient(Map<String, String> form) {
        Remitter remitter = server.users.auth(form) == null ? null : remitter(form.get("Mobile"));
        Recipient recipient = remitter == null ? null : recipient(remitter, form.get("Recipient_Id"));
        if (recipient == null) {
            return StubServer.status("Failed", "No such beneficiary", null);
        }
        remitter.recipients.remove(recipient);
        return StubServer.status("Success", recipient.name + " deleted from the beneficiaries", null);
    }

    private static Map<String, Object> sent(String responseStatus, String status, String remarks) {
        return map("ResponseStatus", responseStatus, "Status", status, "Remarks", remarks);
    }

    private Object send(Map<String, String> form) {
        Users.User retailer = server.users.auth(form);
        Remitter remitter = retailer == null ? null : remitter(form.get("Mobile"));
        Recipient recipient = remitter == null ? null : recipient(remitter, form.get("Recipient_Id"));
        if (recipient == null || !remitter.verified) {
            return sent("0", "Failed", "No such beneficiary of a registered remitter");
        }
        double amount;
        try {
            amount = Double.parseDouble(form.getOrDefault("Amount", ""));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        double limit = remitter.kyc ? remitter.limits.kyc : remitter.limits.nonKyc;
        String type = form.get("Type");
        if (amount <= 0) {
            return sent("0", "Failed", "Enter a valid amount");
        }
        if (!"1".equals(type) && !"2".equals(type)) {
            return sent("0", "Failed", "Unknown transfer type " + type);
        }
        if (amount > limit) {
            return sent("0", "Failed", "Rs " + money(amount) + " is above the remitter's limit of Rs " + money(limit));
        }
        Transfer transfer = new Transfer();
        transfer.tid = "EKO" + (100001 + transfers.size());
        Ledger.Entry entry = server.ledger.debit(retailer, "MoneyTransfer", amount, recipient.account, "MoneyTransferEko",
                "To " + recipient.name + " for " + remitter.mobile + ", Trans Id " + transfer.tid);
        if (entry == null) {
            return sent("0", "Failed", "Wallet balance is too low for Rs " + money(amount));
        }
        if (remitter.kyc) {
            remitter.limits.kyc -= amount;
        } else {
            remitter.limits.nonKyc -= amount;
        }
        transfer.ackNo = String.valueOf(700000 + entry.id);
        transfer.retailer = retailer.userName;
        transfer.remitter = remitter;
        transfer.recipient = recipient;
        transfer.imps = "2".equals(type);
        transfer.amount = amount;
        transfer.time = entry.date();
        transfer.status = bank(recipient.ifsc).down ? "Refund Pending" : transfer.imps ? "Success" : "Pending";
        transfers.add(transfer);
        String remarks = "Rs " + money(amount) + " to " + recipient.name + " by " + (transfer.imps ? "IMPS" : "NEFT")
                + ", Trans Id " + transfer.tid + ": " + transfer.status + ". Limit left Rs " + money(limit - amount);
        return sent("1", transfer.status.equals("Refund Pending") ? "Failed" : "Success", remarks);
    }

    private Object history(Map<String, String> form) {
        Users.User retailer = server.users.auth(form);
        List<Object> records = new ArrayList<>();
        for (int i = transfers.size() - 1; retailer != null && i >= 0; i--) {
            Transfer transfer = transfers.get(i);
            if (transfer.retailer.equals(retailer.userName) && transfer.remitter.mobile.equals(form.get("Mobile"))) {
                records.add(map("BeneficiaryCode", transfer.recipient.id, "Amount", money(transfer.amount),
                        "AckNo", transfer.ackNo, "TranRefNo", transfer.tid, "AddDate", transfer.time, "Status", transfer.status));
            }
        }
        if (records.isEmpty()) {
            return StubServer.status("Failed", "No transfers for " + form.get("Mobile") + " yet", records);
        }
        return StubServer.status("Success", records.size() + " transfers", records);
    }

    /** The retailer's own transfer named by the field, or null. */
    private Transfer own(Map<String, String> form, String field) {
        Users.User retailer = server.users.auth(form);
        Transfer transfer = transfer(form.get(field));
        return retailer == null || transfer == null || !transfer.retailer.equals(retailer.userName) ? null : transfer;
    }

    private Object inquiry(Map<String, String> form) {
        Transfer transfer = own(form, "TRXNID");
        if (transfer == null) {
            return StubServer.status("Failed", "No transaction " + form.get("TRXNID"), null);
        }
        if (transfer.status.equals("Pending")) {
            transfer.status = "Success"; // the NEFT batch has run by the time anyone asks
        }
        return StubServer.status("Success", "Trans Id " + transfer.tid + ", Rs " + money(transfer.amount) + " to "
                + transfer.recipient.name + ": " + transfer.status, map("tid", transfer.tid));
    }

    /** Without an OTP: sends the refund OTP to the remitter. With one: checks it and refunds the wallet. */
    private Object refund(Map<String, String> form) {
        Transfer transfer = own(form, "transaction_id");
        if (transfer == null || !transfer.status.equals("Refund Pending")) {
            return StubServer.status("Failed", "Transaction " + form.get("transaction_id") + " is not waiting for a refund", null);
        }
        if (!form.containsKey("OTP")) {
            transfer.refundRef = "RF" + transfer.tid;
            transfer.refundOtp = server.users.sendOtp(transfer.remitter.mobile);
            return StubServer.status("Success", "Refund OTP sent to " + transfer.remitter.mobile, map("tid", transfer.refundRef));
        }
        if (transfer.refundOtp == null || !transfer.refundRef.equals(form.get("client_ref_id"))
                || !transfer.refundOtp.equals(form.get("OTP"))) {
            return StubServer.status("Failed", "Wrong OTP, try again", null);
        }
        server.ledger.credit(server.users.find(transfer.retailer), "Refund", transfer.amount, transfer.recipient.account,
                "MoneyTransferEko", "Refund of Trans Id " + transfer.tid);
        if (transfer.remitter.kyc) {
            transfer.remitter.limits.kyc += transfer.amount;
        } else {
            transfer.remitter.limits.nonKyc += transfer.amount;
        }
        transfer.status = "Reversal";
        transfer.refundOtp = null;
        return StubServer.status("Success", "Rs " + money(transfer.amount) + " of Trans Id " + transfer.tid
                + " refunded to the wallet", map("tid", transfer.tid));
    }
}
