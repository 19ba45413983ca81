package sfs2x.client.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the SFS2X client API: an event with its type and named arguments.
 */
public class BaseEvent {
    protected String type;
    protected Map<String, Object> arguments;

    public BaseEvent(String type, Map<String, Object> arguments) {
        this.type = type;
        this.arguments = arguments == null ? new HashMap<String, Object>() : arguments;
    }

    public String getType() {
        return type;
    }

    public Map<String, Object> getArguments() {
        return arguments;
    }
}
