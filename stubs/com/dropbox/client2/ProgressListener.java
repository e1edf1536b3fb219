package com.dropbox.client2;

// Stand-in for the old Dropbox Android SDK (client2, not served here): told how far a transfer has got.
public abstract class ProgressListener {
}
