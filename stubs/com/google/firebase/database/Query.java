// Stand-in for com.google.firebase.database.Query: filters, orders and limits the children of a location
// as Firebase does, and delivers the result to listeners later on the main looper.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {

    final FirebaseDatabase database;
    final List<String> path;
    private final String orderBy, equalTo;
    private final int limit;

    Query(FirebaseDatabase database, List<String> path, String orderBy, String equalTo, int limit) {
        this.database = database;
        this.path = path;
        this.orderBy = orderBy;
        this.equalTo = equalTo;
        this.limit = limit;
    }

    public Query orderByChild(String child) {
        return new Query(database, path, child, equalTo, limit);
    }

    public Query equalTo(String value) {
        return new Query(database, path, orderBy, value, limit);
    }

    /**
     * A count of 0 gives no children here, where Firebase rejects any limit below 1 with an
     * IllegalArgumentException.
     */
    public Query limitToFirst(int count) {
        return new Query(database, path, orderBy, equalTo, count);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listeners.add(listener);
        // One snapshot is delivered and no more; Firebase calls the listener again on every
        // change, but nothing here ever changes the data.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (database.listeners.contains(listener)) {
                listener.onDataChange(snapshot());
            }
        });
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.listeners.remove(listener);
    }

    @SuppressWarnings("unchecked")
    private DataSnapshot snapshot() {
        Object node = database.root;
        for (String part : path) {
            node = node instanceof Map ? ((Map<String, Object>) node).get(part) : null;
        }
        String key = path.isEmpty() ? null : path.get(path.size() - 1);
        if (!(node instanceof Map)) {
            return new DataSnapshot(key, node);
        }
        List<Map.Entry<String, Object>> children = new ArrayList<>(((Map<String, Object>) node).entrySet());
        if (equalTo != null) {
            children.removeIf(child -> !equalTo.equals(childValue(child)));
        }
        children.sort((a, b) -> {
            int byValue = compareValues(childValue(a), childValue(b));
            return byValue != 0 ? byValue : compareKeys(a.getKey(), b.getKey());
        });
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> child : children.subList(0, Math.min(limit, children.size()))) {
            result.put(child.getKey(), child.getValue());
        }
        return new DataSnapshot(key, result);
    }

    private Object childValue(Map.Entry<String, Object> child) {
        Object value = child.getValue();
        // The child name is looked up as one key, so a nested path such as a/b finds nothing,
        // unlike Firebase, whose orderByChild follows the path.
        return orderBy != null && value instanceof Map ? ((Map<?, ?>) value).get(orderBy) : null;
    }

    /** Firebase's order of values: null, false, true, numbers, strings, then objects. */
    private static int compareValues(Object a, Object b) {
        int byType = Integer.compare(rank(a), rank(b));
        if (byType != 0) {
            return byType;
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return a instanceof String ? ((String) a).compareTo((String) b) : 0;
    }

    private static int rank(Object value) {
        return value == null ? 0 : value instanceof Boolean ? ((Boolean) value ? 2 : 1)
                : value instanceof Number ? 3 : value instanceof String ? 4 : 5;
    }

    /** Firebase's order of keys: 32-bit integers by value first, then the others as strings. */
    private static int compareKeys(String a, String b) {
        Integer x = asInt(a), y = asInt(b);
        if (x == null || y == null) {
            return x != null ? -1 : y != null ? 1 : a.compareTo(b);
        }
        return x.compareTo(y);
    }

    private static Integer asInt(String key) {
        try {
            return Integer.valueOf(key);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
