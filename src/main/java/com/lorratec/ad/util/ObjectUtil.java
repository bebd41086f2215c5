package com.lorratec.ad.util;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ObjectUtil {

    /**
     * Walks path, steps joined by "/", from object: a step is a JSON key, a map key, an index into
     * a JSON array, list or array, or else a field of the object's class or its superclasses.
     * Null when a step finds nothing or the end is not of type.
     */
    public static <T> T xPath(Object object, String path, Class<T> type) {
        Object current = object;
        for (String step : path.split("/")) {
            if (current == null) break;
            current = step(current, step);
        }
        return type.isInstance(current) ? type.cast(current) : null;
    }

    private static Object step(Object object, String step) {
        try {
            if (object instanceof JSONObject) {
                return ((JSONObject) object).opt(step);
            }
            if (object instanceof Map) {
                return ((Map) object).get(step);
            }
            if (object instanceof JSONArray) {
                return ((JSONArray) object).opt(Integer.parseInt(step));
            }
            if (object instanceof List) {
                return ((List) object).get(Integer.parseInt(step));
            }
            if (object.getClass().isArray()) {
                return Array.get(object, Integer.parseInt(step));
            }
            for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
                try {
                    Field field = c.getDeclaredField(step);
                    field.setAccessible(true);
                    return field.get(object);
                } catch (NoSuchFieldException e) {
                    // look in the superclass
                }
            }
        } catch (Exception e) {
            // a bad index or an unreadable field finds nothing
        }
        return null;
    }
}
