/*
 * Keeps one shared map from cookie names to values, filled by splitting Set-Cookie header text on
 * semicolons and then on the first equals sign.
 */
package com.pelviria.networklibs;

import java.util.HashMap;
import java.util.Map;

public class CookieManager {

  private static CookieManager ourInstance = new CookieManager();

  public static CookieManager getInstance() {
    if (ourInstance == null) {
      ourInstance = new CookieManager();
    }
    return ourInstance;
  }

  private Map<String, String> cookieMap = new HashMap<>();

  private CookieManager() {
  }

  public void parseFromHeader(String cookie) {
    if (cookie != null) {
      String[] cookiesSplit = cookie.split(";");
      for (String element : cookiesSplit) {
        // Limit 2 keeps later '=' signs in the value, so "a=b=c; Path" stores "a" as "b=c" and "
        // Path", with its leading space kept, as null.
        String[] elementSplit = element.split("=", 2);
        String value = null;
        if (elementSplit.length == 2) {
          value = elementSplit[1];
        }
        put(elementSplit[0], value);
      }
    }
  }

  public synchronized void put(String key, String value) {
    cookieMap.put(key, value);
  }

  public synchronized String get(String key) {
    return cookieMap.get(key);
  }
}
