/*
 * A WebService whose answer is delivered as a decoded Bitmap.
 */
package com.pelviria.networklibs;

import android.graphics.Bitmap;

public interface ImageWebService extends WebService {

  void onResponse(Bitmap bitmap);
}
