// Stand-in for com.google.firebase.database.DatabaseError: the in-memory database never cancels a listener.
package com.google.firebase.database;

public class DatabaseError {

    public String getMessage() {
        // Always this fixed text, unlike Firebase, which gives the message of the actual error.
        return "cancelled";
    }
}
