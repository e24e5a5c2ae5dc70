package com.welrirel.fitopiatv.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Stand-in of the Fitopia API server, its image host and its update host, which cannot be reached
 * here. It serves the calls the app makes from the catalogue beside it (catalogue.json): users,
 * training categories, recommended plans with a day-by-day schedule, welcome videos and the latest
 * release. Tokens and finished trainings live in memory. It binds to 127.0.0.1 only.
 */
public class StubApiServer {
    public static final String RELOGIN = "请重新登录";

    /** One request as the server saw it: its path, its form (empty for a GET) and its token header. */
    public static class Call {
        public final String path;
        public final Map<String, String> form;
        public final String tokenHeader;

        Call(String path, Map<String, String> form, String tokenHeader) {
            this.path = path;
            this.form = form;
            this.tokenHeader = tokenHeader;
        }
    }

    private final HttpServer server;
    private final JsonObject catalogue;
    private final Map<String, String> tokens = new HashMap<String, String>();
    /** "userID/planId" to the trains finished in that plan */
    private final Map<String, Set<String>> finished = new HashMap<String, Set<String>>();
    private final List<Call> calls = Collections.synchronizedList(new ArrayList<Call>());

    public StubApiServer(int port) throws IOException {
        InputStream in = StubApiServer.class.getResourceAsStream("catalogue.json");
        catalogue = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        in.close();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The catalogue the replies are made from; a change shows in the next reply. */
    public JsonObject catalogue() {
        return catalogue;
    }

    /** The requests made of a path so far, oldest first. */
    public List<Call> calls(String path) {
        List<Call> found = new ArrayList<Call>();
        synchronized (calls) {
            for (Call call : calls) {
                if (call.path.equals(path)) {
                    found.add(call);
                }
            }
        }
        return found;
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
            calls.add(new Call(path, form, exchange.getRequestHeaders().getFirst("token")));
            if ("GET".equals(exchange.getRequestMethod())) {
                serveFile(exchange, path);
                return;
            }
            String token = form.get("token");
            JsonObject reply = answer(path, form, token == null ? null : tokens.get(token));
            send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject answer(String path, Map<String, String> form, String userID) {
        switch (path) {
            case "interface/nlogin/login":
                return login(form.get("name"), form.get("password"));
            case "interface/tv/getWelcomeVideo":
                return reply(0, "ok", catalogue.get("welcomeVideos"));
            case "interface/tv/getTrainHome":
                return reply(0, "ok", catalogue.get("categories"));
            case "interface/tv/getRecommendPlan":
                return reply(0, "ok", recommendedPlans());
            case "interface/tvLogin/getCurrentPlan":
                return userID == null ? reply(1, RELOGIN, null) : reply(0, "ok", currentPlan(user(userID)));
            case "interface/sports/finishTrain":
                if (userID == null) {
                    return reply(1, RELOGIN, null);
                }
                String key = userID + "/" + form.get("plan");
                if (!finished.containsKey(key)) {
                    finished.put(key, new HashSet<String>());
                }
                finished.get(key).add(form.get("train"));
                return reply(0, "ok", null);
            case "interface/tv/checkNewVersion":
                JsonObject release = catalogue.getAsJsonObject("release").deepCopy();
                release.addProperty("url", baseUrl() + release.remove("file").getAsString());
                return reply(0, "ok", release);
            default:
                return reply(1, "接口不存在: " + path, null);
        }
    }

    private JsonObject login(String name, String password) {
        for (JsonElement element : catalogue.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("name").getAsString().equals(name) && user.get("password").getAsString().equals(password)) {
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, user.get("userID").getAsString());
                JsonObject data = new JsonObject();
                data.add("userID", user.get("userID"));
                data.addProperty("token", token);
                data.add("nick", user.get("nick"));
                return reply(0, "ok", data);
            }
        }
        return reply(1, "用户名或密码错误", null);
    }

    private JsonArray recommendedPlans() {
        JsonArray plans = new JsonArray();
        for (JsonElement element : catalogue.getAsJsonArray("plans")) {
            JsonObject plan = element.getAsJsonObject().deepCopy();
            JsonArray schedule = plan.getAsJsonArray("schedule");
            plan.remove("schedule");
            plan.addProperty("days", schedule.size());
            plan.add("trains", planTrains(schedule));
            plan.addProperty("trainCount", plan.getAsJsonArray("trains").size());
            plans.add(plan);
        }
        return plans;
    }

    private JsonObject currentPlan(JsonObject user) {
        if (!user.has("plan")) {
            // no plan: a current plan without a planId
            return new JsonObject();
        }
        JsonObject current = user.getAsJsonObject("plan");
        JsonObject plan = plan(current.get("planld").getAsString());
        JsonArray schedule = plan.getAsJsonArray("schedule");
        JsonArray trains = planTrains(schedule);
        Set<String> done = finished.get(user.get("userID").getAsString() + "/" + plan.get("planld").getAsString());
        int doneCount = 0;
        for (JsonElement train : trains) {
            if (done != null && done.contains(train.getAsJsonObject().get("atpId").getAsString())) {
                doneCount++;
            }
        }
        // the day of the schedule: the plan started startedDaysAgo days before today
        JsonElement today = schedule.get(current.get("startedDaysAgo").getAsInt() % schedule.size());
        JsonObject todayTrain;
        if (today.isJsonNull()) {
            todayTrain = new JsonObject();
            todayTrain.addProperty("nick", "休息日");
        } else {
            todayTrain = train(today.getAsString());
        }
        JsonObject data = new JsonObject();
        data.add("planId", plan.get("planld"));
        data.add("name", plan.get("name"));
        data.add("icon", plan.get("icon"));
        data.addProperty("progress", String.format(Locale.US, "%.1f", 100f * doneCount / trains.size()));
        data.add("todayTrain", todayTrain);
        return data;
    }

    /** The plan's trains, each once, in the order of the schedule. */
    private JsonArray planTrains(JsonArray schedule) {
        JsonArray trains = new JsonArray();
        Set<String> seen = new HashSet<String>();
        for (JsonElement day : schedule) {
            if (!day.isJsonNull() && seen.add(day.getAsString())) {
                trains.add(train(day.getAsString()));
            }
        }
        return trains;
    }

    private JsonObject user(String userID) {
        return find(catalogue.getAsJsonArray("users"), "userID", userID);
    }

    private JsonObject plan(String planId) {
        return find(catalogue.getAsJsonArray("plans"), "planld", planId);
    }

    private JsonObject train(String atpId) {
        for (JsonElement category : catalogue.getAsJsonArray("categories")) {
            JsonObject train = find(category.getAsJsonObject().getAsJsonArray("trains"), "atpId", atpId);
            if (train != null) {
                return train;
            }
        }
        throw new IllegalStateException("no train " + atpId + " in the catalogue");
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement element : array) {
            if (element.getAsJsonObject().get(key).getAsString().equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject reply(int status, String msg, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("msg", msg);
        reply.add("data", data == null ? JsonNull.INSTANCE : data);
        return reply;
    }

    private void serveFile(HttpExchange exchange, String path) throws IOException {
        String update = catalogue.getAsJsonObject("release").get("file").getAsString();
        if (path.equals(update)) {
            // the release file: bytes made from its name, as long as the catalogue says
            int size = catalogue.getAsJsonObject("release").get("size").getAsInt();
            byte[] name = update.getBytes(StandardCharsets.UTF_8);
            byte[] bytes = new byte[size];
            for (int i = 0; i < size; i++) {
                bytes[i] = name[i % name.length];
            }
            send(exchange, 200, "application/vnd.android.package-archive", bytes);
        } else if (path.startsWith("img/")) {
            send(exchange, 200, "image/png", image(path, exchange.getRequestURI().getQuery()));
        } else {
            send(exchange, 404, "text/plain; charset=utf-8", ("no file " + path).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A PNG of one solid colour made from its name; a width asked for with w= is honoured. */
    private static byte[] image(String path, String query) throws IOException {
        int width = 160;
        if (query != null && query.startsWith("w=")) {
            width = Math.max(1, Math.min(1920, Integer.parseInt(query.substring(2))));
        }
        BufferedImage image = new BufferedImage(width, width * 10 / 16 + 1, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xffff) / 65536f, 0.6f, 0.8f);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new LinkedHashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    static {
        // javax.imageio in a headless JVM
        System.setProperty("java.awt.headless", "true");
    }
}
