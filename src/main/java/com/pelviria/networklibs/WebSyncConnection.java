package com.pelviria.networklibs;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

/**
 * Sends a request on the calling thread and returns the body.
 */
public interface WebSyncConnection {

  String requestSync(WebService service)
      throws InterruptedException, ExecutionException, TimeoutException;

  void setLoggerListener(LoggerListener loggerListener);
}
