/*
 * A game event that carries a heartbeat value as a long. The parser sets the value after
 * construction, so it reads 0 until it is set.
 */
package tw.com.obdalio.gamecore.event;

import tw.com.obdalio.gamecore.GameEvent;

public class HeartBeatEvent extends GameEvent {

    public static final String EVENT_NAME = "heartbeat";

    private long heartbeat;

    public HeartBeatEvent(String eventName) {
        super(eventName);
    }

    public long getHeartbeat() {
        return heartbeat;
    }

    public void setHeartbeat(long heartbeat) {
        this.heartbeat = heartbeat;
    }

}
