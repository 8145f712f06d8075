/*
 * STAND-IN SERVER (not the real backend). The app's REST servers can't be reached from here, so this
 * small HTTP server answers the app's form POSTs on 127.0.0.1 at the paths its Retrofit interfaces
 * name, with state held in memory and seeded from the JSON files in stubs/server/data. Each area
 * (login, recharge, reports, money transfer, ...) registers its paths in its own class.
 * Run it alone: see README.md. The app is pointed at it with -Dserver.url=http://127.0.0.1:PORT.
 */
package com.belnodex.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StubServer {

    /** One REST call: the decoded form fields in, the object to send back as JSON out. */
    public interface Call {
        Object answer(Map<String, String> form);
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final Map<String, Call> routes = new HashMap<>();
    /** Lines the server "sends" to phones (OTPs), newest last; tests read them here. */
    public final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    public final Users users;
    public final AccountApi account;
    public final Ledger ledger = new Ledger();
    public final Operators operators;
    public final Bills bills;
    private final Path dataDir;
    private HttpServer http;

    public StubServer(Path dataDir) {
        this.dataDir = dataDir;
        users = new Users(this);
        operators = new Operators(this);
        bills = new Bills(this);
        account = new AccountApi(this);
        new RechargeApi(this);
        new BillApi(this);
        new ReportApi(this);
        new EkoApi(this);
        new SPaisaApi(this);
        new Dmt2Api(this);
    }

    /** The data folder beside this source, whether run from the project root or elsewhere. */
    public static Path defaultData() {
        return Paths.get(System.getProperty("stub.data", "stubs/server/data"));
    }

    public void route(String path, Call call) {
        routes.put(path, call);
    }

    <T> T load(String file, Class<T> type) {
        try (Reader in = Files.newBufferedReader(dataDir.resolve(file), StandardCharsets.UTF_8)) {
            return GSON.fromJson(in, type);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + file, e);
        }
    }

    void send(String line) {
        log.add(line);
        System.out.println("[stub] " + line);
    }

    /** The last OTP sent to this user or mobile, or null. */
    public String lastOtp(String to) {
        synchronized (log) {
            for (int i = log.size() - 1; i >= 0; i--) {
                String line = log.get(i);
                if (line.startsWith("OTP to " + to + ": ")) {
                    return line.substring(line.lastIndexOf(' ') + 1);
                }
            }
        }
        return null;
    }

    /** Starts on 127.0.0.1; port 0 picks a free one. Returns the port. */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body;
            int code = 200;
            try (InputStream in = exchange.getRequestBody()) {
                Map<String, String> form = parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                Call call = routes.get(path.replaceFirst("^/api", ""));
                if (call == null) {
                    code = 404;
                    body = ("no such call: " + path).getBytes(StandardCharsets.UTF_8);
                } else {
                    Object answer;
                    synchronized (this) {
                        answer = call.answer(form);
                    }
                    body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
                    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
                }
            } catch (RuntimeException e) {
                code = 500;
                body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
                e.printStackTrace();
            }
            exchange.sendResponseHeaders(code, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            form.put(key, value);
        }
        return form;
    }

    /** Answer object in the shape {Status, Remarks, Data} of the app's StatusResponse and list responses. */
    static Map<String, Object> status(String status, String remarks, Object data) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("Status", status);
        answer.put("Remarks", remarks);
        answer.put("Data", data);
        return answer;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        StubServer server = new StubServer(defaultData());
        port = server.start(port);
        System.out.println("Stand-in server on http://127.0.0.1:" + port + " (run the app with -Dserver.url=http://127.0.0.1:" + port + ")");
    }
}
