// Stand-in for the app's own HTTP server (which cannot be had): a small working replacement built on
// the JDK's HTTP server. It speaks HttpTask's protocol (POST <base>/wine/v1/<path>, bodies hex of
// base64 of JSON), keeps its state in memory seeded from stubs/server/data.json, serves the files the
// app downloads over GET, and offers a few shop-side moves (endpoints and in-process methods) whose
// pushes go to a sink a test or harness wires to the XG stand-in's broadcast.
package drinkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

public class DrinkServer {
    private static final String API = "/wine/v1/";

    private final HttpServer http;
    private final ExecutorService pool;
    private final Backend backend;
    private final Path home;
    private final Path cityDb;

    private DrinkServer(int port) throws IOException {
        home = Paths.get(System.getProperty("drinkserver.home", "stubs/server"));
        cityDb = Paths.get(System.getProperty("drinkserver.citydb", "src/main/assets/db/City.db"));
        String data = new String(Files.readAllBytes(home.resolve("data.json")), StandardCharsets.UTF_8);
        backend = new Backend(Json.parseObject(data));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "drinkserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
        backend.base = "http://127.0.0.1:" + getPort();
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free port. */
    public static DrinkServer start(int port) {
        try {
            return new DrinkServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("drinkserver could not start: " + e, e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8070;
        DrinkServer s = start(port);
        System.out.println("drinkserver listening on http://127.0.0.1:" + s.getPort()
                + " (run the app with -Ddrinkhelper.server=http://127.0.0.1:" + s.getPort() + ")");
    }

    // ------------------------------------------------------------ in-process hooks for tests and harnesses

    /** Receives the custom content JSON ({cmdType, orderId, toUserId}) of every push the server sends. */
    public void setPushSink(Consumer<String> sink) {
        backend.pushSink = sink;
    }

    /** The last captcha made for this phone and purpose (1 register, 2 forgot password, 4 bind phone), or null. */
    public String lastCaptcha(String phone, int type) {
        return backend.lastCaptcha.get(phone + "|" + type);
    }

    /** Adds a user who can log in with this phone and password; returns the user id. */
    public long createUser(String phone, String password) {
        synchronized (backend) {
            return Backend.lng(backend.newUser(phone, password, "用户" + phone.substring(Math.max(0, phone.length() - 4))), "userId");
        }
    }

    /** A copy of the order as the app would get it, or null. */
    @SuppressWarnings("unchecked")
    public Map<String, Object> getOrder(long orderId) {
        synchronized (backend) {
            Map<String, Object> o = backend.order(orderId);
            return o == null ? null : (Map<String, Object>) Backend.copy(o);
        }
    }

    /** A copy of the user record with this phone (password, profile, bound ids, img), or null. */
    @SuppressWarnings("unchecked")
    public Map<String, Object> getUser(String phone) {
        synchronized (backend) {
            Map<String, Object> u = backend.userByPhone(phone);
            return u == null ? null : (Map<String, Object>) Backend.copy(u);
        }
    }

    /** Copies of all orders, all users, feedback, phone-order registrations and saved addresses, in that order of names. */
    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> getRecords(String what) {
        synchronized (backend) {
            List<Map<String, Object>> l = "orders".equals(what) ? backend.orders : "users".equals(what) ? backend.users
                    : "feedback".equals(what) ? backend.feedback : "phoneOrders".equals(what) ? backend.phoneOrders
                    : "addresses".equals(what) ? backend.addresses : new ArrayList<>();
            return (List<Map<String, Object>>) Backend.copy(l);
        }
    }

    /** Shop side: the shop accepts a waiting order (status 1 -> 3); push order_accept. Throws IllegalStateException when refused. */
    public void acceptOrder(long orderId, long shopId) {
        backend.acceptOrder(orderId, shopId);
    }

    /** Shop side: confirms amount (yuan for quick orders, fen for wholesale; <= 0 keeps it), memo and delivery time (3 -> 7); push order_delivery. */
    public void confirmOrder(long orderId, int amount, String confirmMemo, String expectDeliveryTime) {
        backend.confirmOrder(orderId, amount, confirmMemo, expectDeliveryTime);
    }

    /** Shop side: delivered (7 or 3 -> 4); push order_delivery. */
    public void deliverOrder(long orderId) {
        backend.deliverOrder(orderId);
    }

    /** Shop side: the shop cancels (1, 3 or 7 -> 2, cancelSource 2); push order_cancel. */
    public void shopCancelOrder(long orderId, String cancelMemo) {
        backend.shopCancelOrder(orderId, cancelMemo);
    }

    /** Shop side: the paid deposit of a cancelled wholesale order is refunded; push order_refund. */
    public void refundDeposit(long orderId) {
        backend.refundDeposit(orderId);
    }

    // ------------------------------------------------------------ HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith(API) && "POST".equals(ex.getRequestMethod())) {
                api(ex, path.substring(API.length()));
            } else if ("GET".equals(ex.getRequestMethod()) || "HEAD".equals(ex.getRequestMethod())) {
                file(ex, path);
            } else {
                send(ex, 405, "text/plain", "method not allowed".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path) throws IOException {
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
        Map<String, Object> req;
        try {
            req = Json.parseObject(decode(body));
        } catch (RuntimeException e) {
            System.out.println("drinkserver " + path + ": bad body (" + e.getMessage() + ")");
            answer(ex, Backend.reply(Backend.PARAM_ERR, "请求参数格式错误"));
            return;
        }
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host != null) backend.base = "http://" + host;
        Map<String, Object> r = backend.handle(path, req,
                ex.getRequestHeaders().getFirst("uid"), ex.getRequestHeaders().getFirst("token"));
        if (r == null) {
            send(ex, 404, "text/plain", ("unknown endpoint " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        System.out.println("drinkserver " + path + " -> " + r.get("flag") + " " + r.get("msg"));
        answer(ex, r);
    }

    /** hex(base64(json)) -> json; a body that is already JSON is taken as it is; empty -> {}. */
    static String decode(String body) {
        if (body.isEmpty()) return "{}";
        if (body.startsWith("{")) return body;
        String hex = body.replaceAll("\\s", "");
        byte[] b64 = new byte[hex.length() / 2];
        for (int i = 0; i < b64.length; i++) {
            b64[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(Base64.getMimeDecoder().decode(b64), StandardCharsets.UTF_8);
    }

    /** json -> hex(base64(utf-8)), lower-case. */
    static String encode(String json) {
        byte[] b64 = Base64.getEncoder().encode(json.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder(b64.length * 2);
        for (byte b : b64) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    private void answer(HttpExchange ex, Map<String, Object> reply) throws IOException {
        send(ex, 200, "text/plain; charset=UTF-8", encode(Json.write(reply)).getBytes(StandardCharsets.US_ASCII));
    }

    private void file(HttpExchange ex, String path) throws IOException {
        byte[] data = null;
        String type = "application/octet-stream";
        if (path.contains("..")) {
            data = null;
        } else if (path.startsWith("/files/")) {
            Path f = home.resolve("files").resolve(path.substring("/files/".length()));
            if (Files.isRegularFile(f)) data = Files.readAllBytes(f);
        } else if (path.startsWith("/avatars/")) {
            data = backend.avatars.get(path.substring("/avatars/".length()));
            type = "image/jpeg";
        } else if (path.equals("/db/City.db")) {
            if (Files.isRegularFile(cityDb)) data = Files.readAllBytes(cityDb);
        } else if (path.matches("/pages/goods/\\d+\\.html")) {
            data = goodsPage(Long.parseLong(path.replaceAll("\\D", "")));
            type = "text/html; charset=UTF-8";
        }
        if (data == null) {
            send(ex, 404, "text/plain", ("not found " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (path.endsWith(".png")) type = "image/png";
        if (path.endsWith(".apk")) type = "application/vnd.android.package-archive";
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.getResponseHeaders().set("Content-Length", String.valueOf(data.length));
            ex.sendResponseHeaders(200, -1);
            return;
        }
        send(ex, 200, type, data);
    }

    private byte[] goodsPage(long id) {
        Map<String, Object> g;
        synchronized (backend) {
            g = backend.goods(id);
        }
        if (g == null) return null;
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + g.get("name") + "</title></head><body>"
                + "<h2>" + g.get("name") + "</h2><img src=\"" + g.get("imgPath") + "\" width=\"96\" height=\"96\"/>"
                + "<p>" + g.get("marketContent") + "</p><p>规格：1*" + g.get("boxNum") + "</p>"
                + "<p>" + (g.get("detail") == null ? "" : g.get("detail")) + "</p><p>商家：" + g.get("shopName") + "</p></body></html>";
        return html.getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) bo.write(buf, 0, n);
        return bo.toByteArray();
    }
}
