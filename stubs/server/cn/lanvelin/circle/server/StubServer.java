/*
 * Serves the app's backend calls over HTTP on the loopback address and wraps each answer in a JSON
 * envelope of status, msg and results. Every request goes through serve: GET /img/ and /html/
 * fetch stored images and pages from the Backend, and any POST goes to Backend.handle, or to
 * Backend.upload for a multipart image upload. The Backend holds all state; resume builds a new
 * HttpServer around the same Backend after stop, so data survives a simulated network drop. The
 * static running field points at the last started server, which lastSmsCode and lastFeedback read
 * from test code.
 */
package cn.lanvelin.circle.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台替身的 HTTP 部分：App 的后台在这里无法获得，由它代替，只在 127.0.0.1 上监听
 * （base_url 设置为 http://127.0.0.1:18080/）。POST 路径交给 {@link Backend}，应答
 * {"status":0,"msg":..,"results":..}；GET /img/ 返回上传的图片，GET /html/ 返回页面。
 * Stands in for the app's backend, which cannot be had here.
 * 启动：mvn -q test-compile exec:java（main 阻塞）；测试里用 start(port) / stop()。
 */
public final class StubServer {

    public static final int DEFAULT_PORT = 18080;

    /**
     * Set only after the HTTP server has started, and cleared by stop only if it still points at
     * that server, so stopping an older one leaves a newer one visible.
     */
    private static volatile StubServer running;

    private final HttpServer http;
    private final ExecutorService executor;
    private final Backend backend;
    private final int port;

    /** kept 不为 null 时沿用它的状态 */
    private StubServer(int port, Backend kept) throws IOException {
        // The base URL goes into the Backend so that the image and page links it hands out lead
        // back to this same server.
        String base = "http://127.0.0.1:" + port + "/";
        this.port = port;
        if (kept != null) {
            backend = kept;
        } else {
            JSONObject ref = loadReference();
            // Only a fresh Backend gets a load time; a resumed one keeps its own state untouched.
            ref.put("loadTime", System.currentTimeMillis());
            backend = new Backend(ref, base + "img/", base + "html/");
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            // Daemon threads never keep the JVM alive by themselves, which is why main has to
            // block on its own.
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        // One context for "/" catches every path, and serve does all the routing.
        http.createContext("/", this::serve);
    }

    /** 在 127.0.0.1:port 上启动，状态从空开始 */
    public static synchronized StubServer start(int port) throws IOException {
        return start(port, null);
    }

    /** stop() 之后在同一端口重新启动，保留停止前的状态（网络断开后恢复） */
    public StubServer resume() throws IOException {
        // Must come after stop, since binding the port while this server still holds it fails with
        // an IOException.
        return start(port, backend);
    }

    private static synchronized StubServer start(int port, Backend kept) throws IOException {
        StubServer server = new StubServer(port, kept);
        server.http.start();
        // Published only after start succeeds, so the static helpers never reach a server that
        // failed to bind.
        running = server;
        return server;
    }

    public synchronized void stop() {
        // A delay of 0 drops open exchanges at once, and shutdownNow interrupts the worker
        // threads.
        http.stop(0);
        executor.shutdownNow();
        if (running == this) {
            running = null;
        }
    }

    /** 最近一次发给该手机号的短信验证码（短信网关的替身）；没有时为 null */
    public static String lastSmsCode(String phone) {
        StubServer server = running;
        return server == null ? null : server.backend.smsCode(phone);
    }

    /** 最近收到的一条意见反馈（problemType、problemDesc、picList）；没有时为 null */
    public static JSONObject lastFeedback() {
        StubServer server = running;
        return server == null ? null : server.backend.lastFeedback();
    }

    public static void main(String[] args) throws Exception {
        // A first argument of "9000" gives port 9000; an argument that is not a number throws
        // NumberFormatException.
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("[stub-server] listening on http://127.0.0.1:" + port + "/");
        // Nothing ever counts this latch down, so main blocks forever while the daemon worker
        // threads serve.
        new CountDownLatch(1).await();
    }

    /** 参考数据：类路径上的 /reference.json，或工作目录下的 stubs/server/reference.json */
    private static JSONObject loadReference() throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("/reference.json");
        if (in == null) {
            File file = new File("stubs/server/reference.json");
            if (!file.isFile()) {
                throw new IOException("reference.json not found on the classpath or at " + file.getAbsolutePath());
            }
            in = new FileInputStream(file);
        }
        try {
            // OrderedField keeps the keys in the order reference.json lists them; the finally
            // block closes the stream even when parsing fails.
            return JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8), Feature.OrderedField);
        } finally {
            in.close();
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            // Collapsing repeated slashes means a base URL joined to a leading slash still routes,
            // e.g. "//img//a.png" becomes "/img/a.png".
            String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/img/")) {
                // The Backend returns a pair: image bytes at index 0 and their content type at
                // index 1, or null when there is no such image.
                Object[] img = backend.image(path.substring("/img/".length()));
                if (img == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, (String) img[1], (byte[]) img[0]);
                }
            } else if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/html/")) {
                String page = backend.htmlPage(path.substring("/html/".length()), ex.getRequestURI().getQuery());
                send(ex, page == null ? 404 : 200, "text/html;charset=UTF-8",
                        (page == null ? "not found" : page).getBytes(StandardCharsets.UTF_8));
            } else if ("POST".equals(ex.getRequestMethod())) {
                // Drops the leading slash, so "/user/login" reaches the Backend as "user/login"; a
                // GET to any other path, or any other method, gets 404.
                post(ex, path.substring(1));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            // Any runtime failure becomes a plain 500, and the exchange is still closed in the
            // finally block.
            send(ex, 500, "text/plain", "server error".getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void post(HttpExchange ex, String path) throws IOException {
        String token = ex.getRequestHeaders().getFirst("token");
        byte[] body = readAll(ex.getRequestBody());
        Object results;
        try {
            if ("common/uploadImg".equals(path)) {
                // Gives {file name, content, content type}, so the upload call takes them as
                // content, then name, then type; without a file part all three are null.
                byte[][] part = filePart(body, ex.getRequestHeaders().getFirst("Content-Type"));
                results = backend.upload(part == null ? null : part[1], part == null ? null : new String(part[0], StandardCharsets.UTF_8),
                        part == null ? null : new String(part[2], StandardCharsets.UTF_8));
            } else {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                // An empty body counts as an empty object, and a body that parses to null is
                // replaced in the same way.
                JSONObject req = text.isEmpty() ? new JSONObject() : JSON.parseObject(text);
                results = backend.handle(path, req == null ? new JSONObject() : req, token);
            }
        } catch (Backend.Refused e) {
            // The HTTP code comes from the refusal; the envelope status is 401 only for HTTP 401,
            // so a 403 refusal carries status 1.
            reply(ex, e.http, e.http == 401 ? 401 : 1, e.getMessage(), "");
            return;
        } catch (JSONException | ClassCastException e) {
            // Malformed JSON, or a type mismatch raised while handling, still answers HTTP 200,
            // with status 1 and a format-error message.
            reply(ex, 200, 1, "请求参数格式错误", "");
            return;
        }
        if (results == null) {
            // A null result means the Backend knows no such path, so the answer is a bare 404 with
            // no envelope.
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else if (results instanceof Backend.Msg) {
            // A Msg result is a success that carries its own message and an empty results field.
            reply(ex, 200, 0, ((Backend.Msg) results).text, "");
        } else {
            reply(ex, 200, 0, "成功", results);
        }
    }

    private static void reply(HttpExchange ex, int code, int status, String msg, Object results) throws IOException {
        // An ordered object makes status, msg and results serialize in that order.
        JSONObject o = new JSONObject(true);
        o.put("status", status);
        o.put("msg", msg);
        o.put("results", results);
        send(ex, code, "application/json;charset=UTF-8", JSON.toJSONString(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // In this API a length of 0 selects chunked transfer, so an empty image is still sent
        // properly.
        ex.sendResponseHeaders(code, data.length);
        OutputStream out = ex.getResponseBody();
        out.write(data);
        out.close();
    }

    /**
     * multipart/form-data 中名为 "file" 的部分
     *
     * @return {文件名, 内容, Content-Type}；没有时为 null
     */
    private static byte[][] filePart(byte[] body, String contentType) {
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) {
            return null;
        }
        // For "multipart/form-data; boundary=\"abc\"; charset=x" the boundary is abc.
        String boundary = contentType.substring(b + "boundary=".length()).split(";")[0].replace("\"", "").trim();
        // ISO-8859-1 maps each character to exactly one byte, so byte offsets match the delimiter
        // text.
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            // Skips the delimiter and the CRLF after it, to reach the part's headers.
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            int headerEnd = indexOf(body, crlf2, start);
            // A part with no following delimiter or no blank line before it ends the whole scan;
            // the closing "--boundary--" delimiter ends it this way too.
            if (next < 0 || headerEnd < 0 || headerEnd > next) {
                return null;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            // The name must come right after a semicolon, so a part with only filename="file" does
            // not match.
            if (headers.matches("(?is).*content-disposition:[^\r\n]*;\\s*name=\"file\".*")) {
                String name = value(headers, "filename=\"", "\"");
                // The type is lowercased, and it is empty when the part has no Content-Type
                // header.
                String type = value(headers.toLowerCase(), "content-type:", "\r\n").trim();
                // Content starts after the blank line (+4) and stops before the CRLF ahead of the
                // next delimiter, so "\r\n\r\nABC\r\n--b" yields ABC.
                return new byte[][]{name.getBytes(StandardCharsets.UTF_8), Arrays.copyOfRange(body, headerEnd + 4, next - 2),
                        type.getBytes(StandardCharsets.UTF_8)};
            }
            pos = next;
        }
        return null;
    }

    /**
     * Returns the text between the two markers: "" when the start marker is missing, and the rest
     * of the string when the end marker is missing.
     */
    private static String value(String s, String start, String end) {
        int i = s.indexOf(start);
        if (i < 0) {
            return "";
        }
        int j = s.indexOf(end, i + start.length());
        return s.substring(i + start.length(), j < 0 ? s.length() : j);
    }

    /**
     * A plain byte-by-byte search; a pattern longer than the data returns -1 at once.
     */
    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // Reads until read returns -1 (end of stream), collecting the body in memory.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
