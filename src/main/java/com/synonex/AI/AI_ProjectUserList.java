/*
 * Shows the team members of one project as a grid of names and round avatars, and opens per-user
 * and per-project chart screens from it. onCreate reads the project id, title, image URL and
 * sentiment score from the launching intent, picks a status icon from the score and starts
 * LoadViewTask. The task posts a request to appBean.appURL in the background. Back on the main
 * thread, it finds the project whose projectID matches, turns that project's teamMembers into Json
 * items for Array_Adapter_projectlist and attaches a grid click listener. State is shared through
 * static appBean fields and through the jsonArray field, which the click listener reads back after
 * loading.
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

/**
 * Implements ConnectivityReceiverListener so CustomApplication can report connectivity changes
 * once onResume registers this activity.
 */
public class AI_ProjectUserList extends Activity implements View.OnClickListener , ConnectivityReceiver.ConnectivityReceiverListener {
    String loadType="unhide";
    RelativeLayout mainlayout;
    GridView List;
    TextView projname;
    /**
     * projStatus receives the intent's sentimentScore extra and drives the status icon; projId is
     * the key matched against each project in the server reply.
     */
    String projId="",ProjTitle="",imageUrl="",projOverallStatus="",projStatus="",sentimentScore="";
    Array_Adapter_projectlist Array_Adapter_projectlist;
    ImageView gridview_image_sent,status_color;
    /**
     * Holds the full parsed reply; the grid click listener indexes into it with
     * appBean.selectedprojectIDPosition, so it must stay the outer project array.
     */
    JSONArray jsonArray;
    /**
     * Backing list for the grid adapter, one Json per team member carrying only name and image.
     */
    ArrayList<Json> AiprojectArrayList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gridmain_user);
        // Reports connectivity state before any loading starts.
        checkConnection();

        // Window.setStatusBarColor exists from API 21 on, so older devices keep the theme's status
        // bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(AI_ProjectUserList.this,R.color.sentiment_report_status));
        }

        mainlayout= (RelativeLayout) findViewById(R.id.mainlayout);
        mainlayout.setBackgroundResource(R.color.sentiment_report);
        List = (GridView) findViewById(R.id.grid);
        projname = (TextView) findViewById(R.id.projectnamesent);
        gridview_image_sent= (ImageView) findViewById(R.id.gridview_image_sent);

        status_color= (ImageView) findViewById(R.id.status_color);


        gridview_image_sent.setOnClickListener(this);
        Bundle extras = getIntent().getExtras();
        if (!extras.getString("projectID").equals(null)) {
            projId = extras.getString("projectID");
            ProjTitle = extras.getString("ProjTitle");
            imageUrl = extras.getString("imageUrl");
            // The score arrives under the sentimentScore key and is kept in projStatus, not in the
            // sentimentScore field.
            projStatus = extras.getString("sentimentScore");
            projname.setText(ProjTitle);
            Glide.with(this).load(imageUrl)
                    .placeholder(R.drawable.launchicon)
                    .override(300, 200)
                    .into(gridview_image_sent);

           // The score must be a decimal string. From 0.25 to 1 gives the green icon, from -0.25
           // up to but excluding 0.25 the middle icon, and anything else (below -0.25 or above 1)
           // the third; e.g. 0.1 falls in the middle band and 1.2 in the last.
           Double progress = Double.valueOf(projStatus);
            if (progress >= 0.25 && progress <=1) {
                status_color.setImageResource(R.drawable.project_ai_green);
            } else if (progress >= -0.25 && progress <0.25) {
                status_color.setImageResource(R.drawable.project_ai_hamburger);
            } else {
                status_color.setImageResource(R.drawable.chatbackground);
            }
        }
        // The task's onPostExecute runs on the main thread only after onCreate returns, so the
        // list created on the next line exists before it is filled.
        new LoadViewTask().execute();
        AiprojectArrayList =new ArrayList<>();

    }

    /**
     * Passes the current connectivity state to ConnectionDetector, which decides whether to show
     * its dialog.
     */
    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected,AI_ProjectUserList.this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected,AI_ProjectUserList.this);
    }

    @Override
    public void onResume() {
        super.onResume();
        CustomApplication.getInstance().setConnectivityListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gridview_image_sent:
                Intent projlist = new Intent(AI_ProjectUserList.this,  AIBarChartProject.class);
                appBean.sentrimentscoreProjId=projId;
                projlist.putExtra("projId", projId);
                projlist.putExtra("ProjTitle", ProjTitle);
                projlist.putExtra("imageUrl", imageUrl);
                startActivity(projlist);
                break;
        }
    }

    /**
     * Binds each team member to a grid cell, reusing recycled cells through a ViewHolder kept in
     * the view's tag.
     */
    class Array_Adapter_projectlist extends ArrayAdapter<Json> {
        Context context;
       LayoutInflater li;
        int Resource;
        ViewHolder vh;
        ArrayList<Json> objectlist;
        public Array_Adapter_projectlist(Context context, int resource, ArrayList<Json> objects) {
            super(context, resource, objects);

            li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.context = context;
            Resource = resource;
            this.objectlist = objects;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new cell is inflated only when none is recycled; otherwise its cached holder is
            // reused, so the findViewById lookups run once per cell.
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = li.inflate(Resource, null);
                vh.name = (TextView) convertView.findViewById(R.id.gridview_text);
                vh.image = (ImageView) convertView.findViewById(R.id.gridview_image);
                vh.settingslayout = (LinearLayout) convertView.findViewById(R.id.settingslayout);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // Names longer than 10 characters are cut to the first 10 plus two dots, e.g.
            // abcdefghijkl becomes abcdefghij..; names of 10 or fewer are shown whole.
            if( objectlist.get(position).getName().length()>10){
                vh.name.setText(objectlist.get(position).getName().substring(0, 10)+"..");
            }
            else{
                vh.name.setText(objectlist.get(position).getName());
            }

            // The settings strip of the cell layout is hidden on every row here.
            vh.settingslayout.setVisibility(View.GONE);
            // Glide loads each avatar from the imgName string, shows a placeholder while loading
            // and crops the image to a circle through CircleTransform.
            Glide.with(AI_ProjectUserList.this).load(Uri.parse(objectlist.get(position).getImage()))
                    .placeholder(R.drawable.round_user_img)
                    .transform(new CircleTransform(AI_ProjectUserList.this))
                    .into(vh.image);



            return convertView;
        }

         class ViewHolder {

            public TextView name;
            public ImageView image;
            public LinearLayout settingslayout;


        }

    }
    /**
     * Fetches the user's project details off the main thread, then fills the grid with the chosen
     * project's members.
     */
    private class LoadViewTask extends AsyncTask<String, Void, String> {
        ProgressDialog progressDialog;
        String result="";
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(AI_ProjectUserList.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(AI_ProjectUserList.this, "Loading...", "Loading ......Please Wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);

        }

        @Override
        protected String doInBackground(final String... params) {
            // Form fields for the POST; act names the server operation, and the fixed values are
            // sent unchanged on every call.
            List<BasicNameValuePair> nameValuePair = new ArrayList<>();
            nameValuePair.add(new BasicNameValuePair("act", "loadMyProjDetailsUsingJson"));
            nameValuePair.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            // The user id is read from private preferences and also copied into appBean.userId;
            // the second read yields the same value, since its default is that just-stored copy.
            SharedPreferences msharePrefer = getSharedPreferences("synonex_enterprise_user_pref", MODE_PRIVATE);
            appBean.userId = msharePrefer.getString("userId", "").toString().trim();
            String userId = msharePrefer.getString("userId", appBean.userId).toString().trim();
            nameValuePair.add(new BasicNameValuePair("userId",userId));
            nameValuePair.add(new BasicNameValuePair("sortType", "sentimentscore"));
            nameValuePair.add(new BasicNameValuePair("senderType", "mgm"));
            nameValuePair.add(new BasicNameValuePair("Type",""));
            nameValuePair.add(new BasicNameValuePair("filterType", "allMyWrk"));
            nameValuePair.add(new BasicNameValuePair("sType", "rtog"));
            // On any failure the exception is only logged and result stays empty, which makes the
            // JSON parse in onPostExecute throw and leaves the grid empty.
            try {
                result = HTTPService.executeHttpPost(appBean.appURL, nameValuePair,getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;

        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed before parsing so it closes even when the reply cannot be
            // parsed.
            progressDialog.dismiss();
            try {

                jsonArray = new JSONArray(result);
                if (jsonArray.length() != 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Each project entry must have projectID, and the matching one must
                            // have teamMembers with userName and imgName; a missing key throws
                            // JSONException and ends the parse at the outer catch.
                            if (projId.equals(jsonObject.getString("projectID"))) {
                                appBean.sentrimentscoreProjId=projId;
                                // The index is saved so the click listener can find this project's
                                // member array again in jsonArray.
                                appBean.selectedprojectIDPosition = i;
                                // This local shadows the field, so the field keeps the outer
                                // project array that the click listener needs.
                                JSONArray jsonArray = jsonObject.getJSONArray("teamMembers");
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    JSONObject jobj = jsonArray.getJSONObject(j);
                                    Json json = new Json();
                                    json.setName(jobj.getString("userName"));
                                    json.setImage(jobj.getString("imgName"));
                                    AiprojectArrayList.add(json);
                                    Array_Adapter_projectlist = new Array_Adapter_projectlist(
                                            AI_ProjectUserList.this,R.layout.gridview_custom_layout_user,AiprojectArrayList);
                                    List.setAdapter(Array_Adapter_projectlist);

                                }
                            }
                        }


                }



                // The listener is attached even when no project matched; with an empty grid it
                // never fires.
                List.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        try {
                            // The grid position equals the member's index in teamMembers because
                            // the adapter list was filled in that same order, so each click maps
                            // back to its JSON entry, which also supplies the userId not kept in
                            // the Json items.
                            JSONArray aarray = jsonArray.getJSONObject(appBean.selectedprojectIDPosition).getJSONArray("teamMembers");
                            JSONObject jsonObject = aarray.getJSONObject(position);
                            Intent intent = new Intent(AI_ProjectUserList.this, AI_BarChart.class);
                            String username = jsonObject.getString("userName").toString().trim();
                            String userimage = jsonObject.getString("imgName").toString().trim();
                            String userId = jsonObject.getString("userId").toString().trim();
                            intent.putExtra("userName",username);
                            intent.putExtra("imgName",userimage);
                            intent.putExtra("userId",userId);
                            startActivity(intent);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
