/*
 * Stand-in for the Firebase Realtime Database: its JSON tree is read from the local file that the
 * system property "firebase.database.file" names, instead of from a server.
 */
package com.google.firebase.database;

public class FirebaseDatabase {
    public static final String FILE_PROPERTY = "firebase.database.file";

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return new FirebaseDatabase();
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(System.getProperty(FILE_PROPERTY), new String[0]);
    }
}
