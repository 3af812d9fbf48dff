// Stand-in for the app's backend (not the original): serves the six endpoints the app calls from the JSON files in
// <dataDir>, checks each request's signature as stubs/abc/abc.c makes it, stores feedback and statistics under
// <storeDir> and refuses every order check. Usage: java -cp <classes> server.BackendServer <port|0> <dataDir> <storeDir>
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class BackendServer {

    /** Must equal SIGN_KEY in stubs/abc/abc.c. */
    private static final byte[] SIGN_KEY = "stand-in signing key 7c41e9".getBytes(StandardCharsets.UTF_8);

    private static Path dataDir;
    private static Path storeDir;
    /** http://127.0.0.1:<port>, put in place of ${base} in the data files. */
    private static String base;

    /** A form field or an uploaded file of a request. */
    private record Part(String name, String fileName, byte[] content) {}

    public static void main(String[] args) throws IOException {
        dataDir = Path.of(args[1]);
        storeDir = Path.of(args[2]);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            try (exchange) {
                handle(exchange);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.out.println("listening 127.0.0.1:" + server.getAddress().getPort());
        System.out.flush();
    }

    private static void handle(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/files/") && exchange.getRequestMethod().equals("GET")) {
            download(exchange, path.substring("/files/".length()));
            return;
        }
        if (!exchange.getRequestMethod().equals("POST")) {
            error(exchange, "bad_request", "POST expected");
            return;
        }
        List<Part> parts = parts(exchange);
        String body = signedBody(parts);
        if (body == null) {
            error(exchange, "bad_request", "signature mismatch");
            return;
        }
        switch (path) {
            case "/api/config/android" -> ok(exchange, data("android.json"));
            case "/api/product/list" -> ok(exchange, data("products.json"));
            case "/api/config/promotion" -> ok(exchange, data("promotion.json"));
            case "/api/payment/checkout" -> error(exchange, "order_not_exist", "no order store to check against");
            case "/api/feedback/send" -> {
                if (parts.stream().noneMatch(p -> "file_list".equals(p.name) && p.fileName != null)) {
                    error(exchange, "bad_request", "file_list missing");
                    return;
                }
                Path dir = store("feedback", body);
                for (Part part : parts) {
                    if (part.fileName != null) {
                        String name = Path.of(part.fileName).getFileName().toString();
                        Files.write(dir.resolve(name.isEmpty() || name.startsWith(".") ? "file" : name), part.content);
                    }
                }
                ok(exchange, "{}");
            }
            case "/api/statistic/log" -> {
                store("statistic", body);
                ok(exchange, "{}");
            }
            default -> error(exchange, "bad_request", "unknown endpoint");
        }
    }

    /** The form fields and files of a url-encoded or multipart body. */
    private static List<Part> parts(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        List<Part> parts = new ArrayList<>();
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (type.startsWith("multipart/") && boundary.find()) {
            byte[] delimiter = ("\r\n--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1);
            // Prefixing CRLF lets the first delimiter match like the others.
            byte[] all = new byte[body.length + 2];
            all[0] = '\r';
            all[1] = '\n';
            System.arraycopy(body, 0, all, 2, body.length);
            int at = indexOf(all, delimiter, 0);
            while (at >= 0) {
                int start = at + delimiter.length + 2;
                int headEnd = indexOf(all, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = headEnd < 0 ? -1 : indexOf(all, delimiter, headEnd + 4);
                if (next < 0) {
                    break;
                }
                String head = new String(all, start, headEnd - start, StandardCharsets.UTF_8);
                parts.add(new Part(attribute(head, "name"), attribute(head, "filename"), Arrays.copyOfRange(all, headEnd + 4, next)));
                at = next;
            }
        } else {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    parts.add(new Part(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), null,
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8).getBytes(StandardCharsets.UTF_8)));
                }
            }
        }
        return parts;
    }

    private static String attribute(String head, String key) {
        Matcher m = Pattern.compile("\\b" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /**
     * The JSON of signed_body ("<hex HMAC-SHA256 of the JSON>.<JSON>") with sign_version 1, or null when the
     * signature does not match.
     */
    private static String signedBody(List<Part> parts) throws Exception {
        Map<String, String> fields = new HashMap<>();
        for (Part part : parts) {
            if (part.fileName == null) {
                fields.put(part.name, new String(part.content, StandardCharsets.UTF_8));
            }
        }
        String signed = fields.get("signed_body");
        if (!"1".equals(fields.get("sign_version")) || signed == null || signed.indexOf('.') < 0) {
            return null;
        }
        String json = signed.substring(signed.indexOf('.') + 1);
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(SIGN_KEY, "HmacSHA256"));
        byte[] expected = mac.doFinal(json.getBytes(StandardCharsets.UTF_8));
        String given = signed.substring(0, signed.indexOf('.')).toLowerCase();
        return MessageDigest.isEqual(java.util.HexFormat.of().formatHex(expected).getBytes(), given.getBytes()) ? json : null;
    }

    private static String data(String name) throws IOException {
        return Files.readString(dataDir.resolve(name)).replace("${base}", base);
    }

    /** Writes the request JSON to storeDir/<kind>/<n>/request.json, n counting from 1; returns the directory. */
    private static synchronized Path store(String kind, String json) throws IOException {
        int n = 1;
        while (Files.exists(storeDir.resolve(kind).resolve(String.valueOf(n)))) {
            n++;
        }
        Path dir = Files.createDirectories(storeDir.resolve(kind).resolve(String.valueOf(n)));
        Files.writeString(dir.resolve("request.json"), json);
        return dir;
    }

    private static void download(HttpExchange exchange, String name) throws IOException {
        Path file = dataDir.resolve("files").resolve(name);
        if (name.contains("/") || name.startsWith(".") || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = name.endsWith(".apk") ? "application/vnd.android.package-archive"
            : name.endsWith(".png") ? "image/png" : name.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
        send(exchange, 200, type, Files.readAllBytes(file));
    }

    private static void ok(HttpExchange exchange, String data) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", ("{\"status\":\"ok\",\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8));
    }

    /** The app reads the error object only from a non-2xx reply, so errors go out as 400. */
    private static void error(HttpExchange exchange, String type, String message) throws IOException {
        String json = "{\"error\":{\"type\":\"" + type + "\",\"message\":\"" + message + "\"}}";
        send(exchange, 400, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        exchange.getResponseBody().write(body);
    }
}
