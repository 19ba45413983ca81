/*
 * Exception carrying a status code alongside the message, with extra codes of its own and an IP
 * restriction variant detected by a marker substring in response text.
 */
package com.pelviria.networklibs;

/**
 * 网络行为错误信息
 */
public class WebError extends Exception {

  public static final int SC_NO_CONTENT = 204;
  public static final int STATUS_CODE_TIME_OUT = 408;
  public static final int STATUS_CODE_FORMATGSON_ERROR = 888;
  public static final int STATUS_CODE_IP_RESTRICTION = 478;
  public static final String IP_RESTRICTIONS = "IpRestrictions";

  private static final long serialVersionUID = -5349178559979831397L;
  public int statusCode = SC_NO_CONTENT;

  public WebError(String error, int statusCode) {
    super(error);
    this.statusCode = statusCode;
  }

  /**
   * Case-sensitive substring test; null input returns false, so a missing body never counts as
   * restricted.
   */
  public static boolean isIpRestriction(String error) {
    return error != null && error.contains(IP_RESTRICTIONS);
  }

  public static class IpRestrictionWebError extends WebError {
    public IpRestrictionWebError() {
      super(IP_RESTRICTIONS, STATUS_CODE_IP_RESTRICTION);
    }
  }
}
