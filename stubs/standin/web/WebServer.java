/*
 * Runs each accepted connection on a pooled daemon thread, reads one Request, adds the
 * load_balancer cookie and routes it by exact path first, then by the APK path, then by the /slot/
 * prefix and last by the pages, answering 404 when none match. Each login goes through refusal
 * (upgrade or maintenance), then the password or token check, then the lock check, before
 * answerLogin opens a session. That session's id is also the JSESSIONID cookie, which
 * MobileGeneralServlet and the pages look the account up by. The settings are volatile fields read
 * on each request, so they can be changed while the server runs.
 */
package standin.web;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelviria.ghapimodel.util.TripleDES_Util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import standin.Account;
import standin.Accounts;

/**
 * Stand-in for the app's web API server (line map, logins, MobileGeneralServlet, version list, downloads, keep-alive
 * and the pages the WebViews open), answering from the accounts and in-memory state. It speaks plain HTTP/1.1 on a
 * ServerSocket because the JDK's com.sun.net.httpserver sends "Set-cookie", which the JDK HttpURLConnection (what the
 * app runs on under Robolectric) does not find under "Set-Cookie".
 */
public class WebServer {
    static final String JSON = "application/json;charset=UTF-8";
    static final String APK_PATH = "app/gamehall.apk";

    private final ServerSocket server;
    private final ExecutorService executor;
    private final Accounts accounts;
    final Catalog catalog = new Catalog();
    private final Pages pages = new Pages(this);
    private final Map<String, long[]> keepAlive = new ConcurrentHashMap<>();
    private final AtomicInteger ticketCount = new AtomicInteger();
    private final AtomicInteger demoCount = new AtomicInteger();

    private volatile String host = "localhost";
    private volatile String domain = "hp";
    private volatile String gameHost = "localhost";
    private volatile int gameSocketPort = 9933;
    private volatile int gameHttpPort = 9933;
    private volatile String zone = "GameZone";
    private volatile String requiredAppVersion;
    private volatile double demoBalance = 2000;
    private volatile int keepAliveTimeframe = 8000;
    private volatile boolean maintenance;
    private volatile String servicePhone = "0800000000";
    private volatile String loadBalancer = "standin1";
    /**
     * The setting options of the login answer (names of SettingOptionConverter) for an account without its own: the
     * ten the menu shows.
     */
    private final List<String> funcView = Arrays.asList("TRANSFER", "REPORT", "PROFILE", "SWITCH_LANGUAGE",
            "SOUND", "QR_CODE", "SERVICE_CALL", "VERSION", "LOGOUT", "BACK");
    private volatile List<String> announcements = Arrays.asList("Welcome to the game hall.");

    private WebServer(ServerSocket server, ExecutorService executor, Accounts accounts) {
        this.server = server;
        this.executor = executor;
        this.accounts = accounts;
    }

    /**
     * Starts a server on port (0 = any free port) for these accounts.
     */
    public static WebServer start(int port, Accounts accounts) throws IOException {
        ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "standin-web");
            thread.setDaemon(true);
            return thread;
        });
        WebServer web = new WebServer(new ServerSocket(port), executor, accounts);
        executor.execute(web::accept);
        return web;
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                executor.execute(() -> serve(socket));
            } catch (IOException e) {
                if (!server.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
            // closed already
        }
        executor.shutdownNow();
    }

    /**
     * "http://<host>:<port>/": what the line map, the login answer and the pages point to.
     */
    public String getBaseUrl() {
        return "http://" + host + ":" + getPort() + "/";
    }

    public Accounts getAccounts() {
        return accounts;
    }

    /** The host name this server is reached at (default "localhost"). */
    public void setHost(String host) {
        this.host = host;
    }

    /** The domain code of the line map's default entry (default "hp"). */
    public void setDomain(String domain) {
        this.domain = domain;
    }

    /** The game server named in tickets; its HTTP port is taken to be the socket port. */
    public void setGameServer(String host, int socketPort) {
        setGameServer(host, socketPort, socketPort);
    }

    public void setGameServer(String host, int socketPort, int httpPort) {
        this.gameHost = host;
        this.gameSocketPort = socketPort;
        this.gameHttpPort = httpPort;
    }

    /** The zone named in tickets (default "GameZone"). */
    public void setZone(String zone) {
        this.zone = zone;
    }

    /** Logins sending an older "ver" get err_key "5" and the APK path; null (default) requires none. */
    public void setRequiredAppVersion(String version) {
        this.requiredAppVersion = version;
    }

    public void setDemoBalance(double balance) {
        this.demoBalance = balance;
    }

    public void setKeepAliveTimeframe(int millis) {
        this.keepAliveTimeframe = millis;
    }

    /** While on, user info answers SYSTEM_MAINTENANCE, logins fail and tickets carry serverID -1. */
    public void setMaintenance(boolean maintenance) {
        this.maintenance = maintenance;
    }

    public void setServicePhone(String phone) {
        this.servicePhone = phone;
    }

    public void setAnnouncements(String... lines) {
        this.announcements = Arrays.asList(lines);
    }

    /** Replaces the game list (JSON object with keys "1".."8" of GameEntity arrays) and its list version. */
    public void setGameList(String json, String version) {
        catalog.setGameList(json, version);
    }

    /** A one-time token for mobileAppLogin.do and the app's deep link. */
    public String issueToken(Account account) {
        return accounts.issueToken(account);
    }

    /** How many keep-alive calls came with this token. */
    public int keepAliveCount(String token) {
        long[] record = keepAlive.get(token);
        return record == null ? 0 : (int) record[0];
    }

    /** When the last keep-alive call with this token came (epoch millis), 0 if none. */
    public long keepAliveLastTime(String token) {
        long[] record = keepAlive.get(token);
        return record == null ? 0 : record[1];
    }

    private void serve(Socket socket) {
        try (Socket connection = socket) {
            connection.setSoTimeout(30000);
            Request request = Request.read(new BufferedInputStream(connection.getInputStream()),
                    new BufferedOutputStream(connection.getOutputStream()));
            if (request != null) {
                request.setCookie("load_balancer=" + loadBalancer);
                try {
                    route(request);
                } catch (Exception e) {
                    e.printStackTrace();
                    request.send(500, "text/plain", "Server error");
                }
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    private void route(Request r) throws Exception {
        switch (r.path) {
            case "/doky.line":
                r.setCookie("JSESSIONID=" + UUID.randomUUID().toString().replace("-", "").toUpperCase() + "; Path=/");
                r.send(200, "text/plain", "OK");
                return;
            case "/doky.do":
                dokyDo(r);
                return;
            case "/mlogin2.do":
                login(r);
                return;
            case "/mobileAppLogin.do":
                tokenLogin(r);
                return;
            case "/mDemoLogin.do":
                demoLogin(r);
                return;
            case "/MobileGeneralServlet.do":
                r.send(200, JSON, general(r).toString());
                return;
            case "/keepAlive.do":
                keepAlive(r);
                return;
            case "/mobile/module/GameScriptList.txt":
                r.send(200, JSON, catalog.scriptList().toString());
                return;
            default:
        }
        if (r.path.equals("/" + APK_PATH)) {
            r.send(200, "application/vnd.android.package-archive",
                    Catalog.apk(requiredAppVersion == null ? "current" : requiredAppVersion));
        } else if (r.path.startsWith("/slot/")) {
            slotZip(r);
        } else if (!pages.handle(r)) {
            r.send(404, "text/plain", "Not found");
        }
    }

    private void dokyDo(Request r) throws Exception {
        String action = r.param("action");
        if ("5".equals(action)) {
            JsonObject answer = new JsonObject();
            answer.addProperty("status", "0000");
            answer.addProperty("host", getBaseUrl() + "splash_images/spl_main_content_en.jpg");
            answer.addProperty("enableLineSelection", false);
            r.send(200, JSON, answer.toString());
        } else if ("4".equals(action)) {
            r.send(200, "text/plain", encrypt(lineMap().toString()));
        } else {
            r.send(400, "text/plain", "Unknown action");
        }
    }

    /**
     * {defDomain, mapping: [{dc, map, to}]}: every account name prefix (before the first '.') and the default
     * domain lead to this server.
     */
    JsonObject lineMap() {
        Set<String> prefixes = new TreeSet<>();
        prefixes.add(domain.toLowerCase(Locale.ROOT));
        for (Account account : accounts.all()) {
            int dot = account.getAccount().indexOf('.');
            if (dot > 0) {
                prefixes.add(account.getAccount().substring(0, dot).toLowerCase(Locale.ROOT));
            }
        }
        JsonArray mapping = new JsonArray();
        for (String prefix : prefixes) {
            JsonObject line = new JsonObject();
            line.addProperty("dc", prefix);
            line.addProperty("map", prefix);
            line.addProperty("to", getBaseUrl());
            mapping.add(line);
        }
        JsonObject map = new JsonObject();
        map.addProperty("defDomain", domain);
        map.add("mapping", mapping);
        return map;
    }

    /**
     * Hex of the text encrypted with the app's TripleDES_Util key and algorithm.
     */
    static String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance(TripleDES_Util.ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE,
                new SecretKeySpec(TripleDES_Util.KEY.getBytes(StandardCharsets.UTF_8), "DESede"));
        StringBuilder hex = new StringBuilder();
        for (byte b : cipher.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    private void login(Request r) throws IOException {
        JsonObject refused = refusal(r.param("ver"));
        Account account = findAccount(r.param("username"), r.param("dc"));
        if (refused == null && (account == null || !account.checkPasswordSha1(r.param("pass")))) {
            refused = failure("LOGIN_FAILED", "Wrong account or password.");
        }
        answerLogin(r, refused, account);
    }

    private void tokenLogin(Request r) throws IOException {
        JsonObject refused = refusal(r.param("ver"));
        Account account = refused == null ? accounts.takeToken(r.param("x")) : null;
        if (refused == null && account == null) {
            refused = failure("TOKEN_INVALID", "The login link is not valid any more.");
        }
        answerLogin(r, refused, account);
    }

    private void demoLogin(Request r) throws IOException {
        JsonObject refused = refusal(r.param("version"));
        Account account = null;
        if (refused == null) {
            String dc = r.param("dc");
            String prefix = dc == null || dc.isEmpty() ? "" : dc.toLowerCase(Locale.ROOT) + ".";
            while (account == null) {
                account = accounts.create(String.format(Locale.ROOT, "%sdemo%04d", prefix, demoCount.incrementAndGet()),
                        UUID.randomUUID().toString(), demoBalance, "USD");
            }
        }
        answerLogin(r, refused, account);
    }

    /**
     * The account by name, or by "<dc>.<name>" when the name has no domain prefix.
     */
    Account findAccount(String name, String dc) {
        Account account = accounts.byName(name);
        if (account == null && name != null && dc != null && name.indexOf('.') < 0) {
            account = accounts.byName(dc + "." + name);
        }
        return account;
    }

    /**
     * Why a login is refused before its account is looked at (upgrade, maintenance), or null.
     */
    private JsonObject refusal(String ver) {
        if (isOlder(ver, requiredAppVersion)) {
            JsonObject answer = failure("5", "Please install version " + requiredAppVersion + " of the app.");
            answer.addProperty("appPath", getBaseUrl() + APK_PATH);
            return answer;
        }
        return maintenance ? failure("SYSTEM_MAINTENANCE", "The server is under maintenance.") : null;
    }

    private static JsonObject failure(String errKey, String errText) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "9999");
        answer.addProperty("err_key", errKey);
        answer.addProperty("err_text", errText);
        return answer;
    }

    /**
     * "XA2.10023.4" (or "2.10023.4") is older than required; an empty version (the app's check turned off) never is.
     */
    static boolean isOlder(String ver, String required) {
        if (ver == null || required == null || ver.isEmpty()) {
            return false;
        }
        String[] have = ver.replaceFirst("^[^0-9]*", "").split("\\.");
        String[] need = required.split("\\.");
        for (int i = 0; i < Math.max(have.length, need.length); i++) {
            int a = i < have.length ? number(have[i]) : 0;
            int b = i < need.length ? number(need[i]) : 0;
            if (a != b) {
                return a < b;
            }
        }
        return false;
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void answerLogin(Request r, JsonObject refused, Account account) throws IOException {
        if (refused == null && isLocked(account)) {
            refused = failure("ACCOUNT_LOCKED", "The account is locked.");
        }
        if (refused != null) {
            r.send(200, JSON, refused.toString());
            return;
        }
        String session = openSession(r, account);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "0000");
        answer.addProperty("session", session);
        answer.addProperty("err_key", "");
        answer.addProperty("err_text", "");
        answer.addProperty("isChangePwd", account.isChangePwd());
        answer.addProperty("keepAliveTimeframe", keepAliveTimeframe);
        answer.addProperty("isPhoneBetUser", false);
        JsonArray options = new JsonArray();
        for (String option : account.getFuncView() != null ? account.getFuncView() : funcView) {
            options.add(option);
        }
        answer.add("funcView", options);
        answer.addProperty("appPage", getBaseUrl() + "pl/dr/join.jsp");
        answer.addProperty("qrCodePage", getBaseUrl() + "pl/qrCode.html");
        answer.addProperty("slotBundlePath", getBaseUrl() + "slot");
        answer.addProperty("appPath", getBaseUrl() + APK_PATH);
        r.send(200, JSON, answer.toString());
    }

    static boolean isLocked(Account account) {
        int status = account.getAcctStatus();
        return status == Account.STATUS_LOCKED || status == 3;
    }

    /**
     * A new session for a login from the app (earlier sessions of the account end as FROM_MOBILE), also set as
     * the JSESSIONID cookie.
     */
    String openSession(Request r, Account account) {
        String session = accounts.login(account, "FROM_MOBILE");
        r.setCookie("JSESSIONID=" + session + "; Path=/");
        return session;
    }

    String getDomain() {
        return domain;
    }

    boolean isMaintenance() {
        return maintenance;
    }

    /**
     * The account of the request's JSESSIONID cookie, or null.
     */
    Account sessionAccount(Request r) {
        return accounts.bySession(r.cookie("JSESSIONID"));
    }

    private JsonObject general(Request r) {
        String session = r.cookie("JSESSIONID");
        Account account = accounts.bySession(session);
        int action = r.intParam("action", 0);
        if (account == null) {
            return sessionError(session);
        }
        switch (action) {
            case 3:
                return changePassword(account, r.param("newPwd"));
            case 5:
                return catalog.gameList();
            case 7:
                return ticket(session, r.intParam("machineType", -1), r.intParam("gameType", -1));
            case 9: {
                JsonObject answer = status("0000");
                JsonArray lines = new JsonArray();
                for (String line : announcements) {
                    lines.add(line);
                }
                answer.add("announces", lines);
                return answer;
            }
            case 11: {
                JsonObject answer = status("0000");
                answer.addProperty("balance", Account.money(account.getBalance()));
                return answer;
            }
            case 12:
                return userInfo(account);
            case 13:
                return transfer(r.intParam("platformType", -1), r.param("lang"));
            default:
                return failure("UNKNOWN_ACTION", "Unknown action " + action + ".");
        }
    }

    private static JsonObject status(String status) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        return answer;
    }

    /**
     * The answer to a request without an open session: SYSTEM_MULTILOGIN with where the later login came from,
     * else a key the app takes as a disconnect; with the ticket's error fields too.
     */
    private JsonObject sessionError(String session) {
        String from = accounts.multiLoginOf(session);
        JsonObject answer = from != null
                ? failure("SYSTEM_MULTILOGIN", from)
                : failure("SYSTEM_SESSION_EXPIRED", "The session has ended.");
        answer.addProperty("statusCode", "9999");
        answer.addProperty("errorCode", 1);
        answer.addProperty("errorMessage", from != null ? "Logged in elsewhere." : "The session has ended.");
        return answer;
    }

    private static JsonObject changePassword(Account account, String newPwd) {
        if (newPwd == null || !newPwd.matches("[0-9a-fA-F]{40}")) {
            return failure("PASSWORD_INVALID", "The new password is missing.");
        }
        account.setPasswordSha1(newPwd);
        return status("0000");
    }

    private JsonObject ticket(String session, int machineType, int gameType) {
        JsonObject game = catalog.find(machineType);
        JsonObject ticket = new JsonObject();
        if (game == null) {
            ticket.addProperty("statusCode", "9999");
            ticket.addProperty("errorCode", 2);
            ticket.addProperty("errorMessage", "No game of machine type " + machineType + ".");
            return ticket;
        }
        ticket.addProperty("statusCode", "0000");
        ticket.addProperty("errorCode", 0);
        ticket.addProperty("errorMessage", "");
        ticket.addProperty("isRecovery", false);
        ticket.addProperty("machineType", machineType);
        ticket.addProperty("gameType", gameType >= 0 ? gameType : game.get("gameTypeID").getAsInt());
        ticket.addProperty("mNum", ticketCount.incrementAndGet());
        JsonArray sessions = new JsonArray();
        sessions.add(session);
        ticket.add("sessionID", sessions);
        ticket.addProperty("zone", zone);
        ticket.addProperty("serverID", maintenance ? -1 : 1);
        ticket.addProperty("gameServerInfo", gameHost + ":" + gameSocketPort);
        ticket.addProperty("url", "");
        JsonObject info = new JsonObject();
        info.addProperty("ip", gameHost);
        info.addProperty("httpPort", String.valueOf(gameHttpPort));
        info.addProperty("socketPort", String.valueOf(gameSocketPort));
        JsonArray infos = new JsonArray();
        infos.add(info);
        ticket.add("gameServerInfoList", infos);
        return ticket;
    }

    /**
     * UserInfoPlus: the account's state; locked (1) answers status 9999 with ACCOUNT_LOCKED, maintenance
     * SYSTEM_MAINTENANCE; the pending deposits and withdrawals go out once with a normal answer.
     */
    private JsonObject userInfo(Account account) {
        JsonObject answer = status("0000");
        answer.addProperty("uid", account.getUid());
        answer.addProperty("viewId", account.getAccount());
        answer.addProperty("acctStatus", account.getAcctStatus());
        answer.addProperty("currency", account.getCurrency());
        answer.addProperty("balance", Account.money(account.getBalance()));
        answer.addProperty("srvTime", System.currentTimeMillis());
        answer.addProperty("servicePhone", servicePhone);
        answer.addProperty("err_key", "");
        answer.addProperty("err_text", "");
        JsonArray transactions = new JsonArray();
        if (maintenance) {
            answer.addProperty("status", "9999");
            answer.addProperty("err_key", "SYSTEM_MAINTENANCE");
            answer.addProperty("err_text", "The server is under maintenance.");
        } else if (account.getAcctStatus() == Account.STATUS_LOCKED) {
            answer.addProperty("status", "9999");
            answer.addProperty("err_key", "ACCOUNT_LOCKED");
            answer.addProperty("err_text", "The account is locked.");
        } else {
            for (String transaction : account.takeTransactions()) {
                JsonObject item = new JsonObject();
                item.addProperty("transaction", transaction);
                transactions.add(item);
            }
        }
        answer.add("transactionArray", transactions);
        return answer;
    }

    /**
     * The page of a platform after the transfer: 0 the game hall, 1 sport, 2 AG.
     */
    private JsonObject transfer(int platformType, String lang) {
        String language = lang == null ? "EN" : lang;
        String[] pages = {"pl/gameOneSingle.html?lang=", "preGameTransfer3.jsp?lang=", "pl/ag/index.jsp?lang="};
        if (platformType < 0 || platformType >= pages.length) {
            return failure("PLATFORM_INVALID", "Unknown platform " + platformType + ".");
        }
        JsonObject answer = status("0000");
        answer.addProperty("url", getBaseUrl() + pages[platformType] + language);
        return answer;
    }

    private void keepAlive(Request r) throws IOException {
        String token = r.param("x");
        if (token != null) {
            keepAlive.compute(token, (key, record) -> record == null
                    ? new long[]{1, System.currentTimeMillis()}
                    : new long[]{record[0] + 1, System.currentTimeMillis()});
        }
        r.send(200, JSON, status(accounts.bySession(token) != null ? "0000" : "9999").toString());
    }

    /**
     * "/slot/<machineType>/<version>/a/<machineType>.zip".
     */
    private void slotZip(Request r) throws IOException {
        String[] parts = r.path.split("/");
        byte[] zip = null;
        if (parts.length == 6 && parts[4].equals("a") && parts[5].equals(parts[2] + ".zip")) {
            try {
                zip = catalog.slotZip(Integer.parseInt(parts[2]), parts[3]);
            } catch (NumberFormatException e) {
                zip = null;
            }
        }
        if (zip == null) {
            r.send(404, "text/plain", "Not found");
        } else {
            r.send(200, "application/zip", zip);
        }
    }
}
