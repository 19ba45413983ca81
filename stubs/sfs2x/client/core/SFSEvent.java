package sfs2x.client.core;

import java.util.Map;

/**
 * Stand-in for the SFS2X client API: the event types SmartFox dispatches. Arguments: CONNECTION "success"
 * (Boolean); CONNECTION_LOST "reason" ("manual" after disconnect(), else "unknown"); LOGIN "data" (SFSObject);
 * LOGIN_ERROR "errorMessage", "errorCode" (Short); EXTENSION_RESPONSE "cmd" (String), "params" (SFSObject).
 * CONNECTION_RESUME, CONNECTION_RETRY, PING_PONG and SOCKET_ERROR are never dispatched.
 */
public class SFSEvent extends BaseEvent {
    public static final String CONNECTION = "connection";
    public static final String CONNECTION_LOST = "connectionLost";
    public static final String CONNECTION_RESUME = "connectionResume";
    public static final String CONNECTION_RETRY = "connectionRetry";
    public static final String PING_PONG = "pingPong";
    public static final String LOGIN = "login";
    public static final String LOGIN_ERROR = "loginError";
    public static final String SOCKET_ERROR = "socketError";
    public static final String EXTENSION_RESPONSE = "extensionResponse";

    public SFSEvent(String type, Map<String, Object> arguments) {
        super(type, arguments);
    }
}
