package com.google.firebase.iid;

import java.util.UUID;

// Stand-in for Firebase Instance ID (not served here): a registration token made on this machine,
// the same for the life of the process.
public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }
}
