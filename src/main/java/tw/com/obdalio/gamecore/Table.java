package tw.com.obdalio.gamecore;

/**
 * A game table as MPSGameService keeps it, by its id.
 */
public interface Table {
    int getId();
}
