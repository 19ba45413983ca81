/*
 * Holds the data needed to join a game server and flattens it into a semicolon-delimited ticket
 * string. The constructor copies number, session IDs, zone, server ID and the server list from a
 * GameTicket, and takes account, machine type and language from the caller. parseTicket then reads
 * those fields plus the first server entry.
 */
package com.pelviria.ghapimodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class TicketInfoModel implements Serializable {

    private static final long serialVersionUID = -3943725717500766383L;
    private String account;
    private String language;
    private int machineType;

    @SerializedName("mNum")
    private int number;

    @SerializedName("sessionID")
    private List<String> sessionIDs;

    @SerializedName("zone")
    private String zone;


    @SerializedName("serverID")
    private int serverID;

    /**
     * gameType is set only through setGameType and is not part of the string that parseTicket
     * builds.
     */
    private int gameType;

    private List<GameTicket.ServerInfo> gameServerInfoList;

    public TicketInfoModel(GameTicket entity, String account, int machineType, String language) {
        this.machineType = machineType;
        this.account = account;
        this.language = language;

        // With a null entity the copied fields keep their defaults: number and serverID are 0,
        // zone is null, and both lists are null. A later parseTicket call then throws
        // NullPointerException.
        if (entity != null) {
            this.number = entity.getNumber();
            this.sessionIDs = entity.getSessionIDs();
            this.zone = entity.getZone();
            this.serverID = entity.getServerID();
            this.gameServerInfoList = entity.getGameServerInfoList();
        }
    }

    public String parseTicket() {
        // Only the first server entry is used. An empty list throws IndexOutOfBoundsException.
        GameTicket.ServerInfo info = gameServerInfoList.get(0);
        StringBuilder sb = new StringBuilder(info.getHttpPort()).append(";");
        sb.append(zone).append(";");
        sb.append(account).append(";");
        sb.append(number).append(";");
        // Session IDs are joined with commas and the last one is closed with a semicolon. Zone
        // "Z1", account "acc", number 5 and IDs ["a","b"] give "Z1;acc;5;a,b;". With an empty list
        // nothing is appended, so the ip follows directly and no empty slot is left.
        for (Iterator<String> sessionIDsIterator = sessionIDs.iterator(); sessionIDsIterator.hasNext();) {
            sb.append(sessionIDsIterator.next());
            if (sessionIDsIterator.hasNext()) {
                sb.append(",");
            } else {
                sb.append(";");
            }
        }

        sb.append(info.getIp()).append(";");
        sb.append(info.getSocketPort()).append(";");
        sb.append(language).append(";");
        sb.append(machineType).append(";");
        sb.append(serverID).append(";");
        // Every field, including the last, is followed by a semicolon, so a returned ticket ends
        // in ';'.
        return sb.toString();
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public int getMachineType() {
        return machineType;
    }

    public void setMachineType(int machineType) {
        this.machineType = machineType;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public List<String> getSessionIDs() {
        return sessionIDs;
    }

    public void setSessionIDs(List<String> sessionIDs) {
        this.sessionIDs = sessionIDs;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public List<GameTicket.ServerInfo> getGameServerInfoList() {
        return gameServerInfoList;
    }

    public void setGameServerInfoList(List<GameTicket.ServerInfo> gameServerInfoList) {
        this.gameServerInfoList = gameServerInfoList;
    }

    public int getServerID() {
        return serverID;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public int getGameType() {
        return gameType;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

}
