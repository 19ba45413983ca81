/*
 * Wraps a GameService in an Android Binder so that a client bound to the service can get the
 * service instance back through getService.
 */
package tw.com.obdalio.gamecore;

import android.os.Binder;

public class GameServiceBinder extends Binder {

    private GameService gameService;

    public GameServiceBinder(GameService gameService) {
        this.gameService = gameService;
    }

    public GameService getService() {
        return gameService;
    }

}
