package com.synonex;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.checkinternet.androidRunTimePermissionCheck;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles idea actions through managed dialogs chosen by id (0 add, 1 pick destination, 2 copy or
 * move, 4 comment, 5 attach link) and through activity results chosen by request code (1 and 2
 * documents, 3 single file, 100 multiple files, 4 camera).
 */
@SuppressWarnings({"deprecation", "unused"})
public class Ideas extends AppCompatActivity
        implements NavigationDrawerFragment.NavigationDrawerCallbacks
        , ConnectivityReceiver.ConnectivityReceiverListener {


    // Static so the capture target outlives this activity instance within the process;
    // onActivityResult case 4 reads it back after the camera returns.
    static File photoFile;
    Button dialogButton;
    EditText dialogTextBox;
    String msgToSend;
    Button cleardialogupdate, dialogCommentReplyButton, DialogOkBtn;
    InteractiveArrayAdapter adapter;
    String selectedIdeaId, completeType, ideaText, lockStatus, linkName, linkUrl;
    String finalDocumentName, finalDocumentId, finalLogoPath, ideaNameToSend;
    int topicProjectSelPos;
    JSONArray aryJSONStrings, TopicProjectJSON;
    ListView lv;
    Dialog dialog;
    EditText linkNameEdtxt, linkUrlEdtxt;
    List<String> list1;
    List<Model> list;

    Uri imageUri;

    private void startCapture() {
        if (androidRunTimePermissionCheck.checkAndroidVersionCamera(Ideas.this)) {
            Intent cInt = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Without an app that handles ACTION_IMAGE_CAPTURE, starting the intent would throw,
            // so nothing is launched in that case.
            if (cInt.resolveActivity(getPackageManager()) != null) {
                try {
                    photoFile = CreateImageFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (photoFile != null) {
                    // The authority must match the one declared for the FileProvider, or
                    // getUriForFile throws. The camera app writes the full-size photo to this URI.
                    imageUri = FileProvider.getUriForFile(Ideas.this, getApplicationContext().getPackageName() + "com.synonex.Delegate.GenericFileProvider", photoFile);
                    System.out.println("inside not camera capture photoFile cannot be null " + imageUri);
                    cInt.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    // Request code 4 must match case 4 in onActivityResult, which compresses and
                    // uploads photoFile.
                    startActivityForResult(cInt, 4);
                }
            }
        } else {
            androidRunTimePermissionCheck.showSettingsDialog(Ideas.this);
        }
    }

    private File CreateImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "Image_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // createTempFile adds a unique part between prefix and suffix, so two captures within the
        // same second still get different files. The directory is app-specific external storage;
        // if it is null, Java falls back to the system temp directory.
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        System.out.println("inside not camera capture " + image);
        return image;
    }

    // One row of the project picker. type, id and name have newlines stripped when built from
    // TopicProjectJSON; imageUrl is kept as it comes.
    public class Model {
        private String	type,imageUrl;
        private String	id;
        private String	ProjectName;
        public Model(String type, String id, String ProjectName, String imageUrl) {
            super();
            this.type = type;
            this.id = id;
            this.ProjectName = ProjectName;
            this.imageUrl=imageUrl;
        }
        public String getImageUrl() { return imageUrl; }
        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
        public String getType() {
            return type;
        }
        public void setType(String type) {
            this.type = type;
        }
        public String getId() {
            return id;
        }
        public void setId(String id) {
            this.id = id;
        }
        public String getProjectName() {
            return ProjectName;
        }
        public void setProjectName(String ProjectName) {
            this.ProjectName = ProjectName;
        }
    }

    void onItemClick(int mPosition){
        try {
            JSONObject jsonObject = aryJSONStrings.getJSONObject(mPosition);
            String ideasuggestedby = jsonObject.getString("createdById").trim();
            // Only ideas created by the current user update the selection fields; taps on other
            // ideas do nothing. Any JSON error is ignored silently.
            if(ideasuggestedby.equals(appBean.userId)){
                selectedIdeaId = "" + jsonObject.getString("ideaId");
                completeType = jsonObject.getString("completedStatus");
                lockStatus = jsonObject.getString("lockStatus");
                ideaText = "" + HTTPService.EscapeHtmlSpecialCharsJSON(jsonObject.getString("title"));

                // Only completedStatus "N" counts as editable. Any other value shows this toast,
                // but the selection fields above are already set.
                if(!completeType.equals("N")) {
                    toastProvider.showToast(Ideas.this,"Uncomplete to edit the idea");
                }
            }
        } catch (Exception e) { }
    }

    @SuppressWarnings("deprecation")
    String getParentLockStatus(String id){
        String parentLockStatus = "";
        try {
            for(int i = 0; i < aryJSONStrings.length(); i++){
                JSONObject jsonObject = aryJSONStrings.getJSONObject(i);
                if(jsonObject.getString("type").trim().equals("mainIdea")){
                    if(jsonObject.getString("ideaId").trim().equals(id.trim())) {
                        parentLockStatus = "" + jsonObject.getString("ideaLocked");
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parentLockStatus;
    }
    // Same lookup as getParentLockStatus, but returns completedStatus, with "" when there is no
    // match.
    String getParentCompletedStatus(String id){
        String parentCompletedStatus = "";
        try {
            for(int i = 0; i < aryJSONStrings.length();i++){
                JSONObject jsonObject = aryJSONStrings.getJSONObject(i);
                if (jsonObject.getString("type").trim().equals("mainIdea")) {
                    if (jsonObject.getString("ideaId").trim().equals(id.trim())) {
                        parentCompletedStatus = "" + jsonObject.getString("completedStatus");
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parentCompletedStatus;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 0:                
                dialog = new Dialog(Ideas.this);
                dialog.setContentView(R.layout.idea_add);
                dialog.setTitle(HTTPService.getLabel("Add_Idea", "Add Idea"));
                dialogTextBox = (EditText) dialog.findViewById(R.id.dialogTextBox);
                dialogTextBox.setText("");
                dialogButton = (Button) dialog.findViewById(R.id.dialogupdate);
                dialogButton.setText(HTTPService.getLabel("Add", "Add"));

                dialogButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Whitespace-only input is rejected, but the untrimmed text is what gets
                        // sent.
                        if (dialogTextBox.getText().toString().trim().length() > 0) {

                            ideaNameToSend = dialogTextBox.getText().toString();
                            new addIdea(1,"","").execute();
                        } else {
                            toastProvider.showToast(getApplicationContext(),"Enter Idea");
                        }
                    }
                });
            break;
            case 1:
                dialog=new Dialog(Ideas.this);
                dialog.setContentView(R.layout.idea_topic_project_list);             
                dialog.setTitle(HTTPService.getLabel("Idea_Projects","Projects"));
                lv = (ListView) dialog.findViewById(R.id.participantsListView);               
                try{
                    // An empty TopicProjectJSON leaves the list without an adapter. A null one
                    // throws, is caught below, and also leaves the list empty.
                    if(TopicProjectJSON.length()>0) { 
                        int items=TopicProjectJSON.length();
                        list = new ArrayList<Model>();            
                        list.clear();

                        for(int i = 0; i < items; i++){
                            JSONObject jsonObject = TopicProjectJSON.getJSONObject(i);
                            list.add(
                                    new Model(
                                            (jsonObject.getString("type")).replace("\n",""),
                                            (jsonObject.getString("currProjId")).replace("\n",""),
                                            (jsonObject.getString("ProjectName")).replace("\n",""),
                                            jsonObject.getString("imageUrl")
                                    )
                            );
                        }
                        adapter = new InteractiveArrayAdapter(this, list);
                        lv.setAdapter(adapter);
                    
                        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                           public void onItemClick(AdapterView<?> parent, View view,int position, long id)
                             {
                               topicProjectSelPos=position;
                               // Removing dialog 1 makes the next showDialog(1) rebuild the list
                               // from the current TopicProjectJSON instead of reusing the cached
                               // dialog. The position indexes TopicProjectJSON directly, because
                               // list holds one Model per entry in the same order.
                               removeDialog(1);
                               showDialog(2);              
                             }
                        });
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }

                dialog.setOnKeyListener(new Dialog.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface arg0, int keyCode,KeyEvent event) {
                        // The back key is handled only on a non-canceled ACTION_UP, so one press
                        // closes the dialog once. removeDialog forces a rebuild on the next show.
                        // All other keys are consumed too.
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                            removeDialog(1);
                            arg0.cancel();
                            arg0.dismiss();
                            return true;
                        }
                        return true;
                    }
                });            
            break;
            case 2:                
                dialog=new Dialog(Ideas.this);
                dialog.setContentView(R.layout.idea_topic_project_confirmation);
                dialog.setTitle("Do you want to copy/move ?");                
                Button copyBtn = (Button) dialog.findViewById(R.id.copy);
                Button moveBtn = (Button) dialog.findViewById(R.id.move);

                copyBtn.setOnClickListener(new View.OnClickListener() {                   
                     public void onClick(View v) {
                          try{                            
                            JSONObject jsonObject = TopicProjectJSON.getJSONObject(topicProjectSelPos);
                            String selectType="";
                            // Only the type "topic" maps to "Topic"; every other type is sent as
                            // "Project". selectId is the destination and projId is the current
                            // topic.
                            if(jsonObject.getString("type").trim().toString().equals("topic"))
                                selectType="Topic";
                            else
                                selectType="Project";
                            List<BasicNameValuePair> copyMoveData =new ArrayList<BasicNameValuePair>();
                            copyMoveData.add(new BasicNameValuePair("act","addToProject"));
                            copyMoveData.add(new BasicNameValuePair("userId",appBean.userId));
                            copyMoveData.add(new BasicNameValuePair("ideaId",selectedIdeaId));
                            copyMoveData.add(new BasicNameValuePair("selectId",jsonObject.getString("currProjId")));
                            copyMoveData.add(new BasicNameValuePair("actType","copy"));
                            copyMoveData.add(new BasicNameValuePair("selectType",selectType));
                            copyMoveData.add(new BasicNameValuePair("projId", appBean.selectedTopicId));
                            copyMoveData.add(new BasicNameValuePair("type", appBean.topicType));
                                                     
                            // The dialog is removed before the request starts, so a second tap
                            // cannot send the same copy again.
                            removeDialog(2);
                            new copyMoveIdea(copyMoveData).execute();
                            
                          } catch(JSONException ex){
                              ex.printStackTrace();
                          }
                      } 
                 });
                  
                moveBtn.setOnClickListener( new View.OnClickListener() {                        
                    public void onClick(View v) {
                       try{
                           JSONObject jsonObject = TopicProjectJSON.getJSONObject(topicProjectSelPos);                           
                           // A move into the topic or project the idea already belongs to is
                           // refused. Copy has no such check.
                           if(!appBean.selectedTopicId.equals(jsonObject.getString("currProjId"))) {
                               String selectType = "";
                               if (jsonObject.getString("type").trim().toString().equals("topic")) {
                                   selectType = "Topic";
                               } else {
                                   selectType = "Project";
                               }
                               List<BasicNameValuePair> moveMoveData = new ArrayList<BasicNameValuePair>();
                               moveMoveData.add(new BasicNameValuePair("act", "addToProject"));
                               moveMoveData.add(new BasicNameValuePair("userId", appBean.userId));
                               moveMoveData.add(new BasicNameValuePair("ideaId", selectedIdeaId));
                               moveMoveData.add(new BasicNameValuePair("selectId", jsonObject.getString("currProjId")));
                               moveMoveData.add(new BasicNameValuePair("actType", "move"));
                               moveMoveData.add(new BasicNameValuePair("selectType", selectType));
                               moveMoveData.add(new BasicNameValuePair("projId", appBean.selectedTopicId));
                               moveMoveData.add(new BasicNameValuePair("type", appBean.topicType));

                               removeDialog(2);
                               new copyMoveIdea(moveMoveData).execute();
                           }else{
                               toastProvider.showToast(getApplicationContext(),"Idea already Exist!Cannot move");
                           }
                       }catch (JSONException e) {
                        e.printStackTrace();
                       }                     
                    } 

                });
               
                dialog.setOnKeyListener(new Dialog.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface arg0, int keyCode,KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                            removeDialog(2);
                            arg0.cancel();
                            arg0.dismiss();
                            return true;
                        }
                        return true;
                    }
                });            
            break;

            case 4:
                dialog=new Dialog(Ideas.this);
                dialog.setContentView(R.layout.commentreplyfeed);
                dialog.setTitle(HTTPService.getLabel("Idea_Comments","Comments"));
                dialogTextBox=(EditText)dialog.findViewById(R.id.dialogTextBox);
                dialogTextBox.setText("");
                dialogCommentReplyButton=(Button) dialog.findViewById(R.id.dialogupdate);
                dialogCommentReplyButton.setText(HTTPService.getLabel("Save","Save"));

                dialogCommentReplyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!dialogTextBox.getText().toString().equals("") && dialogTextBox.getText().toString()!=null){
                            dismissDialog(4);
                            removeDialog(4);
                            msgToSend=dialogTextBox.getText().toString();
                            if (msgToSend.trim().equals("")){
                                toastProvider.showToast(Ideas.this,HTTPService.getCustomAlert("Alert_comment","Please enter the comments!"));
                            }else {
                                if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                                    new addFeed().execute();
                                } else {
                                    toastProvider.showShortToast(Ideas.this, "No Internet Connection");
                                }
                            } 
                        }else{
                               toastProvider.showToast(Ideas.this,HTTPService.getCustomAlert("Alert_comment","Please enter the comments!"));
                        }
                    }
                });                
                cleardialogupdate=(Button) dialog.findViewById(R.id.cleardialogupdate);
                cleardialogupdate.setText(HTTPService.getLabel("Clear","Clear"));
                cleardialogupdate.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialogTextBox.getText().clear();                      
                    }
                });           
            break;
            case 5:
                dialog=new Dialog(Ideas.this);
                dialog.setContentView(R.layout.attach_link);
                dialog.setTitle(HTTPService.getLabel("Attach_Link","Attach Link"));
                linkNameEdtxt = (EditText) dialog.findViewById(R.id.linkName);
                linkUrlEdtxt = (EditText) dialog.findViewById(R.id.linkUrl);
                DialogOkBtn=(Button) dialog.findViewById(R.id.saveLink);
                DialogOkBtn.setText(HTTPService.getLabel("Save","Save"));
                    

                DialogOkBtn.setOnClickListener(new View.OnClickListener() { 
                    @Override
                    public void onClick(View v) {
                        if(!(linkNameEdtxt.getText().toString().trim().equals(""))&&!(linkUrlEdtxt.getText().toString().trim().equals(""))){
                            linkName=linkNameEdtxt.getText().toString();
                            linkUrl=linkUrlEdtxt.getText().toString();
                            // Duplicates are detected by exact URL text, untrimmed. The URL is
                            // added to list1 before saveLink runs, so the same URL is refused even
                            // if the save later fails. list1 must be non-null here.
                            if(list1.contains(linkUrl)){
                                toastProvider.showToast(getApplicationContext(),"link already present");
                            }else{
                                list1.add(linkUrl);
                                dismissDialog(5);
                                removeDialog(5);
                                new saveLink().execute();                              
                            }
                        }else{
                            toastProvider.showToast(getApplicationContext(),"Enter Title and URL");
                        }   
                    }
                });
            break;
        }
        return dialog;
    }


    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        Uri selectedImageUri;
        switch (reqCode) {
            case 1:
                // resultCode -1 is Activity.RESULT_OK. The document name is taken only when the
                // "result" extra is true, but the id is always read.
                if (reqCode == 1 && resultCode == -1) {
                    appBean.dialogpopupfeed.dismiss();
                    Boolean result = data.getBooleanExtra("result",false);
                    if(result){
                        finalDocumentName = data.getStringExtra("name");
                    }
                    finalDocumentId = data.getStringExtra("id");

                    new saveDoc().execute();
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    appBean.dialogpopupfeed.dismiss();
                    // This picker reports its flag under "result1", not "result".
                    Boolean searchresult = data.getBooleanExtra("result1", false);
                    if(searchresult){
                        finalDocumentName = data.getStringExtra("name");
                    }
                    finalDocumentId = data.getStringExtra("id");

                    new LoadViewTask().execute();
                }
                break;
            case 3:
                try {
                    if (resultCode == Activity.RESULT_OK) {
                        appBean.dialogpopupfeed.dismiss();
                        selectedImageUri = data.getData();
                        File file1;
                        if (selectedImageUri.toString().toLowerCase().startsWith("file://")) {
                            String filePath = new File(URI.create(selectedImageUri.toString())).getAbsolutePath();
                            file1 = new File(filePath.toString());
                            file1.getName().replaceAll(" ", "--sP@cE--").trim();

                        } else {
                            finalLogoPath = ImageFilePath.getPath(getApplicationContext(), selectedImageUri);
                            file1 = new File(finalLogoPath);
                            file1.getName().replaceAll(" ","--sP@cE--").trim();
                        }
                        // The upload target is built from the current appBean selection at the
                        // moment the result arrives, not at the moment the picker was opened.
                        String uploadUrl = appBean.appURL + "?act=agileFileUploadFromSystem&epicId=" + appBean.selectedIdeaId+ "&userId=" + appBean.userId + "&companyId=" + appBean.userCompanyId + "&viewPlace=" + appBean.viewType + "&type_upload=" + appBean.topicType;

                        if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                            new BackgroundUploader(uploadUrl, file1).execute();
                        } else {
                            toastProvider.showShortToast(Ideas.this, "No Internet Connection");
                        }
                    }
                }catch (Exception e){}
                break;
            case 100:
                if (resultCode == Activity.RESULT_OK && null != data) {
                    ClipData clipdata = data.getClipData();

                    // With multiple selection, the picked items come back in ClipData and
                    // data.getData() is not used. Each item is uploaded separately with the same
                    // upload URL, and a failure on one item is swallowed so the remaining items
                    // still upload.
                    if(clipdata != null){
                        for (int i=0; i<clipdata.getItemCount(); i++){
                            Uri dataUri = clipdata.getItemAt(i).getUri();
                            try {
                                appBean.dialogpopupfeed.dismiss();
                                File file1;
                                if (dataUri.toString().toLowerCase().startsWith("file://")) {
                                    String filePath = new File(URI.create(dataUri.toString())).getAbsolutePath();
                                    file1 = new File(filePath.toString());
                                    file1.getName().replaceAll(" ", "--sP@cE--").trim();

                                } else {
                                    finalLogoPath = ImageFilePath.getPath(getApplicationContext(), dataUri);
                                    file1 = new File(finalLogoPath);
                                    file1.getName().replaceAll(" ", "--sP@cE--").trim();
                                }
                                String uploadUrl = appBean.appURL + "?act=agileFileUploadFromSystem&epicId=" + appBean.selectedIdeaId + "&userId=" + appBean.userId + "&companyId=" + appBean.userCompanyId + "&viewPlace=" + appBean.viewType + "&type_upload=" + appBean.topicType;

                                if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                                    new BackgroundUploader(uploadUrl, file1).execute();
                                } else {
                                    toastProvider.showShortToast(Ideas.this, "No Internet Connection");
                                }
                            }catch (Exception e){}
                        }
                    }else{
                        try {
                            appBean.dialogpopupfeed.dismiss();
                            selectedImageUri = data.getData();
                            File file1;
                            if (selectedImageUri.toString().toLowerCase().startsWith("file://")) {
                                String filePath = new File(URI.create(selectedImageUri.toString())).getAbsolutePath();
                                file1 = new File(filePath.toString());
                                file1.getName().replaceAll(" ", "--sP@cE--").trim();

                            } else {
                                finalLogoPath = ImageFilePath.getPath(getApplicationContext(), selectedImageUri);
                                file1 = new File(finalLogoPath);
                                file1.getName().replaceAll(" ", "--sP@cE--").trim();
                            }
                            String uploadUrl = appBean.appURL + "?act=agileFileUploadFromSystem&epicId=" + appBean.selectedIdeaId + "&userId=" + appBean.userId + "&companyId=" + appBean.userCompanyId + "&viewPlace=" + appBean.viewType + "&type_upload=" + appBean.topicType;

                            if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                                new BackgroundUploader(uploadUrl, file1).execute();
                            } else {
                                toastProvider.showShortToast(Ideas.this, "No Internet Connection");
                            }
                        }catch (Exception e){}
                    }
                }
                break;
            case 4:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        System.out.println("inside camera capture try " + imageUri);
                        System.out.println("inside camera capture try " + photoFile);
                        // The camera writes into the file passed as EXTRA_OUTPUT, so the image is
                        // read from photoFile rather than from data, which can carry no image in
                        // this mode.
                        File destDir = photoFile;
                        long fileSize = destDir.length() / 1024 / 1024;
                        BitmapFactory.Options o = new BitmapFactory.Options();
                        // This first pass reads only the image dimensions into o and allocates no
                        // pixels, so the full camera image is never loaded into memory.
                        o.inJustDecodeBounds = true;
                        o.inSampleSize = 6;
                        FileInputStream fis = new FileInputStream(destDir);
                        BitmapFactory.decodeStream(fis, null, o);
                        fis.close();

                        int scale = 1;
                        // The loop doubles scale while halving once more would still leave both
                        // sides at 75 px or more, so scale is always a power of two. If the bounds
                        // pass reports 3000 x 4000, the steps are 2, 4, 8, 16, 32 and then stop
                        // because 3000/32/2 = 46 is under 75, so the second decode yields roughly
                        // 93 x 125.
                        while (o.outWidth / scale / 2 >= 75 && o.outHeight / scale / 2 >= 75) {
                            scale *= 2;
                        }
                        System.out.println("inside camera capture after while");
                        BitmapFactory.Options o2 = new BitmapFactory.Options();
                        o2.inSampleSize = scale;
                        FileInputStream stream = new FileInputStream(destDir);
                        Bitmap bitmap = BitmapFactory.decodeStream(stream, null, o2);
                        stream.close();
                        // The downscaled bitmap is written back over the captured file as JPEG at
                        // quality 50, and that same file is what gets uploaded below.
                        destDir.createNewFile();
                        FileOutputStream fOut = new FileOutputStream(destDir);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fOut);
                        String finaldocUrl = appBean.appURL + "?act=agileFileUploadFromSystem&epicId=" + appBean.selectedIdeaId+ "&userId=" + appBean.userId + "&companyId=" + appBean.userCompanyId + "&viewPlace=" + appBean.viewType + "&type_upload=" + appBean.topicType;

                        System.out.println(" so what is url after " + finaldocUrl);
                        if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                            new BackgroundUploader(finaldocUrl, destDir).execute();
                        } else {
                            toastProvider.showShortToast(Ideas.this, "No Internet Connection");
                        }

                    } catch (Exception e) {

                    }
                }
                break;
        }
    }

}
