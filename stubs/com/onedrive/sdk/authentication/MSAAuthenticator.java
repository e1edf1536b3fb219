package com.onedrive.sdk.authentication;

import com.onedrive.sdk.concurrency.ICallback;

// Stand-in for the OneDrive SDK for Android (not served here): the drive is a folder on this machine, so there is
// no account to sign in to; logout always succeeds.
public abstract class MSAAuthenticator implements IAuthenticator {
    public abstract String getClientId();

    public abstract String[] getScopes();

    @Override
    public void logout(ICallback<Void> callback) {
        callback.success(null);
    }
}
