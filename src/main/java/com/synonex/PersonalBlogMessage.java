/*
 * Shows the user's recent conversations as a list, marks each row with the sender's chat presence,
 * and sends taps to one-to-one or group chat screens. On creation it reads the XMPP roster from
 * HTTPService.connection into appBean.map, which maps each bare user name to its presence type. It
 * then requests the recent message list over Retrofit. The JSON array reply is turned into Json
 * rows in DataList, each tagged "available", "unavailable" or "" from that map, and given to a
 * fresh DataAdapter; later presence changes rebuild the rows from the stored reply. A search box
 * filters rows by the shown name and the adapter highlights matches through the shared name field,
 * while a floating menu, two drawers and header buttons open other screens and set appBean flags.
 */
package com.synonex;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.synonex.AI.Json;
import com.synonex.Copy_Move.Recent_Projects;
import com.synonex.Delegate.Api;
import com.synonex.Delegate.App_url;
import com.synonex.Delegate.Image_Preview;
import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.CircleTransform;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smack.roster.RosterListener;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jxmpp.jid.Jid;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Drawer picks arrive through onNavigationDrawerItemSelected, and network changes arrive through
 * onNetworkConnectionChanged once onResume registers this activity with CustomApplication.
 */
public class PersonalBlogMessage extends AppCompatActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks, ConnectivityReceiver.ConnectivityReceiverListener {

    private ProgressDialog progressDialog;


    /**
     * Retrofit service taken from App_url in intialiseUIComponents; LoadViewTask and messagecount
     * both need it to be set first.
     */
    Api api;
    /**
     * Rows built from the last server reply. The adapter holds this same list object until
     * filterList swaps in a subset, and addStatusToJson clears it in place, so it must be non-null
     * before the first reply arrives.
     */
    private List<Json> DataList;
    public static SharedPreferences appPrefs;

    private List<Json> available;
    private List<Json> unavailable;
    private List<Json> empty;
    /**
     * Static flag read by onResume: when true, the search text is cleared, the list is fetched
     * again and the flag is set back to false.
     */
    public static boolean referesh = false;
    String ResponseResult;
    RecyclerView msgList;
    EditText searchTextView;
    LinearLayout line12;
    ImageView search, contactlist;
    ImageView searchBtn;
    RelativeLayout projectdropdown;
    DrawerLayout mDrawerLayout1;
    /**
     * aryJSONStrings keeps the last JSON array from the server; updatestatus rebuilds the rows
     * from it when presence changes and does nothing while it is still null.
     */
    JSONArray temp, aryJSONStrings;
    JSONArray tempJson = new JSONArray();
    FrameLayout containerLay;
    private FloatingActionButton fabchat, fabgroupchat, fabCall;
    private FloatingActionMenu famMenu;
    /**
     * name holds the current search text; the watcher writes it and onBindViewHolder reads it to
     * decide whether to highlight. image111 is a scratch value overwritten on every bind.
     */
    String name = "", messagecountupdate = "", result = "", image111;
    /**
     * Scratch value for the unread badge, reassigned on every bind.
     */
    private int count;
    RelativeLayout relaLayout;
    String nameEmpty = "";


    NavigationDrawerFragment mNavigationDrawerFragment1;
    private NavigationDrawerFragment mNavigationDrawerFragment;
    private DataAdapter mAdapter;

    private CharSequence mTitle;

    /**
     * The call order matters: intialiseUIComponents assigns api, msgList, DataList and the views
     * that loadOnlineOfflineUserList (through anApiCall) and listeners use, so it must run before
     * both of them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // appBean.chat stays "chat" while this screen is open, and onBackPressed sets it back to
        // "".
        appBean.chat = "chat";
        setContentView(R.layout.pb_message_details);
        checkConnection();
        intialiseUIComponents();
        loadOnlineOfflineUserList();
        listeners();

    }

    /**
     * Fills the presence map from the roster when there is internet and an XMPP connection, adds a
     * listener for later presence changes, and always finishes by requesting the message list.
     */
    private void loadOnlineOfflineUserList() {
        if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
            // With no XMPP connection the presence map is left as it was, and only the message
            // list is fetched.
            if (HTTPService.connection != null) {
                Roster roster = Roster.getInstanceFor(HTTPService.connection);
                // reloadAndWait blocks until the roster arrives. Its exceptions are only printed,
                // and the loop below then reads whatever entries the roster holds.
                if (!roster.isLoaded()) {
                    try {
                        roster.reloadAndWait();
                    } catch (SmackException.NotLoggedInException e) {
                        e.printStackTrace();
                    } catch (SmackException.NotConnectedException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // The map is replaced, not cleared, and is keyed by the part of the JID before
                // "@": an entry "user1@host" whose type is available stores "user1" ->
                // "available". Rows later look up senderId in this map, so senderId has to match
                // that local part.
                appBean.map = new HashMap<String, String>();
                Set<RosterEntry> entries = roster.getEntries();
                Presence presence;
                String user = "";
                for (RosterEntry entry : entries) {
                    presence = roster.getPresence(entry.getJid());
                    Presence.Type type = presence.getType();
                    user = (entry.getJid().toString()).split("@")[0];


                    appBean.map.put(user, type.toString());
                }
                // Each presence change overwrites that user's entry and then rebuilds the list;
                // the rebuild is posted with runOnUiThread because it touches the adapter and the
                // RecyclerView.
                roster.addRosterListener(new RosterListener() {
                    @Override
                    public void presenceChanged(Presence presence) {
                        appBean.map.put((presence.getFrom().toString()).split("@")[0], presence.getType().toString());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updatestatus();
                            }
                        });

                    }

                    // Roster additions, removals and updates are ignored; only presence changes
                    // refresh the list.
                    @Override
                    public void entriesDeleted(Collection<Jid> arg0) {
                    }

                    @Override
                    public void entriesAdded(Collection<Jid> arg0) {

                    }

                    @Override
                    public void entriesUpdated(Collection<Jid> arg0) {

                    }
                });
            }
        } else {
            // Shown when the device has no internet; anApiCall below then shows its own toast for
            // the same case.
            toastProvider.showShortToast(PersonalBlogMessage.this, "Chat Server Is Down");

        }
        // The message list is requested whether or not the roster step ran.
        anApiCall();
    }

    /**
     * Rebuilds DataList from the stored reply using the current presence map. A sender missing
     * from the map, or with any type other than "available" or "unavailable", gets ""; those two
     * values are passed through. An object missing any key read here throws JSONException and is
     * skipped, so its row just disappears. A fresh adapter over the full list is then set, which
     * replaces any filtered list the old adapter showed.
     */
    private void updatestatus() {
        available = new ArrayList<>();
        unavailable = new ArrayList<>();
        empty = new ArrayList<>();
        // DataList is replaced by a new list here, whereas addStatusToJson clears the existing one
        // in place.
        DataList = new ArrayList<>();
        // Before the first reply arrives the array is null, so presence changes only update the
        // map.
        if (aryJSONStrings != null) {
            for (int l = 0; l < aryJSONStrings.length(); l++) {
                JSONObject jsonObj;
                try {
                    jsonObj = aryJSONStrings.getJSONObject(l);

                    String user = jsonObj.getString("senderId");
                    String result1 = appBean.map.get(user);
                    if (result1 == null) {
                        // The first thirteen arguments are read from the JSON keys in the order
                        // shown; the fourteenth carries the presence tag chosen by this branch.
                        Json newData = new Json(jsonObj.getString("messageType"), jsonObj.getString("messageId"), jsonObj.getString("groupName"), jsonObj.getString("senderId"), jsonObj.getString("senderImageType"), jsonObj.getString("senderImage"), jsonObj.getString("senderMsg"), jsonObj.getString("msgFromUser"), jsonObj.getString("convORgroupId"), jsonObj.getString("msgTime"), jsonObj.getString("msgTimeZone"), jsonObj.getString("unreadMsgCount"), jsonObj.getString("timeStamp"), "");
                        DataList.add(newData);
                    } else if (result1.equals("unavailable")) {
                        Json newData = new Json(jsonObj.getString("messageType"), jsonObj.getString("messageId"), jsonObj.getString("groupName"), jsonObj.getString("senderId"), jsonObj.getString("senderImageType"), jsonObj.getString("senderImage"), jsonObj.getString("senderMsg"), jsonObj.getString("msgFromUser"), jsonObj.getString("convORgroupId"), jsonObj.getString("msgTime"), jsonObj.getString("msgTimeZone"), jsonObj.getString("unreadMsgCount"), jsonObj.getString("timeStamp"), "unavailable");
                        DataList.add(newData);
                    } else if (result1.equals("available")) {
                        Json newData = new Json(jsonObj.getString("messageType"), jsonObj.getString("messageId"), jsonObj.getString("groupName"), jsonObj.getString("senderId"), jsonObj.getString("senderImageType"), jsonObj.getString("senderImage"), jsonObj.getString("senderMsg"), jsonObj.getString("msgFromUser"), jsonObj.getString("convORgroupId"), jsonObj.getString("msgTime"), jsonObj.getString("msgTimeZone"), jsonObj.getString("unreadMsgCount"), jsonObj.getString("timeStamp"), "available");
                        DataList.add(newData);
                    } else {
                        Json newData = new Json(jsonObj.getString("messageType"), jsonObj.getString("messageId"), jsonObj.getString("groupName"), jsonObj.getString("senderId"), jsonObj.getString("senderImageType"), jsonObj.getString("senderImage"), jsonObj.getString("senderMsg"), jsonObj.getString("msgFromUser"), jsonObj.getString("convORgroupId"), jsonObj.getString("msgTime"), jsonObj.getString("msgTimeZone"), jsonObj.getString("unreadMsgCount"), jsonObj.getString("timeStamp"), "");
                        DataList.add(newData);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // This runs from the presence listener's own runOnUiThread block, so on the UI thread
            // the runnable executes at once rather than being queued.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setListAdapter();
                }
            });
        }
    }

    /**
     * Handles a fresh server reply. The array becomes the source that updatestatus rebuilds from,
     * DataList is cleared in place and refilled with the same presence rules, and the RecyclerView
     * is configured and given a new adapter. Retrofit delivers callbacks on the main thread on
     * Android, which is why views can be touched here.
     */
    private void addStatusToJson(JSONArray aryJSONStrings) {
        this.aryJSONStrings = new JSONArray();
        this.aryJSONStrings = aryJSONStrings;
        // tempJson ends up pointing at the same array object, not a copy.
        tempJson = this.aryJSONStrings;
        DataList.clear();
        for (int l = 0; l < aryJSONStrings.length(); l++) {
            JSONObject jsonObj;
            try {
                jsonObj = aryJSONStrings.getJSONObject(l);
                String user = jsonObj.getString("senderId");
                String result1 = appBean.map.get(user);
                if (result1 == null) {
                    Json newData = new Json(jsonObj.getString("messageType"), jsonObj.getString("messageId"), jsonObj.getString("groupName"), jsonObj.getString("senderId"), jsonObj.getString("senderImageType"), jsonObj.getString("senderImage"), jsonObj.getString("senderMsg"), jsonObj.getString("msgFromUser"), jsonObj.getString("convORgroupId"), jsonObj.getString("msgTime"), jsonObj.getString("msgTimeZone"), jsonObj.getString("unreadMsgCount"), jsonObj.getString("timeStamp"), "");
                    DataList.add(newData);
                } else if (result1.equals("unavailable")) {
                    Json newData = new Json(jsonObj.getString("messageType"), jsonObj.getString("messageId"), jsonObj.getString("groupName"), jsonObj.getString("senderId"), jsonObj.getString("senderImageType"), jsonObj.getString("senderImage"), jsonObj.getString("senderMsg"), jsonObj.getString("msgFromUser"), jsonObj.getString("convORgroupId"), jsonObj.getString("msgTime"), jsonObj.getString("msgTimeZone"), jsonObj.getString("unreadMsgCount"), jsonObj.getString("timeStamp"), "unavailable");
                    DataList.add(newData);
                } else if (result1.equals("available")) {
                    Json newData = new Json(jsonObj.getString("messageType"), jsonObj.getString("messageId"), jsonObj.getString("groupName"), jsonObj.getString("senderId"), jsonObj.getString("senderImageType"), jsonObj.getString("senderImage"), jsonObj.getString("senderMsg"), jsonObj.getString("msgFromUser"), jsonObj.getString("convORgroupId"), jsonObj.getString("msgTime"), jsonObj.getString("msgTimeZone"), jsonObj.getString("unreadMsgCount"), jsonObj.getString("timeStamp"), "available");
                    DataList.add(newData);
                } else {
                    Json newData = new Json(jsonObj.getString("messageType"), jsonObj.getString("messageId"), jsonObj.getString("groupName"), jsonObj.getString("senderId"), jsonObj.getString("senderImageType"), jsonObj.getString("senderImage"), jsonObj.getString("senderMsg"), jsonObj.getString("msgFromUser"), jsonObj.getString("convORgroupId"), jsonObj.getString("msgTime"), jsonObj.getString("msgTimeZone"), jsonObj.getString("unreadMsgCount"), jsonObj.getString("timeStamp"), "");
                    DataList.add(newData);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // setHasFixedSize tells RecyclerView that changes to its content do not change its own
        // size; the layout manager and animator are set again on every reply.
        msgList.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        msgList.setLayoutManager(mLayoutManager);
        msgList.setItemAnimator(new DefaultItemAnimator());
        setListAdapter();

    }

    /**
     * Looks up the views, wires the header, drawers and floating menu, gets the API service and
     * creates the empty lists that the later steps expect.
     */
    private void intialiseUIComponents() {

        findViewById(R.id.line12).setVisibility(View.VISIBLE);


        contactlist = (ImageView) findViewById(R.id.contactlist);
        search = (ImageView) findViewById(R.id.search);
        // The tag records whether the search bar is shown; the search button's click handler reads
        // it and flips it.
        search.setTag("invisible");
        relaLayout = (RelativeLayout) findViewById(R.id.relaLayout);
        relaLayout.setVisibility(View.GONE);
        projectdropdown = (RelativeLayout) findViewById(R.id.projectdropdown);
        projectdropdown.setVisibility(View.VISIBLE);


        projectdropdown.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                appBean.classfrom = "ActivityFeedActivity";

                Intent it = new Intent(PersonalBlogMessage.this, Recent_Projects.class);
                PersonalBlogMessage.this.startActivity(it);
            }
        });
        msgList = (RecyclerView) findViewById(R.id.pblistView1);
        searchTextView = (EditText) findViewById(R.id.searchTextView);
        searchBtn = (ImageView) findViewById(R.id.searchBtn);
        // The logo view is looked up inside the included header R.id.inc. Glide shows
        // appBean.compImage, loading a half-size thumbnail first and showing the placeholder until
        // the image arrives.
        ImageView inc = (ImageView) findViewById(R.id.inc).findViewById(R.id.colabuslogo_small_home);
        Glide.with(getApplicationContext())
                .load(appBean.compImage)
                .thumbnail(0.5f)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.newcolabus)
                .into(inc);

        containerLay = (FrameLayout) findViewById(R.id.container);

        mNavigationDrawerFragment = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        mNavigationDrawerFragment1 = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.navigation_drawer_left);
        mDrawerLayout1 = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Locked closed, the drawers cannot be swiped open; they open only through calls such as
        // openDrawer from the menu button in listeners.
        mDrawerLayout1.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mTitle = getTitle();
        // Both drawer fragments share the same DrawerLayout and content container and differ only
        // in their fragment ids.
        mNavigationDrawerFragment.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), containerLay);
        mNavigationDrawerFragment1.setUp(R.id.navigation_drawer_left, (DrawerLayout) findViewById(R.id.drawer_layout), containerLay);

        fabchat = (FloatingActionButton) findViewById(R.id.fab1);
        fabgroupchat = (FloatingActionButton) findViewById(R.id.fab2);
        fabCall = (FloatingActionButton) findViewById(R.id.fab3);
        fabCall.setVisibility(View.VISIBLE);

        famMenu = (FloatingActionMenu) findViewById(R.id.fab_menu);


        /* fab code **/
        settingsForFAB();
        // settingsForFAB runs before this line, but it only wires listeners, so it does not need
        // api.
        api = App_url.getAPIService();

        // The lists start empty so that the first addStatusToJson can clear DataList without
        // failing.
        available = new ArrayList<>();
        unavailable = new ArrayList<>();
        empty = new ArrayList<>();
        DataList = new ArrayList<>();
    }

    /**
     * Gives the three floating buttons one click handler each, resizes the menu as it opens and
     * closes, and toggles the sliding search bar.
     */
    private void settingsForFAB() {
        fabchat.setOnClickListener(onButtonClick());
        fabgroupchat.setOnClickListener(onButtonClick());
        fabCall.setOnClickListener(onButtonClick());
        // The cast requires the menu's parent to be a RelativeLayout; this one params object is
        // changed on every toggle.
        final RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) famMenu.getLayoutParams();

        // When open, the menu stretches to fill its parent, so a tap anywhere reaches its click
        // listener below, which closes it. When closed, it shrinks to its content and the three
        // buttons are hidden.
        famMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
                if (opened) {
                    layoutparams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutparams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    famMenu.setLayoutParams(layoutparams);
                    fabchat.setVisibility(View.VISIBLE);
                    fabgroupchat.setVisibility(View.VISIBLE);
                    fabCall.setVisibility(View.VISIBLE);
                } else {
                    layoutparams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutparams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    famMenu.setLayoutParams(layoutparams);
                    fabchat.setVisibility(View.GONE);
                    fabgroupchat.setVisibility(View.GONE);
                    fabCall.setVisibility(View.GONE);
                }
            }
        });
        famMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (famMenu.isOpened()) {

                    famMenu.close(true);


                }
            }
        });
        // Opening sets the tag and shows the bar at once. Closing changes the tag and hides the
        // bar only when the slide-out animation ends, so a tap during the slide-out starts another
        // slide-out.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (search.getTag().equals("invisible")) {
                    Animation slide = AnimationUtils.loadAnimation(PersonalBlogMessage.this, R.anim.slide_in_from_right);
                    relaLayout.startAnimation(slide);
                    search.setTag("visible");
                    relaLayout.setVisibility(View.VISIBLE);
                    slide.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation slide) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation slide) {

                        }

                        @Override
                        public void onAnimationEnd(Animation slide) {


                        }

                    });
                } else {
                    Animation slide = AnimationUtils.loadAnimation(PersonalBlogMessage.this, R.anim.slide_out_from_right);
                    relaLayout.startAnimation(slide);
                    slide.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation slide) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation slide) {

                        }

                        @Override
                        public void onAnimationEnd(Animation slide) {
                            search.setTag("invisible");
                            relaLayout.setVisibility(View.GONE);

                        }
                    });


                }
            }
        });
    }

    /**
     * Each call builds a new listener that switches on the clicked view's id, sets appBean.chat
     * and opens the matching list screen. Any click, matched or not, then closes the menu with
     * animation.
     */
    private View.OnClickListener onButtonClick() {
        return new View.OnClickListener() {
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.fab1:
                        appBean.chat = "chat";
                        Intent it = new Intent(PersonalBlogMessage.this, ChatUserList.class);
                        PersonalBlogMessage.this.startActivity(it);
                        break;
                    case R.id.fab2:

                        fabchat.setVisibility(View.VISIBLE);
                        appBean.chat = "chat";
                        Intent it1 = new Intent(PersonalBlogMessage.this, ChatGroupsList.class);
                        PersonalBlogMessage.this.startActivity(it1);
                        break;
                    case R.id.fab3:


                        fabCall.setVisibility(View.VISIBLE);
                        appBean.chat = "chat";
                        Intent it2 = new Intent(PersonalBlogMessage.this, ChatCallList.class);
                        PersonalBlogMessage.this.startActivity(it2);
                        break;
                }
                famMenu.close(true);
            }
        };
    }

    /**
     * Wires the header buttons and the search box watcher. It uses contactlist and searchTextView,
     * so it must run after intialiseUIComponents.
     */
    private void listeners() {

        findViewById(R.id.menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // MainActivity.clickFrom is set to "navi" before the right-hand drawer opens;
                // onSectionAttached reads that value.
                MainActivity.clickFrom = "navi";
                mDrawerLayout1.openDrawer(Gravity.RIGHT);

            }
        });
        findViewById(R.id.colabuslogo_small_home).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // finish comes before the new screen starts, so this screen is not left behind it
                // in the back stack.
                finish();
                Intent it = new Intent(PersonalBlogMessage.this, PlaceholderFragment.class);
                PersonalBlogMessage.this.startActivity(it);
            }
        });
        (findViewById(R.id.gAddmember)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                appBean.chat = "chat";
                Intent it = new Intent(PersonalBlogMessage.this, ChatUserList.class);
                PersonalBlogMessage.this.startActivity(it);
            }
        });
        contactlist.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                appBean.chat = "chat";
                Intent it = new Intent(PersonalBlogMessage.this, ChatUserList.class);
                PersonalBlogMessage.this.startActivity(it);

            }
        });
        (findViewById(R.id.gUserGroup)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                appBean.chat = "chat";

                Intent it = new Intent(PersonalBlogMessage.this, ChatGroupsList.class);
                PersonalBlogMessage.this.startActivity(it);
            }
        });


        // Only onTextChanged acts. The text goes into name for the adapter's highlighting.
        // Non-empty text hides the search button and filters; empty text shows the button and
        // leaves the adapter's current list as it is.
        TextWatcher watcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {


                name = s.toString();
                if (name.length() == 0) {
                    searchBtn.setVisibility(View.VISIBLE);
                } else {
                    searchBtn.setVisibility(View.GONE);
                    filter(s.toString());
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        };
        searchTextView.addTextChangedListener(watcher);

    }

    /**
     * Take the search text and parse it to the adapter
     **/
    private void filter(String text) {
        // Keeps rows whose getImage value, the name shown in each row, contains the text ignoring
        // case: "an" keeps "Dan" and "ANNA" but not "Bob". The subset goes to the current adapter,
        // so mAdapter must already have been set by setListAdapter.
        List<Json> temp = new ArrayList<Json>();
        for (Json d : DataList) {
            if (d.getImage().toLowerCase().contains(text.toLowerCase())) {
                temp.add(d);
            }
        }
        mAdapter.filterList(temp);
    }

    /**
     * Fetches only when there is an active network that is both available and connected; otherwise
     * a toast is shown and the list keeps its current contents.
     */
    private void anApiCall() {

        final ConnectivityManager cnnm = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cnnm.getActiveNetworkInfo() != null
                && cnnm.getActiveNetworkInfo().isAvailable()
                && cnnm.getActiveNetworkInfo().isConnected()) {
            LoadViewTask();

        }
        else
        {
            toastProvider.showShortToast(PersonalBlogMessage.this,"No Internet Connection");
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Registering here makes this activity the receiver of network change callbacks every time
        // it returns to the front.
        CustomApplication.getInstance().setConnectivityListener(this);
        if (referesh) {
            searchTextView = (EditText) findViewById(R.id.searchTextView);
            // Clearing the text fires the watcher with empty text, which resets name so that the
            // rebuilt rows are not highlighted.
            if (searchTextView.length() > 0) {
                searchTextView.setText("");
            }
            anApiCall();
            referesh = false;
        }


    }

    private void checkConnection() {
        // Passes the receiver's current state to ConnectionDetector, which decides whether to show
        // its server dialog; onNetworkConnectionChanged does the same with later changes.
        ConnectionDetector.server_showDialog(ConnectivityReceiver.isConnected(), PersonalBlogMessage.this);
    }

    /**
     * Callback will be triggered when there is change in
     * network connection
     */

    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected, PersonalBlogMessage.this);
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {
        onSectionAttached(position);
    }

    /**
     * Either branch passes the drawer position to a new Reusability built on the application
     * context.
     */
    public void onSectionAttached(int number) {
        Reusability re = new Reusability(getApplicationContext());
        if (MainActivity.clickFrom.equals("navi")) {
            re.onSectionAttached(number);
        } else {
            re.onSectionAttached(number);
        }
    }

    /**
     * super finishes this screen; PlaceholderFragment is then started and appBean.chat is cleared,
     * undoing the value set in onCreate.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity((new Intent(PersonalBlogMessage.this, PlaceholderFragment.class)));
        appBean.chat = "";
    }

    /**
     * Each call makes a new adapter over the DataList object, so it always starts unfiltered.
     * notifyDataSetChanged after setAdapter only redraws the same rows.
     */
    private void setListAdapter() {
        mAdapter = new DataAdapter(DataList);
        msgList.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Maps the userStatus field to "available" or "unavailable", any other value to "0", and a
     * missing field to "" after printing the error.
     */
    private String knowUserStatus(JSONObject chatMsg) {

        try {
            JSONObject userstatus = chatMsg;
            if (userstatus.getString("userStatus").equals("available")) {
                return "available";
            } else if (userstatus.getString("userStatus").equals("unavailable")) {
                return "unavailable";
            } else {
                return "0";
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * Loads the recent messages of the user and fills the list.
     */
    private void LoadViewTask() {
        progressDialog = new ProgressDialog(PersonalBlogMessage.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // show builds and displays a new dialog that replaces the one built above, so this is the
        // dialog the callbacks dismiss. It starts non-cancelable and is then made cancelable, so
        // the back key can close it.
        progressDialog = ProgressDialog.show(PersonalBlogMessage.this, "Loading messages...", "please wait", false, false);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        Call<ResponseBody> call = null;
        // Requests action "getMsgTabData" for appBean.userId with the local time offset from
        // ConnectionDetector; the two empty strings are sent unchanged.
        call = api.getallRecentMessages("getMsgTabData", appBean.userId, "", "", ConnectionDetector.localOffsetTime());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Dismissing can throw if the dialog's window is already gone; the exception is
                // caught so that the reply is still processed.
                if (progressDialog != null && progressDialog.isShowing()) {
                    try {
                        progressDialog.dismiss();
                    } catch (final RuntimeException e) {
                        final StringWriter sw = new StringWriter();
                        final PrintWriter pw = new PrintWriter(sw);
                        e.printStackTrace(pw);
                    }
                }
                try {
                    // The body must be a JSON array of message objects. Anything else raises
                    // JSONException, which is printed, and the list stays unchanged.
                    result = response.body().string();
                    if (result != null) {

                        tempJson = new JSONArray(result);
                        addStatusToJson(tempJson);
                    } else {
                        toastProvider.showToast(PersonalBlogMessage.this, "No messages found");
                    }
                } catch (final JSONException e1) {
                    e1.printStackTrace();
                } catch (final IOException e2) {
                    e2.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network failure only the dialog is closed, and the list keeps what it had.
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Marks the conversation read on the server using appBean.convid, userId and messagetype,
     * which onContactSelected sets just before calling this. On success the row's model gets
     * unread count "0", so its badge disappears the next time the row is bound, and the reply text
     * is kept in messagecountupdate. Failures are ignored.
     */
    private void messagecount(final Json data) {
        Call<ResponseBody> call = null;
        call = api.getMessageCount("updateMsgStatusOfConv", appBean.convid, appBean.userId, appBean.messagetype);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    messagecountupdate = response.body().string();
                    data.setUnreadMsgCount("0");
                } catch (final IOException e2) {
                    e2.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    public class ViewHolder {

        ImageView userimg, onlineUser, video_calling, audio_calling;
        TextView count, iconText, postedby, time, usermsg;
        RelativeLayout calling_layout;
    }


    /**
     * Binds Json rows to pb_message_detail_item views. It reads the outer fields name, count and
     * image111 and calls outer methods, so it works only as an inner class of this activity.
     */
    public class DataAdapter extends RecyclerView.Adapter<DataAdapter.MyViewHolder> {


        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView postedby, usermsg, time, iconText, counttxt;
            public ImageView userimg, onlineUser;

            public MyViewHolder(View view) {
                super(view);
                userimg = (ImageView) view.findViewById(R.id.pbuserImg);
                usermsg = (TextView) (view).findViewById(R.id.pbusermsgTV);
                iconText = (TextView) (view).findViewById(R.id.icon_text);
                postedby = (TextView) (view).findViewById(R.id.postedbyuserTv);
                time = (TextView) (view).findViewById(R.id.time);
                counttxt = (TextView) (view).findViewById(R.id.messagecountid);

                onlineUser = (ImageView) (view).findViewById(R.id.onlineUser);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getAdapterPosition indexes datassList, so a tap picks from whichever
                        // list is shown, filtered or full.
                        onContactSelected(datassList.get(getAdapterPosition()));
                    }
                });

            }
        }


        /**
         * Starts as the activity's DataList; filterList points it at a filtered list.
         */
        private List<Json> datassList;
        /**
         * Initials of the row being bound, recomputed on each bind.
         */
        String nameEmpty = "";

        public DataAdapter(List<Json> dList) {
            this.datassList = dList;

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.pb_message_detail_item, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            final Json data = datassList.get(position); // Get the data model based on position
            final String postedUserName = data.getImage();
            if (name.length() > 0) {//user typing character in search box
                // The search text is quoted, so characters such as "." or "*" match literally.
                // Each match in the lowercased name gets a red span at the same offsets in the
                // original: searching "an" in "Dan Anders" colours offsets 1-3 and 4-6.
                Pattern p = Pattern.compile(Pattern.quote(name.toLowerCase()), Pattern.CASE_INSENSITIVE); // pattern to search for
                Matcher m = p.matcher(postedUserName.toLowerCase()); // get a matcher object
                SpannableStringBuilder sb = new SpannableStringBuilder(postedUserName);

                while (m.find()) {
                    ForegroundColorSpan fcsRed = new ForegroundColorSpan(Color.RED);
                    sb.setSpan(fcsRed, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holder.postedby.setText(sb, TextView.BufferType.SPANNABLE);
            } else {//normal
                holder.postedby.setText(postedUserName);
            }
            // The count string must parse as an integer after trimming. 0 hides the badge, a value
            // above 99 such as 150 shows "99+", and any other value shows its own number.
            count = Integer.parseInt(data.getUnreadMsgCount().trim());
            if (count == 0) {
                holder.counttxt.setVisibility(View.GONE);
            } else if (count > 99) {
                holder.counttxt.setText("99+");
                holder.counttxt.setVisibility(View.VISIBLE);
            } else {
                holder.counttxt.setText(String.valueOf(count));
                holder.counttxt.setVisibility(View.VISIBLE);
            }
            String time = "";
            time = data.getMsgTime();
            // msgTime holds two parts joined by "#@#". Without the separator, index 1 does not
            // exist and binding throws. The second part is shown first, then two spaces, then the
            // first part.
            String DateTime[] = time.split("#@#");
            String dateList = DateTime[0];
            String dateList1 = DateTime[1];
            dateList = HTTPService.EscapeHtmlSpecialCharsJSON(dateList);
            dateList1 = HTTPService.EscapeHtmlSpecialCharsJSON(dateList1);
            String msg = data.getSenderMsg();
            msg = msg.trim().toString();
            // A message longer than 90 characters after trimming is cut to its first 80 plus
            // "...", so 120 characters become 83; messages of 81 to 90 characters are shown whole.
            if (msg.length() > 90) {
                holder.usermsg.setText(HTTPService.EscapeHtmlSpecialCharsJSON(msg.substring(0, 80) + "..."));
            } else {
                holder.usermsg.setText(HTTPService.EscapeHtmlSpecialCharsJSON(msg));
            }

            holder.time.setText(HTTPService.EscapeHtmlSpecialCharsJSON(dateList1 + "  " + dateList));

            // If the value from getName contains "g", the row gets group styling below and the "g"
            // preview type; any other value is treated as a person.
            String msgid = data.getName();

            // image111 is a shared field overwritten on every bind, so the click handler re-reads
            // getHasTask from its own row to make the preview show that row's image.
            image111 = data.getHasTask();
            holder.userimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Image_Preview clickImage = new Image_Preview(PersonalBlogMessage.this);
                    if (msgid.contains("g")) {
                        image111 = data.getHasTask();
                        Image_Preview.Image_Type = "g";
                    } else {
                        image111 = data.getHasTask();
                        Image_Preview.Image_Type = "s";
                    }
                    clickImage.showDialog(PersonalBlogMessage.this, image111);
                    Log.e("Personalblogmessage","-->"+image111);
                }
            });
            // Group rows show a circle-cropped image with user1 as the placeholder and hide the
            // presence dot.
            if (msgid.contains("g")) {
                holder.userimg.setImageResource(R.drawable.chat_round);
                holder.userimg.setBackground(getResources().getDrawable(R.drawable.chat_round));
                Glide.with(PersonalBlogMessage.this).load(image111)
                        .placeholder(R.drawable.user1)
                        .transform(new CircleTransform(PersonalBlogMessage.this)).into(holder.userimg);

                holder.onlineUser.setVisibility(View.INVISIBLE);
            } else {

                // Initials come from the first one or two words: "jane doe" gives "JD", "jane"
                // gives "J", and a blank name gives "" because splitting the trimmed empty string
                // yields one empty part.
                String name[] = postedUserName.trim().split("\\s+");

                if (name.length == 1) {
                    nameEmpty = name[0].length() > 0 ? name[0].substring(0, 1) : "";
                } else {

                    nameEmpty = name[0].substring(0, 1) + name[1].substring(0, 1);
                }
                holder.iconText.setVisibility(View.VISIBLE);
                holder.userimg.setVisibility(View.VISIBLE);
                holder.userimg.setBackground(getResources().getDrawable(R.drawable.bg_circle));

                // A random colour tints the circle behind the initials until a picture loads.
                holder.userimg.setColorFilter(getRandomMaterialColortab2("500"));
                holder.iconText.setText(nameEmpty.toUpperCase());
                ///-----for image set and showing first charcter if image url is broken---//////
                Glide
                        .with(PersonalBlogMessage.this)
                        .load(Uri.parse(image111))
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            // When the bitmap loads, the tint is removed and the initials are
                            // hidden, and the INVISIBLE then VISIBLE pair shows the image view
                            // again. If loading fails, a new random tint is applied and the
                            // initials stay.
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                holder.userimg.setColorFilter(null);
                                holder.iconText.setVisibility(View.INVISIBLE);
                                holder.userimg.setVisibility(View.INVISIBLE);
                                holder.userimg.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);

                                holder.userimg.setColorFilter(getRandomMaterialColortab2("500"));
                            }
                        });
                // A second request loads the same URI, circle-cropped, into the image view itself;
                // the first request only controls the tint and the initials.
                Glide.with(PersonalBlogMessage.this).load(Uri.parse(image111))
                        .transform(new CircleTransform(PersonalBlogMessage.this))
                        .into(holder.userimg);
                // "available" and "unavailable" show the online or offline drawable; any other
                // status, including "", hides the dot.
                if (data.getUserStatus().equals("available")) {
                    holder.onlineUser.setVisibility(View.VISIBLE);
                    holder.onlineUser.setImageResource(R.drawable.online);
                } else if (data.getUserStatus().equals("unavailable")) {
                    holder.onlineUser.setVisibility(View.VISIBLE);
                    holder.onlineUser.setImageResource(R.drawable.offline);
                } else {
                    holder.onlineUser.setVisibility(View.INVISIBLE);
                }
            }


        }

        @Override
        public int getItemCount() {
            return datassList.size();
        }

        /**
         * Swaps in the given list without copying it. notifyDataSetChanged goes through the outer
         * mAdapter field, which is this adapter when the call comes from filter.
         */
        public void filterList(List<Json> filteredDataList) {
            datassList = filteredDataList;
            mAdapter.notifyDataSetChanged();
        }

        /**
         * Finds an array resource at run time by the name "mdcolor_" plus the argument, such as
         * "mdcolor_500". If none exists the id is 0 and gray is returned; otherwise a random index
         * in [0, length) is picked, gray stands in for an entry that is not a colour, and the
         * TypedArray is recycled.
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

        /**
         * convid and messagetype go into appBean before messagecount, which reads them. getID
         * "chat" opens SingleUserChatNew with the convId, username, idOfUser and imgUrl extras;
         * "groupchat" opens GroupChat with the group id and two image values. Any other value
         * opens nothing, but the conversation is still marked read.
         */
        private void onContactSelected(Json data) {

            appBean.messagetype = data.getID();
            appBean.convid = data.getConvORgroupId();
            messagecount(data);
            data.getprojStatus();
            if (data.getID().equals("chat")) {
                appBean.chatFrom="personal";
                Intent it = new Intent(PersonalBlogMessage.this, SingleUserChatNew.class);
                it.putExtra("convId", data.getConvORgroupId());
                it.putExtra("username", data.getImage());
                it.putExtra("idOfUser", data.getprojStatus());
                it.putExtra("imgUrl", data.getHasTask());
                it.putExtra("from", "messagetab");
                PersonalBlogMessage.this.startActivity(it);

            } else if (data.getID().equals("groupchat")) {
                appBean.chatFrom="group";
                Intent it = new Intent(PersonalBlogMessage.this, GroupChat.class);
                it.putExtra("msggrpId", data.getConvORgroupId());

                it.putExtra("username", data.getImage());
                it.putExtra("idOfUser", data.getprojStatus());
                it.putExtra("imgUrl", data.getHuser());

                it.putExtra("groupIcon", data.getHasTask());
                it.putExtra("naviFrom", "msggrp");
                PersonalBlogMessage.this.startActivity(it);
            }

        }
    }
}
