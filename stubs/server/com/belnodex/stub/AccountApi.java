/*
 * STAND-IN SERVER part (not the real backend): the account, wallet and user calls. Forgot and
 * change password, profile, child users (check, list by type, add), wallet-to-wallet transfer, the
 * deposit banks (stubs/server/data/account.json), load-money (payment) requests and schemes.
 */
package com.belnodex.stub;

import com.google.gson.annotations.SerializedName;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountApi {

    public static class Bank {
        @SerializedName("Id") public String id;
        @SerializedName("AccountName") public String accountName;
        @SerializedName("AccountNo") public String accountNo;
        @SerializedName("IFSC") public String ifsc;
        @SerializedName("Branch") public String branch;
    }

    static class Seed {
        @SerializedName("Banks") List<Bank> banks;
    }

    /** One load-money request as the app sends it; the server keeps it pending. */
    public static class PaymentRequest {
        public int id;
        public String user, bankId, paymentMode, refNo, paymentDate, chequeNo, chequeDate, remarks;
        public double amount;
        public String status = "Pending";
    }

    public static class Scheme {
        public String owner, name, desc, type;
        public double amount;
    }

    /** Which user types each type may create. */
    private static final Map<String, List<String>> MAY_CREATE = new HashMap<>();
    static {
        MAY_CREATE.put("AD", Arrays.asList("Retailer"));
        MAY_CREATE.put("MD", Arrays.asList("Retailer", "AD"));
        MAY_CREATE.put("ZBP", Arrays.asList("Retailer", "AD", "MD"));
    }
    /** The payment mode codes a load-money request carries, with their names. */
    private static final Map<String, String> PAYMENT_MODES = new HashMap<>();
    static {
        PAYMENT_MODES.put("CASH", "Cash");
        PAYMENT_MODES.put("CHQ", "Cheque/DD");
        PAYMENT_MODES.put("NEFT", "NEFT/RTGS");
        PAYMENT_MODES.put("IMPS", "IMPS");
    }
    private static final SecureRandom RANDOM = new SecureRandom();

    public final List<Bank> banks;
    public final List<PaymentRequest> requests = new ArrayList<>();
    public final List<Scheme> schemes = new ArrayList<>();
    private final StubServer server;

    AccountApi(StubServer server) {
        this.server = server;
        banks = server.load("account.json", Seed.class).banks;
        server.route("/RGUSER/GetForgotPassword", this::forgotPassword);
        server.route("/RGUSER/GetChangePassword", this::changePassword);
        server.route("/UserService/GetUserProfileDetails", this::profile);
        server.route("/UserService/GetUserChildByUserName", this::childByName);
        server.route("/UserService/GetViewChildByName", this::childrenByType);
        server.route("/UserService/GetWallettowalletcr", this::transfer);
        server.route("/UserService/GetBanksList", this::banks);
        server.route("/UserService/GetPaymentRequest", this::paymentRequest);
        server.route("/UserService/AddNewUser", this::addUser);
        server.route("/UserService/GetCreateNewScheme", this::createScheme);
    }

    private static Map<String, Object> invalid() {
        return StubServer.status("Failure", "Invalid user name or password", null);
    }

    private static double amount(String text) {
        try {
            return Double.parseDouble(text);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String blank(String text) {
        return text == null ? "" : text.trim();
    }

    /** A new password, "sent" to the user's registered mobile. */
    private Object forgotPassword(Map<String, String> form) {
        Users.User user = server.users.find(form.get("UserName"));
        if (user == null) {
            return StubServer.status("Failure", "No user named " + blank(form.get("UserName")), null);
        }
        user.password = String.format("%08d", RANDOM.nextInt(100_000_000));
        server.send("Password to " + user.mobileNo + ": " + user.password);
        String mobile = user.mobileNo;
        return StubServer.status("Success", "A new password has been sent to your mobile ******"
                + mobile.substring(Math.max(0, mobile.length() - 4)), null);
    }

    private Object changePassword(Map<String, String> form) {
        Users.User user = server.users.auth(form);
        if (user == null) {
            return StubServer.status("Failure", "Old password is wrong", null);
        }
        String next = blank(form.get("NewPassword"));
        if (next.isEmpty()) {
            return StubServer.status("Failure", "Enter a new password", null);
        }
        user.password = next;
        return StubServer.status("Success", "Password changed", null);
    }

    /** {Data: [UserDetail]} of the app's UserListResponse; no rows when the login fails. */
    private Object profile(Map<String, String> form) {
        Users.User user = server.users.auth(form);
        List<Map<String, Object>> data = new ArrayList<>();
        if (user != null) {
            Map<String, Object> row = new HashMap<>();
            row.put("UserName", user.userName);
            row.put("ParentName", user.parent);
            row.put("UserType", user.userType);
            row.put("StateName", user.stateName);
            row.put("FirmName", user.firmName);
            row.put("MobileNo", user.mobileNo);
            row.put("EmailId", user.emailId);
            row.put("PanCard", user.panCard);
            data.add(row);
        }
        Map<String, Object> answer = new HashMap<>();
        answer.put("Data", data);
        return answer;
    }

    /** A row of the app's UserInfo. */
    private static Map<String, Object> info(Users.User user) {
        Map<String, Object> row = new HashMap<>();
        row.put("UserName", user.userName);
        row.put("FirmName", user.firmName);
        row.put("MobileNo", user.mobileNo);
        row.put("Balance", String.format("%.2f", user.balance));
        row.put("StateName", user.stateName);
        row.put("CityName", user.cityName);
        row.put("ImgUrl", null);
        return row;
    }

    /** The named user when it is a child of the caller. */
    private Users.User child(Users.User parent, String name) {
        Users.User user = server.users.find(blank(name));
        return user != null && parent.userName.equalsIgnoreCase(user.parent) ? user : null;
    }

    private Object childByName(Map<String, String> form) {
        Users.User user = server.users.auth(form);
        if (user == null) {
            return invalid();
        }
        Users.User child = child(user, form.get("CurrentUserName"));
        if (child == null) {
            return StubServer.status("Failure", "No user " + blank(form.get("CurrentUserName")) + " under you", null);
        }
        return StubServer.status("Success", null, Arrays.asList(info(child)));
    }

    private Object childrenByType(Map<String, String> form) {
        Users.User user = server.users.auth(form);
        if (user == null) {
            return invalid();
        }
        List<Map<String, Object>> data = new ArrayList<>();
        for (Users.User other : server.users.all) {
            if (user.userName.equalsIgnoreCase(other.parent) && other.userType.equalsIgnoreCase(blank(form.get("UserType")))) {
                data.add(info(other));
            }
        }
        return StubServer.status("Success", data.size() + " users", data);
    }

    /** Moves money from the caller's wallet to a child's. */
    private Object transfer(Map<String, String> form) {
        Users.User user = server.users.auth(form);
        if (user == null) {
            return invalid();
        }
        Users.User to = child(user, form.get("CrUserName"));
        if (to == null) {
            return StubServer.status("Failure", "No user " + blank(form.get("CrUserName")) + " under you", null);
        }
        double amount = amount(form.get("Amount"));
        String remarks = form.get("Remarks");
        if (server.ledger.debit(user, "Transfer", amount, to.userName, null, remarks) == null) {
            return StubServer.status("Failure", amount <= 0 ? "Enter a valid amount"
                    : String.format("Insufficient balance: %.2f available", user.balance), null);
        }
        server.ledger.credit(to, "Credit", amount, user.userName, null, remarks);
        return StubServer.status("Success", String.format("%.2f transferred to %s. Your balance is %.2f",
                amount, to.userName, user.balance), null);
    }

    private Object banks(Map<String, String> form) {
        if (server.users.auth(form) == null) {
            return invalid();
        }
        return StubServer.status("Success", null, banks);
    }

    private Bank bank(String id) {
        for (Bank bank : banks) {
            if (bank.id.equals(id)) {
                return bank;
            }
        }
        return null;
    }

    private Object paymentRequest(Map<String, String> form) {
        Users.User user = server.users.auth(form);
        if (user == null) {
            return invalid();
        }
        Bank bank = bank(form.get("DepositbankId"));
        double amount = amount(form.get("Amount"));
        if (bank == null || amount <= 0) {
            return StubServer.status("Failure", bank == null ? "Select a deposit bank" : "Enter a valid amount", null);
        }
        String mode = PAYMENT_MODES.get(blank(form.get("PaymentMode")));
        if (mode == null) {
            return StubServer.status("Failure", "Unknown payment mode " + blank(form.get("PaymentMode")), null);
        }
        PaymentRequest request = new PaymentRequest();
        request.id = requests.size() + 1;
        request.user = user.userName;
        request.bankId = bank.id;
        request.amount = amount;
        request.paymentMode = form.get("PaymentMode");
        request.refNo = form.get("RefNo");
        request.paymentDate = form.get("PaymentDate");
        request.chequeNo = form.get("ChequeNo");
        request.chequeDate = form.get("ChequeDate");
        request.remarks = form.get("Remarks");
        requests.add(request);
        return StubServer.status("Success", String.format("Request %d of %.2f by %s to %s is pending approval",
                request.id, amount, mode, bank.accountName), null);
    }

    /** Stores a new user under the caller; its password is "sent" to its mobile. */
    private Object addUser(Map<String, String> form) {
        Users.User user = server.users.auth(form);
        if (user == null) {
            return invalid();
        }
        String name = blank(form.get("CurrentUserName"));
        String type = blank(form.get("UserType"));
        List<String> allowed = MAY_CREATE.get(user.userType);
        if (allowed == null || !allowed.contains(type)) {
            return StubServer.status("Failure", "A " + user.userType + " cannot add a user of type " + type, null);
        }
        if (name.isEmpty() || server.users.find(name) != null) {
            return StubServer.status("Failure", "User name " + name + " is taken", null);
        }
        Users.User created = new Users.User();
        int id = 0;
        for (Users.User other : server.users.all) {
            id = Math.max(id, Integer.parseInt(other.id));
        }
        created.id = String.valueOf(id + 1);
        created.userName = name;
        created.password = String.format("%06d", RANDOM.nextInt(1_000_000));
        created.userType = type;
        created.parent = user.userName;
        created.ownerName = form.get("OwnerName");
        created.mobileNo = form.get("MobileNo");
        created.panCard = form.get("PanCard");
        created.firmName = form.get("FirmName");
        created.cityName = form.get("Area");
        created.stateName = user.stateName;
        created.emailId = "";
        server.users.all.add(created);
        server.send("Password to " + created.mobileNo + ": " + created.password);
        return StubServer.status("Success", type + " " + name + " added; the password is sent to " + created.mobileNo, null);
    }

    private Object createScheme(Map<String, String> form) {
        Users.User user = server.users.auth(form);
        if (user == null) {
            return invalid();
        }
        String name = blank(form.get("SchemeName"));
        for (Scheme scheme : schemes) {
            if (scheme.owner.equals(user.userName) && scheme.name.equalsIgnoreCase(name)) {
                return StubServer.status("Failure", "Scheme " + name + " exists", null);
            }
        }
        Scheme scheme = new Scheme();
        scheme.owner = user.userName;
        scheme.name = name;
        scheme.desc = form.get("SchemeDesc");
        scheme.type = form.get("SchemeType");
        scheme.amount = amount(form.get("Amount"));
        schemes.add(scheme);
        return StubServer.status("Success", String.format("Scheme %s (%.2f) created for %s", name, scheme.amount, scheme.type), null);
    }
}
