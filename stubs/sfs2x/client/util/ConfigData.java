package sfs2x.client.util;

/**
 * Stand-in for the SFS2X client API: where SmartFox connects. The HTTP port and BlueBox polling rate are kept
 * but unused (the stand-in has no HTTP tunnel).
 */
public class ConfigData {
    private String host = "localhost";
    private int port = 9933;
    private String zone = "";
    private int httpPort = 8080;
    private int bboxPollingRate = 700;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public int getHttpPort() {
        return httpPort;
    }

    public void setHttpPort(int httpPort) {
        this.httpPort = httpPort;
    }

    public int getBboxPollingRate() {
        return bboxPollingRate;
    }

    public void setBboxPollingRate(int bboxPollingRate) {
        this.bboxPollingRate = bboxPollingRate;
    }
}
