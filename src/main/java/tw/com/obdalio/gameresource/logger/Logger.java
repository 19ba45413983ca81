package tw.com.obdalio.gameresource.logger;

/**
 * Static facade that forwards info and error messages to the utility library's Logger;
 * setLogServerUrl does nothing.
 */
public class Logger {
    @Deprecated
    public static void setLogServerUrl(String url) {

    }

    public static void i(String message) {
        com.pelviria.utillibs.logger.Logger.i(message);
    }

    public static void e(String message) {
        com.pelviria.utillibs.logger.Logger.e(message);
    }


}
