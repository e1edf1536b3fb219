package com.google.firebase.auth;

import android.net.Uri;

import java.util.List;

// Stand-in for Firebase Auth (not served here): a signed-in user.
public abstract class FirebaseUser {
    public abstract String getUid();

    public abstract String getDisplayName();

    public abstract String getEmail();

    public abstract Uri getPhotoUrl();

    public abstract List<?> getProviderData();
}
