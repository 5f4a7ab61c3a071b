// Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database, not served here):
// an in-memory database loaded once from a Firebase JSON export, named by the system property
// firebase.database.json (default stubs/data/contacts.json).
package com.google.firebase.database;

import org.json.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    private final String file;
    final Object root;
    /** The listeners registered on any of its queries. */
    final List<ValueEventListener> listeners = new ArrayList<>();

    private FirebaseDatabase(String file) {
        this.file = file;
        try {
            root = toNode(new JSONObject(new String(Files.readAllBytes(Paths.get(file)), "UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException("Cannot load the database " + file, e);
        }
    }

    /** The database of the file the property names now; a new file gives a new database. */
    public static synchronized FirebaseDatabase getInstance() {
        String file = System.getProperty("firebase.database.json", "stubs/data/contacts.json");
        if (instance == null || !instance.file.equals(file)) {
            instance = new FirebaseDatabase(file);
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    private static Object toNode(Object json) throws Exception {
        if (json instanceof JSONObject) {
            Map<String, Object> node = new LinkedHashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                node.put(key, toNode(((JSONObject) json).get(key)));
            }
            return node;
        }
        // A JSON array stays a JSONArray here, while Firebase stores an array as children keyed 0,
        // 1, 2, so a query or child path cannot reach into it.
        return json == JSONObject.NULL ? null : json;
    }
}
