/*
 * Subclass of the library WebError that passes message and status code through unchanged.
 */
package tw.com.obdalio.core;

public class WebError extends com.pelviria.networklibs.WebError {
    public WebError(String message, int statusCode) {
        super(message, statusCode);
    }
}
