/*
 * Builds a name-to-value map of an object's fields by reflection, skipping static and synthetic
 * ones. getDeclaredFields covers only the object's own class, so inherited fields are left out.
 */
package com.belveren.common.vmap;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public final class VMap {
    private VMap() {
    }

    /**
     * @return the object's own instance fields, by name
     */
    public static Map<String, Object> toValueMap(Object object) {
        Map<String, Object> values = new HashMap<>();
        for (Field field : object.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                continue;
            }
            // This lets private fields be read. A field holding null is stored as a null value in
            // the map.
            field.setAccessible(true);
            try {
                values.put(field.getName(), field.get(object));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return values;
    }
}
