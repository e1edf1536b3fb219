package com.onedrive.sdk.extensions;

import java.io.File;

// Stand-in for the OneDrive SDK for Android (not served here): the drive; an item's id is its path under the drive's
// folder, and the top folder's id is "root".
public class IDriveRequestBuilder {
    private final File root;

    IDriveRequestBuilder(File root) {
        this.root = root;
    }

    public IItemRequestBuilder getItems(String id) {
        return new IItemRequestBuilder(root, "root".equals(id) ? root : new File(root, id));
    }
}
