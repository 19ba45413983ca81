/*
 * Base for the event types: the constructor fixes the event string, which has no setter, while the
 * protected gameSeq starts at 0.
 */
package tw.com.obdalio.baccarat.streaming.smartfox.event;

public class SmartFoxEvent {

    private String mEvent = "";
    protected Long gameSeq = 0L;

    public SmartFoxEvent(String event) {
        this.mEvent = event;
    }

    public String getEvent() {
        return mEvent;
    }

    public Long getGameSeq() {
        return gameSeq;
    }

    public void setGameSeq(Long gameSeq) {
        this.gameSeq = gameSeq;
    }
}
