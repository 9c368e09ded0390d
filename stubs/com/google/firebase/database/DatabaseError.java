/* Stand-in for the Firebase Realtime Database's DatabaseError; the local file gives no read errors. */
package com.google.firebase.database;

public class DatabaseError {
    private DatabaseError() {
    }
}
