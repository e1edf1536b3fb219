/*
 * Wraps one OneDrive item for DisplayItemAdapter, together with its id and a thumbnail that is
 * fetched only when asked for. resumeThumbnailDownload starts at most one background download per
 * item, and only for picture files that have no image yet. The finished task stores the bitmap and
 * asks the adapter to redraw, and cancelThumbnailDownload stops a download still pending.
 */
package com.synonex.One_drive_Explorer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.onedrive.sdk.extensions.Item;
import com.synonex.FacebookFirbase.CustomApplication;

import java.io.InputStream;

/**
 * One OneDrive entry shown by DisplayItemAdapter. Pictures get a small thumbnail read from the
 * file's content in the background; the adapter redraws when it arrives.
 */
public class DisplayItem {

    private final DisplayItemAdapter mAdapter;
    private final Item mItem;
    private final String mId;
    /**
     * Null until a download succeeds. A failed download leaves it null, so a later resume tries
     * again.
     */
    private Bitmap mImage;
    /**
     * Non-null only while a download is running, which stops a second one from starting.
     */
    private AsyncTask<Void, Void, Bitmap> mThumbnailTask;

    public DisplayItem(DisplayItemAdapter adapter, Item item, String id) {
        mAdapter = adapter;
        mItem = item;
        mId = id;
    }

    public Item getItem() {
        return mItem;
    }

    public String getId() {
        return mId;
    }

    public Bitmap getImage() {
        return mImage;
    }

    private boolean isPicture() {
        // Pictures are decided by file extension, ignoring case: "Photo.JPEG" matches, while
        // "notes.txt" or any folder does not.
        return mItem.folder == null && mItem.name.toLowerCase().matches(".*\\.(png|jpe?g|gif|bmp|webp)");
    }

    public String getTypeFacets() {
        if (mItem.folder != null) {
            return "Folder";
        }
        return isPicture() ? "File, Image" : "File";
    }

    public void resumeThumbnailDownload() {
        if (mImage != null || mThumbnailTask != null || !isPicture()) {
            return;
        }
        mThumbnailTask = new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 8;
                try (InputStream in = CustomApplication.getInstance().getOneDriveClient().getDrive()
                        .getItems(mId).getContent().buildRequest().get()) {
                    return BitmapFactory.decodeStream(in, null, options);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // Runs on the UI thread. Clearing the field lets a later call start a new
                // download, for example after a failure.
                mThumbnailTask = null;
                mImage = bitmap;
                if (bitmap != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }.execute();
    }

    public void cancelThumbnailDownload() {
        if (mThumbnailTask != null) {
            // cancel(true) may interrupt the running read. A cancelled task does not get
            // onPostExecute, so the field is cleared here instead.
            mThumbnailTask.cancel(true);
            mThumbnailTask = null;
        }
    }
}
