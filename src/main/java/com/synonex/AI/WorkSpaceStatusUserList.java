/*
 * Shows the team members of one project as a grid of names and round avatars, loaded from a
 * server. onCreate binds the views, reads the project id, title and image from the launching
 * intent, then runs LoadViewTask, which posts a form to appBean.appURL off the main thread and
 * parses the reply as a JSON array in onPostExecute. fillngAdapter finds the entry whose projectID
 * matches, stores its index in appBean.selectedprojectIDPosition and feeds its teamMembers to the
 * adapter. The item click listener reads that same index back to open a per-member chart, while
 * tapping the project image opens a project-level chart.
 */
package com.synonex.AI;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.R;
import com.synonex.appBean;
import com.synonex.checkinternet.CircleTransform;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkSpaceStatusUserList extends Activity implements View.OnClickListener,ConnectivityReceiver.ConnectivityReceiverListener {
    GridView List;
    JSONArray jsonArray;
    ArrayList<Json> AiprojectArrayList;
    Array_Adapter_projectlist Array_Adapter_projectlist;
    TextView projname, ProjectHeader;
    /**
     * projId stays "" when the intent carries no projectID, so fillngAdapter then matches only an
     * entry whose projectID is also empty.
     */
    String loadType = "unhide", projId = "", ProjTitle = "", imageUrl = "";
    ImageView gridview_image_sent, StatusColor;
    RelativeLayout mainlayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gridmain_user);
        checkConnection();
        // The views must be bound before knowBundle, because knowBundle writes into projname and
        // gridview_image_sent.
        intialiseUIComponents();
        knowBundle();
        // The list must exist before anApiCall starts the task, because fillngAdapter appends to
        // it when the reply arrives.
        intialiseActivityComponents();
        anApiCall();
    }
    private void intialiseActivityComponents() {
        AiprojectArrayList = new ArrayList<Json>();
    }
    private void anApiCall() {
        new LoadViewTask().execute();
    }
    private void knowBundle() {
        Bundle bundle=getIntent().getExtras();
        // Title and image are shown only when the intent carries a projectID; otherwise the header
        // keeps its layout defaults.
        if (bundle.getString("projectID") != null){
            projId=bundle.getString("projectID");
            ProjTitle=bundle.getString("ProjTitle");
            imageUrl=bundle.getString("imageUrl");
            projname.setText(ProjTitle);
            Glide.with(WorkSpaceStatusUserList.this).load(imageUrl)
                    .placeholder(R.drawable.launchicon).override(300,200).into(gridview_image_sent);
        }
    }

    private void intialiseUIComponents() {
        // Window.setStatusBarColor exists only from API 21, so older devices keep the default
        // status bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = WorkSpaceStatusUserList.this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(WorkSpaceStatusUserList.this,R.color.workspace_report_status));
        }
        mainlayout=(RelativeLayout)findViewById(R.id.mainlayout);
        mainlayout.setBackgroundResource(R.color.workspace_report);
        List=(GridView)findViewById(R.id.grid);
        projname=(TextView)findViewById(R.id.projectnamesent);
        gridview_image_sent=(ImageView)findViewById(R.id.gridview_image_sent );
        gridview_image_sent.setOnClickListener(this);
        StatusColor=(ImageView)findViewById(R.id.status_color);
        StatusColor.setVisibility(View.GONE);
        ProjectHeader=(TextView)findViewById(R.id.projectLabel_userheader);
        ProjectHeader.setText("Workspace Status");
    }
    private void checkConnection() {
        boolean isConnected=ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected,WorkSpaceStatusUserList.this);
    }
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected,WorkSpaceStatusUserList.this);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Registering here routes connectivity changes to onNetworkConnectionChanged, which shows
        // the server dialog with the new state.
        CustomApplication.getInstance().setConnectivityListener(WorkSpaceStatusUserList.this);
    }
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.gridview_image_sent){
            Intent intent = new Intent(WorkSpaceStatusUserList.this, AIBarChartProjectWorkSpaceStatus.class);
            // The project id goes both into the shared appBean field and into the extras, so the
            // next screen can read either.
            appBean.sentrimentscoreProjId = projId;
            intent.putExtra("projId", projId);
            intent.putExtra("ProjTitle", ProjTitle);
            intent.putExtra("imageUrl", imageUrl);
            startActivity(intent);
        }
    }
    private void listClickListner() {
        List.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JSONObject object = null;
                try {
                    // The grid position maps straight to the teamMembers index, because
                    // fillngAdapter appended members in array order, and selectedprojectIDPosition
                    // names the project it matched. A missing key throws JSONException, which is
                    // only logged, so the tap then opens nothing.
                    object = jsonArray.getJSONObject(appBean.selectedprojectIDPosition).getJSONArray("teamMembers").getJSONObject(position);
                    Intent intent = new Intent(WorkSpaceStatusUserList.this, AI_BarChartWorkSpaceStatus.class);
                    String userName = object.getString("userName").toString().trim();
                    String userImage = object.getString("imgName").toString().trim();
                    String userId = object.getString("userId").toString().trim();
                    intent.putExtra("userName", userName);
                    intent.putExtra("imgName", userImage);
                    intent.putExtra("userId", userId);
                    startActivity(intent);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    private void fillngAdapter() {
        // Every entry is checked, so if two entries share projId, both append their members and
        // the later index wins in selectedprojectIDPosition.
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject object = jsonArray.getJSONObject(i);
                if (projId.equals(object.getString("projectID"))) {
                    appBean.sentrimentscoreProjId = projId;
                    appBean.selectedprojectIDPosition = i;
                    JSONArray jarray = object.getJSONArray("teamMembers");
                    for (int k = 0; k < jarray.length(); k++) {
                        JSONObject object_array = jarray.getJSONObject(k);
                        Json json = new Json();
                        json.setName(object_array.getString("userName"));
                        json.setImage(object_array.getString("imgName"));
                        AiprojectArrayList.add(json);
                        // The adapter is rebuilt and set after each member; the last one wraps the
                        // same list holding all members, so the grid ends up showing them all.
                        // With no matching entry, no adapter is set and the grid stays empty.
                        Array_Adapter_projectlist = new Array_Adapter_projectlist(WorkSpaceStatusUserList.this, R.layout.gridview_custom_layout_user, AiprojectArrayList);
                        List.setAdapter(Array_Adapter_projectlist);
                    }
                }
            } catch (JSONException e) {
                // A bad entry is logged and skipped, and the loop goes on with the next one.
                e.printStackTrace();
            }
        }
    }
    class Array_Adapter_projectlist extends ArrayAdapter<Json> {
        LayoutInflater li;
        int Resource;
        Context context;
        ViewHolder vh;
        ArrayList<Json> objectlist;
        public Array_Adapter_projectlist(Context context, int resource,
                                         ArrayList<Json> objects) {
            super(context, resource, objects);
            li = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.context = context;
            this.Resource = resource;
            this.objectlist = objects;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled cell already holds its ViewHolder in its tag, so the view lookups run
            // only when a cell is first inflated.
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = li.inflate(Resource, null);
                vh.name = (TextView) convertView
                        .findViewById(R.id.gridview_text);
                vh.image = (ImageView) convertView
                        .findViewById(R.id.gridview_image);
                vh.settingslayout = (LinearLayout) convertView
                        .findViewById(R.id.settingslayout);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // Names longer than 10 characters are cut to 10 and followed by "..", so
            // "ABCDEFGHIJKL" shows as "ABCDEFGHIJ..", while a 10-character name is shown whole.
            if (objectlist.get(position).getName().length() > 10) {
                vh.name.setText(objectlist.get(position).getName()
                        .substring(0, 10)
                        + "" + "..");
            } else {
                vh.name.setText(objectlist.get(position).getName());
            }
            /*****Glide is used to bind data to the viewHolder*/
            vh.settingslayout.setVisibility(View.GONE);
            // The image name is loaded as a URI, shown with a placeholder until it arrives, and
            // cropped to a circle.
            Glide.with(WorkSpaceStatusUserList.this).load(Uri.parse(objectlist.get(position).getImage())).placeholder(R.drawable.round_user_img)
                    .transform(new CircleTransform(WorkSpaceStatusUserList.this)).into(vh.image);
            return convertView;
        }
        class ViewHolder {
            public TextView name;
            public ImageView image;
            public LinearLayout settingslayout;
        }
    }
    private class LoadViewTask extends AsyncTask<String, Void, String> {
        String result = "";
        ProgressDialog progressDialog;

        protected void onPreExecute() {
            progressDialog = new ProgressDialog(WorkSpaceStatusUserList.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // ProgressDialog.show creates and shows a new dialog that replaces the one built
            // above; it starts non-cancelable, then setCancelable(true) lets the back key dismiss
            // it.
            progressDialog = ProgressDialog.show(WorkSpaceStatusUserList.this, "Loading...", "Loading ......Please Wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected String doInBackground(String... sUrl) {
            List<BasicNameValuePair> dataToSend = new ArrayList<BasicNameValuePair>();
            dataToSend.add(new BasicNameValuePair("act",
                    "loadMyProjDetailsUsingJson"));
            dataToSend.add(new BasicNameValuePair("companyId",
                    appBean.userCompanyId));
            SharedPreferences prefrences = WorkSpaceStatusUserList.this.getSharedPreferences("synonex_enterprise_user_pref", MODE_PRIVATE);
            // The stored user id is copied into appBean.userId, or "" when none is saved.
            appBean.userId = prefrences.getString("userId", "").toString().trim();
            // The fallback is appBean.userId, which was just set from this same preference, so
            // both lookups yield the same value.
            dataToSend.add(new BasicNameValuePair("userId",
                    prefrences.getString("userId", appBean.userId).toString()
                            .trim()));
            dataToSend.add(new BasicNameValuePair("sortType", "status"));
            dataToSend.add(new BasicNameValuePair("senderType", "mgm"));
            dataToSend.add(new BasicNameValuePair("Type", ""));
            dataToSend.add(new BasicNameValuePair("filterType", "myWrkVisible"));
            dataToSend.add(new BasicNameValuePair("sType", "rtog"));
            try {
                // If the post throws, result stays "", and new JSONArray("") then throws in
                // onPostExecute, so the grid shows nothing.
                result = HTTPService.executeHttpPost(appBean.appURL,
                        dataToSend, WorkSpaceStatusUserList.this.getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed before parsing, so it closes even when the reply is not a
            // valid array.
            progressDialog.dismiss();
            try {
                jsonArray = new JSONArray(result);
                // An empty array leaves the grid without an adapter or a click listener.
                if (jsonArray.length() != 0) {
                    fillngAdapter();
                    // The listener is attached only after fillngAdapter has set
                    // selectedprojectIDPosition, which the click handler reads.
                    listClickListner();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
