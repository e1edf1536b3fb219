package com.microsoft.graph.authentication;

import android.app.Activity;

import com.microsoft.graph.concurrency.ICallback;

// Stand-in for Microsoft Graph SDK for Android (not served here): signs the user in.
public interface IAuthenticationAdapter {
    void login(Activity activity, ICallback<Void> callback);
}
