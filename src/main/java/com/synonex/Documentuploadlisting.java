/*
 * Shows and edits the list of documents and links attached to a task, kept as JSON entries in the
 * field temp. In edit mode onCreate loads the task's saved documents from the server through
 * loadTaskDocuments; otherwise it reuses the list kept in appBean.uploadedDocumentArry. New
 * entries come from listDialog's chooser (file picker, camera, repository screen or a typed link),
 * are built in onActivityResult or myDialog, and are appended to temp with status "new" and id
 * "0". EfficientAdapter reads temp directly, so every change is followed by setAdapter(ea) to
 * redraw, and its minus button removes an entry, calling deletedoc on the server only for entries
 * with a nonzero id. onBackPressed writes temp back to appBean.uploadedDocumentArry.
 */
package com.synonex;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.checkinternet.androidRunTimePermissionCheck;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Documentuploadlisting extends Activity implements
        ConnectivityReceiver.ConnectivityReceiverListener {

    EditText linkNameEdtxt, linkUrlEdtxt;
    Button DialogOkBtn;
    ImageView uploadimg;
    ListView listViewdoc;
    /**
     * Raw rows parsed from the getTaskDocuments response; loadTaskDocuments fills it in
     * doInBackground and reads it in onPostExecute.
     */
    JSONArray aryJSONStrings;
    /**
     * The one adapter instance; it holds no copy of the data and reads temp on every call, so
     * setAdapter(ea) after a change rebuilds the rows from the current temp.
     */
    EfficientAdapter ea;
    /**
     * Request code for the single-file picker used below Jelly Bean MR2; the repository screen
     * uses the literal 1 instead of a named constant.
     */
    final int SELECT_PHOTO = 0;
    final int MUTIPLE_PHOTO = 3; // request code for picking one or more files
    /**
     * Request code for the camera; its result is read from the static photoFile rather than from
     * the returned Intent.
     */
    final int CAMERA_CAPTURE = 4;
    /**
     * Server id of the entry whose delete was last confirmed; set in the row click handler and
     * read by deletedoc in the background, so it must be assigned before deletedoc is executed.
     */
    int id_value;
    /**
     * Type of the entry being deleted; deletedoc sends "link" when this is "Link" and "document"
     * for anything else.
     */
    String type_doc;
    String photoUrl;
    String finalDocumentId;
    String finalDocumentName;
    Dialog dialog = null;

    // For Camera.
    static Uri imageUri;
    /**
     * Static so the capture target survives while the camera app is in front; startCapture sets
     * photoFile and the CAMERA_CAPTURE branch reads it back.
     */
    static File file, photoFile;

    /**
     * Working list of entries, each a JSONObject with dateTime, linkAddrs, name, ownerName, type,
     * status and id; the adapter, the add handlers and the delete handlers all share it.
     */
    JSONArray temp = new JSONArray();

    /**
     * Last title and URL saved from the Attach Link dialog.
     */
    String linkName = "";
    String linkUrl = "";

    /**
     * Path resolved by ImageFilePath for content URIs; overwritten by every picked file.
     */
    String finalLogoPath = "";
    String projId;


    /**
     * Builds a fresh array with every element except the one at pos, so the caller must reassign
     * its reference; for length 3 and pos 1 the result holds elements 0 and 2, and a pos outside
     * the range gives a full copy.
     */
    public static JSONArray RemoveJSONArray(JSONArray jarray, int pos) {
        JSONArray Njarray = new JSONArray();
        try {
            for (int i = 0; i < jarray.length(); i++) {
                if (i != pos)
                    Njarray.put(jarray.get(i));
            }
        } catch (Exception e) {
            // On an exception the elements copied so far are still returned.
            e.printStackTrace();
        }
        return Njarray;
    }

    /**
     * intialise must run before apiData, because apiData and the dialogs it may open use
     * listViewdoc and ea.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.document_listing);
        intialise();
        // Shows the connectivity dialog from ConnectionDetector at start, using the receiver's
        // current state.
        checkConnection();
        apiData();
    }

    /**
     * Binds the list view, creates the adapter and makes the upload image open the add-options
     * chooser.
     */
    private void intialise() {
        listViewdoc = (ListView) findViewById(R.id.listViewdoc);
        ea = new EfficientAdapter(this);
        uploadimg = (ImageView) findViewById(R.id.uploadimg);
        uploadimg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
               listDialog();
            }
        });
    }

    /**
     * Picks the data source: the server for a task in "Edit" status, otherwise the list kept from
     * an earlier visit.
     */
    private void apiData() {
        if (appBean.task_present_status.equals("Edit")) {
            new loadTaskDocuments().execute();
        } else {
            // The assignment shares the array object, so additions to temp also show in
            // appBean.uploadedDocumentArry until a removal replaces temp with a new array.
            if (!appBean.uploadedDocumentArry.equals("")) {
                temp = appBean.uploadedDocumentArry;
                listViewdoc.setAdapter(ea);
            }
            // When this screen is opened for uploading, the chooser appears at once without a tap
            // on the upload image.
            if (appBean.classtype.equals("upload")) {
                listDialog();
            }
        }
    }

    /**
     * Registering here keeps this activity as the listener after each return to the foreground, so
     * onNetworkConnectionChanged receives later changes.
     */
    @Override
    public void onResume() {
        super.onResume();

        // register connection status listener
        CustomApplication.getInstance().setConnectivityListener(this);
    }

    /**
     * Only shows or hides the server dialog; nothing on this screen waits for the result.
     */
    private void checkConnection() {

        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected, Documentuploadlisting.this);
    }

    /**
     * Called by ConnectivityReceiver through the listener set in onResume.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected, Documentuploadlisting.this);
    }

    /**
     * Builds the add-options popup in the shared appBean.dialogpopupfeed and dispatches on the
     * tapped label's text, so the strings added here and the ones compared in onItemClick must
     * stay identical.
     */
    private void listDialog() {
        final List your_array_list = new ArrayList();
        your_array_list.add("Upload from System");
        your_array_list.add("Upload from Camera");
        your_array_list.add("Upload from Repository");
        your_array_list.add("Attach link");
        your_array_list.add("Cancel");
        appBean.dialogpopupfeed = new Dialog(this);
        appBean.dialogpopupfeed.requestWindowFeature(Window.FEATURE_NO_TITLE);
        appBean.dialogpopupfeed.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        appBean.dialogpopupfeed.setContentView(R.layout.repo_multi_option);
        appBean.dialogpopupfeed.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationLeftAndRight;
        ListView listView = (ListView) appBean.dialogpopupfeed.getWindow().findViewById(R.id.listview);
        listView.setBackgroundResource(R.drawable.rounded_edges_login);
        // The raw List is cast to ArrayList<String>; this works because it was created as an
        // ArrayList of strings just above.
        final MyAdapterCustom adapter = new MyAdapterCustom(this, (ArrayList<String>) your_array_list);
        listView.setAdapter(adapter);

        appBean.dialogpopupfeed.show();
        adapter.getCount();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String item_slected;
                // The label is looked up by position in the same list the adapter shows, so
                // position maps straight to the option text.
                item_slected = (String) your_array_list.get(position);
                if (item_slected.equals("Cancel")) {
                    appBean.dialogpopupfeed.dismiss();

                } else if (item_slected.equals("Upload from System")) {
                    appBean.dialogpopupfeed.dismiss();
                    // Without storage permission the settings dialog is shown and no picker is
                    // launched.
                    if (androidRunTimePermissionCheck.checkAndroidVersionExternalStorage(Documentuploadlisting.this)) {

                        appBean.clickedFrom = "Create";
                        appBean.projSetupuploadType = "image";
                        appBean.clickedFrom = "tasklevel";
                        Intent imageIntent = new Intent(
                                Intent.ACTION_GET_CONTENT);
                        // From Jelly Bean MR2 the picker may return several files in ClipData, so
                        // it uses MUTIPLE_PHOTO; older versions return one URI and use
                        // SELECT_PHOTO.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                            imageIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                            imageIntent.setType("*/*");
                            imageIntent.addCategory(Intent.CATEGORY_OPENABLE);
                            try {
                                // If no app can handle the request the exception is swallowed and
                                // the tap does nothing.
                                startActivityForResult(Intent.createChooser(imageIntent, "Select a File to Upload"), MUTIPLE_PHOTO);
                            } catch (ActivityNotFoundException ex) {

                            }
                        } else {
                            imageIntent.setType("*/*");
                            imageIntent.addCategory(Intent.CATEGORY_OPENABLE);
                            try {
                                startActivityForResult(Intent.createChooser(imageIntent, "Select a File to Upload"), SELECT_PHOTO);
                            } catch (ActivityNotFoundException ex) {
                            }

                        }
                    } else {
                        androidRunTimePermissionCheck.showSettingsDialog(Documentuploadlisting.this);

                    }
                } else if (item_slected.equals("Upload from Camera")) {
                    appBean.dialogpopupfeed.dismiss();
                    startCapture();


                } else if (item_slected.equals("Upload from Repository")) {
                    appBean.dialogpopupfeed.dismiss();

                    // The repository screen is expected to return "name" and "id" extras, which
                    // the request-code 1 branch of onActivityResult reads.
                    Intent in = new Intent(Documentuploadlisting.this, activityFeedDocFilePickRepository.class);
                    in.putExtra("copyMoveType", "upload");
                    startActivityForResult(in, 1);

                } else if (item_slected.equals("Attach link")) {
                    appBean.dialogpopupfeed.dismiss();
                    myDialog();
                }

            }

        });

    }

    /**
     * Asks for camera permission, creates the target file and starts the camera with EXTRA_OUTPUT
     * so the photo is written to that file.
     */
    private void startCapture() {

        if (androidRunTimePermissionCheck.checkAndroidVersionCamera(Documentuploadlisting.this)) {
            Intent camera_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Only continues when some activity can handle ACTION_IMAGE_CAPTURE.
            if (camera_intent.resolveActivity(getPackageManager()) != null) {
                try {
                    // An IOException is printed and the capture is not started if photoFile stays
                    // null.
                    photoFile = CreateImageFile();

                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (photoFile != null) {
                    // The authority is the package name joined directly to the suffix, with no dot
                    // between them. For package "x.y" it reads
                    // "x.ycom.synonex.Delegate.GenericFileProvider" and must match the declared
                    // provider exactly, or getUriForFile throws.
                    imageUri = FileProvider.getUriForFile(Documentuploadlisting.this,
                            getApplicationContext().getPackageName() + "com.synonex.Delegate.GenericFileProvider",
                            photoFile);

                    // The camera app writes the full-size picture into the content URI; the
                    // returned Intent carries no image data that this class uses.
                    camera_intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

                    startActivityForResult(camera_intent,
                            CAMERA_CAPTURE);
                }

            }
        } else {
            androidRunTimePermissionCheck.showSettingsDialog(Documentuploadlisting.this);
        }
    }
    /**
     * Creates an empty temp file in the app's external Pictures directory; createTempFile places
     * extra characters between the "Image_<yyyyMMdd_HHmmss>_" prefix and ".jpg", so two captures
     * in the same second get distinct names.
     */
    private File CreateImageFile() throws IOException {
        String timpStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "Image_" + timpStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File file = File.createTempFile(imageFileName, ".jpg", storageDir);
        System.out.println("inside not camera capture " + file);
        return file;
    }
    /**
     * Opens the Attach Link form; on Save a valid title and URL become a "Link" entry in temp.
     */
    private void myDialog() {

        // This local Dialog is separate from the field of the same name, which this method leaves
        // untouched.
        Dialog dialog = new Dialog(Documentuploadlisting.this);
        dialog.setContentView(R.layout.attach_link);
        dialog.setTitle(HTTPService.getLabel("Attach_Link",
                "Attach Link"));
        linkNameEdtxt = (EditText) dialog.findViewById(R.id.linkName);
        linkUrlEdtxt = (EditText) dialog.findViewById(R.id.linkUrl);
        linkNameEdtxt.setText("");
        linkUrlEdtxt.setText("");
        DialogOkBtn = (Button) dialog.findViewById(R.id.saveLink);
        DialogOkBtn.setText(HTTPService.getLabel("Save", "Save"));
        DialogOkBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Both fields are checked after trimming, but the stored values below keep the
                // text exactly as typed.
                if (linkNameEdtxt.getText().toString().trim().equals("")
                        || linkUrlEdtxt.getText().toString().trim()
                        .equals("")) {
                    toastProvider.showToast(Documentuploadlisting.this
                                    .getApplicationContext(),
                            "Enter Title and URL");
                } else {

                    linkName = linkNameEdtxt.getText().toString();
                    linkUrl = linkUrlEdtxt.getText().toString();

                    String currentDateTimeString = DateFormat
                            .getDateTimeInstance().format(
                                    Calendar.getInstance().getTime());
                    // Same entry layout as the file entries, with type "Link" and the URL in
                    // linkAddrs; getView shows the URL under the owner line for this type.
                    JSONObject checklistObj = new JSONObject();
                    try {
                        checklistObj.put("dateTime", currentDateTimeString);
                        checklistObj.put("linkAddrs", linkUrl);
                        checklistObj.put("name", linkName);
                        checklistObj
                                .put("ownerName", appBean.loggedInName);
                        checklistObj.put("type", "Link");
                        checklistObj.put("status", "new");
                        // id "0" marks an entry not yet on the server, so the row's delete only
                        // removes it from temp without calling deletedoc.
                        checklistObj.put("id", "0");
                        temp.put(checklistObj);
                        listViewdoc.setAdapter(ea);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Runs after either branch, so an empty field shows the toast and closes the form
                // as well.
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Turns each returned result into a new entry in temp; request code 1 falls through into the
     * MUTIPLE_PHOTO handling with the same Intent.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        double lengthInMb;
        long lengthOfFile;
        // Limit in decimal megabytes above which the user is asked to confirm before the file is
        // added.
        double size = 25;
        String name = null;
        File file = null;
        switch (requestCode) {
            case SELECT_PHOTO:

                try {
                    if (resultCode == RESULT_OK) {
                        String finalPath = "";
                        // Any exception in this branch, including a null Intent, reaches the empty
                        // catch below and adds nothing.
                        final Uri selectedImage = data.getData();
                        if (selectedImage.toString().toLowerCase()
                                .startsWith("file://")) {
                            finalPath = new File(
                                    URI.create(selectedImage.toString()))
                                    .getAbsolutePath();
                            file = new File(finalPath.toString());
                            // Spaces in the file name are replaced with the marker "--sP@cE--", so
                            // the stored name contains no spaces.
                            name = file.getName().replaceAll(" ", "--sP@cE--").trim();

                        } else {
                            finalLogoPath = ImageFilePath.getPath(
                                    getApplicationContext(), selectedImage);
                            file = new File(finalLogoPath);
                            name = file.getName().replaceAll(" ", "--sP@cE--").trim();
                        }

                        lengthOfFile = file.length();
                        // Bytes are divided by 1000 twice, so 30,000,000 bytes gives 30.0 and
                        // exceeds the 25 limit, while 25,000,000 gives 25.0 and is added straight
                        // away.
                        lengthInMb = (lengthOfFile / 1000.0) / 1000.0;
                        if (lengthInMb > size) {


                            // The dialog callback runs later and needs effectively final copies of
                            // the file and name.
                            final File finalFile = file;
                            final String finalName = name;
                            // Cancelable and with an empty Cancel handler, so dismissing the
                            // dialog in any way other than Ok adds nothing.
                            new AlertDialog.Builder(Documentuploadlisting.this).setMessage("File size is too large,It will take time to upload").setTitle("File Upload").setCancelable(true).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Connectivity is checked only when the user confirms; without
                                    // it a toast is shown and the file is not added.
                                    if (ConnectionDetector.isConnectingToInternet(Documentuploadlisting.this.getApplicationContext())) {

                                        try {
                                            // decodeUri is run on the picked URI before the entry
                                            // is built; its returned bitmap is not kept here.
                                            decodeUri(selectedImage);
                                            appBean.filetoupload = finalFile;
                                            String currentDateTimeString = DateFormat
                                                    .getDateTimeInstance().format(
                                                            Calendar.getInstance().getTime());
                                            JSONObject checklistObj = new JSONObject();
                                            checklistObj.put("dateTime", currentDateTimeString);
                                            checklistObj.put("linkAddrs", "");
                                            checklistObj.put("name", finalName);
                                            checklistObj
                                                    .put("ownerName", appBean.loggedInName);
                                            checklistObj.put("type", "doc");
                                            checklistObj.put("status", "new");
                                            checklistObj.put("path", appBean.filetoupload);
                                            checklistObj.put("id", "0");
                                            temp.put(checklistObj);
                                            listViewdoc.setAdapter(ea);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        toastProvider.showShortToast(Documentuploadlisting.this, "No Internet Connection");
                                    }
                                }
                            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            }).show();


                        } else {
                            // Files within the limit are added without asking and without a
                            // connectivity check.
                            decodeUri(selectedImage);
                            appBean.filetoupload = file;

                            String currentDateTimeString = DateFormat
                                    .getDateTimeInstance().format(
                                            Calendar.getInstance().getTime());
                            JSONObject checklistObj = new JSONObject();
                            checklistObj.put("dateTime", currentDateTimeString);
                            checklistObj.put("linkAddrs", "");
                            checklistObj.put("name", name);
                            checklistObj
                                    .put("ownerName", appBean.loggedInName);
                            checklistObj.put("type", "doc");
                            checklistObj.put("status", "new");
                            checklistObj.put("path", appBean.filetoupload);
                            checklistObj.put("id", "0");
                            temp.put(checklistObj);
                            // appBean.filetoupload keeps only the most recent file, while each
                            // entry also stores its own File under "path".
                            listViewdoc.setAdapter(ea);
                        }

                    }

                } catch (Exception e) {

                }
                break;
            // Shrinks the captured photo in place before adding it as a "doc" entry.
            case CAMERA_CAPTURE:
                if (resultCode == Activity.RESULT_OK) {

                    // photoFile was set by startCapture before the camera started.
                    File finalFile = photoFile;
                    long imageLength;
                    long photoSize;
                    imageLength = finalFile.length();
                    photoSize =  (imageLength / 1024) / 1024 ;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The first decode reads only the bounds into outWidth and outHeight, without
                    // allocating pixels.
                    options.inJustDecodeBounds = true;
                    options.inSampleSize = 6;

                    final int REQUIRED_SIZE = 75;
                    int scale = 1;
                    try {
                        FileInputStream is = new FileInputStream(finalFile);
                        BitmapFactory.decodeStream(is, null, options);
                        is.close();
                        // Doubles scale while both dimensions divided by twice the scale stay at
                        // least 75; a 4000x3000 photo stops at scale 32, decoding to about 125x93
                        // pixels.
                        while (options.outWidth / scale / 2 >= REQUIRED_SIZE
                                && options.outHeight / scale / 2 >= REQUIRED_SIZE)
                            scale *= 2;
                        // A new Options object is needed for the real decode, since the first one
                        // still has inJustDecodeBounds set.
                        BitmapFactory.Options options2 = new BitmapFactory.Options();
                        options2.inSampleSize = scale;
                        is = new FileInputStream(finalFile);
                        Bitmap bitmap = BitmapFactory.decodeStream(is, null, options2);
                        is.close();
                        // here i override the original image file
                        finalFile.createNewFile();
                        // Opening the output stream truncates the original file, so the full-size
                        // photo is replaced by the small bitmap.
                        FileOutputStream outputStream = new FileOutputStream(finalFile);

                        // JPEG quality 50 further reduces the size of the rewritten file.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 50 , outputStream);
                    }catch (FileNotFoundException e){
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The name comes from the temp file created in CreateImageFile, with spaces
                    // replaced by the same marker as picked files.
                    name = finalFile.getName().replaceAll(" ", "--sP@cE--").trim();
                    appBean.filetoupload = finalFile;

                    String currentDateTimeString = DateFormat
                            .getDateTimeInstance().format(
                                    Calendar.getInstance().getTime());
                    JSONObject checklistObj = new JSONObject();
                    try {
                        checklistObj.put("dateTime", currentDateTimeString);
                        checklistObj.put("linkAddrs", "");
                        checklistObj.put("name", name);
                        checklistObj
                                .put("ownerName", appBean.loggedInName);
                        checklistObj.put("type", "doc");
                        checklistObj.put("status", "new");
                        checklistObj.put("path", appBean.filetoupload);
                        checklistObj.put("id", "0");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The entry is appended even if the resize above failed, since those
                    // exceptions are only printed.
                    temp.put(checklistObj);
                    listViewdoc.setAdapter(ea);

                    System.out.println(" temp -- " + temp);

                }
                // Returns instead of breaking, so super.onActivityResult is not reached for this
                // request code.
                return;
            // Result from the repository screen; the document already exists there, so only its
            // name and id are recorded.
            case 1:
                if (resultCode == RESULT_OK) {
                    String currentDateTimeString = "";


                    try {
                        // Any exception here is swallowed and the entry is not added.
                        finalDocumentName = data.getStringExtra("name");
                        finalDocumentId = data.getStringExtra("id");

                        currentDateTimeString = DateFormat
                                .getDateTimeInstance().format(
                                        Calendar.getInstance().getTime());
                        JSONObject checklistObj = new JSONObject();

                        checklistObj.put("dateTime", currentDateTimeString);
                        checklistObj.put("linkAddrs", "");
                        checklistObj.put("name", finalDocumentName);
                        checklistObj.put("ownerName", appBean.loggedInName);
                        // Lowercase "document" makes getView choose the icon from the name's
                        // extension.
                        checklistObj.put("type", "document");
                        checklistObj.put("status", "new");
                        checklistObj.put("id", "0");
                        // the task's save attaches it by this id; it has no file on the device
                        checklistObj.put("docId", finalDocumentId);
                        temp.put(checklistObj);
                        listViewdoc.setAdapter(ea);

                    } catch (Exception e) {
                    }

                }
                // continues into the file selection handling below
            case MUTIPLE_PHOTO:
                // A null Intent or a cancelled result skips the whole branch.
                try {
                    if (resultCode == RESULT_OK && data != null) {
                        String finalPath = "";
                        // With several files selected the URIs arrive in ClipData; with one file
                        // ClipData may be null and the URI is in getData, handled in the else
                        // branch.
                        ClipData clipData = data.getClipData();
                        if (clipData != null) {
                            // Each item goes through the same resolve, size check and entry build
                            // as a single file.
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                ClipData.Item item = clipData.getItemAt(i);

                                Uri uri = item.getUri();
                                // a failing item is skipped, the others are still added
                                try {
                                    final Uri selectedImage = uri;
                                    if (selectedImage.toString().toLowerCase()
                                            .startsWith("file://")) {
                                        finalPath = new File(
                                                URI.create(selectedImage.toString()))
                                                .getAbsolutePath();
                                        file = new File(finalPath.toString());
                                        name = file.getName().replaceAll(" ", "--sP@cE--").trim();

                                    } else {
                                        finalLogoPath = ImageFilePath.getPath(
                                                getApplicationContext(), selectedImage);
                                        file = new File(finalLogoPath);
                                        name = file.getName().replaceAll(" ", "--sP@cE--").trim();
                                    }

                                    // Same 25 MB decimal limit as the single-file case.
                                    lengthOfFile = file.length();
                                    lengthInMb = (lengthOfFile / 1000.0) / 1000.0;
                                    if (lengthInMb > size) {
                                        // Copies are taken because file and name are overwritten
                                        // by the next loop item before the dialog is answered;
                                        // each oversized file gets its own dialog holding its own
                                        // values.
                                        final File finalFile = file;
                                        final String finalName = name;
                                        // Several oversized files open several dialogs one above
                                        // another, and each adds its own entry only when
                                        // confirmed.
                                        new AlertDialog.Builder(Documentuploadlisting.this).setMessage("File size is too large,It will take time to upload").setTitle("File Upload").setCancelable(true).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                if (ConnectionDetector.isConnectingToInternet(Documentuploadlisting.this.getApplicationContext())) {

                                                    try {
                                                        decodeUri(selectedImage);
                                                        appBean.filetoupload = finalFile;
                                                        String currentDateTimeString = DateFormat
                                                                .getDateTimeInstance().format(
                                                                        Calendar.getInstance().getTime());
                                                        JSONObject checklistObj = new JSONObject();
                                                        checklistObj.put("dateTime", currentDateTimeString);
                                                        checklistObj.put("linkAddrs", "");
                                                        checklistObj.put("name", finalName);
                                                        checklistObj
                                                                .put("ownerName", appBean.loggedInName);
                                                        checklistObj.put("type", "doc");
                                                        checklistObj.put("status", "new");
                                                        checklistObj.put("path", appBean.filetoupload);
                                                        checklistObj.put("id", "0");
                                                        temp.put(checklistObj);
                                                        listViewdoc.setAdapter(ea);
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                } else {
                                                    toastProvider.showShortToast(Documentuploadlisting.this, "No Internet Connection");
                                                }
                                            }
                                        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {

                                            }
                                        }).show();

                                    } else {
                                        // Files within the limit are added while the loop runs.
                                        decodeUri(selectedImage);
                                        appBean.filetoupload = file;
                                        String currentDateTimeString = DateFormat
                                                .getDateTimeInstance().format(
                                                        Calendar.getInstance().getTime());
                                        JSONObject checklistObj = new JSONObject();
                                        checklistObj.put("dateTime", currentDateTimeString);
                                        checklistObj.put("linkAddrs", "");
                                        checklistObj.put("name", name);
                                        checklistObj
                                                .put("ownerName", appBean.loggedInName);
                                        checklistObj.put("type", "doc");
                                        checklistObj.put("status", "new");
                                        checklistObj.put("path", appBean.filetoupload);
                                        checklistObj.put("id", "0");
                                        temp.put(checklistObj);
                                        listViewdoc.setAdapter(ea);


                                    }
                                } catch (Exception e) {
                                }
                            }
                        } else {
                            // Single-file result on a device that supports multiple selection;
                            // separate locals keep it apart from the loop variables.
                            String finalPath2 = "";

                            // A null URI throws here and the outer empty catch ends the branch
                            // without adding anything.
                            final Uri uri2 = data.getData();
                            final Uri selectedImage2 = uri2;
                            File file2;
                            String name2;
                            if (selectedImage2.toString().toLowerCase()
                                    .startsWith("file://")) {
                                finalPath2 = new File(
                                        URI.create(selectedImage2.toString()))
                                        .getAbsolutePath();
                                file2 = new File(finalPath2.toString());
                                name2 = file2.getName().replaceAll(" ", "--sP@cE--").trim();

                            } else {
                                finalLogoPath = ImageFilePath.getPath(
                                        getApplicationContext(), selectedImage2);
                                file2 = new File(finalLogoPath);
                                name2 = file2.getName().replaceAll(" ", "--sP@cE--").trim();
                            }

                            lengthOfFile = file2.length();
                            lengthInMb = (lengthOfFile / 1000.0) / 1000.0;
                            // Same confirmation flow as above, using this branch's own final
                            // copies.
                            if (lengthInMb > size) {
                                final File finalFile2 = file2;
                                final String finalName2 = name2;
                                new AlertDialog.Builder(Documentuploadlisting.this).setMessage("File size is too large,It will take time to upload").setTitle("File Upload").setCancelable(true).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        if (ConnectionDetector.isConnectingToInternet(Documentuploadlisting.this.getApplicationContext())) {

                                            try {
                                                decodeUri(selectedImage2);
                                                appBean.filetoupload = finalFile2;
                                                String currentDateTimeString = DateFormat
                                                        .getDateTimeInstance().format(
                                                                Calendar.getInstance().getTime());
                                                JSONObject checklistObj = new JSONObject();
                                                checklistObj.put("dateTime", currentDateTimeString);
                                                checklistObj.put("linkAddrs", "");
                                                checklistObj.put("name", finalName2);
                                                checklistObj
                                                        .put("ownerName", appBean.loggedInName);
                                                checklistObj.put("type", "doc");
                                                checklistObj.put("status", "new");
                                                checklistObj.put("path", appBean.filetoupload);
                                                checklistObj.put("id", "0");
                                                temp.put(checklistObj);
                                                listViewdoc.setAdapter(ea);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            toastProvider.showShortToast(Documentuploadlisting.this, "No Internet Connection");
                                        }
                                    }
                                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                    }
                                }).show();


                            } else {
                                // Small single file is added immediately.
                                decodeUri(selectedImage2);
                                appBean.filetoupload = file2;

                                String currentDateTimeString = DateFormat
                                        .getDateTimeInstance().format(
                                                Calendar.getInstance().getTime());
                                JSONObject checklistObj = new JSONObject();
                                checklistObj.put("dateTime", currentDateTimeString);
                                checklistObj.put("linkAddrs", "");
                                checklistObj.put("name", name2);
                                checklistObj
                                        .put("ownerName", appBean.loggedInName);
                                checklistObj.put("type", "doc");
                                checklistObj.put("status", "new");
                                checklistObj.put("path", appBean.filetoupload);
                                checklistObj.put("id", "0");
                                temp.put(checklistObj);
                                listViewdoc.setAdapter(ea);
                            }
                        }
                    }
                } catch (Exception e) {
                }
                break;

        }
        // Reached after break for every request code except CAMERA_CAPTURE, which returns earlier.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Queries the MediaStore DATA column for the URI and returns the first row's value;
     * managedQuery ties the cursor to this activity's lifecycle.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Reads the image bounds, picks a power-of-two sample size and decodes a smaller bitmap,
     * returning null if opening or decoding fails.
     */
    private Bitmap decodeUri(Uri selectedImage) {

        // Decode image size
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass; if it fails the dimensions stay unset and the loop below exits at once
        // with scale 1.
        options.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeStream(getContentResolver()
                    .openInputStream(selectedImage), null, options);
        } catch (Exception e) {
        }

        // The new size we want to scale to
        final int REQUIRED_SIZE = 140;

        // Find the correct scale value. It should be the power of 2.
        int width_tmp = options.outWidth, height_tmp = options.outHeight;
        int scale = 1;
        // Halves both sides until either half would drop below 140; for 1200x800 it goes to
        // 600x400, then 300x200, then stops because 100 < 140, giving scale 4.
        while (true) {
            if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE) {
                break;
            }
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }

        // Decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        // inSampleSize 4 decodes every fourth pixel in each direction, so 1200x800 becomes
        // 300x200.
        o2.inSampleSize = scale;
        try {
            return BitmapFactory.decodeStream(getContentResolver()
                    .openInputStream(selectedImage), null, o2);
        } catch (Exception e1) {
            return null;
        }
    }

    /**
     * Stores the current list in the shared field so the caller and the next visit to this screen
     * see the additions and removals.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        appBean.uploadedDocumentArry = temp;
        finish();
    }

    /**
     * Caches a row's views in its tag so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView fileName, fileSize;

        ImageView imgVw, shareType, taskView, CommentView, Moreoption;

    }

    /**
     * Renders the rows of temp and wires each row's minus button to remove its entry.
     */
    private class EfficientAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public EfficientAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Reads the live length of temp, so the count changes whenever temp is appended to or
            // replaced.
            return temp.length();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the JSON entry.
            return position;
        }

        /**
         * Returns 0 in every case; the lookup only checks that the position exists.
         */
        @Override
        public long getItemId(int position) {
            try {
                temp.getJSONObject(position);
            } catch (JSONException e) {

                return 0;
            }
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // Inflates and caches the views only for a new row; a recycled row reuses the holder
            // stored in its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.repo_file, null);

                holder.imgVw = (ImageView) convertView
                        .findViewById(R.id.repoImage);
                holder.fileName = (TextView) convertView
                        .findViewById(R.id.repoFileName);
                holder.fileSize = (TextView) convertView
                        .findViewById(R.id.repoFileSize);
                holder.shareType = (ImageView) convertView
                        .findViewById(R.id.shareType);
                holder.taskView = (ImageView) convertView
                        .findViewById(R.id.taskView);
                holder.CommentView = (ImageView) convertView
                        .findViewById(R.id.CommentView);
                holder.Moreoption = (ImageView) convertView
                        .findViewById(R.id.Moreoption);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            try {

                // The minus button is shown here and may be hidden again by the workflow check
                // below.
                holder.Moreoption.setVisibility(View.VISIBLE);
                holder.Moreoption.setImageResource(R.drawable.minus_circle);
                // Sizes are set in raw pixels, not density-independent units.
                holder.Moreoption.getLayoutParams().height = 80;
                holder.Moreoption.getLayoutParams().width = 80;

                JSONObject json = temp
                        .getJSONObject(position);
                holder.fileSize.setText("Owner:" + json.getString("ownerName")
                        + " | " + json.getString("dateTime"));
                holder.fileName.setText(json.getString("name"));

                // For "document" entries, or a type stored as the text "null", the icon is chosen
                // from the name's extension.
                if (json.getString("type").equals("document")
                        || json.getString("type").equals("null")) {
                    String fileName = json.getString("name");
                    String extension = "default";
                    try {
                        // Takes the text after the last dot; with no dot, lastIndexOf gives -1 and
                        // the whole name is used, so "report" becomes "repo_report".
                        extension = json.getString("name").substring(
                                fileName.lastIndexOf(".") + 1,
                                fileName.length());
                    } catch (Exception e) {
                    }
                    // "plan.PDF" gives "repo_PDF", which is lowercased below to look up the
                    // drawable repo_pdf.
                    String finalDocImage = "repo_" + extension;
                    // Both jpeg and jpg map to the drawable named "jpeg" instead of a repo_ name.
                    if (finalDocImage.equals("repo_jpeg")
                            || finalDocImage.equals("repo_jpg")) {
                        finalDocImage = "jpeg";
                    }
                    // Set before the lookup so the row keeps the default icon if no drawable
                    // matches the extension.
                    holder.imgVw.setImageResource(R.drawable.repo_default);
                    final Resources resources = getResources();
                    // getIdentifier looks the drawable up by name at runtime, so adding a drawable
                    // named repo_<ext> adds an icon for that extension.
                    final int resourceId = resources.getIdentifier(
                            finalDocImage.toLowerCase(), "drawable",
                            getPackageName());
                    holder.imgVw.setImageDrawable(getResources().getDrawable(
                            resourceId));

                } else if (json.getString("type").equals("Link"))
                {
                    // Links get the link icon, and the second setText below replaces the first
                    // with the URL added on a new line.
                    holder.imgVw.setImageResource(R.drawable.hyper_link);
                    holder.fileSize.setText("Owner:" + json.getString("ownerName")
                            + " | " + json.getString("dateTime"));
                    holder.fileSize.setText("Owner:" + json.getString("ownerName")
                            + " | " + json.getString("dateTime") + "\n" + json.getString("linkAddrs"));
                }

                // In a workflow only the main step may edit; other steps hide both the upload
                // image and each row's minus button.
                if (FlowWork.fromWorkFLow) {
                    if (FlowWork.mainStep) {
                        holder.Moreoption.setVisibility(View.VISIBLE);
                        // The entry's id is stored as the view id and its position as the tag, so
                        // the click handler can read both back; a non-numeric id throws and ends
                        // the row setup in the outer catch.
                        holder.Moreoption.setId(Integer.parseInt(json.getString("id")));
                        holder.Moreoption.setTag(position);
                    } else {
                        uploadimg.setVisibility(View.GONE);
                        holder.Moreoption.setVisibility(View.GONE);
                    }
                } else {
                    holder.Moreoption.setVisibility(View.VISIBLE);
                    holder.Moreoption.setTag(position);
                    holder.Moreoption.setId(Integer.parseInt(json.getString("id")));

                }
                // The listener is set again on every bind, so a recycled row always acts on its
                // current position.
                holder.Moreoption.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        try {
                            // The position comes from the tag, not from the enclosing getView,
                            // because the view may have been rebound since.
                            int position = Integer.parseInt(view.getTag().toString());
                            JSONObject deleteobject = temp.getJSONObject(position);
                            type_doc = deleteobject.getString("type");

                            // A nonzero view id means the entry exists on the server; "0" marks an
                            // entry added in this session.
                            id_value = view.getId();
                            if (id_value != 0) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(Documentuploadlisting.this);
                                builder.setMessage("Are you sure you want to delete this document?")
                                        .setCancelable(false)
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            // The parameter here named id_value is the clicked
                                            // button index and hides the field; deletedoc reads
                                            // the field set above.
                                            public void onClick(DialogInterface dialog, int id_value) {
                                                // temp is replaced with a new array before the
                                                // request, so the row disappears whatever the server
                                                // answers.
                                                temp = RemoveJSONArray(temp, position);
                                                new deletedoc().execute();
                                                // setAdapter rebuilds the rows from the replaced
                                                // temp.
                                                listViewdoc.setAdapter(ea);
                                                toastProvider.showToast(getApplicationContext(), "Document Deleted");
                                            }
                                        })
                                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id_value) {
                                                dialog.cancel();


                                            }
                                        });
                                AlertDialog alert = builder.create();
                                alert.show();
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(Documentuploadlisting.this);
                                builder.setMessage("Are you sure you want to Remove this document?")
                                        .setCancelable(false)
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id_value) {
                                                // Entries never sent to the server are only removed
                                                // from the local list.
                                                temp = RemoveJSONArray(temp, position);
                                                listViewdoc.setAdapter(ea);
                                                toastProvider.showToast(getApplicationContext(), "Document Removed");

                                            }
                                        })
                                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id_value) {
                                                dialog.cancel();


                                            }
                                        });
                                AlertDialog alert = builder.create();
                                alert.show();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }
    }


    /**
     * Posts the delete for id_value and type_doc, showing a spinner while it runs; the response is
     * stored but not examined.
     */
    private class deletedoc extends AsyncTask<Void, Integer, Void> {
        String responseResult = "";
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(Documentuploadlisting.this);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            progressDialog.setMessage("Loading... Please wait");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... unused) {
            // The request sends act, docId from id_value, glbdelType and taskType from
            // appBean.type as form pairs.
            List<BasicNameValuePair> jsonReq = new ArrayList<BasicNameValuePair>();
            jsonReq.add(new BasicNameValuePair("act",
                    "deleteTaskLevelDocumentsLinks"));
            jsonReq.add(new BasicNameValuePair("docId", Integer
                    .toString(id_value)));
            // Only "Link" is sent as a link; any other type, including "doc" and "document", is
            // deleted as a document.
            if (type_doc.equals("Link"))
                jsonReq.add(new BasicNameValuePair("glbdelType", "link"));
            else
                jsonReq.add(new BasicNameValuePair("glbdelType", "document"));

            jsonReq.add(new BasicNameValuePair("taskType", appBean.type));
            try {
                // A failure is printed and the spinner closed, and the entry stays removed
                // locally.
                responseResult = HTTPService.executeHttpPost(appBean.appURL, jsonReq,
                        getApplicationContext());
            } catch (Exception e1) {
                e1.printStackTrace();
                progressDialog.dismiss();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            progressDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(Void param) {
            // Dismissed in every case, including after the catch above has already dismissed it.
            progressDialog.dismiss();

        }

    }

    /**
     * Fetches the task's saved documents, merges them into temp and sets up the row tap that opens
     * a document or link.
     */
    private class loadTaskDocuments extends
            AsyncTask<Void, Integer, Void> {
        String responseResult = "";
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(
                    Documentuploadlisting.this);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            progressDialog.setMessage("Loading... Please wait");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... unused) {
            List<BasicNameValuePair> jsonReq = new ArrayList<BasicNameValuePair>();
            // Request parameters: act getTaskDocuments, docTaskId from appBean.tasks_id and type
            // "default".
            jsonReq.add(new BasicNameValuePair("act", "getTaskDocuments"));
            jsonReq.add(new BasicNameValuePair("docTaskId", appBean.tasks_id));
            jsonReq.add(new BasicNameValuePair("type", "default"));

            try {
                responseResult = HTTPService.executeHttpPost(appBean.appURL, jsonReq,
                        getApplicationContext());
                // A response that is not a JSON array throws, leaving aryJSONStrings as it was,
                // which is null on a first load.
                aryJSONStrings = new JSONArray(responseResult);
            } catch (JSONException e1) {
                e1.printStackTrace();
                progressDialog.dismiss();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            progressDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(Void param) {
            progressDialog.dismiss();
            // With no rows from the server the chooser opens so the user can add the first item.
            if (aryJSONStrings != null && aryJSONStrings.length() > 0) {
                // If the kept list is longer than the server list it still holds additions not yet
                // saved, so it is shown instead of the server rows.
                if (appBean.uploadedDocumentArry.length() > aryJSONStrings.length()) {
                    if (!appBean.uploadedDocumentArry.equals("")) {
                        temp = appBean.uploadedDocumentArry;
                        listViewdoc.setAdapter(ea);
                    }
                } else {
                    // Each server row is mapped onto the local entry layout; rows are appended to
                    // whatever temp already holds.
                    for (int i = 0; i < aryJSONStrings.length(); i++) {
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("dateTime", aryJSONStrings.getJSONObject(
                                    i).getString("createdDate"));
                            obj.put("linkAddrs",
                                    aryJSONStrings.getJSONObject(i).getString(
                                            "document_physical_name"));
                            obj.put("name", aryJSONStrings.getJSONObject(i)
                                    .getString("document_title"));
                            obj.put("ownerName", aryJSONStrings.getJSONObject(
                                    i).getString("fullName"));
                            obj.put("type", aryJSONStrings.getJSONObject(i)
                                    .getString("document_type"));
                            // status "old" tells these entries apart from the "new" ones added on
                            // this screen.
                            obj.put("status", "old");
                            // task_document_id becomes the entry id, so a nonzero value sends
                            // deletes of these rows to the server through deletedoc.
                            obj.put("id", aryJSONStrings.getJSONObject(i)
                                    .getString("task_document_id"));
                            obj.put("downloadUrl", aryJSONStrings
                                    .getJSONObject(i).getString("url"));
                            obj.put("taskDocType", aryJSONStrings
                                    .getJSONObject(i).getString("taskDocType"));

                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                        // The object is appended even when a field was missing, keeping the fields
                        // read before the failure.
                        temp.put(obj);
                    }
                }
            } else {

                // Runs only when the server returned no rows or the parse failed.
                listDialog();
            }
            // The tap handler below is installed only after a server load, so entries shown from
            // the kept list in non-edit mode have no tap action.
            listViewdoc.setAdapter(ea);
            listViewdoc.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    try {
                        // Marks for the viewer that the document was opened from a task user's
                        // list.
                        appBean.taskuserDoc = "taskuser";
                        JSONObject json = temp
                                .getJSONObject(position);

                        // Only the capitalised server type "Document" opens the file viewer with
                        // the download URL, physical name and extension; every other type is
                        // opened as a web link.
                        if (json.getString("type").equals("Document")) {
                            String downloadUrl = json.getString("downloadUrl");
                            String linkAddrs = json.getString("linkAddrs");
                            String ext = json.getString("taskDocType");

                            Intent intent = new Intent(
                                    Documentuploadlisting.this,
                                    FileTestActivity.class);
                            intent.putExtra("location", downloadUrl);
                            intent.putExtra("data", linkAddrs);
                            intent.putExtra("ext", ext);
                            startActivity(intent);

                        } else {

                            String link = json.getString("downloadUrl");
                            String data = json.getString("linkAddrs");
                            String ext = json.getString("type");
                            if (!data.toLowerCase().startsWith("http:")
                                    && !data.toLowerCase().startsWith("https:"))
                                data = "http://" + data;

                            // ACTION_VIEW with an http URI lets the system pick a browser; a tap
                            // with no app able to handle it would throw ActivityNotFoundException,
                            // which this catch does not cover.
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(data));

                            startActivity(browserIntent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }
}
