package com.onedrive.sdk.extensions;

// Stand-in for the OneDrive SDK for Android (not served here): the folder facet of an item.
public class Folder {
}
