/*
 * encode wraps the object as an "o" value, and toJson recurses through it. Each object entry or
 * array element is written by pair as [type, value]. An array type's elements take the type's
 * first letter, so "l[]" writes each element as "l". Null data becomes JSON null and reads back as
 * null. decode rebuilds the values through toValue and fromJson, and an unknown tag throws
 * IllegalArgumentException there, while toJson writes any unknown tag as a number.
 */
package com.smartfoxserver.v2.entities.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Stand-in wire codec shared by the SFS2X client stand-in and the game stand-in server: an SFSObject is one
 * JSON object whose every value is a pair [type, value], so types survive the trip. Types: "b" bool, "i" int,
 * "l" long, "d" double, "s" string, "b[]" "i[]" "l[]" "d[]" arrays of those, "o" object, "a" SFSArray (a JSON
 * array of pairs). Example: {"cmd":["s","BA_BET_RESP"],"p":["o",{"dealerServerId":["i",1]}]}.
 */
public final class SFSJson {
    static final String BOOL = "b";
    static final String INT = "i";
    static final String LONG = "l";
    static final String DOUBLE = "d";
    static final String STRING = "s";
    static final String BOOL_ARRAY = "b[]";
    static final String INT_ARRAY = "i[]";
    static final String LONG_ARRAY = "l[]";
    static final String DOUBLE_ARRAY = "d[]";
    static final String OBJECT = "o";
    static final String ARRAY = "a";

    /**
     * One stored value with its type.
     */
    static final class Value {
        final String type;
        final Object data;

        Value(String type, Object data) {
            this.type = type;
            this.data = data;
        }
    }

    private SFSJson() {
    }

    /**
     * The object as one line of JSON.
     */
    public static String encode(ISFSObject object) {
        return toJson(new Value(OBJECT, object)).toString();
    }

    /**
     * The object a line of encode's output stands for.
     */
    public static SFSObject decode(String line) {
        return toObject(JsonParser.parseString(line).getAsJsonObject());
    }

    static JsonElement toJson(Value value) {
        if (value.data == null) {
            return JsonNull.INSTANCE;
        }
        switch (value.type) {
            case OBJECT: {
                JsonObject json = new JsonObject();
                for (Map.Entry<String, Value> entry : ((SFSObject) value.data).values.entrySet()) {
                    json.add(entry.getKey(), pair(entry.getValue()));
                }
                return json;
            }
            case ARRAY: {
                JsonArray json = new JsonArray();
                for (Value element : ((SFSArray) value.data).values) {
                    json.add(pair(element));
                }
                return json;
            }
            case BOOL_ARRAY:
            case INT_ARRAY:
            case LONG_ARRAY:
            case DOUBLE_ARRAY: {
                JsonArray json = new JsonArray();
                String elementType = value.type.substring(0, 1);
                for (Object element : (Collection<?>) value.data) {
                    json.add(toJson(new Value(elementType, element)));
                }
                return json;
            }
            case STRING:
                return new JsonPrimitive((String) value.data);
            case BOOL:
                return new JsonPrimitive((Boolean) value.data);
            default:
                return new JsonPrimitive((Number) value.data);
        }
    }

    private static JsonArray pair(Value value) {
        JsonArray pair = new JsonArray();
        pair.add(value.type);
        pair.add(toJson(value));
        return pair;
    }

    private static Value toValue(JsonElement pair) {
        JsonArray array = pair.getAsJsonArray();
        String type = array.get(0).getAsString();
        return new Value(type, fromJson(type, array.get(1)));
    }

    private static SFSObject toObject(JsonObject json) {
        SFSObject object = new SFSObject();
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            object.values.put(entry.getKey(), toValue(entry.getValue()));
        }
        return object;
    }

    private static Object fromJson(String type, JsonElement json) {
        if (json.isJsonNull()) {
            return null;
        }
        switch (type) {
            case BOOL:
                return json.getAsBoolean();
            case INT:
                return json.getAsInt();
            case LONG:
                return json.getAsLong();
            case DOUBLE:
                return json.getAsDouble();
            case STRING:
                return json.getAsString();
            case OBJECT:
                return toObject(json.getAsJsonObject());
            case ARRAY: {
                SFSArray array = new SFSArray();
                for (JsonElement element : json.getAsJsonArray()) {
                    array.values.add(toValue(element));
                }
                return array;
            }
            case BOOL_ARRAY:
            case INT_ARRAY:
            case LONG_ARRAY:
            case DOUBLE_ARRAY: {
                List<Object> list = new ArrayList<>();
                String elementType = type.substring(0, 1);
                for (JsonElement element : json.getAsJsonArray()) {
                    list.add(fromJson(elementType, element));
                }
                return list;
            }
            default:
                throw new IllegalArgumentException("Unknown type " + type);
        }
    }
}
