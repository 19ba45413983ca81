package sfs2x.client.requests;

import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

/**
 * Stand-in for the SFS2X client API: a request whose message starts with its action "a".
 */
public abstract class BaseRequest implements IRequest {
    protected final ISFSObject message = new SFSObject();

    protected BaseRequest(String action) {
        message.putUtfString("a", action);
    }

    @Override
    public ISFSObject getMessage() {
        return message;
    }
}
