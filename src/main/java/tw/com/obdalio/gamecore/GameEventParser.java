/*
 * Base for turning raw data of type T into a GameEvent; the event name is the key GameService
 * stores and looks up the parser under.
 */
package tw.com.obdalio.gamecore;

public abstract class GameEventParser<T> {

    private String eventName;
    private GameService gameService;

    public GameEventParser(GameService gameService, String eventName) {
        this.gameService = gameService;
        this.eventName = eventName;
    }

    public GameService getGameService() {
        return this.gameService;
    }

    public String getEventName() {
        return eventName;
    }

    public abstract GameEvent parse(T data);
}
