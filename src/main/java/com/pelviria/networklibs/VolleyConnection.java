/*
 * Runs WebService and ImageWebService requests through one Volley RequestQueue built from the
 * given Context. addWebService and requestSync wrap the service in JdbRequest, which reads method,
 * URL, headers, params and body from the service and turns each reply into a WebService.Response,
 * feeding Set-Cookie into CookieManager. requestSync blocks on a RequestFuture instead of a
 * listener. Failures become WebError with the HTTP status, and bodies containing the restriction
 * marker become IpRestrictionWebError.
 */
package com.pelviria.networklibs;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

class VolleyConnection implements WebConnection, WebSyncConnection {

  protected RequestQueue mRequestQueue;
  public LoggerListener loggerListener;

  /**
   * Volley.newRequestQueue starts the queue right away, and it delivers responses on the main
   * thread.
   */
  public VolleyConnection(Context context) {
    mRequestQueue = Volley.newRequestQueue(context);
  }

  @Override
  public void setLoggerListener(LoggerListener loggerListener) {
    this.loggerListener = loggerListener;
  }

  @Override
  public void addWebService(final WebService service, Object tag) {
    // The listeners below run on the main thread once Volley has parsed or failed the request.
    Request<WebService.Response> request = new JdbRequest(service, new Response.Listener<WebService.Response>() {

      @Override
      public void onResponse(WebService.Response response) {
        // Verbose logging needs both the global flag and a logger without a log server, while the
        // error lines below are written whenever a logger is set.
        if (WebEngine.isShowLog && (loggerListener != null && !loggerListener.hasLogServer())) {
          writeLogInfo("======" + service.getUrl() + "======");
          writeLogInfo("response = " + response);
          writeLogInfo("======");
        }
        // A successful reply still goes through the restriction check, so a 200 body containing
        // the marker reaches onError instead of onResponse.
        if (WebError.isIpRestriction(response.body)) {
          service.onError(new WebError.IpRestrictionWebError());
        } else {
          service.onResponse(response);
        }
      }

    }, new Response.ErrorListener() {

      @Override
      public void onErrorResponse(VolleyError error) {
        NetworkResponse networkErrorResponse = error.networkResponse;
        // Volley errors with no HTTP reply, such as a timeout or no connection, are reported with
        // status 204.
        int statusCode = WebError.SC_NO_CONTENT;
        if (networkErrorResponse != null) {
          statusCode = networkErrorResponse.statusCode;
        }
        WebError webError = new WebError(error.getMessage(), statusCode);
        writeLogInfo("service = " + service.getUrl());
        writeLogInfo("body = " + service.getParams().toString());
        writeLogInfo("error = " + error.getMessage());
        writeLogInfo("status code = " + webError.statusCode);
        service.onError(webError);
      }
    });
    // DefaultRetryPolicy grows the timeout by the multiplier after each retry, so with 1f a 30000
    // ms timeout and 2 retries allows attempts of 30000, 60000 and 120000 ms.
    request.setRetryPolicy(new DefaultRetryPolicy(service.getTimeout(), service.getRetryTimes(),
        1f));
    request.setTag(tag);
    request.setShouldCache(service.shouldCache());
    mRequestQueue.add(request);
  }

  @Override
  public void loadImage(final ImageWebService service, Objects tag) {
    // Width and height 0 keep the full decoded size, and RGB_565 uses two bytes per pixel with no
    // alpha.
    JdbImageRequest jdbImageRequest = new JdbImageRequest(service.getUrl(),
        new Response.Listener<Bitmap>() {
          @Override
          public void onResponse(Bitmap response) {
            service.onResponse(response);
          }
        }, 0, 0, ImageView.ScaleType.CENTER, Bitmap.Config.RGB_565,
        new Response.ErrorListener() {
          @Override
          public void onErrorResponse(VolleyError error) {
            NetworkResponse networkErrorResponse = error.networkResponse;
            int statusCode = WebError.SC_NO_CONTENT;
            if (networkErrorResponse != null) {
              statusCode = networkErrorResponse.statusCode;
            }
            service.onError(new WebError(error.getMessage(), statusCode));
          }
        }
    );
    jdbImageRequest.setHeader(service.getHeaders());
    jdbImageRequest.setTag(tag);
    mRequestQueue.add(jdbImageRequest);
  }

  @Override
  public void cancelWebService(Object tag) {
    // Only requests added with this tag are cancelled, and Volley rejects a null tag; requestSync
    // requests carry no tag.
    mRequestQueue.cancelAll(tag);
  }

  @Override
  public String requestSync(final WebService service)
      throws InterruptedException, ExecutionException, TimeoutException {
    // The future acts as the success listener for the request below, so get() returns the parsed
    // Response or throws.
    RequestFuture<WebService.Response> requestFuture = RequestFuture.newFuture();

    Request<WebService.Response> request = new JdbRequest(service, requestFuture, new Response.ErrorListener() {

      @Override
      public void onErrorResponse(VolleyError error) {
        NetworkResponse networkErrorResponse = error.networkResponse;
        int statusCode = WebError.SC_NO_CONTENT;
        if (networkErrorResponse != null) {
          statusCode = networkErrorResponse.statusCode;
        }
        WebError webError = new WebError(error.getMessage(), statusCode);
        writeLogInfo("service = " + service.getUrl());
        writeLogInfo("body = " + service.getParams().toString());
        writeLogInfo("error = " + error.getMessage());
        writeLogInfo("requestSync status code = " + webError.statusCode);
        service.onError(webError);
        // service.onError runs first, then the future receives the error, so requestSync also
        // throws ExecutionException to its caller.
        requestFuture.onErrorResponse(error);
      }

    });

    request.setRetryPolicy(
        new DefaultRetryPolicy(service.getTimeout(), service.getRetryTimes(), 1f));
    request.setShouldCache(service.shouldCache());
    requestFuture.setRequest(mRequestQueue.add(request));

    WebService.Response response = new WebService.Response<>();
    try {
      // Blocks the calling thread, so this must not run on the main thread, where Volley delivers
      // results; the wait equals one attempt's timeout, so retries that outlast it end in the
      // timeout branch.
      response = requestFuture.get(service.getTimeout(), TimeUnit.MILLISECONDS);
    } catch (TimeoutException e) {
      requestFuture.cancel(true);
      e.printStackTrace();
      // A timeout is reported as status 408 and returns null without throwing.
      service.onError(new WebError(e.getMessage(), WebError.STATUS_CODE_TIME_OUT));
      return null;
    }

    if (WebEngine.isShowLog && (loggerListener != null && !loggerListener.hasLogServer())) {
      writeLogInfo("======" + service.getUrl() + "======");
      writeLogInfo(response.body);
      writeLogInfo("======");
    }
    if (WebError.isIpRestriction(response.body)) {
      writeLogError(WebError.IP_RESTRICTIONS);
      service.onError(new WebError.IpRestrictionWebError());
    } else {
      service.onResponse(response);
    }

    // The body is returned even when the restriction error was reported.
    return response.body;
  }

  private void writeLogInfo(String info) {
    if (loggerListener != null) {
      loggerListener.i(info);
    }
  }

  private void writeLogError(String info) {
    if (loggerListener != null) {
      loggerListener.e(info);
    }
  }

  private class JdbRequest extends Request<WebService.Response> {
    private Response.Listener<WebService.Response> mListener;
    private WebService service;

    public JdbRequest(WebService service, Response.Listener<WebService.Response> successListener,
        Response.ErrorListener listener) {
      // Volley's method codes match the service's: 0 GET, 1 POST.
      super(service.getMethod(), service.getUrl(), listener);
      mListener = successListener;
      this.service = service;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
      return super.parseNetworkError(volleyError);
    }

    @Override
    protected Response<WebService.Response> parseNetworkResponse(NetworkResponse response) {
      String parsed;
      try {
        // The charset comes from the Content-Type header, with Volley using ISO-8859-1 when none
        // is given; an unknown charset falls back to the platform default.
        parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
      } catch (UnsupportedEncodingException e) {
        parsed = new String(response.data);
      }

      WebService.Response res = new WebService.Response<>();
      res.body = parsed;
      res.networkTimeMs = response.networkTimeMs;
      res.statusCode = response.statusCode;
      res.cookie = response.headers.get("Set-Cookie");
      // parseFromHeader ignores a null header, so replies without cookies leave CookieManager
      // unchanged.
      CookieManager.getInstance().parseFromHeader(response.headers.get("Set-Cookie"));

      return Response.success(res, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(WebService.Response response) {
      // Delivery happens at most once. The listener is cleared afterwards, and the service is kept
      // because Volley may still send a refresh request after a cached response.
      if (mListener != null) {
        mListener.onResponse(response);
        mListener = null;
      }
    }

    @Override
    public void deliverError(VolleyError error) {
      // The error listener runs only if no response was delivered before; afterwards the request
      // keeps neither listener nor service.
      if (mListener != null) {
        super.deliverError(error);
      }
      mListener = null;
      service = null;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
      // Form services use Volley's encoding of getParams(), and other types send getBody() in the
      // platform default charset.
      if (service.getContentType().equals("application/x-www-form-urlencoded")) {
        return super.getBody();
      } else {
        return service.getBody().getBytes();
      }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
      return service.getHeaders();
    }

    // Drops parameters with null values before they are encoded
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
      Map<String, String> params = service.getParams();

      // Keys are copied first so removing entries cannot throw ConcurrentModificationException;
      // the removal changes the very map the service returned.
      for (String key : new ArrayList<>(params.keySet())) {
        if (params.get(key) == null) {
          params.remove(key);
        }
      }

      return params;
    }
  }

  private static class JdbImageRequest extends ImageRequest {

    private Map<String, String> header;

    public JdbImageRequest(String url, Response.Listener<Bitmap> listener, int maxWidth, int maxHeight,
        ImageView.ScaleType scaleType, Bitmap.Config decodeConfig, Response.ErrorListener errorListener) {
      super(url, listener, maxWidth, maxHeight, scaleType, decodeConfig, errorListener);
    }

    @Override
    protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
      CookieManager.getInstance().parseFromHeader(response.headers.get("Set-Cookie"));
      // The fetch time in ms is stored in the cookie map, keyed by the image URL.
      CookieManager.getInstance().put(getUrl(), String.valueOf(response.networkTimeMs));
      return super.parseNetworkResponse(response);
    }

    public void setHeader(Map<String, String> header) {
      this.header = header;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
      return header;
    }
  }

}
