package com.onedrive.sdk.authentication;

import com.onedrive.sdk.concurrency.ICallback;

// Stand-in for the OneDrive SDK for Android (not served here): signs the user in and out.
public interface IAuthenticator {
    void logout(ICallback<Void> callback);
}
