/*
 * The server login request. It overrides newRequest to build a SmartFox LoginRequest from the
 * account and password instead of an extension request.
 */
package tw.com.obdalio.gamecore.smartfox;

import com.smartfoxserver.v2.entities.data.ISFSObject;

import sfs2x.client.requests.IRequest;
import sfs2x.client.requests.LoginRequest;

public class LoginServerRequest extends SmartFoxRequest {

    private String account;
    private String pwd;

    public LoginServerRequest(String account, String pwd) {
        // No extension name is needed because newRequest is overridden. For the same reason, the
        // null from getParameter is never used.
        super(null);
        this.account = account;
        this.pwd = pwd;
    }

    @Override
    public ISFSObject getParameter() {
        return null;
    }

    @Override
    public IRequest newRequest() {
        return new LoginRequest(account,pwd);
    }
}
