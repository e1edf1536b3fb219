package com.onedrive.sdk.extensions;

import com.onedrive.sdk.concurrency.ICallback;
import com.onedrive.sdk.core.ClientException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

// Stand-in for the OneDrive SDK for Android (not served here): requests on one item of the drive's folder: get (a
// folder comes with its children), rename (update with a new name) and delete.
public class IItemRequestBuilder {
    final File root, file;

    IItemRequestBuilder(File root, File file) {
        this.root = root;
        this.file = file;
    }

    public IItemRequestBuilder buildRequest() {
        return this;
    }

    public IItemCollectionRequestBuilder getChildren() {
        return new IItemCollectionRequestBuilder(this);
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

    public void update(Item changes, ICallback<Item> callback) {
        File renamed = new File(file.getParentFile(), changes.name);
        if (changes.name == null || file.equals(root) || !file.renameTo(renamed))
            callback.failure(new ClientException("Could not rename " + file.getName(), null));
        else callback.success(item(renamed));
    }

    public void delete(ICallback<Void> callback) {
        if (file.equals(root) || !deleteTree(file))
            callback.failure(new ClientException("Could not delete " + file.getName(), null));
        else callback.success(null);
    }

    IItemCollectionPage children() {
        List<Item> items = new ArrayList<>();
        File[] files = file.listFiles();
        if (files != null) for (File f : files) items.add(item(f));
        return new IItemCollectionPage(items);
    }

    Item item(File f) {
        Item item = new Item();
        item.id = f.equals(root) ? "root" : root.toURI().relativize(f.toURI()).getPath().replaceAll("/$", "");
        item.name = f.equals(root) ? "root" : f.getName();
        if (f.isDirectory()) item.folder = new Folder();
        return item;
    }

    private static boolean deleteTree(File f) {
        File[] files = f.listFiles();
        if (files != null) for (File c : files) deleteTree(c);
        return f.delete();
    }
}
