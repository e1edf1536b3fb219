package com.dropbox.client2.exception;

// Stand-in for the old Dropbox Android SDK (client2, not served here): a failed Dropbox call.
public class DropboxException extends Exception {
    public DropboxException(String message) {
        super(message);
    }
}
