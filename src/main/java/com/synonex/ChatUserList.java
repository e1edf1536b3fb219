/*
 * Loads the company's contact list from the server, marks each contact online or offline from XMPP
 * roster presence, and shows them in a searchable RecyclerView. onCreate calls Intialise, which
 * fills the shared presence map from the roster and registers a RosterListener, then starts
 * getCompanyContacts; its result is cached in innerjson and split by addStatusToJson into
 * available and unavailable lists, which are joined into DataList with online contacts first.
 * Presence changes update the map and rebuild the lists through updatestatus. Typing in the search
 * box narrows DataList into the adapter and highlights the matched text. Tapping a row runs
 * knowConversationId, which fetches a conversation id and then opens either the one-to-one chat
 * screen or the conference call screen, depending on appBean.classfrom.
 */
package com.synonex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.synonex.AI.Json;
import com.synonex.Delegate.App_url;
import com.synonex.Webrtc.ConferenceCallActivity;
import com.synonex.checkinternet.CircleTransform;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;
import com.synonex.services.SKLoader;
import com.synonex.services.toastProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.message.BasicNameValuePair;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.roster.PresenceEventListener;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smack.roster.RosterListener;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jxmpp.jid.BareJid;
import org.jxmpp.jid.FullJid;
import org.jxmpp.jid.Jid;

/**
 * Implements the connectivity listener so onNetworkConnectionChanged receives network changes and
 * can show the server dialog again.
 */
public class ChatUserList extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {
    RecyclerView recyclerView;
    TextView srch;
    EditText siglsearchTextView;
    /**
     * Null until the first contact load finishes, so filter does nothing before then;
     * setListAdapter replaces it with a new instance on every rebuild.
     */
    private DataAdapter mAdapter;
    SKLoader imageLoader;
    ImageView userback, searchBtn;
    JSONArray innerjson;
    private ProgressDialog progressDialog;
    /**
     * DataList holds every available contact first and then every unavailable one; the two side
     * lists exist only to produce that order.
     */
    private List<Json> available, unavailable, DataList;
    /**
     * Shared by both network tasks; it keeps the last server response, and knowConversationId sets
     * it to null to signal a failed request.
     */
    String ResponseResult = "";
    SharedPreferences appPrefs;
    /**
     * Maps the local part of a JID (the text before '@') to a presence type string such as
     * "available" or "unavailable"; filled from the roster at start and updated by the roster
     * listener.
     */
    HashMap<String, String> map = new HashMap<String, String>();
    String obj1;
    private RosterListener rosterListener;
    /**
     * presencechanged does nothing while this is false.
     */
    Boolean mIsRunning = false;
    JSONArray tempJson;
    JSONArray aryJSONStrings;

    public static JSONObject json_data;
    /**
     * Current search text; onBindViewHolder reads it to decide whether to highlight part of each
     * name.
     */
    String name = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Marks the chat screen as open; onBackPressed resets it to an empty string.
        appBean.chat = "chat";
        setContentView(R.layout.chat_users);
        // Runs before the fetch is started, so the lists and the presence map exist by the time
        // the server result arrives.
        Intialise();
        checkConnection();

        // Runs asynchronously; the list is filled only in its onPostExecute.
        new getCompanyContacts().execute();

    }

    @Override
    protected void onDestroy() {
        // Unregisters from the shared roster so presence events no longer reach a destroyed
        // activity; the field is cleared so this runs only once.
        if (rosterListener != null) {
            Roster.getInstanceFor(HTTPService.connection).removeRosterListener(rosterListener);
            rosterListener = null;
        }
        super.onDestroy();
    }

    private void Intialise() {

        userback = (ImageView) findViewById(R.id.userback);
        siglsearchTextView = (EditText) findViewById(R.id.siglsearchTextView);
        srch = (TextView) findViewById(R.id.srch);
        searchBtn = (ImageView) findViewById(R.id.searchBtn);

        DataList = new ArrayList<>();
        available = new ArrayList<>();
        unavailable = new ArrayList<>();

        userback.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View arg0) {
                finish();

            }

        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclercontactlist);

        imageLoader = new SKLoader(getApplicationContext(), R.drawable.defaultuserimage);
        ImageView help = (ImageView) findViewById(R.id.gHelp);
        // When offline, the roster is skipped and the map stays empty, so every contact is later
        // classed as unavailable.
        boolean isConnected = ConnectionDetector.isConnectingToInternet(getApplicationContext());
        if (isConnected) {

            Roster roster = Roster.getInstanceFor(HTTPService.connection);
            Collection<RosterEntry> entries = roster.getEntries();
            // Seeds the presence map from the roster's current state; for example, an entry
            // "u42@host" is stored under the key "u42".
            for (RosterEntry entry : entries) {
                Presence availability = roster.getPresence(entry.getJid());
                Presence.Type userType = availability.getType();
                String completeString = entry.getUser();
                String[] separated = completeString.split("@");
                map.put(separated[0], userType.toString());
            }

            // Only presenceChanged acts; roster additions, deletions and updates are ignored, so
            // only contacts already in the map or newly reporting presence change state.
            rosterListener = new RosterListener() {

                @Override
                public void presenceChanged(Presence availability) {
                    // The sender may be a full JID with a resource; keeping only the part before
                    // '@' makes every resource of one user write to the same key.
                    String completeString = availability.getFrom().toString();
                    String[] separated = completeString.split("@");
                    map.put(separated[0], availability.getType().toString());
                    // The rebuild ends in adapter changes, so it is posted to the UI thread rather
                    // than run on the thread that delivered the presence.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updatestatus();
                        }
                    });
                }

                @Override
                public void entriesAdded(Collection<Jid> addresses) {


                }

                @Override
                public void entriesDeleted(Collection<Jid> addresses) {


                }

                @Override
                public void entriesUpdated(Collection<Jid> addresses) {


                }

            };
            roster.addRosterListener(rosterListener);
        } else {

            toastProvider.showShortToast(ChatUserList.this, "Chat Server Is Down");
        }

        final TextWatcher textWatcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // filter runs on every change, including an empty query, which matches every name
            // because any string contains "". The search icon and label are shown only while the
            // box is empty.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                name = s.toString();
                if (name.length() == 0) {
                    searchBtn.setVisibility(View.VISIBLE);
                    srch.setVisibility(View.VISIBLE);
                    filter(s.toString());
                } else {

                    searchBtn.setVisibility(View.GONE);
                    srch.setVisibility(View.GONE);
                    filter(s.toString());
                }


            }

            public void afterTextChanged(Editable s) {

            }

        };

        siglsearchTextView.addTextChangedListener(textWatcher);

    }

    /**
     * Rebuilds all three lists from scratch out of the cached innerjson and the current presence
     * map, so repeated presence events never duplicate rows. It does nothing until the contacts
     * have been loaded.
     */
    private void updatestatus() {
        available = new ArrayList<>();
        unavailable = new ArrayList<>();
        DataList = new ArrayList<>();
        if (innerjson != null) {
            for (int i = 0; i < innerjson.length(); i++) {

                JSONObject json_data;
                try {
                    json_data = innerjson.getJSONObject(i);
                    String userId = json_data.getString("userId");
                    // The signed-in user is left out of their own contact list.
                    if ((userId.equals(appBean.userId))) {
                        continue;
                    }
                    String userStatus = map.get(userId);
                    // A contact with no roster presence (null) or an "unavailable" type goes to
                    // the offline list; only "available" goes online, and any other presence type
                    // string falls into the final else as offline too.
                    if ((userStatus == null || userStatus.equals("unavailable"))) {

                        Json itemListData1 = new Json(json_data.getString("userId"), json_data.getString("userName"), json_data.getString("imageUrl"), "unavailable");
                        unavailable.add(itemListData1);

                    } else if ((userStatus.equals("available"))) {

                        Json itemListData1 = new Json(json_data.getString("userId"), json_data.getString("userName"), json_data.getString("imageUrl"), "available");
                        available.add(itemListData1);

                    } else {
                        Json itemListData1 = new Json(json_data.getString("userId"), json_data.getString("userName"), json_data.getString("imageUrl"), "unavailable");
                        unavailable.add(itemListData1);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Online contacts are added first so they appear at the top of the list.
            DataList.addAll(available);
            DataList.addAll(unavailable);

            runOnUiThread(new Runnable() {
                public void run() {
                    setListAdapter();
                }
            });
        }
    }

    /**
     * Case-insensitive substring match on the display name; for example, "an" keeps "Ann" and
     * "Brian". The result goes into the adapter only, so DataList stays whole and clearing the box
     * shows every contact again.
     */
    private void filter(String text) {
        List<Json> Data = new ArrayList<>();

        for (Json d : DataList) {
            if (d.getName().toLowerCase().contains(text.toLowerCase())) {
                Data.add(d);
            }
        }


        if (mAdapter != null) {
            mAdapter.filterList(Data);
        }

    }

    // Method to manually check connection status
    private void checkConnection() {
        // Checks once at start-up; later changes arrive through onNetworkConnectionChanged.
        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected, this);
    }

    /**
     * Callback will be triggered when there is change in
     * network connection
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected, this);
    }

    /**
     * Closes the open progress dialog and restarts this screen, so the whole list is fetched
     * again.
     */
    public void presencechanged() {
        if (!mIsRunning)
            return;

        // The dialog may be missing or already dismissed, so any exception here is logged and the
        // restart still goes ahead.
        try {
            progressDialog.dismiss();

        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
        // Restart this screen without animation
        Intent intent = new Intent(this, ChatUserList.class);
        // NO_ANIMATION hides the restart, CLEAR_TOP and NEW_TASK reuse the task, and NO_HISTORY
        // keeps the new instance off the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
    }

    /**
     * After the default back handling finishes this screen, it resets the chat flag, sets
     * PersonalBlogMessage.referesh to false and opens that screen explicitly.
     */
    public void onBackPressed() {
        super.onBackPressed();
        appBean.chat = "";
        PersonalBlogMessage.referesh = false;
        Intent intent = new Intent(getApplicationContext(), PersonalBlogMessage.class);

        startActivity(intent);

    }

    /**
     * Sorts the loaded contacts by presence using the same rules as updatestatus, but appends to
     * the existing lists instead of clearing them. It also sets up the RecyclerView layout, so it
     * expects to run once, on the UI thread, from getCompanyContacts.onPostExecute.
     */
    private void addStatusToJson(JSONArray AryJSONStrings) {
        aryJSONStrings = new JSONArray();
        aryJSONStrings = AryJSONStrings;
        for (int i = 0; i < AryJSONStrings.length(); i++) {

            JSONObject json_data;
            try {
                json_data = AryJSONStrings.getJSONObject(i);
                String userId = json_data.getString("userId");
                if ((userId.equals(appBean.userId))) {
                    continue;
                }
                String userStatus = map.get(userId);
                if ((userStatus == null || userStatus.equals("unavailable"))) {

                    Json itemListData1 = new Json(json_data.getString("userId"), json_data.getString("userName"), json_data.getString("imageUrl"), "unavailable");
                    unavailable.add(itemListData1);

                } else if ((userStatus.equals("available"))) {

                    Json itemListData1 = new Json(json_data.getString("userId"), json_data.getString("userName"), json_data.getString("imageUrl"), "available");
                    available.add(itemListData1);

                } else {
                    Json itemListData1 = new Json(json_data.getString("userId"), json_data.getString("userName"), json_data.getString("imageUrl"), "unavailable");
                    unavailable.add(itemListData1);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        DataList.addAll(available);
        DataList.addAll(unavailable);

        // Tells RecyclerView that changes to the items never change its own size, which skips a
        // full layout pass.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        setListAdapter();
        tempJson = aryJSONStrings;


    }

    /**
     * The adapter wraps DataList itself rather than a copy, and a new adapter drops any filtered
     * view that was showing before.
     */
    private void setListAdapter() {
        mAdapter = new DataAdapter(DataList);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Binds contacts to rows that show a coloured initials placeholder until the photo loads, plus
     * a status icon and the name with the search match highlighted.
     */
    public class DataAdapter extends RecyclerView.Adapter<DataAdapter.MyViewHolder> {

        private List<Json> datassList;
        /**
         * Initials for the row being bound; recomputed on every bind.
         */
        String nameEmpty = "";

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView userName;
            public ImageView userImage, status;
            public TextView iconText;
            public ImageView contactItemImgVcolor;

            public MyViewHolder(View view) {
                super(view);
                userName = (TextView) view.findViewById(R.id.contactItemTv);
                userImage = (ImageView) view.findViewById(R.id.contactItemImgV);
                status = (ImageView) view.findViewById(R.id.userSettings);
                iconText = (TextView) view.findViewById(R.id.icon_text);
                contactItemImgVcolor = (ImageView) view.findViewById(R.id.contactItemImgVcolor);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition indexes the adapter's current list, so a tap on a
                        // filtered row selects the right contact.
                        onContactSelected(datassList.get(getAdapterPosition()));
                    }
                });
            }
        }

        public DataAdapter(List<Json> datassList) {
            this.datassList = datassList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.chat_user_item, parent, false);

            return new MyViewHolder(itemView);

        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {

            Json data = datassList.get(position);

            String displayName = data.getName();

            // Initials come from the first two words; "Mary Ann Lee" gives "MA", "Raj" gives "R".
            // A blank name splits to [""], so the length check leaves the initials empty and no
            // substring call is made.
            final String[] words = displayName.trim().split("\\s+");
            nameEmpty = "";
            if (words.length > 0 && words[0].length() > 0) {
                if (words.length == 1) {
                    nameEmpty = words[0].substring(0, 1);

                } else {
                    nameEmpty = words[0].substring(0, 1) + words[1].substring(0, 1);

                }

            }

            // Rows are recycled, so the placeholder is made visible again on every bind before the
            // photo load decides whether to hide it.
            holder.iconText.setVisibility(View.VISIBLE);
            holder.contactItemImgVcolor.setVisibility(View.VISIBLE);
            holder.contactItemImgVcolor.setBackground(getResources().getDrawable(R.drawable.bg_circle));
            // A random colour is picked on each bind, so the same contact may get a different
            // colour after scrolling.
            holder.contactItemImgVcolor.setColorFilter(getRandomMaterialColortab2("500"));

            holder.iconText.setText(nameEmpty.toUpperCase());


            // This first load only tracks whether the photo URL can be loaded: on success it hides
            // the initials placeholder, and on failure it recolours the placeholder.
            Glide.with(ChatUserList.this)
                    .load(Uri.parse(data.getImage()))
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {

                            holder.contactItemImgVcolor.setColorFilter(null);
                            holder.iconText.setVisibility(View.INVISIBLE);
                            holder.contactItemImgVcolor.setVisibility(View.INVISIBLE);
                            holder.userImage.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            holder.contactItemImgVcolor.setColorFilter(getRandomMaterialColortab2("500"));

                        }
                    });


            // The second load draws the same image cropped to a circle into the row's photo view.
            Glide.with(ChatUserList.this)
                    .load(Uri.parse(data.getImage()))
                    .transform(new CircleTransform(ChatUserList.this))
                    .into(holder.userImage);


            // Status values are set only to "available" or "unavailable" by the list builders, so
            // anything other than "available" shows the offline icon.
            if (data.getprojStatus().equals("available")) {
                holder.status.setImageResource(R.drawable.online);
            } else {
                holder.status.setImageResource(R.drawable.offline);
            }
            if (name.length() > 0) {
                // The query is matched as literal text, not as a regular expression.
                Pattern pattern = Pattern.compile(Pattern.quote(name.toLowerCase()), Pattern.CASE_INSENSITIVE);
                Matcher matcher = pattern.matcher(displayName.toLowerCase());
                Spannable spannable = new SpannableStringBuilder(displayName);
                while (matcher.find()) {
                    System.out.println("Pattern found from " + matcher.start() + " to " + (matcher.end() - 1));
                    Object foregroundSpan = new ForegroundColorSpan(Color.RED);

                    spannable.setSpan(foregroundSpan, matcher.start(), matcher.end(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                holder.userName.setText(spannable, TextView.BufferType.SPANNABLE);
            } else {
                holder.userName.setText(displayName);
            }


        }

        @Override
        public int getItemCount() {
            return datassList.size();
        }

        /**
         * Swaps in the filtered list and redraws everything; the list passed in becomes the
         * adapter's backing list.
         */
        public void filterList(List<Json> filterdata) {
            this.datassList = filterdata;
            mAdapter.notifyDataSetChanged();
        }

        /**
         * Looks up the integer-colour array named "mdcolor_" plus the given suffix and returns a
         * random entry from it. If the resource does not exist (id 0) or the entry has no colour,
         * it returns gray. The TypedArray is recycled after use.
         */
        private int getRandomMaterialColortab2(String typeColor) {
            int returnColor = Color.GRAY;
            int arrayId = getResources().getIdentifier("mdcolor_" + typeColor, "array", getPackageName());

            if (arrayId != 0) {
                TypedArray colors = getResources().obtainTypedArray(arrayId);
                // Math.random is in [0, 1), so the index is always between 0 and length − 1.
                int index = (int) (Math.random() * colors.length());
                returnColor = colors.getColor(index, Color.GRAY);
                colors.recycle();
            }
            return returnColor;
        }
    }

    /**
     * Posts a request for all of the user's company contacts while a modal dialog blocks input,
     * then parses the reply into innerjson.
     */
    public class getCompanyContacts extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            App_url.App_url(appBean.appURL);
            progressDialog = new ProgressDialog(ChatUserList.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setTitle("Connecting to Server");
            progressDialog.setIndeterminate(false);
            progressDialog.setCanceledOnTouchOutside(false);
            // The dialog cannot be cancelled or dismissed by touch, so the user waits until
            // onPostExecute closes it.
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... urls) {

            List<BasicNameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("act", "userContacts"));
            nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            nameValuePairs.add(new BasicNameValuePair("type", "loadAll"));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
            nameValuePairs.add(new BasicNameValuePair("contactPermission", appBean.contactPermission));
            nameValuePairs.add(new BasicNameValuePair("userRegType", "enterprise"));

            // knowConversationId later reads appPrefs; it is set here, and contact rows exist only
            // after this task has run.
            appPrefs = PreferenceManager.getDefaultSharedPreferences(ChatUserList.this);

            try {

                // If the request throws, ResponseResult keeps its previous value, which is "" on
                // the first load.
                ResponseResult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());

            } catch (Exception e) {
                e.printStackTrace();
            }

            return ResponseResult;
        }

        @Override
        protected void onPostExecute(String result) {

            progressDialog.dismiss();
            try {
                // Only the segment before the first "~##@@##~" separator is parsed. An empty reply
                // splits to [""], which makes the JSONArray constructor throw; innerjson then
                // stays null and the "No contacts found" toast is shown.
                String innerarray[] = result.split("~##@@##~");
                innerjson = new JSONArray(innerarray[0]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (innerjson != null && innerjson.length() != 0) {
                addStatusToJson(innerjson);
            } else {

                toastProvider.showToast(ChatUserList.this, "No contacts found");
            }


        }

    }

    /**
     * Picks the chat domain from the app URL: the dev domain if it contains "newtest" or "beta",
     * otherwise the production one. In call mode, a contact who is the current call peer or is
     * already in the conference list (checked as id plus domain) is reported busy and no request
     * is made.
     */
    public void onContactSelected(Json data) {
        String domainName = (appBean.appURL.contains("newtest")) | (appBean.appURL.contains("beta")) ? "@devchat.example" : "@chat.example";
        if (appBean.classfrom.equals("CallActivity")) {


            if (data.getID().equals(ConferenceCallActivity.videotojidcon.substring(0, ConferenceCallActivity.videotojidcon.indexOf("@"))) || (appBean.conferencecalluserList != null && appBean.conferencecalluserList.contains(data.getID() + domainName))) {
                Toast.makeText(ChatUserList.this, "User is Busy!", Toast.LENGTH_SHORT).show();
            } else {
                new knowConversationId(data.getID(), data.getName(), data.getImage(), data.getprojStatus()).execute();

            }

        } else {

            new knowConversationId(data.getID(), data.getName(), data.getImage(), data.getprojStatus()).execute();
            // Set just after the task starts; the task reaches the UI thread only later, so this
            // is in place before navigation.
            appBean.chatFrom = "chatuserlist";

        }
    }

    /**
     * Fetches the conversation id for the current user and the chosen contact, stores it in
     * appBean, and then opens the right screen.
     */
    private class knowConversationId extends AsyncTask<Void, Integer, Void> {
        String userId = "";
        String userName = "";
        String val = "";
        String status = "";

        public knowConversationId(String data, String name, String image, String status) {
            userId = data;
            System.out.println("this.userId--------------->" + userId);
            userName = name;
            val = image;
            this.status = status;
        }

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(ChatUserList.this);

            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // ProgressDialog.show creates and shows a new dialog, replacing the one built just
            // above; the shared progressDialog field now points to it.
            progressDialog = ProgressDialog.show(ChatUserList.this, "Connecting...",
                    "Connecting to Server  ......Please Wait", false, false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... params) {
            List<BasicNameValuePair> nameValuePair = new ArrayList<>();
            nameValuePair.add(new BasicNameValuePair("act", "checkConvId"));
            nameValuePair.add(new BasicNameValuePair("fromUser", appBean.userId));
            nameValuePair.add(new BasicNameValuePair("toUser", userId));

            try {

                // The chat endpoint is built from the stored "appURL" preference, with an https
                // scheme and a "/ChatAuth" path.
                appBean.chatUrl = "https://" + appPrefs.getString("appURL", "").toString() + "/ChatAuth";
                ResponseResult = HTTPService.executeHttpPost(appBean.chatUrl, nameValuePair, getApplicationContext());
                System.out.println("ResponseResult--------------->" + ResponseResult);

            } catch (Exception e) {
                // null tells onPostExecute that the request failed, so it shows an error and opens
                // nothing.
                ResponseResult = null;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            progressDialog.dismiss();
            if (ResponseResult == null) {
                Toast.makeText(ChatUserList.this, "Unable to connect to server", Toast.LENGTH_SHORT).show();
                return;
            }
            // The whole response body is taken as the conversation id.
            appBean.conversationId = ResponseResult;
            // In call mode, looks for the roster entry whose local part equals the chosen id and
            // checks its presence mode before starting a conference call. If no entry matches, the
            // loop ends without navigating and this screen stays open.
            if (appBean.classfrom.equals("CallActivity")) {
                Roster roster = Roster.getInstanceFor(HTTPService.connection);
                Collection<RosterEntry> entries = roster.getEntries();
                Presence.Type presenceType;
                Presence.Mode presenceMode;

                for (RosterEntry entry : entries) {

                    Presence availability = roster.getPresence(entry.getJid());
                    presenceType = availability.getType();
                    presenceMode = availability.getMode();
                    System.out.print(" ");

                    if (userId.equals(entry.getJid().getLocalpartOrNull().toString())) {
                        String onlineStatus = presenceType.toString();
                        String modeStatus = presenceMode.toString();
                        System.out.println(" so what is the onlineStatus " + onlineStatus + presenceMode);
                        // A do-not-disturb mode blocks the call with a busy toast and this screen
                        // stays open.
                        if (modeStatus.equals("dnd")) {
                            Toast.makeText(getApplicationContext(), "User is Busy!", Toast.LENGTH_SHORT).show();

                        } else {

                            // This screen is finished first; the busy checks below can still show
                            // a toast without starting the call.
                            finish();
                            if (appBean.conferencecalluserList != null && appBean.conferencecalluserList.size() > 0) {

                                if (appBean.conferencecalluserList.contains(userId)) {
                                    Toast.makeText(ChatUserList.this, "User is Busy!", Toast.LENGTH_SHORT).show();
                                } else {
                                    Intent intent = new Intent(ChatUserList.this, ConferenceCallActivity.class);
                                    intent.putExtra("userID", userId);
                                    intent.putExtra("USER", userName);
                                    intent.putExtra("status", status);
                                    intent.putExtra("from", "CallActivity");
                                    intent.putExtra("userImage", val);
                                    startActivity(intent);
                                }
                            } else if (userId.equals(ConferenceCallActivity.videotojidcon.substring(0, ConferenceCallActivity.videotojidcon.indexOf("@")))) {
                                Toast.makeText(ChatUserList.this, "User is Busy!", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent = new Intent(ChatUserList.this, ConferenceCallActivity.class);
                                intent.putExtra("userID", userId);
                                intent.putExtra("USER", userName);
                                intent.putExtra("status", status);
                                intent.putExtra("from", "CallActivity");
                                intent.putExtra("userImage", val);
                                startActivity(intent);

                            }

                        }
                        roster.addPresenceEventListener(new PresenceEventListener() {
                            @Override
                            public void presenceAvailable(FullJid address, Presence availablePresence) {
                            }

                            @Override
                            public void presenceUnavailable(FullJid address, Presence presence) {

                            }

                            @Override
                            public void presenceError(Jid address, Presence errorPresence) {

                            }

                            @Override
                            public void presenceSubscribed(BareJid address, Presence subscribedPresence) {
                            }

                            @Override
                            public void presenceUnsubscribed(BareJid address, Presence unsubscribedPresence) {
                            }
                        });
                        // Stops at the first matching roster entry.
                        return;
                    }
                }

            } else {

                // Outside call mode, this screen is closed and replaced by the one-to-one chat
                // with the chosen contact.
                finish();
                Intent intent = new Intent(ChatUserList.this, SingleUserChatNew.class);
                intent.putExtra("userID", userId);
                intent.putExtra("USER", userName);
                intent.putExtra("status", status);
                intent.putExtra("from", "userslist");
                intent.putExtra("userImage", val);
                startActivity(intent);
            }

        }

    }

    /**
     * In the background, copies each contact's userId-to-imageUrl pair from the given array into
     * the shared appBean.userImageschat map; records that fail to parse are skipped.
     */
    public class userImages extends AsyncTask<Void, Integer, Void> {
        JSONArray details;

        userImages(JSONArray array) {

            details = array;
        }

        @Override
        protected Void doInBackground(Void... params) {
            for (int i = 0; i < details.length(); i++) {
                try {
                    String userId = details.getJSONObject(i).getString("userId");
                    String imageUrl = details.getJSONObject(i).getString("imageUrl");
                    appBean.userImageschat.put(userId, imageUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
        }

    }

}
