/*
 * Only objects and long arrays can be added or read here, while the real SFSArray carries many
 * more types.
 */
package com.smartfoxserver.v2.entities.data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for the SFS2X client API: the list of typed values; SFSJson puts it on the wire.
 */
public class SFSArray implements ISFSArray {
    final List<SFSJson.Value> values = new ArrayList<>();

    private Object get(int index, String type) {
        SFSJson.Value value = values.get(index);
        if (!value.type.equals(type)) {
            throw new ClassCastException("element " + index + " holds " + value.type + ", not " + type);
        }
        return value.data;
    }

    @Override
    public int size() {
        return values.size();
    }

    @Override
    public ISFSObject getSFSObject(int index) {
        return (ISFSObject) get(index, SFSJson.OBJECT);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Collection<Long> getLongArray(int index) {
        return (Collection<Long>) get(index, SFSJson.LONG_ARRAY);
    }

    @Override
    public void addSFSObject(ISFSObject value) {
        values.add(new SFSJson.Value(SFSJson.OBJECT, value));
    }

    @Override
    public void addLongArray(Collection<Long> value) {
        values.add(new SFSJson.Value(SFSJson.LONG_ARRAY, value == null ? null : new ArrayList<>(value)));
    }

    @Override
    public String toString() {
        return SFSJson.toJson(new SFSJson.Value(SFSJson.ARRAY, this)).toString();
    }
}
