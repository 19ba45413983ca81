/*
 * The heartbeat extension request. It is sent under REQ_GEN_HEARTBEAT with an empty parameter
 * object because it carries no data.
 */
package tw.com.obdalio.gamecore.smartfox;

import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

public class GenHeartbeatRequest extends SmartFoxRequest {

    public GenHeartbeatRequest() {
        super(REQ_GEN_HEARTBEAT);
    }

    @Override
    public ISFSObject getParameter() {
        ISFSObject sfsObj = new SFSObject();
        return sfsObj;
    }
}
