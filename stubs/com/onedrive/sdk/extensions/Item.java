package com.onedrive.sdk.extensions;

// Stand-in for the OneDrive SDK for Android (not served here): a file or folder of the drive; folder is null for a file.
public class Item {
    public String id, name;
    public Folder folder;
    public IItemCollectionPage children;
}
