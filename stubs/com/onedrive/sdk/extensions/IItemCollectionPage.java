package com.onedrive.sdk.extensions;

import java.util.List;

// Stand-in for the OneDrive SDK for Android (not served here): a folder's children.
public class IItemCollectionPage {
    private final List<Item> items;

    IItemCollectionPage(List<Item> items) {
        this.items = items;
    }

    public List<Item> getCurrentPage() {
        return items;
    }
}
