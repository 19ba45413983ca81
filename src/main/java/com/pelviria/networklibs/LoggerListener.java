/*
 * A logging callback whose implementer also answers hasLogServer with a boolean.
 */
package com.pelviria.networklibs;

public interface LoggerListener {

  boolean hasLogServer();

  void i(String message);

  void e(String message);
}
