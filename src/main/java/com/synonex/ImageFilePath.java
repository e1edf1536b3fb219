/*
 * Turns a Uri from a picker into a file-system path. Document Uris are routed by authority:
 * external storage ids map onto the storage directory, downloads and media ids are looked up
 * through getDataColumn, and other providers give null. Plain content Uris go straight to
 * getDataColumn and file Uris give their own path. Any Uri it can't resolve yields null, which
 * callers must handle.
 */
package com.synonex;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/** The file-system path of a picked file's Uri (file:, content: and document Uris), or null. */
public class ImageFilePath {

    public static String getPath(Context context, Uri uri) {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // Ids have the form "type:rest", e.g. "image:42" gives split[0] "image" and split[1]
            // "42".
            String[] split = docId.split(":");
            switch (uri.getAuthority()) {
                case "com.android.externalstorage.documents":
                    // Only the primary volume resolves, e.g. "primary:DCIM/a.jpg" becomes the
                    // storage directory plus "/DCIM/a.jpg"; other volumes give null.
                    return "primary".equalsIgnoreCase(split[0])
                            ? Environment.getExternalStorageDirectory() + "/" + (split.length > 1 ? split[1] : "") : null;
                case "com.android.providers.downloads.documents":
                    // raw: ids already carry the path after the four-character prefix.
                    if (docId.startsWith("raw:")) {
                        return docId.substring(4);
                    }
                    // Other ids are parsed as a numeric row id appended to the public downloads
                    // Uri; a non-numeric id makes Long.parseLong throw out of getPath.
                    return getDataColumn(context, ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId)), null, null);
                case "com.android.providers.media.documents":
                    // Any type other than image or video is looked up among audio files.
                    Uri contentUri = "image".equals(split[0]) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                            : "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                            : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
                default:
                    return null;
            }
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Reads the _data column of the first matching row; a null cursor, no rows or a query error
     * give null, and the cursor is closed in every case.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
