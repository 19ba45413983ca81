/*
 * Base for table status objects: the status is chosen once in the constructor and has no setter,
 * so each subclass fixes its own value.
 */
package tw.com.obdalio.baccarat.streaming.service.entity;

public class StatusInfo {

    public enum Status {
        INIT,
        READY,
        BET,
        DEALING,
        WINNER,
        CHECKBALL,
        ERROR,
        CHANGE_CARD,
        FREEHAND,
        CXL_BET,
        WAITING_DEALER,
        GAME_END,

    }

    private Status mStatus;

    public StatusInfo(Status status) {
        this.mStatus = status;
    }

    public Status getStatus() {
        return mStatus;
    }
}
