package com.google.firebase.messaging;

import java.util.Map;

// Stand-in for Firebase Cloud Messaging's RemoteMessage (not served here): a data message.
public class RemoteMessage {
    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }

    /** Data messages only: there is no notification part. */
    public Object getNotification() {
        return null;
    }
}
