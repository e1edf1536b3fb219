package com.synonex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for creating or updating a task. Static fields hold values shared with other screens.
 */
public class CreateNewTask extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {
    List<String> list;
    int length;
    int i;
    private ProgressDialog progressDialog;
    /**
     * Static, so these dates and times persist between instances and are what saveUpdateTask
     * sends.
     */
    public static String etime = "", stime = "", edate = "", sdate = "";
    String[] featuredProjNames;
    /**
     * "Sprint" selects the agile lookup in LoadViewTask. Any other value loads the project list.
     */
    public static String createType = "";
    public static String[] featuredProjIds;
    String[] sprintsId;
    String[] sprintsName;
    String[] sprintGroupIds;
    String[] sprintGroupNames;
    String[] priorityVal;
    public static String tempval = "";
    JSONArray sprintGroupJason;
    JSONArray projJason;
    HashMap<String, String> projs;
    HashMap<String, String> sprints;
    List selectedhole;
    String ownerName, linkAddrs, name, status;

    /**
     * Posts the task update, then either navigates back by appBean.type or starts uploads for
     * pending attachments.
     */
    public class saveUpdateTask extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;
        public String saveresult;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(CreateNewTask.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // show() returns a new dialog that replaces the one built above, so the style set
            // there is not carried over. dismiss() acts on this returned dialog.
            progressDialog = ProgressDialog.show(CreateNewTask.this,
                    "Updating task..", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            try {
                // These run on the UI thread before the post, so the request uses the project and
                // priority from the first task detail entry. If either key is missing, the values
                // already held are sent.
                selectedProjId = taskDetailArry.getJSONObject(0).getString(
                        "projectId");
                priorityValToSend = taskDetailArry.getJSONObject(0).getString(
                        "Priority");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("act", "taskUpdate"));
                nameValuePairs.add(new BasicNameValuePair("title", taskname));
                nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
                nameValuePairs.add(new BasicNameValuePair("taskType", createType));
                nameValuePairs.add(new BasicNameValuePair("start", sdate));
                nameValuePairs.add(new BasicNameValuePair("end", edate));
                // Prefixes a zero and a fixed AM suffix. For example, stime "9:30" is sent as
                // "09:30 AM".
                nameValuePairs.add(new BasicNameValuePair("startTime", "0" + stime + " AM"));
                nameValuePairs.add(new BasicNameValuePair("endTime", "0" + etime + " AM"));
                nameValuePairs.add(new BasicNameValuePair("reminder", reminderspin));
                nameValuePairs.add(new BasicNameValuePair("reminderType", remindertype));
                nameValuePairs.add(new BasicNameValuePair("taskDateXml", ""));
                nameValuePairs.add(new BasicNameValuePair("recPatternValue", ""));
                nameValuePairs.add(new BasicNameValuePair("recEnd", ""));
                nameValuePairs.add(new BasicNameValuePair("taskProject", selectedProjId));
                nameValuePairs.add(new BasicNameValuePair("description", taskdec));
                nameValuePairs.add(new BasicNameValuePair("priorityId", priorityValToSend));
                nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
                nameValuePairs.add(new BasicNameValuePair("recPatterValue", ""));
                nameValuePairs.add(new BasicNameValuePair("recType", ""));
                nameValuePairs.add(new BasicNameValuePair("recEnd", ""));
                nameValuePairs.add(new BasicNameValuePair("estimatedHour", esthr));
                nameValuePairs.add(new BasicNameValuePair("estimatedMinute", estmin));
                nameValuePairs.add(new BasicNameValuePair("place", ""));
                nameValuePairs.add(new BasicNameValuePair("sprintGrpId", ""));
                nameValuePairs.add(new BasicNameValuePair("sprintId", ""));
                nameValuePairs.add(new BasicNameValuePair("saveDocTaskIds", ""));
                nameValuePairs.add(new BasicNameValuePair("linkSavedIds", ""));
                nameValuePairs.add(new BasicNameValuePair("dependencyTaskId", addDependencyTaskIds));
                nameValuePairs.add(new BasicNameValuePair("existingDepTaskId", existingaddDependencyTaskIds));
                nameValuePairs.add(new BasicNameValuePair("userXml", userXml.toString()));
                nameValuePairs.add(new BasicNameValuePair("sourceId", appBean.taskId));
                nameValuePairs.add(new BasicNameValuePair("eId", appBean.taskId));
                nameValuePairs.add(new BasicNameValuePair("removeEmailId", removeUserIds));

                // If the post throws, saveresult stays null, yet onPostExecute still runs and
                // navigates.
                saveresult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progressDialog.setProgress((int) (values[0]));
        }

        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
            // Set before branching, so every path below sees the feed flag raised.
            ActivityFeedActivity.flag = true;
            System.out.println("appBean.type--"+appBean.type);
            System.out.println("from -- coming inside Assigned Task outside "+ AssignedTasks.from);
            // An empty classtype means return to the screen named by appBean.type. Otherwise,
            // attachments for the saved task are processed.
            if (appBean.classtype.equals("")) {
                if (appBean.type.equals("activityFeed")) {
                    finish();
                    ActivityFeedActivity.flag = true;
                    Intent objCreate = new Intent(getApplicationContext(), ActivityFeedActivity.class);
                    startActivity(objCreate);
                }
                else if (appBean.type.equals("Mytask")||appBean.type.equals("myTasks")) {
                    finish();
                    System.out.println("from -- before "+AssignedTasks.from);
                    if(AssignedTasks.from){
                        AssignedTasks.from=false;
                        System.out.println("from -- coming inside Assigned Task");
                        Intent objCreate = new Intent(getApplicationContext(), AssignedTasks.class);
                        startActivity(objCreate);
                    }else {
                        System.out.println("from -- coming inside My Task");
                        Intent objCreate = new Intent(getApplicationContext(), MyTasks.class);
                        startActivity(objCreate);
                    }
                    System.out.println("from -- after "+AssignedTasks.from);
                } else if (appBean.type.equals("myTasks")) {
                    finish();
                    Intent objCreate = new Intent(getApplicationContext(), MyTasks.class);
                    startActivity(objCreate);
                } else if (appBean.type.equals("Agile")) {
                    finish();
                    Intent objCreate = new Intent(getApplicationContext(), AgileEpic.class);
                    startActivity(objCreate);
                } else if (appBean.type.equals("WorkspaceDocument")) {
                    finish();
                    Intent objCreate = new Intent(getApplicationContext(), activityFeedDocRepo.class);
                    startActivity(objCreate);
                } else if (appBean.type.equals("TaskTab")) {
                    finish();
                    Intent objCreate = new Intent(getApplicationContext(), activityFeedTaskTab.class);
                    startActivity(objCreate);
                } else if (appBean.type.equals("Idea")) {
                    finish();
                    Ideas.flag = true;
                    Intent objCreate = new Intent(getApplicationContext(), Ideas.class);
                    startActivity(objCreate);
                } else {
                    finish();
                }
            } else {
                // With no task id nothing else happens. The dialog is already dismissed and the
                // activity stays open.
                if (appBean.taskId.equals("")) {
                } else {
                    if (!appBean.uploadedDocumentArry.equals("")) {

                        // One toast is shown per entry, including entries that are not new. A bad
                        // entry only skips itself, because the JSONException is caught inside the
                        // loop.
                        for (int i = 0; i < appBean.uploadedDocumentArry.length(); i++) {


                            try {
                                //Showing Message
                                toastProvider.showToast(getApplicationContext(), "Uploading Attachments...");
                                // Cleared on every pass. After the loop it is set only from the
                                // last entry's type, whatever that entry's status.
                                tempval = "";
                                JSONObject jo = appBean.uploadedDocumentArry.getJSONObject(i);
                                status = jo.getString("status");

                                // Only entries marked "new" start an upload. Each one starts its
                                // own AsyncTask, and this method does not wait for any of them.
                                if (status.equals("new")) {
                                    if (jo.getString("type").equals("Link")) {
                                        ownerName = jo.getString("ownerName");
                                        linkAddrs = jo.getString("linkAddrs");
                                        name = jo.getString("name");
                                        //Call Upload Link
                                        taskLink projectUpLink = new taskLink(name, linkAddrs);
                                        projectUpLink.execute();
                                    } else {
                                        //Path
                                        String uploadedDocumentName = jo.getString("path");
                                        //New Background Upload Path Creation
                                        File sourceFile = new File(uploadedDocumentName);
                                        //Url
                                        String saveFilePath = appBean.appURL + "?act=CommonUpload" + "&userId=" + appBean.userId + "&projectId=" + appBean.feedProjectId + "&type=" + "workspaceTaskDocuments" + "&sourceId=" + appBean.taskId + "&companyId=" + appBean.userCompanyId + "&taskType=" + appBean.type;
                                        //Call Background Upload
                                        BackgroundUploader upLoader = new BackgroundUploader(saveFilePath, sourceFile);
                                        upLoader.execute();
                                    }
                                }// If End --- status.equals("new")
                            } catch (JSONException ex) {
                                ex.printStackTrace();
                            }

                        }// End for

                        if (!appBean.uploadedDocumentArry.equals("")) {
                            if (appBean.uploadedDocumentArry.length() > 0) {
                                try {
                                    // The last entry's type decides tempval. Here the activity is
                                    // not finished or redirected.
                                    if (appBean.uploadedDocumentArry.getJSONObject(appBean.uploadedDocumentArry.length() - 1).getString("type").equals("Link")) {
                                        tempval = "Link";
                                    } else {
                                        tempval = "Document";
                                    }
                                } catch (JSONException ex) {
                                    ex.printStackTrace();
                                }
                            } else {
                                // An empty attachment list goes straight to the task history
                                // screen.
                                finish();
                                ActivityFeedActivity.flag = true;
                                Intent objCreate = new Intent(getApplicationContext(), HistoryTaskDetails.class);
                                startActivity(objCreate);
                            }
                        }

                    } else {
                        finish();
                        Intent objCreate = new Intent(getApplicationContext(), HistoryTaskDetails.class);
                        startActivity(objCreate);
                    }
                }
            }
        }
    }

    String selectedProjId, priorityValToSend;
    String taskdec, taskname, reminderspin, remindertype, esthr, estmin;
    String addDependencyTaskIds, existingaddDependencyTaskIds,
            removeUserIds;

    /**
     * Fills the lookup arrays for the create form: sprint groups in Sprint mode, otherwise
     * projects and priorities.
     */
    public class LoadViewTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(CreateNewTask.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(CreateNewTask.this,
                    "Loading ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Starts at 1 because index 0 of every lookup array holds the placeholder entry.
            int cnt = 1;
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            List<BasicNameValuePair> nameValuePairsProj = new ArrayList<BasicNameValuePair>();

            if (createType.equals("Sprint")) {
                nameValuePairs.add(new BasicNameValuePair("act",
                        "fetchAgileCreateTaskUI"));
                nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId
                        .toString().trim()));
                nameValuePairs.add(new BasicNameValuePair("ideaID",
                        appBean.selectedIdeaId));
                nameValuePairs.add(new BasicNameValuePair("projId",
                        appBean.feedProjectId));
                nameValuePairs
                        .add(new BasicNameValuePair("companyId", appBean.userCompanyId));

            } else {
                nameValuePairsProj.add(new BasicNameValuePair("act", "taskProject"));
                nameValuePairsProj.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));
            }

            try {
                if (createType.equals("Sprint")) {
                    String result = HTTPService.executeHttpPost(appBean.appURL,
                            nameValuePairs,
                            getApplicationContext());
                    sprintGroupJason = new JSONArray(result);
                    // One slot more than the reply holds, for the placeholder. For example, 3
                    // groups give arrays of length 4 with data in 1..3.
                    sprintGroupIds = new String[sprintGroupJason.length() + 1];
                    sprintGroupNames = new String[sprintGroupJason.length() + 1];
                    // The sprint arrays hold only the placeholder here. Sprint names from the
                    // reply go into the sprints map instead.
                    sprintsId = new String[1];
                    sprintsName = new String[1];
                    sprintsId[0] = "";
                    sprintsName[0] = "Select";
                    sprintGroupIds[0] = "";
                    sprintGroupNames[0] = "Select";
                    for (int i = 0; i < sprintGroupJason.length(); i++) {
                        final JSONObject json2 = sprintGroupJason
                                .getJSONObject(i);
                        sprintGroupIds[cnt] = json2.getString("sprintgroupId");
                        sprintGroupNames[cnt] = HTTPService.EscapeHtmlSpecialCharsJSON(json2
                                .getString("sprintgroupName"));
                        cnt++;
                        // Keyed by sprint group id, so a repeated id keeps only the last sprint
                        // name.
                        sprints.put(json2.getString("sprintgroupId"),
                                json2.getString("sprintName"));
                    }
                } else {
                    String result = HTTPService.executeHttpPost(appBean.appURL,
                            nameValuePairsProj,
                            getApplicationContext());

                    projJason = new JSONArray(result);
                    featuredProjIds = new String[projJason.length() + 1];
                    featuredProjNames = new String[projJason.length() + 1];
                    //Assign ProjectIds
                    if (appBean.type.equalsIgnoreCase("MyTask") || appBean.type.equalsIgnoreCase("repoDocuments")) {
                        featuredProjIds[0] = "0";
                    } else {
                        featuredProjIds[0] = appBean.feedProjectId;
                    }

                    featuredProjNames[0] = "-Select project-";
                    //Adding Selected Elements In A list
                    selectedhole.add(featuredProjNames[0]);

                    for (int i = 0; i < projJason.length(); i++) {
                        final JSONObject json2 = projJason.getJSONObject(i);
                        featuredProjIds[cnt] = json2.getString("projectId");
                        featuredProjNames[cnt] = HTTPService.EscapeHtmlSpecialCharsJSON(json2.getString("projectName"));

                        //Adding Selected Element In list
                        selectedhole.add(featuredProjNames[cnt]);
                        cnt++;

                        projs.put(json2.getString("projectId"),
                                json2.getString("projectName"));
                    }

                    // Index 0 is a blank choice, 1 to 5 follow in order, and "0" comes last.
                    priorityVal = new String[7];
                    priorityVal[0] = " ";
                    priorityVal[1] = "1";
                    priorityVal[2] = "2";
                    priorityVal[3] = "3";
                    priorityVal[4] = "4";
                    priorityVal[5] = "5";
                    priorityVal[6] = "0";
                }
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progressDialog.setProgress((int) (values[0]));
        }
    }

    StringBuilder userXml;
    JSONArray taskDetailArry;

}
