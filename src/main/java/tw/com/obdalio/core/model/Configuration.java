/*
 * Lazily created singleton holding the session id and two server URLs that setDefaultData derives
 * from a host path. The getters return null until setDefaultData is called.
 */
package tw.com.obdalio.core.model;

public class Configuration {

    private static Configuration instance = null;

    private Configuration() {}

    public static Configuration getInstance() {
        if (instance == null) instance = new Configuration();
        return instance;
    }


    private String ball_game_url;
    private String mobile_general_servlet;
    private String sessionId;

    public void setDefaultData(String hostPath, String sessionId){
        this.sessionId = sessionId;
        // hostPath is prefixed as is, so it needs its trailing slash: "h/" gives
        // "h/MobileGeneralServlet.do". In the next line, the doubled percent leaves a literal %s
        // for a later String.format to fill with the language.
        mobile_general_servlet = String.format("%sMobileGeneralServlet.do", hostPath);
        ball_game_url = String.format("%spreGameTransfer3.jsp?lang=%%s", hostPath);
    }

    public String getBall_game_url() {
        return ball_game_url;
    }

    public String getMobile_general_servlet() {
        return mobile_general_servlet;
    }

    public String getSessionId() {
        return sessionId;
    }
}
