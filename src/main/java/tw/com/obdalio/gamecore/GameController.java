/*
 * Holds the typed service binder handed in through initial; finish and resetController are empty
 * hooks here.
 */
package tw.com.obdalio.gamecore;

import android.app.Activity;

public class GameController<T extends GameServiceBinder> extends ViewController {

    private T gameBinder;

    public GameController(Activity activity) {
        super(activity);
    }

    public T getGameBinder() {
        return gameBinder;
    }

    public void initial(T gameBinder) {
        this.gameBinder = gameBinder;
    }

    public void finish() {}

    public void resetController() {}
}
