package com.dropbox.client2.session;

// Stand-in for the old Dropbox Android SDK (client2, not served here): the app's key and secret.
public class AppKeyPair {
    public AppKeyPair(String key, String secret) {
    }
}
