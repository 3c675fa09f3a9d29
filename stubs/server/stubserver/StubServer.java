/*
 * Stands in for the app's company server, which cannot be had here: the Retail API host (form and
 * multipart POSTs under /retail/..., /RetailElearning/..., api/ECTimeline/..., /api/CMS/...,
 * /File/... uploads, answered with JSON), its file host (uploads served back by URL), its chat
 * server (socket.io, Engine.IO 3, on /socket.io/) and, when pointed at it, the Google geocoding
 * GET (.../geocode/json). One Jetty 9.4 on 127.0.0.1 serves all of it; the data is read from
 * data.json beside this file and everything the app sends is kept in memory (see Api).
 *
 * Alone:   java -cp <test class path> stubserver.StubServer [port] [data.json]   (prints its base URL)
 * In tests: StubServer s = new StubServer(); s.start(0); ... s.baseUrl() ... s.stop();
 * Point the app at it with urlMain = api_url = chat_url = file_url = baseUrl(); the login answer
 * hands back baseUrl() as api_url, chat_url, file_url and webSocketUrl.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.socket.engineio.server.EngineIoServer;
import io.socket.engineio.server.EngineIoServerOptions;
import io.socket.engineio.server.JettyWebSocketHandler;
import io.socket.socketio.server.SocketIoServer;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.websocket.server.NativeWebSocketServletContainerInitializer;
import org.eclipse.jetty.websocket.server.WebSocketUpgradeFilter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;

public class StubServer {

    private final JsonObject data;
    private Server jetty;
    private Api api;
    private Chat chat;
    private int port;

    /** Reads data.json from the class path (stubs/server/stubserver/data.json). */
    public StubServer() {
        this(readResource());
    }

    public StubServer(JsonObject data) {
        this.data = data;
    }

    public static StubServer fromFile(String path) throws IOException {
        try (Reader r = new InputStreamReader(Files.newInputStream(Paths.get(path)), StandardCharsets.UTF_8)) {
            return new StubServer(new JsonParser().parse(r).getAsJsonObject());
        }
    }

    private static JsonObject readResource() {
        InputStream in = StubServer.class.getResourceAsStream("/stubserver/data.json");
        if (in == null) {
            in = StubServer.class.getResourceAsStream("data.json");
        }
        if (in == null) {
            throw new IllegalStateException("stubserver/data.json is not on the class path");
        }
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new JsonParser().parse(r).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts on 127.0.0.1:port (0 picks a free port) and returns the port. */
    public synchronized int start(int wantedPort) {
        if (jetty != null) {
            return port;
        }
        if (System.getProperty("org.eclipse.jetty.LEVEL") == null) {
            System.setProperty("org.eclipse.jetty.LEVEL", "WARN");
        }
        try {
            jetty = new Server();
            ServerConnector connector = new ServerConnector(jetty);
            // Listens on the loopback address only, so only programs on the same machine can reach
            // it, unlike the remote company host it stands in for.
            connector.setHost("127.0.0.1");
            connector.setPort(wantedPort);
            jetty.addConnector(connector);

            EngineIoServerOptions options = EngineIoServerOptions.newFromDefault();
            options.setAllowedCorsOrigins(EngineIoServerOptions.ALLOWED_CORS_ORIGIN_ALL);
            final EngineIoServer engineIo = new EngineIoServer(options);
            SocketIoServer socketIo = new SocketIoServer(engineIo);

            ServletContextHandler context = new ServletContextHandler(ServletContextHandler.NO_SESSIONS);
            context.setContextPath("/");
            context.addServlet(new ServletHolder(new HttpServlet() {
                @Override
                protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
                    engineIo.handleRequest(new HttpServletRequestWrapper(request) {
                        @Override
                        public boolean isAsyncSupported() {
                            return false;
                        }
                    }, response);
                }
            }), "/socket.io/*");
            context.addServlet(new ServletHolder(new HttpServlet() {
                @Override
                protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
                    handle(request, response);
                }
            }), "/*");
            NativeWebSocketServletContainerInitializer.configure(context, (servletContext, config) ->
                    config.addMapping("/socket.io/*", (req, resp) -> new JettyWebSocketHandler(engineIo)));
            WebSocketUpgradeFilter.configure(context);
            jetty.setHandler(context);
            jetty.start();
            port = connector.getLocalPort();
            api = new Api(data, baseUrl());
            chat = new Chat(api, socketIo.namespace("/"));
            return port;
        } catch (Exception e) {
            stop();
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    public synchronized void stop() {
        if (jetty != null) {
            try {
                jetty.stop();
            } catch (Exception ignored) {
                // stopping a half-started server
            }
            jetty = null;
        }
    }

    public int getPort() {
        return port;
    }

    /** http://127.0.0.1:PORT, the value for urlMain, api_url, chat_url and file_url. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port;
    }

    /** Everything the server holds: what the app sent, with getters for tests. */
    public Api api() {
        return api;
    }

    public Chat chat() {
        return chat;
    }

    // ---- HTTP ------------------------------------------------------------------------------

    private void handle(HttpServletRequest request, HttpServletResponse response) throws IOException {
        Req req = parse(request);
        Api.Reply reply;
        try {
            reply = api.handle(req);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Api.Reply.json(Api.error("Server error: " + e));
        }
        response.setStatus(reply.status);
        response.setContentType(reply.contentType);
        response.getOutputStream().write(reply.body);
    }

    private static Req parse(HttpServletRequest request) throws IOException {
        Req req = new Req();
        req.method = request.getMethod();
        req.path = request.getRequestURI();
        if (request.getQueryString() != null) {
            parseForm(request.getQueryString(), req.params);
        }
        byte[] body = readAll(request.getInputStream());
        String boundary = null;
        boolean json = false;
        Enumeration<String> types = request.getHeaders("Content-Type");
        for (String type : types == null ? Collections.<String>emptyList() : Collections.list(types)) {
            int b = type.indexOf("boundary=");
            if (b >= 0) {
                boundary = type.substring(b + 9).replace("\"", "").split(";")[0].trim();
            }
        }
        String text = new String(body, StandardCharsets.UTF_8);
        String trimmed = text.trim();
        if (boundary != null) {
            parseMultipart(body, boundary, req);
        } else if (trimmed.startsWith("{")) {
            json = true;
            try {
                JsonObject o = new JsonParser().parse(trimmed).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                    req.params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            } catch (RuntimeException ignored) {
                // not JSON after all
            }
        } else if (!trimmed.isEmpty()) {
            parseForm(trimmed, req.params);
        }
        req.json = json;
        return req;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void parseForm(String form, Map<String, String> into) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                into.put(k, v);
            } catch (Exception ignored) {
                // a malformed pair is left out
            }
        }
    }

    /** Splits a multipart/form-data body: text parts become params, file parts uploads. */
    private static void parseMultipart(byte[] body, String boundary, Req req) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start = skipLine(body, start);
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) {
                pos = next;
                continue;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int contentStart = headerEnd + 4;
            int contentEnd = next - 2; // the CRLF before the delimiter
            if (contentEnd < contentStart) {
                contentEnd = contentStart;
            }
            String name = headerValue(headers, "name");
            String filename = headerValue(headers, "filename");
            byte[] content = new byte[contentEnd - contentStart];
            System.arraycopy(body, contentStart, content, 0, content.length);
            if (filename != null) {
                String type = "application/octet-stream";
                for (String line : headers.split("\r\n")) {
                    if (line.toLowerCase(Locale.US).startsWith("content-type:")) {
                        type = line.substring(13).trim();
                    }
                }
                req.files.add(new Upload(name, filename, type, content));
            } else if (name != null) {
                req.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerValue(String headers, String key) {
        String lower = headers.toLowerCase(Locale.US);
        int i = -1;
        int from = 0;
        while ((i = lower.indexOf(key + "=\"", from)) >= 0) {
            if (i == 0 || !Character.isLetter(lower.charAt(i - 1))) {
                int s = i + key.length() + 2;
                int e = headers.indexOf('"', s);
                return e < 0 ? headers.substring(s) : headers.substring(s, e);
            }
            from = i + 1;
        }
        return null;
    }

    private static int skipLine(byte[] b, int from) {
        for (int i = from; i < b.length - 1; i++) {
            if (b[i] == '\r' && b[i + 1] == '\n') {
                return i + 2;
            }
        }
        return b.length;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** One HTTP call as the app made it. */
    public static final class Req {
        public String method;
        public String path;
        public boolean json;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final List<Upload> files = new java.util.ArrayList<>();

        public String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }
    }

    /** A file part of a multipart upload. */
    public static final class Upload {
        public final String field;
        public final String filename;
        public final String contentType;
        public final byte[] bytes;

        Upload(String field, String filename, String contentType, byte[] bytes) {
            this.field = field;
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public static void main(String[] args) throws Exception {
        int wanted = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StubServer server = args.length > 1 ? fromFile(args[1]) : new StubServer();
        server.start(wanted);
        System.out.println(server.baseUrl());
        System.out.flush();
        server.jetty.join();
    }
}
