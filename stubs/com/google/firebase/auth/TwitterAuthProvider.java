package com.google.firebase.auth;

// Stand-in for Firebase Auth (not served here): makes a Twitter credential.
public class TwitterAuthProvider {
    public static AuthCredential getCredential(String token, String secret) {
        return new AuthCredential("twitter.com");
    }
}
