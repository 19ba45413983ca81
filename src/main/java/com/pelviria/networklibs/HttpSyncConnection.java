/*
 * Sends HTTP requests with HttpURLConnection, either blocking in requestSync or on AsyncTask's
 * thread pool in addWebService and loadImage. The text paths share connect, which builds the URL
 * and body through getParams, sends the request and wraps a 200 reply in a WebService.Response,
 * and both repeat it for non-200 replies up to getRetryTimes() extra times. Outcomes go back
 * through the service's onResponse and onError, while loadImage has its own connection setup and
 * decodes the reply into a Bitmap.
 */
package com.pelviria.networklibs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

public class HttpSyncConnection implements WebSyncConnection, WebConnection {

  private LoggerListener loggerListener;

  /**
   * Builds the form query with Uri.Builder, which percent-encodes each pair; with no scheme or
   * path the result starts with '?', so {a=1, b=x y} gives "?a=1&b=x%20y", and connect strips the
   * '?' before writing it as a POST body.
   */
  private String getParams(WebService service) {
    Uri.Builder b = new Uri.Builder();
    Map<String, String> params = service.getParams();

    String contentType = service.getContentType();

    if (contentType.equals("application/x-www-form-urlencoded") && params != null) {
      for (String key : params.keySet()) {
        b.appendQueryParameter(key, params.get(key));
      }

      return b.build().toString();

    }

    // Form services with null params, and every other content type, fall back to getBody, or to ""
    // when that is null.
    return (service.getBody() == null) ? "" : service.getBody();
  }


  /**
   * readLine drops line breaks, so a multi-line body comes back joined into one line. On an
   * IOException it returns null.
   */
  private String readStream(InputStream inputStream) {
    BufferedReader reader = null;
    StringBuffer response = new StringBuffer();
    try {
      reader = new BufferedReader(new InputStreamReader(inputStream));
      String line = "";
      while ((line = reader.readLine()) != null) {
        response.append(line);
      }
    } catch (IOException e) {
      e.printStackTrace();
      return null;
    } finally {
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }

    return response.toString();
  }

  /**
   * The headers map must not be null; "charset" is set first, so a service header of the same name
   * replaces it.
   */
  private void addHeaders(Map<String, String> headers, HttpURLConnection connection) {
    connection.setRequestProperty("charset", "utf-8");
    for (String key : headers.keySet()) {
      connection.setRequestProperty(key, headers.get(key));
    }
  }

  private WebService.Response connect(WebService service)
      throws IOException, WebError.IpRestrictionWebError {
    // For form-encoded services the getParams output is appended to the URL whatever the method is.
    String query = "application/x-www-form-urlencoded".equals(service.getContentType())
        ? getParams(service) : "";
    URL url = new URL(service.getUrl() + query);
    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
    // Sets a process-wide system property on every request, not an option of this connection
    // alone.
    System.setProperty("http.keepAlive", "true");
    connection.setRequestProperty("Content-Type", service.getContentType());

    Map<String, String> headers = service.getHeaders();
    addHeaders(headers, connection);

    connection.setReadTimeout(service.getTimeout());
    connection.setConnectTimeout(service.getTimeout());
    // method 0 = GET, 1 = POST
    connection.setRequestMethod(service.getMethod() == 0 ? "GET" : "POST");
    connection.setDoInput(true);
    // Method codes other than 0 and 1 are sent as POST but write no body.
    if (service.getMethod() == 1) {
      connection.setDoOutput(true);
      OutputStream os = connection.getOutputStream();
      // For form posts the same pairs also went into the URL above; getBytes uses the platform
      // default charset.
      os.write(getParams(service).replaceFirst("[?]", "").getBytes());
      os.close();
    }

    // The timing covers only the wait for the status line, after any body has been written.
    long networkTimeMS = System.currentTimeMillis();
    int responseCode = connection.getResponseCode();
    networkTimeMS = System.currentTimeMillis() - networkTimeMS;

    WebService.Response res = new WebService.Response<>();
    res.statusCode = responseCode;
    // Only 200 counts as success; other codes, including other 2xx, return a Response with just
    // statusCode set, which the retry loops treat as a failure.
    if (responseCode == HttpURLConnection.HTTP_OK) {
      InputStream inputStream = connection.getInputStream();
      String response = readStream(inputStream);
      if (response == null) {
        throw new IOException("Response body could not be read");
      }
      // A 200 body containing the restriction marker becomes an exception, which ends the retries
      // at once.
      if (WebError.isIpRestriction(response)) {
        logE(WebError.IP_RESTRICTIONS);
        throw new WebError.IpRestrictionWebError();
      }
      // Each Set-Cookie value gets a trailing ';', so "a=1; Path=/" and "b=2" give "a=1;
      // Path=/;b=2;"; unlike loadImage, nothing goes to CookieManager here.
      StringBuilder cookieBuilder = new StringBuilder("");
      List cookiesList = connection.getHeaderFields().get("Set-Cookie");
      if (cookiesList != null) {
        for (Object aCookiesList : cookiesList) {
          cookieBuilder.append(aCookiesList).append(";");
        }
      }

      res.cookie = cookieBuilder.toString();
      res.networkTimeMs = networkTimeMS;
      res.body = response;
    } else {
      logI("Connect error, status code = " + responseCode);
      logI(service.getUrl());
    }

    return res;
  }

  private void logI(String info) {
    if (loggerListener != null) {
      loggerListener.i(info);
    }
  }

  private void logE(String info) {
    if (loggerListener != null) {
      loggerListener.e(info);
    }
  }

  @Override
  public String requestSync(WebService service)
      throws InterruptedException, ExecutionException, TimeoutException {
    WebService.Response response = null;
    try {
      // one initial attempt plus getRetryTimes() retries
      for (int i = -1; i < service.getRetryTimes(); i++) {
        // Exceptions from connect leave the loop at once, so only non-200 status codes are
        // retried.
        response = connect(service);
        if (response.statusCode == HttpURLConnection.HTTP_OK) {
          service.onResponse(response);
          return response.body;
        }
      }
      // A negative retry count skips the loop and leaves response null, so no callback runs and
      // null is returned.
      if (response != null) {
        service.onError(new WebError("UnknownError", response.statusCode));
      }
    } catch (WebError.IpRestrictionWebError e) {
      e.printStackTrace();
      service.onError(e);
    } catch (IOException e) {
      e.printStackTrace();
      // I/O failures are reported with status 500 and the exception's simple class name as the
      // message.
      service.onError(new WebError(e.getClass().getSimpleName(), 500));
    }

    return null;
  }

  @Override
  public void setLoggerListener(LoggerListener loggerListener) {

  }

  @Override
  public void addWebService(final WebService service, Object tag) {
    // doInBackground runs on the shared thread pool, so several requests can run in parallel;
    // onPostExecute then delivers the outcome on the main thread.
    new AsyncTask<Void, Void, WebService.Response>() {

      // Written in the background step and read in onPostExecute only when no Response came back.
      private WebError error;

      @Override
      protected WebService.Response doInBackground(Void... params) {
        WebService.Response response = null;
        try {
          // one initial attempt plus getRetryTimes() retries
          for (int i = -1; i < service.getRetryTimes(); i++) {
            response = connect(service);
            if (response.statusCode == HttpURLConnection.HTTP_OK) {
              return response;
            }
          }
          if (response != null) {
            error = new WebError("UnknownError", response.statusCode);
          } else {
            error = new WebError("UnknownError", 0);
          }
        } catch (WebError.IpRestrictionWebError e) {
          e.printStackTrace();
          error = e;

        } catch (IOException e) {
          error = new WebError(e.getClass().getSimpleName(), 500);
          e.printStackTrace();
        }

        return null;
      }

      @Override
      protected void onPostExecute(WebService.Response response) {
        super.onPostExecute(response);
        if (response != null) {
          service.onResponse(response);
        } else {
          service.onError(error);
        }
      }
    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  @Override
  public void loadImage(final ImageWebService service, Objects tag) {

    new AsyncTask<Void, Void, Bitmap>() {

      private int errorCode;

      @Override
      protected Bitmap doInBackground(Void... params) {
        try {
          // With form encoding the params become the query, e.g. url + "?w=100".
          URL url = new URL(service.getUrl() + getParams(service));
          HttpURLConnection connection = (HttpURLConnection) url.openConnection();
          System.setProperty("http.keepAlive", "true");
          connection.setRequestProperty("Content-Type", service.getContentType());
          Map<String, String> headers = service.getHeaders();
          addHeaders(headers, connection);
          connection.setReadTimeout(service.getTimeout());
          connection.setConnectTimeout(service.getTimeout());
          connection.setRequestMethod(service.getMethod() == 0 ? "GET" : "POST");
          connection.setDoOutput(service.getMethod() == 1);
          connection.setDoInput(true);

          int status = connection.getResponseCode();
          if (status == HttpURLConnection.HTTP_OK) {
            StringBuilder cookieBuilder = new StringBuilder("");
            List cookiesList = connection.getHeaderFields().get("Set-Cookie");
            if (cookiesList != null) {
              for (Object aCookiesList : cookiesList) {
                cookieBuilder.append(aCookiesList).append(";");
              }
              // Cookies from an image reply are stored in the shared CookieManager, split as in
              // parseFromHeader.
              CookieManager.getInstance().parseFromHeader(cookieBuilder.toString());
            }
            InputStream imageStream = connection.getInputStream();
            try {
              // decodeStream returns null for data it cannot decode; the finally block closes the
              // stream and disconnects after decoding in either case.
              return BitmapFactory.decodeStream(imageStream);
            } finally {
              try {
                imageStream.close();
              } catch (IOException e) {
                e.printStackTrace();
              }
              connection.disconnect();
            }
          } else {
            logI("Connect error, status code = " + status);
            errorCode = status;
          }
        } catch (IOException e) {
          e.printStackTrace();
        }

        return null;
      }

      @Override
      protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);

        if (bitmap != null) {
          service.onResponse(bitmap);
        } else {
          // errorCode holds the HTTP status for non-200 replies and stays 0 after an IOException
          // or an undecodable 200 body, and the message is always empty.
          service.onError(new WebError("", errorCode));
        }
      }

    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

  }

  @Override
  public void cancelWebService(Object tag) {

  }
}
