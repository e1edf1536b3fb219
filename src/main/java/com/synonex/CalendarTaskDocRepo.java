/*
 * Shows a company document repository as a browsable list and hands the chosen document or link
 * back to the calling activity as an "id" and "name" result. LoadViewTask fetches the home listing
 * and commonLoader fetches folder contents and runs changes; both post form fields to
 * appBean.appURL and parse JSON arrays of row objects. EfficientAdapter draws whatever array sits
 * in the shared aryJSONStrings field. Folder navigation uses two stacks, stackaryJSONStrings for
 * earlier listings and folderIdTrack for folder ids, with folderPointer as the depth, and the up
 * button and the back key unwind them alike.
 */
package com.synonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.GlobalButtons;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalendarTaskDocRepo extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener
{
  /**
   * Operation codes for commonLoader, stored in commonLoaderType. The same value picks both the
   * request built in doInBackground and the follow-up in onPostExecute, so the values must stay
   * distinct as switch labels.
   */
  final int loadFolderFiles = 1, deleteFolder = 2, deleteFile = 3, newFolderTask = 4, renameFolder = 5, renameFile = 6, searchFile = 7, renameLink = 8, attachLink = 9;
  /**
   * Dialog ids for showDialog and onCreateDialog, of which only createfileDialog has its own case
   * there. reponewfldr calls showDialog(0), which equals createFolderDialog, and the upload menu
   * calls showDialog(attachLinkDialog).
   */
  final int createFolderDialog = 0, folderRenameDialog = 1, fileRenameDialog = 2, linkRenameDialog = 3, attachLinkDialog = 4, createfileDialog = 5;
  /**
   * aryJSONStrings is the listing the adapter reads on every getCount and getView, so changing the
   * screen means reassigning it and calling ea.notifyDataSetChanged(). HomearyJSONStrings keeps
   * the home listing for the home and up buttons. temp carries a folder listing from
   * commonLoader's background work to its onPostExecute.
   */
  JSONArray aryJSONStrings, HomearyJSONStrings, temp;
  ListView repoList;
  ImageView uploadButton, upBtn, newFldrBtn, homeButton;
  RelativeLayout repoupload, repoup, repohome, reponewfldr;
  EfficientAdapter ea;
  /**
   * Listings of the levels above the current one. A listing is pushed when a folder is opened or a
   * search runs, and popped by the up button and the back key. The stack is cleared and seeded
   * with the home listing whenever the view returns home.
   */
  Stack<JSONArray> stackaryJSONStrings;
  /**
   * responseResult holds the raw text of the last server reply. The other strings are inputs that
   * commonLoader reads when it builds a request, so they must be set before the matching
   * execute().
   */
  String responseResult = "", FFName = "", renameFolderName = "", renameFileName = "", selctedFFName = "", searchAction = "", searchText = "";
  ProgressBar repoProgressBar;
  ProgressDialog progressDialog;
  SharedPreferences mPreferences;
  /**
   * Ids of the folders on the current path, with a null at the bottom for the home level. Opening
   * folder A and then B gives [null, A, B]. One step up pops B and A, makes A current and pushes
   * it back, which leaves [null, A].
   */
  Stack<String> folderIdTrack;
  /**
   * folderPointer is the folder depth: 0 at home, plus 1 for each folder opened. backpointer
   * counts presses of back or up at the home level and is reset to 0 when a folder is opened. Both
   * are static, so every instance of this activity shares them.
   */
  public static int folderPointer, backpointer;
  String selectedLinkId = "", selectedLinkUrl = "";
  String linkName = "", linkUrl = "";
  /**
   * Written by DownloadFileAsync.doInBackground and read in its onPostExecute. downloadStatus
   * marks success; downloadStatusCode 1 marks a FileNotFoundException and 0 any other failure.
   */
  boolean downloadStatus = false;
  int downloadStatusCode = 0;
  int commonLoaderType = 0;
  /**
   * Base directory for downloads and for checkAndCreateDirectory. Paths are built by string
   * concatenation on it, for example rootDir + "/Synonex".
   */
  File rootDir = Environment.getExternalStorageDirectory();
  ProgressDialog downloadProgressDialog;
  /**
   * Path and type of the last folder opened from the list, sent as pfldrpath and foldertype by the
   * loadFolderFiles request. clickedFolderPerm, declared next, is sent as sharetype.
   */
  public static String folderClickPath = "", folderClickType = "";
  /**
   * A null clickedFolderId means the home level, and the create and rename folder requests send
   * "0" in that case. clickedFileId becomes the "id" extra when the activity finishes with a
   * result.
   */
  public static String clickedFolderId, clickedFileId = "", clickedFolderPerm = "";
  AlertDialog.Builder builder;
  String[] menu = new String[]{"Download", "Delete"};
  Dialog dialog = null;
  /**
   * Points at the running download so that the progress dialog's dismiss listener can cancel it.
   */
  DownloadFileAsync dwnldFile = null;
  /**
   * fileName must be set before a DownloadFileAsync runs, because it names the saved file. The
   * fileExt field is appended to the new name in the renameFile request and is separate from the
   * fileExt(String) method.
   */
  String fileName, fileType, fileExt = "";
  Button DialogOkBtn;
  EditText DialogET, createfileEdtTxt;
  
  // Called when the activity is first created.
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.repositoryold);
    // intialise resets the selection state before checkConnection shows the connectivity dialog.
    // The list itself is first loaded later, in onPostResume.
    intialise();
    checkConnection();
  }
  
  /**
   * Clears the selected folder and file kept in appBean and resets the static navigation state.
   * backpointer starts at 1, so one back press at the home level reaches 2 and finishes. The up
   * button at 2 only shows its exit toast.
   */
  private void intialise()
  {
    ea = new EfficientAdapter(this);
	appBean.selectedFolderId = "";
	appBean.selectedFolderName = "";
	appBean.selectedFileName = "";
	appBean.selectedFileId = "";
	appBean.clickedFolderId ="";
    backpointer = 1;
    clickedFolderId = null;
    clickedFileId = "";
    folderPointer = 0;
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    // register connection status listener
    CustomApplication.getInstance().setConnectivityListener(this);
  }
  
  // Method to manually check connection status
  private void checkConnection()
  {
    // Reads the state once at start-up. Later changes arrive through onNetworkConnectionChanged
    // once onResume has registered this activity as the listener.
    boolean isConnected = ConnectivityReceiver.isConnected();
    ConnectionDetector.server_showDialog(isConnected, this);
  }
  
  /** Callback will be triggered when there is change in network connection */
  @Override
  public void onNetworkConnectionChanged(boolean isConnected)
  {
    // Runs for each connectivity change reported through the listener registered in onResume, and
    // passes the new state to the same dialog helper used at start-up.
    ConnectionDetector.server_showDialog(isConnected, this);
  }
  
  @Override
  public void onBackPressed()
  {
    // Moves one level up instead of leaving, like the up button. Example: open A and then B
    // (folderPointer 2). Back gives 1, so A's listing is restored. Back again gives 0, so home is
    // shown and backpointer goes from 0 to 1. One more press makes it 2 and finishes. Any
    // exception here is caught and printed.
    try
    {
      folderPointer = folderPointer - 1;
      if (folderPointer > 0)
      {
        // The top of folderIdTrack is the folder being left and the entry below it is the parent.
        // The parent becomes current and is pushed back, so the stack again ends with the current
        // folder.
        folderIdTrack.pop();
        clickedFolderId = folderIdTrack.pop();
        appBean.selectedFolderId = clickedFolderId ;
        appBean.clickedFolderId = clickedFolderId;
        folderIdTrack.push(clickedFolderId);
        
        try
        {
          // The popped listing is rebuilt from its JSON text, so aryJSONStrings gets its own array
          // object.
          aryJSONStrings = new JSONArray(stackaryJSONStrings.pop().toString());
        }
        catch (JSONException e1)
        {
          e1.printStackTrace();
        }
        
        ea.notifyDataSetChanged();
      }
      else
      {
        // At the home level each press counts up. Reaching 2 finishes the activity; in every case
        // the home listing is reinstalled and the upload controls are hidden.
        backpointer = backpointer + 1;
        if (backpointer == 2)
          finish();
        folderPointer = 0;
        clickedFolderId = null;
        uploadButton.setVisibility(View.INVISIBLE);
        repoupload.setVisibility(View.INVISIBLE);
        aryJSONStrings = HomearyJSONStrings;
        stackaryJSONStrings.clear();
        stackaryJSONStrings.push(HomearyJSONStrings);
        ea.notifyDataSetChanged();
      }
      
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  @Override
  protected void onPostResume()
  {
    // Reloads the listing every time the activity comes to the front, including just after
    // onCreate. Inside a folder it runs commonLoader for the current folder; at home it runs
    // LoadViewTask, which also wires up the views. The listing is emptied first so old rows are
    // not shown while the request runs.
    super.onPostResume();
    
    try
    {
      aryJSONStrings = new JSONArray();
      if (folderPointer > 0)
      {
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null && ni.isAvailable() && ni.isConnected())
        {
          // commonLoader reads this shared field in both doInBackground and onPostExecute, so it
          // must be set before execute().
          commonLoaderType = loadFolderFiles;
          new commonLoader().execute();
        }
        else
        {
          progressDialog.dismiss();
          toastProvider.showShortToast(CalendarTaskDocRepo.this, "No Internet Connection");
        }
      }
      else
      {
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null && ni.isAvailable() && ni.isConnected())
        {
          new LoadViewTask().execute();
        }
        else
        {
			toastProvider.showShortToast(CalendarTaskDocRepo.this, "No Internet Connection");
        }
      }
      
      // Copies aryJSONStrings through its JSON text. Unless a loader has already replaced it, it
      // is still the empty array set above, and notifyDataSetChanged shows an empty list until new
      // rows arrive.
      JSONArray temp = new JSONArray(aryJSONStrings.toString());
      aryJSONStrings = new JSONArray(temp.toString());
      
      ea.notifyDataSetChanged();
      
    }
    catch (Exception e)
    {
      e.printStackTrace();
      
    }
  }
  
  @Override
  protected Dialog onCreateDialog(int id)
  {
    // Only createfileDialog is built here. Any other id falls through and returns whatever the
    // dialog field holds, which is null until a createfileDialog has been built. showDialog caches
    // dialogs by id, so removeDialog in the key listener forces a fresh build that shows the
    // current appBean.selectedFileName.
    switch (id)
    {
      case createfileDialog:
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.new_folder_layout);
        dialog.setTitle("Set Title");
        createfileEdtTxt = (EditText) dialog.findViewById(R.id.newFolderDialogEditText);
        createfileEdtTxt.setText("");
        createfileEdtTxt.setText(appBean.selectedFileName);
        
        DialogOkBtn = (Button) dialog.findViewById(R.id.newFolderDialodCreateBtn);
        DialogOkBtn.setText("Attach");
        DialogOkBtn.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View v)
          {
           
            // Hands the edited title back as "name" and clickedFileId as "id", then closes the
            // repository screen. The list's document and link clicks use the same extras.
            Intent i = new Intent();
            i.putExtra("name", createfileEdtTxt.getText().toString());
            i.putExtra("id", clickedFileId);
            setResult(Activity.RESULT_OK, i);
            finish();
          
        
          }
        });
        
        dialog.setOnKeyListener(new Dialog.OnKeyListener()
        {
          
          @Override
          public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event)
          {
            // Acts only on the release of a back key that was not canceled. Returning true
            // consumes the key, and removeDialog drops the cached instance so the next
            // showDialog(createfileDialog) builds it again.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled())
            {
              removeDialog(createfileDialog);
              arg0.cancel();
              arg0.dismiss();
              return true;
            }
            return false;
          }
        });
        break;
    }
    return dialog;
  }
  
  
  
  // Method To extract FileExtenstion from the String
  public String fileExt(String url)
  {
    String ext = url.substring(url.lastIndexOf("."));
    if (ext.indexOf("?") > -1)
    {
      ext = ext.substring(0, ext.indexOf("?"));
    }
    if (ext.indexOf("%") > -1)
    {
      ext = ext.substring(0, ext.indexOf("%"));
    }
    return ext;
  }
  
  public void checkAndCreateDirectory(String dirName)
  {
    // Creates the directory and any missing parents under external storage. dirName is appended to
    // rootDir's path text with no separator added, so it must begin with one, as in "/Synonex".
    // The result of mkdirs is not checked.
    File newDir = new File(rootDir + dirName);
    if (!newDir.exists())
    {
      newDir.mkdirs();
    }
  }
  
  /**
   * Runs the server operation chosen by commonLoaderType in the background and applies its result
   * on the main thread. An AsyncTask runs only once, so each operation creates a new commonLoader.
   * status records whether the post for newFolderTask, renameFolder or renameFile returned without
   * throwing.
   */
  class commonLoader extends AsyncTask<Void, Integer, Void>
  {
    public boolean status = false;
    
    @Override
    protected void onPreExecute()
    {
      // repoProgressBar is assigned only in LoadViewTask.onPostExecute, so this task relies on the
      // home load having finished at least once.
      repoProgressBar.setVisibility(View.VISIBLE);
      repoProgressBar.setIndeterminate(false);
      switch (commonLoaderType)
      {
        case loadFolderFiles:
          break;
      }
      
    }
    
    @Override
    protected Void doInBackground(Void... aurl)
    {
      switch ((commonLoaderType))
      {
        case loadFolderFiles:
          List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
          // Adding Value to List Key
          nameValuePairs.add(new BasicNameValuePair("act", "repoFiles"));
          // toString() here requires appBean.userId to be non-null; the same holds for every
          // request below that reads it this way.
          nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
          nameValuePairs.add(new BasicNameValuePair("fId", clickedFolderId));
          nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
          nameValuePairs.add(new BasicNameValuePair("foldertype", folderClickType));
          nameValuePairs.add(new BasicNameValuePair("pfldrpath", folderClickPath));
          nameValuePairs.add(new BasicNameValuePair("sharetype", clickedFolderPerm));
          // temp is reset so that a failed request or parse leaves it null, and onPostExecute then
          // keeps the current rows instead of installing old ones.
          temp = null;
          try
          {
            responseResult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
            // The response must be a JSON array of row objects. It is parsed and then
            // re-filtered into a fresh temp, which onPostExecute installs as aryJSONStrings.
            JSONArray parsed = new JSONArray(responseResult.toString());
            temp = new JSONArray();
            for (int i = 0; i < parsed.length(); i++)
            {
              JSONObject json_data = parsed.getJSONObject(i);
              
              // Rows whose FFfolderRfileType is "link" in any letter case are dropped, so a folder
              // listing shows only folders and documents. A row without that key throws
              // JSONException, which leaves temp holding the rows kept so far.
              if (!json_data.getString("FFfolderRfileType").toLowerCase().equals("link"))
              {
                temp.put(json_data);
              }
            }
          }
          catch (Exception e)
          {
            progressDialog.dismiss();
            e.printStackTrace();
          }
          break;
        case deleteFolder:
          nameValuePairs = new ArrayList<BasicNameValuePair>();
          // Adding Value to List Key
          nameValuePairs.add(new BasicNameValuePair("act", "deleteFolder"));
          nameValuePairs.add(new BasicNameValuePair("folderId", appBean.selectedFolderId));
          
          try
          {
            HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
          }
          catch (Exception e)
          {
            progressDialog.dismiss();
          }
          break;
        case deleteFile:
          nameValuePairs = new ArrayList<BasicNameValuePair>();
          // Adding Value to List Key
          nameValuePairs.add(new BasicNameValuePair("act", "deleteFile"));
          nameValuePairs.add(new BasicNameValuePair("docId", appBean.selectedFileId));
          try
          {
            HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
          }
          catch (Exception e)
          {
            progressDialog.dismiss();
          }
          break;
        case newFolderTask:
          nameValuePairs = new ArrayList<BasicNameValuePair>();
          // Adding Value to List Key
          nameValuePairs.add(new BasicNameValuePair("act", "saveFolder"));
          nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
          // At the home level clickedFolderId is null, so "0" is sent as the parent folder id.
          if (clickedFolderId != null)
            nameValuePairs.add(new BasicNameValuePair("fId", clickedFolderId));
          else
            nameValuePairs.add(new BasicNameValuePair("fId", "0"));
          nameValuePairs.add(new BasicNameValuePair("jsonAct", "insert"));
          nameValuePairs.add(new BasicNameValuePair("newFolderName", FFName));
          nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
          // Encoding POST data
          try
          {
            // status becomes true whenever the post returns without throwing, whatever the reply
            // says. onPostExecute uses it to choose between reloading and the failure toast.
            responseResult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
            this.status = true;
          }
          catch (Exception e)
          {
            progressDialog.dismiss();
            this.status = false;
          }
          
          break;
        case renameFolder:
          nameValuePairs = new ArrayList<BasicNameValuePair>();
          // Adding Value to List Key
          nameValuePairs.add(new BasicNameValuePair("act", "saveFolder"));
          nameValuePairs.add(new BasicNameValuePair("jsonAct", "update"));
          nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
          if (clickedFolderId != null)
            nameValuePairs.add(new BasicNameValuePair("fId", clickedFolderId));
          else
            nameValuePairs.add(new BasicNameValuePair("fId", "0"));
          nameValuePairs.add(new BasicNameValuePair("newFolderName", renameFolderName));
          nameValuePairs.add(new BasicNameValuePair("rfId", selctedFFName));
          nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
          // Encoding POST data
          try
          {
            responseResult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
            this.status = true;
          }
          catch (Exception e)
          {
            progressDialog.dismiss();
            this.status = false;
          }
          
          break;
        case renameFile:
          nameValuePairs = new ArrayList<BasicNameValuePair>();
          // Adding Value to List Key
          nameValuePairs.add(new BasicNameValuePair("act", "renameFile"));
          nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
          nameValuePairs.add(new BasicNameValuePair("folderId", clickedFolderId));
          // fnewName is the new name with the fileExt field appended; newname carries the bare
          // name.
          nameValuePairs.add(new BasicNameValuePair("fnewName", renameFileName + fileExt));
          nameValuePairs.add(new BasicNameValuePair("docId", selctedFFName));
          nameValuePairs.add(new BasicNameValuePair("newname", renameFileName));
          nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
          // Encoding POST data
          try
          {
            responseResult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
            this.status = true;
          }
          catch (Exception e)
          {
            progressDialog.dismiss();
            this.status = false;
          }
          break;
        case searchFile:
          nameValuePairs = new ArrayList<BasicNameValuePair>();
          // Adding Value to List Key
          nameValuePairs.add(new BasicNameValuePair("action", searchAction));
          nameValuePairs.add(new BasicNameValuePair("userid", appBean.userId.toString().trim()));
          nameValuePairs.add(new BasicNameValuePair("folderId", clickedFolderId));
          nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
          nameValuePairs.add(new BasicNameValuePair("searchedittextvalue", searchText));
          // Encoding POST data
          try
          {
            responseResult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
            // Only the text before the first "~##@@##~" separator is parsed. The parsed array
            // replaces aryJSONStrings here, so onPostExecute only has to redraw.
            String res[] = responseResult.split("~##@@##~");
            aryJSONStrings = new JSONArray(res[0].toString());
          }
          catch (Exception e)
          {
            progressDialog.dismiss();
            
            e.printStackTrace();
          }
          break;
        case renameLink:
          nameValuePairs = new ArrayList<BasicNameValuePair>();
          // Adding Value to List Key
          nameValuePairs.add(new BasicNameValuePair("act", "renameLink"));
          nameValuePairs.add(new BasicNameValuePair("docId", selectedLinkId));
          nameValuePairs.add(new BasicNameValuePair("folderId", clickedFolderId));
          nameValuePairs.add(new BasicNameValuePair("newLink", selectedLinkUrl));
          nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
          
          // Encoding POST data
          try
          {
            responseResult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
          }
          catch (Exception e)
          {
            progressDialog.dismiss();
            e.printStackTrace();
          }
          break;
        case attachLink:
          nameValuePairs = new ArrayList<BasicNameValuePair>();
          // Adding Value to List Key
          nameValuePairs.add(new BasicNameValuePair("act", "saveLink"));
          nameValuePairs.add(new BasicNameValuePair("folderId", clickedFolderId));
          nameValuePairs.add(new BasicNameValuePair("linkName", linkName));
          nameValuePairs.add(new BasicNameValuePair("link", linkUrl));
          nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
          nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
          // Encoding POST data
          try
          {
            responseResult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
          }
          catch (Exception e)
          {
            progressDialog.dismiss();
            e.printStackTrace();
          }
          break;
        
      }
      return null;
    }
    
    @Override
    protected void onProgressUpdate(Integer... values)
    {
    }
    
    @Override
    protected void onPostExecute(Void v)
    {
      // Hides the spinner, then finishes the operation. A folder load installs temp, a search
      // redraws, and each change to the repository clears the list and reloads the current level.
      // That reload uses another commonLoader with loadFolderFiles inside a folder, or
      // LoadViewTask at home.
      repoProgressBar.setVisibility(View.INVISIBLE);
      repoProgressBar.setVisibility(View.GONE);
      
      switch ((commonLoaderType))
      {
        case newFolderTask:
          // A new folder triggers a reload only when the post succeeded. Otherwise the list stays
          // as it was and a toast reports the failure.
          if (this.status)
          {
            try
            {
              aryJSONStrings = new JSONArray();
              if (folderPointer > 0)
              {
                // Setting the shared code to loadFolderFiles before execute() makes the new task
                // fetch the folder instead of repeating this operation.
                commonLoaderType = loadFolderFiles;
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo ni = cm.getActiveNetworkInfo();
                if (ni != null && ni.isAvailable() && ni.isConnected()) new commonLoader().execute();
                else
                  toastProvider.showShortToast(CalendarTaskDocRepo.this, "No Internet Connection");
              }
              else
              {
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo ni = cm.getActiveNetworkInfo();
                if (ni != null && ni.isAvailable() && ni.isConnected()) new LoadViewTask().execute();
                else
                  toastProvider.showShortToast(CalendarTaskDocRepo.this, "No Internet Connection");
              }
              
              JSONArray temp = new JSONArray(aryJSONStrings.toString());
              aryJSONStrings = new JSONArray(temp.toString());
              
              ea.notifyDataSetChanged();
            }
            catch (JSONException e)
            {
              e.printStackTrace();
            }
          }
          else
            toastProvider.showToast(CalendarTaskDocRepo.this, "Failed to create Folder");
          
          break;
        
        case loadFolderFiles:
          // temp is null when the request or parse failed, and then the previous rows stay on
          // screen.
          if (temp != null)
            aryJSONStrings = temp;
          ea.notifyDataSetChanged();
          break;
        
        case searchFile:
          ea.notifyDataSetChanged();
          break;
        
        case deleteFolder:
          // The reply to a delete is not inspected; the current level is reloaded, as in the
          // deleteFile, renameFolder and attachLink cases.
          try
          {
            aryJSONStrings = new JSONArray();
            if (folderPointer > 0)
            {
              commonLoaderType = loadFolderFiles;
              ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
              NetworkInfo ni = cm.getActiveNetworkInfo();
              if (ni != null && ni.isAvailable() && ni.isConnected()) new commonLoader().execute();
              else
                toastProvider.showShortToast(CalendarTaskDocRepo.this, "No Internet Connection");
            }
            else
            {
              ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
              NetworkInfo ni = cm.getActiveNetworkInfo();
              if (ni != null && ni.isAvailable() && ni.isConnected()) new LoadViewTask().execute();
              else
                toastProvider.showShortToast(CalendarTaskDocRepo.this, "No Internet Connection");
            }
            
            JSONArray temp = new JSONArray(aryJSONStrings.toString());
            aryJSONStrings = new JSONArray(temp.toString());
            
            ea.notifyDataSetChanged();
          }
          catch (JSONException e)
          {
            e.printStackTrace();
          }
          break;
        
        case deleteFile:
          try
          {
            aryJSONStrings = new JSONArray();
            if (folderPointer > 0)
            {
              commonLoaderType = loadFolderFiles;
              ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
              NetworkInfo ni = cm.getActiveNetworkInfo();
              if (ni != null && ni.isAvailable() && ni.isConnected()) new commonLoader().execute();
              else
                toastProvider.showShortToast(CalendarTaskDocRepo.this, "No Internet Connection");
            }
            else
            {
              ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
              NetworkInfo ni = cm.getActiveNetworkInfo();
              if (ni != null && ni.isAvailable() && ni.isConnected()) new LoadViewTask().execute();
              else
                toastProvider.showShortToast(CalendarTaskDocRepo.this, "No Internet Connection");
            }
            
            JSONArray temp = new JSONArray(aryJSONStrings.toString());
            aryJSONStrings = new JSONArray(temp.toString());
            
            ea.notifyDataSetChanged();
            
          }
          catch (JSONException e)
          {
            e.printStackTrace();
          }
          break;
        
        case renameFolder:
          try
          {
            aryJSONStrings = new JSONArray();
            if (folderPointer > 0)
            {
              commonLoaderType = loadFolderFiles;
              ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
              NetworkInfo ni = cm.getActiveNetworkInfo();
              if (ni != null && ni.isAvailable() && ni.isConnected()) new commonLoader().execute();
              else
                toastProvider.showShortToast(CalendarTaskDocRepo.this, "No Internet Connection");
            }
            else
            {
              ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
              NetworkInfo ni = cm.getActiveNetworkInfo();
              if (ni != null && ni.isAvailable() && ni.isConnected()) new LoadViewTask().execute();
              else
                toastProvider.showShortToast(CalendarTaskDocRepo.this, "No Internet Connection");
            }
            
            JSONArray temp = new JSONArray(aryJSONStrings.toString());
            aryJSONStrings = new JSONArray(temp.toString());
            
            ea.notifyDataSetChanged();
          }
          catch (JSONException e)
          {
            e.printStackTrace();
          }
          
          break;
        case renameFile:
          if (this.status)
          {
            // The server's reply text is shown as the toast before the reload.
            toastProvider.showToast(CalendarTaskDocRepo.this, responseResult);
            try
            {
              aryJSONStrings = new JSONArray();
              if (folderPointer > 0)
              {
                commonLoaderType = loadFolderFiles;
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo ni = cm.getActiveNetworkInfo();
                if (ni != null && ni.isAvailable() && ni.isConnected()) new commonLoader().execute();
                else
                  toastProvider.showShortToast(CalendarTaskDocRepo.this, "No Internet Connection");
              }
              else
              {
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo ni = cm.getActiveNetworkInfo();
                if (ni != null && ni.isAvailable() && ni.isConnected()) new LoadViewTask().execute();
                else
                  toastProvider.showShortToast(CalendarTaskDocRepo.this, "No Internet Connection");
              }
              
              JSONArray temp = new JSONArray(aryJSONStrings.toString());
              aryJSONStrings = new JSONArray(temp.toString());
              
              ea.notifyDataSetChanged();
            }
            
            catch (JSONException e)
            {
              e.printStackTrace();
            }
          }
          else
            toastProvider.showToast(CalendarTaskDocRepo.this, "Failed to rename File");
          break;
        
        case renameLink:
          // This case does not call notifyDataSetChanged itself. The list is redrawn when the
          // reload it starts finishes.
          aryJSONStrings = new JSONArray();
          if (folderPointer > 0)
          {
            commonLoaderType = loadFolderFiles;
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni != null && ni.isAvailable() && ni.isConnected()) new commonLoader().execute();
            else
              toastProvider.showShortToast(CalendarTaskDocRepo.this, "No Internet Connection");
          }
          else
          {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni != null && ni.isAvailable() && ni.isConnected()) new LoadViewTask().execute();
            else
              toastProvider.showShortToast(CalendarTaskDocRepo.this, "No Internet Connection");
          }
          
          break;
        case attachLink:
          try
          {
            aryJSONStrings = new JSONArray();
            if (folderPointer > 0)
            {
              commonLoaderType = loadFolderFiles;
              ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
              NetworkInfo ni = cm.getActiveNetworkInfo();
              if (ni != null && ni.isAvailable() && ni.isConnected()) new commonLoader().execute();
              else
                toastProvider.showShortToast(CalendarTaskDocRepo.this, "No Internet Connection");
            }
            else
            {
              ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
              NetworkInfo ni = cm.getActiveNetworkInfo();
              if (ni != null && ni.isAvailable() && ni.isConnected()) new LoadViewTask().execute();
              else
                toastProvider.showShortToast(CalendarTaskDocRepo.this, "No Internet Connection");
            }
            
            JSONArray temp = new JSONArray(aryJSONStrings.toString());
            aryJSONStrings = new JSONArray(temp.toString());
            
            ea.notifyDataSetChanged();
            
          }
          catch (JSONException e)
          {
            e.printStackTrace();
          }
          break;
      }
    }
  }
  
  /**
   * Downloads appBean.selectedFileId in two steps. A fileDownload post returns the file's address
   * before the "~##@@##~" separator, and a GET on that address streams the file to
   * rootDir/Synonex/fileName while a dialog shows the percentage. On success the file is opened
   * with ACTION_VIEW; on failure a toast separates "File Not Found" from other errors.
   */
  class DownloadFileAsync extends AsyncTask<String, String, String>
  {
    
    int len1 = 0;
    long total = 0;
    FileOutputStream f;
    
    @Override
    protected void onPreExecute()
    {
      super.onPreExecute();
      len1 = 0;
      total = 0;
      // Registering this task lets the dialog's dismiss listener cancel it. Dismissing the
      // cancelable dialog, for example with back, cancels the download and closes the output file.
      // Errors there, such as f still being null, are ignored. The listener also runs when
      // onPostExecute dismisses the dialog.
      dwnldFile = this;
      downloadProgressDialog = new ProgressDialog(CalendarTaskDocRepo.this);
      downloadProgressDialog.setMessage("Downloading file...");
      downloadProgressDialog.setIndeterminate(false);
      downloadProgressDialog.setMax(100);
      downloadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
      downloadProgressDialog.setCancelable(true);
      downloadProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
      {
        
        @Override
        public void onDismiss(DialogInterface arg0)
        {
          try
          {
            dwnldFile.cancel(true);
            dwnldFile = null;
            f.close();
          }
          catch (Exception e)
          {
          }
        }
      });
      downloadProgressDialog.show();
    }
    
    @Override
    protected String doInBackground(String... sUrl)
    {
      try
      {
        
        List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
        // Adding Value to List Key
        nameValuePairs.add(new BasicNameValuePair("act", "fileDownload"));
        nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
        nameValuePairs.add(new BasicNameValuePair("docId", appBean.selectedFileId));
        nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
        
        String res[] = null;
        
        try
        {
          // If this post throws, res stays null and new URL(res[0]) throws NullPointerException.
          // The outer catch turns that into the generic "Download Failed" result.
          String response = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
          res = response.split("~##@@##~");
        }
        catch (Exception e)
        {
        }
        
        // From here on, a FileNotFoundException sets status code 1. FileOutputStream throws it
        // when the target file cannot be opened, and HttpURLConnection.getInputStream throws it
        // for a 404 reply.
        URL url = new URL(res[0]);
        HttpURLConnection conection = (HttpURLConnection) url.openConnection();
        conection.setRequestMethod("GET");
        conection.setDoOutput(true);
        conection.connect();
        
        // used to show a 0-100% progress bar
        int fileLength = conection.getContentLength();
        // download the file
        f = new FileOutputStream(new File(rootDir + "/Synonex", fileName));
        
        // FileOutputStream creates the file but not its folder, so rootDir/Synonex must already
        // exist.
        InputStream in = conection.getInputStream();
        
        byte[] buffer = new byte[1024];
        while ((len1 = in.read(buffer)) > 0)
        {
          // total is a long, so total * 100 is computed in long arithmetic before the division.
          // Example: 512 of 2048 bytes gives 51200 / 2048 = 25. A reported length of 0 makes the
          // division throw ArithmeticException, which ends as a generic failure.
          total += len1;
          publishProgress("" + (int) ((total * 100) / fileLength));
          f.write(buffer, 0, len1);
        }
        f.close();
        // Success is recorded only after the stream closes, so an error while closing counts as a
        // generic failure.
        downloadStatus = true;
        
      }
      catch (FileNotFoundException ex)
      {
        downloadStatusCode = 1;
        downloadStatus = false;
      }
      catch (Exception e)
      {
        downloadStatusCode = 0;
        downloadStatus = false;
        return null;
      }
      return null;
      
    }
    
    @Override
    protected void onProgressUpdate(String... progress)
    {
      // setting progress percentage
      downloadProgressDialog.setProgress(Integer.parseInt(progress[0]));
    }
    
    @Override
    protected void onPostExecute(String s)
    {
      if (downloadStatus)
      {
        downloadProgressDialog.dismiss();
        toastProvider.showToast(CalendarTaskDocRepo.this, "File download in \"sdcard/Synonex\" ");
        
        // Open File
        
        Intent myIntent = new Intent();
        myIntent.setAction(android.content.Intent.ACTION_VIEW);
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        
        Intent newIntents = new Intent(Intent.ACTION_VIEW);
        // The saved file's path is rebuilt from rootDir and fileName, matching the path used for
        // the FileOutputStream.
        String ext = rootDir + "/Synonex/" + fileName;
        // fileExt returns the extension with its dot, and substring(1) removes the dot. For
        // example "notes.txt" gives ".txt" and then "txt", which MimeTypeMap maps to "text/plain".
        // An unknown extension gives a null type.
        String mimeType = mime.getMimeTypeFromExtension(fileExt(ext).substring(1));
        File file = new File(ext);
        // The authority is the package name joined directly to
        // "com.synonex.Delegate.GenericFileProvider" with no separator, and must match the
        // provider authority declared in the manifest character for character.
        Uri uri = FileProvider.getUriForFile(CalendarTaskDocRepo.this, getApplicationContext().getPackageName() + "com.synonex.Delegate.GenericFileProvider", file);
        newIntents.setDataAndType(uri, mimeType);
        newIntents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // NEW_TASK starts the viewer in its own task. The read grant lets the receiving app open
        // the content URI that FileProvider created for the file.
        newIntents.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try
        {
          startActivity(newIntents);
        }
        catch (ActivityNotFoundException e)
        {
          toastProvider.showToast(CalendarTaskDocRepo.this, "No handler for this type of file.");
        }
      }
      else
      {
        downloadProgressDialog.dismiss();
        // Code 1 comes only from the FileNotFoundException branch; every other failure shows the
        // generic message.
        if (downloadStatusCode != 1) toastProvider.showToast(CalendarTaskDocRepo.this, "Download Failed");
        else
          toastProvider.showToast(CalendarTaskDocRepo.this, "File Not Found");
        
      }
      
    }
    
  }
  
  /**
   * This Class will Load the Values to ListView based on the Custom Adapter
   */
  private class EfficientAdapter extends BaseAdapter
  {
    /**
     * Created once from the activity and used to inflate repo_file rows in getView.
     */
    private LayoutInflater mInflater;
    
    public EfficientAdapter(Context context)
    {
      mInflater = LayoutInflater.from(context);
    }
    
    public int getCount()
    {
      // Reads the current aryJSONStrings on each call, so a reassigned field shows up after
      // notifyDataSetChanged.
      return aryJSONStrings.length();
    }
    
    public Object getItem(int position)
    {
      return position;
    }
    
    public long getItemId(int position)
    {
      // Uses the row's FFdocument_id as the item id. A row without that key yields 0.
      int i = 0;
      try
      {
        i = Integer.valueOf(aryJSONStrings.getJSONObject(position).getString("FFdocument_id"));
      }
      catch (JSONException e)
      {
        return 0;
      }
      return i;
    }
    
    public View getView(int position, View convertView, ViewGroup parent)
    {
      // Rows are recycled through the ViewHolder kept in each row's tag, so every field that
      // varies must be set again for each position. That is why the task and comment icons are
      // hidden first. A folder first gets the plain repo_file icon, then an open or closed variant
      // chosen by hasFiles, FFtype_of_file and readOrWrite.
      ViewHolder holder;
      if (convertView == null)
      {
        holder = new ViewHolder();
        convertView = mInflater.inflate(R.layout.repo_file, null);
        
        holder.imgVw = (ImageView) convertView.findViewById(R.id.repoImage);
        holder.fileName = (TextView) convertView.findViewById(R.id.repoFileName);
        holder.fileSize = (TextView) convertView.findViewById(R.id.repoFileSize);
        holder.shareType = (ImageView) convertView.findViewById(R.id.shareType);
        holder.taskView = (ImageView) convertView.findViewById(R.id.taskView);
        holder.CommentView = (ImageView) convertView.findViewById(R.id.CommentView);
        
        convertView.setTag(holder);
      }
      else
      {
        holder = (ViewHolder) convertView.getTag();
      }
      try
      {
        JSONObject json_data = aryJSONStrings.getJSONObject(position);
        holder.taskView.setVisibility(View.GONE);
        holder.CommentView.setVisibility(View.GONE);
        
        if (json_data.getString("FFfolderRfileType").equals("folder"))
        {
          holder.fileName.setText(HTTPService.EscapeHtmlSpecialCharsJSON(json_data.getString("FFdocument_title")));
          holder.imgVw.setImageResource(R.drawable.repo_file);
          
          holder.taskView.setVisibility(View.GONE);
          holder.CommentView.setVisibility(View.GONE);
          
          if (json_data.getString("hasFiles").equals("Y"))
          {
            // With hasFiles "Y", IdeaTopic and TaskFolder have their own open icons. shared_by, or
            // subshared_to and parshared_to with "W" access, get the own-share icon. The same
            // types with "R" access, or docshared, get the other-share icon. Any other type gets
            // the plain open folder.
            if (json_data.getString("FFtype_of_file").equals("IdeaTopic"))
            {
              holder.imgVw.setImageResource(R.drawable.repo_idea_folder_open);
              
            }
            else if (json_data.getString("FFtype_of_file").equals("TaskFolder"))
            {
              holder.imgVw.setImageResource(R.drawable.fldr_open_task_white);
              
            }
            else
            {
              if (json_data.getString("FFtype_of_file").equals("shared_by") || (json_data.getString("FFtype_of_file").equals("subshared_to") && json_data.getString("readOrWrite").equals("W"))
                  || (json_data.getString("FFtype_of_file").equals("parshared_to") && json_data.getString("readOrWrite").equals("W")))
              {
                holder.imgVw.setImageResource(R.drawable.repo_folder_meshare_open);
              }
              else if ((json_data.getString("FFtype_of_file").equals("parshared_to") && json_data.getString("readOrWrite").equals("R"))
                  || (json_data.getString("FFtype_of_file").equals("subshared_to") && json_data.getString("readOrWrite").equals("R")) || json_data.getString("FFtype_of_file").equals("docshared"))
              {
                holder.imgVw.setImageResource(R.drawable.repo_folder_other_share_open);
              }
              else
              {
                holder.imgVw.setImageResource(R.drawable.repo_folder_open);
              }
            }
            
          }
          else
          {
            // With no files, only "default" and the shared types get a closed icon; any other type
            // keeps the repo_file icon set above.
            if (json_data.getString("FFtype_of_file").equals("default"))
            {
              holder.imgVw.setImageResource(R.drawable.repo_folder_close);
            }
            else
            {
              if (json_data.getString("FFtype_of_file").equals("shared_by") || (json_data.getString("FFtype_of_file").equals("subshared_to") && json_data.getString("readOrWrite").equals("W"))
                  || (json_data.getString("FFtype_of_file").equals("parshared_to") && json_data.getString("readOrWrite").equals("W"))
                  || (json_data.getString("FFtype_of_file").equals("parshared_to") && json_data.getString("readOrWrite").equals("W")))
              {
                
                holder.imgVw.setImageResource(R.drawable.repo_folder_meshare_close);
                
              }
              else if ((json_data.getString("FFtype_of_file").equals("parshared_to") && json_data.getString("readOrWrite").equals("R"))
                  || (json_data.getString("FFtype_of_file").equals("subshared_to") && json_data.getString("readOrWrite").equals("R"))
                  ||json_data.getString("FFtype_of_file").equals("docshared") )
              {
                holder.imgVw.setImageResource(R.drawable.repo_folder_other_share_close);
              }
            }
            
          }
          holder.fileSize.setText("Owner: " + json_data.getString("FFOwner") + " | " + json_data.getString("FFcreated_date") + " " + json_data.getString("created_timestmp"));
        }
        
        if (json_data.getString("FFfolderRfileType").equals("document"))
        {
          String filneName = json_data.getString("FFdocument_title");
          
          holder.fileSize.setText("Owner:" + json_data.getString("FFOwner") + " | " + json_data.getString("FFcreated_date") + " | Size:" + json_data.getString("FFdocument_size"));
          
          holder.fileName.setText(filneName);
          String ext = "default";
          try
          {
            // The extension is the text after the last dot. "Plan.PDF" gives "PDF" and, after
            // lowercasing, the drawable name "repo_pdf". A title with no dot gives lastIndexOf -1,
            // so the whole title is used: "README" becomes "repo_readme".
            ext = json_data.getString("FFdocument_title").substring(filneName.lastIndexOf(".") + 1, filneName.length());
          }
          catch (Exception ex)
          {}
          
          String item = "repo_" + ext;
          // repo_default is set first as a fallback. getIdentifier returns 0 for a name with no
          // drawable, getDrawable(0) then throws, and the outer catch leaves this default in
          // place.
          holder.imgVw.setImageResource(R.drawable.repo_default);
          holder.imgVw.setImageDrawable(getResources().getDrawable(getResources().getIdentifier(item.toLowerCase(), "drawable", getPackageName())));
        }
        else if (json_data.getString("FFfolderRfileType").equals("link"))
        {
          holder.imgVw.setImageResource(R.drawable.hyper_link);
          // Link rows show the link address on a second line under the owner and date.
          holder.fileSize.setText("Owner:" + json_data.getString("FFOwner") + " | " + json_data.getString("FFcreated_date") + "\n" + json_data.getString("link"));
          holder.fileName.setText(json_data.getString("FFdocument_title"));
          
        }
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
      
      return convertView;
    }
  }
  
  static class ViewHolder
  {
    /**
     * The child views found once when a row is inflated, so later binds of the same row reuse them
     * from the tag.
     */
    ImageView imgVw;
    ImageView shareType;
    ImageView taskView;
    TextView fileName;
    ImageView CommentView;
    TextView fileSize;
  }
  
  /**
   * Fetches the home listing, then on the main thread binds the screen's controls and their
   * listeners. Views and listeners are attached only here, so the up button, repoProgressBar and
   * the list adapter exist only after the first load finishes. loadFailed separates a failed
   * request from an empty one for the toast shown when no rows arrive.
   */
  private class LoadViewTask extends AsyncTask<Void, Integer, Void>
  {
    boolean loadFailed = false;
    
    // Before running code in separate thread
    @Override
    protected void onPreExecute()
    {
      // Create a new progress dialog
      progressDialog = new ProgressDialog(CalendarTaskDocRepo.this);
      progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
      // The dialog returned by ProgressDialog.show replaces the one constructed above and is the
      // one dismissed later. setCancelable(true) then overrides the false passed to show.
      progressDialog = ProgressDialog.show(CalendarTaskDocRepo.this, "Loading...", "Loading Files..Please Wait", false, false);
      progressDialog.setIndeterminate(false);
      progressDialog.setCancelable(true);
    }
    
    // The code to be executed in a background thread.
    @Override
    protected Void doInBackground(Void... params)
    {
      List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
      // Adding Value to List Key
      nameValuePairs.add(new BasicNameValuePair("act", "repoLoadFoalders"));
      
      
      // The request uses the stored userId, or falls back to the current
      // appBean value. appBean.userId is then overwritten with the stored value, or "" when none
      // is stored.
      SharedPreferences prefs = getSharedPreferences("synonex_enterprise_user_pref", MODE_PRIVATE);
      nameValuePairs.add(new BasicNameValuePair("userId", prefs.getString("userId", appBean.userId).toString().trim()));
      appBean.userId = prefs.getString("userId", "").toString().trim();
      
      nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
      
      // Encoding POST data
      try
      {
        responseResult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
        // The reply may hold several parts separated by "~##@@##~"; only the first is the JSON
        // listing. It is stored as both the current listing and the home listing.
        String res[] = responseResult.split("~##@@##~");
        
        // Json Array Fetch
        aryJSONStrings = new JSONArray(res[0].toString());
        HomearyJSONStrings = new JSONArray(res[0].toString());
        stackaryJSONStrings = new Stack<JSONArray>();
        folderIdTrack = new Stack<String>();
        // Each successful home load starts new stacks: no saved listings, and folderIdTrack
        // holding only the null for the home level.
        folderIdTrack.push(null);
      }
      catch (Exception e)
      {
        loadFailed = true;
        // On failure the stacks are created only if they are absent, so the navigation state from
        // an earlier load survives a failed reload.
        if (folderIdTrack == null)
        {
          stackaryJSONStrings = new Stack<JSONArray>();
          folderIdTrack = new Stack<String>();
          folderIdTrack.push(null);
        }
        progressDialog.dismiss();
      }
      return null;
    }
    
    // Update the progress
    @Override
    protected void onProgressUpdate(Integer... values)
    {
      // set the current progress of the progress dialog
      progressDialog.setProgress(values[0]);
    }
    
    // after executing the code in the thread
    @Override
    protected void onPostExecute(Void v)
    {
      // initialize the View
      progressDialog.dismiss();
      repoProgressBar = (ProgressBar) findViewById(R.id.repoProgressBar);
      homeButton = (ImageView) findViewById(R.id.homeButton);
      repohome = (RelativeLayout) findViewById(R.id.repohomelinearLayout);
      // The home listing is depth 0, so folderPointer is reset along with it.
      folderPointer = 0;
      repohome.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v)
        {
          
          try
          {
            // Goes straight home. The home listing is reinstalled, the stack is reseeded with it
            // and backpointer restarts at 0. From there the up button exits on the third press:
            // the first does nothing visible, the second shows the toast and the third finishes.
            folderPointer = 0;
            backpointer = 0;
            clickedFolderId = null;
            uploadButton.setVisibility(View.INVISIBLE);
            repoupload.setVisibility(View.INVISIBLE);
            aryJSONStrings = HomearyJSONStrings;
            stackaryJSONStrings.clear();
            stackaryJSONStrings.push(HomearyJSONStrings);
            ea.notifyDataSetChanged();
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
          
        }
        
      });
      upBtn = (ImageView) findViewById(R.id.repoUpBtn);
      repoup = (RelativeLayout) findViewById(R.id.repouplinearLayout);
      uploadButton = (ImageView) findViewById(R.id.repoUpload);
      repoupload = (RelativeLayout) findViewById(R.id.repouploadlinearLayout);
      repoupload.setVisibility(View.GONE);
      uploadButton.setVisibility(View.INVISIBLE);
      // The later INVISIBLE replaces GONE, so the hidden upload panel keeps its layout space. The
      // home, up and back handlers hide it the same way.
      repoupload.setVisibility(View.INVISIBLE);
      newFldrBtn = (ImageView) findViewById(R.id.repoCreateFolder);
      reponewfldr = (RelativeLayout) findViewById(R.id.repocrtfldrlinearLayout);
      reponewfldr.setVisibility(View.GONE);
      
      repoup.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v)
        {
          try
          {
            
            // Unwinds one level the same way as onBackPressed, but exiting from home needs
            // backpointer to reach 3, with a "Press again" toast at 2. After a fresh start
            // backpointer is 1, so the first press at home shows the toast and the second
            // finishes.
            folderPointer = folderPointer - 1;
            if (folderPointer > 0)
            {
              folderIdTrack.pop();
              clickedFolderId = folderIdTrack.pop();
              appBean.selectedFolderId = clickedFolderId ;
              appBean.clickedFolderId = clickedFolderId;
              folderIdTrack.push(clickedFolderId);
              try
              {
                aryJSONStrings = new JSONArray(stackaryJSONStrings.pop().toString());
              }
              catch (JSONException e1)
              {
                e1.printStackTrace();
              }
              
              ea.notifyDataSetChanged();
            }
            else
            {
              backpointer = backpointer + 1;
              if (backpointer == 2) toastProvider.showShortToast(CalendarTaskDocRepo.this, "Press again to exit");
              if (backpointer >= 3) finish();
              folderPointer = 0;
              clickedFolderId = null;
              uploadButton.setVisibility(View.INVISIBLE);
              repoupload.setVisibility(View.INVISIBLE);
              aryJSONStrings = HomearyJSONStrings;
              stackaryJSONStrings.clear();
              stackaryJSONStrings.push(HomearyJSONStrings);
              ea.notifyDataSetChanged();
            }
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
        }
      });
      reponewfldr.setOnClickListener(new View.OnClickListener()
      {
        
        @Override
        public void onClick(View v)
        {
          // Asks for createFolderDialog, which is 0. onCreateDialog has no case for it and returns
          // the shared dialog field.
          showDialog(0);
          
        }
      });
      
      repoupload.setOnClickListener(new View.OnClickListener()
      {
        
        @Override
        public void onClick(View v)
        {
          // Each Item pairs a label with a drawable id. ArrayAdapter gets the label text from
          // Item.toString.
          final Item[] items = {new Item("Upload file", R.drawable.upload_black), new Item("Attach link", R.drawable.attach_link)};
          
          ArrayAdapter<Item> adapter = new ArrayAdapter<Item>(CalendarTaskDocRepo.this, android.R.layout.select_dialog_item, android.R.id.text1, items)
          {
            public View getView(int position, View convertView, ViewGroup parent)
            {
              // User super class to create the View
              View v = super.getView(position, convertView, parent);
              TextView tv = (TextView) v.findViewById(android.R.id.text1);
              // Put the image on the TextView
              tv.setCompoundDrawablesWithIntrinsicBounds(items[position].icon, 0, 0, 0);
              // Add margin between image and text (support various screen
              // densities)
              int dp5 = (int) (5 * getResources().getDisplayMetrics().density + 0.5f);
              // dp5 is 5 dp converted to pixels and rounded. A density of 1.5 gives 8.0, so 8 px;
              // a density of 2.0 gives 10.5, so 10 px.
              tv.setCompoundDrawablePadding(dp5);
              return v;
            }
          };
          
          new AlertDialog.Builder(CalendarTaskDocRepo.this).setTitle("Options").setAdapter(adapter, new DialogInterface.OnClickListener()
          {
            public void onClick(DialogInterface dialog, int item)
            {
              // Option 0 opens FileExplorer for an upload. Option 1 asks for the attach-link
              // dialog.
              switch (item)
              {
                case 0:
                {
                  Intent i = new Intent(CalendarTaskDocRepo.this, FileExplorer.class);
                  startActivity(i);
                }
                break;
                case 1:
                  showDialog(attachLinkDialog);
                  break;
              }
            }
          }).show();
        }
      });
      repoList = (ListView) findViewById(R.id.repoFilesList);
      
      // The adapter and the click listener are attached only when the loaded listing has rows.
      // After an empty or failed load the list stays without an adapter until a later home load
      // brings rows.
      if (aryJSONStrings.length() == 0)
      {
        toastProvider.showToast(CalendarTaskDocRepo.this, loadFailed ? "Failed to load Files" : "No Files Found");
      }
      else
      {
        // populate all data to List View
        repoList.setAdapter(ea);
        // Set On Item Click Listener
        repoList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
          @Override
          public void onItemClick(AdapterView<?> a, View v, int position, long id)
          {
            // Acts on the row's FFfolderRfileType. A folder opens in place; a document or a link
            // is handed back to the caller as the activity result and the screen closes. A
            // JSONException from a missing key is swallowed, and the rest of the click is skipped.
            try
            {
              JSONObject json_data = aryJSONStrings.getJSONObject(position);
              if (json_data.getString("FFfolderRfileType").equals("folder"))
              {
                backpointer = 0;
                
                appBean.selectedFolderId = json_data.getString("FFdocument_id");
                appBean.selectedFolderName = json_data.getString("FFdocument_title");
                folderClickPath = json_data.getString("FFPath");
                folderClickType = json_data.getString("FFtype_of_file");
                clickedFolderPerm = json_data.getString("readOrWrite");
                clickedFolderId = json_data.getString("FFdocument_id");
                appBean.clickedFolderId =  json_data.getString("FFdocument_id");
                // The current id and listing are saved before the new load so that up and back can
                // restore them. folderPointer rises by 1, matching one pop from each stack on the
                // way up. From home, the stacks become [null, A] and [home].
                folderIdTrack.push(clickedFolderId);
                stackaryJSONStrings.push(aryJSONStrings);
                aryJSONStrings = new JSONArray();
                ea.notifyDataSetChanged();
                folderPointer = folderPointer + 1;
                commonLoaderType = loadFolderFiles;
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo ni = cm.getActiveNetworkInfo();
                if (ni != null && ni.isAvailable() && ni.isConnected()) new commonLoader().execute();
                else
                  toastProvider.showShortToast(CalendarTaskDocRepo.this, "No Internet Connection");
              }
              
              else if (json_data.getString("FFfolderRfileType").equals("document"))
              {
                clickedFileId = "" + json_data.getString("FFdocument_id");
                Intent i = new Intent();
                // A document returns an empty name and its id; a link returns its title and its
                // id. Both finish with RESULT_OK.
                i.putExtra("name", "");
                i.putExtra("id", clickedFileId);
                setResult(Activity.RESULT_OK, i);
                finish();
                
              
                
              }
              else if (json_data.getString("FFfolderRfileType").equals("link"))
              {
                String selctedFFId = json_data.getString("FFdocument_id");
                linkUrl = json_data.getString("link");
                Intent i = new Intent();
                i.putExtra("name", json_data.getString("FFdocument_title"));
                i.putExtra("id",json_data.getString("FFdocument_id"));
                setResult(Activity.RESULT_OK, i);
                finish();
              }
            }
            
            catch (JSONException e)
            {
            }
          }
        });
      }
      
      try
      {
        
        // The header's home and logout buttons call GlobalButtons; the help button gets an empty
        // listener. If a view is missing, the exception is caught and the remaining header buttons
        // are left unbound.
        ImageView home1 = (ImageView) findViewById(R.id.colabuslogo_small_home);
        home1.setOnClickListener(new View.OnClickListener()
        {
          
          @Override
          public void onClick(View v)
          {
            GlobalButtons.gl_home(CalendarTaskDocRepo.this);
          }
        });
        
        ImageView home = (ImageView) findViewById(R.id.gHome);
        home.setOnClickListener(new View.OnClickListener()
        {
          
          @Override
          public void onClick(View v)
          {
            GlobalButtons.gl_home(CalendarTaskDocRepo.this);
          }
        });
        ImageView logout = (ImageView) findViewById(R.id.gLogout);
        logout.setOnClickListener(new View.OnClickListener()
        {
          
          @Override
          public void onClick(View v)
          {
            GlobalButtons.gl_logout(CalendarTaskDocRepo.this);
          }
        });
        ImageView menu = (ImageView) findViewById(R.id.gHelp);
        menu.setOnClickListener(new View.OnClickListener()
        {
          
          @Override
          public void onClick(View v)
          {
          }
        });
      }
      
      catch (Exception e)
      {
        e.printStackTrace();
      }
      
      // Set the Button Actions
      Button searchBtn = (Button) findViewById(R.id.searchBtn);
      // set On CLickListener for Button
      searchBtn.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          // The search action follows the level: repoFiles inside a folder, repoLoadFoalders at
          // home. The current id and listing are pushed so that up or back returns to the listing
          // shown before the search.
          if (folderPointer > 0)
            searchAction = "repoFiles";
          else
            searchAction = "repoLoadFoalders";
          EditText et = (EditText) findViewById(R.id.searchTv);
          searchText = et.getText().toString();
          folderIdTrack.push(clickedFolderId);
          stackaryJSONStrings.push(aryJSONStrings);
          aryJSONStrings = new JSONArray();
          ea.notifyDataSetChanged();
          // Inside a folder the depth grows by one, so one up press removes the search. At home it
          // stays 0, so up or back goes straight to the home listing.
          if (folderPointer > 0) folderPointer = folderPointer + 1;
          commonLoaderType = searchFile;
          ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
          NetworkInfo ni = cm.getActiveNetworkInfo();
          if (ni != null && ni.isAvailable() && ni.isConnected()) new commonLoader().execute();
          else
            toastProvider.showShortToast(CalendarTaskDocRepo.this, "No Internet Connection");
        }
      });
      
    }
  }
  
  public static class Item
  {
    /**
     * Holds the label and icon of one upload-menu option. toString supplies the text that
     * ArrayAdapter puts into android.R.id.text1.
     */
    public final String text;
    public final int    icon;

    /**
     * The Integer icon is unboxed into the int field, so a null icon throws NullPointerException.
     */
    public Item(String text, Integer icon)
    {
      this.text = text;
      this.icon = icon;
    }

    @Override
    public String toString()
    {
      return text;
    }
  }
}
