/*
 * Stand-in for the program's account server (sign-up, sign-in tokens, password reset and change, profile
 * and server list), which can't be had here. It serves the routes of com.lorsarix.android.model.IApiService
 * under "/api/" and listens on 127.0.0.1 only. Users are kept in memory; the server list is read from a data
 * file, stubs/accountserver/servers.json (resolved against the working directory, or the path given to the
 * constructor or in the system property "accountserver.servers"): a plain JSON array of servers with the
 * fields id, name, hostname, ip, country_code, enabled, whose ip fields point at this machine (127.0.0.x).
 * Start it with start(port) from tests, or run main with a port (default 8000).
 */
package accountserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class AccountServer {

    static class User {
        int id;
        String email;
        volatile String password;
        String firstName, lastName, country;
    }

    private final Map<String, User> users = new ConcurrentHashMap<String, User>();   // by lower-cased email
    private final Map<String, User> tokens = new ConcurrentHashMap<String, User>();
    private final AtomicInteger nextId = new AtomicInteger(1);
    private final AtomicInteger resetCount = new AtomicInteger();
    private final SecureRandom random = new SecureRandom();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final String serversFile;
    private final HttpServer server;
    private final ExecutorService executor;

    public AccountServer(int port) throws IOException {
        this(port, System.getProperty("accountserver.servers", "stubs/accountserver/servers.json"));
    }

    public AccountServer(int port, String serversFile) throws IOException {
        this.serversFile = serversFile;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    route(ex);
                } finally {
                    ex.close();
                }
            }
        });
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
    }

    public static AccountServer start(int port) throws IOException {
        return new AccountServer(port);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/api/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Number of password resets asked for a known email (nothing is mailed). */
    public int getResetCount() {
        return resetCount.get();
    }

    public void addUser(String email, String password, String firstName, String lastName, String country) {
        User u = new User();
        u.id = nextId.getAndIncrement();
        u.email = email;
        u.password = password;
        u.firstName = firstName;
        u.lastName = lastName;
        u.country = country;
        users.put(email.toLowerCase(), u);
    }

    private void route(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        if (method.equals("POST") && path.equals("/api/users/create/")) {
            register(ex, form(ex));
        } else if (method.equals("POST") && path.equals("/api/token/create/")) {
            login(ex, form(ex));
        } else if (method.equals("POST") && path.equals("/api/password/reset/")) {
            resetPassword(ex, form(ex));
        } else if (method.equals("POST") && path.equals("/api/password/")) {
            changePassword(ex, form(ex));
        } else if (method.equals("GET") && path.equals("/api/me/")) {
            User u = authorized(ex);
            if (u == null) return;
            Map<String, Object> me = new LinkedHashMap<String, Object>();
            me.put("id", u.id);
            me.put("email", u.email);
            me.put("first_name", u.firstName);
            me.put("last_name", u.lastName);
            me.put("country", u.country);
            send(ex, 200, me);
        } else if (method.equals("GET") && path.equals("/api/servers/")) {
            if (authorized(ex) == null) return;
            sendBytes(ex, 200, Files.readAllBytes(Paths.get(serversFile)));
        } else {
            send(ex, 404, Collections.singletonMap("detail", "Not found."));
        }
    }

    /** Synchronized, so that two sign-ups of one email can't both pass the check. */
    private synchronized void register(HttpExchange ex, Map<String, String> f) throws IOException {
        String email = value(f, "email");
        String password = value(f, "password");
        Map<String, Object> errors = new LinkedHashMap<String, Object>();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            errors.put("email", list("Enter a valid email address."));
        } else if (users.containsKey(email.toLowerCase())) {
            errors.put("email", list("user with this email already exists."));
        }
        if (password.isEmpty()) {
            errors.put("password", list("This field may not be blank."));
        }
        if (!errors.isEmpty()) {
            send(ex, 400, errors);
            return;
        }
        addUser(email, password, "", "", "");
        User u = users.get(email.toLowerCase());
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("email", u.email);
        body.put("id", u.id);
        send(ex, 201, body);
    }

    private void login(HttpExchange ex, Map<String, String> f) throws IOException {
        User u = users.get(value(f, "email").toLowerCase());
        if (u == null || !u.password.equals(value(f, "password"))) {
            send(ex, 400, Collections.singletonMap("non_field_errors", list("Unable to log in with provided credentials.")));
            return;
        }
        byte[] b = new byte[20];
        random.nextBytes(b);
        StringBuilder token = new StringBuilder();
        for (byte x : b) token.append(String.format("%02x", x));
        tokens.put(token.toString(), u);
        send(ex, 200, Collections.singletonMap("auth_token", token.toString()));
    }

    private void resetPassword(HttpExchange ex, Map<String, String> f) throws IOException {
        String email = value(f, "email");
        if (!users.containsKey(email.toLowerCase())) {
            send(ex, 400, Collections.singletonMap("email", list("User with given email does not exist.")));
            return;
        }
        System.out.println("accountserver: password reset asked for " + email + " (reset " + resetCount.incrementAndGet() + ", nothing mailed)");
        sendBytes(ex, 204, null);
    }

    private void changePassword(HttpExchange ex, Map<String, String> f) throws IOException {
        User u = authorized(ex);
        if (u == null) return;
        String newPassword = value(f, "new_password");
        if (!u.password.equals(value(f, "current_password"))) {
            send(ex, 400, Collections.singletonMap("non_field_errors", list("Invalid password.")));
        } else if (!newPassword.equals(value(f, "re_new_password"))) {
            send(ex, 400, Collections.singletonMap("non_field_errors", list("The two password fields didn't match.")));
        } else if (newPassword.isEmpty()) {
            send(ex, 400, Collections.singletonMap("password", list("This field may not be blank.")));
        } else {
            u.password = newPassword;
            sendBytes(ex, 204, null);
        }
    }

    /** The user of the "Token <token>" Authorization header, or null after answering 401. */
    private User authorized(HttpExchange ex) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        User u = null;
        if (auth != null && auth.startsWith("Token ")) {
            u = tokens.get(auth.substring("Token ".length()).trim());
        }
        if (u == null) {
            send(ex, 401, Collections.singletonMap("detail", "Invalid token."));
        }
        return u;
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        Map<String, String> f = new HashMap<String, String>();
        for (String pair : new String(out.toByteArray(), "UTF-8").split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            f.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return f;
    }

    private static String value(Map<String, String> f, String key) {
        String v = f.get(key);
        return v == null ? "" : v;
    }

    private static List<String> list(String message) {
        return Collections.singletonList(message);
    }

    private void send(HttpExchange ex, int status, Object body) throws IOException {
        sendBytes(ex, status, gson.toJson(body).getBytes("UTF-8"));
    }

    private static void sendBytes(HttpExchange ex, int status, byte[] body) throws IOException {
        if (body == null) {
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        AccountServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8000);
        System.out.println(s.baseUrl());
    }
}
