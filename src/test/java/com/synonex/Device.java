package com.synonex;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** What the device's own parts do for the app where Robolectric does less. */
public class Device {
    /** The device's media store (authority "media"): each file the pickers hand out or the camera is given gets a content
     *  address whose _id, _data, title, _display_name, _size and mime_type columns describe it, and which opens the file. */
    public static class MediaStore extends ContentProvider {
        private final List<File> files = new ArrayList<>();

        /** The file's content address, as the media store gives it. */
        public Uri add(File f) {
            if (!files.contains(f)) files.add(f);
            String type = type(f), kind = type.startsWith("image/") ? "images/media" : type.startsWith("video/") ? "video/media"
                    : type.startsWith("audio/") ? "audio/media" : "file";
            return Uri.parse("content://media/external/" + kind + "/" + (files.indexOf(f) + 1));
        }

        private File file(Uri u) {
            int id = Integer.parseInt(u.getLastPathSegment());
            return id > 0 && id <= files.size() ? files.get(id - 1) : null;
        }

        private static String type(File f) {
            String t = java.net.URLConnection.guessContentTypeFromName(f.getName());
            return t != null ? t : f.getName().endsWith(".mp3") ? "audio/mpeg" : "application/octet-stream";
        }

        /** MediaStore.scanFile, as Android calls it for a camera's file: output: the file's content address. */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(android.content.Intent.EXTRA_STREAM, add(new File(arg)));
            return out;
        }

        @Override public Cursor query(Uri u, String[] projection, String selection, String[] args, String order) {
            String[] all = {"_id", "_data", "title", "_display_name", "_size", "mime_type"};
            MatrixCursor c = new MatrixCursor(projection != null ? projection : all);
            for (File f : files) {
                String id = String.valueOf(files.indexOf(f) + 1), name = f.getName();
                if (u.getLastPathSegment().matches("\\d+") ? !u.getLastPathSegment().equals(id) : args != null && !args[0].equals(id)) continue;
                Object[] row = new Object[c.getColumnCount()];
                for (int i = 0; i < row.length; i++) {
                    int col = java.util.Arrays.asList(all).indexOf(c.getColumnName(i));
                    row[i] = new Object[] {id, f.getPath(), name.replaceFirst("\\.[^.]*$", ""), name, f.length(), type(f), null}[col < 0 ? 6 : col];
                }
                c.addRow(row);
            }
            return c;
        }

        @Override public ParcelFileDescriptor openFile(Uri u, String mode) throws java.io.FileNotFoundException {
            if (file(u) == null) throw new java.io.FileNotFoundException(u.toString());
            return ParcelFileDescriptor.open(file(u), ParcelFileDescriptor.parseMode(mode));
        }

        @Override public String getType(Uri u) { return file(u) == null ? null : type(file(u)); }
        @Override public boolean onCreate() { return true; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }
}
