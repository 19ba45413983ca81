/*
 * Namespace that re-declares the library's WebServiceListener as a nested interface here.
 */
package tw.com.obdalio.core;

public class WebService {
    public interface WebServiceListener extends com.pelviria.networklibs.WebServiceListener {
    }
}
