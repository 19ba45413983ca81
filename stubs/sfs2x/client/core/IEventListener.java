package sfs2x.client.core;

import com.smartfoxserver.v2.exceptions.SFSException;

/**
 * Stand-in for the SFS2X client API: receives the events it was registered for, on SmartFox's reader thread.
 */
public interface IEventListener {
    void dispatch(BaseEvent event) throws SFSException;
}
