package com.onedrive.sdk.extensions;

import com.onedrive.sdk.authentication.IAuthenticator;

// Stand-in for the OneDrive SDK for Android (not served here): a signed-in client of the drive.
public interface IOneDriveClient {
    IAuthenticator getAuthenticator();

    IDriveRequestBuilder getDrive();
}
