/*
 * STAND-IN SERVER part: bill validation. The due amount and date held for each operator code and
 * consumer number are in stubs/server/data/bills.json.
 */
package com.belnodex.stub;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class Bills {

    public final Map<String, Map<String, String>> dues;
    private final StubServer server;

    @SuppressWarnings("unchecked")
    Bills(StubServer server) {
        this.server = server;
        dues = new HashMap<>((Map<String, Map<String, String>>) (Map<?, ?>) server.load("bills.json", Map.class));
        server.route("/RGUSER/GetUtilityBillPayValidate", this::validate);
    }

    /** Landline validation sends only "userid" (the user's Id); electricity sends UserName and Password. */
    private Object validate(Map<String, String> form) {
        boolean known = form.containsKey("userid") ? server.users.byId(form.get("userid")) != null : server.users.auth(form) != null;
        if (!known) {
            return StubServer.status("Failure", "Invalid user", null);
        }
        Map<String, String> due = dues.get(form.get("OperatorCode") + ":" + form.get("Number"));
        if (due == null) {
            return StubServer.status("Failure", "No bill found for consumer " + form.get("Number"), null);
        }
        return StubServer.status("Success", "Bill fetched", due);
    }
}
