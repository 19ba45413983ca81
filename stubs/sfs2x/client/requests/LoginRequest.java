package sfs2x.client.requests;

/**
 * Stand-in for the SFS2X client API: logs a user in to the zone. Message: "a" "login", "user", "pass"; SmartFox
 * adds "zone" from its ConfigData.
 */
public class LoginRequest extends BaseRequest {
    public LoginRequest(String userName, String password) {
        super("login");
        message.putUtfString("user", userName);
        message.putUtfString("pass", password);
    }
}
