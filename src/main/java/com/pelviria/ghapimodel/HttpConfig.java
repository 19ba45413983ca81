/*
 * Keeps the process-wide server settings as mutable static fields: an API host, a download host,
 * the session id and the user id, plus a nested table of endpoint URLs built from the hosts. Every
 * host change goes through complementHeader to normalise it and then resetApiUrl to rebuild the
 * URLs it owns, so those ApiUrl fields stay null until a host has been set at least once. A host
 * can come from a named entry in a JSON config, from a ConfigSetting, or from a direct call such
 * as the one made by line selection.
 */
package com.pelviria.ghapimodel;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Locale;

@SuppressWarnings("unused")
public class HttpConfig {
    private static final String DOWNLOAD_HOST_168 = "http://download.host.example/";
    public static String ApiHost = "http://www.api.example/";
    public static String DownloadHost = DOWNLOAD_HOST_168;
    public static String SessionId;

    /**
     * 使用者ID
     */
    public static String uid = "";

    public static void initHttpConfig(String line, String configJson) {
        // Expects an object keyed by line name, each entry holding an "ApiHost" string; a missing
        // line or key leaves a null that the next call dereferences, ending in a
        // NullPointerException.
        JsonObject lines = new Gson().fromJson(configJson, JsonObject.class);
        JsonObject config = lines.getAsJsonObject(line);
        changeApiHost(config.get("ApiHost").getAsString());
    }

    public static void initHttpConfig(ConfigSetting production) {
        // Applies both hosts in turn; a null one is skipped, leaving that host and its URLs as
        // they were.
        changeApiHost(production.webServer);
        changeDownloadHost(production.downloadServer);
    }

    public static void changeApiHost(String apiHost) {
        // A null host is ignored, so the current host and every derived URL stay unchanged.
        if (apiHost != null) {
            ApiHost = complementHeader(apiHost);
            resetApiUrl();
        }
    }

    public static void changeDownloadHost(String downloadHost, String slotVersion) {
        if (downloadHost != null) {
            DownloadHost = complementHeader(downloadHost);
            resetApiUrl();
        }
    }

    /**
     * 補上結尾斜線，缺少協定時補上 http://
     */
    private static String complementHeader(String url) {
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        if (!url.toLowerCase().matches("^\\w+://.*")) {
            url = "http://" + url;
        }
        return url;
    }

    public static void changeDownloadHost(String downloadHost) {
        if (downloadHost != null) {
            DownloadHost = complementHeader(downloadHost);
            resetApiUrl();
        }
    }

    /**
     * Each URL just appends a path to its host, which is why complementHeader guarantees the
     * trailing slash; only game_version_check_url is built from DownloadHost. The report, profile
     * and signup URLs end in a literal lang=%s, which has to be substituted before they are
     * requested.
     */
    private static void resetApiUrl() {
        ApiUrl.login_url = ApiHost + "mlogin2.do";
        ApiUrl.token_login_url = ApiHost + "mobileAppLogin.do";
        ApiUrl.demo_login_url = ApiHost + "mDemoLogin.do";
        ApiUrl.logout_url = ApiHost + "logout.jsp";
        ApiUrl.game_hall_servlet_url = ApiHost + "GameHallServlet";
        ApiUrl.doky_line = ApiHost + "doky.line";
        ApiUrl.line_selection_url = ApiHost + "splash_images/spl_main_content_en.jpg";
        ApiUrl.ticket_line_selection_url = ApiHost + "splash_images/spl_main_gamehall_en.jpg";
        ApiUrl.doky_do = ApiHost + "doky.do";
        ApiUrl.mobile_general_servlet = ApiHost + "MobileGeneralServlet.do";
        ApiUrl.session_check_servlet = ApiHost + "SessionCheckServlet.do";
        ApiUrl.game_version_check_url = DownloadHost + "mobile/module/GameScriptList.txt";
        ApiUrl.ball_game_report_url = ApiHost + "pl/mobile/mobileReport.jsp?lang=%s";
        ApiUrl.ball_game_profile_url = ApiHost + "pl/mobile/menuProfile.jsp?lang=%s";
        // 註冊連結
        ApiUrl.signup_url = ApiHost + "pl/dr/join.jsp?lang=%s";
        // 存提款連結
        ApiUrl.game_hall_transfer_url = ApiHost + "pl/transferPoint.jsp?lang=CH&x=0.3766768582767379";
    }

    public static class ConfigSetting implements Serializable {
        /**
         * The JSON key "ApiHost" fills webServer, the same key initHttpConfig(String, String)
         * reads from a config line.
         */
        @SerializedName("ApiHost")
        public String webServer;
        public String downloadServer;
        public String displayName;
        public String productFolderName;

        public ConfigSetting() {
        }

        public ConfigSetting(String webServer, String downloadServer, String productFolderName) {
            this.webServer = webServer;
            this.downloadServer = downloadServer;
            this.productFolderName = productFolderName;
        }

    }

    /**
     * Endpoint URLs shared by the web services; resetApiUrl overwrites those it builds on every
     * host change, so a copy held elsewhere goes stale after a switch.
     */
    public static class ApiUrl {

        public static String line_selection_url;
        public static String ticket_line_selection_url;
        public static String app_download_url;
        public static String doky_line;
        public static String login_url;
        public static String token_login_url;
        public static String demo_login_url;
        public static String logout_url;
        public static String game_hall_servlet_url;
        public static String doky_do;
        public static String mobile_general_servlet;
        public static String session_check_servlet;
        public static String game_version_check_url;
        public static String ball_game_report_url;
        public static String ball_game_profile_url;
        public static String ball_game_url;

        /**
         * 註冊連結
         */
        public static String signup_url;

        /**
         * 存提款連結
         */
        public static String game_hall_transfer_url;

        /**
         * 分享開戶連結
         */
        public static String share_link_url;

        /**
         * 取得行動版qrcode的QR code圖片路徑
         */
        public static String qr_code_url;

        public static String getApkDownloadUrl(){
            return app_download_url;
        }
    }

    public static class UnityDownloadUrl {
        /**
         * 舊有的遊戲下載路徑
         *
         * @param machineId 機台ID
         * @return .
         */
        @Deprecated
        public static String getDownloadUrl(int machineId, String version) {
            // For machine 12 and version "3" this gives DownloadHost +
            // "mobile/module/Android/12/3.ans".
            return DownloadHost + "mobile/module/Android/" + machineId + "/" + version + ".ans";
        }

        /**
         * Bundle Download下載路徑
         */
        @Deprecated
        public static String getDownloadBundleUrl(int machineId, String fileName) {
            return DownloadHost + "mobile/module/Android/" + machineId + "/" + fileName;
        }

        @Deprecated
        public static String getGameZipDownloadUrl(int machineId) {
            return DownloadHost + "mobile/module/Android/" + machineId + ".zip";
        }


        /**
         * Must be assigned before getGameZipDownloadUrl(String, int) is called, otherwise
         * String.format writes the text null in its place.
         */
        public static String slotBundlePath;

        /**
         * @param version   機台版本
         * @param machineId 機台ID
         * @return 機台下載路徑
         */
        public static String getGameZipDownloadUrl(String version, int machineId) {
            // Positional arguments use the machine id twice: path P, machine 12 and version v give
            // "P/12/v/a/12.zip"; Locale.ENGLISH keeps the %d digits ASCII whatever the device
            // locale is.
            return String.format(Locale.ENGLISH, "%1$s/%2$d/%3$s/a/%2$d.zip", slotBundlePath, machineId, version);
        }
    }

}
