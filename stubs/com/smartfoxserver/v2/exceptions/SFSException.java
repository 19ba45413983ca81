package com.smartfoxserver.v2.exceptions;

/**
 * Stand-in for the SFS2X client API: the checked exception an event listener may throw.
 */
public class SFSException extends Exception {
    public SFSException() {
    }

    public SFSException(String message) {
        super(message);
    }
}
