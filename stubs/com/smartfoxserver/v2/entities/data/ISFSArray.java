package com.smartfoxserver.v2.entities.data;

import java.util.Collection;

/**
 * Stand-in for the SFS2X client API: a list of typed values. A getter throws ClassCastException when the
 * element holds another type.
 */
public interface ISFSArray {
    int size();

    ISFSObject getSFSObject(int index);

    Collection<Long> getLongArray(int index);

    void addSFSObject(ISFSObject value);

    void addLongArray(Collection<Long> value);
}
