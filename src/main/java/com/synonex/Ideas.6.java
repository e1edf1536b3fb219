package com.synonex;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.HTTPService;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

/**
 * Screen that lists ideas and runs each server change as its own AsyncTask. Each task posts to
 * appBean.appURL and then starts LoadViewTask so the view is rebuilt from the server.
 */
public class Ideas extends AppCompatActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks, ConnectivityReceiver.ConnectivityReceiverListener {



   /**
    * Static, so the value outlives any single activity instance and is shared by all of them.
    */
   public static boolean flag = false;
    String responseResult;
    JSONArray TopicProjectJSON;

    /**
     * The field shares its name with the loadTopicProject task class. Java keeps field and type
     * names separate, so references resolve by context.
     */
    final int loadTopicProject;
    List<String> list1;


    String msgToSend;
    String changeLockStatus;
    List<Model> list;
    String finalDocumentId;
    String finalDocumentName;

    String selectedIdeaId;
    String completeType;
    String addIdeaId;
    String likeType;
    String linkName;
    String linkUrl;
    String ideaNameToSend;

    int priorityVal;




    public class editIdea extends AsyncTask<Void, Integer, Void> {
        public String updateresult;
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(Ideas.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

            // The dialog returned by show() is the one the later callbacks update and dismiss.
            progressDialog = ProgressDialog.show(Ideas.this, "Edit idea ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            // Because the dialog is cancelable, the user can dismiss it while the request is still
            // running. The task itself is not cancelled.
            progressDialog.setCancelable(true);

        }

        protected Void doInBackground(Void... unused) {

            List<BasicNameValuePair> nameValuePairss = new ArrayList<BasicNameValuePair>();
            nameValuePairss.add(new BasicNameValuePair("act", "updateIdea"));
            nameValuePairss.add(new BasicNameValuePair("userId", appBean.userId));
            nameValuePairss.add(new BasicNameValuePair("ideaName", ideaNameToSend));
            nameValuePairss.add(new BasicNameValuePair("ideaID", selectedIdeaId));


            try {
                // updateresult is left null if the post throws.
                updateresult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairss, getApplicationContext());
            } catch (Exception e) {
                progressDialog.dismiss();

            }


            return null;
        }


        protected void onProgressUpdate(Integer... progress) {
            progressDialog.setProgress(progress[0]);
        }



        protected void onPostExecute(Void result) {

            // The keyboard is hidden before the list reloads, so the reloaded view is not partly
            // covered.
            hideKeyboard();
            progressDialog.dismiss();
            new LoadViewTask().execute();

        }

    }

    /**
     * The idea name is read from ideaNameToSend when the task runs, not when it is constructed.
     */
    public class addIdea extends AsyncTask<Void, Integer, Void> {
        public String updateresult;
        ProgressDialog progressDialog;
        int type = 1;
        String order = "";
        String parentId = "";

        /**
         * type, order and parentId are fixed per task instance. The idea name itself is read from
         * ideaNameToSend when the task runs.
         */
        public addIdea(int type, String order, String parentId) {
            this.type = type;
            this.order = order;
            this.parentId = parentId;
        }

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(Ideas.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

            progressDialog = ProgressDialog.show(Ideas.this, "Adding idea ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);

        }

        protected Void doInBackground(Void... unused) {

            // Type 1 inserts a top-level idea under addIdeaId. Any other type inserts a sub-idea
            // under the parentId passed to the constructor.
            if (type == 1) {
                List<BasicNameValuePair> nameValuePairss = new ArrayList<BasicNameValuePair>();
                nameValuePairss.add(new BasicNameValuePair("act", "insertMainIdea"));
                nameValuePairss.add(new BasicNameValuePair("userId", appBean.userId));
                nameValuePairss.add(new BasicNameValuePair("ideaName", ideaNameToSend));
                nameValuePairss.add(new BasicNameValuePair("parentIdeaId", addIdeaId));
                nameValuePairss.add(new BasicNameValuePair("type", "Project"));
                nameValuePairss.add(new BasicNameValuePair("projId", appBean.feedProjectId));
                nameValuePairss.add(new BasicNameValuePair("createType", "MainIdea"));
                nameValuePairss.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
                // The main-idea insert sends addIdeaId as both parent and root id.
                nameValuePairss.add(new BasicNameValuePair("rootIdeaId", addIdeaId));
try{
                updateresult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairss, getApplicationContext());
        }catch(Exception e){
            progressDialog.dismiss();
        }

            } else {

                try {

                    List<BasicNameValuePair> nameValuePairss = new ArrayList<BasicNameValuePair>();

                    // Sub-idea path: the server first turns the caller-supplied order list into
                    // order XML.
                    nameValuePairss.add(new BasicNameValuePair("act", "getIdeaOrderXml"));
                    nameValuePairss.add(new BasicNameValuePair("ideaList", order));
                    updateresult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairss, getApplicationContext());

                    List<BasicNameValuePair> nameValuePair = new ArrayList<BasicNameValuePair>();
                    nameValuePair.add(new BasicNameValuePair("act", "insertSubIdea"));
                    nameValuePair.add(new BasicNameValuePair("userId", appBean.userId));
                    nameValuePair.add(new BasicNameValuePair("ideaName", ideaNameToSend));
                    nameValuePair.add(new BasicNameValuePair("parentIdeaId", parentId));
                    nameValuePair.add(new BasicNameValuePair("type", "Project"));
                    nameValuePair.add(new BasicNameValuePair("projId", appBean.feedProjectId));
                    // The server's reply to the first request is sent unchanged as orderXml, so
                    // the two requests must stay in this order. Both share one try, so if the
                    // first throws, the sub-idea is never inserted.
                    nameValuePair.add(new BasicNameValuePair("orderXml", updateresult));
                    nameValuePair.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
                    nameValuePair.add(new BasicNameValuePair("createType", "SubIdea"));
                    // The sub-idea insert likewise sends parentId as both parent and root id.
                    nameValuePair.add(new BasicNameValuePair("rootIdeaId", parentId));

                    HTTPService.executeHttpPost(appBean.appURL, nameValuePair, getApplicationContext());
                }catch(Exception e){
                    progressDialog.dismiss();
                }

            }

            return null;
        }


        protected void onProgressUpdate(Integer... progress) {
            progressDialog.setProgress(progress[0]);

        }



        protected void onPostExecute(Void result) {

            progressDialog.dismiss();

            // flag is set before the reload task is started, so it is already true when that task
            // runs.
            flag = true;
            hideKeyboard();
            new LoadViewTask().execute();


        }

    }


    /**
     * Every task here reads the activity's fields in doInBackground, not at construction. So
     * selectedIdeaId, completeType and the rest must be set before execute() and left unchanged
     * until the request is sent.
     */
    public class completeUnComplete extends AsyncTask<Void, Integer, Void> {
        public String updateresult;
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(Ideas.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

            progressDialog = ProgressDialog.show(Ideas.this, "Loading ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);

        }


        protected Void doInBackground(Void... unused) {

            List<BasicNameValuePair> nameValuePair = new ArrayList<BasicNameValuePair>();
            nameValuePair.add(new BasicNameValuePair("act", "updateCompletionIdea"));
            nameValuePair.add(new BasicNameValuePair("ideaId", selectedIdeaId));

            // This sends the opposite of the current state: "Y" becomes "N", and any other value
            // becomes "Y". completeType must be non-null here, because this check sits outside the
            // try.
            if (completeType.equals("Y"))
                nameValuePair.add(new BasicNameValuePair("ideaStatus", "N"));
            else
                nameValuePair.add(new BasicNameValuePair("ideaStatus", "Y"));


            // userId must be non-null here, since toString() and trim() run before the try.
            nameValuePair.add(new BasicNameValuePair("userId", appBean.userId.toString().trim()));

            try{
            updateresult = HTTPService.executeHttpPost(appBean.appURL, nameValuePair, getApplicationContext());
    }catch(Exception e){
        progressDialog.dismiss();
    }


            return null;

        }


        protected void onProgressUpdate(Integer... progress) {
            progressDialog.setProgress(progress[0]);
        }

        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
            // appBean.dialogpopup must be non-null when this runs. The same holds in deleteIdea,
            // setPriority and loadTopicProject.
            appBean.dialogpopup.dismiss();
            // onPostExecute runs even when the request threw, because every exception is caught in
            // doInBackground. So the view is reloaded whether or not the server accepted the
            // change.
            new LoadViewTask().execute();

        }

    }


    /**
     * Deletion is keyed only on selectedIdeaId and userId, so selectedIdeaId must be set before
     * execute().
     */
    public class deleteIdea extends AsyncTask<Void, Integer, Void> {
        public String updateresult;
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(Ideas.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

            progressDialog = ProgressDialog.show(Ideas.this, "Deleting idea ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);

        }


        protected Void doInBackground(Void... unused) {

            List<BasicNameValuePair> nameValuePair = new ArrayList<BasicNameValuePair>();
            nameValuePair.add(new BasicNameValuePair("act", "deleteIdea"));
            nameValuePair.add(new BasicNameValuePair("ideaID", selectedIdeaId));
            nameValuePair.add(new BasicNameValuePair("userId", appBean.userId));

            try{
            updateresult = HTTPService.executeHttpPost(appBean.appURL, nameValuePair, getApplicationContext());
    }catch(Exception e){
        progressDialog.dismiss();
    }

            return null;

        }


        protected void onProgressUpdate(Integer... progress) {
            progressDialog.setProgress(progress[0]);
        }

        protected void onPostExecute(Void result) {

            progressDialog.dismiss();
            appBean.dialogpopup.dismiss();
            new LoadViewTask().execute();

        }

    }

    /**
     * The task class shares its name with the changeLockStatus String field. Inside
     * doInBackground, changeLockStatus refers to that field, and its value is sent as the new lock
     * status.
     */
    public class changeLockStatus extends AsyncTask<Void, Integer, Void> {
        public String updateresult;
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(Ideas.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

            progressDialog = ProgressDialog.show(Ideas.this, "Changing Status ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);

        }


        protected Void doInBackground(Void... unused) {

            List<BasicNameValuePair> nameValuePair = new ArrayList<BasicNameValuePair>();
            nameValuePair.add(new BasicNameValuePair("act", "updateIdeaLock"));
            nameValuePair.add(new BasicNameValuePair("ideaId", selectedIdeaId));
            nameValuePair.add(new BasicNameValuePair("status", changeLockStatus));


            nameValuePair.add(new BasicNameValuePair("userId", appBean.userId));
try{
            updateresult = HTTPService.executeHttpPost(appBean.appURL, nameValuePair, getApplicationContext());
    }catch(Exception e){
        progressDialog.dismiss();
    }


            return null;

        }


        protected void onProgressUpdate(Integer... progress) {
            progressDialog.setProgress(progress[0]);
        }

        protected void onPostExecute(Void result) {

            progressDialog.dismiss();
            new LoadViewTask().execute();

        }

    }

    public class voteIdea extends AsyncTask<Void, Integer, Void> {
        public String updateresult;
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(Ideas.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

            progressDialog = ProgressDialog.show(Ideas.this, "Loading ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);

        }

        protected Void doInBackground(Void... unused) {


            List<BasicNameValuePair> nameValuePair = new ArrayList<BasicNameValuePair>();
            nameValuePair.add(new BasicNameValuePair("act", "insertIdeaVote"));
            nameValuePair.add(new BasicNameValuePair("ideaId", selectedIdeaId));
            // likeType is passed through unchanged as voteAction. Its allowed values are set by
            // the server, not checked here.
            nameValuePair.add(new BasicNameValuePair("voteAction", likeType));
            nameValuePair.add(new BasicNameValuePair("userId", appBean.userId));
try {
    updateresult = HTTPService.executeHttpPost(appBean.appURL, nameValuePair, getApplicationContext());
}catch (Exception e){
    progressDialog.dismiss();
}

            return null;

        }


        protected void onProgressUpdate(Integer... progress) {
            progressDialog.setProgress(progress[0]);
        }


        protected void onPostExecute(Void result) {

            progressDialog.dismiss();
            new LoadViewTask().execute();

        }

    }

    public class setPriority extends AsyncTask<Void, Integer, Void> {
        public String updateresult;
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(Ideas.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

            progressDialog = ProgressDialog.show(Ideas.this, "Loading ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);

        }


        protected Void doInBackground(Void... unused) {

            List<BasicNameValuePair> nameValuePair = new ArrayList<BasicNameValuePair>();
            nameValuePair.add(new BasicNameValuePair("act", "insertIdeaPriority"));
            nameValuePair.add(new BasicNameValuePair("ideaID", selectedIdeaId));
            // The int priority is sent as its decimal string, for example 3 becomes "3".
            nameValuePair.add(new BasicNameValuePair("priority", priorityVal + ""));


            nameValuePair.add(new BasicNameValuePair("userId", appBean.userId));

            try {
                updateresult = HTTPService.executeHttpPost(appBean.appURL, nameValuePair, getApplicationContext());
            }
            catch(Exception e){
                progressDialog.dismiss();
            }

            return null;

        }


        protected void onProgressUpdate(Integer... progress) {
            progressDialog.setProgress(progress[0]);
        }

        protected void onPostExecute(Void result) {

            progressDialog.dismiss();
            appBean.dialogpopup.dismiss();

            new LoadViewTask().execute();

        }

    }


    public class loadTopicProject extends AsyncTask<Void, Integer, Void> {
        String result = "";
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(Ideas.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

            progressDialog = ProgressDialog.show(Ideas.this, "Loading ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        protected Void doInBackground(Void... unused) {

            List<BasicNameValuePair> nameValuePair = new ArrayList<BasicNameValuePair>();
            nameValuePair.add(new BasicNameValuePair("act", "loadProjects"));
            nameValuePair.add(new BasicNameValuePair("userId", appBean.userId));
            nameValuePair.add(new BasicNameValuePair("userType", ""));
            nameValuePair.add(new BasicNameValuePair("companyId", appBean.userCompanyId));

            try {
                result = HTTPService.executeHttpPost(appBean.appURL, nameValuePair, getApplicationContext());
                // If the request or the parse fails, TopicProjectJSON keeps its previous value,
                // which may be null. showDialog(1) still runs afterwards.
                TopicProjectJSON = new JSONArray(result);
            }catch (Exception e){
                    e.printStackTrace();
                    progressDialog.dismiss();
                }


            return null;

        }


        protected void onProgressUpdate(Integer... progress) {
            progressDialog.setProgress(progress[0]);
        }

        protected void onPostExecute(Void result) {

            progressDialog.dismiss();
            appBean.dialogpopup.dismiss();

            // Dialog 1 is shown only after the background load has finished, so it sees the
            // JSONArray assigned above.
            showDialog(1);
        }
    }


    class addFeed extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(Ideas.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

            progressDialog = ProgressDialog.show(Ideas.this, "Loading...", "Loading ..Please Wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);

        }

        @Override
        protected void onProgressUpdate(Integer... progress) {

        }

        @Override
        protected Void doInBackground(Void... arg0) {

            List<BasicNameValuePair> nameValuePairss = new ArrayList<BasicNameValuePair>();
            nameValuePairss.add(new BasicNameValuePair("act", "insertIdeaComment"));

            nameValuePairss.add(new BasicNameValuePair("userId", appBean.userId));
            nameValuePairss.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            nameValuePairss.add(new BasicNameValuePair("ideaID", selectedIdeaId));
            // msgToSend must be non-null, because toString() is called outside the try.
            nameValuePairss.add(new BasicNameValuePair("ideaComment", msgToSend.toString()));
            nameValuePairss.add(new BasicNameValuePair("type", appBean.topicType));
            nameValuePairss.add(new BasicNameValuePair("projID", appBean.selectedTopicId));
            try {
                // Failures are caught and ignored, so responseResult keeps whatever the previous
                // request left in it.
                responseResult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairss, getApplicationContext());

            } catch (Exception e) {

            }
            return null;
        }


        protected void onPostExecute(Void result) {

            progressDialog.dismiss();
            new LoadViewTask().execute();


            // flag is static, so setting it here is visible to every Ideas instance and any other
            // class that reads it. It is set after adding an idea, a comment or a document.
            flag = true;


        }

    }


    public class copyMoveIdea extends AsyncTask<Void, Integer, Void> {
        String result = "";
        ProgressDialog progressDialog;
        List<BasicNameValuePair> projParams;

        /**
         * The caller builds the whole parameter list, including "act". The list is held by
         * reference, so it must not be changed while the task is running.
         */
        public copyMoveIdea(List<BasicNameValuePair> projectParams) {
            this.projParams = projectParams;
        }

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(Ideas.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

            progressDialog = ProgressDialog.show(Ideas.this, "Loading ...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        protected Void doInBackground(Void... unused) {

            try {
                result = HTTPService.executeHttpPost(appBean.appURL, projParams, getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();
            }

            return null;

        }


        protected void onProgressUpdate(Integer... progress) {
            progressDialog.setProgress(progress[0]);
        }

        protected void onPostExecute(Void result) {

            progressDialog.dismiss();
            new LoadViewTask().execute();
        }
    }


    public class saveDoc extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;
        String ResponseResult = "";

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(Ideas.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

            progressDialog = ProgressDialog.show(Ideas.this, "Adding document...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        protected Void doInBackground(Void... unused) {

            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("act", "insertIdeaDoc"));

            // This uses appBean.selectedIdeaId, not the activity's selectedIdeaId field, and the
            // project id comes from appBean.selectedTopicId.
            params.add(new BasicNameValuePair("ideaId", appBean.selectedIdeaId));
            params.add(new BasicNameValuePair("title", finalDocumentName));
            params.add(new BasicNameValuePair("docSplitId", finalDocumentId));
            params.add(new BasicNameValuePair("projId", appBean.selectedTopicId));
            params.add(new BasicNameValuePair("type", appBean.topicType));
            params.add(new BasicNameValuePair("userId", appBean.userId));
            params.add(new BasicNameValuePair("companyId", appBean.userCompanyId));

            try {
                ResponseResult = HTTPService.executeHttpPost(appBean.appURL, params, getApplicationContext());

            } catch (Exception e) {
                progressDialog.dismiss();
            }

            return null;
        }


        protected void onProgressUpdate(Integer... progress) {
            progressDialog.setProgress(progress[0]);
        }

        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
            new LoadViewTask().execute();
            flag = true;
        }
    }


    public class saveLink extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;
        String ResponseResult = "";

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(Ideas.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

            progressDialog = ProgressDialog.show(Ideas.this, "Adding link...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        protected Void doInBackground(Void... unused) {

            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("act", "insertIdeaLink"));

            params.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            params.add(new BasicNameValuePair("ideaId", appBean.selectedIdeaId));
            params.add(new BasicNameValuePair("userId", appBean.userId));
            params.add(new BasicNameValuePair("title", linkName));
            params.add(new BasicNameValuePair("link", linkUrl));
            // Unlike saveDoc, the link is filed under appBean.feedProjectId rather than
            // appBean.selectedTopicId.
            params.add(new BasicNameValuePair("projId", appBean.feedProjectId));
            params.add(new BasicNameValuePair("type", appBean.topicType));

            try {
                ResponseResult = HTTPService.executeHttpPost(appBean.appURL, params, getApplicationContext());
            }
            catch (Exception e) {
                progressDialog.dismiss();
            }

            return null;
        }


        protected void onProgressUpdate(Integer... progress) {
            progressDialog.setProgress(progress[0]);
        }

        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
            new LoadViewTask().execute();
        }
    }




}
