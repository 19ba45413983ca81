/*
 * Parses the request line, headers and a Content-Length body into a path, case-insensitive headers
 * and first-wins parameters, then writes one answer marked Connection: close.
 */
package standin.web;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in web server: one HTTP/1.1 request read from a connection, with its parameters (URL query and form body
 * together, the query first) and cookies, and the ways to answer it (one answer, then the connection closes).
 */
class Request {
    final String method;
    final String path;
    private final Map<String, List<String>> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final Map<String, String> params = new HashMap<>();
    private final List<String> answerHeaders = new ArrayList<>();
    private final OutputStream out;

    private Request(String method, String target, OutputStream out) throws UnsupportedEncodingException {
        this.method = method;
        this.out = out;
        int question = target.indexOf('?');
        this.path = question < 0 ? target : target.substring(0, question);
        parse(question < 0 ? null : target.substring(question + 1));
    }

    /**
     * Reads a request (line, headers, Content-Length body); null when the connection ends first.
     */
    static Request read(InputStream in, OutputStream out) throws IOException {
        String line = readLine(in);
        String[] parts = line == null ? new String[0] : line.split(" ");
        if (parts.length < 2) {
            return null;
        }
        Request request = new Request(parts[0], parts[1], out);
        while ((line = readLine(in)) != null && !line.isEmpty()) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                request.headers.computeIfAbsent(line.substring(0, colon).trim(), key -> new ArrayList<>())
                        .add(line.substring(colon + 1).trim());
            }
        }
        if ("100-continue".equalsIgnoreCase(request.header("Expect"))) {
            out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
        }
        // Only a Content-Length body is read. A chunked body, which every HTTP/1.1 server must
        // accept, is left unread and gives no form parameters.
        String length = request.header("Content-Length");
        byte[] body = new byte[length == null ? 0 : Integer.parseInt(length)];
        for (int read = 0, n; read < body.length; read += n) {
            if ((n = in.read(body, read, body.length - read)) < 0) {
                return null;
            }
        }
        String type = request.header("Content-Type");
        if (type == null || type.contains("x-www-form-urlencoded")) {
            request.parse(new String(body, StandardCharsets.UTF_8));
        }
        return request;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1 && b != '\n') {
            if (b != '\r') {
                line.write(b);
            }
        }
        return b == -1 && line.size() == 0 ? null : new String(line.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    private void parse(String encoded) throws UnsupportedEncodingException {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (!key.isEmpty() && !params.containsKey(key)) {
                params.put(key, value);
            }
        }
    }

    String header(String name) {
        List<String> values = headers.get(name);
        return values == null ? null : values.get(0);
    }

    /**
     * The parameter, or null when it is missing or was sent as "null" (how the app sends a null value).
     */
    String param(String key) {
        String value = params.get(key);
        return value == null || value.equals("null") ? null : value;
    }

    int intParam(String key, int fallback) {
        try {
            return Integer.parseInt(param(key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * A cookie of the request: the app sends "cookie: JSESSIONID=…;load_balancer=…", a WebView "Cookie: a=1; b=2".
     */
    String cookie(String name) {
        List<String> values = headers.get("Cookie");
        if (values != null) {
            for (String header : values) {
                for (String part : header.split(";")) {
                    String item = part.trim();
                    if (item.startsWith(name + "=")) {
                        return item.substring(name.length() + 1);
                    }
                }
            }
        }
        return null;
    }

    void setCookie(String cookie) {
        answerHeaders.add("Set-Cookie: " + cookie);
    }

    void send(int code, String type, byte[] body) throws IOException {
        StringBuilder head = new StringBuilder("HTTP/1.1 ").append(code).append(' ').append(reason(code)).append("\r\n");
        if (type != null) {
            head.append("Content-Type: ").append(type).append("\r\n");
        }
        head.append("Content-Length: ").append(body.length).append("\r\nConnection: close\r\n");
        for (String header : answerHeaders) {
            head.append(header).append("\r\n");
        }
        out.write(head.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
        if (!method.equals("HEAD")) {
            out.write(body);
        }
        out.flush();
    }

    void send(int code, String type, String body) throws IOException {
        send(code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    void redirect(String location) throws IOException {
        answerHeaders.add("Location: " + location.replaceAll("[\\r\\n]", ""));
        send(302, null, new byte[0]);
    }

    /**
     * Any code other than the four listed gets the reason phrase of 500, so a 401 would go out as
     * "401 Internal Server Error".
     */
    private static String reason(int code) {
        switch (code) {
            case 200:
                return "OK";
            case 302:
                return "Found";
            case 400:
                return "Bad Request";
            case 404:
                return "Not Found";
            default:
                return "Internal Server Error";
        }
    }
}
