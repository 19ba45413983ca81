/*
 * The game login extension request. It sends each session ID as a UTF string under a key built
 * from the ID's position in the array.
 */
package tw.com.obdalio.gamecore.smartfox;

import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

public class LoginGameRequest extends SmartFoxRequest {

    private String[] sessionIDArray;

    public LoginGameRequest(String[] sessionIDArray) {
        super(REQ_GAME_LOGIN);
        this.sessionIDArray = sessionIDArray;
    }

    @Override
    public ISFSObject getParameter() {
        ISFSObject sfsObj = new SFSObject();
        if (sessionIDArray != null) {
            for (int i = 0; i < sessionIDArray.length; i++) {
                // For example, the array {"a","b"} gives the keys sessionID0 and sessionID1. A
                // null array sends an empty object.
                String keySession = "sessionID" + i;
                sfsObj.putUtfString(keySession, sessionIDArray[i]);
            }
        }
        return sfsObj;
    }
}
