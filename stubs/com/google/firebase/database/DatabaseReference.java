// Stand-in for com.google.firebase.database.DatabaseReference: a location in the in-memory database.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path, null, null, Integer.MAX_VALUE);
    }

    public DatabaseReference child(String name) {
        List<String> childPath = new ArrayList<>(path);
        // Parts are not checked for forbidden characters, unlike Firebase, which throws on an
        // invalid path.
        for (String part : name.split("/")) {
            if (!part.isEmpty()) {
                childPath.add(part);
            }
        }
        return new DatabaseReference(database, childPath);
    }
}
