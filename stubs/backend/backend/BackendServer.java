// Stand-in for the SDK's backend (the real server can't be had): a small HTTP server on loopback
// that answers the endpoints the app and its SDK call, from the settings file it ships
// (stubs/backend/settings.json) and from what it stores while it runs (users, sessions).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class BackendServer {

    public static final String SETTINGS = "appcamp.backend.settings";

    private final JsonObject settings;
    private final HttpServer server;
    /** Users by uid, and the uid of each device id, account email and test name. */
    private final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    private final Map<String, String> uidByLogin = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong(100001);

    public BackendServer(int port) throws IOException {
        Path file = Paths.get(System.getProperty(SETTINGS, "stubs/backend/settings.json"));
        settings = JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer(port);
        backend.server.start();
        return backend;
    }

    /** The base URL the app's SDK is pointed at, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        try {
            if (path.startsWith("h5/")) {
                page(exchange, path.substring(3));
                return;
            }
            Map<String, String> form = readForm(exchange);
            JsonElement answer = answer(path, form);
            if (answer == null) {
                send(exchange, 404, "text/plain", "no such endpoint: " + path);
            } else {
                send(exchange, 200, "application/json", new Gson().toJson(answer));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    /** The answer of one endpoint, or null for an unknown one. */
    JsonElement answer(String path, Map<String, String> form) {
        JsonArray keys = settings.getAsJsonArray("keys");
        String key = form.getOrDefault("key", "");
        if (key.isEmpty() || !keys.contains(new com.google.gson.JsonPrimitive(key))) {
            return error(401, "unknown key");
        }
        switch (path) {
            case "init/v1":
                return init();
            case "init/lang/v1":
                return texts(form.getOrDefault("lang", "en"));
            case "login/v1":
                return login(form);
            case "login/test/v1":
                return require(form, "email") ? user(login("test:" + form.get("email"), form.get("email"), "", form.getOrDefault("puid", "")))
                        : error(400, "missing email");
            case "gx/ug/v1":
                if (!require(form, "uid")) {
                    return error(400, "missing uid");
                }
                JsonObject found = users.get(form.get("uid"));
                return found == null ? error(404, "user not found") : user(found);
            case "logout/v1":
                return require(form, "uid") ? ok() : error(400, "missing uid");
            case "ev/event/v1":
                return require(form, "ename") ? ok() : error(400, "missing ename");
            case "gx/ol/v1":
                return offers(form);
            case "gx/umsf/v1":
                return store(form, "ms", "mediaSource", "msC2S", "msC2S");
            case "gx/chgaid/v1":
                return store(form, "newId", "gaid", "oldId", "oldGaid");
            case "gx/upu/v1":
                return store(form, "puid", "puid");
            case "gx/token/v1":
                return store(form, "token", "fcmToken");
            case "gx/otherWall/v1":
                return ipCheck();
            case "ev/open/v1":
                return open(form);
            case "gx/otr/v2":
                return reportTime(form);
            case "gx/upGoogleInfo/v1":
                return require(form, "token") ? store(form, "token", "playIntegrityToken")
                        : store(form, "message", "playIntegrityFailure");
            default:
                return null;
        }
    }

    /** The stored user of a uid, or null. */
    public JsonObject user(String uid) {
        return users.get(uid);
    }

    /** Makes the wall's IP check fail (true) or pass, as settings.json's "ipCheckFails" does. */
    public void setIpCheckFails(boolean fails) {
        settings.addProperty("ipCheckFails", fails);
    }

    /** Sets a field of the init data's pubApp, as settings.json's "init" holds it; null leaves it out. */
    public void setPubApp(String field, String value) {
        settings.getAsJsonObject("init").getAsJsonObject("pubApp").addProperty(field, value);
    }

    /** The wall's IP check: data 200 lets the address through, 403 when settings say the check fails. */
    private JsonObject ipCheck() {
        JsonObject answer = ok();
        answer.addProperty("data", settings.has("ipCheckFails") && settings.get("ipCheckFails").getAsBoolean() ? 403 : 200);
        return answer;
    }

    /** The offer of an id, its number in settings' offers (1 the first), or null. */
    private JsonObject offer(String id) {
        JsonArray offers = settings.getAsJsonArray("offers");
        try {
            int index = Integer.parseInt(id) - 1;
            return index >= 0 && index < offers.size() ? offers.get(index).getAsJsonObject() : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Records that the user opened the app (packageName) of the offer offId. */
    private JsonObject open(Map<String, String> form) {
        JsonObject user = users.get(form.getOrDefault("uid", ""));
        if (user == null) {
            return error(403, "not logged in");
        }
        if (offer(form.get("offId")) == null) {
            return error(404, "no such offer");
        }
        if (!user.has("opens")) {
            user.add("opens", new JsonObject());
        }
        user.getAsJsonObject("opens").addProperty(form.get("offId"), form.getOrDefault("packageName", ""));
        return ok();
    }

    /**
     * The play-time report of steps (numbers of the offer's tasks, 1 the first) of the offer oid:
     * each step not rewarded before earns its task's reward (gold), times the offer's multiple
     * above 1 (mgold), which the balance gains. fistReward is 1 when step 1 is rewarded; offerNum
     * counts the user's rewarded offers.
     */
    private JsonObject reportTime(Map<String, String> form) {
        JsonObject user = users.get(form.getOrDefault("uid", ""));
        if (user == null) {
            return error(403, "not logged in");
        }
        String oid = form.getOrDefault("oid", "");
        JsonObject offer = offer(oid);
        if (offer == null) {
            return error(404, "no such offer");
        }
        if (!require(form, "steps")) {
            return error(400, "missing steps");
        }
        JsonArray tasks = offer.getAsJsonArray("tasks");
        JsonArray steps = JsonParser.parseString(form.get("steps")).getAsJsonArray();
        for (JsonElement step : steps) {
            if (step.getAsInt() < 1 || step.getAsInt() > tasks.size()) {
                return error(400, "no such step: " + step);
            }
        }
        if (!user.has("rewarded")) {
            user.add("rewarded", new JsonObject());
        }
        JsonObject rewarded = user.getAsJsonObject("rewarded");
        JsonArray done = rewarded.has(oid) ? rewarded.getAsJsonArray(oid) : new JsonArray();
        long gold = 0;
        boolean first = false;
        for (JsonElement step : steps) {
            int n = step.getAsInt();
            if (!done.contains(new com.google.gson.JsonPrimitive(n))) {
                done.add(n);
                gold += tasks.get(n - 1).getAsJsonObject().get("reward").getAsLong();
                first |= n == 1;
            }
        }
        if (done.size() > 0) {
            rewarded.add(oid, done);
        }
        int multiple = offer.has("multiple") ? offer.get("multiple").getAsInt() : 1;
        long mgold = multiple > 1 ? gold * multiple : 0;
        user.addProperty("balance", String.valueOf(Long.parseLong(user.get("balance").getAsString()) + (mgold > 0 ? mgold : gold)));
        JsonObject data = new JsonObject();
        data.addProperty("gold", String.valueOf(gold));
        data.addProperty("mgold", String.valueOf(mgold));
        data.addProperty("multiple", String.valueOf(multiple));
        data.addProperty("offerNum", rewarded.size());
        data.addProperty("fistReward", first ? 1 : 0);
        data.addProperty("cashCoupon", "0");
        JsonObject answer = ok();
        answer.add("data", data);
        return answer;
    }

    /**
     * Stores request fields on the user who sends them: pairs of a field's name and the name it
     * is kept under; the first field is required, the others are kept when sent.
     */
    private JsonObject store(Map<String, String> form, String... fields) {
        JsonObject user = users.get(form.getOrDefault("uid", ""));
        if (user == null) {
            return error(403, "not logged in");
        }
        if (!require(form, fields[0])) {
            return error(400, "missing " + fields[0]);
        }
        for (int i = 0; i < fields.length; i += 2) {
            if (form.containsKey(fields[i])) {
                user.addProperty(fields[i + 1], form.get(fields[i]));
            }
        }
        return ok();
    }

    private JsonObject init() {
        JsonObject init = JsonParser.parseString(settings.getAsJsonObject("init").toString().replace("{self}", url()))
                .getAsJsonObject();
        init.addProperty("code", 0);
        return init;
    }

    private JsonObject texts(String lang) {
        JsonObject all = settings.getAsJsonObject("lang");
        JsonObject texts = all.getAsJsonObject(lang);
        return texts != null ? texts : all.getAsJsonObject("en");
    }

    /** The offers for a logged-in user; without the Play Store ("ng" 1) only those that need none. */
    private JsonObject offers(Map<String, String> form) {
        if (!users.containsKey(form.getOrDefault("uid", ""))) {
            return error(403, "not logged in");
        }
        JsonArray offers = new JsonArray();
        for (JsonElement element : settings.getAsJsonArray("offers")) {
            JsonObject offer = element.getAsJsonObject();
            if (!"1".equals(form.get("ng")) || !offer.has("store") || !offer.get("store").getAsBoolean()) {
                offers.add(offer);
            }
        }
        JsonObject answer = ok();
        answer.add("data", offers);
        return answer;
    }

    private JsonObject login(Map<String, String> form) {
        if (!require(form, "ltype")) {
            return error(400, "missing ltype");
        }
        String ltype = form.get("ltype");
        String puid = form.getOrDefault("puid", "");
        if ("7".equals(ltype)) {
            String device = form.getOrDefault("did", "");
            String login = device.isEmpty() ? "guest:" + nextId.get() : "device:" + device;
            return user(login(login, "Guest", "", puid));
        }
        if ("6".equals(ltype)) {
            if (!require(form, "email") || !require(form, "pwd")) {
                return error(400, "missing email or pwd");
            }
            for (JsonElement element : settings.getAsJsonArray("accounts")) {
                JsonObject account = element.getAsJsonObject();
                if (account.get("email").getAsString().equalsIgnoreCase(form.get("email"))) {
                    if (!account.get("password").getAsString().equals(form.get("pwd"))) {
                        return error(404, "wrong password");
                    }
                    return user(login("email:" + form.get("email").toLowerCase(), account.get("name").getAsString(),
                            form.get("email"), puid));
                }
            }
            return error(405, "account not found");
        }
        if (ltype.length() == 1 && "12345".contains(ltype)) {
            return socialLogin(ltype, form);
        }
        return error(403, "sign-in type " + ltype + " is not available");
    }

    /**
     * A social sign-in (1 Google, 2 Facebook, 3 Telegram, 4 Twitter, 5 TikTok): the code that the
     * provider's screen gave ("ac") names the account. An account that settings.json lists under
     * "olderAppAccounts" first gets 501 with the names of both apps, until the client sends the
     * user's choice: newAppCoverageState 1 keeps the older app's account, 2 a new one.
     */
    private JsonObject socialLogin(String ltype, Map<String, String> form) {
        if (!require(form, "ac")) {
            return error(400, "missing ac");
        }
        String ac = form.get("ac");
        String puid = form.getOrDefault("puid", "");
        String login = "social:" + ltype + ":" + ac;
        String name = new String[]{"Google", "Facebook", "Telegram", "Twitter", "TikTok"}[ltype.charAt(0) - '1'] + " user";
        for (JsonElement element : settings.getAsJsonArray("olderAppAccounts")) {
            JsonObject older = element.getAsJsonObject();
            if (uidByLogin.containsKey(login) || !older.get("ltype").getAsString().equals(ltype)
                    || !older.get("ac").getAsString().equals(ac)) {
                continue;
            }
            String choice = form.getOrDefault("newAppCoverageState", "");
            if ("1".equals(choice)) {
                JsonObject user = login("older:" + login, older.get("name").getAsString(), "", puid);
                user.addProperty("balance", older.get("balance").getAsString());
                uidByLogin.put(login, user.get("uid").getAsString());
                return user(user);
            } else if (!"2".equals(choice)) {
                JsonObject answer = error(501, "this sign-in has an account of an older app");
                JsonObject data = new JsonObject();
                data.add("oldApp", older.get("oldApp"));
                data.add("newApp", older.get("newApp"));
                answer.add("data", data);
                return answer;
            }
        }
        return user(login(login, name, "", puid));
    }

    /** The user of a login key, created at its first login. */
    private JsonObject login(String login, String name, String email, String puid) {
        String uid = uidByLogin.get(login);
        JsonObject user = uid == null ? null : users.get(uid);
        if (user == null) {
            long id = nextId.getAndIncrement();
            user = new JsonObject();
            user.addProperty("uid", "u" + id);
            user.addProperty("id", String.valueOf(id));
            user.addProperty("name", name);
            user.addProperty("email", email);
            user.addProperty("puid", puid);
            user.addProperty("balance", "0");
            user.addProperty("newUser", 1);
            user.add("playIntegrityState", settings.get("playIntegrityState"));
            user.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
            users.put(user.get("uid").getAsString(), user);
            uidByLogin.put(login, user.get("uid").getAsString());
        } else {
            user.addProperty("newUser", 0);
        }
        return user;
    }

    private static boolean require(Map<String, String> form, String field) {
        return !form.getOrDefault(field, "").isEmpty();
    }

    private static JsonObject ok() {
        JsonObject ok = new JsonObject();
        ok.addProperty("code", 0);
        ok.addProperty("msg", "");
        return ok;
    }

    private static JsonObject user(JsonObject user) {
        JsonObject answer = ok();
        answer.add("data", user.deepCopy());
        return answer;
    }

    static JsonObject error(int code, String msg) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("msg", msg);
        return error;
    }

    private void page(HttpExchange exchange, String name) throws IOException {
        Path file = Paths.get("stubs/backend/pages").resolve(name.isEmpty() ? "index.html" : name).normalize();
        if (!Files.isRegularFile(file) && isLink(name)) {
            // Each page link of the init data gets the one plain page.
            file = Paths.get("stubs/backend/pages/index.html");
        }
        if (!file.startsWith(Paths.get("stubs/backend/pages")) || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", "no such page: " + name);
            return;
        }
        send(exchange, 200, "text/html; charset=utf-8", new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
    }

    /** Whether name is a page link of the init data ("…Link" or "…Links" of pubApp, joined to base). */
    private boolean isLink(String name) {
        for (Map.Entry<String, JsonElement> entry : settings.getAsJsonObject("init").getAsJsonObject("pubApp").entrySet()) {
            if (entry.getKey().matches(".*Links?") && entry.getValue().isJsonPrimitive() && entry.getValue().getAsString().equals(name)) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        try (InputStream in = exchange.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            for (String part : ((query == null ? "" : query + "&") + body).split("&")) {
                int eq = part.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("backend stand-in at " + backend.url());
    }
}
