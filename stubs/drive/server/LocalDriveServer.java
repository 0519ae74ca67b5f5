// A small working replacement for the Google Drive server, which can't be reached here: an HTTP
// server on 127.0.0.1 that creates files (files.create) and stores the media that the real Drive
// client uploads to them (files.update, multipart or media upload). It keeps the files in memory.
package drive.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;

/**
 * Every request goes through handle. A POST to the files path makes an empty file with ids file1,
 * file2 and so on, named from its JSON metadata. An upload to a known id replaces its media, and
 * for multipart uploads the name and media come from the first two parts. Unlike the Drive
 * service, it checks no authorization, answers any other path or unknown id with 404, and returns
 * only kind, id and name. getName and getContent give back what was stored, or null for an unknown
 * id.
 */
public class LocalDriveServer {

    private static final String FILES = "/drive/v3/files";
    private static final String UPLOAD = "/upload/drive/v3/files/";

    private final Gson gson = new Gson();
    private final Map<String, String> names = new ConcurrentHashMap<>();
    private final Map<String, byte[]> contents = new ConcurrentHashMap<>();
    private final AtomicInteger lastId = new AtomicInteger();
    private final HttpServer server;

    public LocalDriveServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The root URL to give the Drive client. */
    public String getRootUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public String getName(String id) {
        return names.get(id);
    }

    public byte[] getContent(String id) {
        return contents.get(id);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = String.valueOf(exchange.getRequestURI().getQuery());
        byte[] body = readBody(exchange);
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (path.equals(FILES) && exchange.getRequestMethod().equals("POST")) {
            String id = "file" + lastId.incrementAndGet();
            contents.put(id, new byte[0]);
            names.put(id, String.valueOf(metadataName(body)));
            respond(exchange, 200, id);
        } else if (path.startsWith(UPLOAD) && contents.containsKey(path.substring(UPLOAD.length()))) {
            String id = path.substring(UPLOAD.length());
            if (query.contains("uploadType=multipart")) {
                byte[][] parts = multipart(body, contentType.substring(contentType.indexOf("boundary=") + 9));
                String name = metadataName(parts[0]);
                if (name != null) {
                    names.put(id, name);
                }
                contents.put(id, parts[1]);
            } else {
                contents.put(id, body);
            }
            respond(exchange, 200, id);
        } else {
            respond(exchange, 404, null);
        }
    }

    private byte[] readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private String metadataName(byte[] json) {
        if (json.length == 0) {
            return null;
        }
        JsonObject metadata = gson.fromJson(new String(json, StandardCharsets.UTF_8), JsonObject.class);
        return metadata.has("name") ? metadata.get("name").getAsString() : null;
    }

    /** The contents of the first two parts of a multipart body: the metadata and the media. */
    private static byte[][] multipart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.US_ASCII);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.US_ASCII);
        byte[][] parts = new byte[2][];
        int at = indexOf(body, delimiter, 0);
        for (int i = 0; i < 2; i++) {
            int start = indexOf(body, headerEnd, at) + headerEnd.length;
            int next = indexOf(body, delimiter, start);
            parts[i] = java.util.Arrays.copyOfRange(body, start, next - 2);
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = from; i <= data.length - pattern.length; i++) {
            int j = 0;
            while (j < pattern.length && data[i + j] == pattern[j]) {
                j++;
            }
            if (j == pattern.length) {
                return i;
            }
        }
        throw new IllegalArgumentException("Malformed multipart body");
    }

    private void respond(HttpExchange exchange, int status, String id) throws IOException {
        JsonObject json = new JsonObject();
        if (id != null) {
            json.addProperty("kind", "drive#file");
            json.addProperty("id", id);
            json.addProperty("name", names.get(id));
        } else {
            JsonObject error = new JsonObject();
            error.addProperty("code", status);
            error.addProperty("message", "File not found");
            json.add("error", error);
        }
        byte[] response = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, response.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response);
        }
    }
}
