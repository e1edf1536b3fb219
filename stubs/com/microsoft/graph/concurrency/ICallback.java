package com.microsoft.graph.concurrency;

import com.microsoft.graph.core.ClientException;

// Stand-in for Microsoft Graph SDK for Android (not served here): the outcome of a call.
public interface ICallback<Result> {
    void success(Result result);

    void failure(ClientException ex);
}
