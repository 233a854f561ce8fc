// Stand-in for the phone-number sign-in SDK (com.mobile.auth.gatewayauth), which no registry
// serves: copies an object's public fields from and to JSON, under the field's name or its
// @JsonField name.
package com.mobile.auth.json;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Set;

public class JsonConverter {
    private JsonConverter() {
    }

    /**
     * Sets each public field of target whose key the JSON holds; fields named in skip (may be
     * null) are left alone.
     */
    public static void parse(JSONObject json, Object target, Set<String> skip) throws JSONException, IllegalAccessException {
        for (Field field : target.getClass().getFields()) {
            if (!isCopied(field, skip) || !json.has(keyOf(field))) {
                continue;
            }
            String key = keyOf(field);
            Class<?> type = field.getType();
            if (type == int.class) {
                field.setInt(target, json.getInt(key));
            } else if (type == long.class) {
                field.setLong(target, json.getLong(key));
            } else if (type == boolean.class) {
                field.setBoolean(target, json.getBoolean(key));
            } else if (type == double.class) {
                field.setDouble(target, json.getDouble(key));
            } else if (type == String.class) {
                field.set(target, json.isNull(key) ? null : json.getString(key));
            }
        }
    }

    /**
     * The public fields of source as JSON; null values and fields named in skip are left out.
     */
    public static JSONObject toJson(Object source, Set<String> skip) throws JSONException, IllegalAccessException {
        JSONObject json = new JSONObject();
        for (Field field : source.getClass().getFields()) {
            if (isCopied(field, skip)) {
                Object value = field.get(source);
                if (value != null) {
                    json.put(keyOf(field), value);
                }
            }
        }
        return json;
    }

    private static boolean isCopied(Field field, Set<String> skip) {
        return !Modifier.isStatic(field.getModifiers()) && (skip == null || !skip.contains(field.getName()));
    }

    private static String keyOf(Field field) {
        JsonField name = field.getAnnotation(JsonField.class);
        return name != null ? name.name() : field.getName();
    }
}
