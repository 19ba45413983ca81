/*
 * Declares an empty UnityGameApp subclass that adds no behavior of its own.
 */
package tw.com.obdalio.showgirl;

import tw.com.obdalio.external.UnityGameApp;

public class Cindy extends UnityGameApp {
}
