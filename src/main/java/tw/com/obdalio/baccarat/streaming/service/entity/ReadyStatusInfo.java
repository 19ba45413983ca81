/*
 * Marks a table as READY and carries no other data.
 */
package tw.com.obdalio.baccarat.streaming.service.entity;

public class ReadyStatusInfo extends StatusInfo {

    public ReadyStatusInfo() {
        super(Status.READY);
    }
}
