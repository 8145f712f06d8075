/*
 * STAND-IN SERVER part: the operator list (stubs/server/data/operators.json) that login downloads.
 */
package com.belnodex.stub;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class Operators {

    public static class Operator {
        @SerializedName("ServiceId") public String serviceId;
        @SerializedName("OperatorName") public String operatorName;
        @SerializedName("OurCode") public String ourCode;
        @SerializedName("Image") public String image;
    }

    public final List<Operator> all;
    private final StubServer server;

    Operators(StubServer server) {
        this.server = server;
        all = Arrays.asList(server.load("operators.json", Operator[].class));
        server.route("/RechargePlanService/GetOperatorName", this::operatorList);
    }

    /** The operator with this code, or null. */
    public Operator byCode(String code) {
        for (Operator operator : all) {
            if (operator.ourCode.equals(code)) {
                return operator;
            }
        }
        return null;
    }

    private Object operatorList(Map<String, String> form) {
        if (server.users.byId(form.get("userid")) != null) {
            return StubServer.status("Success", null, all);
        }
        return StubServer.status("Failure", "Unknown user", null);
    }
}
