package sdkserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the game's SDK server, not a rebuild of it: the paths of StaticVariable under /v1/
 * on 127.0.0.1 at a port chosen at start, each answering {errno, msg, data} with errno 1 for
 * success. Requests must be signed with the client key; passwords arrive AES-encrypted with the key
 * derived from it. Accounts, users, tokens and orders live in memory. Verification codes are not
 * sent anywhere and any code is taken. Each request is printed as it comes: "SDK server <uri> <body>".
 */
public class SdkServer {

    private static final long TOKEN_EXPIRES_IN = 7 * 24 * 3600;
    private static final float PRICE = 0.99f;
    private static final String CURRENCY = "USD";

    private final String clientKey;
    private final HttpServer server;
    private final Gson gson = new Gson();
    private final Map<String, User> accounts = new HashMap<>();
    private final Map<String, User> uids = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private long lastUserId = 10000;
    private long lastOrderId = 0;

    private static class User {
        long id;
        String password;
    }

    public SdkServer(String clientKey) throws IOException {
        this.clientKey = clientKey;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v1/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The address to put in StaticVariable.BaseURL. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/v1/";
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/v1/".length());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        System.out.println("SDK server " + exchange.getRequestURI() + " " + body);
        if (path.equals("agreement")) {
            reply(exchange, "text/html", "<html><body><h1>User agreement</h1><p>Play fair.</p></body></html>");
            return;
        }
        Map<String, String> query = new HashMap<>();
        for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
            query.put(pair.substring(0, Math.max(pair.indexOf('='), 0)), pair.substring(pair.indexOf('=') + 1));
        }
        JsonObject answer;
        if (!md5(md5(body) + query.get("timestamp") + clientKey).equals(query.get("sign"))) {
            answer = refuse("sign error");
        } else {
            answer = answer(path, JsonParser.parseString(body).getAsJsonObject());
        }
        reply(exchange, "application/json", gson.toJson(answer));
    }

    private JsonObject answer(String path, JsonObject request) {
        Map<String, Object> data = new LinkedHashMap<>();
        switch (path) {
            case "game/init":
                data.put("af_dev_key", "");
                data.put("af_status", "1");
                data.put("facebook_customer_url", getBaseUrl() + "customer");
                data.put("user_agreement_url", getBaseUrl() + "agreement");
                data.put("user_center_url", getBaseUrl() + "center");
                return success(data);
            case "user/smsregister":
                return register(text(request, "phone"), request);
            case "user/emailregister":
                return register(text(request, "email"), request);
            case "user/login": {
                User user = accounts.get(text(request, "account"));
                if (user == null) {
                    return refuse("account not found");
                }
                if (user.password == null || !user.password.equals(decrypt(text(request, "password")))) {
                    return refuse("wrong password");
                }
                return login(user, false);
            }
            case "user/resetpassnologin": {
                User user = accounts.get(text(request, "account"));
                if (user == null) {
                    return refuse("account not found");
                }
                user.password = decrypt(text(request, "password"));
                return success(data);
            }
            case "user/setphone": {
                User user = tokens.get(text(request, "token"));
                if (user == null) {
                    return refuse("token invalid");
                }
                user.password = decrypt(text(request, "password"));
                accounts.put(text(request, "phone"), user);
                return success(data);
            }
            case "user/tokenlogin": {
                User user = tokens.get(text(request, "token"));
                return user == null ? refuse("token invalid") : login(user, false);
            }
            case "user/googlelogin":
                return thirdParty("google:" + text(request, "google_uid"));
            case "user/facebooklogin":
                return thirdParty("facebook:" + text(request, "facebook_uid"));
            case "user/firebaselogin":
                return thirdParty("firebase:" + text(request, "id_token"));
            case "user/guestlogin":
                return thirdParty("guest:" + text(request, "random_id"));
            case "pay/googlepayinit":
                if (!tokens.containsKey(text(request, "token"))) {
                    return refuse("token invalid");
                }
                data.put("order_id", "YS" + (++lastOrderId));
                return success(data);
            case "pay/googlepayresult":
                data.put("order_id", text(request, "order_id"));
                data.put("pay_status", 1);
                data.put("consumption_status", 1);
                data.put("money", PRICE);
                data.put("currency_type", CURRENCY);
                return success(data);
            case "sms/nologin":
            case "email/nologin":
            case "user/playerinfo":
            case "conversion/receive":
            case "user/googlepreregresult":
                return success(data);
            default:
                return refuse("unknown path " + path);
        }
    }

    private JsonObject register(String account, JsonObject request) {
        if (accounts.containsKey(account)) {
            return refuse("account already exists");
        }
        User user = newUser();
        user.password = decrypt(text(request, "password"));
        accounts.put(account, user);
        return login(user, true);
    }

    private JsonObject thirdParty(String uid) {
        User user = uids.get(uid);
        if (user == null) {
            user = newUser();
            uids.put(uid, user);
            return login(user, true);
        }
        return login(user, false);
    }

    private User newUser() {
        User user = new User();
        user.id = ++lastUserId;
        return user;
    }

    private JsonObject login(User user, boolean created) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        long tstamp = System.currentTimeMillis() / 1000;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("token", token);
        data.put("token_expires_in", TOKEN_EXPIRES_IN);
        data.put("userid", user.id);
        data.put("is_register", created ? 1 : 0);
        data.put("tstamp", tstamp);
        data.put("sign", md5(user.id + token + tstamp + clientKey));
        return success(data);
    }

    private JsonObject success(Map<String, Object> data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("errno", 1);
        answer.addProperty("msg", "success");
        answer.add("data", gson.toJsonTree(data));
        return answer;
    }

    private static JsonObject refuse(String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("errno", 0);
        answer.addProperty("msg", msg);
        return answer;
    }

    private static String text(JsonObject request, String key) {
        return request.has(key) ? request.get(key).getAsString() : "";
    }

    /** Undoes the SDK's password encryption: Base64 of {iv, value, sign}, AES-CBC with md5(client key)[0..16). */
    private String decrypt(String encrypted) {
        try {
            JsonObject obj = JsonParser.parseString(new String(Base64.getMimeDecoder().decode(encrypted), StandardCharsets.UTF_8)).getAsJsonObject();
            String key = md5(clientKey).substring(0, 16);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(obj.get("iv").getAsString().getBytes(StandardCharsets.UTF_8)));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(obj.get("value").getAsString())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void reply(HttpExchange exchange, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + ";charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
