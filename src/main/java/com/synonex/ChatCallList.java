/*
 * Shows the signed-in user's call history as a list and opens a detail screen for a tapped call.
 * onCreate sets up the RecyclerView with an empty DataAdapter, shows a progress dialog and
 * enqueues the getCallHistory request. onResponse parses the JSON array body and turns each
 * entry's uList string into a display name and avatar URLs. It fills jsonList and the parallel
 * rowObjects list, then installs a fresh adapter and the tap listener. DataAdapter draws each row
 * as an initials badge, a Glide avatar, and a status label and icon chosen from ioType,
 * messageType and callType.
 */
package com.synonex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.synonex.AI.Json;
import com.synonex.Delegate.Api;
import com.synonex.Delegate.App_url;
import com.synonex.checkinternet.CircleTransform;
import com.synonex.services.ConnectionDetector;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatCallList extends Activity {

    /**
     * Shared with DataAdapter by reference. The response handler appends one Json per usable
     * server entry, in server order.
     */
    List<Json> jsonList;
    RecyclerView recycler_view_callhistroy;
    DataAdapter dataAdapter;
    ProgressDialog progressDialog;
    Api api;
    /**
     * Holds the most recently parsed response array.
     */
    JSONArray jsonArray;
    ImageView more;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_callhistroy);
        recycler_view_callhistroy = (RecyclerView) findViewById(R.id.recycler_view_callhistroy);
        // Tells RecyclerView that content changes never resize the RecyclerView itself, so adding
        // rows skips a relayout of the list view.
        recycler_view_callhistroy.setHasFixedSize(true);
        more = (ImageView) findViewById(R.id.more);
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
        recycler_view_callhistroy.setLayoutManager(llm);


        recycler_view_callhistroy.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recycler_view_callhistroy.setItemAnimator(new DefaultItemAnimator());


        // An empty list and adapter are attached at once so the RecyclerView has an adapter while
        // the request is still in flight.
        jsonList = new ArrayList<>();
        dataAdapter = new DataAdapter(getApplicationContext(), jsonList);
        recycler_view_callhistroy.setAdapter(dataAdapter);


        api = App_url.getAPIService();
        progressDialog = new ProgressDialog(ChatCallList.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The dialog shown here is the one both callbacks dismiss. setCancelable(true) below lets
        // the back key close it while the request runs.
        progressDialog = ProgressDialog.show(ChatCallList.this, "Loading...", "Loading ......Please Wait", false, false);

        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);

        // Sends the action name, the user id and the local time offset. Retrofit on Android
        // delivers both callbacks on the main thread, which is why they can touch views directly.
        api.getCallHistory("getCallHistory", appBean.userId, ConnectionDetector.localOffsetTime()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Dismissed before the null check so the dialog closes even when Retrofit gives no
                // body, as it does for non-2xx responses.
                progressDialog.dismiss();
                String jsonData = null;
                if (response.body() == null)
                    return;
                try {
                    // string() reads the whole body and closes it, so it is called only once.
                    jsonData = response.body().string();

                    // The body must be a top-level JSON array. Anything else throws JSONException,
                    // which skips the adapter swap and the tap listener.
                    jsonArray = new JSONArray(jsonData);
                    final List<JSONObject> rowObjects = new ArrayList<>();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        // getString throws JSONException when uList is missing. That ends the loop
                        // for all remaining entries and skips the steps after it.
                        if (jsonObject.getString("uList") != null) {
                            // A uList with several users holds bracketed groups such as
                            // "[u1,x],[u2,y]". Anything without "],[" goes to the single-user
                            // branch.
                            if (jsonObject.getString("uList").contains("],[")) {
                                // Splitting on "]," leaves "[u1,x" and "[u2,y]". The bracket
                                // removal below strips the leftover brackets, giving "u1,x" and
                                // "u2,y".
                                String separatedUsrImglist[] = jsonObject.getString("uList").split("],");
                                StringBuilder userdetails = new StringBuilder();
                                ArrayList userList = new ArrayList();
                                for (int k = 0; k < separatedUsrImglist.length; k++) {
                                    String updatedUsrImg = separatedUsrImglist[k];
                                    String updatedUsrImgaregain = updatedUsrImg.replaceAll("\\[", "");
                                    String usedetails = updatedUsrImgaregain.replaceAll("\\]", "");
                                    // Each group needs at least two comma-separated fields because
                                    // index 1 is read unchecked. For "u1,x" the name part is "x"
                                    // and the image is ".../userimages/u1.x".
                                    String separartedUserdetails[] = usedetails.split(",");
                                    userdetails.append(separartedUserdetails[1] + ",");
                                    String imgName = appBean.reallighttdpath + "userimages/" + separartedUserdetails[0] + "." + separartedUserdetails[1];
                                    userList.add(imgName);
                                }

                                // Fields are stored under these setter names and read back by the
                                // adapter under the matching getters: ID is messageType, Name is
                                // the user names, projStatus is created_time, Huser is duration,
                                // HasTask is callType and SenderMsg is ioType.
                                Json json = new Json();
                                json.setID(jsonObject.getString("messageType"));
                                // Drops the trailing comma added after the last name, so "x,y,"
                                // becomes "x,y". The builder is never empty here because the split
                                // gives at least two groups.
                                json.setName(userdetails.toString().substring(0, userdetails.length() - 1));
                                json.setImagelist(userList);
                                json.setprojStatus(jsonObject.getString("created_time"));
                                json.setHuser(jsonObject.getString("duration"));
                                json.setHasTask(jsonObject.getString("callType"));
                                json.setSenderMsg(jsonObject.getString("ioType"));
                                jsonList.add(json);
                                // rowObjects and jsonList are appended together in both branches,
                                // so an adapter position indexes the same entry in each.
                                rowObjects.add(jsonObject);
                            } else {
                                // A single-user uList such as "[u1,Ann,jpg]" splits into "[u1",
                                // "Ann" and "jpg]".
                                String usrimgList[] = jsonObject.getString("uList").split(",");
                                ArrayList userList = new ArrayList();

                                // Entries with fewer than three fields are skipped and added to
                                // neither list.
                                if (usrimgList.length > 2)
                                    if (usrimgList[2] != null) {
                                        String imgname = usrimgList[0] + "." + usrimgList[2].trim();
                                        // For the example, imgname is "[u1.jpg]". Cutting the
                                        // first and last characters gives "u1.jpg", and Ann
                                        // becomes the name.
                                        String imgName = imgname.substring(1, imgname.length() - 1);
                                        Json json = new Json();
                                        json.setID(jsonObject.getString("messageType"));
                                        json.setName(usrimgList[1]);
                                        userList.add(appBean.reallighttdpath + "userimages/" + imgName);
                                        json.setImagelist(userList);
                                        json.setprojStatus(jsonObject.getString("created_time"));
                                        json.setHuser(jsonObject.getString("duration"));
                                        json.setHasTask(jsonObject.getString("callType"));
                                        json.setSenderMsg(jsonObject.getString("ioType"));
                                        jsonList.add(json);
                                        rowObjects.add(jsonObject);
                                    }
                            }
                        }
                    }

                    // A fresh adapter over the filled list makes the RecyclerView rebind every row
                    // from the parsed data.
                    dataAdapter = new DataAdapter(getApplicationContext(), jsonList);
                    recycler_view_callhistroy.setAdapter(dataAdapter);
                    dataAdapter.notifyDataSetChanged();
                    // A tap reads messageId from the source object of the row at the tapped
                    // position and passes it as the "callId" extra.
                    recycler_view_callhistroy.addOnItemTouchListener(new RecyclerTouchListener(ChatCallList.this, recycler_view_callhistroy, new ClickListener() {
                        @Override
                        public void onClick(View view, int position) {

                            try {
                                Intent intent = new Intent(getApplicationContext(), ChatCallListDetails.class);
                                // If the source object has no messageId, the JSONException is only
                                // logged and no screen opens.
                                intent.putExtra("callId", rowObjects.get(position).getString("messageId"));
                                startActivity(intent);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onLongClick(View view, int position) {

                        }
                    }));
                } catch (IOException e) {
                    // Read or parse failures are only logged. Rows already appended stay in
                    // jsonList, and no message is shown.
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network failure the dialog closes and the list stays empty.
                progressDialog.dismiss();

            }
        });


    }

    /**
     * Binds Json rows from the shared list into call_listing rows. The parsing above guarantees
     * every row has at least one image URL, so reading index 0 of the image list is always in
     * range.
     */
    private class DataAdapter extends RecyclerView.Adapter<DataAdapter.MyViewHolder> {
        /**
         * Scratch field holding the initials of the row being bound. Its value is overwritten on
         * each bind.
         */
        String nameEmpty = "";

        class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView username, callstatus, callduration, time;
            public ImageView pbuserImg, callimg;
            public TextView iconText;

            public MyViewHolder(View view) {
                super(view);
                username = (TextView) view.findViewById(R.id.username);
                callstatus = (TextView) view.findViewById(R.id.callstatus);
                callduration = (TextView) view.findViewById(R.id.callduration);
                time = (TextView) view.findViewById(R.id.time);
                pbuserImg = (ImageView) view.findViewById(R.id.pbuserImg);
                callimg = (ImageView) view.findViewById(R.id.callimg);
                iconText = (TextView) view.findViewById(R.id.icon_text);

            }
        }


        private Context context;
        /**
         * The same list instance the activity passed in, so appends there show up after a notify.
         */
        private List<Json> jsonList;

        public DataAdapter(Context context, List<Json> jsonList) {
            this.context = context;
            this.jsonList = jsonList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because RecyclerView attaches item views itself.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.call_listing, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // Huser carries the call duration and projStatus the created time, as stored in the
            // response handler.
            holder.callduration.setText(jsonList.get(position).getHuser());
            holder.time.setText(jsonList.get(position).getprojStatus());

            holder.username.setText(jsonList.get(position).getName());
            // Initials come from the first one or two whitespace-separated words, so "Ann Lee"
            // gives "AL" and "Ann" gives "A". Leading whitespace is ignored, and an empty name
            // gives no initials.
            String utext[] = jsonList.get(position).getName().trim().split("\\s+");
            if (utext.length == 1)
                nameEmpty = utext[0].length() > 0 ? utext[0].substring(0, 1) : "";
            else
                nameEmpty = utext[0].substring(0, 1) + utext[1].substring(0, 1);
            // Until an image arrives the row shows the circle background, tinted with a random
            // colour from the mdcolor_500 array, with the initials on top.
            holder.iconText.setVisibility(View.VISIBLE);
            holder.pbuserImg.setVisibility(View.VISIBLE);
            holder.pbuserImg.setBackground(getResources().getDrawable(R.drawable.bg_circle));
            holder.pbuserImg.setColorFilter(getRandomMaterialColortab2("500"));
            holder.iconText.setText(nameEmpty.toUpperCase());
            // This request only signals the result. On success it clears the tint and hides the
            // initials, and on failure it picks a new random tint. The bitmap it delivers is not
            // put in any view.
            Glide.with(context).load(jsonList.get(position).getImagelist().get(0))
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            holder.pbuserImg.setColorFilter(null);
                            holder.iconText.setVisibility(View.INVISIBLE);
                            holder.pbuserImg.setVisibility(View.INVISIBLE);
                            holder.pbuserImg.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            holder.pbuserImg.setColorFilter(getRandomMaterialColortab2("500"));
                        }
                    });
            // A second request loads the same URL, crops it to a circle with CircleTransform and
            // draws it into pbuserImg.
            Glide.with(ChatCallList.this)
                    .load(jsonList.get(position).getImagelist().get(0))
                    .transform(new CircleTransform(ChatCallList.this))
                    .into(holder.pbuserImg);
            // The outer switch picks outgoing (0) or incoming (1), and the inner one picks the
            // label from messageType. A callType of "AV" selects camera icons and anything else
            // audio icons. For example, incoming plus "callbusy" plus "AV" shows "Missed Call"
            // with camredint50.
            switch (chechForCallioType(position)) {
                case 0:
                    switch (checkForMessageType(position)) {
                        // Every outgoing status except Connected uses the red outgoing icon.
                        case 0:
                            holder.callstatus.setText("Didn't Connect");
                            if (jsonList.get(position).getHasTask().trim().equals("AV")) {
                                holder.callimg.setBackground(ContextCompat.getDrawable(context, R.drawable.camredout50));
                            } else {
                                holder.callimg.setBackground(ContextCompat.getDrawable(context, R.drawable.audoutred50));
                            }
                            break;
                        case 1:
                            holder.callstatus.setText("Cancelled");
                            if (jsonList.get(position).getHasTask().trim().equals("AV")) {
                                holder.callimg.setBackground(ContextCompat.getDrawable(context, R.drawable.camredout50));
                            } else {
                                holder.callimg.setBackground(ContextCompat.getDrawable(context, R.drawable.audoutred50));
                            }
                            break;
                        case 2:
                            holder.callstatus.setText("Rejected");
                            if (jsonList.get(position).getHasTask().trim().equals("AV")) {
                                holder.callimg.setBackground(ContextCompat.getDrawable(context, R.drawable.camredout50));
                            } else {
                                holder.callimg.setBackground(ContextCompat.getDrawable(context, R.drawable.audoutred50));
                            }
                            break;
                        case 3:
                            holder.callstatus.setText("Busy");
                            if (jsonList.get(position).getHasTask().trim().equals("AV")) {
                                holder.callimg.setBackground(ContextCompat.getDrawable(context, R.drawable.camredout50));
                            } else {
                                holder.callimg.setBackground(ContextCompat.getDrawable(context, R.drawable.audoutred50));
                            }
                            break;
                        case 4:
                            holder.callstatus.setText("Connected");
                            if (jsonList.get(position).getHasTask().trim().equals("AV")) {
                                holder.callimg.setBackground(ContextCompat.getDrawable(context, R.drawable.camgreout50));
                            } else {
                                holder.callimg.setBackground(ContextCompat.getDrawable(context, R.drawable.audout50));
                            }
                            break;
                    }
                    break;
                case 1:
                    switch (checkForMessageType(position)) {
                        // For incoming calls, not-responded, cancelled and busy all read "Missed
                        // Call", and only declined reads "Rejected".
                        case 0:
                            holder.callstatus.setText("Missed Call");
                            if (jsonList.get(position).getHasTask().trim().equals("AV")) {
                                holder.callimg.setBackground(ContextCompat.getDrawable(context, R.drawable.camredint50));
                            } else {
                                holder.callimg.setBackground(ContextCompat.getDrawable(context, R.drawable.audinred50));
                            }
                            break;
                        case 1:
                            holder.callstatus.setText("Missed Call");
                            if (jsonList.get(position).getHasTask().trim().equals("AV")) {
                                holder.callimg.setBackground(ContextCompat.getDrawable(context, R.drawable.camredint50));
                            } else {
                                holder.callimg.setBackground(ContextCompat.getDrawable(context, R.drawable.audinred50));
                            }
                            break;
                        case 2:
                            holder.callstatus.setText("Rejected");
                            if (jsonList.get(position).getHasTask().trim().equals("AV")) {
                                holder.callimg.setBackground(ContextCompat.getDrawable(context, R.drawable.camredint50));
                            } else {
                                holder.callimg.setBackground(ContextCompat.getDrawable(context, R.drawable.audinred50));
                            }
                            break;
                        case 3:
                            holder.callstatus.setText("Missed Call");
                            if (jsonList.get(position).getHasTask().trim().equals("AV")) {
                                holder.callimg.setBackground(ContextCompat.getDrawable(context, R.drawable.camredint50));
                            } else {
                                holder.callimg.setBackground(ContextCompat.getDrawable(context, R.drawable.audinred50));
                            }
                            break;
                        case 4:
                            holder.callstatus.setText("Connected");
                            if (jsonList.get(position).getHasTask().trim().equals("AV")) {
                                holder.callimg.setBackground(ContextCompat.getDrawable(context, R.drawable.camgreint50));
                            } else {
                                holder.callimg.setBackground(ContextCompat.getDrawable(context, R.drawable.audin50));
                            }
                            break;
                    }

                    break;
            }

        }

        /**
         * Compares case-sensitively. Any messageType other than the four listed, including unknown
         * ones, maps to 4 and shows as "Connected".
         */
        private int checkForMessageType(int position) {
            if (jsonList.get(position).getID().equals("callnotresponded"))
                return 0;
            else if (jsonList.get(position).getID().equals("callrequestcancelled"))
                return 1;
            else if (jsonList.get(position).getID().equals("calldeclined"))
                return 2;
            else if (jsonList.get(position).getID().equals("callbusy"))
                return 3;
            else return 4;
        }

        /**
         * Looks up the colour array by name at run time, such as "mdcolor_500", and returns
         * Color.GRAY when no such resource exists. Math.random() is below 1, so the index stays
         * below the array length. recycle() hands the TypedArray back after use.
         */
        private int getRandomMaterialColortab2(String typeColor) {
            int returnColor = Color.GRAY;
            int arrayId = getResources().getIdentifier("mdcolor_" + typeColor, "array", getPackageName());

            if (arrayId != 0) {
                TypedArray colors = getResources().obtainTypedArray(arrayId);
                int index = (int) (Math.random() * colors.length());
                returnColor = colors.getColor(index, Color.GRAY);
                colors.recycle();
            }
            return returnColor;
        }

        private int chechForCallioType(int position) {
            // Case-insensitive, so "outgoing" also matches. Every other ioType, including empty,
            // counts as incoming.
            if (jsonList.get(position).getSenderMsg().equalsIgnoreCase("Outgoing")) {
                return 0;
            } else return 1;

        }

        @Override
        public int getItemCount() {
            return jsonList.size();
        }
    }

}
