/*
 * STAND-IN SERVER part: the users, their passwords, devices and wallets, and the login calls.
 */
package com.belnodex.stub;

import com.google.gson.annotations.SerializedName;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Users {

    public static class User {
        @SerializedName("Id") public String id;
        @SerializedName("UserName") public String userName;
        @SerializedName("Password") public String password;
        @SerializedName("UserType") public String userType;
        @SerializedName("Balance") public double balance;
        @SerializedName("Parent") public String parent;
        @SerializedName("FirmName") public String firmName;
        @SerializedName("OwnerName") public String ownerName;
        @SerializedName("MobileNo") public String mobileNo;
        @SerializedName("EmailId") public String emailId;
        @SerializedName("PanCard") public String panCard;
        @SerializedName("StateName") public String stateName;
        @SerializedName("CityName") public String cityName;
        @SerializedName("Devices") public List<String> devices = new ArrayList<>();
        @SerializedName("InactiveServices") public List<String> inactiveServices = new ArrayList<>();
    }

    static class Seed {
        @SerializedName("SupportNo") String supportNo;
        @SerializedName("Services") List<String> services;
        List<User> users;
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    final List<User> all;
    final String supportNo;
    final List<String> services;
    private final StubServer server;
    private final Map<String, String> pendingOtp = new HashMap<>();

    Users(StubServer server) {
        this.server = server;
        Seed seed = server.load("users.json", Seed.class);
        all = seed.users;
        supportNo = seed.supportNo;
        services = seed.services;
        server.route("/RGUSER/GetLoginDetails", this::login);
        server.route("/RGUSER/GetLoginOTPVerify", this::verifyOtp);
        server.route("/RGUSER/GetUserBalance", this::balance);
        server.route("/ServiceAuthorization/GetServiceAuth", this::serviceAuth);
    }

    public User find(String userName) {
        for (User user : all) {
            if (user.userName.equalsIgnoreCase(String.valueOf(userName))) {
                return user;
            }
        }
        return null;
    }

    public User byId(String id) {
        for (User user : all) {
            if (user.id.equals(id)) {
                return user;
            }
        }
        return null;
    }

    /** The user whose UserName and Password fields match, or null. */
    public User auth(Map<String, String> form) {
        User user = find(form.get("UserName"));
        return user != null && user.password.equals(form.get("Password")) ? user : null;
    }

    /** A six-digit code, "sent" to the log. */
    String sendOtp(String to) {
        String otp = String.format("%06d", RANDOM.nextInt(1_000_000));
        server.send("OTP to " + to + ": " + otp);
        return otp;
    }

    private Map<String, Object> profile(String status, User user) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("ResponseStatus", status);
        if (user != null) {
            Map<String, Object> data = new HashMap<>();
            data.put("Id", user.id);
            data.put("UserType", user.userType);
            data.put("SupportNo", supportNo);
            answer.put("Data", data);
        }
        return answer;
    }

    private Object login(Map<String, String> form) {
        User user = auth(form);
        if (user == null) {
            return profile("0", null);
        }
        String device = form.getOrDefault("IMEINO", "");
        if (user.devices.contains(device)) {
            return profile("1", user);
        }
        pendingOtp.put(user.userName, sendOtp(user.userName));
        return profile("2", null);
    }

    private Object verifyOtp(Map<String, String> form) {
        User user = auth(form);
        if (user == null) {
            return profile("0", null);
        }
        String otp = pendingOtp.get(user.userName);
        if (otp == null || !otp.equals(form.get("OTP"))) {
            return profile("2", null);
        }
        pendingOtp.remove(user.userName);
        user.devices.add(form.getOrDefault("IMEINO", ""));
        return profile("1", user);
    }

    private Object balance(Map<String, String> form) {
        User user = auth(form);
        if (user == null) {
            return StubServer.status("Failure", "Invalid user", null);
        }
        Map<String, Object> data = new HashMap<>();
        data.put("MainBalance", String.format("%.2f", user.balance));
        return StubServer.status("Success", null, data);
    }

    /** Each service with whether it is open to this user. */
    private Object serviceAuth(Map<String, String> form) {
        User user = auth(form);
        if (user == null) {
            return StubServer.status("Failure", "Invalid user", null);
        }
        List<Map<String, Object>> data = new ArrayList<>();
        for (String service : services) {
            Map<String, Object> item = new HashMap<>();
            item.put("ServiceName", service);
            item.put("IsActive", !user.inactiveServices.contains(service));
            data.add(item);
        }
        return StubServer.status("Success", null, data);
    }
}
