/*
 * The base class for client requests. It holds an extension command name and builds an
 * ExtensionRequest from that name plus the parameters the subclass supplies. The constants are the
 * command names that subclasses pass in.
 */
package tw.com.obdalio.gamecore.smartfox;

import com.smartfoxserver.v2.entities.data.ISFSObject;

import sfs2x.client.requests.ExtensionRequest;
import sfs2x.client.requests.IRequest;

public abstract class SmartFoxRequest {

	public static final String REQ_UH_INIT_REQ = "ba.setUserTable";	
	public static final String REQ_GEN_HEARTBEAT = "GEN_HEARTBEAT";
    public static final String REQ_GAME_LOGIN = "gameLogin";
    public static final String REQ_CONFIRM_BET = "ba.confirmBet";
    public static final String REQ_GS_BETLEVEL_DEFAULT = "ba.setBetLevel";
    public static final String REQ_IDLE_RESET = "ba.resetIdleCasino";

    private String requestName;

    public SmartFoxRequest(String requestName){
        this.requestName = requestName;
    }

    public String getRequestName(){
        return requestName;
    }

    public IRequest newRequest(){
        // A null or empty name yields null instead of a request. A subclass without a name must
        // therefore override newRequest, as the server login request does.
        return (requestName == null || requestName.isEmpty())? null : new ExtensionRequest(requestName,getParameter());
    }

    public abstract ISFSObject getParameter();
}
