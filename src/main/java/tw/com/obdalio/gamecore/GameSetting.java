/*
 * A plain Serializable bean with a getter and a setter for each field. Every field starts null or
 * false until its setter is called, and nothing checks the values given.
 */
package tw.com.obdalio.gamecore;

import java.io.Serializable;

/**
 * What a game module needs from the hall: the ticket, the account, the language and the sound.
 */
public class GameSetting implements Serializable {

    /**
     * The gamecore subclass, Serializable through com.pelviria.ghapimodel.GameTicket, which
     * writing this bean with a ticket set requires.
     */
    private GameTicket ticketInfo;
    private String account;
    private String language;
    private boolean isMute;

    public GameTicket getTicketInfo() {
        return ticketInfo;
    }

    public void setTicketInfo(GameTicket ticketInfo) {
        this.ticketInfo = ticketInfo;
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

    public void setIsMute(boolean isMute) {
        this.isMute = isMute;
    }

    public boolean isMute() {
        return isMute;
    }
}
