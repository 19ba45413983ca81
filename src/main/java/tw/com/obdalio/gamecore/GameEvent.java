/*
 * Carries an event name fixed at construction and a game sequence number that stays 0 until
 * setGameSeq is called.
 */
package tw.com.obdalio.gamecore;

public class GameEvent {

    private String eventName;
    private long gameSeq;

    public GameEvent(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }

    public long getGameSeq() {
        return gameSeq;
    }

    public void setGameSeq(long gameSeq) {
        this.gameSeq = gameSeq;
    }
}
