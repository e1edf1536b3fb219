/*
 * Base OneDrive SDK callback whose failure path logs the exception message and shows it in a
 * dismissable error dialog built on the given context. Success throws, so each use must override
 * success with its own handling.
 */
package com.synonex.One_drive_Explorer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.synonex.R;
import com.onedrive.sdk.concurrency.ICallback;
import com.onedrive.sdk.core.ClientException;

public class DefaultCallback<T> implements ICallback<T> {

    private static final String SUCCESS_MUST_BE_IMPLEMENTED = "Success must be implemented";
    private final Context mContext;

    public DefaultCallback(final Context context) {
        mContext = context;
    }
    @Override
    public void success(final T result) {
        // Reaching this means the instance did not override success, so the result fails loudly
        // instead of being ignored.
        throw new RuntimeException(SUCCESS_MUST_BE_IMPLEMENTED);
    }

    @Override
    public void failure(final ClientException ex) {
        // A null exception produces neither a log entry nor a dialog.
        if (ex != null) {
            Log.e(this.getClass().getSimpleName(), ex.getMessage());
            new AlertDialog.Builder(mContext)
                    .setTitle(R.string.error_title)
                    .setMessage(ex.getMessage())
                    .setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
        }
    }
}
