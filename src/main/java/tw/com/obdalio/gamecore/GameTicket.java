package tw.com.obdalio.gamecore;

/**
 * The hall's game ticket as game modules read it.
 */
public class GameTicket extends com.pelviria.ghapimodel.GameTicket {

    private boolean isTelAccount;

    public boolean isTelAccount() {
        return isTelAccount;
    }
}
