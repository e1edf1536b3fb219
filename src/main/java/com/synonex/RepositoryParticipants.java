/*
 * Shows and edits who a repository folder or document is shared with. onCreate starts
 * LoadViewTask, which posts a load request (folder or document collaborators, plus task users for
 * documents). Back on the UI thread it turns each returned collaborator into a row object with
 * status "E" in createAryJSONStrings, and prepareUsersUI then draws one view per row. Users picked
 * in TaskListOfUsers come back through onActivityResult, are appended to the same array, and the
 * list is redrawn. Access toggles and removals update hashtables held here and in appBean; Save
 * flattens them into comma lists that shareFolder posts before the activity finishes, while
 * removing an existing user also posts an unshare request via unShareFolder.
 */
package com.synonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.CircleTransform;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.CustomImageView;
import com.synonex.services.HTTPService;
import com.synonex.services.SKLoader;
import com.synonex.services.toastProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RepositoryParticipants extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener
{
    /**
     * removeThisUserIndex holds a user id, the part of a remove link's tag before the "@".
     * fileCreatedBy is compared with appBean.userId to decide whether remove links show. access is
     * scratch space for a Share_type value and is shared by every row listener.
     */
    String removeThisUserIndex, fileCreatedBy = "", access = "";
    /**
     * Raw collaborator array parsed from the load response; LoadViewTask converts it, and the
     * unshare confirmation reads Share_id and User_id from it by position.
     */
    JSONArray aryJSONStrings;
    ImageView topicImage, addParticipant;
    TextView ideaNameTV;
    LinearLayout assigedUsrstable;
    /**
     * Static, so the three tasks share one reference; each onPreExecute replaces it with a new
     * dialog.
     */
    private static ProgressDialog progressDialog;
    String responseResult;
    public static List<ListOfUsers.Model> list;
    public static File rootDir = Environment.getExternalStorageDirectory();
    /**
     * Comma-joined strings built by the Save handler and read by shareFolder's request parameters.
     * Unlike the other four, same is not reset when Save is tapped.
     */
    String newSelectedUserId = "", newSelectedAccessType = "", oldSelectedUserId = "", same = "", oldSelectedAccessType = "", unshareId = "", unshareUserId = "";
    /**
     * assignedNewUserIds maps id to id for rows with status "N", userShareID maps a loaded User_id
     * to its Share_user_id, and userStatusType maps a user id to the access most recently toggled
     * for it.
     */
    Hashtable<String, String> assignedNewUserIds, userShareID, userStatusType;
    /**
     * Ids, as strings, whose access button was tapped; Save uses them to choose which
     * Share_user_id values go into the collab parameter.
     */
    ArrayList<String> listTORemoveShareUserId;
    boolean downloadStatus = false;
    int downloadStatusCode = 0;
    ListView lv;
    String fileOwnerName = "", CreatedDate = "", docName = "", fileImg = "", participants = "", fileReadWriteAccess = "";
    SKLoader imageLoader;
    /**
     * createAryJSONStrings is the master list that prepareUsersUI renders; each element carries
     * userId, userName, userImg, Share_type and userStatus, where "E" marks a loaded collaborator
     * and "N" a newly added one.
     */
    JSONArray taskUserJSONStrings, createAryJSONStrings = new JSONArray(), presentJsonary = new JSONArray();
    /**
     * Ids of the rows drawn by the last prepareUsersUI pass, handed to the picker as existingIds.
     */
    List<String> userIdData = new ArrayList<String>();
    Dialog dialog = null;

    /**
     * Builds a new array holding every element except the one at pos; the input is not changed.
     * Example: length 3 and pos 1 gives elements 0 and 2, while a pos outside 0..length-1 gives a
     * full copy. If reading fails midway, the partly filled copy is returned.
     */
    public static JSONArray RemoveJSONArray(JSONArray jsonarr, int pos)
    {
        JSONArray new_array = new JSONArray();
        try
        {
            for (int i = 0; i < jsonarr.length(); i++)
            {
                if (i != pos)
                    new_array.put(jsonarr.get(i));
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return new_array;
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // AsyncTask's onPostExecute is posted to the main thread, so it cannot run until onCreate
        // returns; by then the fields set by the three calls after anApiCall are ready, even
        // though the task starts first.
        setContentView(R.layout.idea_participants2);
        checkConnection();
        super.onCreate(savedInstanceState);
        anApiCall();
        intialiseUIComponents();
        intialiseActivityComponents();
        knowBundle();


    }

    private void intialiseActivityComponents()
    {
        // Clears the static existing-users table so entries left from an earlier screen are not
        // sent on Save.
        appBean.sharedToExisitingUserIdsTable.clear();
        assignedNewUserIds = new Hashtable<String, String>();
        userStatusType=new Hashtable<String,String>();
        userShareID = new Hashtable<String, String>();
        listTORemoveShareUserId=new ArrayList<String>();
    }

    private void intialiseUIComponents()
    {
        imageLoader = new SKLoader(getApplicationContext(), R.drawable.defaultuserimage);
        assigedUsrstable = (LinearLayout) findViewById(R.id.usersLayout);
        TextView colabcre = (TextView) findViewById(R.id.userLbl);
        colabcre.setText(HTTPService.getLabel("Participants", "Participants"));
    }

    /**
     * Copies each intent extra only when it is present and not the literal text "null"; otherwise
     * the field keeps its "" default. fileCreatedBy later controls the remove links, and
     * readOrWrite set to "R" or "W" hides Add and Save.
     */
    private void knowBundle()
    {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            if (bundle.getString("FFOwner") != null && !bundle.getString("FFOwner").equals("null"))
            {
                fileOwnerName = bundle.getString("FFOwner");
            }
            if (bundle.getString("FFcreated_date") != null && !bundle.getString("FFcreated_date").equals("null"))
            {
                CreatedDate = bundle.getString("FFcreated_date");
            }

            if (bundle.getString("FFdocument_type") != null && !bundle.getString("FFdocument_type").equals("null"))
            {
                fileImg = bundle.getString("FFdocument_type");
            }

            if (bundle.getString("FFdocument_title") != null && !bundle.getString("FFdocument_title").equals("null"))
            {
                docName = bundle.getString("FFdocument_title");
            }
            if (bundle.getString("FFcreated_by") != null && !bundle.getString("FFcreated_by").equals("null"))
            {
                fileCreatedBy = bundle.getString("FFcreated_by");
            }
            if (bundle.getString("readOrWrite") != null && !bundle.getString("readOrWrite").equals("null"))
            {
                fileReadWriteAccess = bundle.getString("readOrWrite");
            }
        }
    }


    /**
     * Without a connection this only shows a toast and nothing retries the load, so the list stays
     * empty while the activity is open.
     */
    private void anApiCall()
    {
        if (ConnectionDetector.isConnectingToInternet(getApplicationContext()))
        {
            new LoadViewTask().execute();
        } else
        {
            toastProvider.showShortToast(this, "No Internet Connection");
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Registers this activity for connectivity callbacks on every resume, so
        // onNetworkConnectionChanged can show the server dialog.
        CustomApplication.getInstance().setConnectivityListener(this);
    }

    private void checkConnection()
    {
        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected, this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected)
    {
        ConnectionDetector.server_showDialog(isConnected, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Request code 1 matches the startActivityForResult call in the Add handler. Each picked
        // user object is appended after the rows already present, with no duplicate check here,
        // and then the whole list is redrawn.
        if (requestCode == 1)
        {
            if (resultCode == RESULT_OK)
            {
                try
                {
                    for (int i = 0; i < appBean.selectedUserJsonStrng.length(); i++)
                    {
                        createAryJSONStrings.put(appBean.selectedUserJsonStrng.getJSONObject(i));
                    }
                    prepareUsersUI();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Redraws the entire list from createAryJSONStrings on every call. sharedToUserIdsTable is
     * cleared and refilled from "N" rows, while sharedToExisitingUserIdsTable is left as is, so
     * access toggles on existing rows survive a redraw.
     */
    private void prepareUsersUI()
    {
        LinearLayout l1 = new LinearLayout(RepositoryParticipants.this);
        assigedUsrstable.removeAllViews();
        l1.removeAllViews();
        appBean.sharedToUserIdsTable.clear();
        l1.setOrientation(LinearLayout.VERTICAL);
        userIdData = new ArrayList<String>();
        presentJsonary = new JSONArray();
        System.out.println("createAryJSONStrings---->" + createAryJSONStrings);
        try
        {
            for (int i = 0; i < createAryJSONStrings.length(); i++)
            {
                l1.setId(i + 1);
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View user = inflater.inflate(R.layout.task_user_item, null);
                TextView tv_username = (TextView) user.findViewById(R.id.userItemName);
                CustomImageView tv_userimage = (CustomImageView) user.findViewById(R.id.userItemImg);
                System.out.println("presentJsonary---->" + presentJsonary);
                System.out.println("createAryJSONStrings.getJSONObject(i).getString(\"userImg\")---->" + createAryJSONStrings.getJSONObject(i).getString("userImg"));
                // Loads the row's userImg URL with Glide at half-size thumbnail first,
                // cross-fading over the default user image placeholder, cropped to a circle and
                // cached on disk.
                Glide.with(getApplicationContext()).load(createAryJSONStrings.getJSONObject(i).getString("userImg")).thumbnail(0.5f).crossFade().placeholder(R.drawable.defaultuserimage).transform(new CircleTransform(this)).diskCacheStrategy(DiskCacheStrategy.ALL).into(tv_userimage);


                final ImageView removeLink = (ImageView) user.findViewById(R.id.addUserremoveLink);
                final ImageView ReadBtn = (ImageView) user.findViewById(R.id.userAccesSpinner);
                LinearLayout userhours = (LinearLayout) user.findViewById(R.id.userhours);
                userhours.setVisibility(View.GONE);
                ReadBtn.setVisibility(View.VISIBLE);
                // Only the creator of the item, the user whose id equals fileCreatedBy, gets
                // remove links.
                if (fileCreatedBy.equals(appBean.userId))
                {
                    removeLink.setVisibility(View.VISIBLE);
                } else
                {
                    removeLink.setVisibility(View.GONE);
                }
                tv_username.setText(createAryJSONStrings.getJSONObject(i).getString("userName"));
                userIdData.add(createAryJSONStrings.getJSONObject(i).getString("userId"));
                // Share_type "R" shows the read icon; any other value shows the write icon.
                access = createAryJSONStrings.getJSONObject(i).getString("Share_type");
                if (access.equals("R"))
                {
                    ReadBtn.setImageResource(R.drawable.read_new);
                } else
                {
                    ReadBtn.setImageResource(R.drawable.write_new);
                }
                // The button's tag holds the current access and its id holds the numeric user id,
                // and the listeners read both back from the view. A non-numeric userId makes
                // parseInt throw; the outer catch then stops the loop before l1 is attached, so
                // the already-cleared list area stays empty.
                ReadBtn.setTag(createAryJSONStrings.getJSONObject(i).getString("Share_type"));
                ReadBtn.setId(Integer.parseInt(createAryJSONStrings.getJSONObject(i).getString("userId")));


                // Toggles on new ("N") rows go into sharedToUserIdsTable, which Save sends as
                // shareAccess; toggles on other rows go into sharedToExisitingUserIdsTable, sent
                // as updateAccess.
                if (createAryJSONStrings.getJSONObject(i).getString("userStatus").equals("N"))
                {
                    ReadBtn.setOnClickListener(new View.OnClickListener()
                    {
                        public void onClick(View view)
                        {
                            // Flips the access: "W" becomes "R", and any other value becomes "W";
                            // for example, tag "R" turns into "W" with the write icon.
                            access = view.getTag().toString();
                            int userId = view.getId();
                            if (access.equals("W"))
                            {
                                ReadBtn.setImageResource(R.drawable.read_new);
                                access = "R";
                                ReadBtn.setTag(access);
                            } else
                            {
                                ReadBtn.setImageResource(R.drawable.write_new);
                                access = "W";
                                ReadBtn.setTag(access);
                            }
                            // Records the final access per user so that Save sends the last state
                            // chosen, not the number of taps.
                            userStatusType.put(String.valueOf(userId), access);
                            appBean.sharedToUserIdsTable.put(Integer.toString(userId), access);

                            if (!listTORemoveShareUserId.contains(userId))
                            {
                                listTORemoveShareUserId.add(String.valueOf(userId));
                            }
                        }
                    });
                } else
                {
                    ReadBtn.setOnClickListener(new View.OnClickListener()
                    {
                        public void onClick(View view)
                        {
                            access = view.getTag().toString();
                            int userId = view.getId();
                            if (access.equals("W"))
                            {
                                ReadBtn.setImageResource(R.drawable.read_new);
                                access = "R";
                                ReadBtn.setTag(access);
                            } else
                            {
                                ReadBtn.setImageResource(R.drawable.write_new);
                                access = "W";
                                ReadBtn.setTag(access);
                            }
                            userStatusType.put(String.valueOf(userId), access);

                            if (!listTORemoveShareUserId.contains(userId))
                            {
                                listTORemoveShareUserId.add(String.valueOf(userId));
                            }
                            appBean.sharedToExisitingUserIdsTable.put(Integer.toString(userId), access);
                        }
                    });
                }

                // New rows are registered with their initial Share_type, so a user who is added
                // but never toggled is still sent on Save.
                if (createAryJSONStrings.getJSONObject(i).getString("userStatus").equals("N"))
                {
                    assignedNewUserIds.put(createAryJSONStrings.getJSONObject(i).getString("userId"), createAryJSONStrings.getJSONObject(i).getString("userId"));
                    appBean.sharedToUserIdsTable.put(createAryJSONStrings.getJSONObject(i).getString("userId"), createAryJSONStrings.getJSONObject(i).getString("Share_type"));
                }

                // The row and its remove link take the loop position as id, which the remove
                // listener uses as the index into createAryJSONStrings.
                user.setId(i);
                l1.addView(user);
                removeLink.setId(i);
                // Packs id and status into one tag, for example "42@E", which the listener splits
                // on "@".
                removeLink.setTag(createAryJSONStrings.getJSONObject(i).getString("userId") + "@" + createAryJSONStrings.getJSONObject(i).getString("userStatus"));
                removeLink.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View view)
                    {
                        // The local removal happens before any dialog: the id is dropped from both
                        // tables so Save skips it, the element is cut from createAryJSONStrings,
                        // and the row is hidden. Only "E" rows go on to the server unshare; "N"
                        // rows simply disappear.
                        String tag = view.getTag().toString();
                        String[] splittedTag = tag.split("@");
                        removeThisUserIndex = splittedTag[0];
                        String status = splittedTag[1];
                        appBean.sharedToUserIdsTable.remove(removeThisUserIndex.toString());
                        appBean.sharedToExisitingUserIdsTable.remove(removeThisUserIndex.toString());
                        final Integer index = view.getId();
                        createAryJSONStrings = RemoveJSONArray(createAryJSONStrings, index);
                        user.setVisibility(View.GONE);
                        if (status.equals("E"))
                        {

                            new AlertDialog.Builder(RepositoryParticipants.this).setMessage(HTTPService.getCustomAlert("Alert_unshareFolder", "Are you sure you want to unshare the folder ?")).setCancelable(false)
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener()
                                    {
                                        public void onClick(DialogInterface dialog, int id)
                                        {
                                            try
                                            {
                                                // Loaded users were appended first, in the order of
                                                // aryJSONStrings, so the position of an "E" row
                                                // looks up its server record here. Choosing No only
                                                // skips this call; the local removal above stands.
                                                JSONObject obj = aryJSONStrings.getJSONObject(index);
                                                unshareId = obj.getString("Share_id");
                                                unshareUserId = obj.getString("User_id");
                                                new unShareFolder().execute();
                                            } catch (NumberFormatException e)
                                            {
                                                e.printStackTrace();
                                            } catch (Exception e)
                                            {
                                                e.printStackTrace();
                                            }
                                        }
                                    }).setNegativeButton("No", null).show();
                        }
                    }
                });
            }
            assigedUsrstable.addView(l1);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Posts removeFolderCollabrator with the shareId and userId captured just before execute, then
     * shows the response text as a toast.
     */
    private class unShareFolder extends AsyncTask<Void, Integer, Void>
    {
        @Override
        protected void onPreExecute()
        {
            progressDialog = new ProgressDialog(RepositoryParticipants.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // ProgressDialog.show creates and shows a new dialog that replaces the one built two
            // lines earlier, so the style set on that one does not apply; the calls after it make
            // the shown dialog cancelable.
            progressDialog = ProgressDialog.show(RepositoryParticipants.this, "Deleteing ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... unsued)
        {
            final List<BasicNameValuePair> postparams = new ArrayList<BasicNameValuePair>();
            postparams.add(new BasicNameValuePair("act", "removeFolderCollabrator"));
            postparams.add(new BasicNameValuePair("shareId", unshareId));
            postparams.add(new BasicNameValuePair("userId", unshareUserId));
            try
            {
                // If the request throws, responseResult keeps its previous value, and that is the
                // text onPostExecute shows.
                responseResult = HTTPService.executeHttpPost(appBean.appURL, postparams, getApplicationContext());
            } catch (Exception e)
            {
                progressDialog.dismiss();
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress)
        {
        }

        @Override
        protected void onPostExecute(Void result)
        {
            progressDialog.dismiss();
            toastProvider.showShortToast(RepositoryParticipants.this, responseResult);
        }
    }

    private class LoadViewTask extends AsyncTask<Void, Integer, Void>
    {
        String taskUserResult = "";
        @Override
        protected void onPreExecute()
        {
            progressDialog = new ProgressDialog(RepositoryParticipants.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(RepositoryParticipants.this, "Loading...", "Loading..Please Wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... unsued)
        {
            final List<BasicNameValuePair> postparams = new ArrayList<BasicNameValuePair>();
            final List<BasicNameValuePair> postparams1 = new ArrayList<BasicNameValuePair>();
            // Folder level sends one request with the user and folder ids; any other level sends
            // the document collaborators request and prepares a second one for task users.
            if (appBean.levelType.equals("folder"))
            {
                postparams.add(new BasicNameValuePair("act", "loadFolderCollabrators"));
                postparams.add(new BasicNameValuePair("userId", appBean.userId));
                postparams.add(new BasicNameValuePair("fId", appBean.selectedFolderId));
            } else
            {
                postparams.add(new BasicNameValuePair("act", "loadDocCollabrators"));
                postparams.add(new BasicNameValuePair("documntId", appBean.selectedFileId));
                postparams1.add(new BasicNameValuePair("act", "loadrTaskUsers"));
                postparams1.add(new BasicNameValuePair("docId", appBean.selectedFileId));
            }
            try
            {
                responseResult = HTTPService.executeHttpPost(appBean.appURL, postparams, getApplicationContext());
                // The response must parse as a JSON array. For documents, the task-user request
                // runs only after the first response has parsed.
                aryJSONStrings = new JSONArray(responseResult);
                if (!appBean.levelType.equals("folder"))
                {
                    taskUserResult = HTTPService.executeHttpPost(appBean.appURL, postparams1, getApplicationContext());
                    taskUserJSONStrings = new JSONArray(taskUserResult);
                }
            } catch (Exception e)
            {
                progressDialog.dismiss();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress)
        {
            progressDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(Void result)
        {
            // Rebuilds the header on the UI thread and clears the existing-users table again
            // before refilling it from the fresh response.
            progressDialog.dismiss();
            assigedUsrstable.removeAllViews();
            appBean.sharedToExisitingUserIdsTable.clear();
            topicImage = (ImageView) findViewById(R.id.docTrailImg);
            ImageView uploadIcon = (ImageView) findViewById(R.id.UploadImage);
            uploadIcon.setVisibility(View.GONE);
            addParticipant = (ImageView) findViewById(R.id.addParticipant);
            ideaNameTV = (TextView) findViewById(R.id.docame);
            // Header reads the document name, then a second line of the form "Created <date> By
            // <owner>" using the values from the intent extras.
            ideaNameTV.setText(docName + "\n" + HTTPService.getLabel("Created", "Created") + " " + CreatedDate + " By " + fileOwnerName);
            topicImage.setImageResource(R.drawable.repo_file);

            // Chooses the icon from the document type extra: "shared_by" gets the shared-folder
            // icon, "parshared_to" or "docshared" gets the other folder icon, and anything else
            // keeps the file icon.
            if (fileImg.equals("shared_by"))
            {
                topicImage.setImageResource(R.drawable.repo_folder_shared);
            } else if (fileImg.equals("parshared_to") || fileImg.equals("docshared"))
            {
                topicImage.setImageResource(R.drawable.repo_foldershare);
            } else
            {
                topicImage.setImageResource(R.drawable.repo_file);
            }
            if (aryJSONStrings.length() == 0)
            {
                toastProvider.showToast(RepositoryParticipants.this, "No Users");
            } else
            {
                participants = "";
                // Builds a comma-terminated id list; for example, ids 5 and 7 give "5,7,".
                for (int i = 0; i < aryJSONStrings.length(); i++)
                {
                    try
                    {
                        JSONObject data = aryJSONStrings.getJSONObject(i);
                        participants = participants + data.getString("User_id") + ",";
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }

                // Turns each server record into the key names prepareUsersUI reads, marks it "E",
                // and fills userShareID and the existing-users table with its current Share_type.
                // If a key is missing, the JSONException is caught and the partly filled object is
                // still appended.
                for (int i = 0; i < aryJSONStrings.length(); i++)
                {
                    JSONObject userData = new JSONObject();
                    try
                    {
                        JSONObject data = aryJSONStrings.getJSONObject(i);
                        participants = participants + data.getString("User_id") + ",";
                        userData.put("userId", data.getString("User_id"));
                        userData.put("userName", data.getString("User_name"));
                        userData.put("userImg", data.getString("ImgUrl"));
                        userData.put("userShareId", data.getString("Share_id"));
                        userData.put("userStatus", "E");
                        userData.put("Share_type", data.getString("Share_type"));
                        userData.put("Share_user_id", data.getString("Share_user_id"));
                        userShareID.put(data.getString("User_id"), data.getString("Share_user_id"));
                        appBean.sharedToExisitingUserIdsTable.put(data.getString("User_id"), data.getString("Share_type"));
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    createAryJSONStrings.put(userData);
                }
                // Rows are drawn only when the response has at least one user; with none, a toast
                // shows but the Add and Save listeners below are still attached.
                prepareUsersUI();
            }

            addParticipant.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Extra value "R" or "W" blocks adding: the first tap hides the button and
                    // shows a toast. Any other value, including the "" default, opens the picker.
                    if (fileReadWriteAccess.equals("R") || fileReadWriteAccess.equals("W"))
                    {
                        addParticipant.setVisibility(View.GONE);
                        toastProvider.showToast(RepositoryParticipants.this, "Access Denied");
                    } else
                    {
                        // Static flags are set before the picker launches; existingIds passes the
                        // ids already drawn, and the result comes back with request code 1.
                        TaskListOfUsers.hideProject = false;
                        appBean.repoParticipantListType = "folder";
                        Intent intent = new Intent(getApplicationContext(), TaskListOfUsers.class);
                        intent.putStringArrayListExtra("existingIds", (ArrayList<String>) userIdData);
                        startActivityForResult(intent, 1);
                    }
                }
            });

            final Button edittask = (Button) findViewById(R.id.edittask);
            edittask.setText(HTTPService.getLabel("Save", "Save"));
            // Save is hidden for the same "R" or "W" values that block adding.
            if (fileReadWriteAccess.equals("R") || fileReadWriteAccess.equals("W"))
            {
                edittask.setVisibility(View.GONE);
            }

            edittask.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Each Save tap starts these four strings from empty and rebuilds them from
                    // the tables as they are now.
                    newSelectedUserId = "";
                    newSelectedAccessType = "";
                    oldSelectedUserId = "";
                    oldSelectedAccessType = "";
                    for (Map.Entry<String, String> sSet : appBean.sharedToUserIdsTable.entrySet())
                    {
                        // New users are sent as "<email>_<id>" with access "<type>_<id>", for
                        // example "W_12". An id missing from selectedToEmailIdsTable yields
                        // "null_12", because get returns null and string concatenation prints it.
                        newSelectedUserId += appBean.selectedToEmailIdsTable.get(sSet.getKey().toString()) + "_" + sSet.getKey().toString() + ",";
                        newSelectedAccessType += sSet.getValue().toString() + "_" + sSet.getKey().toString() + ",";
                    }

                    for (Map.Entry<String, String> aSet : appBean.sharedToExisitingUserIdsTable.entrySet())
                    {
                        oldSelectedUserId += aSet.getKey().toString() + ",";
                        // Produces, for example, "R_5,W_7," for every existing user still present;
                        // the id list built in this loop is replaced just below.
                        oldSelectedAccessType += aSet.getValue().toString() + "_" + aSet.getKey().toString() + ",";
                    }
                    oldSelectedUserId = "";
                    // The collab value is the Share_user_id of each loaded user whose access
                    // button was tapped; same collects the same values.
                    for (Map.Entry<String, String> uSet : userShareID.entrySet())
                    {
                        if (listTORemoveShareUserId.contains(uSet.getKey().toString()))
                        {
                            oldSelectedUserId += uSet.getValue().toString() + ",";
                            same += uSet.getValue().toString() + ",";
                        }
                    }

                    // Trailing commas are cut only when the id string has one, and its paired
                    // access string is cut under the same test. With no toggles, oldSelectedUserId
                    // is empty, so oldSelectedAccessType keeps its final comma.
                    if (newSelectedUserId.contains(","))
                    {
                        newSelectedUserId = newSelectedUserId.substring(0, newSelectedUserId.length() - 1);
                        newSelectedAccessType = newSelectedAccessType.substring(0, newSelectedAccessType.length() - 1);
                    }
                    if (oldSelectedUserId.contains(","))
                    {
                        oldSelectedUserId = oldSelectedUserId.substring(0, oldSelectedUserId.length() - 1);
                        oldSelectedAccessType = oldSelectedAccessType.substring(0, oldSelectedAccessType.length() - 1);
                    }
                    if (same.contains(","))
                    {
                        same = same.substring(0, same.length() - 1);
                    }
                    // Sends the request built from the strings above; shareFolder reads them only
                    // after it starts.
                    new shareFolder().execute();
                }
            });
        }

    }

    /**
     * Posts the share changes with folder or document parameters according to appBean.levelType,
     * each with a fixed share message.
     */
    public class shareFolder extends AsyncTask<Void, Integer, Void>
    {
        public String updateresult;

        @Override
        protected void onPreExecute()
        {
            progressDialog = new ProgressDialog(RepositoryParticipants.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(RepositoryParticipants.this, "Sharing ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            final List<BasicNameValuePair> postparams1 = new ArrayList<BasicNameValuePair>();
            if (appBean.levelType.equals("folder"))
            {
                postparams1.add(new BasicNameValuePair("act", "shareFolder"));
                postparams1.add(new BasicNameValuePair("userId", appBean.userId));
                postparams1.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
                postparams1.add(new BasicNameValuePair("fId", appBean.selectedFolderId));
                postparams1.add(new BasicNameValuePair("foldername", appBean.selectedFolderName));
                postparams1.add(new BasicNameValuePair("selectedShareEmailId", newSelectedUserId));
                postparams1.add(new BasicNameValuePair("shareAccess", newSelectedAccessType));
                postparams1.add(new BasicNameValuePair("collab", oldSelectedUserId));
                postparams1.add(new BasicNameValuePair("updateAccess", oldSelectedAccessType));
                postparams1.add(new BasicNameValuePair("shareDesc", "I'd like to share my folder with you in Teamspace"));
            } else
            {
                postparams1.add(new BasicNameValuePair("act", "sharefile"));
                postparams1.add(new BasicNameValuePair("userId", appBean.userId));
                postparams1.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
                postparams1.add(new BasicNameValuePair("docId", appBean.selectedFileId));
                postparams1.add(new BasicNameValuePair("docName", appBean.selectedFileName));
                // The document request always sends an empty download link.
                postparams1.add(new BasicNameValuePair("downloadLink", ""));
                postparams1.add(new BasicNameValuePair("selectedShareEmailId", newSelectedUserId));
                postparams1.add(new BasicNameValuePair("shareAccess", newSelectedAccessType));
                postparams1.add(new BasicNameValuePair("collab", oldSelectedUserId));
                postparams1.add(new BasicNameValuePair("updateAccess", oldSelectedAccessType));
                postparams1.add(new BasicNameValuePair("shareDesc", "I'd like to share my file with you in Teamspace"));
            }
            try
            {
                // The server reply is stored in updateresult but not shown to the user.
                updateresult = HTTPService.executeHttpPost(appBean.appURL, postparams1, getApplicationContext());
            } catch (Exception e)
            {
                progressDialog.dismiss();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress)
        {
            progressDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(Void result)
        {
            progressDialog.dismiss();
            // Closes the screen whether or not the request succeeded, without setting a result for
            // the caller.
            finish();
        }
    }


}
