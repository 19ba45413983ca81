package com.pelviria.networklibs;

import java.util.Map;

/**
 * One request for a {@link WebConnection}: where it goes, what it sends and who hears the answer.
 */
public interface WebService {

  String getUrl();

  Map<String, String> getParams();

  String getContentType();

  String getBody();

  Map<String, String> getHeaders();

  /**
   * In milliseconds.
   */
  int getTimeout();

  /**
   * 0 = GET, 1 = POST
   */
  int getMethod();

  boolean shouldCache();

  boolean isUseCookie();

  int getRetryTimes();

  void onResponse(Response response);

  void onError(WebError error);

  class Response<T> {
    public String body;
    public String cookie;
    public int statusCode;
    public long networkTimeMs;
    public T instance;

    public Response() {
    }
  }
}
