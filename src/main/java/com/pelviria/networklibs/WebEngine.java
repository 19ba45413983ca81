/*
 * Holds one shared WebEngine that forwards requests to a replaceable WebConnection for callbacks
 * and a WebSyncConnection for blocking calls; init installs one HttpSyncConnection as both, and
 * the setters can swap either.
 */
package com.pelviria.networklibs;

import android.content.Context;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

public class WebEngine {

  /**
   * When true, VolleyConnection logs each response body, but only if its logger has no log server.
   */
  public static boolean isShowLog = false;

  private static final String TAG = "WebEngine";

  private static WebEngine instance;
  private WebConnection mClient;
  private WebSyncConnection mSyncConnection;

  private WebConnection mLogClient;

  public static WebEngine getInstance() {
    if (instance == null) {
      instance = new WebEngine();
    }
    return instance;
  }

  /**
   * Must run before request, requestImage, cancelRequest or setLoggerListener, which use mClient
   * without a null check.
   */
  public void init(Context context) {
    mClient = new HttpSyncConnection();
    mSyncConnection = (WebSyncConnection) mClient;
  }

  public void setWebConnection(WebConnection webConnection) {
    mClient = webConnection;
  }

  public void setWebSyncConnection(WebSyncConnection webSyncConnection) {
    mSyncConnection = webSyncConnection;
  }

  public void setLoggerListener(LoggerListener loggerListener) {
    mClient.setLoggerListener(loggerListener);
    mSyncConnection.setLoggerListener(loggerListener);
  }

  public void request(WebService webService, Object tag) {
    mClient.addWebService(webService, tag);
  }

  public void request(WebService webService) {
    request(webService, null);
  }

  public void requestImage(ImageWebService webService) {
    mClient.loadImage(webService, null);
  }

  /**
   * Log uploads go through their own HttpSyncConnection, created on first use, so they bypass any
   * swapped-in client.
   */
  public void sendLog(WebService webService) {
    if (mLogClient == null) {
      mLogClient = new HttpSyncConnection();
    }
    mLogClient.addWebService(webService, null);
  }

  /**
   * The returned body is dropped, so callers get the result through the service's callbacks, and
   * nothing happens when no sync connection is set.
   */
  public void requestSync(WebService webService)
      throws InterruptedException, ExecutionException, TimeoutException {
    if (mSyncConnection != null) {
      mSyncConnection.requestSync(webService);
    }
  }

  public void requestFromHttpSync(WebService webService)
      throws InterruptedException, ExecutionException, TimeoutException {
    WebSyncConnection connection = new HttpSyncConnection();
    connection.requestSync(webService);
  }

  public void cancelRequest(Object tag) {
    mClient.cancelWebService(tag);
  }
}
