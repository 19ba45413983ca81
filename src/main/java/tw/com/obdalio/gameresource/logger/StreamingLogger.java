package tw.com.obdalio.gameresource.logger;

/**
 * Shared static counter: a table id that differs from the last recorded one logs up to five
 * messages; the sixth call records that id and resets the count.
 */
public class StreamingLogger {
    private static final int COUNT_LIMIT = 5;
    private static int count = 0;
    private static int prevTableId = -1;

    public static void startLog(int tableId, String logMsg) {
        if (tableId != prevTableId && count < COUNT_LIMIT) {
            Logger.i(logMsg);
            count++;
        }
        else {
            count = 0;
            prevTableId = tableId;
        }
    }
}
