package com.onedrive.sdk.extensions;

import com.onedrive.sdk.concurrency.ICallback;
import com.onedrive.sdk.core.ClientException;

import java.io.File;

// Stand-in for the OneDrive SDK for Android (not served here): a folder's children: list them, make a new folder
// (create with an item that has a folder facet) or address one by name.
public class IItemCollectionRequestBuilder {
    private final IItemRequestBuilder parent;

    IItemCollectionRequestBuilder(IItemRequestBuilder parent) {
        this.parent = parent;
    }

    public IItemCollectionRequestBuilder buildRequest() {
        return this;
    }

    public IItemRequestBuilder byId(String name) {
        return new IItemRequestBuilder(parent.root, new File(parent.file, name));
    }

    public void get(ICallback<IItemCollectionPage> callback) {
        if (!parent.file.isDirectory()) callback.failure(new ClientException("Not a folder: " + parent.file.getName(), null));
        else callback.success(parent.children());
    }

    public void create(Item newItem, ICallback<Item> callback) {
        File dir = new File(parent.file, newItem.name);
        if (newItem.folder == null || !dir.mkdir())
            callback.failure(new ClientException("Could not create folder " + newItem.name, null));
        else callback.success(parent.item(dir));
    }
}
