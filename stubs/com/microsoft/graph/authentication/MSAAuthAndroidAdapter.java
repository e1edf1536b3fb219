package com.microsoft.graph.authentication;

import android.app.Activity;
import android.app.Application;

import com.microsoft.graph.concurrency.ICallback;
import com.microsoft.graph.core.ClientException;
import com.microsoft.graph.core.GraphErrorCodes;

// Stand-in for Microsoft Graph SDK for Android (not served here): Microsoft sign-in can't be reached from here, so
// login fails.
public abstract class MSAAuthAndroidAdapter implements IAuthenticationAdapter {
    public MSAAuthAndroidAdapter(Application application) {
    }

    public abstract String getClientId();

    public abstract String[] getScopes();

    @Override
    public void login(Activity activity, ICallback<Void> callback) {
        callback.failure(new ClientException("Microsoft sign-in is not available", null, GraphErrorCodes.AuthenticationFailure));
    }
}
