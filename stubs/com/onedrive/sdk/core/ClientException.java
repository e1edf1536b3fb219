package com.onedrive.sdk.core;

// Stand-in for the OneDrive SDK for Android (not served here): a failed call.
public class ClientException extends RuntimeException {
    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
