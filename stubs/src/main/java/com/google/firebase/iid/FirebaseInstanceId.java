// Stand-in for com.google.firebase.iid.FirebaseInstanceId (firebase-iid; the served 19.0.0 needs AndroidX
// and play-services 17, no support-library version is served): push registration is not rebuilt, so
// this instance never holds a token; d() (getToken) answers null, as the real one does before it has
// registered.
package com.google.firebase.iid;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** getToken */
    public String d() {
        return null;
    }
}
