/*
 * Stand-in for the app's backend (ourClient, "http://api.example") and for bKash's transaction
 * check (ourPaymentClient), neither of which can be had here. It serves only the calls the app
 * makes, on a loopback port, from an in-memory state (lost on stop); districts, upazilas and offers
 * come from the data files in stubs/data. bKash is a billing service: this stand-in answers every
 * transaction as unpaid unless a test puts its id into paidTransactions.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Clock;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandInServer {

    // ---- Operator settings and test knobs (public, may be changed while running) ----

    /** Phone numbers of the driver accounts the operator has suspended (account_status "0"). */
    public final Set<String> suspendedDrivers = ConcurrentHashMap.newKeySet();
    /**
     * Operator setting: registration payment on ("1" from registration_payment_status), as it
     * starts, so the payment check stays in force; the operator may turn it off.
     */
    public volatile boolean registrationPayment = true;
    /** bKash transactions that count as paid, trx id -> sender number. Only tests fill it. */
    public final Map<String, String> paidTransactions = new ConcurrentHashMap<>();
    /** Clock behind every date the stand-in records (tests may set a fixed one). */
    public volatile Clock clock = Clock.systemDefaultZone();
    /** Messages received by send_feedback, as "phone: message". */
    public final List<String> feedback = Collections.synchronizedList(new ArrayList<>());

    /** The operator approves a rider's offer request (requested_offer then says "1"). */
    public void approveOffer(String riderPhone, int offerId) {
        synchronized (backend) {
            backend.approveOffer(riderPhone, offerId);
        }
    }

    /** The push token notification_store recorded for the account of this number ("" when none). */
    public String pushToken(String phone) {
        synchronized (backend) {
            return backend.pushToken(phone);
        }
    }

    // ---- Server ----

    static final Gson GSON = new Gson();
    private final HttpServer http;
    private final ExecutorService pool;
    private final Backend backend;

    private StandInServer(int port, Path dataDir) throws IOException {
        backend = new Backend(this, readJson(dataDir.resolve("districts.json")),
                readJson(dataDir.resolve("offers.json")));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts on 127.0.0.1:port (0 = any free port), data files from system property "standin.data" or stubs/data. */
    public static StandInServer start(int port) {
        try {
            return new StandInServer(port, Paths.get(System.getProperty("standin.data", "stubs/data")));
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server failed to start: " + e, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Base address for ourClient (its paths start with "api/"). */
    public String apiUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** Base address for ourPaymentClient (its path is "sendmsg"). */
    public String paymentUrl() {
        return apiUrl() + "bkash/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Backend stand-in: " + s.apiUrl() + "   (-Dvelvenix.api_url=" + s.apiUrl() + ")");
        System.out.println("bKash stand-in:   " + s.paymentUrl() + "   (-Dvelvenix.payment_url=" + s.paymentUrl() + ")");
        System.out.println("Ctrl-C stops it.");
    }

    private static JsonObject readJson(Path file) throws IOException {
        try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return GSON.fromJson(in, JsonObject.class);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getPath();
            Request r = new Request(ex.getRequestMethod(), ex.getRequestURI().getRawQuery(), ex.getRequestBody());
            if (path.equals("/bkash/sendmsg")) {
                reply = bkashCheck(r);
            } else if (path.startsWith("/api/")) {
                synchronized (backend) {
                    reply = backend.handle(path.substring(5), r);
                }
            } else {
                throw new Fail(404, "no such path");
            }
        } catch (Fail f) {
            reply = new Reply(f.code, Backend.obj("status", "error", "message", f.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = new Reply(500, Backend.obj("status", "error", "message", String.valueOf(e)));
        }
        byte[] out = GSON.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply.code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** bKash "sendmsg": the state of one transaction. "0000" only for ids in paidTransactions. */
    private Reply bkashCheck(Request r) {
        String trxId = r.q("trxid");
        String sender = paidTransactions.get(trxId);
        Map<String, Object> trx = Backend.obj("trxId", trxId,
                "trxStatus", sender != null ? "0000" : "1002", // 1002: no such transaction
                "sender", sender != null ? sender : "",
                "receiver", r.q("msisdn"));
        return new Reply(200, Backend.obj("transaction", trx));
    }

    // ---- Small request/response types shared with Backend ----

    /** An error answer: the HTTP code and a message. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final class Reply {
        final int code;
        final Object body;

        Reply(int code, Object body) {
            this.code = code;
            this.body = body;
        }
    }

    /** Query parameters (a repeated name keeps its last value) and the JSON body, if any. */
    static final class Request {
        final String method;
        final Map<String, String> query = new HashMap<>();
        final JsonObject body;

        Request(String method, String rawQuery, InputStream bodyIn) throws IOException {
            this.method = method;
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    String k = eq < 0 ? pair : pair.substring(0, eq);
                    String v = eq < 0 ? "" : pair.substring(eq + 1);
                    query.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
                }
            }
            JsonElement b = null;
            try (Reader in = new InputStreamReader(bodyIn, StandardCharsets.UTF_8)) {
                b = GSON.fromJson(in, JsonElement.class);
            } catch (RuntimeException notJson) {
                // no body, or not JSON: the call has only query parameters
            }
            body = b != null && b.isJsonObject() ? b.getAsJsonObject() : new JsonObject();
        }

        /** A query parameter, trimmed, "" when absent. */
        String q(String name) {
            String v = query.get(name);
            return v == null ? "" : v.trim();
        }

        /** A body field as text, trimmed, "" when absent or null. */
        String b(String name) {
            JsonElement e = body.get(name);
            return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
        }
    }
}
