// Stand-in for the team task server the app talks to (not the real server). It serves, on
// 127.0.0.1: the JSON API of the app's TeamDoApi under http://127.0.0.1:PORT/api (the app's
// API_BASE_URL), and over HTTPS (startTls) the fixed hosts the app calls directly: the file-storage
// host of AmazonApiEndPoint (multipart upload to "/"), downloads of stored files
// (https://storage.example/<key>) and the SSO lookup of SSORestRepository (GET /sso) with its
// login page. Host names reach it through -Djdk.net.hosts.file; any Host header is accepted.
// All of it shares one in-memory Store, seeded from seed.json (see Seed for the accounts).
package teamdo.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class TaskServer {
    /** The path the app's base URL ends with; calls append "/v1/...". */
    public static final String BASE_PATH = "/api";

    private final int requestedPort;
    private final Store store;
    private final Api api;
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "task-server");
        t.setDaemon(true);
        return t;
    });
    private HttpServer http;
    private HttpsServer https;
    private volatile boolean verbose;

    /** A server with fresh seed data; port 0 picks a free port on start(). */
    public TaskServer(int port) {
        this.requestedPort = port;
        this.store = Seed.load(LocalDateTime.now());
        this.api = new Api(store);
    }

    public TaskServer start() {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        http.createContext("/", this::handleApi);
        http.setExecutor(executor);
        http.start();
        return this;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The value for the app's API_BASE_URL preference. */
    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + BASE_PATH;
    }

    /** Starts the HTTPS side (file storage, downloads, SSO) with a key store holding its certificate. */
    public void startTls(int port, File keystore, char[] password) {
        try {
            KeyStore ks = KeyStore.getInstance(keystore, password);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, password);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("cannot use key store " + keystore, e);
        }
        https.createContext("/", this::handleHosts);
        https.setExecutor(executor);
        https.start();
    }

    public int getTlsPort() {
        return https == null ? -1 : https.getAddress().getPort();
    }

    public void stop() {
        if (http != null) http.stop(0);
        if (https != null) https.stop(0);
        executor.shutdownNow();
    }

    /** The server's state, for tests to check what it now holds. */
    public Store store() {
        return store;
    }

    /** Usage: PORT [TLS_PORT KEYSTORE PASSWORD]. Prints the base URL and serves until killed. */
    public static void main(String[] args) {
        if (args.length != 1 && args.length != 4) {
            System.err.println("usage: TaskServer PORT [TLS_PORT KEYSTORE PASSWORD]");
            System.exit(2);
        }
        TaskServer server = new TaskServer(Integer.parseInt(args[0])).start();
        server.verbose = true;
        if (args.length == 4) {
            server.startTls(Integer.parseInt(args[1]), new File(args[2]), args[3].toCharArray());
            System.out.println("TLS hosts on port " + server.getTlsPort());
        }
        System.out.println(server.baseUrl());
        System.out.flush();
    }

    // ---------------------------------------------------------------- API side

    private void handleApi(HttpExchange ex) throws IOException {
        int status = 200;
        String answer;
        try {
            String path = ex.getRequestURI().getPath();
            if (path.regionMatches(true, 0, BASE_PATH, 0, BASE_PATH.length())) path = path.substring(BASE_PATH.length());
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            answer = api.handle(ex.getRequestMethod(), path, query(ex.getRequestURI().getRawQuery()),
                    name -> ex.getRequestHeaders().getFirst(name), body);
        } catch (Api.ApiError e) {
            status = e.status;
            answer = Api.error(e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            answer = Api.error("The stand-in server failed: " + e);
        }
        send(ex, status, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- fixed HTTPS hosts

    private void handleHosts(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        byte[] body = ex.getRequestBody().readAllBytes();
        try {
            if (method.equals("POST") && (path.isEmpty() || path.equals("/"))) {
                upload(ex.getRequestHeaders().getFirst("Content-Type"), body);
                // A successful browser-form POST to S3 is answered with 204 and no body unless the
                // form sets success_action_status, whereas here every stored upload gets 200 with
                // the body true.
                send(ex, 200, "application/json; charset=utf-8", "true".getBytes(StandardCharsets.UTF_8));
            } else if (method.equals("GET") && path.equals("/sso")) {
                Map<String, String> q = query(ex.getRequestURI().getRawQuery());
                send(ex, 200, "application/json; charset=utf-8",
                        api.sso(q.get("companyId"), q.get("email")).getBytes(StandardCharsets.UTF_8));
            } else if (method.equals("GET") && path.equals("/login")) {
                send(ex, 200, "text/html; charset=utf-8", loginPage(query(ex.getRequestURI().getRawQuery())));
            } else if (method.equals("GET")) {
                Store.StoredFile f = store.storedFile(path.substring(1));
                if (f == null) throw new Api.ApiError(404, "No file under " + path + ".");
                send(ex, 200, f.contentType, f.bytes);
            } else {
                throw new Api.ApiError(404, "No such call: " + method + " " + path);
            }
        } catch (Api.ApiError e) {
            send(ex, e.status, "application/json; charset=utf-8", Api.error(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", Api.error("The stand-in server failed: " + e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Stores a multipart/form-data upload (S3-style form) under its "key" part. */
    private void upload(String contentType, byte[] body) {
        String boundary = null;
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                String p = param.trim();
                if (p.toLowerCase().startsWith("boundary=")) boundary = p.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) throw new Api.ApiError(400, "A multipart/form-data upload is expected.");
        Store.StoredFile f = new Store.StoredFile();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headerEnd < 0 || headerEnd > next) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
            String name = headerParam(headers, "name");
            String fileName = headerParam(headers, "filename");
            if ("file".equals(name) || fileName != null) {
                f.bytes = content;
                f.fileName = fileName;
                for (String line : headers.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) f.contentType = line.substring(13).trim();
                }
            } else if (name != null) {
                // Form fields other than key, such as a policy or signature, are kept in
                // formFields but never checked, while S3 rejects a form whose policy or signature
                // does not match.
                f.formFields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
        // The key is stored exactly as sent. S3 replaces ${filename} in the key with the uploaded
        // file's name, and this stub does not.
        f.key = f.formFields.get("key");
        if (f.key == null || f.key.isEmpty()) throw new Api.ApiError(400, "The upload has no key.");
        if (f.bytes == null) throw new Api.ApiError(400, "The upload has no file.");
        if (f.fileName == null) f.fileName = f.key.substring(f.key.lastIndexOf('/') + 1);
        if (f.contentType == null || f.contentType.startsWith("multipart/")) f.contentType = contentType(f.fileName);
        synchronized (store) {
            store.files.put(f.key, f);
        }
    }

    private byte[] loginPage(Map<String, String> q) {
        String email = q.getOrDefault("email", "");
        String company = "";
        try {
            Store.Company c = store.company(Integer.parseInt(q.getOrDefault("companyId", "")));
            if (c != null) company = c.name;
        } catch (NumberFormatException ignored) {
            // no company named in the address
        }
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Single sign-on</title></head><body>"
                + "<h1>Single sign-on</h1><p>" + Api.html(company) + "</p>"
                + "<form method=\"get\" action=\"/login\"><label>E-mail <input name=\"email\" value=\"" + Api.html(email) + "\"></label>"
                + "<label>Password <input type=\"password\" name=\"password\"></label><button type=\"submit\">Sign in</button></form>"
                + "</body></html>";
        return page.getBytes(StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- plumbing

    private void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        if (verbose) System.err.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            q.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    static String contentType(String fileName) {
        String type = fileName == null ? null : URLConnection.guessContentTypeFromName(fileName);
        return type == null ? "application/octet-stream" : type;
    }

    private static String headerParam(String headers, String param) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition:")) continue;
            for (String part : line.split(";")) {
                String p = part.trim();
                if (p.startsWith(param + "=")) return p.substring(param.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }
}
