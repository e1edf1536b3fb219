package com.synonex;

import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.toastProvider;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URI;

public class AgileEpic extends AppCompatActivity
        implements NavigationDrawerFragment.NavigationDrawerCallbacks, ConnectivityReceiver.ConnectivityReceiverListener {

    static File file;
    public static String finalDocumentName = "";
    public static String finalDocumentId = "";
    /**
     * Shared by all instances. Case 4 reads it, so it must point to the captured image before that
     * result arrives.
     */
    static File photoFile;
    String finalLogoPath;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 4 recompresses photoFile before uploading it, 100 and 2 upload picked files, and
        // 1 stores a chosen document and starts saveDoc.
        switch (requestCode) {
            case 4:
                try {
                    if (resultCode == RESULT_OK) {
                        long length = photoFile.length();
                        // Whole mebibytes, rounded down: 5,242,880 bytes gives 5, and anything
                        // under 1 MiB gives 0.
                        length = length / 1024 / 1024;
                        //adding code to Reduce Image size
                        BitmapFactory.Options o = new BitmapFactory.Options();
                        // This first pass only fills outWidth and outHeight; it decodes no pixels,
                        // so no bitmap comes back.
                        o.inJustDecodeBounds = true;
                        o.inSampleSize = 6;
                        FileInputStream inputStream = new FileInputStream(photoFile);
                        BitmapFactory.decodeStream(inputStream, null, o);
                        inputStream.close();

                        int REQUIRED_SIZE = 75;
                        int scale = 1;
                        // Doubles the scale while halving again still leaves both sides at least
                        // 75. For a 4000x3000 image this stops at 32, which decodes to about
                        // 125x93.
                        while (o.outWidth / scale / 2 >= REQUIRED_SIZE && o.outHeight / scale / 2 >= REQUIRED_SIZE) {
                            scale *= 2;
                        }
                        BitmapFactory.Options o2 = new BitmapFactory.Options();
                        // The sample size is always a power of two, starting at 1 for images
                        // already near 75 pixels.
                        o2.inSampleSize = scale;
                        inputStream = new FileInputStream(photoFile);
                        Bitmap selectedBitmap = BitmapFactory.decodeStream(inputStream, null, o2);
                        inputStream.close();
                        photoFile.createNewFile();
                        // Overwrites the captured file with the smaller JPEG at quality 50, so the
                        // full-size image is not kept.
                        FileOutputStream outputStream = new FileOutputStream(photoFile);
                        selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);
                        String url = appBean.appURL + "?act=agileFileUploadFromSystem&epicId=" + appBean.selectedIdeaId + "&userId=" + appBean.userId + "&companyId=" + appBean.userCompanyId + "&viewPlace=" + appBean.viewType + "&type_upload=" + appBean.topicType;
                        if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                            new BackgroundUploader(url, photoFile).execute();
                        } else {
                            toastProvider.showShortToast(AgileEpic.this, "No Internet Connection");
                        }
                    }
                } catch (Exception e) {

                }
                break;
            case 100:
                if (resultCode == RESULT_OK && data != null) {
                    ClipData mClipData = data.getClipData();

                    // ClipData is set when several items were picked; a single pick arrives
                    // through getData instead.
                    if (mClipData != null) {
                        for (int i = 0; i < mClipData.getItemCount(); i++) {

                            ClipData.Item item = mClipData.getItemAt(i);
                            Uri uri = item.getUri();
                            // Each item has its own try, so one failing item does not stop the
                            // rest from uploading.
                            try {

                                File file;
                                // The scheme check ignores case. file URIs map straight to a path,
                                // and every other scheme goes through ImageFilePath.
                                if (uri.toString().toLowerCase().startsWith("file://")) {
                                    String absolutePath = (new File(URI.create(uri.toString())).getAbsolutePath()).toString();
                                    file = new File(absolutePath.toString());
                                    file.getName().replaceAll(" ", "--sP@cE--").trim();


                                } else {

                                    finalLogoPath = ImageFilePath.getPath(getApplicationContext(), uri);
                                    file = new File(finalLogoPath);

                                    file.getName().replaceAll(" ", "--sP@cE--").trim();

                                }

                                String url = appBean.appURL + "?act=agileFileUploadFromSystem&epicId=" + appBean.selectedIdeaId + "&userId=" + appBean.userId + "&companyId=" + appBean.userCompanyId + "&viewPlace=" + appBean.viewType + "&type_upload=" + appBean.topicType;

                                if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                                    // Each item starts its own upload task, so uploads may finish
                                    // in any order.
                                    new BackgroundUploader(url, file).execute();
                                } else {
                                    toastProvider.showShortToast(AgileEpic.this, "No Internet Connection");
                                }
                            } catch (Exception e) {

                            }
                        }

                    } else {

                        try {

                            Uri uri = data.getData();
                            File file;
                            if (uri.toString().toLowerCase().startsWith("file://")) {
                                String absolutePath = (new File(URI.create(uri.toString())).getAbsolutePath()).toString();
                                file = new File(absolutePath.toString());
                                file.getName().replaceAll(" ", "--sP@cE--").trim();


                            } else {

                                finalLogoPath = ImageFilePath.getPath(getApplicationContext(), uri);
                                file = new File(finalLogoPath);

                                file.getName().replaceAll(" ", "--sP@cE--").trim();

                            }

                            String url = appBean.appURL + "?act=agileFileUploadFromSystem&epicId=" + appBean.selectedIdeaId + "&userId=" + appBean.userId + "&companyId=" + appBean.userCompanyId + "&viewPlace=" + appBean.viewType + "&type_upload=" + appBean.topicType;

                            if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                                new BackgroundUploader(url, file).execute();
                            } else {
                                toastProvider.showShortToast(AgileEpic.this, "No Internet Connection");
                            }
                        } catch (Exception e) {

                        }

                    }
                }
                break;
            case 1:
                if (requestCode == 1) {
                    if (resultCode == RESULT_OK) {
                        Boolean offline = data.getBooleanExtra("result", false);
                        // Only the name depends on the offline flag; the id is always taken from
                        // the result.
                        if (offline)
                            finalDocumentName = data.getStringExtra("name");
                        finalDocumentId = data.getStringExtra("id");
                        new saveDoc().execute();
                    }
                }
                // Case 1 calls super itself and returns, so super runs once for this request too.
                super.onActivityResult(requestCode, resultCode, data);
                return;
            case 2:
                if (resultCode == RESULT_OK) {
                    try {

                        Uri uri = data.getData();
                        File file;
                        if (uri.toString().toLowerCase().startsWith("file://")) {
                            String absolutePath = (new File(URI.create(uri.toString())).getAbsolutePath()).toString();
                            file = new File(absolutePath.toString());
                            file.getName().replaceAll(" ", "--sP@cE--").trim();


                        } else {

                            finalLogoPath = ImageFilePath.getPath(getApplicationContext(), uri);
                            file = new File(finalLogoPath);

                            file.getName().replaceAll(" ", "--sP@cE--").trim();

                        }

                        String url = appBean.appURL + "?act=agileFileUploadFromSystem&epicId=" + appBean.selectedIdeaId + "&userId=" + appBean.userId + "&companyId=" + appBean.userCompanyId + "&viewPlace=" + appBean.viewType + "&type_upload=" + appBean.topicType;

                        if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                            new BackgroundUploader(url, file).execute();
                        } else {
                            toastProvider.showShortToast(AgileEpic.this, "No Internet Connection");
                        }

                    } catch (Exception e) {

                    }
                }
                break;
        }

        // Every other request code, known or not, reaches super exactly once here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        // managedQuery ties the cursor to the activity's lifecycle, so it is not closed here.
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        // Reads the first row only. An empty result has no row to read.
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

}
