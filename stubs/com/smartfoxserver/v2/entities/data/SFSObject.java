/*
 * Stores each value under its key with a type tag, in insertion order, and passes the whole map to
 * SFSJson for toString. A getter whose type differs from the stored tag throws ClassCastException
 * naming both types, a missing key gives null, and the array putters store a copy of the
 * collection, with null staying null.
 */
package com.smartfoxserver.v2.entities.data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the SFS2X client API: the map of typed values; SFSJson puts it on the wire.
 */
public class SFSObject implements ISFSObject {
    final Map<String, SFSJson.Value> values = new LinkedHashMap<>();

    private Object get(String key, String type) {
        SFSJson.Value value = values.get(key);
        if (value == null) {
            return null;
        }
        if (!value.type.equals(type)) {
            throw new ClassCastException("'" + key + "' holds " + value.type + ", not " + type);
        }
        return value.data;
    }

    private void put(String key, String type, Object data) {
        values.put(key, new SFSJson.Value(type, data));
    }

    private static <T> Collection<T> copy(Collection<T> value) {
        return value == null ? null : new ArrayList<>(value);
    }

    @Override
    public boolean containsKey(String key) {
        return values.containsKey(key);
    }

    @Override
    public int size() {
        return values.size();
    }

    @Override
    public Boolean getBool(String key) {
        return (Boolean) get(key, SFSJson.BOOL);
    }

    @Override
    public Integer getInt(String key) {
        return (Integer) get(key, SFSJson.INT);
    }

    @Override
    public Long getLong(String key) {
        return (Long) get(key, SFSJson.LONG);
    }

    @Override
    public Double getDouble(String key) {
        return (Double) get(key, SFSJson.DOUBLE);
    }

    @Override
    public String getUtfString(String key) {
        return (String) get(key, SFSJson.STRING);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Collection<Boolean> getBoolArray(String key) {
        return (Collection<Boolean>) get(key, SFSJson.BOOL_ARRAY);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Collection<Integer> getIntArray(String key) {
        return (Collection<Integer>) get(key, SFSJson.INT_ARRAY);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Collection<Long> getLongArray(String key) {
        return (Collection<Long>) get(key, SFSJson.LONG_ARRAY);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Collection<Double> getDoubleArray(String key) {
        return (Collection<Double>) get(key, SFSJson.DOUBLE_ARRAY);
    }

    @Override
    public ISFSArray getSFSArray(String key) {
        return (ISFSArray) get(key, SFSJson.ARRAY);
    }

    @Override
    public ISFSObject getSFSObject(String key) {
        return (ISFSObject) get(key, SFSJson.OBJECT);
    }

    @Override
    public void putBool(String key, boolean value) {
        put(key, SFSJson.BOOL, value);
    }

    @Override
    public void putInt(String key, int value) {
        put(key, SFSJson.INT, value);
    }

    @Override
    public void putLong(String key, long value) {
        put(key, SFSJson.LONG, value);
    }

    @Override
    public void putDouble(String key, double value) {
        put(key, SFSJson.DOUBLE, value);
    }

    @Override
    public void putUtfString(String key, String value) {
        put(key, SFSJson.STRING, value);
    }

    @Override
    public void putBoolArray(String key, Collection<Boolean> value) {
        put(key, SFSJson.BOOL_ARRAY, copy(value));
    }

    @Override
    public void putIntArray(String key, Collection<Integer> value) {
        put(key, SFSJson.INT_ARRAY, copy(value));
    }

    @Override
    public void putLongArray(String key, Collection<Long> value) {
        put(key, SFSJson.LONG_ARRAY, copy(value));
    }

    @Override
    public void putDoubleArray(String key, Collection<Double> value) {
        put(key, SFSJson.DOUBLE_ARRAY, copy(value));
    }

    @Override
    public void putSFSArray(String key, ISFSArray value) {
        put(key, SFSJson.ARRAY, value);
    }

    @Override
    public void putSFSObject(String key, ISFSObject value) {
        put(key, SFSJson.OBJECT, value);
    }

    @Override
    public String toString() {
        return SFSJson.encode(this);
    }
}
