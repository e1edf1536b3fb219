package com.microsoft.graph.core;

// Stand-in for Microsoft Graph SDK for Android (not served here): a failed call.
public class ClientException extends RuntimeException {
    private final GraphErrorCodes errorCode;

    public ClientException(String message, Throwable cause, GraphErrorCodes errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public boolean isError(GraphErrorCodes expected) {
        return errorCode == expected;
    }
}
