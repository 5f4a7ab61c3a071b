// Stand-in for com.google.firebase.database.DataSnapshot: a node of the in-memory database.
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public boolean exists() {
        return value != null && !(value instanceof Map && ((Map<?, ?>) value).isEmpty());
    }

    public String getKey() {
        return key;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) child.getKey(), child.getValue()));
            }
        }
        return children;
    }

    /** Maps an object node onto a plain class by its setters or fields; keys it lacks are ignored. */
    public <T> T getValue(Class<T> type) {
        if (!(value instanceof Map)) {
            return type.cast(value);
        }
        try {
            T result = type.getDeclaredConstructor().newInstance();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                set(result, (String) entry.getKey(), entry.getValue());
            }
            return result;
        } catch (ReflectiveOperationException e) {
            // Firebase throws DatabaseException on mapping failures; this throws RuntimeException.
            throw new RuntimeException("Cannot map " + key + " onto " + type.getName(), e);
        }
    }

    private static void set(Object target, String name, Object value) throws ReflectiveOperationException {
        String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(setter) && method.getParameterTypes().length == 1) {
                method.invoke(target, convert(value, method.getParameterTypes()[0]));
                return;
            }
        }
        try {
            Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            field.set(target, convert(value, field.getType()));
        } catch (NoSuchFieldException ignored) {
            // a key that the class lacks
        }
    }

    private static Object convert(Object value, Class<?> type) {
        // Any value becomes text for a String target here; Firebase's mapper throws a
        // DatabaseException instead, for example when a number is read into a String.
        return type == String.class && value != null ? String.valueOf(value) : value;
    }
}
