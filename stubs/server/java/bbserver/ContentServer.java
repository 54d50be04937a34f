// Replacement of the film's content server (the /gmd/api endpoints the app calls), for tests and local runs.
package bbserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class ContentServer implements HttpHandler {
    private static final String DEFAULT_URL = "http://127.0.0.1:18731/gmd/api/";
    private static final String JSON_TYPE = "application/json;charset=UTF-8";
    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static ContentServer instance;

    private final HttpServer server;
    private final String baseUrl;
    private final String contextPath;
    private final byte[] image;
    private final SecureRandom random = new SecureRandom();
    private JsonNode content;
    private List<ObjectNode> posts;
    private List<ObjectNode> users;
    private final List<JsonNode> registrations = new ArrayList<>();

    private static final class Answer extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final int code;

        Answer(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private ContentServer(String url) throws IOException {
        baseUrl = url.endsWith("/") ? url : url + "/";
        URI uri = URI.create(baseUrl);
        contextPath = uri.getPath();
        try (InputStream in = ContentServer.class.getResourceAsStream("placeholder.png")) {
            image = in.readAllBytes();
        }
        reset();
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/", this);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "content-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    public static synchronized ContentServer ensureStarted() {
        if (instance == null) {
            try {
                instance = new ContentServer(System.getProperty("bb.server", DEFAULT_URL));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return instance;
    }

    public static void main(String[] args) throws InterruptedException {
        ContentServer s = ensureStarted();
        System.out.println("Content server running at " + s.baseUrl);
        Thread.currentThread().join();
    }

    public void stop() {
        server.stop(0);
        synchronized (ContentServer.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    public synchronized List<JsonNode> pushRegistrations() {
        return new ArrayList<>(registrations);
    }

    public synchronized void reset() {
        try (InputStream in = ContentServer.class.getResourceAsStream("content.json")) {
            content = MAPPER.readTree(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        posts = new ArrayList<>();
        content.get("posts").forEach(p -> posts.add((ObjectNode) p));
        users = new ArrayList<>();
        content.get("users").forEach(u -> users.add((ObjectNode) u));
        registrations.clear();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = JSON_TYPE;
        byte[] body;
        try {
            String path = ex.getRequestURI().getPath();
            String rel = path.startsWith(contextPath) ? path.substring(contextPath.length()) : "/";
            String route = ex.getRequestMethod() + " " + rel.replaceAll("(^|/)\\d{1,18}(?=/|$)", "$1#");
            String[] seg = rel.split("/");
            if (route.equals("GET file/#")) {
                type = "image/png";
                body = image;
            } else if (route.equals("GET stream/#")) {
                type = "audio/mpeg";
                body = new byte[] {'I', 'D', '3', 3, 0, 0, 0, 0, 0, 0};
            } else {
                body = MAPPER.writeValueAsBytes(answer(ex, route, seg));
            }
        } catch (Answer a) {
            status = a.status;
            body = MAPPER.writeValueAsBytes(common(a.code, a.getMessage()));
        } catch (RuntimeException e) {
            status = 500;
            body = MAPPER.writeValueAsBytes(common(500, String.valueOf(e)));
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized JsonNode answer(HttpExchange ex, String route, String[] seg) {
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        switch (route) {
            case "GET movie/setup/#": {
                movie(seg[2]);
                ObjectNode setup = MAPPER.createObjectNode();
                ArrayNode songs = setup.putArray("songs");
                for (JsonNode song : content.get("songs")) {
                    ObjectNode s = song.deepCopy();
                    s.put("streamUrlRtsp", baseUrl + s.get("streamUrlRtsp").asText());
                    songs.add(s);
                }
                for (String key : new String[] {"callerTunes", "galleries", "featuredItems", "videos", "castResponse"}) {
                    setup.set(key, content.get(key).deepCopy());
                }
                return setup;
            }
            case "GET featured/#":
                movie(seg[1]);
                return content.get("featuredItems");
            case "GET movie/#/songs": {
                movie(seg[1]);
                ArrayNode songs = MAPPER.createArrayNode();
                for (JsonNode song : content.get("songs")) {
                    songs.addObject().put("songId", song.get("songId").asLong())
                            .put("title", song.get("title").asText()).put("artist", song.get("artist").asText());
                }
                return songs;
            }
            case "GET get/fan/wall/topics/#":
                movie(seg[4]);
                return content.get("topics");
            case "GET get/fan/wall/posts/#/#": {
                movie(seg[4]);
                long topicId = Long.parseLong(seg[5]);
                int page = positive(query.get("page"));
                int pageSize = positive(query.get("pageSize"));
                ArrayNode result = MAPPER.createArrayNode();
                posts.stream().filter(p -> p.get("topicId").asLong() == topicId)
                        .sorted(Comparator.comparingLong((ObjectNode p) -> p.get("id").asLong()).reversed())
                        .skip((long) (page - 1) * pageSize).limit(pageSize).forEach(result::add);
                return result;
            }
            case "POST user/add/fan/wall/post": {
                ObjectNode user = authenticate(ex.getRequestHeaders().getFirst("Authorization"));
                JsonNode in = body(ex);
                String message = in.path("message").asText("").trim();
                if (message.isEmpty() || !in.path("topicId").canConvertToLong()) {
                    throw new Answer(400, 400, "Message and topicId are required");
                }
                long id = posts.stream().mapToLong(p -> p.get("id").asLong()).max().orElse(0) + 1;
                posts.add(MAPPER.createObjectNode().put("id", id)
                        .put("movieId", in.path("movieId").asLong(4)).put("topicId", in.get("topicId").asLong())
                        .put("message", message).put("userId", user.get("userId").asText())
                        .put("userName", user.get("username").asText())
                        .put("createdDate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))));
                return common(2000, "Posted");
            }
            case "GET user/fan/wall/post/delete/#": {
                long id = Long.parseLong(seg[5]);
                if (!posts.removeIf(p -> p.get("id").asLong() == id)) {
                    throw new Answer(404, 404, "No such post");
                }
                return common(2000, "Deleted");
            }
            case "GET google/login": {
                String googleUserId = query.get("googleUserId");
                if (googleUserId == null || googleUserId.isEmpty() || query.getOrDefault("accessToken", "").isEmpty()) {
                    throw new Answer(400, 400, "googleUserId and accessToken are required");
                }
                ObjectNode user = users.stream().filter(u -> googleUserId.equals(u.path("googleUserId").asText(null)))
                        .findFirst().orElse(null);
                if (user == null) {
                    String password = Long.toString(random.nextLong() & Long.MAX_VALUE, 36);
                    user = MAPPER.createObjectNode().put("userId", String.valueOf(users.size() + 1))
                            .put("googleUserId", googleUserId).put("username", "g" + googleUserId)
                            .put("password", password).put("name", "g" + googleUserId);
                    users.add(user);
                }
                ObjectNode login = user.deepCopy();
                login.remove("googleUserId");
                return login.put("enabled", true);
            }
            case "POST push/register": {
                JsonNode in = body(ex);
                if (in.path("registrationId").asText("").isEmpty()) {
                    throw new Answer(400, 400, "registrationId is required");
                }
                registrations.add(in);
                return common(2000, "Registered");
            }
            default:
                throw new Answer(404, 404, "Not found");
        }
    }

    private void movie(String id) {
        for (JsonNode m : content.get("movieIds")) {
            if (m.asLong() == Long.parseLong(id)) {
                return;
            }
        }
        throw new Answer(404, 404, "No such movie");
    }

    private static int positive(String value) {
        if (value == null || !value.matches("0*[1-9]\\d{0,8}")) {
            throw new Answer(400, 400, "page and pageSize must be positive numbers");
        }
        return Integer.parseInt(value);
    }

    private ObjectNode authenticate(String header) {
        if (header != null && header.startsWith("Basic ")) {
            try {
                String pair = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
                for (ObjectNode u : users) {
                    if (pair.equals(u.get("username").asText() + ":" + u.get("password").asText())) {
                        return u;
                    }
                }
            } catch (IllegalArgumentException e) {
                // not base64: answered below
            }
        }
        throw new Answer(401, 4001, "Bad credentials");
    }

    private static JsonNode body(HttpExchange ex) {
        try (InputStream in = ex.getRequestBody()) {
            JsonNode node = MAPPER.readTree(in);
            if (node != null && node.isObject()) {
                return node;
            }
        } catch (IOException e) {
            // answered below
        }
        throw new Answer(400, 400, "A JSON object body is required");
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    private static ObjectNode common(int code, String message) {
        return MAPPER.createObjectNode().put("code", code).put("message", message);
    }
}
