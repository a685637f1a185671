// A stand-in for the cloud clipboard service the keyboard uploads doodles to (CloudClipboardService),
// startable on its own: java stubs/server/com/melnorix/stubs/CloudClipboardServer.java [port, default 8080]
// POST /api/inks (multipart, part "image") -> {"key":..,"url":"<base>i/<key>"}; GET /i/<key> -> the bytes.
// JDK only; uploads are kept in memory.
package com.melnorix.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CloudClipboardServer {
    private static final Pattern BOUNDARY = Pattern.compile("(?i);\\s*boundary=(?:\"([^\"]+)\"|([^;\\s]+))");
    private static final Pattern NAME = Pattern.compile("(?i)(?:^|;)\\s*name=(?:\"([^\"]*)\"|([^;\\s]*))");
    private static final byte[] CRLF = {'\r', '\n'}, CRLFCRLF = {'\r', '\n', '\r', '\n'};
    private static final String TEXT = "text/plain; charset=utf-8";

    private record Image(String type, byte[] bytes) {}

    private final Map<String, Image> images = new ConcurrentHashMap<>();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final HttpServer server;

    private CloudClipboardServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    public static CloudClipboardServer start(int port) throws IOException {
        CloudClipboardServer s = new CloudClipboardServer(port);
        s.server.start();
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        CloudClipboardServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Cloud clipboard stub listening on " + s.url());
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            boolean get = ex.getRequestMethod().equals("GET");
            if (path.equals("/api/inks")) {
                if (!ex.getRequestMethod().equals("POST")) {
                    ex.getResponseHeaders().set("Allow", "POST");
                    send(ex, 405, TEXT, "method not allowed\n".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                Image image = imagePart(ex.getRequestHeaders().getFirst("Content-Type"),
                        ex.getRequestBody().readAllBytes());
                if (image == null) {
                    send(ex, 400, TEXT, "expected multipart/form-data with an \"image\" part\n".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                String key = UUID.randomUUID().toString().replace("-", "");
                images.put(key, image);
                String json = "{\"key\":\"" + key + "\",\"url\":\"" + url() + "i/" + key + "\"}";
                send(ex, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Image image = get && path.startsWith("/i/") ? images.get(path.substring(3)) : null;
            if (image != null) send(ex, 200, image.type(), image.bytes());
            else send(ex, 404, TEXT, "not found\n".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The part named "image" of a multipart body, or null if there is none or the body isn't multipart. */
    static Image imagePart(String contentType, byte[] body) {
        if (contentType == null || !contentType.toLowerCase().startsWith("multipart/")) return null;
        Matcher m = BOUNDARY.matcher(contentType);
        if (!m.find()) return null;
        byte[] delim = ("\r\n--" + (m.group(1) != null ? m.group(1) : m.group(2))).getBytes(StandardCharsets.ISO_8859_1);
        byte[] buf = new byte[body.length + 2];  // a leading CRLF makes the first delimiter look like the others
        System.arraycopy(CRLF, 0, buf, 0, 2);
        System.arraycopy(body, 0, buf, 2, body.length);
        for (int pos = indexOf(buf, delim, 0); pos >= 0; ) {
            pos += delim.length;
            if (pos + 2 <= buf.length && buf[pos] == '-' && buf[pos + 1] == '-') return null;  // closing delimiter
            int lineEnd = indexOf(buf, CRLF, pos);  // end of the delimiter line; the part's headers follow
            int headersEnd = lineEnd < 0 ? -1 : indexOf(buf, CRLFCRLF, lineEnd);
            int next = headersEnd < 0 ? -1 : indexOf(buf, delim, headersEnd + 4);
            if (next < 0) return null;
            String name = null, type = "application/octet-stream";
            for (String header : new String(buf, lineEnd, headersEnd - lineEnd, StandardCharsets.UTF_8).split("\r\n")) {
                String[] kv = header.split(":", 2);
                if (kv.length < 2) continue;
                String field = kv[0].trim(), value = kv[1].trim();
                Matcher n = NAME.matcher(value);
                if (field.equalsIgnoreCase("Content-Type") && !value.isEmpty()) type = value;
                if (field.equalsIgnoreCase("Content-Disposition") && n.find()) name = n.group(1) != null ? n.group(1) : n.group(2);
            }
            if ("image".equals(name)) return new Image(type, Arrays.copyOfRange(buf, headersEnd + 4, next));
            pos = next;
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }
}
