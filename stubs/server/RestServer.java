// Stand-in replacement for the app's REST server: in-memory, for local runs and tests.
// HTTP, routing, multipart parsing, uploads and the SMS/mail outbox live here; the rules are in Store.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Stand-in REST server (in-memory) for the app: start it, point the app's base URL at baseUrl(). */
public final class RestServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Pattern SAFE_NAME = Pattern.compile("[A-Za-z0-9_-]+\\.[A-Za-z0-9]{1,5}");

    /** One part of a multipart/form-data body. */
    static final class Part {
        String name;
        String filename;
        String contentType;
        byte[] body;
    }

    /** A route's handler: JSON (or multipart text fields as JSON) plus the file parts. */
    interface Handler {
        Store.Result handle(JsonObject body, List<Part> files);
    }

    private static final class Route {
        final String method;
        final boolean multipart;
        final Handler handler;

        Route(String method, boolean multipart, Handler handler) {
            this.method = method;
            this.multipart = multipart;
            this.handler = handler;
        }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final Path uploadDir;
    private final Store store;
    private final List<String> outbox = new ArrayList<>();
    private final Map<String, Route> routes = new HashMap<>();
    private final AtomicInteger fileSeq = new AtomicInteger();

    private RestServer(int port) throws IOException {
        uploadDir = Files.createTempDirectory("rest-server-uploads");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "rest-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        store = new Store(this);
        registerRoutes();
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free port. */
    public static RestServer start(int port) {
        try {
            RestServer server = new RestServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("Cannot start the REST server replacement on port " + port, e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/" */
    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** Stops serving and removes the stored uploads. */
    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        File[] files = uploadDir.toFile().listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
        uploadDir.toFile().delete();
    }

    /** Every SMS and mail "sent" so far, oldest first (a copy). */
    public List<String> outbox() {
        synchronized (outbox) {
            return new ArrayList<>(outbox);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 3000;
        RestServer server = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("REST server replacement listening on " + server.baseUrl());
        new CountDownLatch(1).await();
    }

    /** "Sends" an SMS or mail: prints it and keeps it in the outbox. */
    void send(String line) {
        synchronized (outbox) {
            outbox.add(line);
        }
        System.out.println(line);
    }

    /** Stores an uploaded file and returns its absolute URL. */
    String saveUpload(Part part) {
        String name = "f" + fileSeq.incrementAndGet() + "-" + Store.randomHex(6) + extension(part);
        try {
            Files.write(uploadDir.resolve(name), part.body);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot store upload", e);
        }
        return baseUrl() + "uploads/" + name;
    }

    private static String extension(Part part) {
        String fn = part.filename == null ? "" : part.filename;
        int dot = fn.lastIndexOf('.');
        if (dot >= 0 && fn.substring(dot + 1).matches("[A-Za-z0-9]{1,5}")) {
            return fn.substring(dot).toLowerCase(Locale.ROOT);
        }
        String ct = part.contentType == null ? "" : part.contentType.toLowerCase(Locale.ROOT);
        if (ct.startsWith("image/jpeg")) return ".jpg";
        if (ct.startsWith("image/png")) return ".png";
        if (ct.startsWith("image/gif")) return ".gif";
        if (ct.startsWith("image/webp")) return ".webp";
        return ".bin";
    }

    private static String mimeOf(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".webp")) return "image/webp";
        if (n.endsWith(".bmp")) return "image/bmp";
        return "application/octet-stream";
    }

    private void registerRoutes() {
        Store s = store;
        get("/location/show", (b, f) -> s.countries());
        post("/user/verifyphone", (b, f) -> s.verifyPhone(b));
        post("/user/verifyotp", (b, f) -> s.verifyOtp(b));
        post("/user/create", (b, f) -> s.createUser(b));
        post("/user/login", (b, f) -> s.login(b));
        post("/user/authfacebook", (b, f) -> s.authFacebook(b));
        post("/user/resendemail", (b, f) -> s.resendEmail(b));
        post("/user/forgotpassword", (b, f) -> s.forgotPassword(b));
        post("/user/resetpassword", (b, f) -> s.resetPassword(b));
        post("/user/update", (b, f) -> s.updateUser(b));
        post("/user/show", (b, f) -> s.showUser(b));
        multipart("/user/updatepicture", s::updatePicture);
        post("/user/devicetoken", (b, f) -> s.deviceToken(b));
        multipart("/item/create", s::createItem);
        post("/item/list", (b, f) -> s.listItems(b));
        post("/item/mypost", (b, f) -> s.myPosts(b));
        post("/item/itembyid", (b, f) -> s.itemById(b));
        post("/item/search", (b, f) -> s.search(b));
        post("/item/update", (b, f) -> s.updateItem(b));
        multipart("/item/addpic", s::addPicture);
        post("/item/deletepic", (b, f) -> s.deletePicture(b));
        post("/booking/request", (b, f) -> s.requestBooking(b));
        post("/booking/show", (b, f) -> s.showBookings(b));
        post("/booking/confirmation", (b, f) -> s.respondBooking(b, true));
        post("/booking/decline", (b, f) -> s.respondBooking(b, false));
        post("/booking/pay", (b, f) -> s.payByCard(b));
        post("/wallet/pay", (b, f) -> s.payByWallet(b));
        post("/wallet/partial", (b, f) -> s.payPartial(b));
        post("/booking/rate", (b, f) -> s.rate(b));
        post("/booking/calender", (b, f) -> s.calendar(b));
        post("/wallet/balance", (b, f) -> s.balance(b));
        post("/wallet/withdraw", (b, f) -> s.withdraw(b));
        post("/transactions/sent", (b, f) -> s.transactions(b));
        post("/notification/list", (b, f) -> s.notifications(b));
        post("/notification/markread", (b, f) -> s.markRead(b));
        post("/message/compose", (b, f) -> s.compose(b));
        post("/message/inbox", (b, f) -> s.inbox(b));
        post("/message/inboxbyid", (b, f) -> s.conversation(b));
        post("/message/reply", (b, f) -> s.reply(b));
    }

    private void get(String path, Handler h) {
        routes.put(path, new Route("GET", false, h));
    }

    private void post(String path, Handler h) {
        routes.put(path, new Route("POST", false, h));
    }

    private void multipart(String path, Handler h) {
        routes.put(path, new Route("POST", true, h));
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
            if (path.length() > 1 && path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            if (path.startsWith("/uploads/")) {
                serveUpload(ex, path.substring("/uploads/".length()));
                return;
            }
            Route route = routes.get(path);
            if (route == null) {
                replyJson(ex, 404, Store.Result.fail("Not found"));
                return;
            }
            if (!route.method.equalsIgnoreCase(ex.getRequestMethod())) {
                replyJson(ex, 405, Store.Result.fail("Method not allowed"));
                return;
            }
            JsonObject body = new JsonObject();
            List<Part> files = new ArrayList<>();
            if (route.multipart) {
                String ct = ex.getRequestHeaders().getFirst("Content-Type");
                String boundary = boundaryOf(ct);
                if (boundary == null) {
                    replyJson(ex, 400, Store.Result.fail("Expected multipart/form-data"));
                    return;
                }
                List<Part> parts = parseMultipart(readAll(ex.getRequestBody()), boundary);
                if (parts == null) {
                    replyJson(ex, 400, Store.Result.fail("Malformed multipart body"));
                    return;
                }
                for (Part p : parts) {
                    if (p.filename != null) {
                        files.add(p);
                    } else if (p.name != null) {
                        body.addProperty(p.name, textOf(p));
                    }
                }
            } else if (route.method.equals("POST")) {
                body = parseJson(readAll(ex.getRequestBody()));
                if (body == null) {
                    replyJson(ex, 400, Store.Result.fail("Malformed request body"));
                    return;
                }
            }
            replyJson(ex, 200, route.handler.handle(body, files));
        } catch (RuntimeException e) {
            e.printStackTrace();
            replyJson(ex, 500, Store.Result.fail("Internal server error: " + e));
        } finally {
            ex.close();
        }
    }

    private static JsonObject parseJson(byte[] raw) {
        try {
            JsonElement e = new JsonParser().parse(new String(raw, StandardCharsets.UTF_8));
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (JsonParseException | IllegalStateException e) {
            return null;
        }
    }

    private void serveUpload(HttpExchange ex, String name) throws IOException {
        Path file = uploadDir.resolve(name);
        if (!"GET".equalsIgnoreCase(ex.getRequestMethod()) && !"HEAD".equalsIgnoreCase(ex.getRequestMethod())) {
            replyJson(ex, 405, Store.Result.fail("Method not allowed"));
            return;
        }
        if (!SAFE_NAME.matcher(name).matches() || !Files.isRegularFile(file)) {
            replyJson(ex, 404, Store.Result.fail("Not found"));
            return;
        }
        byte[] bytes = Files.readAllBytes(file);
        ex.getResponseHeaders().set("Content-Type", mimeOf(name));
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(200, head ? -1 : bytes.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static void replyJson(HttpExchange ex, int status, Store.Result r) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("success", r.success);
        o.addProperty("message", r.message);
        o.add("data", r.data);
        byte[] bytes = GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buf.write(chunk, 0, n);
        }
        return buf.toByteArray();
    }

    // ---- multipart/form-data ----

    private static String boundaryOf(String contentType) {
        if (contentType == null || !contentType.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
            return null;
        }
        Matcher m = Pattern.compile("(?i)boundary=(\"([^\"]+)\"|[^;\\s]+)").matcher(contentType);
        if (!m.find()) return null;
        return m.group(2) != null ? m.group(2) : m.group(1);
    }

    /** Splits the body on the boundary; returns null when it is not well formed. */
    static List<Part> parseMultipart(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] nextDelim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        List<Part> parts = new ArrayList<>();
        int pos = indexOf(body, delim, 0);
        if (pos < 0) return null;
        pos += delim.length;
        while (true) {
            if (pos + 2 <= body.length && body[pos] == '-' && body[pos + 1] == '-') {
                return parts; // closing delimiter
            }
            if (pos + 2 > body.length || body[pos] != '\r' || body[pos + 1] != '\n') return null;
            pos += 2;
            int hEnd = indexOf(body, headerEnd, pos);
            if (hEnd < 0) return null;
            int end = indexOf(body, nextDelim, hEnd + headerEnd.length);
            if (end < 0) return null;
            Part part = new Part();
            String headers = new String(body, pos, hEnd - pos, StandardCharsets.UTF_8);
            for (String line : headers.split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon < 0) continue;
                String key = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
                String value = line.substring(colon + 1).trim();
                if (key.equals("content-disposition")) {
                    part.name = param(value, "name");
                    part.filename = param(value, "filename");
                } else if (key.equals("content-type")) {
                    part.contentType = value;
                }
            }
            part.body = new byte[end - (hEnd + headerEnd.length)];
            System.arraycopy(body, hEnd + headerEnd.length, part.body, 0, part.body.length);
            parts.add(part);
            pos = end + nextDelim.length;
        }
    }

    private static String param(String disposition, String key) {
        Matcher m = Pattern.compile("(?i)(?:^|;)\\s*" + key + "=(\"((?:[^\"\\\\]|\\\\.)*)\"|[^;]*)")
                .matcher(disposition);
        if (!m.find()) return null;
        return m.group(2) != null ? m.group(2).replace("\\\"", "\"") : m.group(1).trim();
    }

    /** Text of a non-file part; a JSON-encoded string ("\"abc\"") is unquoted. */
    private static String textOf(Part p) {
        String s = new String(p.body, StandardCharsets.UTF_8);
        boolean json = p.contentType != null && p.contentType.toLowerCase(Locale.ROOT).contains("json");
        if (json && s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")) {
            try {
                return GSON.fromJson(s, String.class);
            } catch (JsonParseException ignored) {
                // keep it as sent
            }
        }
        return s;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
