package com.onedrive.sdk.extensions;

import com.onedrive.sdk.concurrency.ICallback;
import com.onedrive.sdk.core.ClientException;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

// Stand-in for the OneDrive SDK for Android (not served here): a file's content: download (get) and upload (put).
public class IItemStreamRequestBuilder {
    private final IItemRequestBuilder item;

    IItemStreamRequestBuilder(IItemRequestBuilder item) {
        this.item = item;
    }

    public IItemStreamRequestBuilder buildRequest() {
        return this;
    }

    public InputStream get() {
        try {
            return new FileInputStream(item.file);
        } catch (IOException e) {
            throw new ClientException("Could not read " + item.file.getName(), e);
        }
    }

    public void put(byte[] content, ICallback<Item> callback) {
        try (FileOutputStream out = new FileOutputStream(item.file)) {
            out.write(content);
        } catch (IOException e) {
            callback.failure(new ClientException("Could not upload " + item.file.getName(), e));
            return;
        }
        callback.success(item.item(item.file));
    }
}
