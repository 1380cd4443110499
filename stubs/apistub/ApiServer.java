// Stand-in for the app's HTTP API (index.php?c=..&a=..): a small in-memory server for tests and local runs.
package apistub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * Answers POST/GET index.php?c=..&a=.. with {"code","message","data"}; code 1 is success, 0 a refusal.
 * Also serves the placeholder pages (/page/..), images (/img/..png) and uploaded avatars (/upload/..)
 * whose URLs it hands out. Hospital data comes from stubs/apistub/hospital.json (property apistub.data).
 */
public class ApiServer {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final long TOKEN_LIFE = 7L * 24 * 3600 * 1000;
    private static final long SMS_LIFE = 10 * 60 * 1000;
    private static final long TRUST_LIFE = 30 * 60 * 1000;
    private static final String CAPTCHA_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private static final Set<String> NEEDS_TOKEN = new HashSet<>(Arrays.asList("user/getAcountInfo", "user/editAccout",
            "user/doIcon", "user/updAccoutPhone", "user/logout", "sys/msgList", "sys/readMsg", "sys/deleteMsg", "middle/getBasicLink"));

    private static class User {
        String fId, phone, truename = "", sex = "", birthday = "", card = "", cardType = "", avatar = "";
        final List<JsonObject> messages = new ArrayList<>();
    }

    private static class Sms {
        String code, purpose;
        long expires;
    }

    private static class Session {
        User user;
        long expires;
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private final ExecutorService executor;
    private final String root;
    private final JsonObject hospital;
    private final String unitId;
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Sms> sms = new HashMap<>();
    private final Map<String, Long> trusted = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    private final Map<String, String> pages = new LinkedHashMap<>();
    private final Map<String, Color> images = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private int nextUserId = 100001, nextMsgId = 1, nextUpload = 1;

    private ApiServer(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        root = "http://127.0.0.1:" + server.getAddress().getPort();
        String path = System.getProperty("apistub.data", "stubs/apistub/hospital.json");
        hospital = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)).getAsJsonObject();
        unitId = hospital.get("unit_id").getAsString();
        loadPages();
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "apistub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the API stand-in", e);
        }
    }

    /** e.g. http://127.0.0.1:8080/index.php */
    public String baseUrl() {
        return root + "/index.php";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The last SMS code sent to this phone (what the SMS gateway would deliver), or null. */
    public synchronized String lastSmsCode(String phone) {
        Sms s = sms.get(phone);
        return s == null ? null : s.code;
    }

    /** The image code kept for this randCode; made on first use, as getImgVerify does. */
    public synchronized String captchaCode(String randCode) {
        String code = captchas.get(randCode);
        if (code == null) {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 4; i++) {
                b.append(CAPTCHA_CHARS.charAt(random.nextInt(CAPTCHA_CHARS.length())));
            }
            captchas.put(randCode, code = b.toString());
        }
        return code;
    }

    /** Back office: puts an unread message into the list of the user with this phone; returns its msg_id. */
    public synchronized String sendMessage(String phone, String title, String content, String link) {
        User u = users.get(phone);
        if (u == null) {
            throw new IllegalArgumentException("no user with phone " + phone);
        }
        JsonObject m = obj("msg_id", String.valueOf(nextMsgId++), "title", title, "content", content,
                "link", link == null ? "" : link, "event_type", "1", "is_read", "0", "create_time", now(), "read_time", "");
        u.messages.add(0, m);
        return m.get("msg_id").getAsString();
    }

    public static void main(String[] args) {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API stand-in running at " + s.baseUrl());
    }

    private void loadPages() {
        StringBuilder all = new StringBuilder("<ul>");
        for (JsonElement e : hospital.getAsJsonArray("services")) {
            JsonObject o = e.getAsJsonObject();
            pages.put("service/" + str(o, "type"), page(str(o, "name"), str(o, "remark")));
            images.put("service/" + str(o, "type"), Color.decode(str(o, "color")));
        }
        for (JsonElement e : hospital.getAsJsonArray("departments")) {
            JsonObject o = e.getAsJsonObject();
            pages.put("dep/" + str(o, "dep_id"), page(str(o, "dep_name"), str(hospital, "name") + " " + str(o, "dep_name")));
            images.put("dep/" + str(o, "dep_id"), Color.decode(str(o, "color")));
            all.append("<li><a href=\"").append(root).append("/page/dep/").append(str(o, "dep_id")).append("\">")
                    .append(esc(str(o, "dep_name"))).append("</a></li>");
        }
        for (JsonElement e : hospital.getAsJsonArray("scan_codes")) {
            JsonObject o = e.getAsJsonObject();
            pages.put("scan/" + str(o, "code"), page(str(o, "title"), ""));
        }
        for (Map.Entry<String, JsonElement> e : hospital.getAsJsonObject("pages").entrySet()) {
            pages.put(e.getKey(), page(e.getValue().getAsString(), "dep/more".equals(e.getKey()) ? all + "</ul>" : ""));
        }
    }

    private static String page(String title, String bodyHtml) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + (bodyHtml.startsWith("<") ? bodyHtml : "<p>" + esc(bodyHtml) + "</p>") + "</body></html>";
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("/index.php".equals(path)) {
                api(ex);
            } else if (path.startsWith("/page/") && pages.containsKey(path.substring(6))) {
                send(ex, 200, "text/html; charset=utf-8", pages.get(path.substring(6)).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/img/") && path.endsWith(".png") && images.containsKey(path.substring(5, path.length() - 4))) {
                send(ex, 200, "image/png", solidPng(images.get(path.substring(5, path.length() - 4))));
            } else if (path.startsWith("/upload/") && upload(path.substring(8)) != null) {
                String name = path.substring(8);
                send(ex, 200, "image/" + name.substring(name.lastIndexOf('.') + 1), upload(name));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private synchronized byte[] upload(String name) {
        return uploads.get(name);
    }

    private void api(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (type.startsWith("multipart/form-data") && m.find()) {
            parseMultipart(body, m.group(1), p, files);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), p);
        }
        String ca = p.get("c") + "/" + p.get("a");
        if ("user/getImgVerify".equals(ca) && !param(p, "randCode").isEmpty()) {
            send(ex, 200, "image/png", captchaPng(captchaCode(p.get("randCode"))));
            return;
        }
        JsonObject answer;
        synchronized (this) {
            answer = call(ca, p, files);
        }
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject call(String ca, Map<String, String> p, Map<String, byte[]> files) throws IOException {
        long now = System.currentTimeMillis();
        switch (ca) {
            case "user/authCode":
                return sendSms(p, "login", now);
            case "user/updPhoneCode":
                if (users.containsKey(param(p, "phone"))) {
                    return fail("该手机号已绑定账号");
                }
                return sendSms(p, "phone", now);
            case "user/codeLogin": {
                String phone = param(p, "phone");
                if (!checkSms(phone, "login", param(p, "code"), now)) {
                    return fail("验证码错误或已过期");
                }
                User u = users.get(phone);
                if (u == null) {
                    u = new User();
                    u.fId = String.valueOf(nextUserId++);
                    u.phone = phone;
                    users.put(phone, u);
                }
                Session s = new Session();
                s.user = u;
                s.expires = now + TOKEN_LIFE;
                String token = newToken();
                sessions.put(token, s);
                return ok(obj("access_token", token, "token_expire", time(s.expires), "f_id", u.fId, "truename", u.truename,
                        "phone", u.phone, "avatar", u.avatar, "f_state", "1", "mydoc_num", "0", "plus_num", "0",
                        "thks_num", "0"), "登录成功");
            }
            case "user/checkAccessToken": {
                String token = param(p, "access_token");
                if (token.isEmpty()) {
                    return fail("缺少access_token");
                }
                Session s = sessions.get(token);
                return ok(obj("access_token", token, "f_id", s == null ? "" : s.user.fId,
                        "is_expires", s != null && s.expires > now ? "1" : "0", "token_expire", s == null ? "" : time(s.expires)), "");
            }
            case "sys/codeScanner":
                for (JsonElement e : hospital.getAsJsonArray("scan_codes")) {
                    JsonObject o = e.getAsJsonObject();
                    if (str(o, "code").equals(param(p, "target_url").trim())) {
                        return ok(obj("type", "3", "title", str(o, "title"), "return_url", root + "/page/scan/" + str(o, "code")), "");
                    }
                }
                return fail("无法识别该二维码");
            case "admin/sendMsg":
                if (!users.containsKey(param(p, "phone"))) {
                    return fail("用户不存在");
                }
                return ok(sendMessage(param(p, "phone"), param(p, "title"), param(p, "content"), param(p, "link")), "已发送");
            case "middle/queryHosBasicIno":
            case "middle/userCenterItems":
            case "dep/indexList":
            case "dep/indexMore":
                return unitId.equals(param(p, "unit_id")) ? hospitalData(ca) : fail("医院不存在");
        }
        if (!NEEDS_TOKEN.contains(ca)) {
            return fail("未知接口 " + ca);
        }
        Session s = sessions.get(param(p, "access_token"));
        if (s == null || s.expires <= now) {
            return fail(param(p, "access_token").isEmpty() ? "请先登录" : "登录已失效，请重新登录");
        }
        User u = s.user;
        switch (ca) {
            case "user/getAcountInfo": {
                boolean perfect = !u.truename.isEmpty() && !u.sex.isEmpty() && !u.birthday.isEmpty() && !u.card.isEmpty();
                return ok(obj("f_id", u.fId, "mobile", u.phone, "truename", u.truename, "sex", u.sex, "birthday", u.birthday,
                        "card", u.card, "card_type", u.cardType, "avatar", u.avatar, "address", "", "usertype", "1",
                        "accountstatus", "1", "perfect", perfect ? "1" : "0"), "");
            }
            case "user/editAccout":
                u.truename = keep(u.truename, param(p, "truename"));
                u.sex = keep(u.sex, param(p, "sex"));
                u.birthday = keep(u.birthday, param(p, "birthday"));
                u.card = keep(u.card, param(p, "card"));
                u.cardType = keep(u.cardType, param(p, "card_type"));
                return ok("", "保存成功");
            case "user/doIcon": {
                byte[] img = files.get("icon");
                String format = img == null ? null : imageFormat(img);
                if (format == null) {
                    return fail("请上传图片");
                }
                String name = "u" + u.fId + "-" + nextUpload++ + "." + format;
                uploads.put(name, img);
                u.avatar = root + "/upload/" + name;
                return ok(obj("img", u.avatar), "头像上传成功");
            }
            case "user/updAccoutPhone": {
                String phone = param(p, "phone");
                if (!checkSms(phone, "phone", param(p, "code"), now)) {
                    return fail("验证码错误或已过期");
                }
                if (users.containsKey(phone)) {
                    return fail("该手机号已绑定账号");
                }
                users.remove(u.phone);
                u.phone = phone;
                users.put(phone, u);
                return ok(phone, "手机号修改成功");
            }
            case "user/logout":
                sessions.remove(param(p, "access_token"));
                return ok("", "已退出登录");
            case "sys/msgList": {
                int page = Math.max(1, toInt(param(p, "page"), 1)), size = Math.max(1, toInt(param(p, "pageSize"), 20));
                JsonArray rows = new JsonArray();
                for (int i = (page - 1) * size; i < u.messages.size() && i < page * size; i++) {
                    rows.add(u.messages.get(i));
                }
                JsonObject d = new JsonObject();
                d.add("rows", rows);
                return ok(d, "");
            }
            case "sys/readMsg":
            case "sys/deleteMsg":
                for (Iterator<JsonObject> it = u.messages.iterator(); it.hasNext(); ) {
                    JsonObject m = it.next();
                    if (str(m, "msg_id").equals(param(p, "msg_id"))) {
                        if ("sys/deleteMsg".equals(ca)) {
                            it.remove();
                            return ok("", "删除成功");
                        }
                        if ("0".equals(str(m, "is_read"))) {
                            m.addProperty("is_read", "1");
                            m.addProperty("read_time", now());
                        }
                        return ok("", "");
                    }
                }
                return fail("消息不存在");
            case "middle/getBasicLink":
                if (!unitId.equals(param(p, "unit_id"))) {
                    return fail("医院不存在");
                }
                return pages.containsKey("service/" + param(p, "type"))
                        ? ok(root + "/page/service/" + param(p, "type"), "") : fail("暂未开通该服务");
        }
        return fail("未知接口 " + ca);
    }

    private JsonObject hospitalData(String ca) {
        switch (ca) {
            case "middle/queryHosBasicIno": {
                JsonArray list = new JsonArray();
                for (JsonElement e : hospital.getAsJsonArray("services")) {
                    JsonObject o = e.getAsJsonObject();
                    list.add(obj("name", str(o, "name"), "type", str(o, "type"), "remark", str(o, "remark"),
                            "pic_link", root + "/img/service/" + str(o, "type") + ".png"));
                }
                return ok(list, "");
            }
            case "dep/indexList": {
                JsonArray list = new JsonArray();
                for (JsonElement e : hospital.getAsJsonArray("departments")) {
                    JsonObject o = e.getAsJsonObject();
                    String id = str(o, "dep_id");
                    list.add(obj("unit_id", unitId, "dep_id", id, "dep_name", str(o, "dep_name"), "short_name", str(o, "short_name"),
                            "cat_no", str(o, "cat_no"), "ico_link", root + "/img/dep/" + id + ".png", "link", root + "/page/dep/" + id,
                            "create_user", "admin"));
                }
                return ok(list, "");
            }
            case "middle/userCenterItems":
                return ok(obj("memberlist", root + "/page/user/memberlist", "myguahao", root + "/page/user/myguahao"), "");
            default:
                return ok(root + "/page/dep/more", "");
        }
    }

    private JsonObject sendSms(Map<String, String> p, String purpose, long now) {
        String phone = param(p, "phone"), verify = param(p, "verify");
        if (!phone.matches("1\\d{10}")) {
            return fail("请输入正确的手机号");
        }
        Long until = trusted.get(phone);
        boolean trust = until != null && until > now;
        if (verify.isEmpty() && !trust) {
            return answer(2, "请输入图片验证码", "");
        } else if (!verify.isEmpty() && trust) {
            return answer(3, "无需图片验证码", "");
        } else if (!verify.isEmpty()) {
            String want = captchas.remove(param(p, "randCode"));
            if (want == null || !want.equalsIgnoreCase(verify)) {
                return fail("图片验证码错误");
            }
            trusted.put(phone, now + TRUST_LIFE);
        }
        Sms s = new Sms();
        s.code = String.format("%06d", random.nextInt(1000000));
        s.purpose = purpose;
        s.expires = now + SMS_LIFE;
        sms.put(phone, s);
        // No SMS is sent here; the code is only printed to standard output, while the app's real
        // service sends it to the phone by text message.
        System.out.println("[SMS to " + phone + "] 验证码 " + s.code);
        return answer(1, "验证码已发送", "");
    }

    private boolean checkSms(String phone, String purpose, String code, long now) {
        Sms s = sms.get(phone);
        if (s != null && s.purpose.equals(purpose) && s.expires > now && s.code.equals(code)) {
            sms.remove(phone);
            return true;
        }
        return false;
    }

    private JsonObject ok(Object data, String message) {
        return answer(1, message, data);
    }

    private JsonObject fail(String message) {
        return answer(0, message, "");
    }

    private JsonObject answer(int code, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
        return o;
    }

    /** A JSON object of string properties from key, value pairs. */
    private static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1]);
        }
        return o;
    }

    private String newToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    private byte[] captchaPng(String code) throws IOException {
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(new Color(0xF2F4F7));
        g.fillRect(0, 0, 100, 40);
        g.setStroke(new BasicStroke(1.5f));
        for (int i = 0; i < 5; i++) {
            g.setColor(new Color(random.nextInt(0xFFFFFF)).brighter());
            g.drawLine(random.nextInt(100), random.nextInt(40), random.nextInt(100), random.nextInt(40));
        }
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 26));
        for (int i = 0; i < code.length(); i++) {
            g.setColor(new Color(random.nextInt(160), random.nextInt(160), random.nextInt(160)));
            g.drawString(String.valueOf(code.charAt(i)), 8 + i * 22, 28 + random.nextInt(7) - 3);
        }
        g.dispose();
        return png(img);
    }

    private static byte[] solidPng(Color color) throws IOException {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        return png(img);
    }

    private static byte[] png(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** "png", "jpeg", "gif" or "bmp" for image bytes ImageIO can read, else null. */
    private static String imageFormat(byte[] bytes) throws IOException {
        ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(bytes));
        Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
        return readers.hasNext() ? readers.next().getFormatName().toLowerCase() : null;
    }

    private static void parseForm(String raw, Map<String, String> p) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                p.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> p, Map<String, byte[]> files) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(h < 0 ? "" : part.substring(0, h));
            if (!name.find()) {
                continue;
            }
            String value = part.substring(h + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            if (part.substring(0, h).contains("filename=")) {
                files.put(name.group(1), bytes);
            } else {
                p.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    private static String param(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String keep(String old, String given) {
        return given.isEmpty() ? old : given;
    }

    private static int toInt(String s, int dflt) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String time(long millis) {
        return LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(millis), java.time.ZoneId.systemDefault()).format(TIME);
    }

    private static String now() {
        return time(System.currentTimeMillis());
    }
}
