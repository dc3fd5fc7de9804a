/*
 * Stand-in for the app's backend, which can't be had. A small HTTP server on 127.0.0.1 that does the
 * backend's work over an in-memory store: POST /v7/api (form field "json", multipart or urlencoded,
 * "file..." parts for uploads), GET /uploadfiles/<path> for stored files, and plain HTML pages for
 * any other GET. Reference data (categories, card backgrounds, banks, styles) comes from
 * stubs/server/seed.json. SMS codes have no gateway: each code is printed to stdout.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.channels.ServerSocketChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class BackendServer {

    // ---- status codes the app reads ----
    static final int OK = 0, FAIL = 1, UNKNOWN_REQUEST = 1000, NO_SESSION = 1002, NO_BEACON_CARD = 1011,
            NOT_LOGGED_IN = 1100;

    /** Names that are answered without any session. */
    static final Set<String> SESSION_FREE = Set.of("Session", "AdList", "CategoryList", "Setting");
    /** Names that need a session but no logged-in user (CompanyList checks its action itself). */
    static final Set<String> LOGIN_FREE = Set.of("SMSCode", "UserLogin", "UserResetPassword",
            "ReferenceItemList", "RegionList", "CompanyList", "UploadFiles"); // UploadFiles: also the chat service's files
    /** UserFriendsSwitch actions kept per pair of users, by the User field the app reads them from. */
    static final Map<Integer, String> SWITCHES = Map.of(2, "isTop", 3, "isShield", 4, "isDoNotRemind",
            6, "isShieldClosed", 7, "isBlacklist");
    /** CardList a4 where.type of the privacy lists -> the UserFriendsSwitch action they list. */
    static final Map<Integer, Integer> LISTS = Map.of(4, 3, 5, 6, 6, 7);

    // ---- store ----
    static final class Sess {
        long userId;                                  // 0 = no user logged in
        final Set<String> verified = new HashSet<>(); // "<type>:<mobile>" of SMS codes verified here
    }

    static final class User {
        long id, mainCardId;
        long regionId;                                 // the located city the app last sent (UserDetails a1 id, CardList type 1 where.id)
        String mobile, name = "", password;           // password: opaque string from the client
        final Set<Long> friends = new HashSet<>();    // user ids of accepted friends
        final Map<Long, String> requests = new LinkedHashMap<>(); // user id asking to be friends -> greeting
        final Map<Integer, Set<Long>> switches = new HashMap<>();  // UserFriendsSwitch action -> user ids it is on for
        final Set<Long> visitors = new HashSet<>();    // user ids who opened one of my cards
        final List<JSONObject> notifications = new ArrayList<>(); // system notifications, oldest first
        int cardLevel = 1, contractLevel = 1;          // who may see my card / my contact details (UserFriendsSwitch a8/a9)
    }

    /** A message left on a user's card: from a user (fromId) or from the web page (name, mobile). */
    static final class LeftMessage {
        long id, toId, fromId;
        String content, name, mobile, created;
    }

    static final class Sms {
        long id;
        String mobile, code;
        int type;
        boolean used;
    }

    static final class Card {
        long id, ownerId, companyId;
        int type;                                     // 1 own card, 2 someone else's collected card
        int companyStatus;                            // 2 applied to its company, 3 approved, 4 rejected or removed
        JSONObject data = new JSONObject();           // client-supplied fields, images resolved
        String created, updated;
    }

    static final class Company {
        long id, ownerId;                             // ownerId 0: named on a card, owned by nobody
        String name;
        JSONObject data = new JSONObject();           // the company card's fields (CompanySubmit), images resolved
        String updated = "";
    }

    static final class Post {
        long id, userId;
        String content, created;
        final List<Long> imageIds = new ArrayList<>();
        final Set<Long> likers = new HashSet<>();      // user ids who praised it
        final List<Long> sharers = new ArrayList<>();  // user id of each share (ShareCountSubmit)
        final Map<Long, JSONObject> comments = new LinkedHashMap<>(); // comment id -> {id, userId, userIdTo, content, timestamp}
    }

    static final class StoredFile {
        long id;
        String path;
        byte[] bytes;
    }

    private final Map<String, Sess> sessions = new HashMap<>();
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, User> usersByMobile = new HashMap<>();
    private final List<Sms> smsCodes = new ArrayList<>();
    private final Map<String, String> lastSms = new HashMap<>();
    private final Map<Long, Card> cards = new LinkedHashMap<>();
    private final Map<Long, Company> companies = new LinkedHashMap<>();
    private final Map<Long, LeftMessage> leftMessages = new LinkedHashMap<>();
    private final Map<Long, Post> posts = new LinkedHashMap<>();
    private final Map<Long, StoredFile> files = new HashMap<>();
    private final Map<String, StoredFile> filesByPath = new HashMap<>();
    /** "uuid:major:minor" -> userId of a bound shake device (filled once UserBindDevice is answered). */
    private final Map<String, Long> devices = new HashMap<>();
    /** userId -> the cards a shake found for that user, newest last: {cardId, time}. */
    private final Map<Long, List<Object[]>> shakeHistory = new HashMap<>();
    private long nextId = 1000;                       // seed ids stay below 1000

    private JSONArray seedCategories = new JSONArray();
    /** Static web pages (faq, agreement, ...): stubs/server/pages. */
    private Path pagesDir;
    /** Region code (province XX0000, city XXYY00, district XXYYZZ) -> name. */
    private final Map<Integer, String> seedRegions = new HashMap<>();
    private JSONObject seedReferenceItems = new JSONObject();
    /** Offers (ActivityList/ActivityDetails) from the seed, each belonging to a company by companyId. */
    private final List<JSONObject> seedActivities = new ArrayList<>();
    /** "company:<id>" or "activity:<id>" -> the day (yyyy-MM-dd) of each visit of its page by someone other than its owner. */
    private final Map<String, List<String>> visits = new HashMap<>();

    private final SecureRandom random = new SecureRandom();
    private HttpServer http;
    private ExecutorService pool;
    private WebSocketServer socket;
    /** WebSocket connection -> the user id it bound (Bind), and the counters pushed over it so far. */
    private final Map<WebSocket, Long> bound = new HashMap<>();
    private final Map<WebSocket, Map<String, Integer>> pushed = new HashMap<>();
    /** userId -> the region id the app last sent with PositionSubmit. */
    private final Map<Long, Long> positions = new HashMap<>();

    // ---- life cycle ----

    public static BackendServer start(int port) {
        BackendServer b = new BackendServer();
        try {
            b.loadSeed();
            b.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            b.socket = b.startSocket(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        b.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        b.http.setExecutor(b.pool);
        b.http.createContext("/", b::exchange);
        b.http.start();
        return b;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        try {
            socket.stop();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        BackendServer b = start(port);
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + b.port() + "/v7/api and ws://127.0.0.1:"
                + (b.port() + 1));
    }

    /** The last SMS code made for a mobile, or null (for the start console). */
    public synchronized String lastSmsCode(String mobile) {
        return lastSms.get(mobile);
    }

    // ---- HTTP ----

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            if (method.equals("POST") && path.startsWith("/v7/api")) {
                byte[] body = readAll(ex.getRequestBody());
                Map<String, String> fields = new HashMap<>();
                List<byte[]> uploads = new ArrayList<>();
                parseForm(ex.getRequestHeaders().getFirst("Content-Type"), body, fields, uploads);
                send(ex, 200, "application/json; charset=utf-8",
                        api(fields.get("json"), uploads).getBytes(StandardCharsets.UTF_8));
            } else if (method.equals("GET") || method.equals("HEAD")) {
                if (path.startsWith("/uploadfiles/")) {
                    String rel = path.substring("/uploadfiles/".length()).replaceAll("^/+", "");
                    StoredFile f;
                    synchronized (this) {
                        f = filesByPath.get(rel);
                    }
                    if (f == null) {
                        send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                    } else {
                        send(ex, 200, contentType(f.bytes), f.bytes);
                    }
                } else if (path.equals("/html/APPindex.html")) {
                    send(ex, 200, "text/html; charset=utf-8", shopPage().getBytes(StandardCharsets.UTF_8));
                } else if (path.matches("/company/(\\d+|pageYear)\\.html|/activity/(\\d+|activityYear)\\.html")) {
                    companyPage(ex, path);
                } else if (path.matches("/card/\\d+\\.html|/user/AppMessage/\\d+-\\d+\\.html")) {
                    cardPage(ex, path, readAll(ex.getRequestBody()));
                } else if (staticPage(path) != null) {
                    send(ex, 200, "text/html; charset=utf-8", Files.readAllBytes(staticPage(path)));
                } else {
                    String page = "<html><body><h1>" + escape(path) + "</h1><p>Page " + escape(path)
                            + " of the local backend stand-in.</p></body></html>";
                    send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                }
            } else if (method.equals("POST") && path.matches("/user/AppMessage/\\d+-\\d+\\.html")) {
                cardPage(ex, path, readAll(ex.getRequestBody()));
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

    /** GET .../<name>.html: the static page stubs/server/pages/<name>.html (next to seed.json), if there is one. */
    private Path staticPage(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        Path page = pagesDir == null || !name.matches("[\\w-]+\\.html") ? null : pagesDir.resolve(name);
        return page != null && Files.isRegularFile(page) ? page : null;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(code, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static final Pattern BOUNDARY = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?");
    private static final Pattern PART_NAME = Pattern.compile("(?i)(?:^|[;\\s])name=\"([^\"]*)\"");

    /** Form fields into fields; the bytes of every part whose name starts with "file" into uploads. */
    static void parseForm(String contentType, byte[] body, Map<String, String> fields, List<byte[]> uploads) {
        Matcher bm = contentType == null ? null : BOUNDARY.matcher(contentType);
        if (contentType == null || !contentType.toLowerCase(Locale.ROOT).startsWith("multipart/") || !bm.find()) {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                fields.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
            return;
        }
        byte[] delim = ("--" + bm.group(1).trim()).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
            if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') start += 2;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next;
            if (end - 2 >= start && body[end - 2] == '\r' && body[end - 1] == '\n') end -= 2;
            int he = indexOf(body, headEnd, start);
            if (he >= 0 && he <= end) {
                String headers = new String(body, start, he - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, Math.min(he + 4, end), end);
                Matcher nm = PART_NAME.matcher(headers);
                String name = nm.find() ? nm.group(1) : "";
                if (name.toLowerCase(Locale.ROOT).startsWith("file")) {
                    uploads.add(content);
                } else {
                    fields.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    static String contentType(byte[] b) {
        if (b.length >= 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return "image/png";
        if (b.length >= 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8 && (b[2] & 0xff) == 0xff) return "image/jpeg";
        return "application/octet-stream";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- WebSocket (badge counters) ----

    /**
     * The WebSocket on the HTTP port + 1 (where HttpConstants.resolve maps the app's fixed address). With
     * port 0 the HTTP port is picked again until the next one is free too.
     */
    private WebSocketServer startSocket(int port) throws IOException {
        ServerSocketChannel channel = null;
        for (int tries = 0; channel == null; tries++) {
            try {
                channel = ServerSocketChannel.open();
                channel.bind(new InetSocketAddress("127.0.0.1", port() + 1));
            } catch (IOException e) {
                channel.close();
                channel = null;
                if (port != 0 || tries > 20) throw e;
                http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            }
        }
        WebSocketServer ws = new WebSocketServer(channel) {
            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
            }

            @Override
            public void onMessage(WebSocket conn, String message) {
                try {
                    bind(conn, message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
                synchronized (BackendServer.this) {
                    bound.remove(conn);
                    pushed.remove(conn);
                }
            }

            @Override
            public void onError(WebSocket conn, Exception ex) {
                ex.printStackTrace();
            }

            @Override
            public void onStart() {
            }
        };
        ws.setDaemon(true);
        ws.start();
        return ws;
    }

    /** {"n":"Bind","q":{"userId":"<id>"}}: the connection gets that user's counters from now on. */
    private synchronized void bind(WebSocket conn, String message) throws Exception {
        JSONObject env = new JSONObject(message);
        if (!str(env, "n").equals("Bind") || env.optJSONObject("q") == null) return;
        long userId = Long.parseLong(str(env.optJSONObject("q"), "userId"));
        if (!users.containsKey(userId)) return;
        bound.put(conn, userId);
        pushCounters();
    }

    /** The counters the store has for a user (the fields of the app's WebSocket model). */
    private Map<String, Integer> counters(User u) {
        Map<String, Integer> out = new LinkedHashMap<>();
        int friendsPosts = 0;
        for (Post p : posts.values()) if (u.friends.contains(p.userId)) friendsPosts++;
        out.put("relation_status", friendsPosts);      // my friends' posts in my contacts circle
        out.put("my_visitors", u.visitors.size());     // people who opened my card
        out.put("leave_message", leftFor(u));          // messages left on my card
        out.put("notification", u.notifications.size()); // system notifications
        int praised = 0;
        for (Post p : posts.values()) {
            if (p.userId == u.id) praised += p.likers.size() - (p.likers.contains(u.id) ? 1 : 0);
        }
        out.put("my_status", praised);                 // praise of my posts by others
        int applied = 0;
        for (Card card : cards.values()) {
            Company co = companies.get(card.companyId);
            if (co != null && co.ownerId == u.id && staffStatus(card) == 2) applied++;
        }
        out.put("company_status", applied);           // applications to my companies waiting for me
        return out;
    }

    /**
     * Sends each bound connection what grew since its last push (on Bind: all the store has), as strings of
     * integers; the app adds them up.
     */
    private synchronized void pushCounters() {
        try {
            pushCountersOnce();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void pushCountersOnce() throws Exception {
        for (Map.Entry<WebSocket, Long> e : bound.entrySet()) {
            User u = users.get(e.getValue());
            Map<String, Integer> last = pushed.computeIfAbsent(e.getKey(), k -> new HashMap<>());
            JSONObject msg = new JSONObject();
            boolean grew = false;
            for (String field : List.of("notification", "relation_status", "my_status", "my_visitors",
                    "leave_message", "company_status")) {
                int now = counters(u).getOrDefault(field, 0), delta = now - last.getOrDefault(field, 0);
                last.put(field, now);
                msg.put(field, String.valueOf(Math.max(delta, 0)));
                grew |= delta > 0;
            }
            if (grew && e.getKey().isOpen()) {
                e.getKey().send(msg.toString());
                System.out.println("[backend] counters for " + u.mobile + " over the WebSocket: " + msg);
            }
        }
    }

    // ---- the API ----

    /** A failure reply: status and desc. */
    static final class Fail extends Exception {
        private static final long serialVersionUID = 1L;
        final int status;

        Fail(int status, String desc) {
            super(desc);
            this.status = status;
        }
    }

    /** One API call: the query, the session and user (if any), the uploaded parts. */
    static final class Call {
        JSONObject q;
        String s;
        Sess sess;
        User user;
        List<byte[]> uploads;
        String newSession;
    }

    interface Handler {
        JSONObject run(Call c) throws Exception;
    }

    private final Map<String, Handler> handlers = Map.ofEntries(
            Map.entry("Session", this::session),
            Map.entry("SMSCode", this::smsCode),
            Map.entry("UserLogin", this::userLogin),
            Map.entry("UserResetPassword", this::userResetPassword),
            Map.entry("UserLogout", this::userLogout),
            Map.entry("UserBindMobile", this::userBindMobile),
            Map.entry("UserDetails", this::userDetails),
            Map.entry("UserBindDevice", this::userBindDevice),
            Map.entry("UserFriendsSwitch", this::userFriendsSwitch),
            Map.entry("DeleteAction", this::deleteAction),
            Map.entry("CardRecognition", this::cardRecognition),
            Map.entry("CardDetails", this::cardDetails),
            Map.entry("CardSubmit", this::cardSubmit),
            Map.entry("CardList", this::cardList),
            Map.entry("CompanyList", this::companyList),
            Map.entry("UploadFiles", this::uploadFiles),
            Map.entry("ReferenceItemList", this::referenceItemList),
            Map.entry("CategoryList", this::categoryList),
            Map.entry("PositionSubmit", this::positionSubmit),
            Map.entry("UserUpdate", this::userUpdate),
            // MessageList: action 3 lists posts, the others messages left on a card
            Map.entry("MessageList", c -> c.q.optInt("action") == 3 ? messageList(c) : leaveMessages(c)),
            // posts
            Map.entry("MessageSubmit", this::messageSubmit),
            Map.entry("SwitchAction", this::switchAction),
            // company cards and offers
            Map.entry("CompanyDetails", this::companyDetails),
            Map.entry("CompanySubmit", this::companySubmit),
            Map.entry("CompanySwitch", this::companySwitch),
            Map.entry("ActivityList", this::activityList),
            Map.entry("ActivityDetails", this::activityDetails),
            // explore tab
            Map.entry("AdList", this::adList),
            Map.entry("Setting", this::setting),
            Map.entry("RegionList", this::regionList),
            Map.entry("CommentList", this::commentList),
            Map.entry("CommentSubmit", this::commentSubmit),
            Map.entry("PraiseUserList", this::praiseUserList),
            Map.entry("ShareCountSubmit", this::shareCountSubmit),
            // the shop
            Map.entry("UserAddressDetails", this::userAddressDetails),
            Map.entry("UserAddressSubmit", this::userAddressSubmit),
            Map.entry("RecommendList", this::recommendList),
            Map.entry("CheckAction", this::checkAction),
            Map.entry("OrderSubmit", this::orderSubmit),
            Map.entry("FinancialSubmit", this::financialSubmit),
            Map.entry("FinancialList", this::financialList),
            // system notifications
            Map.entry("NotificationList", this::notificationList));

    synchronized String api(String json, List<byte[]> uploads) {
        String n = "", s = "";
        JSONObject q = new JSONObject();
        int status;
        String desc;
        JSONObject out = null;
        Call c = new Call();
        try {
            JSONObject env;
            if (json == null || json.trim().isEmpty()) {
                if (uploads.isEmpty()) throw new Fail(FAIL, "缺少请求参数");
                env = new JSONObject("{\"n\":\"UploadFiles\",\"q\":{\"action\":1}}");
            } else {
                env = new JSONObject(json);
            }
            n = str(env, "n");
            s = str(env, "s");
            if (env.optJSONObject("q") != null) q = env.optJSONObject("q");
            Handler h = handlers.get(n);
            if (h == null) throw new Fail(UNKNOWN_REQUEST, "unknown request");
            c.q = q;
            c.s = s;
            c.uploads = uploads;
            if (!SESSION_FREE.contains(n)) {
                c.sess = sessions.get(s);
                if (c.sess == null) throw new Fail(NO_SESSION, "会话无效，请重试");
                c.user = users.get(c.sess.userId);
                if (c.user == null && !LOGIN_FREE.contains(n)) throw new Fail(NOT_LOGGED_IN, "请先登录");
            }
            out = h.run(c);
            status = OK;
            desc = "成功";
        } catch (Fail f) {
            status = f.status;
            desc = f.getMessage();
        } catch (Exception e) {
            e.printStackTrace();
            status = FAIL;
            desc = "请求格式错误";
        }
        String replyN = n.isEmpty() ? "-" : n;
        String replyS = c.newSession != null ? c.newSession : s.isEmpty() ? "-" : s;
        System.out.println("[backend] " + replyN + " -> " + status);
        pushCounters();
        try {
            if (out == null) out = new JSONObject();
            out.put("status", status);
            out.put("desc", desc);
            JSONObject reply = new JSONObject();
            reply.put("n", replyN);
            reply.put("s", replyS);
            reply.put("q", out);
            return reply.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // -- sessions and users --

    private JSONObject session(Call c) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder token = new StringBuilder();
        for (byte x : b) token.append(String.format("%02x", x));
        sessions.put(token.toString(), new Sess());
        c.newSession = token.toString();
        return new JSONObject();
    }

    private JSONObject smsCode(Call c) throws Exception {
        String mobile = str(c.q, "mobile").trim();
        int type = c.q.optInt("type");
        if (mobile.isEmpty()) throw new Fail(FAIL, "请输入手机号");
        User existing = usersByMobile.get(mobile);
        JSONObject out = new JSONObject();
        int action = c.q.optInt("action");
        if (action == 1) {
            if (type == 1 && existing != null) throw new Fail(FAIL, "该手机号已注册");
            if ((type == 2 || type == 6) && existing == null) throw new Fail(FAIL, "该手机号未注册");
            if (type == 3 && existing != null) throw new Fail(FAIL, "该手机号已被使用");
            Sms sms = new Sms();
            sms.id = nextId++;
            sms.mobile = mobile;
            sms.type = type;
            sms.code = String.valueOf(100000 + random.nextInt(900000));
            smsCodes.add(sms);
            lastSms.put(mobile, sms.code);
            System.out.println("SMS code for " + mobile + ": " + sms.code);
            out.put("id", sms.id);
            return out;
        }
        if (action != 2) throw new Fail(FAIL, "不支持的操作");
        // Verify: the code given by q.id, else the newest unused code sent to this mobile (for q.type).
        long smsId = c.q.optLong("id");
        Sms sms = null;
        for (Sms x : smsCodes) {
            if (x.used || !x.mobile.equals(mobile)) continue;
            if (smsId > 0 ? x.id == smsId : (type == 0 || x.type == type)) sms = x;
        }
        JSONObject where = c.q.optJSONObject("where");
        String given = where == null ? "" : str(where, "code").trim();
        if (sms == null || given.isEmpty() || !given.matches("\\d+") || Long.parseLong(given) != Long.parseLong(sms.code)) {
            throw new Fail(FAIL, "验证码错误");
        }
        User user = existing;
        if (sms.type == 1) {
            if (user != null) throw new Fail(FAIL, "该手机号已注册");
            user = new User();
            user.id = nextId++;
            user.mobile = mobile;
            users.put(user.id, user);
            usersByMobile.put(mobile, user);
            c.sess.userId = user.id;
        } else if (sms.type == 2) {
            if (user == null) throw new Fail(FAIL, "该手机号未注册");
            c.sess.userId = user.id;
        }
        sms.used = true;
        c.sess.verified.add(sms.type + ":" + mobile);
        out.put("id", user != null ? user.id : c.sess.userId);
        return out;
    }

    private JSONObject userLogin(Call c) throws Exception {
        User user = usersByMobile.get(str(c.q, "name").trim());
        String password = str(c.q, "password");
        if (user == null || user.password == null || password.isEmpty() || !user.password.equals(password)) {
            throw new Fail(FAIL, "用户名或密码错误");
        }
        c.sess.userId = user.id;
        JSONObject out = new JSONObject();
        out.put("id", user.id);
        return out;
    }

    private JSONObject userResetPassword(Call c) throws Exception {
        String mobile = str(c.q, "mobile").trim();
        String password = str(c.q, "password");
        User user = usersByMobile.get(mobile);
        if (user == null) throw new Fail(FAIL, "该手机号未注册");
        if (password.isEmpty()) throw new Fail(FAIL, "请输入密码");
        JSONObject out = new JSONObject();
        out.put("id", user.id);
        // a code verified in this session allows one new password; a logged-in user first confirms the
        // current password (RegisterActivity02's identity check), which allows the next one
        boolean allowed = c.sess.verified.remove("1:" + mobile) | c.sess.verified.remove("6:" + mobile);
        if (!allowed && c.sess.userId == user.id && !c.sess.verified.remove("password:" + mobile)) {
            if (!password.equals(user.password)) throw new Fail(FAIL, "当前密码错误");
            c.sess.verified.add("password:" + mobile);
            return out;
        }
        if (!allowed && c.sess.userId != user.id) throw new Fail(FAIL, "请先验证手机号");
        user.password = password;
        return out;
    }

    /** mobile = my new number, whose SMS code (type 3) was verified in this session; my login name from now on. */
    private JSONObject userBindMobile(Call c) throws Exception {
        String mobile = str(c.q, "mobile").trim();
        if (usersByMobile.containsKey(mobile)) throw new Fail(FAIL, "该手机号已被使用");
        if (!c.sess.verified.remove("3:" + mobile)) throw new Fail(FAIL, "请先验证手机号");
        usersByMobile.remove(c.user.mobile);
        c.user.mobile = mobile;
        usersByMobile.put(mobile, c.user);
        return new JSONObject();
    }

    private JSONObject userLogout(Call c) {
        c.sess.userId = 0;
        c.sess.verified.clear();
        return new JSONObject();
    }

    /** A user as the app's User; the relation to me and my switches about them unless it is me. */
    private JSONObject userJson(User u, User me) throws Exception {
        JSONObject j = new JSONObject();
        j.put("id", u.id);
        j.put("name", u.name);
        j.put("mobile", mayView(u, me, u.contractLevel) ? u.mobile : "");
        j.put("vip", 0);
        if (me == u) {
            j.put("cardLevel", u.cardLevel);
            j.put("contractLevel", u.contractLevel);
            j.put("shieldNum", u.switches.getOrDefault(3, Set.of()).size());
            j.put("shieldClosedNum", u.switches.getOrDefault(6, Set.of()).size());
            j.put("blackListNum", u.switches.getOrDefault(7, Set.of()).size());
        }
        if (me == null || me == u) return j;
        boolean friend = me.friends.contains(u.id);
        // 0 not friends, 1 I asked them, 2 they asked me, 3 friends
        j.put("attention", friend ? 3 : u.requests.containsKey(me.id) ? 1 : me.requests.containsKey(u.id) ? 2 : 0);
        j.put("relationship", friend ? 2 : 0);
        if (me.requests.containsKey(u.id)) j.put("content", me.requests.get(u.id));
        Set<Long> common = new HashSet<>(me.friends);
        common.retainAll(u.friends);
        j.put("mutualFriend", common.size());
        for (Map.Entry<Integer, String> e : SWITCHES.entrySet()) {
            j.put(e.getValue(), me.switches.getOrDefault(e.getKey(), Set.of()).contains(u.id) ? 1 : 0);
        }
        return j;
    }

    /** action 1 = me, with the number of people in my city (q.id = my region), trade and company; 2 + id = another user. */
    private JSONObject userDetails(Call c) throws Exception {
        int action = c.q.optInt("action");
        User u = action == 1 ? c.user : action == 2 ? users.get(c.q.optLong("id")) : null;
        if (u == null) throw new Fail(FAIL, "用户不存在");
        JSONObject user = userJson(u, c.user);
        if (action == 1) {
            if (c.q.optLong("id") > 0) u.regionId = c.q.optLong("id");
            Card mine = cards.get(u.mainCardId);
            int city = 0, job = 0, colleague = 0;
            for (User o : users.values()) {
                Card card = cards.get(o.mainCardId);
                if (o == u || card == null) continue;
                if (sameCity(o, u, c.q.optLong("id"))) city++;
                if (sameTrade(card, mine)) job++;
                if (mine != null && mine.companyId > 0 && card.companyId == mine.companyId) colleague++;
            }
            user.put("statUserCity", city);
            user.put("statUserJob", job);
            user.put("statUserColleague", colleague);
            user.put("callerNum", u.visitors.size());
            user.put("device", deviceOf(u));
            user.put("messageNum", leftFor(u));
            user.put("statMessage", posts.values().stream().filter(p -> p.userId == u.id).count());
            user.put("companyNum", companies.values().stream().filter(co -> co.ownerId == u.id).count());
            money(u, user);
        }
        JSONObject out = new JSONObject();
        out.put("user", user);
        return out;
    }

    /**
     * id = the other user. action 1: open 1 asks them to be friends (content = greeting; friends at once
     * if they had asked me), open 2 ends the friendship on both sides. 5 drops their request to me.
     * 2 top, 3 don't see their circle, 4 do-not-remind, 6 hide my circle, 7 blacklist: open 1 on, 2 off.
     */
    private JSONObject userFriendsSwitch(Call c) throws Exception {
        int action = c.q.optInt("action"), open = c.q.optInt("open");
        if (action == 8 || action == 9) return privacyLevel(c, action);
        User u = users.get(c.q.optLong("id"));
        if (u == null || u == c.user) throw new Fail(FAIL, "用户不存在");
        if (action == 1 && open == 1) {
            if (u.switches.getOrDefault(7, Set.of()).contains(c.user.id)) throw new Fail(FAIL, "对方拒绝了你的请求");
            if (c.user.requests.remove(u.id) != null || c.user.friends.contains(u.id)) {
                c.user.friends.add(u.id);
                u.friends.add(c.user.id);
                u.requests.remove(c.user.id);
                notify(u, "好友请求", c.user.name + "接受了你的好友请求");
            } else {
                u.requests.put(c.user.id, str(c.q, "content"));
            }
        } else if (action == 1 && open == 2) {
            c.user.friends.remove(u.id);
            u.friends.remove(c.user.id);
        } else if (action == 5) {
            c.user.requests.remove(u.id);
        } else if (SWITCHES.containsKey(action) && (open == 1 || open == 2)) {
            Set<Long> on = c.user.switches.computeIfAbsent(action, k -> new HashSet<>());
            if (open == 1) on.add(u.id);
            else on.remove(u.id);
        } else {
            throw new Fail(FAIL, "不支持的操作");
        }
        return new JSONObject();
    }

    /** 8 who may see my card, 9 who may see my contact details: hideNum 1 everyone, 2 friends and their friends, 3 friends. */
    private JSONObject privacyLevel(Call c, int action) throws Exception {
        int level = c.q.optInt("hideNum");
        if (level < 1 || level > 3) throw new Fail(FAIL, "不支持的级别");
        if (action == 8) c.user.cardLevel = level;
        else c.user.contractLevel = level;
        return new JSONObject();
    }

    /** Whether me may see what owner keeps at this level (see privacyLevel). */
    private boolean mayView(User owner, User me, int level) {
        if (me == owner || level <= 1) return true;
        if (me == null) return false;                  // a page seen by no user of the app
        if (owner.friends.contains(me.id)) return true;
        if (level == 2) {
            for (long f : owner.friends) if (me.friends.contains(f)) return true;
        }
        return false;
    }

    // -- cards --

    private JSONObject cardDetails(Call c) throws Exception {
        String uuid = str(c.q, "uuid");
        Card card;
        if (!uuid.isEmpty()) {
            Long owner = devices.get(deviceKey(uuid, c.q.optString("major"), c.q.optString("minor")));
            User u = owner == null ? null : users.get(owner);
            card = u == null ? null : cards.get(u.mainCardId);
            if (card == null) throw new Fail(NO_BEACON_CARD, "该设备未绑定名片");
            if (u != c.user) recordShake(c.user, card);
        } else {
            long id = c.q.optLong("id");
            if (c.q.optInt("action") == 2) {
                User u = users.get(id);
                card = u == null ? null : cards.get(u.mainCardId);
            } else if (id > 0) {
                card = cards.get(id);
                if (card != null && card.type == 2 && card.ownerId != c.user.id) card = null;
            } else {
                card = cards.get(c.user.mainCardId);
            }
            if (card == null) throw new Fail(FAIL, "名片不存在");
        }
        if (card.type == 1 && !mayView(users.get(card.ownerId), c.user, users.get(card.ownerId).cardLevel)) {
            throw new Fail(FAIL, "对方设置了名片查看权限");
        }
        if (card.type == 1 && card.ownerId != c.user.id) users.get(card.ownerId).visitors.add(c.user.id); // a visit
        JSONObject out = new JSONObject();
        out.put("card", cardJson(card, c.user));
        return out;
    }

    private JSONObject cardSubmit(Call c) throws Exception {
        JSONObject in = c.q.optJSONObject("card");
        if (in == null) throw new Fail(FAIL, "缺少名片信息");
        int action = c.q.optInt("action", 1);
        long id = in.optLong("id");
        Card card = null;
        if (id > 0) {
            card = cards.get(id);
            if (card == null || card.ownerId != c.user.id) throw new Fail(FAIL, "名片不存在");
        }
        if (action == 1) {
            for (String k : new String[] {"image", "wxImage"}) {   // check before anything changes
                JSONObject img = in.optJSONObject(k);
                if (img != null && img.optLong("id") > 0) filesOrFail(img.optLong("id"));
            }
            if (card == null) {
                if (str(in, "name").trim().isEmpty()) throw new Fail(FAIL, "请填写姓名");
                card = new Card();
                card.ownerId = c.user.id;
                card.type = c.q.optInt("type", 1) == 2 ? 2 : 1;
                card.created = now();
                applyCard(card, in);
                if (card.type == 1 && card.data.optJSONArray("mobiles") == null) {
                    card.data.put("mobiles", new JSONArray().put(c.user.mobile));
                }
                card.id = nextId++;
                cards.put(card.id, card);
                if (card.type == 1 && c.user.mainCardId == 0) c.user.mainCardId = card.id;
            } else {
                applyCard(card, in);
            }
        } else if (action == 3) {
            if (card == null) throw new Fail(FAIL, "名片不存在");
            if (in.optJSONObject("style") != null) card.data.put("style", in.optJSONObject("style"));
            JSONObject bg = in.optJSONObject("bgImage");
            if (bg != null) {
                JSONObject img = bg.optJSONObject("image");
                if (img != null && img.optLong("id") > 0) bg.put("image", imageJson(img.optLong("id")));
                card.data.put("bgImage", bg);
            }
        } else {
            throw new Fail(FAIL, "不支持的操作");
        }
        card.updated = now();
        if (card.type == 1 && c.user.mainCardId == card.id) c.user.name = str(card.data, "name");
        JSONObject out = new JSONObject();
        out.put("id", card.id);
        out.put("card", cardJson(card, c.user));
        return out;
    }

    /** Copies the client's card fields into the stored card, resolving image ids and the company name. */
    private void applyCard(Card card, JSONObject in) throws Exception {
        for (Iterator<String> it = in.keys(); it.hasNext(); ) {
            String k = it.next();
            switch (k) {
                case "id": case "userId": case "user": case "type": case "imagePath": case "timestamp":
                case "timestampUpdate": case "categoryName":
                    break;
                case "image":
                case "wxImage": {
                    JSONObject img = in.optJSONObject(k);
                    long fid = img == null ? 0 : img.optLong("id");
                    if (fid > 0) {
                        card.data.put(k, imageJson(fid));
                        if (k.equals("image")) card.data.put("imagePath", filesOrFail(fid).path);
                    }
                    break;
                }
                case "company": {
                    JSONObject co = in.optJSONObject(k);
                    String name = co == null ? "" : str(co, "name").trim();
                    long before = card.companyId;
                    card.companyId = name.isEmpty() ? 0 : companyNamed(name).id;
                    if (card.companyId != before) card.companyStatus = 2;   // a new company: an application to it
                    Company applied = companies.get(card.companyId);
                    if (card.companyId != before && applied != null && applied.ownerId != card.ownerId && users.containsKey(applied.ownerId)) {
                        notify(users.get(applied.ownerId), "企业申请", users.get(card.ownerId).name + "申请加入" + applied.name);
                    }
                    // the card's own company telephone and address
                    card.data.put("companyTelephone", co == null ? "" : str(co, "telephone"));
                    card.data.put("companyAddress", co == null ? JSONObject.NULL : co.opt("address"));
                    break;
                }
                case "email":
                case "emails":
                    card.data.put("emails", in.opt(k));
                    break;
                case "categoryId": {
                    card.data.put(k, in.opt(k));
                    card.data.put("categoryName", categoryName(in.optLong(k)));
                    break;
                }
                default:
                    card.data.put(k, in.opt(k));
            }
        }
    }

    private JSONObject cardJson(Card card, User me) throws Exception {
        JSONObject j = new JSONObject(card.data.toString());
        j.put("id", card.id);
        j.put("type", card.type);
        j.put("userId", card.type == 1 ? card.ownerId : 0);
        if (card.type == 1) {
            j.put("user", userJson(users.get(card.ownerId), me));
            if (!mayView(users.get(card.ownerId), me, users.get(card.ownerId).contractLevel)) {
                for (String k : new String[] {"mobiles", "telephones", "emails", "qqs", "wxImage"}) j.remove(k);
            }
        } else {
            // a collected card's user is the registered person with one of its mobiles; else attention -1 (invite by SMS)
            j.put("orderCard", 2);
            JSONArray mobiles = card.data.optJSONArray("mobiles");
            User person = null;
            for (int i = 0; mobiles != null && i < mobiles.length() && person == null; i++) person = usersByMobile.get(mobiles.optString(i));
            j.put("isExist", person != null ? 1 : 0);
            j.put("user", person != null ? userJson(person, me) : new JSONObject().put("id", 0).put("attention", -1));
        }
        Company co = companies.get(card.companyId);
        j.put("companyStatus", staffStatus(card));
        j.remove("companyTelephone");
        j.remove("companyAddress");
        if (co != null) {
            JSONObject cj = companyJson(co);
            cj.put("telephone", str(card.data, "companyTelephone"));
            cj.put("address", withRegions(card.data.optJSONObject("companyAddress")));
            j.put("company", cj);
        }
        j.put("address", withRegions(j.optJSONObject("address")));
        j.put("timestamp", card.created);
        j.put("timestampUpdate", card.updated);
        return j;
    }

    /** An address with regionInfo: its province, city and district ({id, name}) from the seed's region table. */
    private JSONObject withRegions(JSONObject address) throws Exception {
        if (address == null) return null;
        int id = address.optInt("regionId");
        JSONArray info = new JSONArray();
        for (int code : new int[] {id / 10000 * 10000, id / 100 * 100, id}) {
            if (seedRegions.containsKey(code)) info.put(new JSONObject().put("id", code).put("name", seedRegions.get(code)));
        }
        return new JSONObject(address.toString()).put("regionInfo", info);
    }

    // -- the Mine tab --

    /** id = the region the user is in; kept per user. */
    private JSONObject positionSubmit(Call c) {
        positions.put(c.user.id, c.q.optLong("id"));
        return new JSONObject();
    }

    /** action 1: id = one of my own cards becomes my main card (and my name is its name). */
    private JSONObject userUpdate(Call c) throws Exception {
        if (c.q.optInt("action") != 1) throw new Fail(FAIL, "不支持的操作");
        Card card = cards.get(c.q.optLong("id"));
        if (card == null || card.type != 1 || card.ownerId != c.user.id) throw new Fail(FAIL, "名片不存在");
        c.user.mainCardId = card.id;
        c.user.name = str(card.data, "name");
        return new JSONObject();
    }

    // -- companies --

    private Company companyNamed(String name) {
        for (Company co : companies.values()) {
            if (co.name.equalsIgnoreCase(name)) return co;
        }
        Company co = new Company();
        co.id = nextId++;
        co.name = name;
        companies.put(co.id, co);
        return co;
    }

    /**
     * action 1 own cards, 9 collected cards; the others list users' main cards: 2 friends, 3 people asking
     * me to be friends, 4 by table.where (searchKey in name, company or mobile of anyone; mobiles =
     * users with these mobiles; type 1 same city as where.id, 2 same trade as my main card), 6 people
     * not yet my friends, 8 friends I share with where.userId. Paged by table.
     */
    private JSONObject cardList(Call c) throws Exception {
        int action = c.q.optInt("action");
        if (action == 5) return shakeHistory(c);
        JSONObject table = c.q.optJSONObject("table");
        JSONObject where = table != null && table.optJSONObject("where") != null ? table.optJSONObject("where") : new JSONObject();
        if (action == 7) return staffCards(c, where, table);
        List<Card> found = new ArrayList<>();
        if (action == 1 || action == 9) {
            int type = action == 1 ? 1 : 2;
            for (Card card : cards.values()) {
                if (card.ownerId == c.user.id && card.type == type) found.add(card);
            }
        } else {
            Card mine = cards.get(c.user.mainCardId);
            User other = users.get(where.optLong("userId"));
            String key = str(where, "searchKey").trim().toLowerCase(Locale.ROOT);
            JSONArray mobiles = where.optJSONArray("mobiles");
            int type = where.optInt("type");
            if (action == 4 && type == 1 && where.optLong("id") > 0) c.user.regionId = where.optLong("id");
            for (User u : users.values()) {
                Card card = cards.get(u.mainCardId);
                if (card == null) continue;
                boolean me = u == c.user, match;
                Company co = companies.get(card.companyId);
                if (action == 2) match = c.user.friends.contains(u.id);
                else if (action == 3) match = c.user.requests.containsKey(u.id);
                else if (action == 6) match = !me && !c.user.friends.contains(u.id);
                else if (action == 8) match = other != null && c.user.friends.contains(u.id) && other.friends.contains(u.id);
                else if (action == 4 && !key.isEmpty()) match = u.mobile.contains(key) && mayView(u, c.user, u.contractLevel)
                        || str(card.data, "name").toLowerCase(Locale.ROOT).contains(key)
                        || co != null && co.name.toLowerCase(Locale.ROOT).contains(key);
                else if (action == 4 && mobiles != null) match = !me && has(mobiles, u.mobile);
                else if (action == 4 && type == 1) match = !me && sameCity(u, c.user, where.optLong("id"));
                else if (action == 4 && type == 2) match = !me && sameTrade(card, mine);
                else if (action == 4 && type == 7) match = c.user.visitors.contains(u.id);
                else if (action == 4 && type >= 4 && type <= 6) match = c.user.switches.getOrDefault(LISTS.get(type), Set.of()).contains(u.id);
                else throw new Fail(FAIL, "不支持的操作");
                // my friends, those asking me and my own lists always show; others as their card level allows
                boolean always = action == 2 || action == 3 || action == 8 || action == 4 && LISTS.containsKey(type);
                if (match && (always || mayView(u, c.user, u.cardLevel))) found.add(card);
            }
        }
        return cardsPaged(found, table, c.user);
    }

    /** One page of found as cards (cardJson as me sees them), with the total. */
    private JSONObject cardsPaged(List<Card> found, JSONObject table, User me) throws Exception {
        JSONArray list = new JSONArray();
        for (Card card : page(found, table)) list.put(cardJson(card, me));
        return new JSONObject().put("cards", list).put("total", found.size());
    }

    /** The region id of a card's address, 0 when it has none. */
    private static long regionOf(Card card) {
        JSONObject address = card == null ? null : card.data.optJSONObject("address");
        return address == null ? 0 : address.optLong("regionId");
    }

    /** A user's region: their main card's address, else the located city their app last sent. */
    private long regionOf(User u) {
        long region = regionOf(cards.get(u.mainCardId));
        return region > 0 ? region : u.regionId;
    }

    /** The other user's region is in the city (code XXYY..) of regionId, or of my own region when regionId is 0. */
    private boolean sameCity(User other, User me, long regionId) {
        long city = (regionId > 0 ? regionId : regionOf(me)) / 100;
        return regionOf(other) > 0 && regionOf(other) / 100 == city;
    }

    private static boolean sameTrade(Card card, Card mine) {
        return mine != null && card.data.optLong("categoryId") > 0 && card.data.optLong("categoryId") == mine.data.optLong("categoryId");
    }

    /** action 4 + id = one of my cards, own (not the main one) or collected. */
    private JSONObject deleteAction(Call c) throws Exception {
        if (c.q.optInt("action") == 6) return deleteLeftMessage(c);
        if (c.q.optInt("action") == 1 || c.q.optInt("action") == 2) return deletePostOrComment(c);
        if (c.q.optInt("action") == 5) return deleteCompany(c);
        if (c.q.optInt("action") == 3) return clearShakeHistory(c);
        if (c.q.optInt("action") != 4) throw new Fail(FAIL, "不支持的操作");
        Card card = cards.get(c.q.optLong("id"));
        if (card == null || card.ownerId != c.user.id) throw new Fail(FAIL, "名片不存在");
        if (card.id == c.user.mainCardId) throw new Fail(FAIL, "主名片不能删除");
        cards.remove(card.id);
        return new JSONObject();
    }

    /** action 1 + id = an uploaded photo. No OCR can be had here: the card holds only that image, the user fills in the rest. */
    private JSONObject cardRecognition(Call c) throws Exception {
        if (c.q.optInt("action") != 1) throw new Fail(FAIL, "不支持的操作");
        JSONObject card = new JSONObject();
        card.put("image", imageJson(c.q.optLong("id")));
        JSONObject out = new JSONObject();
        out.put("card", card);
        return out;
    }

    private JSONObject companyJson(Company co) throws Exception {
        JSONObject j = new JSONObject(co.data.toString());
        j.put("id", co.id);
        j.put("name", co.name);
        if (j.optJSONObject("address") != null) j.put("address", withRegions(j.optJSONObject("address")));
        j.put("scale", Math.max(0, j.optInt("scale")));   // 0 = none (the editor sends -1 when none is chosen)
        User owner = users.get(co.ownerId);
        if (owner != null) j.put("user", userJson(owner, null));
        j.put("auditStatus", owner != null ? 2 : 0);   // no reviewer here: a company card is verified once created
        int applied = 0, staff = 0;
        for (Card card : cards.values()) {
            if (card.companyId != co.id || card.type != 1) continue;
            if (staffStatus(card) == 2) applied++;
            if (staffStatus(card) == 3) staff++;
        }
        j.put("statAudit", applied);
        j.put("statStaff", String.valueOf(staff));
        j.put("timestampUpdate", co.updated);
        return j;
    }

    /** action 1 = companies the user owns, 2 = company cards named on the user's own cards (with my companyStatus), 3 = search by name. */
    private JSONObject companyList(Call c) throws Exception {
        int action = c.q.optInt("action");
        JSONObject table = c.q.optJSONObject("table");
        JSONObject where = table != null && table.optJSONObject("where") != null ? table.optJSONObject("where")
                : c.q.optJSONObject("where");
        if (action != 3 && c.user == null) throw new Fail(NOT_LOGGED_IN, "请先登录");
        List<Company> found = new ArrayList<>();
        if (action == 3) {
            String key = where == null ? "" : str(where, "searchKey").trim().toLowerCase(Locale.ROOT);
            for (Company co : companies.values()) {
                if (where != null && where.has("categoryIds") ? inFindBusiness(co, where) : co.name.toLowerCase(Locale.ROOT).contains(key)) found.add(co);
            }
        } else if (action == 1) {
            for (Company co : companies.values()) {
                if (co.ownerId == c.user.id) found.add(co);
            }
        } else if (action == 2) {
            Map<Long, Integer> ids = new HashMap<>();   // company -> my status there (companyStatus)
            for (Card card : cards.values()) {
                if (card.ownerId == c.user.id && card.type == 1 && card.companyId > 0) ids.merge(card.companyId, staffStatus(card), Math::max);
            }
            for (Company co : companies.values()) {
                if (ids.containsKey(co.id) && co.ownerId != 0) found.add(co);   // company cards only, not bare names
            }
            JSONArray list = new JSONArray();
            for (Company co : page(found, table)) list.put(companyJson(co).put("companyStatus", ids.get(co.id)));
            return new JSONObject().put("companys", list).put("total", found.size());
        } else {
            throw new Fail(FAIL, "不支持的操作");
        }
        JSONArray list = new JSONArray();
        for (Company co : page(found, table)) list.put(companyJson(co));
        JSONObject out = new JSONObject();
        out.put("companys", list);
        out.put("total", found.size());
        return out;
    }

    /** table.page (from 1) and table.limit (default 20; 0 or less = all). */
    private static <T> List<T> page(List<T> all, JSONObject table) {
        int page = table == null ? 1 : Math.max(1, table.optInt("page", 1));
        int limit = table == null ? 20 : table.optInt("limit", 20);
        if (limit <= 0) return all;
        long from = (long) (page - 1) * limit;
        if (from >= all.size()) return new ArrayList<>();
        return all.subList((int) from, (int) Math.min(all.size(), from + limit));
    }

    /** One page of all (see page) under key, with total = the size of all. */
    private static JSONObject paged(String key, List<?> all, JSONObject table) throws Exception {
        return new JSONObject().put(key, new JSONArray(page(all, table))).put("total", all.size());
    }

    // -- company cards, staff and offers --

    /** A card's standing at its company: 3 for the owner's own cards, 0 while nobody owns the company, else what CompanySwitch left. */
    private int staffStatus(Card card) {
        Company co = companies.get(card.companyId);
        if (co == null || co.ownerId == 0 || card.type != 1) return 0;
        return co.ownerId == card.ownerId ? 3 : card.companyStatus;
    }

    private Company myCompany(Call c, long id) throws Fail {
        Company co = companies.get(id);
        if (co == null || co.ownerId != c.user.id) throw new Fail(FAIL, "公司不存在");
        return co;
    }

    /** id = a company: its card. */
    private JSONObject companyDetails(Call c) throws Exception {
        Company co = companies.get(c.q.optLong("id"));
        if (co == null) throw new Fail(FAIL, "公司不存在");
        return new JSONObject().put("id", co.id).put("company", companyJson(co));
    }

    /**
     * action 1 + company{id?, name, imageId, address, categoryId, scale, home, telephone, provideTags, needsTags,
     * licenseImage{id}, iconImgId, companyIntroduce, identifica}: creates (no id) or edits one of my company cards;
     * a company so far only named on cards (by its name, or its id) becomes mine. action 3 + company{id, style{id} | bgImage{id, image{id}}}:
     * its style (reference items 4) or background (reference items 5, or an uploaded image with id 0).
     */
    private JSONObject companySubmit(Call c) throws Exception {
        JSONObject in = c.q.optJSONObject("company");
        if (in == null) throw new Fail(FAIL, "缺少公司信息");
        int action = c.q.optInt("action");
        Company co;
        if (action == 3) {
            co = myCompany(c, in.optLong("id"));
            JSONObject style = in.optJSONObject("style"), bg = in.optJSONObject("bgImage");
            if (style != null) co.data.put("style", seedItem(4, style.optLong("id")));
            if (bg != null) {
                JSONObject img = bg.optJSONObject("image");
                co.data.put("bgImage", bg.optLong("id") > 0 ? seedItem(5, bg.optLong("id"))
                        : new JSONObject().put("id", 0).put("image", imageJson(img == null ? 0 : img.optLong("id"))));
            }
        } else if (action == 1) {
            String name = str(in, "name").trim();
            if (name.isEmpty()) throw new Fail(FAIL, "请填写公司名称");
            Company named = null;
            for (Company o : companies.values()) if (o.name.equalsIgnoreCase(name)) named = o;
            co = in.optLong("id") > 0 ? companies.get(in.optLong("id")) : named != null && named.ownerId == 0 ? named : null;
            if (in.optLong("id") > 0 && (co == null || co.ownerId != 0 && co.ownerId != c.user.id)) throw new Fail(FAIL, "公司不存在");
            if (named != null && named != co) throw new Fail(FAIL, "该公司名称已被使用");
            if (co == null) co = companyNamed(name);
            for (String k : new String[] {"imageId", "iconImgId"}) if (in.optLong(k) > 0) filesOrFail(in.optLong(k));
            JSONObject license = in.optJSONObject("licenseImage");
            if (license != null && license.optLong("id") > 0) co.data.put("licenseImage", imageJson(license.optLong("id")));
            if (in.optLong("imageId") > 0) co.data.put("imageId", in.optLong("imageId")).put("imagePath", filesOrFail(in.optLong("imageId")).path);
            if (in.optLong("iconImgId") > 0) co.data.put("iconImgId", in.optLong("iconImgId")).put("iconImgPath", filesOrFail(in.optLong("iconImgId")).path);
            for (String k : new String[] {"address", "categoryId", "scale", "home", "telephone", "provideTags", "needsTags",
                    "companyIntroduce", "identifica"}) {
                if (in.has(k)) co.data.put(k, in.get(k));
            }
            co.data.put("categoryName", categoryName(co.data.optLong("categoryId")));
            co.name = name;
            co.ownerId = c.user.id;
        } else {
            throw new Fail(FAIL, "不支持的操作");
        }
        co.updated = now();
        return new JSONObject().put("id", co.id).put("company", companyJson(co));
    }

    private JSONObject seedItem(int action, long id) throws Fail {
        JSONArray items = seedReferenceItems.optJSONArray(String.valueOf(action));
        for (int i = 0; items != null && i < items.length(); i++) {
            if (items.optJSONObject(i).optLong("id") == id) return items.optJSONObject(i);
        }
        throw new Fail(FAIL, "样式不存在");
    }

    /** DeleteAction 5 + id = my company card: it goes, or stays a bare name while cards still name it; a company I joined: my cards leave it. */
    private JSONObject deleteCompany(Call c) throws Exception {
        Company joined = companies.get(c.q.optLong("id"));
        if (joined != null && joined.ownerId != c.user.id) {
            for (Card card : cards.values()) if (card.ownerId == c.user.id && card.companyId == joined.id) card.companyId = 0;
            return new JSONObject();
        }
        Company co = myCompany(c, c.q.optLong("id"));
        co.ownerId = 0;
        co.data = new JSONObject();
        if (cards.values().stream().noneMatch(k -> k.companyId == co.id)) companies.remove(co.id);
        return new JSONObject();
    }

    /** CardList 7: where.companyId, where.type 1 = staff (approved), 2 = applications (my company only). */
    private JSONObject staffCards(Call c, JSONObject where, JSONObject table) throws Exception {
        int type = where.optInt("type");
        Company co = type == 2 ? myCompany(c, where.optLong("companyId")) : companies.get(where.optLong("companyId"));
        List<Card> found = new ArrayList<>();
        for (Card card : cards.values()) {
            if (co == null || card.companyId != co.id || card.type != 1) continue;
            int status = staffStatus(card);
            if (type == 1 ? status == 3 : status >= 2 && card.ownerId != co.ownerId) found.add(card);
        }
        return cardsPaged(found, table, c.user);
    }

    /** companyId + cardId of a card naming my company: action 1 open 1 approves, open 2 rejects; action 2 removes a staff member. */
    private JSONObject companySwitch(Call c) throws Exception {
        Company co = myCompany(c, c.q.optLong("companyId"));
        Card card = cards.get(c.q.optLong("cardId"));
        int action = c.q.optInt("action"), open = c.q.optInt("open");
        if (card == null || card.companyId != co.id || card.ownerId == co.ownerId) throw new Fail(FAIL, "名片不存在");
        if (action == 1 && (open == 1 || open == 2)) card.companyStatus = open == 1 ? 3 : 4;
        else if (action == 2) card.companyStatus = 4;
        else throw new Fail(FAIL, "不支持的操作");
        notify(users.get(card.ownerId), "企业申请", card.companyStatus == 3 ? "你已加入" + co.name : "你未能加入" + co.name);
        return new JSONObject();
    }

    private JSONObject activityJson(JSONObject a) throws Exception {
        return new JSONObject(a.toString()).put("statVisit", visits.getOrDefault("activity:" + a.optLong("id"), List.of()).size());
    }

    /** table.where: companyId, else searchKey in the name, else categoryId + address.regionId of the offer's company; newest first. */
    private JSONObject activityList(Call c) throws Exception {
        JSONObject table = c.q.optJSONObject("table");
        JSONObject where = table != null && table.optJSONObject("where") != null ? table.optJSONObject("where") : new JSONObject();
        String key = str(where, "searchKey").trim();
        JSONObject address = where.optJSONObject("address");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject a : seedActivities) {
            Company co = companies.get(a.optLong("companyId"));
            JSONObject at = co == null ? null : co.data.optJSONObject("address");
            boolean match = where.optLong("companyId") > 0 ? a.optLong("companyId") == where.optLong("companyId")
                    : !key.isEmpty() ? str(a, "name").contains(key)
                    : co != null && (where.optLong("categoryId") <= 0 || co.data.optLong("categoryId") == where.optLong("categoryId"))
                    && (address == null || address.optLong("regionId") <= 0 || at != null && at.optLong("regionId") / 100 == address.optLong("regionId") / 100);
            if (match) found.add(0, activityJson(a));
        }
        return paged("activitys", found, table);
    }

    private JSONObject activityDetails(Call c) throws Exception {
        for (JSONObject a : seedActivities) if (a.optLong("id") == c.q.optLong("id")) return new JSONObject().put("activity", activityJson(a));
        throw new Fail(FAIL, "活动不存在");
    }

    /**
     * GET /company/<id>.html?userId=: the company card with links that call the app's bridge (Interactive), its owner's
     * tools for the owner; /activity/<id>.html: an offer; each records a visit by anyone but the owner.
     * /company/pageYear.html?companyId= and /activity/activityYear.html?activityId=: the visits, by month of this year.
     */
    private synchronized void companyPage(HttpExchange ex, String path) throws Exception {
        String query = ex.getRequestURI().getQuery() == null ? "" : ex.getRequestURI().getQuery();
        String id = path.matches(".*/\\d+\\.html") ? path.replaceAll("\\D+", "") : query.replaceAll(".*Id=(\\d+).*|.*", "$1");
        String kind = path.startsWith("/company/") ? "company" : "activity";
        JSONObject offer = null;
        for (JSONObject a : seedActivities) if (kind.equals("activity") && id.equals(a.optString("id"))) offer = a;
        Company co = companies.get(id.isEmpty() ? 0 : kind.equals("company") ? Long.parseLong(id) : offer == null ? 0 : offer.optLong("companyId"));
        if (co == null) {
            send(ex, 404, "text/plain; charset=utf-8", "no such page".getBytes(StandardCharsets.UTF_8));
            return;
        }
        StringBuilder h = new StringBuilder("<html><body>");
        String viewer = query.replaceAll(".*userId=(\\d+).*|.*", "$1");
        if (path.contains("Year.html")) {
            List<String> days = visits.getOrDefault(kind + ":" + id, List.of());
            String year = now().substring(0, 4);
            h.append("<h1>访问统计</h1><p>").append(escape(kind.equals("company") ? co.name : str(offer, "name")))
                    .append("</p><p>总访问量 ").append(days.size()).append("</p>");
            for (int m = 1; m <= 12; m++) {
                String month = year + String.format("-%02d", m);
                h.append("<p>").append(month).append(": ").append(days.stream().filter(d -> d.startsWith(month)).count()).append("</p>");
            }
        } else {
            if (!viewer.equals(String.valueOf(co.ownerId))) visits.computeIfAbsent(kind + ":" + id, k -> new ArrayList<>()).add(now().substring(0, 10));
            if (offer != null) {
                h.append("<h1>").append(escape(str(offer, "name"))).append("</h1><p>").append(escape(str(offer, "content")))
                        .append("</p><p>").append(escape(str(offer, "timestamp"))).append("</p>");
                link(h, "Interactive.company(" + co.id + ")", co.name);
            } else {
                companyCardHtml(h, co, viewer.equals(String.valueOf(co.ownerId)));
            }
        }
        send(ex, 200, "text/html; charset=utf-8", h.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    private void companyCardHtml(StringBuilder h, Company co, boolean owner) throws Exception {
        JSONObject j = companyJson(co);
        JSONObject address = j.optJSONObject("address");
        h.append("<h1>").append(escape(co.name)).append("</h1>");
        for (String k : new String[] {"categoryName", "companyIntroduce"}) {
            if (!str(j, k).isEmpty()) h.append("<p>").append(escape(str(j, k))).append("</p>");
        }
        for (String k : new String[] {"provideTags", "needsTags"}) {
            JSONArray tags = j.optJSONArray(k);
            StringBuilder t = new StringBuilder(k.equals("provideTags") ? "我能提供：" : "我的需求：");
            for (int i = 0; tags != null && i < tags.length(); i++) t.append(i > 0 ? "、" : "").append(str(tags.getJSONObject(i), "name"));
            h.append("<p>").append(escape(t.toString())).append("</p>");
        }
        h.append("<p>员工 ").append(j.optString("statStaff")).append(" 人</p>");
        JSONObject style = j.optJSONObject("style"), bg = j.optJSONObject("bgImage");
        if (style != null || bg != null) h.append("<p>").append(escape("名片样式：" + (style == null ? "默认" : str(style, "name"))
                + "，背景：" + (bg == null ? "默认" : bg.optLong("id") > 0 ? str(bg, "name") : "自定义"))).append("</p>");
        if (!str(j, "imagePath").isEmpty()) link(h, "Interactive.magnify('" + str(j, "imagePath") + "')", "公司 logo");
        if (!str(j, "telephone").isEmpty()) link(h, "Interactive.call_company('" + str(j, "telephone") + "')", str(j, "telephone"));
        if (address != null && !str(address, "street").isEmpty()) link(h, "Interactive.getLocation('" + str(address, "street") + "', '"
                + co.name + "', '" + str(address, "latitude") + "', '" + str(address, "longitude") + "')", str(address, "street"));
        if (!str(j, "home").isEmpty()) link(h, "Interactive.company_home('" + str(j, "home") + "')", str(j, "home"));
        for (Card card : cards.values()) {
            if (card.companyId == co.id && staffStatus(card) == 3) link(h, "Interactive.managerDetail(" + card.id + ")", str(card.data, "name"));
        }
        link(h, "Interactive.activitys(" + co.id + ")", "优惠活动");
        for (JSONObject a : seedActivities) {
            if (a.optLong("companyId") == co.id) h.append("<a href=\"").append(ACTIVITY_PAGES).append(a.optLong("id")).append(".html\">")
                    .append(escape(str(a, "name"))).append("</a>");
        }
        h.append("<a href=\"http://www.cardapp.example/company/favorable/").append(co.id).append(".html\">更多活动</a>");
        if (co.ownerId == 0) link(h, "Interactive.complete_company(" + co.id + ", '" + co.name + "')", "完善资料");
        if (owner) {
            link(h, "Interactive.companyStaff(" + co.id + ")", "员工管理");
            link(h, "Interactive.company_style('" + co.id + "')", "个性名片");
            link(h, "Interactive.visitorStatistics(" + co.id + ")", "访问统计");
        }
    }

    /** The app's offer page address (AppConstants.ACTIVITY_URL), which its web view clients open as FavorableDetailsActivity. */
    private static final String ACTIVITY_PAGES = "http://www.cardapp.example/activity/";

    // -- shake device and shake history --

    /** "uuid:major:minor" of a device, the uuid in lower case, major and minor as numbers. */
    static String deviceKey(String uuid, String major, String minor) {
        return uuid.trim().toLowerCase(Locale.ROOT) + ":" + Integer.parseInt(major.trim()) + ":" + Integer.parseInt(minor.trim());
    }

    /** The user's bound device as the app's Device {uuid, major, minor}, or null. */
    private Object deviceOf(User u) throws Exception {
        for (Map.Entry<String, Long> e : devices.entrySet()) {
            if (e.getValue() != u.id) continue;
            String[] k = e.getKey().split(":");
            return new JSONObject().put("uuid", k[0]).put("major", k[1]).put("minor", k[2]);
        }
        return JSONObject.NULL;
    }

    /**
     * action 2 binds device{uuid,major,minor} to me (one device a user; a device bound to someone else is refused);
     * 3 unbinds mine, after an unbind SMS code (type 7) was verified in this session.
     */
    private JSONObject userBindDevice(Call c) throws Exception {
        int action = c.q.optInt("action");
        if (action == 2) {
            JSONObject d = c.q.optJSONObject("device");
            String key;
            try {
                key = deviceKey(str(d, "uuid"), str(d, "major"), str(d, "minor"));
            } catch (RuntimeException e) {
                throw new Fail(FAIL, "设备二维码无效");
            }
            if (str(d, "uuid").trim().isEmpty()) throw new Fail(FAIL, "设备二维码无效");
            Long owner = devices.get(key);
            if (owner != null && owner != c.user.id) throw new Fail(FAIL, "该设备已被他人绑定");
            devices.values().removeIf(id -> id == c.user.id);
            devices.put(key, c.user.id);
            System.out.println("[backend] device " + key + " bound to " + c.user.mobile);
        } else if (action == 3) {
            if (!c.sess.verified.remove("7:" + c.user.mobile)) throw new Fail(FAIL, "请先验证手机号");
            if (!devices.values().removeIf(id -> id == c.user.id)) throw new Fail(FAIL, "没有绑定设备");
            System.out.println("[backend] device of " + c.user.mobile + " unbound");
        } else {
            throw new Fail(FAIL, "不支持的操作");
        }
        return new JSONObject();
    }

    /** A shake found this card: it goes to the top of my history (once). */
    private void recordShake(User me, Card card) {
        List<Object[]> history = shakeHistory.computeIfAbsent(me.id, k -> new ArrayList<>());
        history.removeIf(h -> (Long) h[0] == card.id);
        history.add(new Object[] { card.id, now() });
    }

    /** CardList action 5: the cards my shakes found, newest first, paged; each card's user.timestampUpdate is when. */
    private JSONObject shakeHistory(Call c) throws Exception {
        List<Object[]> found = new ArrayList<>();
        for (Object[] h : shakeHistory.getOrDefault(c.user.id, List.of())) {
            if (cards.containsKey((Long) h[0])) found.add(0, h);
        }
        JSONArray list = new JSONArray();
        for (Object[] h : page(found, c.q.optJSONObject("table"))) {
            JSONObject card = cardJson(cards.get((Long) h[0]), c.user);
            card.getJSONObject("user").put("timestampUpdate", h[1]);
            list.put(card);
        }
        JSONObject out = new JSONObject();
        out.put("cards", list);
        out.put("total", found.size());
        return out;
    }

    /** DeleteAction action 3: clears my shake history. */
    private JSONObject clearShakeHistory(Call c) {
        shakeHistory.remove(c.user.id);
        return new JSONObject();
    }

    // -- card pages and messages left on cards --

    /**
     * GET /card/<id>.html: the card's fields, with links that call the app's bridge (Interactive) and (own cards) one to
     * the leave-message page; GET /user/AppMessage/<cardId>-<userId>.html: the form to leave a message on the
     * card as user userId (0 = a web visitor giving name and mobile); POST there stores it and sends the
     * browser back to the card page.
     */
    private synchronized void cardPage(HttpExchange ex, String path, byte[] body) throws Exception {
        String[] ids = path.replaceAll("\\D+", " ").trim().split(" ");
        Card card = cards.get(Long.parseLong(ids[0]));
        if (card == null || card.type != 1 && path.startsWith("/user/")) {
            send(ex, 404, "text/plain; charset=utf-8", "no such card".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String viewer = ex.getRequestURI().getQuery() == null ? "" : ex.getRequestURI().getQuery().replaceAll(".*userId=(\\d+).*|.*", "$1");
        JSONObject j = cardJson(card, viewer.isEmpty() ? null : users.get(Long.parseLong(viewer)));
        StringBuilder h = new StringBuilder("<html><body>");
        if (path.startsWith("/user/AppMessage/") && ex.getRequestMethod().equals("POST")) {
            Map<String, String> f = new HashMap<>();
            parseForm(ex.getRequestHeaders().getFirst("Content-Type"), body, f, new ArrayList<>());
            LeftMessage m = new LeftMessage();
            m.fromId = users.containsKey(Long.parseLong(ids[1])) ? Long.parseLong(ids[1]) : 0;
            m.content = f.getOrDefault("content", "").trim();
            if (m.content.isEmpty()) {
                send(ex, 200, "text/html; charset=utf-8", "<html><body><p>请填写留言内容</p></body></html>".getBytes(StandardCharsets.UTF_8));
                return;
            }
            m.id = nextId++;
            m.toId = card.ownerId;
            m.name = f.getOrDefault("name", "");
            m.mobile = f.getOrDefault("mobile", "");
            m.created = now();
            leftMessages.put(m.id, m);
            System.out.println("[backend] message left on card " + card.id + ": " + m.content);
            pushCounters();
            ex.getResponseHeaders().set("Location", "/card/" + card.id + ".html");
            send(ex, 303, "text/html; charset=utf-8", new byte[0]);
            return;
        } else if (path.startsWith("/user/AppMessage/")) {
            h.append("<h1>给 ").append(escape(str(j, "name"))).append(" 留言</h1><form method=\"post\" action=\"")
                    .append(path).append("\">");
            if (!users.containsKey(Long.parseLong(ids[1]))) {
                h.append("<input name=\"name\" placeholder=\"姓名\"><input name=\"mobile\" placeholder=\"手机\">");
            }
            h.append("<textarea name=\"content\"></textarea><input type=\"submit\" value=\"提交\"></form>");
        } else {
            JSONObject co = j.optJSONObject("company");
            JSONObject address = j.optJSONObject("address") != null ? j.optJSONObject("address") : co == null ? null : co.optJSONObject("address");
            String mobile = j.optJSONArray("mobiles") == null ? "" : j.optJSONArray("mobiles").optString(0);
            String email = j.optJSONArray("emails") == null ? "" : j.optJSONArray("emails").optString(0);
            h.append("<h1>").append(escape(str(j, "name"))).append("</h1><p>").append(escape(str(j, "job")))
                    .append("</p><p>").append(escape(co == null ? "" : str(co, "name"))).append("</p>");
            link(h, "Interactive.call('" + mobile + "')", mobile);
            link(h, "Interactive.save('" + str(j, "name") + "', '" + mobile + "')", "保存到通讯录");
            if (!email.isEmpty()) link(h, "Interactive.sendEmail('" + email + "')", email);
            if (!str(j, "imagePath").isEmpty()) link(h, "Interactive.magnify('" + str(j, "imagePath") + "')", "头像");
            if (co != null) link(h, "Interactive.company(" + co.optLong("id") + ")", co.optString("name"));
            if (address != null) link(h, "Interactive.getLocation('" + str(address, "street") + "')", str(address, "street"));
            link(h, "Interactive.dynamic()", "动态");
            link(h, "Interactive.common()", "共同好友");
            link(h, "Interactive.message_list(0)", "留言列表");
            if (card.type == 1) h.append("<a href=\"http://www.cardapp.example/user/AppMessage/").append(card.id).append('-')
                    .append(viewer.isEmpty() ? "0" : viewer).append(".html\">留言</a>");
        }
        send(ex, 200, "text/html; charset=utf-8", h.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void link(StringBuilder h, String script, String text) {
        h.append("<a href=\"javascript:").append(escape(script)).append("\">").append(escape(text)).append("</a>");
    }

    /** action 1: the messages left on my cards, newest first, each with its writer's main card. */
    private JSONObject leaveMessages(Call c) throws Exception {
        if (c.q.optInt("action") != 1) throw new Fail(FAIL, "不支持的操作");
        List<JSONObject> list = new ArrayList<>();
        for (LeftMessage m : leftMessages.values()) {
            if (m.toId != c.user.id) continue;
            JSONObject j = new JSONObject().put("id", m.id).put("content", m.content).put("timestamp", m.created);
            User from = users.get(m.fromId);
            if (from != null && cards.containsKey(from.mainCardId)) j.put("card", cardJson(cards.get(from.mainCardId), c.user));
            else j.put("name", m.name).put("mobile", m.mobile).put("card", new JSONObject());
            list.add(0, j);
        }
        return paged("messages", list, c.q.optJSONObject("table"));
    }

    private int leftFor(User u) {
        int left = 0;
        for (LeftMessage m : leftMessages.values()) if (m.toId == u.id) left++;
        return left;
    }

    /** DeleteAction 6 + id = a message left on my card. */
    private JSONObject deleteLeftMessage(Call c) throws Exception {
        LeftMessage m = leftMessages.get(c.q.optLong("id"));
        if (m == null || m.toId != c.user.id) throw new Fail(FAIL, "留言不存在");
        leftMessages.remove(m.id);
        return new JSONObject();
    }

    // -- posts (circle) --

    /** action 3: id > 0 = that user's posts, else mine and my friends' (less those hidden by switches 3 and 6); newest first. */
    private JSONObject messageList(Call c) throws Exception {
        if (c.q.optInt("action") != 3) throw new Fail(FAIL, "不支持的操作");
        long id = c.q.optLong("id");
        List<JSONObject> list = new ArrayList<>();
        for (Post p : posts.values()) {
            User u = users.get(p.userId);
            boolean shown = id > 0 ? p.userId == id : u == c.user || (c.user.friends.contains(u.id)
                    && !c.user.switches.getOrDefault(3, Set.of()).contains(u.id)
                    && !u.switches.getOrDefault(6, Set.of()).contains(c.user.id));
            if (shown) list.add(0, postJson(p, c.user));
        }
        return paged("messages", list, c.q.optJSONObject("table"));
    }

    private JSONObject postJson(Post p, User me) throws Exception {
        JSONObject j = new JSONObject();
        j.put("id", p.id);
        j.put("content", p.content);
        j.put("timestamp", p.created);
        Card card = cards.get(users.get(p.userId).mainCardId);
        j.put("card", card == null || !mayView(users.get(p.userId), me, users.get(p.userId).cardLevel) ? new JSONObject().put("user", userJson(users.get(p.userId), me)) : cardJson(card, me));
        JSONArray images = new JSONArray();
        for (long f : p.imageIds) images.put(imageJson(f));
        j.put("images", images);
        j.put("isPraise", p.likers.contains(me.id) ? 1 : 2);
        j.put("statPraise", p.likers.size());
        j.put("statComment", p.comments.size());
        j.put("statShare", p.sharers.size());
        return j;
    }

    /** entity{content, images[{id}]}: a post of mine. */
    private JSONObject messageSubmit(Call c) throws Exception {
        JSONObject e = c.q.optJSONObject("entity");
        if (e == null) throw new Fail(FAIL, "缺少内容");
        Post p = new Post();
        JSONArray images = e.optJSONArray("images");
        for (int i = 0; images != null && i < images.length(); i++) p.imageIds.add(filesOrFail(images.getJSONObject(i).optLong("id")).id);
        p.id = nextId++;
        p.userId = c.user.id;
        p.content = str(e, "content");
        p.created = now();
        posts.put(p.id, p);
        return new JSONObject();
    }

    /** action 1 (praise) + id = post, open 1 like / 2 unlike. */
    private JSONObject switchAction(Call c) throws Exception {
        Post p = posts.get(c.q.optLong("id"));
        int open = c.q.optInt("open");
        if (c.q.optInt("action") != 1 || (open != 1 && open != 2)) throw new Fail(FAIL, "不支持的操作");
        if (p == null) throw new Fail(FAIL, "动态不存在");
        if (open == 1) p.likers.add(c.user.id);
        else p.likers.remove(c.user.id);
        return new JSONObject();
    }

    // -- system notifications --

    /** Raises a system notification for a user (friend request accepted, company application, withdrawal). */
    synchronized void notify(User u, String title, String content) {
        try {
            u.notifications.add(new JSONObject().put("id", nextId++).put("title", title).put("content", content)
                    .put("imagePath", "").put("timestamp", now()));
            System.out.println("[backend] notification for " + u.mobile + ": " + title + " / " + content);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** action 2: my notifications, newest first, paged by table; total = how many. */
    private JSONObject notificationList(Call c) throws Exception {
        List<JSONObject> all = new ArrayList<>(c.user.notifications);
        java.util.Collections.reverse(all);
        return paged("messages", all, c.q.optJSONObject("table"));
    }

    // -- files --

    private JSONObject uploadFiles(Call c) throws Exception {
        if (c.uploads.isEmpty()) throw new Fail(FAIL, "没有上传文件");
        JSONArray list = new JSONArray();
        for (byte[] bytes : c.uploads) {
            long id = nextId++;
            String type = contentType(bytes);
            String ext = type.equals("image/png") ? "png" : type.equals("image/jpeg") ? "jpg" : "bin";
            list.put(imageJson(storeFile(id, "f/" + id + "." + ext, bytes).id));
        }
        JSONObject out = new JSONObject();
        out.put("files", list);
        return out;
    }

    private StoredFile storeFile(long id, String path, byte[] bytes) {
        StoredFile f = new StoredFile();
        f.id = id;
        f.path = path;
        f.bytes = bytes;
        files.put(id, f);
        filesByPath.put(path, f);
        return f;
    }

    private StoredFile filesOrFail(long id) throws Fail {
        StoredFile f = files.get(id);
        if (f == null) throw new Fail(FAIL, "图片不存在");
        return f;
    }

    /** A stored file as the app's Image/File: {id, path, filename:""}. */
    private JSONObject imageJson(long id) throws Exception {
        StoredFile f = filesOrFail(id);
        JSONObject j = new JSONObject();
        j.put("id", f.id);
        j.put("path", f.path);
        j.put("filename", "");
        return j;
    }

    // -- reference data --

    private JSONObject referenceItemList(Call c) throws Exception {
        JSONArray items = seedReferenceItems.optJSONArray(String.valueOf(c.q.optInt("action")));
        if (items == null) items = new JSONArray();
        JSONObject out = new JSONObject();
        out.put("items", new JSONArray(items.toString()));
        out.put("referenceItems", new JSONArray(items.toString()));
        out.put("total", items.length());
        return out;
    }

    private JSONObject categoryList(Call c) throws Exception {
        JSONObject out = new JSONObject();
        out.put("items", new JSONArray(seedCategories.toString()));
        out.put("total", seedCategories.length());
        return out;
    }

    /**
     * Reads seed.json: system property backend.seed, else stubs/server/seed.json found from the working
     * directory upwards. Seed images that carry a "color" are drawn as small PNGs and stored under
     * their path, so GET /uploadfiles/<path> serves them.
     */
    private void loadSeed() throws IOException {
        Path seed = System.getProperty("backend.seed") != null ? Paths.get(System.getProperty("backend.seed")) : null;
        for (Path dir = Paths.get("").toAbsolutePath(); seed == null && dir != null; dir = dir.getParent()) {
            Path p = dir.resolve("stubs/server/seed.json");
            if (Files.isRegularFile(p)) seed = p;
        }
        if (seed != null) pagesDir = seed.resolveSibling("pages");
        if (seed == null) {
            System.out.println("[backend] no seed.json found: reference data is empty");
            return;
        }
        try {
            JSONObject root = new JSONObject(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8));
            if (root.optJSONArray("categories") != null) seedCategories = root.optJSONArray("categories");
            JSONArray regions = root.optJSONArray("regions");   // "code,name,pinyin"
            for (int i = 0; regions != null && i < regions.length(); i++) {
                String[] row = regions.optString(i).split(",");
                seedRegions.put(Integer.parseInt(row[0]), row[1]);
            }
            // seeded accounts (the assistant, user id 1), with no card so no list shows them; the password as the app sends it (md5)
            JSONArray seedUsers = root.optJSONArray("users");
            for (int i = 0; seedUsers != null && i < seedUsers.length(); i++) {
                JSONObject o = seedUsers.getJSONObject(i);
                User u = new User();
                u.id = o.getLong("id");
                u.mobile = str(o, "mobile");
                u.name = str(o, "name");
                StringBuilder md5 = new StringBuilder();
                for (byte b : java.security.MessageDigest.getInstance("MD5").digest(str(o, "password").getBytes(StandardCharsets.UTF_8))) md5.append(String.format("%02x", b));
                u.password = md5.toString();
                users.put(u.id, u);
                usersByMobile.put(u.mobile, u);
            }
            if (root.optJSONObject("referenceItems") != null) seedReferenceItems = root.optJSONObject("referenceItems");
            if (root.optJSONObject("shop") != null) seedShop = root.optJSONObject("shop");
            seedCircle(root);
            JSONArray seedCompanies = root.optJSONArray("companies");   // {id, name}: named, owned by nobody yet
            for (int i = 0; seedCompanies != null && i < seedCompanies.length(); i++) {
                Company co = new Company();
                co.id = seedCompanies.getJSONObject(i).getLong("id");
                co.name = str(seedCompanies.getJSONObject(i), "name");
                companies.put(co.id, co);
            }
            JSONArray offers = root.optJSONArray("activities");   // {id, companyId, name, content, timestamp, imagePath, color}
            for (int i = 0; offers != null && i < offers.length(); i++) {
                JSONObject a = offers.getJSONObject(i);
                storeFile(nextId++, str(a, "imagePath"), png(120, 72, Integer.parseInt(a.optString("color").replace("#", ""), 16)));
                a.remove("color");
                seedActivities.add(a);
            }
            for (Iterator<String> it = seedReferenceItems.keys(); it.hasNext(); ) {
                JSONArray list = seedReferenceItems.optJSONArray(it.next());
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject img = list.optJSONObject(i) == null ? null : list.optJSONObject(i).optJSONObject("image");
                    if (img == null || img.optString("color", "").isEmpty()) continue;
                    int rgb = Integer.parseInt(img.optString("color").replace("#", ""), 16);
                    storeFile(img.optLong("id"), str(img, "path"), png(120, 72, rgb));
                    img.remove("color");
                    img.put("filename", "");
                }
            }
        } catch (Exception e) {
            throw new IOException("bad seed file " + seed + ": " + e, e);
        }
    }

    /** A plain one-colour RGB PNG. */
    static byte[] png(int w, int h, int rgb) throws IOException {
        byte[] raw = new byte[h * (1 + 3 * w)];
        for (int y = 0, p = 0; y < h; y++) {
            raw[p++] = 0; // filter: none
            for (int x = 0; x < w; x++) {
                raw[p++] = (byte) (rgb >> 16);
                raw[p++] = (byte) (rgb >> 8);
                raw[p++] = (byte) rgb;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        d.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        byte[] ihdr = {0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0};
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        out.write(new byte[] {(byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length});
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long v = crc.getValue();
        out.write(new byte[] {(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v});
    }

    // -- helpers --

    /** The seeded category's name, "" for none. */
    private String categoryName(long id) {
        for (int i = 0; i < seedCategories.length(); i++) {
            JSONObject o = seedCategories.optJSONObject(i);
            if (o != null && o.optLong("id") == id) return str(o, "name");
        }
        return "";
    }

    private static boolean has(JSONArray list, String value) {
        for (int i = 0; list != null && i < list.length(); i++) {
            if (list.optString(i).equals(value)) return true;
        }
        return false;
    }

    /** optString that treats a missing key and JSON null alike as "". */
    private static String str(JSONObject o, String key) {
        Object v = o.opt(key);
        return v == null || v == JSONObject.NULL ? "" : String.valueOf(v);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    // -- explore tab: ads, the QQ group, regions, find business, comments, shares --

    private JSONArray seedAds = new JSONArray();
    private String seedAdsTimestamp = "";
    private JSONObject seedGroup = new JSONObject();
    private final List<Long> seedHotRegions = new ArrayList<>();
    private final Map<Integer, String> seedPinyin = new HashMap<>();

    /**
     * Seed parts of the explore tab: ads {name, imagePath, color, link, type, target, regionId?} with their timestamp,
     * the QQ group {title, content, imagePath, color, timestampUpdate}, hot city ids (first in RegionList), and
     * businesses: companies owned by nobody with their card fields (categoryId, address.regionId, ...).
     * Each "color" becomes a plain PNG stored at the imagePath.
     */
    private void seedCircle(JSONObject root) throws Exception {
        if (root.optJSONArray("ads") != null) seedAds = root.optJSONArray("ads");
        seedAdsTimestamp = root.optString("adsTimestamp", "");
        if (root.optJSONObject("group") != null) seedGroup = root.optJSONObject("group");
        List<JSONObject> withImages = new ArrayList<>();
        for (int i = 0; i < seedAds.length(); i++) withImages.add(seedAds.getJSONObject(i));
        withImages.add(seedGroup);
        for (JSONObject o : withImages) {
            if (o.optString("color", "").isEmpty()) continue;
            storeFile(nextId++, str(o, "imagePath"), png(240, 120, Integer.parseInt(o.optString("color").replace("#", ""), 16)));
            o.remove("color");
        }
        JSONArray hot = root.optJSONArray("hotRegions");
        for (int i = 0; hot != null && i < hot.length(); i++) seedHotRegions.add(hot.getLong(i));
        JSONArray regions = root.optJSONArray("regions");
        for (int i = 0; regions != null && i < regions.length(); i++) {
            String[] row = regions.optString(i).split(",");
            seedPinyin.put(Integer.parseInt(row[0]), row.length > 2 ? row[2] : "");
        }
        JSONArray businesses = root.optJSONArray("businesses");
        for (int i = 0; businesses != null && i < businesses.length(); i++) {
            Company co = new Company();
            co.data = new JSONObject(businesses.getJSONObject(i).toString());
            co.id = co.data.getLong("id");
            co.name = str(co.data, "name");
            companies.put(co.id, co);
        }
    }

    /**
     * Ads for q.id (a region; ads without regionId show everywhere) and the list's timestamp, which the app keeps and
     * sends back as timestampLatest; the list comes every time, since the app's ad clicks read only the last reply.
     */
    private JSONObject adList(Call c) throws Exception {
        JSONObject out = new JSONObject().put("timestamp", seedAdsTimestamp);
        JSONArray ads = new JSONArray();
        for (int i = 0; i < seedAds.length(); i++) {
            JSONObject ad = seedAds.getJSONObject(i);
            long at = ad.optLong("regionId");
            if (at == 0 || c.q.optLong("id") == 0 || at / 100 == c.q.optLong("id") / 100) ads.put(ad);
        }
        return out.put("ads", ads);
    }

    private JSONObject setting(Call c) throws Exception {
        return new JSONObject().put("group", seedGroup);
    }

    /** action 2: the cities (XXYY00) with their pinyin, hot ones first. */
    private JSONObject regionList(Call c) throws Exception {
        List<Integer> ids = new ArrayList<>();
        for (long id : seedHotRegions) ids.add((int) id);
        for (int id : new java.util.TreeSet<>(seedRegions.keySet())) {
            if (id % 100 == 0 && id % 10000 != 0 && !ids.contains(id)) ids.add(id);
        }
        JSONArray list = new JSONArray();
        for (int id : page(ids, c.q.optJSONObject("table"))) {
            list.put(new JSONObject().put("id", id).put("name", seedRegions.get(id)).put("pinyin", seedPinyin.getOrDefault(id, "")));
        }
        return new JSONObject().put("regions", list).put("total", ids.size());
    }

    /** action 3 with where.categoryIds (0 = all) and where.address.regionId (same city): find business. */
    private boolean inFindBusiness(Company co, JSONObject where) {
        JSONArray cats = where.optJSONArray("categoryIds");
        boolean any = cats == null || cats.length() == 0;
        for (int i = 0; cats != null && i < cats.length(); i++) {
            any |= cats.optLong(i) == 0 || cats.optLong(i) == co.data.optLong("categoryId");
        }
        JSONObject want = where.optJSONObject("address"), at = co.data.optJSONObject("address");
        return any && (want == null || want.optLong("regionId") <= 0
                || at != null && at.optLong("regionId") / 100 == want.optLong("regionId") / 100);
    }

    private Post visiblePost(Call c, long id) throws Fail {
        Post p = posts.get(id);
        if (p == null || p.userId != c.user.id && !c.user.friends.contains(p.userId)) throw new Fail(FAIL, "动态不存在");
        return p;
    }

    private JSONObject mainCardJson(long userId, User me) throws Exception {
        Card card = cards.get(users.get(userId).mainCardId);
        return card == null ? new JSONObject().put("user", userJson(users.get(userId), me)) : cardJson(card, me);
    }

    /** id = post: its comments, oldest first, each with the writer's card (card) and the addressee's (userTo). */
    private JSONObject commentList(Call c) throws Exception {
        Post p = visiblePost(c, c.q.optLong("id"));
        JSONArray list = new JSONArray();
        for (JSONObject cm : p.comments.values()) {
            JSONObject j = new JSONObject(cm.toString()).put("chatId", p.id).put("messageId", p.id);
            j.put("card", mainCardJson(cm.getLong("userId"), c.user));
            if (users.containsKey(cm.optLong("userIdTo"))) j.put("userTo", mainCardJson(cm.getLong("userIdTo"), c.user));
            list.put(j);
        }
        return new JSONObject().put("comments", list).put("total", list.length());
    }

    /** entity{chatId (post), userIdTo (a reply's addressee, else -1), content}. */
    private JSONObject commentSubmit(Call c) throws Exception {
        JSONObject e = c.q.optJSONObject("entity");
        if (e == null || str(e, "content").trim().isEmpty()) throw new Fail(FAIL, "请输入评论内容");
        Post p = visiblePost(c, e.optLong("chatId"));
        long id = nextId++;
        p.comments.put(id, new JSONObject().put("id", id).put("userId", c.user.id).put("userIdTo", e.optLong("userIdTo", -1))
                .put("content", str(e, "content")).put("timestamp", now()));
        return new JSONObject().put("id", id);
    }

    /** id = post; action 1 (or none) = who praised it, 2 = who shared it: their main cards. */
    private JSONObject praiseUserList(Call c) throws Exception {
        Post p = visiblePost(c, c.q.optLong("id"));
        JSONArray list = new JSONArray();
        for (long u : new java.util.LinkedHashSet<>(c.q.optInt("action") == 2 ? p.sharers : new ArrayList<>(p.likers))) {
            list.put(mainCardJson(u, c.user));
        }
        return new JSONObject().put("cards", list).put("total", list.length());
    }

    private JSONObject shareCountSubmit(Call c) throws Exception {
        visiblePost(c, c.q.optLong("id")).sharers.add(c.user.id);
        return new JSONObject();
    }

    /** action 1 + id = my post; action 2 + id = a comment I wrote or one on my post. */
    private JSONObject deletePostOrComment(Call c) throws Exception {
        long id = c.q.optLong("id");
        if (c.q.optInt("action") == 1) {
            Post p = posts.get(id);
            if (p == null || p.userId != c.user.id) throw new Fail(FAIL, "动态不存在");
            posts.remove(id);
            return new JSONObject();
        }
        for (Post p : posts.values()) {
            JSONObject cm = p.comments.get(id);
            if (cm != null && (cm.getLong("userId") == c.user.id || p.userId == c.user.id)) {
                p.comments.remove(id);
                return new JSONObject();
            }
        }
        throw new Fail(FAIL, "评论不存在");
    }

    // -- buying the shake device: address, referral codes, orders, withdrawals --

    static final class Order {
        long id, userId;
        String sn, created;
        int payment, number;
        double amount;
        boolean paid;                                  // only a test's own call (setOrderPaid) pays an order
        final List<String> codes = new ArrayList<>();
    }

    private JSONObject seedShop = new JSONObject();   // unitPrice, codeDiscount, referralBonus, codesPerUser
    private final Map<Long, JSONObject> addresses = new HashMap<>();
    private final Map<String, Long> codeOwners = new LinkedHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<JSONObject> financials = new ArrayList<>();

    /** The shop page: the device, its price and what a referral code takes off. */
    private synchronized String shopPage() {
        StringBuilder h = new StringBuilder("<html><body><h1>快摇名片</h1><p>摇一摇交换名片的蓝牙设备，")
                .append(seedShop.optInt("unitPrice")).append("元/个；每个推荐码减").append(seedShop.optInt("codeDiscount"))
                .append("元。</p>");
        if (!str(seedShop, "telephone").isEmpty()) link(h, "Interactive.call('" + str(seedShop, "telephone") + "')", "客服电话 " + str(seedShop, "telephone"));
        return h.append("</body></html>").toString();
    }

    private JSONObject userAddressDetails(Call c) throws Exception {
        JSONObject out = new JSONObject();
        if (addresses.containsKey(c.user.id)) out.put("address", withRegions(addresses.get(c.user.id)));
        return out;
    }

    private JSONObject userAddressSubmit(Call c) throws Exception {
        JSONObject a = c.q.optJSONObject("address");
        if (a == null || a.optInt("regionId") <= 0 || str(a, "street").trim().isEmpty() || str(a, "name").trim().isEmpty()
                || str(a, "telephone").trim().isEmpty()) throw new Fail(FAIL, "请填写完整的收货地址");
        addresses.put(c.user.id, new JSONObject().put("regionId", a.optInt("regionId")).put("street", str(a, "street"))
                .put("name", str(a, "name")).put("telephone", str(a, "telephone")));
        return new JSONObject();
    }

    /** A code is used once an order names it; that buyer (not null) may order with it again until an order with it is paid. */
    private boolean codeUsed(String code, User buyer) {
        for (Order o : orders.values()) if (o.codes.contains(code) && (buyer == null || o.userId != buyer.id || o.paid)) return true;
        return false;
    }

    /** action 0: all my referral codes (made on the first ask), 2: the used ones; status 1 used, 2 not. */
    private JSONObject recommendList(Call c) throws Exception {
        if (!codeOwners.containsValue(c.user.id)) {
            for (int i = 0; i < seedShop.optInt("codesPerUser"); i++) {
                String code;
                do code = String.valueOf(10000000 + random.nextInt(90000000)); while (codeOwners.containsKey(code));
                codeOwners.put(code, c.user.id);
            }
        }
        List<JSONObject> items = new ArrayList<>();
        for (Map.Entry<String, Long> e : codeOwners.entrySet()) {
            boolean used = codeUsed(e.getKey(), null);
            if (e.getValue() != c.user.id || c.q.optInt("action") == 2 && !used) continue;
            items.add(new JSONObject().put("id", items.size() + 1).put("name", e.getKey()).put("code", e.getKey()).put("status", used ? 1 : 2));
        }
        return paged("items", items, c.q.optJSONObject("table"));
    }

    private void checkCode(String code, User buyer) throws Fail {
        if (!codeOwners.containsKey(code)) throw new Fail(FAIL, "推荐码不存在");
        if (codeUsed(code, buyer)) throw new Fail(FAIL, "推荐码已被使用");
    }

    /** action 1: content is a referral code that exists and is not used yet. */
    private JSONObject checkAction(Call c) throws Exception {
        if (c.q.optInt("action") != 1) throw new Fail(FAIL, "不支持的操作");
        checkCode(str(c.q, "content").trim(), c.user);
        return new JSONObject();
    }

    /** Stores the order unpaid: amount = number × unit price − codes × discount; wxpay (payment 2) or tn (3) to pay it. */
    private JSONObject orderSubmit(Call c) throws Exception {
        JSONObject in = c.q.optJSONObject("order");
        if (in == null || in.optInt("number") < 1) throw new Fail(FAIL, "请选择购买数量");
        if (!addresses.containsKey(c.user.id)) throw new Fail(FAIL, "请填写收货地址");
        Order o = new Order();
        JSONArray codes = in.optJSONArray("codes");
        for (int i = 0; codes != null && i < codes.length(); i++) {
            String code = codes.optString(i).trim();
            if (code.isEmpty()) continue;
            checkCode(code, c.user);
            if (o.codes.contains(code)) throw new Fail(FAIL, "不能使用相同的推荐码");
            o.codes.add(code);
        }
        if (o.codes.size() > in.optInt("number")) throw new Fail(FAIL, "推荐码不能多于购买数量");
        o.id = nextId++;
        o.userId = c.user.id;
        o.payment = in.optInt("payment");
        o.number = in.optInt("number");
        o.amount = o.number * seedShop.optDouble("unitPrice") - o.codes.size() * seedShop.optDouble("codeDiscount");
        o.created = now();
        o.sn = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date()) + o.id;
        orders.put(o.sn, o);
        System.out.println("[backend] order " + o.sn + ": " + o.number + " device(s), codes " + o.codes + ", " + o.amount + " yuan, unpaid");
        JSONObject out = new JSONObject().put("amount", o.amount).put("orderSn", o.sn);
        if (o.payment == 2) {
            // The WeChat payment block holds fixed values here. The app id is a placeholder
            // string, the partner id is "0", the prepay id is just "wx" plus the order serial, and
            // the sign is empty. A real WeChat Pay APP-payment reply carries the merchant's own
            // ids and a signature computed over these fields. Nothing this method returns pays the
            // order: it stays unpaid until setOrderPaid is called.
            out.put("wxpay", new JSONObject().put("retcode", 0).put("appid", "WECHAT_APP_ID").put("partnerid", "0")
                    .put("prepayid", "wx" + o.sn).put("noncestr", Long.toHexString(random.nextLong()))
                    .put("timestamp", String.valueOf(System.currentTimeMillis() / 1000)).put("packager", "Sign=WXPay").put("sign", ""));
        } else if (o.payment == 3) {
            out.put("tn", o.sn);
        }
        return out;
    }

    /** Marks an order paid; only a test's own call does this (no request, run or setting reaches it). */
    public synchronized void setOrderPaid(String orderSn) {
        orders.get(orderSn).paid = true;
    }

    /** The orderSn of a user's latest order (for a test), or null. */
    public synchronized String lastOrderSn(String mobile) {
        String sn = null;
        for (Order o : orders.values()) if (users.get(o.userId).mobile.equals(mobile)) sn = o.sn;
        return sn;
    }

    /** My referral earnings: each of my codes in a paid order earns the referral bonus; money = earned − withdrawn. */
    private void money(User u, JSONObject user) throws Exception {
        Set<String> used = new HashSet<>();
        for (Order o : orders.values()) {
            for (String code : o.codes) if (o.paid && codeOwners.get(code) == u.id) used.add(code);
        }
        double earned = used.size() * seedShop.optDouble("referralBonus");
        double withdrawn = 0;
        for (JSONObject f : financials) if (f.optLong("userId") == u.id) withdrawn += f.optDouble("amount");
        user.put("statRecommend", used.size());
        user.put("recommendBonus", earned);
        user.put("money", earned - withdrawn);
    }

    /** action 3: withdraw entity.amount to a bank (seed reference items 2) after an SMS code of type 4 was verified. */
    private JSONObject financialSubmit(Call c) throws Exception {
        JSONObject e = c.q.optJSONObject("entity");
        if (c.q.optInt("action") != 3 || e == null) throw new Fail(FAIL, "不支持的操作");
        if (!c.sess.verified.removeIf(v -> v.startsWith("4:"))) throw new Fail(FAIL, "请先验证手机号");
        JSONObject me = new JSONObject();
        money(c.user, me);
        double amount = e.optDouble("amount", 0);
        if (amount <= 0) throw new Fail(FAIL, "提现金额必须大于0");
        if (amount > me.optDouble("money")) throw new Fail(FAIL, "您的余额不足");
        JSONArray banks = seedReferenceItems.optJSONArray("2");
        boolean bank = false;
        for (int i = 0; banks != null && i < banks.length(); i++) bank |= banks.optJSONObject(i).optInt("id") == e.optInt("bankId");
        if (!bank) throw new Fail(FAIL, "请选择银行");
        if (str(e, "cardNumber").trim().isEmpty() || str(e, "cardOwner").trim().isEmpty()) throw new Fail(FAIL, "请填写银行卡信息");
        financials.add(0, new JSONObject().put("id", nextId++).put("userId", c.user.id).put("amount", amount)
                .put("bankId", e.optInt("bankId")).put("cardNumber", str(e, "cardNumber")).put("cardOwner", str(e, "cardOwner"))
                .put("status", 3).put("timestamp", now()));
        notify(c.user, "提现", "提现申请" + amount + "元已提交");
        return new JSONObject();
    }

    /** action 3: my withdrawals, newest first, paged. */
    private JSONObject financialList(Call c) throws Exception {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject f : financials) if (f.optLong("userId") == c.user.id) mine.add(f);
        return paged("financials", mine, c.q.optJSONObject("table"));
    }
}
