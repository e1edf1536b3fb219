package com.onedrive.sdk.extensions;

import com.onedrive.sdk.concurrency.ICallback;
import com.onedrive.sdk.core.ClientException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

// Stand-in for the OneDrive SDK for Android (not served here): requests on one item of the drive's folder: get (a
// folder comes with its children) and its content.
public class IItemRequestBuilder {
    final File root, file;

    IItemRequestBuilder(File root, File file) {
        this.root = root;
        this.file = file;
    }

    public IItemRequestBuilder buildRequest() {
        return this;
    }

    public IItemStreamRequestBuilder getContent() {
        return new IItemStreamRequestBuilder(this);
    }

    public void get(ICallback<Item> callback) {
        if (!file.exists()) {
            callback.failure(new ClientException("Item not found: " + file.getName(), null));
            return;
        }
        Item item = item(file);
        if (file.isDirectory()) item.children = children();
        callback.success(item);
    }

    IItemCollectionPage children() {
        List<Item> items = new ArrayList<>();
        File[] files = file.listFiles();
        if (files != null) for (File f : files) items.add(item(f));
        return new IItemCollectionPage(items);
    }

    Item item(File f) {
        Item item = new Item();
        // Unlike OneDrive's opaque item ids, an id here is the path relative to the drive folder:
        // a folder root/a/ gives "a/", and the trailing slash is then dropped to give "a".
        item.id = f.equals(root) ? "root" : root.toURI().relativize(f.toURI()).getPath().replaceAll("/$", "");
        item.name = f.equals(root) ? "root" : f.getName();
        if (f.isDirectory()) item.folder = new Folder();
        return item;
    }
}
