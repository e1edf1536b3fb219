package com.dropbox.client2.session;

// Stand-in for the old Dropbox Android SDK (client2, not served here): a user's access token.
public class AccessTokenPair {
    public AccessTokenPair(String key, String secret) {
    }
}
