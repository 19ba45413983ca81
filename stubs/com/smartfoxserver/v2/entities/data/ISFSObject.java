package com.smartfoxserver.v2.entities.data;

import java.util.Collection;

/**
 * Stand-in for the SFS2X client API: a map of typed values. A getter answers null for an absent key and
 * throws ClassCastException when the key holds another type.
 */
public interface ISFSObject {
    boolean containsKey(String key);

    int size();

    Boolean getBool(String key);

    Integer getInt(String key);

    Long getLong(String key);

    Double getDouble(String key);

    String getUtfString(String key);

    Collection<Boolean> getBoolArray(String key);

    Collection<Integer> getIntArray(String key);

    Collection<Long> getLongArray(String key);

    Collection<Double> getDoubleArray(String key);

    ISFSArray getSFSArray(String key);

    ISFSObject getSFSObject(String key);

    void putBool(String key, boolean value);

    void putInt(String key, int value);

    void putLong(String key, long value);

    void putDouble(String key, double value);

    void putUtfString(String key, String value);

    void putBoolArray(String key, Collection<Boolean> value);

    void putIntArray(String key, Collection<Integer> value);

    void putLongArray(String key, Collection<Long> value);

    void putDoubleArray(String key, Collection<Double> value);

    void putSFSArray(String key, ISFSArray value);

    void putSFSObject(String key, ISFSObject value);
}
