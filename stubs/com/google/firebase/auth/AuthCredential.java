package com.google.firebase.auth;

// Stand-in for Firebase Auth (not served here): a sign-in credential of a provider.
public class AuthCredential {
    final String provider;

    AuthCredential(String provider) {
        this.provider = provider;
    }
}
