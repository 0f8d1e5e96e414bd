// Stand-in for com.google.firebase.iid.FirebaseInstanceId (firebase-iid; the served 19.0.0 needs AndroidX
// and play-services 17, no support-library version is served): push registration is not rebuilt; the
// instance takes a random token at its first getToken() and keeps it, as a registered one would.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private String token;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }
}
