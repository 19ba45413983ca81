/*
 * Holds a game ticket parsed from JSON by Gson, and exposes it through getters only, with no
 * setters. JSON key mNum fills number and sessionID fills sessionIDs. zone and serverID are
 * annotated with their own names. Every other field, those of the nested ServerInfo included, is
 * read under its field name. Both classes are Serializable, so a ticket and its server list can go
 * through Java serialization, which GameSetting's ticket field relies on.
 */
package com.pelviria.ghapimodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The game server ticket that MobileGeneralServlet hands out for a game.
 */
public class GameTicket implements Serializable {

    private String statusCode;
    private int errorCode;
    private String errorMessage;
    private boolean isRecovery;
    private int machineType;
    private int gameType;

    @SerializedName("mNum")
    private int number;

    /**
     * A JSON array of strings, not a single id.
     */
    @SerializedName("sessionID")
    private List<String> sessionIDs;

    @SerializedName("zone")
    private String zone;

    @SerializedName("serverID")
    private int serverID;

    private String gameServerInfo;
    private String url;
    private List<ServerInfo> gameServerInfoList;

    public String getStatusCode() {
        return statusCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public boolean isRecovery() {
        return isRecovery;
    }

    public int getMachineType() {
        return machineType;
    }

    public int getGameType() {
        return gameType;
    }

    public int getNumber() {
        return number;
    }

    public List<String> getSessionIDs() {
        return sessionIDs;
    }

    public String getZone() {
        return zone;
    }

    public int getServerID() {
        return serverID;
    }

    public String getGameServerInfo() {
        return gameServerInfo;
    }

    public String getUrl() {
        return url;
    }

    public List<ServerInfo> getGameServerInfoList() {
        return gameServerInfoList;
    }

    /**
     * One server address; both ports are kept as the strings given.
     */
    public static class ServerInfo implements Serializable {
        private String ip;
        private String httpPort;
        private String socketPort;

        public String getIp() {
            return ip;
        }

        public String getHttpPort() {
            return httpPort;
        }

        public String getSocketPort() {
            return socketPort;
        }
    }
}
