package com.pelviria.networklibs;

import java.util.Objects;

/**
 * Sends requests in the background; answers come back through the services' callbacks.
 */
public interface WebConnection {

  void setLoggerListener(LoggerListener loggerListener);

  void addWebService(WebService service, Object tag);

  void loadImage(ImageWebService service, Objects tag);

  void cancelWebService(Object tag);
}
