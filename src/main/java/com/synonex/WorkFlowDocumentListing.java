/*
 * Shows and edits the list of documents and links attached to a workflow task or step, all held in
 * the JSONArray temp that EfficientAdapter draws row by row. On create, temp is filled either from
 * the server through AsyncTasks (Edit mode) or from the shared arrays on appBean, with main-level
 * entries first and step entries after them. knowMainLevelLength marks where the main-level
 * entries end. Files from the picker or camera and typed links are appended with status "new" and
 * id "0". The minus icon removes a row and, when its id is nonzero, also posts a delete request.
 * On back press temp is split back into appBean.uploadedDocumentArry and
 * appBean.documentStepsJson.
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
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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
import java.io.InputStream;
import java.net.URI;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkFlowDocumentListing extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {
    /**
     * The list is refreshed by calling setAdapter(ea) again after every change to temp, not by
     * notifying the adapter.
     */
    ListView listViewdoc;
    /**
     * Single adapter instance reused for every refresh; it reads the field temp at call time, so
     * it picks up a temp that has been replaced by RemoveJSONArray.
     */
    EfficientAdapter ea;
    /**
     * Request code for the single-file picker used below API 18; its result is handled and returns
     * before the other cases.
     */
    final int SELECT_PHOTO = 0;
    /**
     * Request code for the multi-select picker on API 18 and later; the request-code 1 branch also
     * falls into this case.
     */
    final int MUTIPLE_PHOTO = 3;
    /**
     * Tapping this image opens the same add-options dialog that appears when the list starts
     * empty.
     */
    ImageView uploadimg;
    /**
     * finalDocumentName and finalDocumentId are filled from the "name" and "id" extras of a
     * request-code 1 result.
     */
    String photoUrl, finalDocumentId, projId, finalDocumentName;
    /**
     * Content URI given to the camera as EXTRA_OUTPUT, so the full-size picture is written into
     * photoFile.
     */
    static Uri imageUri;
    final int CAMERA_CAPTURE = 4;
    /**
     * Camera target file created by CreateImageFile; the CAMERA_CAPTURE result reads it, shrinks
     * it and writes it back before it is listed. Being static, it is shared by every instance of
     * this activity.
     */
    static File photoFile;
    /**
     * List model: each entry carries dateTime, linkAddrs, name, ownerName, type, status and id.
     * Server entries add downloadUrl and taskDocType, and picked or captured files add path. Row
     * positions in the ListView are indexes into this array.
     */
    JSONArray temp = new JSONArray();
    /**
     * aryJSONStrings holds the parsed flow-level server reply and taskJson the step-level reply;
     * both start empty, so their length checks read 0 when a request returns an empty string or
     * unparsable text.
     */
    JSONArray aryJSONStrings = new JSONArray(), taskJson = new JSONArray();
    /**
     * Server id of the row chosen for deletion, taken from the minus icon's view id and read later
     * by deletedoc on its background thread.
     */
    int id_value;
    /**
     * type_doc is the type of the row chosen for deletion and picks glbdelType in deletedoc;
     * finalLogoPath receives the path ImageFilePath resolves for non-file URIs.
     */
    String type_doc, linkName = "", linkUrl = "", finalLogoPath = "";
    /**
     * Fields of the attach-link dialog; they are re-bound and cleared each time myDialog runs.
     */
    EditText linkNameEdtxt, linkUrlEdtxt;
    Button DialogOkBtn;
    static File file;
    /**
     * Returns a new array holding every element except the one at elementPosition; the input array
     * is not changed and the elements are the same JSONObject instances, not copies. Example: [a,
     * b, c] with position 1 gives [a, c]. An out-of-range position such as -1 matches no index, so
     * the result is a shallow copy of the whole array.
     */
    public static JSONArray RemoveJSONArray(JSONArray jarray,
                                            int elementPosition) {

        JSONArray newjarray = new JSONArray();
        try {
            for (int i = 0; i < jarray.length(); i++) {


                if (i != elementPosition) {
                    newjarray.put(jarray.get(i));
                }
            }

        } catch (Exception e) {
            // An exception from get ends the loop, and the elements gathered so far are still
            // returned.
            e.printStackTrace();
        }
        return newjarray;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // intialiseUIComponenet must run before prepareDataBasedOnType, because that method sets
        // the adapter on listViewdoc and may open the options dialog.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.document_listing);

        checkConnection();
        intialiseUIComponenet();
        prepareDataBasedOnType();


    }

    /**
     * Edit mode always reloads from the server: on the main step with loadTaskDocuments, on a
     * sub-step with loadTaskDocumentsWithFlow, which then starts LoadTaskNow. Outside Edit mode
     * the list is built from the arrays already held on appBean, and no server call is made.
     */
    private void prepareDataBasedOnType() {
        // appBean.task_present_status must be non-null here, or equals throws on create.
        if (appBean.task_present_status.equals("Edit")) {
            if (FlowWork.mainStep) {
                new loadTaskDocuments().execute();
            }
            if (!FlowWork.mainStep) {
                new loadTaskDocumentsWithFlow().execute();
            }

        } else {
            if (FlowWork.mainStep) {

                if (!appBean.uploadedDocumentArry.equals("")) {
                    // On the main step temp becomes the very same array object as
                    // appBean.uploadedDocumentArry, so every entry appended to temp is also in
                    // that shared array at once.
                    temp = appBean.uploadedDocumentArry;
                    listViewdoc.setAdapter(ea);
                }

            } else {
                // temp is a copy of appBean.uploadedDocumentArry, so the step entries appended
                // below stay out of that array. The back-press handler rebuilds
                // appBean.uploadedDocumentArry from the first knowMainLevelLength entries.
                temp = RemoveJSONArray(appBean.uploadedDocumentArry, -1);
                // Marks the main-level prefix of temp. Example: 2 uploaded documents and 3 step
                // documents give temp length 5 and knowMainLevelLength 2, so rows 0 and 1 hide
                // their remove icon and rows 2 to 4 can be removed.
                knowMainLevelLength = appBean.uploadedDocumentArry.length();
                for (int i = 0; i < appBean.documentStepsJson.length(); i++) {
                    try {
                        // A step entry that cannot be read as a JSONObject is skipped with a stack
                        // trace, and the loop continues with the next one.
                        temp.put(appBean.documentStepsJson.getJSONObject(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                listViewdoc.setAdapter(ea);
            }

            // Outside Edit mode an empty list opens the add-options dialog at once; in Edit mode
            // the load tasks make this check after their reply arrives.
            if (temp.length() == 0) {
                listDialog();
            }

        }
    }

    private void intialiseUIComponenet() {
        listViewdoc = (ListView) findViewById(R.id.listViewdoc);
        // The adapter is built before any data is loaded; its count is simply temp's length, which
        // is 0 at that point.
        ea = new EfficientAdapter(this);
        uploadimg = (ImageView) findViewById(R.id.uploadimg);
        uploadimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listDialog();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Hands this activity to the application's connectivity listener on every resume, so later
        // network changes reach onNetworkConnectionChanged.
        CustomApplication.getInstance().setConnectivityListener(this);
    }

    private void checkConnection() {
        // One-off check at create time, before any loading starts; onNetworkConnectionChanged
        // repeats the same call when the state changes later.
        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected, this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected, this);
    }

    /**
     * The dialog is stored in appBean.dialogpopupfeed, and each branch dismisses it before acting.
     * The click handler matches options by their label text, so the strings added to the list and
     * the strings compared below must stay identical.
     */
    private void listDialog() {

        final List your_array_list = new ArrayList();
        your_array_list.add("Upload from System");
        your_array_list.add("Upload from Camera");
        your_array_list.add("Attach link");
        your_array_list.add("Cancel");
        // Each call builds a fresh Dialog and replaces the one held in appBean.dialogpopupfeed.
        appBean.dialogpopupfeed = new Dialog(WorkFlowDocumentListing.this);


        // requestWindowFeature has to run before setContentView, or the window rejects the feature
        // request.
        appBean.dialogpopupfeed.requestWindowFeature(Window.FEATURE_NO_TITLE);
        appBean.dialogpopupfeed.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        appBean.dialogpopupfeed.setContentView(R.layout.repo_multi_option);
        appBean.dialogpopupfeed.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationLeftAndRight;
        ListView listview = (ListView) appBean.dialogpopupfeed.getWindow().findViewById(R.id.listview);

        listview.setBackgroundResource(R.drawable.rounded_edges_login);

        MyAdapterCustom dataAdapter = new MyAdapterCustom(WorkFlowDocumentListing.this, (ArrayList) your_array_list);
        listview.setAdapter(dataAdapter);
        appBean.dialogpopupfeed.show();

        dataAdapter.getCount();

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The label at the tapped position decides the action; position is an index into
                // your_array_list, which MyAdapterCustom displays in the same order.
                String listviewName = (String) your_array_list.get(position);

                if (listviewName.equals("Cancel")) {
                    appBean.dialogpopupfeed.dismiss();
                } else if (listviewName.equals("Upload from System")) {
                    appBean.dialogpopupfeed.dismiss();
                    // The storage permission check gates the picker; when it fails, the settings
                    // dialog is shown and no picker is started.
                    if (androidRunTimePermissionCheck.checkAndroidVersionExternalStorage(WorkFlowDocumentListing.this)) {
                        appBean.clickedFrom = "Create";
                        appBean.projSetupuploadType = "image";
                        // This later assignment overrides the earlier one, so appBean.clickedFrom
                        // holds "tasklevel" once these lines run.
                        appBean.clickedFrom = "tasklevel";


                        Intent intent = new Intent(android.content.Intent.ACTION_GET_CONTENT);


                        // From API 18 the picker may return several files in ClipData under
                        // MUTIPLE_PHOTO; older systems return one Uri in getData under
                        // SELECT_PHOTO.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {

                            // system has multi-select enabled
                            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                            intent.setType("*/*");
                            intent.addCategory(Intent.CATEGORY_OPENABLE);

                            try {
                                startActivityForResult(
                                        Intent.createChooser(intent, "Select a File to Upload"),
                                        MUTIPLE_PHOTO);
                            } catch (ActivityNotFoundException ex) {
                            }


                        } else {
                            intent.setType("*/*");
                            intent.addCategory(Intent.CATEGORY_OPENABLE);


                            try {
                                startActivityForResult(
                                        Intent.createChooser(intent, "Select a File to Upload"),
                                        SELECT_PHOTO);
                            } catch (ActivityNotFoundException ex) {
                            }
                        }

                    } else {
                        androidRunTimePermissionCheck.showSettingsDialog(WorkFlowDocumentListing.this);
                    }


                } else if (listviewName.equals("Upload from Camera")) {
                    appBean.dialogpopupfeed.dismiss();
                    startCapture();
                } else if (listviewName.equals("Attach link")) {
                    appBean.dialogpopupfeed.dismiss();
                    myDialog();
                }
            }
        });
    }

    /**
     * Requires the camera permission and an installed app that handles ACTION_IMAGE_CAPTURE. The
     * picture goes into a new file under the app's external Pictures directory, and the
     * CAMERA_CAPTURE branch of onActivityResult reads it back through the static photoFile.
     */
    private void startCapture() {
        if (androidRunTimePermissionCheck.checkAndroidVersionCamera(WorkFlowDocumentListing.this)) {

            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (captureIntent.resolveActivity(getPackageManager()) != null) {
                try {
                    // If creating the file fails, photoFile keeps its earlier value, which is null
                    // when nothing was captured before, and the null check below then skips the
                    // launch.
                    photoFile = CreateImageFile();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }

                if (photoFile != null) {
                    // The authority is the package name joined directly to the suffix string;
                    // FileProvider.getUriForFile throws IllegalArgumentException unless a provider
                    // with exactly this authority is declared.
                    imageUri = FileProvider.getUriForFile(this,
                            getApplicationContext().getPackageName() + "com.synonex.Delegate.GenericFileProvider", photoFile);
                    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(captureIntent, CAMERA_CAPTURE);
                }

            }

        } else {
            androidRunTimePermissionCheck.showSettingsDialog(WorkFlowDocumentListing.this);
        }
    }

    /**
     * The name is "Image_" plus a yyyyMMdd_HHmmss timestamp and an underscore; createTempFile then
     * adds its own unique characters before ".jpg", so two captures in the same second still get
     * different files.
     */
    private File CreateImageFile() throws IOException {

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "Image_" + timeStamp + "_";
        File file = File.createTempFile(imageFileName, ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        System.out.println("inside not camera capture " + file);
        return file;

    }

    /**
     * Saves a link only when both fields are non-blank after trimming, but it stores the untrimmed
     * text. The dialog closes in both cases, after a toast when a field is blank.
     */
    private void myDialog() {
        final Dialog dialog = new Dialog(WorkFlowDocumentListing.this);
        dialog.setContentView(R.layout.attach_link);
        dialog.setTitle(HTTPService.getLabel("Attach_Link", "Attach Link"));
        linkNameEdtxt = (EditText) dialog.findViewById(R.id.linkName);
        linkUrlEdtxt = (EditText) dialog.findViewById(R.id.linkUrl);
        linkNameEdtxt.setText("");
        linkUrlEdtxt.setText("");
        DialogOkBtn = (Button) dialog.findViewById(R.id.saveLink);
        DialogOkBtn.setText(HTTPService.getLabel("Save", "Save"));
        DialogOkBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!linkNameEdtxt.getText().toString().trim().equals("")
                        && !linkUrlEdtxt.getText().toString().trim().equals("")) {
                    linkName = linkNameEdtxt.getText().toString();
                    linkUrl = linkUrlEdtxt.getText().toString();
                    String currentDateTimeString = DateFormat.getDateTimeInstance()
                            .format(Calendar.getInstance().getTime());

                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("dateTime", currentDateTimeString);
                        jsonObject.put("linkAddrs", linkUrl);
                        jsonObject.put("name", linkName);
                        jsonObject.put("ownerName", appBean.loggedInName);
                        // Type "Link" gives the row the hyperlink icon and the URL line in the
                        // adapter, and makes deletedoc send glbdelType "link".
                        jsonObject.put("type", "Link");
                        jsonObject.put("status", "new");
                        // Id "0" marks an entry that has no server copy; the remove handler then
                        // only drops it from temp and sends no delete request.
                        jsonObject.put("id", "0");

                        // Appended at the end, so the link lands after the main-level prefix and
                        // stays removable on a sub-step.
                        temp.put(jsonObject);
                        listViewdoc.setAdapter(ea);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    toastProvider.showToast(getApplicationContext(), "Enter Title and URL");

                }

                dialog.dismiss();


            }

        });
        dialog.show();
    }

    /**
     * Dispatches on the request code. SELECT_PHOTO adds one picked file and returns. Code 1 adds a
     * document named in the result extras and then falls into MUTIPLE_PHOTO. MUTIPLE_PHOTO adds
     * one or more picked files. CAMERA_CAPTURE shrinks and adds the photo. The position of the
     * default label does not change which case runs for a known code.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {

        switch (requestCode) {
            case SELECT_PHOTO:
                // SELECTED DOCUMENT IMAGE FROM THE GALLERY
                if (resultCode == RESULT_OK) {

                    try {
                        // A null intent or a null Uri throws here, and the empty catch below ends
                        // this case without adding anything.
                        Uri selectedImage = imageReturnedIntent.getData();
                        File fileItemtest;
                        String finalFileName = "";
                        if (selectedImage.toString().toLowerCase().startsWith("file://")) {

                            //selected from file explore
                            String selectedPath = new File(URI.create(selectedImage.toString())).getAbsolutePath();
                            fileItemtest = new File(selectedPath.toString());
                            finalFileName = fileItemtest.getName();
                            // Each space in the shown name becomes the "--sP@cE--" marker, and the
                            // name is stored in that form under "name".
                            finalFileName = finalFileName.replaceAll(" ", "--sP@cE--").trim();

                        } else {

                            finalLogoPath = ImageFilePath.getPath(getApplicationContext(), selectedImage);
                            fileItemtest = new File(finalLogoPath);
                            finalFileName = fileItemtest.getName();
                            finalFileName = finalFileName.replaceAll(" ", "--sP@cE--").trim();

                        }

                        // Size is in decimal megabytes: bytes / 1000 / 1000. Example: 30,000,000
                        // bytes gives 30, which is over 25 and triggers the warning; exactly
                        // 25,000,000 bytes gives 25 and is added at once. A missing file reports
                        // length 0 and is added at once.
                        long length = fileItemtest.length();
                        double fileSize = Double.valueOf(length);
                        double fileSize_inKB = fileSize / 1000;
                        double fileSize_inMB = fileSize_inKB / 1000;
                        if (fileSize_inMB > 25) {
                            File fileItem = fileItemtest;
                            // finalFileName is reassigned above, so its value is copied into
                            // fillName, which the listener can capture.
                            String fillName = finalFileName;

                            // An oversized file is listed only if the user taps Ok while a
                            // connection is present; Cancel, or tapping outside the dialog, adds
                            // nothing.
                            new AlertDialog.Builder(this)
                                    .setMessage("File size is too large,It will take time to upload")
                                    .setTitle("File Upload")
                                    .setCancelable(true)
                                    .setPositiveButton("Ok",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                    if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                                                        try {

                                                            decodeUri(selectedImage);
                                                            // appBean.filetoupload is overwritten for each file
                                                            // added, so it ends up holding the most recently
                                                            // listed file.
                                                            appBean.filetoupload = fileItem;
                                                            String currentDateTimeString = DateFormat.getDateTimeInstance()
                                                                    .format(Calendar.getInstance().getTime());
                                                            JSONObject jsonObject = new JSONObject();

                                                            jsonObject.put("dateTime", currentDateTimeString);
                                                            jsonObject.put("linkAddrs", "");
                                                            jsonObject.put("name", fillName);
                                                            jsonObject.put("ownerName", appBean.loggedInName);
                                                            jsonObject.put("type", "doc");
                                                            jsonObject.put("status", "new");
                                                            // The File object itself is stored under "path";
                                                            // JSONObject keeps the object, and its string form
                                                            // is the file path.
                                                            jsonObject.put("path", appBean.filetoupload);
                                                            jsonObject.put("id", "0");

                                                            // The entry is appended from the Ok listener, after
                                                            // onActivityResult has already returned, and the
                                                            // adapter is set again so the new row shows.
                                                            temp.put(jsonObject);
                                                            listViewdoc.setAdapter(ea);

                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    } else {
                                                        toastProvider.showShortToast(WorkFlowDocumentListing.this, "No Internet Connection");
                                                    }

                                                }
                                            })
                                    .setNegativeButton("Cancel",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {

                                                }
                                            }).show();

                        } else {
                            decodeUri(selectedImage);
                            appBean.filetoupload = fileItemtest;
                            String currentDateTimeString = DateFormat.getDateTimeInstance()
                                    .format(Calendar.getInstance().getTime());

                            JSONObject jsonObject = new JSONObject();

                            jsonObject.put("dateTime", currentDateTimeString);
                            jsonObject.put("linkAddrs", "");
                            jsonObject.put("name", finalFileName);
                            jsonObject.put("ownerName", appBean.loggedInName);
                            jsonObject.put("type", "doc");
                            jsonObject.put("status", "new");
                            jsonObject.put("path", appBean.filetoupload);
                            jsonObject.put("id", "0");

                            temp.put(jsonObject);
                            listViewdoc.setAdapter(ea);

                        }

                    } catch (Exception e) {
                    }
                }
                // Returning here keeps SELECT_PHOTO results out of the cases below.
                super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
                return;
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    try {

                        // The document name and id come from the extras of the activity started
                        // with request code 1; the entry still gets id "0" and type "document", so
                        // it shows a file icon and is removed locally without a server call.
                        finalDocumentName = imageReturnedIntent.getStringExtra("name");
                        finalDocumentId = imageReturnedIntent.getStringExtra("id");
                        String currentDateTimeString = DateFormat.getDateTimeInstance()
                                .format(Calendar.getInstance().getTime());

                        JSONObject jsonObject = new JSONObject();

                        jsonObject.put("dateTime", currentDateTimeString);
                        jsonObject.put("linkAddrs", "");
                        jsonObject.put("name", finalDocumentName);
                        jsonObject.put("ownerName", appBean.loggedInName);
                        jsonObject.put("type", "document");
                        jsonObject.put("status", "new");
                        jsonObject.put("id", "0");

                        temp.put(jsonObject);
                        listViewdoc.setAdapter(ea);
                    } catch (Exception e) {
                    }
                }
                // falls through to the multiple selection handling

            case MUTIPLE_PHOTO:
                // The same resultCode and intent as the code-1 branch arrive here through the
                // fall-through; when the intent holds neither ClipData nor a data Uri, the
                // single-selection path throws and the empty catch adds nothing more.
                if (resultCode == RESULT_OK) {

                    if (imageReturnedIntent != null) {
                        // getClipData is non-null when the picker returned several items; a single
                        // choice may come back only through getData, which the else branch
                        // handles.
                        ClipData imageList = imageReturnedIntent.getClipData();
                        if (imageList != null) {
                            //multiple images
                            for (int i = 0; i < imageList.getItemCount(); i++) {

                                Uri selectedImage = imageList.getItemAt(i).getUri();
                                // Each item has its own try, so a failure on one item skips only
                                // that item and the loop goes on with the next.
                                try {
                                    File fileItemtest;
                                    String finalFileName = "";
                                    if (selectedImage.toString().toLowerCase().startsWith("file://")) {

                                        //selected from file explore
                                        String selectedPath = new File(URI.create(selectedImage.toString())).getAbsolutePath();
                                        fileItemtest = new File(selectedPath.toString());
                                        finalFileName = fileItemtest.getName();
                                        finalFileName = finalFileName.replaceAll(" ", "--sP@cE--").trim();

                                    } else {

                                        finalLogoPath = ImageFilePath.getPath(getApplicationContext(), selectedImage);
                                        fileItemtest = new File(finalLogoPath);
                                        finalFileName = fileItemtest.getName();
                                        finalFileName = finalFileName.replaceAll(" ", "--sP@cE--").trim();

                                    }
                                    long length = fileItemtest.length();
                                    double fileSize = Double.valueOf(length);
                                    double fileSize_inKB = fileSize / 1000;
                                    double fileSize_inMB = fileSize_inKB / 1000;
                                    // The 25 MB limit uses the same decimal rule as the
                                    // single-file case; each oversized item opens its own
                                    // confirmation dialog, so three large files give three
                                    // dialogs.
                                    if (fileSize_inMB > 25) {
                                        File fileItem = fileItemtest;
                                        String fillName = finalFileName;

                                        new AlertDialog.Builder(this)
                                                .setMessage("File size is too large,It will take time to upload")
                                                .setTitle("File Upload")
                                                .setCancelable(true)
                                                .setPositiveButton("Ok",
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                                if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                                                                    try {

                                                                        decodeUri(selectedImage);
                                                                        appBean.filetoupload = fileItem;
                                                                        String currentDateTimeString = DateFormat.getDateTimeInstance()
                                                                                .format(Calendar.getInstance().getTime());
                                                                        JSONObject jsonObject = new JSONObject();

                                                                        jsonObject.put("dateTime", currentDateTimeString);
                                                                        jsonObject.put("linkAddrs", "");
                                                                        jsonObject.put("name", fillName);
                                                                        jsonObject.put("ownerName", appBean.loggedInName);
                                                                        jsonObject.put("type", "doc");
                                                                        jsonObject.put("status", "new");
                                                                        jsonObject.put("path", appBean.filetoupload);
                                                                        jsonObject.put("id", "0");

                                                                        // Appended when Ok is tapped, so with several large
                                                                        // files the rows appear in the order the dialogs are
                                                                        // confirmed, not in selection order.
                                                                        temp.put(jsonObject);
                                                                        listViewdoc.setAdapter(ea);

                                                                    } catch (JSONException e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                } else {
                                                                    toastProvider.showShortToast(WorkFlowDocumentListing.this, "No Internet Connection");
                                                                }

                                                            }
                                                        })
                                                .setNegativeButton("Cancel",
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {

                                                            }
                                                        }).show();

                                    } else {
                                        decodeUri(selectedImage);
                                        appBean.filetoupload = fileItemtest;
                                        String currentDateTimeString = DateFormat.getDateTimeInstance()
                                                .format(Calendar.getInstance().getTime());

                                        JSONObject jsonObject = new JSONObject();

                                        jsonObject.put("dateTime", currentDateTimeString);
                                        jsonObject.put("linkAddrs", "");
                                        jsonObject.put("name", finalFileName);
                                        jsonObject.put("ownerName", appBean.loggedInName);
                                        jsonObject.put("type", "doc");
                                        jsonObject.put("status", "new");
                                        jsonObject.put("path", appBean.filetoupload);
                                        jsonObject.put("id", "0");

                                        temp.put(jsonObject);
                                        listViewdoc.setAdapter(ea);

                                    }
                                } catch (Exception e) {
                                }
                            }
                        } else {
                            //single image
                            try {
                                // The same resolve, size-check and append steps as the
                                // SELECT_PHOTO case, used when multi-select returned just one Uri.
                                Uri selectedImage = imageReturnedIntent.getData();
                                File fileItemtest;
                                String finalFileName = "";
                                if (selectedImage.toString().toLowerCase().startsWith("file://")) {

                                    //selected from file explore
                                    String selectedPath = new File(URI.create(selectedImage.toString())).getAbsolutePath();
                                    fileItemtest = new File(selectedPath.toString());
                                    finalFileName = fileItemtest.getName();
                                    finalFileName = finalFileName.replaceAll(" ", "--sP@cE--").trim();

                                } else {

                                    finalLogoPath = ImageFilePath.getPath(getApplicationContext(), selectedImage);
                                    fileItemtest = new File(finalLogoPath);
                                    finalFileName = fileItemtest.getName();
                                    finalFileName = finalFileName.replaceAll(" ", "--sP@cE--").trim();

                                }
                                long length = fileItemtest.length();
                                double fileSize = Double.valueOf(length);
                                double fileSize_inKB = fileSize / 1000;
                                double fileSize_inMB = fileSize_inKB / 1000;
                                if (fileSize_inMB > 25) {
                                    File fileItem = fileItemtest;
                                    String fillName = finalFileName;

                                    new AlertDialog.Builder(this)
                                            .setMessage("File size is too large,It will take time to upload")
                                            .setTitle("File Upload")
                                            .setCancelable(true)
                                            .setPositiveButton("Ok",
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int whichButton) {
                                                            if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                                                                try {

                                                                    decodeUri(selectedImage);
                                                                    appBean.filetoupload = fileItem;
                                                                    String currentDateTimeString = DateFormat.getDateTimeInstance()
                                                                            .format(Calendar.getInstance().getTime());
                                                                    JSONObject jsonObject = new JSONObject();

                                                                    jsonObject.put("dateTime", currentDateTimeString);
                                                                    jsonObject.put("linkAddrs", "");
                                                                    jsonObject.put("name", fillName);
                                                                    jsonObject.put("ownerName", appBean.loggedInName);
                                                                    jsonObject.put("type", "doc");
                                                                    jsonObject.put("status", "new");
                                                                    jsonObject.put("path", appBean.filetoupload);
                                                                    jsonObject.put("id", "0");

                                                                    temp.put(jsonObject);
                                                                    listViewdoc.setAdapter(ea);

                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                }
                                                            } else {
                                                                toastProvider.showShortToast(WorkFlowDocumentListing.this, "No Internet Connection");
                                                            }

                                                        }
                                                    })
                                            .setNegativeButton("Cancel",
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {

                                                        }
                                                    }).show();

                                } else {
                                    decodeUri(selectedImage);
                                    appBean.filetoupload = fileItemtest;
                                    String currentDateTimeString = DateFormat.getDateTimeInstance()
                                            .format(Calendar.getInstance().getTime());

                                    JSONObject jsonObject = new JSONObject();

                                    jsonObject.put("dateTime", currentDateTimeString);
                                    jsonObject.put("linkAddrs", "");
                                    jsonObject.put("name", finalFileName);
                                    jsonObject.put("ownerName", appBean.loggedInName);
                                    jsonObject.put("type", "doc");
                                    jsonObject.put("status", "new");
                                    jsonObject.put("path", appBean.filetoupload);
                                    jsonObject.put("id", "0");

                                    temp.put(jsonObject);
                                    listViewdoc.setAdapter(ea);
                                    System.out.println(" temp -- " + temp);

                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }
                break;
            default:
                // Codes this activity did not start are passed on to the superclass.
                super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
                break;

            case CAMERA_CAPTURE:
                if (resultCode == RESULT_OK) {
                    // The camera has written to photoFile through the EXTRA_OUTPUT URI; its length
                    // is read before the file is rewritten below.
                    long length = photoFile.length();

                    long fileSizeInMB = length / 1024 / 1024;
                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    // With inJustDecodeBounds only the dimensions are read, and outWidth and
                    // outHeight report the full image size, unaffected by the sample size set on
                    // this options object.
                    options.inJustDecodeBounds = true;
                    options.inSampleSize = 6;
                    InputStream is = null;
                    try {
                        is = new FileInputStream(photoFile);

                        BitmapFactory.decodeStream(is, null, options);
                        if (is != null)
                            is.close();

                        // Doubles scale while halving the scaled size would keep both sides at 75
                        // or more. Example: 4000x3000 goes 1, 2, 4, 8, 16, 32 and stops when
                        // 4000/32/2 = 62 falls below 75; the decode is then about 125x93.
                        int scale = 1;
                        while ((options.outWidth / scale / 2) >= 75 && (options.outHeight / scale / 2) >= 75) {
                            scale *= 2;
                        }
                        final BitmapFactory.Options options2 = new BitmapFactory.Options();
                        options2.inSampleSize = scale;


                        is = new FileInputStream(photoFile);
                        Bitmap bitmap = BitmapFactory.decodeStream(is, null, options2);
                        if (is != null)
                            is.close();
                        // createNewFile does nothing when the file already exists; the
                        // FileOutputStream then truncates it, so the shrunken JPEG at quality 50
                        // replaces the original picture in the same file.
                        photoFile.createNewFile();
                        FileOutputStream outStream = new FileOutputStream(photoFile);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, outStream);

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                    // The entry is built outside the decode try, so the photo is listed even when
                    // shrinking it failed with an IOException.
                    String finalFileName = photoFile.getName().replaceAll(" ", "--sP@cE--").trim();

                    appBean.filetoupload = photoFile;
                    String currentDateTimeString = DateFormat.getDateTimeInstance()
                            .format(Calendar.getInstance().getTime());

                    JSONObject jsonObject = new JSONObject();

                    try {
                        jsonObject.put("dateTime", currentDateTimeString);
                        jsonObject.put("linkAddrs", "");
                        jsonObject.put("name", finalFileName);
                        jsonObject.put("ownerName", appBean.loggedInName);
                        jsonObject.put("type", "doc");
                        jsonObject.put("status", "new");
                        jsonObject.put("path", appBean.filetoupload);
                        jsonObject.put("id", "0");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // A JSONException above leaves jsonObject partly filled, yet it is still
                    // appended.
                    temp.put(jsonObject);
                    listViewdoc.setAdapter(ea);
                    System.out.println(" temp -- " + temp);


                }

        }
    }

    /**
     * Reads the MediaStore DATA column of the first row through managedQuery, which ties the
     * cursor to this activity's lifecycle. getColumnIndexOrThrow throws when the column is absent,
     * and an empty cursor makes getString throw after moveToFirst returns false.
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
     * Same lookup through the given context's ContentResolver; the finally block closes the cursor
     * even when reading the column throws.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Picks a power-of-two sample size that keeps both sides at least 140 pixels, then decodes
     * with it and returns the bitmap, or null if the second decode throws. Example: 1200x900 goes
     * to 600x450 with scale 2, then 300x225 with scale 4, and stops because 225/2 = 112 is under
     * 140.
     */
    private Bitmap decodeUri(Uri imageUri1) {
        int IMAGE_MAX_SIZE = 140;
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        try {
            // If this bounds pass fails, outWidth and outHeight stay at -1, the loop breaks at
            // once and scale stays 1.
            BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri1), null, o);
        } catch (Exception e) {
        }

        // Find the correct scale value. It should be the power of 2.
        int width_tmp = o.outWidth, height_tmp = o.outHeight;
        int scale = 1;

        while (true) {
            // The loop stops as soon as either side would fall below IMAGE_MAX_SIZE when halved,
            // so the smaller side decides the scale.
            if (width_tmp / 2 < IMAGE_MAX_SIZE
                    || height_tmp / 2 < IMAGE_MAX_SIZE) {
                break;
            }
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }

        // Decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        try {
            Bitmap selectedBitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri1), null, o2);

            return selectedBitmap;
        } catch (Exception e) {

        }
        return null;
    }


    @Override
    public void onBackPressed() {
        // The superclass call finishes the activity; temp is still copied back into appBean within
        // this same call.
        super.onBackPressed();
        prepareDataBasedOnTypeOnBackPress();
        finish();

    }

    /**
     * Splits temp back into the shared arrays using knowMainLevelLength. Example: with a count of
     * 2, temp [m0, m1, s0, s1] gives uploadedDocumentArry [m0, m1] and documentStepsJson [s0, s1].
     * On a sub-step the first knowMainLevelLength rows have no remove icon, so that prefix is
     * never shifted by a removal.
     */
    private void prepareDataBasedOnTypeOnBackPress() {
        if (appBean.task_present_status.equals("Edit")) {
            if (FlowWork.mainStep) {
                // The main step in Edit mode hands the whole list over as the uploaded documents,
                // including the "old" entries that came from the server.
                appBean.uploadedDocumentArry = temp;

            } else {

                // On a sub-step in Edit mode only the step part is written back;
                // appBean.uploadedDocumentArry keeps whatever it held before.
                appBean.documentStepsJson = new JSONArray();
                int j = 0;
                for (int i = knowMainLevelLength; i < temp.length(); i++) {
                    try {
                        // j counts up from 0 in step with the loop, so put(j, …) appends each
                        // entry in order.
                        appBean.documentStepsJson.put(j, temp.getJSONObject(i));
                        j++;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

        } else {
            if (FlowWork.mainStep) {
                // temp may already be this same array object, as prepareDataBasedOnType sets it on
                // the main step, in which case this assignment changes nothing.
                appBean.uploadedDocumentArry = temp;

            } else {
                // Outside Edit mode the prefix is rebuilt as a fresh array.
                appBean.uploadedDocumentArry = new JSONArray();
                for (int i = 0; i < knowMainLevelLength; i++) {
                    try {
                        appBean.uploadedDocumentArry.put(i, temp.getJSONObject(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                appBean.documentStepsJson = new JSONArray();
                int j = 0;
                for (int i = knowMainLevelLength; i < temp.length(); i++) {
                    try {
                        appBean.documentStepsJson.put(j, temp.getJSONObject(i));
                        j++;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

        }
    }

    /**
     * Number of leading entries in temp that belong to the main level. It stays 0 on the main step
     * and in Edit mode until loadTaskDocumentsWithFlow finishes.
     */
    int knowMainLevelLength = 0;

    /**
     * Used in Edit mode on a sub-step. It fetches the flow-level documents, appends them to temp
     * as "old" entries and then starts LoadTaskNow, which appends the step's own documents after
     * them and binds the list.
     */
    private class loadTaskDocumentsWithFlow extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;

        String responseResult = "";

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(WorkFlowDocumentListing.this);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            progressDialog.setMessage("Loading... Please wait");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {


            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // The request is identical to the one in loadTaskDocuments; which step is shown only
            // changes what happens after the reply arrives.
            nameValuePairs.add(new BasicNameValuePair("act", "FetchWorkflowTaskLevelDocuments"));
            nameValuePairs.add(new BasicNameValuePair("Wrkflowtype", "flowlevel"));
            nameValuePairs.add(new BasicNameValuePair("WorkflowId", appBean.workflowId));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
            nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            nameValuePairs.add(new BasicNameValuePair("type", "default"));


            try {

                // An empty reply leaves aryJSONStrings as it was, and a reply that is not a JSON
                // array is caught below, with the earlier value kept as well.
                responseResult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
                if (!responseResult.equals("")) {
                    aryJSONStrings = new JSONArray(responseResult);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                progressDialog.dismiss();
            }


            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Void result) {

            progressDialog.dismiss();
            // LoadTaskNow is started before the loop below, but its onPostExecute also runs on the
            // main thread and cannot start until this method returns. The flow-level entries are
            // therefore already in temp, and knowMainLevelLength is set, before any step entries
            // are appended.
            new LoadTaskNow().execute();
            if (aryJSONStrings.length() > 0) {


                for (int j = 0; j < aryJSONStrings.length(); j++) {


                    JSONObject jsonObject = new JSONObject();
                    try {

                        // Server fields map onto the list keys: createdDate,
                        // document_physical_name, document_title, fullName, document_type,
                        // task_document_id, url and taskDocType. A missing field throws, and the
                        // partly filled object is still appended below.
                        jsonObject.put("dateTime", aryJSONStrings.getJSONObject(j).getString("createdDate"));
                        jsonObject.put("linkAddrs", aryJSONStrings.getJSONObject(j).getString("document_physical_name"));
                        jsonObject.put("name", aryJSONStrings.getJSONObject(j).getString("document_title"));
                        jsonObject.put("ownerName", aryJSONStrings.getJSONObject(j).getString("fullName"));
                        jsonObject.put("type", aryJSONStrings.getJSONObject(j).getString("document_type"));
                        jsonObject.put("status", "old");
                        jsonObject.put("id", aryJSONStrings.getJSONObject(j).getString("task_document_id"));
                        jsonObject.put("downloadUrl", aryJSONStrings.getJSONObject(j).getString("url"));
                        jsonObject.put("taskDocType", aryJSONStrings.getJSONObject(j).getString("taskDocType"));


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    temp.put(jsonObject);
                }
            }
            // Set after the appends, so the count equals the number of flow-level rows now at the
            // front of temp.
            knowMainLevelLength = aryJSONStrings.length();
        }

    }

    /**
     * Used in Edit mode on the main step. It posts the same flow-level request, appends each
     * returned document to temp as "old", opens the add-options dialog when nothing came back, and
     * binds the list and its row-tap handler.
     */
    private class loadTaskDocuments extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;

        String responseResult = "";

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(WorkFlowDocumentListing.this);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            progressDialog.setMessage("Loading... Please wait");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {


            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("act", "FetchWorkflowTaskLevelDocuments"));
            nameValuePairs.add(new BasicNameValuePair("Wrkflowtype", "flowlevel"));
            nameValuePairs.add(new BasicNameValuePair("WorkflowId", appBean.workflowId));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
            nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            nameValuePairs.add(new BasicNameValuePair("type", "default"));


            try {

                responseResult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
                if (!responseResult.equals("")) {
                    aryJSONStrings = new JSONArray(responseResult);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                progressDialog.dismiss();
            }


            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Void result) {

            progressDialog.dismiss();
            if (aryJSONStrings.length() > 0) {
                for (int j = 0; j < aryJSONStrings.length(); j++) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // The same field mapping as in loadTaskDocumentsWithFlow, so rows from
                        // both loaders look the same to the adapter.
                        jsonObject.put("dateTime", aryJSONStrings.getJSONObject(j).getString("createdDate"));
                        jsonObject.put("linkAddrs", aryJSONStrings.getJSONObject(j).getString("document_physical_name"));
                        jsonObject.put("name", aryJSONStrings.getJSONObject(j).getString("document_title"));
                        jsonObject.put("ownerName", aryJSONStrings.getJSONObject(j).getString("fullName"));
                        jsonObject.put("type", aryJSONStrings.getJSONObject(j).getString("document_type"));
                        jsonObject.put("status", "old");
                        jsonObject.put("id", aryJSONStrings.getJSONObject(j).getString("task_document_id"));
                        jsonObject.put("downloadUrl", aryJSONStrings.getJSONObject(j).getString("url"));
                        jsonObject.put("taskDocType", aryJSONStrings.getJSONObject(j).getString("taskDocType"));


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    temp.put(jsonObject);
                }
            } else {
                // The options dialog opens when the reply is empty or could not be parsed, since
                // aryJSONStrings then still has length 0.
                listDialog();
            }
            listViewdoc.setAdapter(ea);
            // Rows respond to taps only once a load task has installed this listener, which
            // happens only in Edit mode.
            listViewdoc.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {


                    try {

                        // appBean.taskuserDoc is set before the branch, so it holds "taskuser"
                        // whichever screen is opened.
                        appBean.taskuserDoc = "taskuser";

                        JSONObject jsonObject = temp.getJSONObject(position);


                        // The comparison is case-sensitive: only type "Document" opens
                        // FileTestActivity with the download URL, the physical name and
                        // taskDocType. Any other type is treated as a web address.
                        if (jsonObject.getString("type").equals("Document")) {
                            String doc_URL = jsonObject.getString("downloadUrl");

                            String name = jsonObject.getString("linkAddrs");
                            String s1 = jsonObject.getString("taskDocType");

                            Intent photoPreview = new Intent(WorkFlowDocumentListing.this, FileTestActivity.class);
                            photoPreview.putExtra("location", doc_URL);
                            photoPreview.putExtra("data", name);
                            photoPreview.putExtra("ext", s1);
                            startActivity(photoPreview);
                        } else {
                            String doc_URL = jsonObject.getString("downloadUrl");
                            String url = jsonObject.getString("linkAddrs");
                            String i = jsonObject.getString("type");

                            if (!url.toLowerCase().startsWith("http:") && !url.toLowerCase().startsWith("https:")) {
                                url = "http://" + url;
                            }
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(browserIntent);
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });

        }

    }


    /**
     * Caches a row's child views in the row's tag, so recycled rows skip the findViewById lookups.
     */
    static class ViewHolder {
        TextView fileName;
        TextView fileSize;
        ImageView shareType;
        ImageView imgVw;
        ImageView Moreoption;
        ImageView taskView;
        ImageView CommentView;
    }

    private class EfficientAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public EfficientAdapter(Context context) {
            mInflater = LayoutInflater.from(context);

        }

        @Override
        public int getCount() {
            // Count is read live from temp, so setting the adapter again after any change shows
            // the current entries.
            return temp.length();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            try {
                JSONObject jsonObject = temp.getJSONObject(position);
                return 0;
            } catch (JSONException e) {
                return 0;
            }
        }

        /**
         * Binds one row of temp. A row view is inflated from repo_file only when there is nothing
         * to recycle; otherwise the cached holder is reused, which means every field set here must
         * be set again on each bind.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.repo_file, null);
                holder.imgVw = (ImageView) convertView.findViewById(R.id.repoImage);
                holder.fileName = (TextView) convertView.findViewById(R.id.repoFileName);
                holder.fileSize = (TextView) convertView.findViewById(R.id.repoFileSize);
                holder.shareType = (ImageView) convertView.findViewById(R.id.shareType);
                holder.taskView = (ImageView) convertView.findViewById(R.id.taskView);
                holder.CommentView = (ImageView) convertView.findViewById(R.id.CommentView);
                holder.Moreoption = (ImageView) convertView.findViewById(R.id.Moreoption);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            JSONObject jsonObject = null;

            try {
                // Reset on every bind because recycled row views keep the icon from their earlier
                // position.
                holder.Moreoption.setImageResource(R.drawable.minus_circle);
                jsonObject = temp.getJSONObject(position);
                holder.fileSize.setText("Owner:" + jsonObject.getString("ownerName") + " | " + jsonObject.getString("dateTime"));
                holder.fileName.setText(jsonObject.getString("name"));
                // A file icon is chosen for type "document" or the literal string "null". It uses
                // the text after the last dot of the name, or the whole name when there is no dot,
                // since lastIndexOf returns -1. Example: "plan.pdf" gives drawable repo_pdf, and
                // "a.jpg" or "a.jpeg" gives jpeg.
                if (jsonObject.getString("type").equals("document") || jsonObject.getString("type").equals("null")) {
                    String docName = jsonObject.getString("name");
                    String imgName = "default";
                    try {
                        imgName = jsonObject.getString("name").substring(docName.lastIndexOf(".") + 1, docName.length());

                    } catch (Exception e) {
                        imgName = "default";
                    }
                    String drawableImgName = "repo_" + imgName;
                    if (drawableImgName.equals("repo_jpeg") || drawableImgName.equals("repo_jpg")) {
                        drawableImgName = "jpeg";
                    }
                    // repo_default is set first so it stays shown if the lookup below finds no
                    // drawable.
                    holder.imgVw.setImageResource(R.drawable.repo_default);
                    // getIdentifier returns 0 when no drawable has that name, and then the
                    // repo_default image set above stays.
                    int drawableId = getResources().getIdentifier(drawableImgName.toLowerCase(), "drawable", getPackageName());
                    if (drawableId != 0) {
                        holder.imgVw.setImageDrawable(getResources().getDrawable(drawableId));
                    }
                } else if (jsonObject.getString("type").equals("Link")) {
                    holder.imgVw.setImageResource(R.drawable.hyper_link);
                    // Link rows show the address on a second line under the owner and date.
                    holder.fileSize.setText("Owner:" + jsonObject.getString("ownerName") + " | " + jsonObject.getString("dateTime") + "\n" + jsonObject.getString("linkAddrs"));
                }


                // On the main step every row can be removed; on a sub-step only rows at or after
                // knowMainLevelLength can.
                if (!FlowWork.mainStep) {
                    // only documents added at step level can be removed here
                    if (position > (knowMainLevelLength - 1)) {
                        holder.Moreoption.setVisibility(View.VISIBLE);
                        // The row's server id is kept as the icon's view id and its position as
                        // the tag. A non-numeric id makes parseInt throw, and the outer catch
                        // leaves the rest of this row unbound.
                        holder.Moreoption.setId(Integer.parseInt(jsonObject.getString("id")));
                        holder.Moreoption.setTag(position);

                    } else {
                        holder.Moreoption.setVisibility(View.GONE);
                    }
                } else {
                    holder.Moreoption.setVisibility(View.VISIBLE);
                    holder.Moreoption.setId(Integer.parseInt(jsonObject.getString("id")));
                    holder.Moreoption.setTag(position);

                }
                holder.Moreoption.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        try {
                            // Index and id are read from the clicked view when it is clicked, and
                            // they match the row bound most recently to that recycled view.
                            final int index = Integer.parseInt(v.getTag().toString());

                            // type_doc and id_value are kept in activity fields because deletedoc
                            // reads them later on its background thread.
                            type_doc = temp.getJSONObject(index).getString("type");
                            id_value = v.getId();


                            // A nonzero id means the entry exists on the server: after confirming,
                            // it is removed from temp and a delete request is posted. Id 0 entries
                            // are only removed from temp.
                            if (id_value != 0) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(WorkFlowDocumentListing.this);
                                builder.setMessage("Are you sure you want to delete this document?")
                                        .setCancelable(false)
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                // temp is replaced by a copy without the row before
                                                // the request starts, and the server's reply does
                                                // not affect the local list.
                                                temp = RemoveJSONArray(temp, index);
                                                new deletedoc().execute();
                                                listViewdoc.setAdapter(ea);

                                                toastProvider.showToast(getApplicationContext(), "Document Deleted");
                                            }
                                        })
                                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });
                                AlertDialog alert = builder.create();
                                alert.show();
                            } else {

                                AlertDialog.Builder builder = new AlertDialog.Builder(WorkFlowDocumentListing.this);
                                builder.setMessage("Are you sure you want to Remove this document?")
                                        .setCancelable(false)
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                // Removing a row at or after knowMainLevelLength
                                                // keeps the main-level prefix, and therefore the
                                                // back-press split, unchanged.
                                                temp = RemoveJSONArray(temp, index);
                                                listViewdoc.setAdapter(ea);
                                                toastProvider.showToast(getApplicationContext(), "Document Removed");
                                            }
                                        })
                                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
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
     * Posts the delete for the row chosen in the adapter, reading id_value and type_doc from the
     * activity; onPostExecute only closes the progress dialog.
     */
    private class deletedoc extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;
        String responseResult = "";

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(WorkFlowDocumentListing.this);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            progressDialog.setMessage("Loading... Please wait");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("act", "deleteTaskLevelDocumentsLinks"));
            nameValuePairs.add(new BasicNameValuePair("docId", Integer.toString(id_value)));
            // Any type other than "Link" is sent as "document", including the "Document" and "doc"
            // types.
            if (type_doc.equals("Link")) {
                nameValuePairs.add(new BasicNameValuePair("glbdelType", "link"));
            } else {
                nameValuePairs.add(new BasicNameValuePair("glbdelType", "document"));
            }
            nameValuePairs.add(new BasicNameValuePair("taskType", "Workflow"));


            try {
                responseResult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());

            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Void result) {

            progressDialog.dismiss();


        }

    }

    /**
     * Fetches the documents of the current step, identified by appBean.stepId, and appends them to
     * temp after the flow-level rows. It then re-adds local "new" step entries and binds the list.
     * It is started only from loadTaskDocumentsWithFlow, which runs when mainStep is false, so the
     * request parameters are always added on that path.
     */
    private class LoadTaskNow extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;

        String responseResult = "";

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(WorkFlowDocumentListing.this);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            progressDialog.setMessage("Loading... Please wait");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            if (!FlowWork.mainStep) {
                nameValuePairs.add(new BasicNameValuePair("act", "getTaskDocuments"));
                nameValuePairs.add(new BasicNameValuePair("docTaskId", appBean.stepId));
                nameValuePairs.add(new BasicNameValuePair("type", "default"));
            }
            try {
                responseResult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
                if (!responseResult.equals("")) {
                    // An empty or unparsable reply leaves taskJson empty, so no step rows are
                    // added from the server.
                    taskJson = new JSONArray(responseResult);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                progressDialog.dismiss();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
            for (int k = 0; k < taskJson.length(); k++) {
                JSONObject jsonObject = new JSONObject();
                try {
                    // The same field mapping as the flow-level loaders, with status "old" so these
                    // rows are not re-added from appBean.documentStepsJson below.
                    jsonObject.put("dateTime", taskJson.getJSONObject(k).getString("createdDate"));
                    jsonObject.put("linkAddrs", taskJson.getJSONObject(k).getString("document_physical_name"));
                    jsonObject.put("name", taskJson.getJSONObject(k).getString("document_title"));
                    jsonObject.put("ownerName", taskJson.getJSONObject(k).getString("fullName"));
                    jsonObject.put("type", taskJson.getJSONObject(k).getString("document_type"));
                    jsonObject.put("status", "old");
                    jsonObject.put("id", taskJson.getJSONObject(k).getString("task_document_id"));
                    jsonObject.put("downloadUrl", taskJson.getJSONObject(k).getString("url"));
                    jsonObject.put("taskDocType", taskJson.getJSONObject(k).getString("taskDocType"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                temp.put(jsonObject);

            }

            // Only entries with status "new" are taken from appBean.documentStepsJson, since the
            // saved ones have just arrived from the server; copying them all would list those rows
            // twice.
            for (int k = 0; k < appBean.documentStepsJson.length(); k++) {
                try {
                    if (appBean.documentStepsJson.getJSONObject(k).getString("status").equals("new")){
                        temp.put(appBean.documentStepsJson.getJSONObject(k));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The options dialog depends only on the two server replies; local "new" entries do
            // not keep it from opening.
            if (aryJSONStrings.length() == 0 && taskJson.length() == 0) {
                listDialog();
            }
            listViewdoc.setAdapter(ea);
            listViewdoc.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    try {

                        appBean.taskuserDoc = "taskuser";

                        JSONObject jsonObject = temp.getJSONObject(position);


                        if (jsonObject.getString("type").equals("Document")) {
                            String doc_URL = jsonObject.getString("downloadUrl");

                            String name = jsonObject.getString("linkAddrs");
                            String s1 = jsonObject.getString("taskDocType");

                            Intent photoPreview = new Intent(WorkFlowDocumentListing.this, FileTestActivity.class);
                            photoPreview.putExtra("location", doc_URL);
                            photoPreview.putExtra("data", name);
                            photoPreview.putExtra("ext", s1);
                            startActivity(photoPreview);
                        } else {
                            String doc_URL = jsonObject.getString("downloadUrl");
                            String url = jsonObject.getString("linkAddrs");
                            String i = jsonObject.getString("type");

                            if (!url.toLowerCase().startsWith("http:") && !url.toLowerCase().startsWith("https:")) {
                                url = "http://" + url;
                            }
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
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
