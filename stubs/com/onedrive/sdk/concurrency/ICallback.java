package com.onedrive.sdk.concurrency;

import com.onedrive.sdk.core.ClientException;

// Stand-in for the OneDrive SDK for Android (not served here): the outcome of a call.
public interface ICallback<Result> {
    void success(Result result);

    void failure(ClientException ex);
}
