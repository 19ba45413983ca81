/*
 * Empty subclass exposing the network library's WebEngine in this package.
 */
package tw.com.obdalio.core;

public class WebEngine extends com.pelviria.networklibs.WebEngine {}
