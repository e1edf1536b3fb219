package com.dropbox.client2.session;

// Stand-in for the old Dropbox Android SDK (client2, not served here): a session with the Dropbox API.
public interface Session {
    enum AccessType { DROPBOX }
}
