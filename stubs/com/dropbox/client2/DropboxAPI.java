/*
 * Each call works on local files through java.io and java.nio, where the real client sends HTTP
 * requests to the Dropbox API; the revision, hash and ProgressListener arguments are ignored.
 */
package com.dropbox.client2;

import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.session.Session;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

// Stand-in for the old Dropbox Android SDK (client2, not served here): the Dropbox is the folder "dropbox" under
// java.io.tmpdir on this machine; paths are taken under it, listing, upload, download, new folder,
// delete and share act on its files.
public class DropboxAPI<SESS_T extends Session> {
    private final File root = new File(System.getProperty("java.io.tmpdir"), "dropbox");

    /**
     * The session is ignored, so no link or authentication is checked, unlike the real client.
     */
    public DropboxAPI(SESS_T session) {
        root.mkdirs();
    }

    public static class Entry {
        public boolean isDir, isDeleted;
        public String path;
        public List<Entry> contents;

        public String fileName() {
            return new File(path).getName();
        }
    }

    public static class DropboxLink {
        public String url;
    }

    public static class Account {
        public String displayName;
    }

    private File file(String path) {
        return new File(root, path);
    }

    private Entry entry(File f) {
        Entry e = new Entry();
        e.isDir = f.isDirectory();
        e.path = "/" + root.toURI().relativize(f.toURI()).getPath().replaceAll("/$", "");
        return e;
    }

    private File existing(String path) throws DropboxException {
        File f = file(path);
        if (!f.exists()) throw new DropboxException("Not found: " + path);
        return f;
    }

    public Entry metadata(String path, int fileLimit, String hash, boolean list, String rev) throws DropboxException {
        File f = existing(path);
        Entry e = entry(f);
        if (list && e.isDir) {
            e.contents = new ArrayList<>();
            File[] files = f.listFiles();
            if (files != null)
                for (int i = 0; i < files.length && i < fileLimit; i++) e.contents.add(entry(files[i]));
        }
        return e;
    }

    public Entry createFolder(String path) throws DropboxException {
        File f = file(path);
        if (!f.mkdir()) throw new DropboxException("Could not create folder " + path);
        return entry(f);
    }

    public void delete(String path) throws DropboxException {
        if (!deleteTree(existing(path))) throw new DropboxException("Could not delete " + path);
    }

    private static boolean deleteTree(File f) {
        File[] files = f.listFiles();
        if (files != null) for (File c : files) deleteTree(c);
        return f.delete();
    }

    public Entry getFile(String path, String rev, OutputStream os, ProgressListener listener) throws DropboxException {
        File f = existing(path);
        try (InputStream in = new FileInputStream(f)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
        } catch (IOException e) {
            throw new DropboxException("Could not download " + path + ": " + e.getMessage());
        }
        return entry(f);
    }

    public Entry putFile(String path, InputStream is, long length, String parentRev, ProgressListener listener) throws DropboxException {
        File f = file(path);
        try {
            Files.copy(is, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new DropboxException("Could not upload " + path + ": " + e.getMessage());
        }
        return entry(f);
    }

    /** The link is the file's address on this machine. */
    public DropboxLink share(String path) throws DropboxException {
        DropboxLink link = new DropboxLink();
        link.url = existing(path).toURI().toString();
        return link;
    }

    public Account accountInfo() {
        Account account = new Account();
        // The name is the local system user's, not that of a Dropbox account.
        account.displayName = System.getProperty("user.name");
        return account;
    }
}
