package sfs2x.client.requests;

import com.smartfoxserver.v2.entities.data.ISFSObject;

/**
 * Stand-in for the SFS2X client API: a request SmartFox.send puts on the wire as its message.
 */
public interface IRequest {
    /**
     * The message sent for this request: "a" (the action) and the action's own keys.
     */
    ISFSObject getMessage();
}
