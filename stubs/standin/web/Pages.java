/*
 * handle tries exact paths first, then splash JPEGs, then the /games/<n>/index.jsp pages. When it
 * returns false, the request is left to other handlers. The account comes from the session cookie
 * through WebServer, and pages that need one show a login link instead. A web login by token, or
 * by account and SHA-1 checked password, opens a session and redirects to the hall. The hall
 * issues a fresh login token for its app link. It also embeds script that calls the app's Android
 * bridge or posts to MobileGeneralServlet.do.
 */
package standin.web;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pelviria.ghapimodel.util.SHA1_encryption;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

import javax.imageio.ImageIO;

import standin.Account;

/**
 * Stand-in web server: the plain pages the app's WebViews and browser open (index, web login, H5 hall, signup,
 * report, profile, transfer, sport, AG, HTML5 game, QR code, logout) and the small images.
 */
class Pages {
    private static final String HTML = "text/html;charset=UTF-8";
    private final WebServer web;

    Pages(WebServer web) {
        this.web = web;
    }

    /**
     * Answers the page of the request's path; false when there is none.
     */
    boolean handle(Request r) throws IOException {
        String lang = r.param("lang") == null ? "EN" : r.param("lang");
        Account account = web.sessionAccount(r);
        switch (r.path) {
            case "/":
                if (account != null) {
                    r.redirect(web.getBaseUrl() + "pl/gameOneSingle.html?lang=" + lang);
                } else {
                    html(r, "Login", loginForm(lang, ""));
                }
                return true;
            case "/login/mobile168.jsp":
                webLogin(r, lang);
                return true;
            case "/pl/gameOneSingle.html":
                hall(r, account, lang);
                return true;
            case "/logout.jsp": {
                web.getAccounts().closeSession(r.cookie("JSESSIONID"));
                html(r, "Logged out", "<p>Logged out.</p><p><a href=\"/\">Log in again</a></p>"
                        + "<script>if (window.Android) Android.logout();</script>");
                return true;
            }
            case "/pl/dr/join.jsp":
                signup(r, lang);
                return true;
            case "/pl/mobile/mobileReport.jsp":
                html(r, "Report", account == null ? notLoggedIn() : report(account));
                return true;
            case "/pl/mobile/menuProfile.jsp":
                html(r, "Profile", account == null ? notLoggedIn() : "<h1>Profile</h1><table>"
                        + row("Account", account.getAccount()) + row("UID", account.getUid())
                        + row("Currency", account.getCurrency()) + row("Balance", Account.money(account.getBalance()))
                        + row("Status", String.valueOf(account.getAcctStatus())) + "</table>");
                return true;
            case "/pl/transferPoint.jsp":
                html(r, "Transfer", account == null ? notLoggedIn() : "<h1>Transfer</h1><p>Game hall balance: "
                        + balance(account) + "</p><p>Deposits and withdrawals are made by the operator.</p>");
                return true;
            case "/preGameTransfer3.jsp":
                html(r, "Sport", account == null ? notLoggedIn() : "<h1>Sport</h1><p>Sport balance: "
                        + balance(account) + "</p>");
                return true;
            case "/pl/ag/index.jsp":
                html(r, "AG", account == null ? notLoggedIn() : "<h1>AG casino</h1><p>Balance: "
                        + balance(account) + "</p>");
                return true;
            case "/pl/qrCode.html":
                html(r, "QR code", "<h1>Get the app</h1><p><img src=\"/pl/qrCode.png\" width=\"128\" height=\"128\" "
                        + "alt=\"QR code\"></p><p><a href=\"/" + WebServer.APK_PATH + "\">Download</a></p>");
                return true;
            case "/pl/qrCode.png":
                r.send(200, "image/png", image("png", Color.BLACK));
                return true;
            default:
        }
        if (r.path.startsWith("/splash_images/") && r.path.endsWith(".jpg")) {
            r.send(200, "image/jpeg", image("jpg", new Color(0x20, 0x40, 0x80)));
            return true;
        }
        if (r.path.matches("/games/[0-9]+/index\\.jsp")) {
            html(r, "Game", account == null ? notLoggedIn() : "<h1>" + esc(r.param("gName")) + "</h1><p>Game type "
                    + esc(r.param("gType")) + ", machine type " + esc(r.param("mType")) + "</p><p>Balance: "
                    + balance(account) + "</p>");
            return true;
        }
        return false;
    }

    private static String loginForm(String lang, String message) {
        return "<h1>Login</h1><p>" + esc(message) + "</p><form method=\"post\" action=\"/login/mobile168.jsp\">"
                + "<input type=\"hidden\" name=\"lang\" value=\"" + esc(lang) + "\">"
                + "<p><input name=\"username\" placeholder=\"Account\"></p>"
                + "<p><input name=\"password\" type=\"password\" placeholder=\"Password\"></p>"
                + "<p><button type=\"submit\">Log in</button></p></form>"
                + "<p><a href=\"/pl/dr/join.jsp?lang=" + esc(lang) + "\">Sign up</a></p>";
    }

    /**
     * The web login: a token (query x or the cookie x the app sets) or account and password; on success the
     * session cookie is set and the hall opens.
     */
    private void webLogin(Request r, String lang) throws IOException {
        Account account = null;
        String token = r.param("x") != null ? r.param("x") : r.cookie("x");
        String name = r.param("username");
        if (name != null) {
            account = web.findAccount(name, web.getDomain());
            String password = r.param("password");
            if (account != null && (password == null
                    || !account.checkPasswordSha1(SHA1_encryption.getSHA1Encryption(password)))) {
                account = null;
            }
        } else if (token != null) {
            account = web.getAccounts().takeToken(token);
        }
        if (account == null || web.isMaintenance() || WebServer.isLocked(account)) {
            String why = account != null ? "This account cannot log in now."
                    : name != null ? "Wrong account or password." : "Please log in.";
            html(r, "Login", loginForm(lang, why));
            return;
        }
        web.openSession(r, account);
        r.redirect(web.getBaseUrl() + "pl/gameOneSingle.html?lang=" + lang);
    }

    /**
     * The H5 hall of a session: the account, a deep link with a new login token, the games with what the page
     * hands the app's bridge (tickets for table games, slot zips, keep-alive), and the setting pages.
     */
    private void hall(Request r, Account account, String lang) throws IOException {
        if (account == null) {
            String from = web.getAccounts().multiLoginOf(r.cookie("JSESSIONID"));
            html(r, "Game hall", (from != null ? "<p>This account logged in elsewhere (" + esc(from) + ").</p>" : "")
                    + notLoggedIn());
            return;
        }
        String base = web.getBaseUrl();
        String session = r.cookie("JSESSIONID");
        String token = web.issueToken(account);
        StringBuilder games = new StringBuilder("<ul>");
        JsonArray downloads = new JsonArray();
        for (Map.Entry<String, JsonElement> list : web.catalog.gameList().entrySet()) {
            for (JsonElement element : list.getValue().getAsJsonArray()) {
                JsonObject game = element.getAsJsonObject();
                int machineType = game.get("machineType").getAsInt();
                String name = game.get("description").getAsString();
                games.append("<li><button onclick=\"play('").append(list.getKey()).append("',")
                        .append(game.get("gameTypeID").getAsInt()).append(',').append(machineType).append(",'")
                        .append(esc(name)).append("','").append(game.get("A_scriptVer").getAsString())
                        .append("')\">").append(esc(name)).append("</button> <span id=\"s").append(machineType)
                        .append("\"></span></li>");
                if (!game.get("A_resourcesVer").getAsString().isEmpty()) {
                    JsonObject item = new JsonObject();
                    item.addProperty("machineType", machineType);
                    item.addProperty("amd5", game.get("A_resourcesVer").getAsString());
                    downloads.add(item);
                }
            }
        }
        games.append("</ul>");
        String body = "<h1>Game hall</h1><p id=\"account\">" + esc(account.getAccount()) + " &middot; "
                + balance(account) + "</p>"
                + "<p><a id=\"applink\" href=\"jdbgamehall://login?token=" + token + "\">Open in the app</a></p>"
                + games
                + "<p><a href=\"/pl/mobile/mobileReport.jsp?lang=" + esc(lang) + "\">Report</a> | "
                + "<a href=\"/pl/mobile/menuProfile.jsp?lang=" + esc(lang) + "\">Profile</a> | "
                + "<a href=\"/pl/transferPoint.jsp?lang=" + esc(lang) + "\">Transfer</a> | "
                + "<a href=\"/logout.jsp\">Log out</a></p>"
                + "<script>\n"
                + "var base = " + new JsonPrimitive(base) + ", lang = " + new JsonPrimitive(lang)
                + ", uid = " + new JsonPrimitive(account.getUid()) + ", session = " + new JsonPrimitive(session) + ";\n"
                + "function post(path, data, done) { var x = new XMLHttpRequest(); x.open('POST', base + path);"
                + " x.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');"
                + " x.onload = function () { done(x.responseText); }; x.send(data); }\n"
                + "function show(mt, text) { var s = document.getElementById('s' + mt); if (s) s.textContent = text; }\n"
                + "function play(list, gt, mt, name, ver) {\n"
                + "  if (list == '5') { location.href = base + 'preGameTransfer3.jsp?lang=' + lang; }\n"
                + "  else if (list == '6') { post('MobileGeneralServlet.do', 'action=13&platformType=2&lang=' + lang,"
                + " function (t) { location.href = JSON.parse(t).url; }); }\n"
                + "  else if (list == '8') { location.href = base + 'games/' + gt + '/index.jsp?lang=' + lang"
                + " + '&gType=' + gt + '&mType=' + mt + '&mNum=&gName=' + name; }\n"
                + "  else if (list == '1' || list == '7') { if (window.Android) Android.startDownloadUnity('' + mt, mt,"
                + " base + 'slot/' + mt + '/' + ver + '/a/' + mt + '.zip'); }\n"
                + "  else { post('MobileGeneralServlet.do', 'action=7&machineType=' + mt + '&gameType=' + gt,"
                + " function (t) { if (window.Android) Android.openMpsGame(mt, t, lang, uid); else show(mt, t); }); }\n"
                + "}\n"
                + "var appBridge = {\n"
                + "  goDownloadProgress: function (mt, percent, name) { show(mt, percent < 0 ? 'download failed'"
                + " : Math.round(percent * 100) + '%'); },\n"
                + "  goReceiverUnityStatus: function (list) { for (var i = 0; i < list.length; i++)"
                + " show(list[i].mType, list[i].needDownload ? 'download' : ''); }\n"
                + "};\n"
                + "var soundOn = true;\n"
                + "function isSoundOn() { return soundOn; }\n"
                + "function closeSound(off) { soundOn = !off; }\n"
                + "function reloadPage() { location.reload(); }\n"
                + "function OnClose() {}\n"
                + "function keyboardPopup() {}\n"
                + "function userTapBack() {}\n"
                + "if (window.Android) {\n"
                + "  Android.startKeepAliveInApp(session, base + 'keepAlive.do', base + 'logout.jsp');\n"
                + "  Android.checkUntiyNeedDownload(" + new JsonPrimitive(downloads.toString()) + ");\n"
                + "}\n"
                + "</script>";
        html(r, "Game hall", body);
    }

    /**
     * Signup: a new account of the default domain ("<dc>.<name>" unless the name has a prefix), balance 0.
     */
    private void signup(Request r, String lang) throws IOException {
        String name = r.param("account");
        String password = r.param("password");
        String message = "";
        if (name != null && password != null) {
            String full = name.indexOf('.') < 0 ? web.getDomain() + "." + name : name;
            if (!full.matches("[A-Za-z0-9_.]{3,32}") || password.length() < 6) {
                message = "Use 3 to 32 letters or digits and a password of 6 or more characters.";
            } else if (web.getAccounts().create(full, password, 0, "USD") == null) {
                message = "The account " + full + " exists already.";
            } else {
                html(r, "Sign up", "<h1>Sign up</h1><p id=\"created\">Account " + esc(full) + " created.</p>"
                        + "<p><a href=\"/?lang=" + esc(lang) + "\">Log in</a></p>");
                return;
            }
        }
        html(r, "Sign up", "<h1>Sign up</h1><p>" + esc(message) + "</p>"
                + "<form method=\"post\" action=\"/pl/dr/join.jsp?lang=" + esc(lang) + "\">"
                + "<p><input name=\"account\" placeholder=\"Account\"></p>"
                + "<p><input name=\"password\" type=\"password\" placeholder=\"Password\"></p>"
                + "<p><button type=\"submit\">Sign up</button></p></form>");
    }

    private static String report(Account account) {
        StringBuilder rows = new StringBuilder();
        for (String transaction : account.getHistory()) {
            rows.append(row(transaction.startsWith("I>") ? "Deposit" : "Withdrawal", transaction.substring(2)));
        }
        return "<h1>Report</h1><p>Balance: " + balance(account) + "</p><table>" + rows + "</table>"
                + (rows.length() == 0 ? "<p>No deposits or withdrawals.</p>" : "");
    }

    private static String balance(Account account) {
        return Account.money(account.getBalance()) + " " + esc(account.getCurrency());
    }

    private static String row(String key, String value) {
        return "<tr><th>" + esc(key) + "</th><td>" + esc(value) + "</td></tr>";
    }

    private static String notLoggedIn() {
        return "<p>Not logged in.</p><p><a href=\"/\">Log in</a></p>";
    }

    private static void html(Request r, String title, String body) throws IOException {
        r.send(200, HTML, "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title) + "</title></head><body>"
                + body + "</body></html>");
    }

    static String esc(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
                .replace("'", "&#39;");
    }

    /**
     * A small one-colour image in that format ("png", "jpg").
     */
    private static byte[] image(String format, Color color) throws IOException {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, format, bytes);
        return bytes.toByteArray();
    }
}
