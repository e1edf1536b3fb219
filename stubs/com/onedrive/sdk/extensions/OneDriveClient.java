package com.onedrive.sdk.extensions;

import android.app.Activity;

import com.onedrive.sdk.authentication.IAuthenticator;
import com.onedrive.sdk.authentication.MSAAuthenticator;
import com.onedrive.sdk.concurrency.ICallback;
import com.onedrive.sdk.core.IClientConfig;

import java.io.File;

// Stand-in for the OneDrive SDK for Android (not served here): the drive is the folder "onedrive" in the app's
// files dir; its items are that folder's files and folders.
public class OneDriveClient implements IOneDriveClient {
    private final File root;

    OneDriveClient(File root) {
        this.root = root;
    }

    @Override
    public IAuthenticator getAuthenticator() {
        return new MSAAuthenticator() {
            @Override
            public String getClientId() {
                return null;
            }

            @Override
            public String[] getScopes() {
                return null;
            }
        };
    }

    @Override
    public IDriveRequestBuilder getDrive() {
        return new IDriveRequestBuilder(root);
    }

    public static class Builder {
        public Builder fromConfig(IClientConfig config) {
            return this;
        }

        public void loginAndBuildClient(Activity activity, ICallback<IOneDriveClient> callback) {
            File root = new File(activity.getFilesDir(), "onedrive");
            root.mkdirs();
            callback.success(new OneDriveClient(root));
        }
    }
}
