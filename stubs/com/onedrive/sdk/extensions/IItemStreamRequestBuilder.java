package com.onedrive.sdk.extensions;

import com.onedrive.sdk.core.ClientException;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

// Stand-in for the OneDrive SDK for Android (not served here): a file's content, to download (get).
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
}
