package sfs2x.client.requests;

import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

/**
 * Stand-in for the SFS2X client API: a command to the server's zone extension. Message: "a" "ext", "cmd",
 * "p" (the parameters; an empty object for null).
 */
public class ExtensionRequest extends BaseRequest {
    public ExtensionRequest(String extCmd, ISFSObject params) {
        super("ext");
        message.putUtfString("cmd", extCmd);
        message.putSFSObject("p", params == null ? new SFSObject() : params);
    }
}
