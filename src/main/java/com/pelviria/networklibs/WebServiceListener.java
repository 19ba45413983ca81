/*
 * Hears a request's outcome: a typed result on success, or a WebError.
 */
package com.pelviria.networklibs;

public interface WebServiceListener<T> {

  void onRequestSuccess(T response);

  void onRequestFailed(WebError error);
}
