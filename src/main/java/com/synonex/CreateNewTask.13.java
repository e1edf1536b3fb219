package com.synonex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.HTTPService;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Screen for a single task; its background jobs read and write shared state in appBean and in the
 * fields below.
 */
public class CreateNewTask extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {

    ProgressBar Project_ProgressBar;

    JSONArray projectAcessjJsonArray, projectAcessjJsonArray1 ,adminsJson,tmJson,obJson;

    ArrayList<String> projectname_hash;

    List<String> list;

    String taskDelConfiramtion,storyId, sprintGrpId;


    /**
     * Deletes the current task on the server, then closes this screen and opens the screen named
     * by appBean.type.
     */
    public class deleteTask extends AsyncTask<Void, Integer, Void> {
        String ResponseResult = "";

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(CreateNewTask.this);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            progressDialog.setMessage("Loading... Please wait");
            progressDialog.setProgressStyle(progressDialog.STYLE_SPINNER);
            progressDialog.show();

        }
        @Override
        protected Void doInBackground(Void... arg0) {
            List<BasicNameValuePair> para=new ArrayList<BasicNameValuePair>();
            para.add(new BasicNameValuePair("act", "deleteTask"));
            para.add(new BasicNameValuePair("taskType", appBean.tasks_type));
            // The id goes out with a trailing comma, so id 42 is sent as "42,".
            para.add(new BasicNameValuePair("taskId", appBean.tasks_id + ","));
            para.add(new BasicNameValuePair("confirmation", taskDelConfiramtion));
            para.add(new BasicNameValuePair("levelId", ""));
            para.add(new BasicNameValuePair("storyId", storyId));
            para.add(new BasicNameValuePair("sprintGrpId", sprintGrpId));
            para.add(new BasicNameValuePair("userId",appBean.userId.toString()));
            try {
                // If the post throws, ResponseResult stays "" and onPostExecute still navigates
                // back as if the delete had finished.
                ResponseResult = HTTPService.executeHttpPost(appBean.appURL , para, getApplicationContext());

            } catch (Exception e) {
                progressDialog.dismiss();

            }
            return null;
        }
        protected void onProgressUpdate(Integer... progress) {
            progressDialog.setProgress(progress[0]);
        }
        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();

            System.out.println("appBean.type--"+appBean.type);

            // Return to the screen the task was opened from
            if (appBean.type.equals("activityFeed")) {


                if(appBean.notiClass.equals("NotificationConversationActivity")){
                    finish();

                    // Cleared before the conversation screen is started again.
                    NotificationConversationActivity.refresh = false;

                    Intent in = new Intent(getApplication(),NotificationConversationActivity.class);
                    // The extras are copied from NotificationConversationActivity's static fields
                    // so the reopened screen shows the same conversation.
                    String msgFromUserId =NotificationConversationActivity.msgFromUserId;
                    String msgFromUserName = NotificationConversationActivity.msgFromUserName;
                    String notiProjectId = NotificationConversationActivity.notiProjectId;
                    String notiSourceId = NotificationConversationActivity.notiSourceId;
                    String notiProjectName = NotificationConversationActivity.notiProjectName;


                    in.putExtra("msgFromUserId",msgFromUserId);
                    in.putExtra("msgFromUserName",msgFromUserName);
                    in.putExtra("notiProjectId",notiProjectId);
                    in.putExtra("notiSourceId",notiSourceId);
                    in.putExtra("notiProjectName",notiProjectName);

                    startActivity(in);



                }else{

                    finish();
                    Intent intent = new Intent(getApplicationContext(), ActivityFeedActivity.class);
                    startActivity(intent);

                }


            }


            else if (appBean.type.equals("myTasks")) {
                // "myTasks" and "Mytask" both lead to MyTasks; equals is case-sensitive, so each
                // spelling needs its own branch.
                finish();
                Intent intent = new Intent(getApplicationContext(), MyTasks.class);
                startActivity(intent);
            }
            else if (appBean.type.equals("Agile")) {
                finish();
                Intent intent = new Intent(getApplicationContext(), AgileEpic.class);
                startActivity(intent);
            }
            else if (appBean.type.equals("WorkspaceDocument")) {
                finish();
                Intent intent = new Intent(getApplicationContext(), activityFeedDocRepo.class);
                startActivity(intent);
            }
            else if (appBean.type.equals("TaskTab")) {
                finish();
                Intent intent = new Intent(getApplicationContext(), activityFeedTaskTab.class);
                startActivity(intent);
            }
            else if(appBean.type.equals("Idea")){
                finish();
                Ideas.flag = true;
                Intent intent = new Intent(getApplicationContext(), Ideas.class);
                startActivity(intent);
            }
            else if (appBean.type.equals("Mytask")) {

                finish();

                Intent intent = new Intent(getApplicationContext(), MyTasks.class);
                startActivity(intent);
            }
            else if (appBean.type.equals("repo")) {
                finish();
                // Cleared before Repository is opened again.
                appBean.task_present_status = "";
                Intent intent = new Intent(getApplicationContext(), Repository.class);
                startActivity(intent);
            }

            else {

                // Any other type just closes this screen and starts nothing.
                finish();
            }


        }}
    /**
     * Sends "inviteUsersToProject" and splits the reply on "~##@@##~" into three JSON arrays, read
     * in order into adminsJson, tmJson and obJson.
     */
    private class users extends AsyncTask<Void, Integer, Void>{
        ProgressDialog progressDialog;
        String result = "",user[];
        @Override
        protected void onPreExecute() {
            // Touch is blocked until onPostExecute clears the flag; if that clearing step is
            // skipped, the window stays untouchable.
            Project_ProgressBar.setVisibility(View.VISIBLE);
            // Block touches while loading
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            List<BasicNameValuePair> para = new ArrayList<BasicNameValuePair>();
            para.add(new BasicNameValuePair("act", "inviteUsersToProject"));
            para.add(new BasicNameValuePair("userId", appBean.contactDetail.toString().trim()));
            para.add(new BasicNameValuePair("projId", appBean.feedProjectId));
            para.add(new BasicNameValuePair("companyId",appBean.userCompanyId));
            try {
                result = HTTPService.executeHttpPost(appBean.appURL, para, getApplicationContext());
            } catch (Exception e) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result1) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            Project_ProgressBar.setVisibility(View.GONE);
            try {
                projectAcessjJsonArray = new JSONArray("[]");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // On a failed post, result is "" and split gives [""]. user[0] then fails to parse and
            // user[1] is out of bounds. Both are caught, so all three arrays stay empty.
            user = result.split("~##@@##~");
            try {
                // Each array is set to empty before parsing, so a failed part leaves [] rather
                // than its previous contents.
                adminsJson = new JSONArray("[]");
                adminsJson = new JSONArray(user[0]);
            } catch (Exception e) { }
            try {
                tmJson = new JSONArray("[]");
                tmJson = new JSONArray(user[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                obJson = new JSONArray("[]");
                obJson = new JSONArray(user[2]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Fetches the project's tag names and appends each "projectTagName" to projectname_hash.
     */
    class LoadHash_Tag_Url extends AsyncTask<String, Integer, String> {

        String result = "";

        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {

            List<BasicNameValuePair> para = new ArrayList<BasicNameValuePair>();
            para.add(new BasicNameValuePair("act", "featchProjectTagName"));
            para.add(new BasicNameValuePair("projId", appBean.feedProjectId));
            para.add(new BasicNameValuePair("type", ""));
            para.add(new BasicNameValuePair("userId", appBean.userId));
            para.add(new BasicNameValuePair("companyId",appBean.userCompanyId));
            para.add(new BasicNameValuePair("feedId", ""));
            para.add(new BasicNameValuePair("menuType", ""));
            try {
                result = HTTPService.executeHttpPost(appBean.appURL, para, getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }


            return result;
        }

        @Override
        protected void onPostExecute(String ProjectName) {

            try {

                // An empty or non-array reply throws JSONException here and leaves
                // projectname_hash unchanged.
                projectAcessjJsonArray1 = new JSONArray(ProjectName);

                for (int i = 0; i < projectAcessjJsonArray1.length(); i++) {
                    // projectname_hash must be created before this runs. Names are appended, not
                    // replaced, so each further run adds them again.
                    projectname_hash.add(projectAcessjJsonArray1.getJSONObject(i).getString("projectTagName"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Shared by deleteTask, whose onPreExecute creates and shows it.
     */
    private ProgressDialog progressDialog;
    int length;
    int i;

}
