package com.google.firebase.auth;

// Stand-in for Firebase Auth (not served here): makes a Facebook credential.
public class FacebookAuthProvider {
    public static AuthCredential getCredential(String accessToken) {
        return new AuthCredential("facebook.com");
    }
}
