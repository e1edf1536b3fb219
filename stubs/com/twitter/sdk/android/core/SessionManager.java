package com.twitter.sdk.android.core;

// Stand-in for Twitter Kit (not served here): sign-in can't be done from here, so there is never an active session.
public class SessionManager<T> {
    public T getActiveSession() {
        return null;
    }

    public void clearActiveSession() {
    }
}
