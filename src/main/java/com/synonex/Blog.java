/*
 * Shows the signed-in user's blogs as a grid, lets the user filter them by name, and starts the
 * tasks that create a blog, list the users a blog is shared with, or open a blog's article or
 * settings screen. loadTaskView posts a fetch request, parses the reply into a JSON array, and
 * stores it in both aryjson (the rows shown) and temp (the full list). The search text watcher
 * rebuilds aryjson from temp, and ImageAdapter reads aryjson each time the grid asks for a row.
 * newBlog and Delete post their request and then start loadTaskView again, so the grid is
 * refreshed from the server. Before another screen is launched, the chosen blog's fields are
 * copied into static appBean fields.
 */
package com.synonex;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synonex.Copy_Move.Recent_Projects;
import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.CustomImageView;
import com.synonex.services.HTTPService;
import com.synonex.services.SKLoaderType2;
import com.synonex.services.toastProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Blog list screen. It also receives drawer item selections and network state changes. Its inner
 * tasks and adapter read and write the activity fields directly.
 */
public class Blog extends AppCompatActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks, ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Set to true when the menu button opens the drawer, so that onBackPressed closes the drawer
     * instead of leaving the screen.
     */
    Boolean naviLayout = false;
    LinearLayout line12;
    /**
     * Rows currently shown in the grid. ImageAdapter reads this field at call time, so after it is
     * replaced a new adapter must be set.
     */
    JSONArray aryjson;
    EditText searchTextView;
    /**
     * Last text typed in the search box. It stays null until the first text change, and getView
     * uses it to highlight matches.
     */
    String textToSearch;
    TextView blog, tv;
    ImageView menu,blogType,share, searchBtn;
    ImageView addblog, imageView,imageView1;
    GridView gridView;
    SKLoaderType2 imageLoader_usr;
    RelativeLayout relaLayout;
    FloatingActionButton floatingBlog;
    ImageView search;
    String name = "";
    ImageView type;
    RelativeLayout projectdropdown;
    NavigationDrawerFragment mNavigationDrawerFragment;
    NavigationDrawerFragment mNavigationDrawerFragment1;
    DrawerLayout mDrawerLayout1;
    /**
     * Dialog shared by newBlog and showSharedBy; Delete and loadTaskView each keep their own
     * dialog.
     */
    private ProgressDialog progressDialog;
    /**
     * Full, unfiltered list from the last fetch, used as the source for search filtering.
     */
    JSONArray temp;
    /**
     * Id of the newly created blog, parsed from the create response and also saved under the "bid"
     * preference.
     */
    String separated;
    private CharSequence mTitle;
    FrameLayout containerLay;
    /**
     * Overwritten for every row in getView with the stored "bid" value.
     */
    String restoredText;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // intialise must run first so that every view and listener exists before checkConnection
        // may show its dialog.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blog);
        intialise();
        checkConnection();
    }

    /**
     * Looks up every view, attaches the click, search and grid listeners, starts the first fetch,
     * and sets up both navigation drawers.
     */
    private void intialise() {
        // Clears the shared chat value held in appBean.
        appBean.chat = "";
        findViewById(R.id.line12).setVisibility(View.VISIBLE);

        projectdropdown=(RelativeLayout) findViewById(R.id.projectdropdown) ;
        projectdropdown.setVisibility(View.VISIBLE);
        projectdropdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stores a caller name in the shared appBean state before Recent_Projects opens.
                appBean.classfrom = "ActivityFeedActivity";
                Intent intent = new Intent(Blog.this, Recent_Projects.class);
                startActivity(intent);
            }
        });
        // Finds the logo inside the included header view by looking up the include's root first.
        ImageView inc = (ImageView) findViewById(R.id.inc).findViewById(R.id.colabuslogo_small_home);
        // Shows a half-size thumbnail first and the placeholder until the company image arrives;
        // DiskCacheStrategy.ALL caches both the source and the resized image on disk.
        Glide.with(getApplicationContext()).load(appBean.compImage)
                .thumbnail(0.5f)
                .crossFade()
                .placeholder(R.drawable.newcolabus)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(inc);

        // Starts as an empty array, so typing before the first fetch finishes finds nothing
        // instead of failing on null.
        temp = new JSONArray();
        searchTextView = (EditText) findViewById(R.id.searchTextView);
        searchBtn = (ImageView) findViewById(R.id.searchBtn);
        relaLayout = (RelativeLayout) findViewById(R.id.relaLayout);
        // The search panel starts hidden, which matches the "invisible" tag set on the search icon
        // below.
        relaLayout.setVisibility(View.GONE);

        search = (ImageView) findViewById(R.id.search);

        // The tag string records whether the panel is shown; the click handler toggles it between
        // "invisible" and "visible".
        search.setTag("invisible");
        addblog = (ImageView) findViewById(R.id.addblog);
        floatingBlog = (FloatingActionButton) findViewById(R.id.floatingblog);
        floatingBlog.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same action as the addblog icon: create a blog on the server, then reload the
                // list.
                new newBlog().execute();
            }
        }));

        //BlogTitle
        blog = (TextView) findViewById(R.id.projectname);
        //Navigation drawer button
        menu = (ImageView) findViewById(R.id.menu);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the drawer opens, so the next back press closes the drawer.
                naviLayout = true;
                MainActivity.clickFrom="navi";
                // Opens the drawer placed at gravity value 5; onBackPressed closes the same
                // drawer. This works even though the drawer is locked closed, because the lock
                // only blocks the user from opening it.
                mDrawerLayout1.openDrawer(5);
            }
        });
        //Logo image
        inc = (ImageView) findViewById(R.id.colabuslogo_small_home);
        inc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // finish runs before the home screen starts, so this screen is not left on the
                // back stack.
                finish();
                Intent intent = new Intent(Blog.this, PlaceholderFragment.class);
                startActivity(intent);
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The tag, not the view's visibility, decides which branch runs.
                if (search.getTag().equals("invisible")) {
                    //make visible and start animation
                    Animation animation = AnimationUtils.loadAnimation(Blog.this, R.anim.slide_in_from_right);
                    relaLayout.startAnimation(animation);
                    search.setTag("visible");
                    // When showing, the panel is made visible at once so the slide-in animation
                    // can be seen.
                    relaLayout.setVisibility(View.VISIBLE);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                        }
                    });
                } else {
                    //make invisible and start animation
                    Animation animation = AnimationUtils.loadAnimation(Blog.this, R.anim.slide_out_from_right);
                    // When hiding, the panel stays visible during the slide-out. The tag and
                    // visibility only change in onAnimationEnd, so a second tap before the
                    // animation ends starts the slide-out again.
                    relaLayout.startAnimation(animation);

                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            search.setTag("invisible");
                            relaLayout.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
//Start of Back Button action when title name clicked
        blog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent intent = new Intent(Blog.this, PlaceholderFragment.class);
                startActivity(intent);
            }
        });
//End of Back Button action when title name clicked

        //Blog name
        TextView projectname = ((TextView) findViewById(R.id.projectname));
        projectname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent intent = new Intent(Blog.this, PlaceholderFragment.class);
                startActivity(intent);
            }
        });

        // Grid of blog tiles. Its rows come from ImageAdapter over aryjson.
        gridView = (GridView) findViewById(R.id.blog);
        try {
            // aryjson is set to an empty array before the fetch starts, so the adapter always has
            // a list to read. Parsing the literal "[]" succeeds, so the catch branch is not
            // reached here.
            aryjson = new JSONArray("[]");
            new loadTaskView().execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                // position indexes aryjson, which is the filtered list, so the blog opened is the
                // tile that was tapped. If a key is missing, an exception is thrown, printed, and
                // no screen opens.
                try {
                    JSONObject json = aryjson.getJSONObject(position);
                    appBean.selectedBlogId = json.getString("blogId");
                    appBean.selectedBlogName = json.getString("blogName");
                    appBean.selectedBlogUrl = json.getString("blogImgUrl");
                    appBean.sharedType = json.getString("sharedType").trim();
                    Intent intent = new Intent(Blog.this, BlogArticle.class);
                    startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        addblog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new newBlog().execute();
            }
        });

        // the container view to contain the currently selected fragment
        containerLay = (FrameLayout) findViewById(R.id.container);
        // Retrieve the NavigationDrawerFragment.
        mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        mNavigationDrawerFragment1 = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer_left);
        // Set up the drawer.
        mDrawerLayout1 = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Locked closed, so a swipe cannot open the drawer; it opens only through the menu
        // button's openDrawer call.
        mDrawerLayout1.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // Retrieving the title
        mTitle = getTitle();
        // Setting up the drawer
        mNavigationDrawerFragment.setUp(R.id.navigation_drawer,
                (DrawerLayout) findViewById(R.id.drawer_layout), containerLay
        );
        mNavigationDrawerFragment1.setUp(R.id.navigation_drawer_left,
                (DrawerLayout) findViewById(R.id.drawer_layout), containerLay
        );

        searchTextView.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The full current text is read on every change, not only the changed part.
                textToSearch = searchTextView.getText().toString();
                int len = textToSearch.length();
                // The search icon is visible only while the box is empty.
                if (len == 0) {
                    searchBtn.setVisibility(View.VISIBLE);
                } else {
                    searchBtn.setVisibility(View.GONE);
                }
                // An empty box restores the full list. Otherwise blogName is matched
                // case-insensitively as a substring, so typing "jour" keeps "My Journal".
                if (searchTextView.getText().toString().equals("")) {
                    aryjson = temp;
                } else {
                    aryjson = new JSONArray();
                    for (int i = 0; i < temp.length(); i++) {
                        try {
                            // Entries without a blogName throw, are printed, and are left out of
                            // the filtered list.
                            JSONObject object = temp.getJSONObject(i);
                            if (object.getString("blogName").toLowerCase().contains(searchTextView.getText().toString().toLowerCase())) {
                                aryjson.put(object);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // This also fires when the box is cleared while the full list itself is empty.
                if (aryjson.length() == 0) {
                    toastProvider.showShortToast(Blog.this, "No Result found");
                }
                // A new adapter is set on every keystroke so the grid rebinds to the new aryjson.
                gridView.setAdapter(new ImageAdapter(getApplicationContext()));
            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // register connection status listener
        CustomApplication.getInstance().setConnectivityListener(this);
    }

    private void checkConnection() {
        // A one-time check when the screen is created; later changes arrive through
        // onNetworkConnectionChanged.
        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected, Blog.this);

    }

    // Callback will be triggered when there is change in  network connection
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

        ConnectionDetector.server_showDialog(isConnected, Blog.this);

    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {
        onSectionAttached(position);
    }

    /**
     * Hands the drawer item number to Reusability with the application context; both values of
     * MainActivity.clickFrom lead to the same call.
     */
    public void onSectionAttached(int number) {
        Reusability reusability = new Reusability(getApplicationContext());

        if (MainActivity.clickFrom.equals("navi"))
            reusability.onSectionAttached(number);
        else
            reusability.onSectionAttached(number);
    }

    @Override
    public void onBackPressed() {
        // If the drawer was opened from the menu button, back closes it and resets the flag.
        // Otherwise back finishes this screen and opens the home screen.
        if (naviLayout) {

            naviLayout = false;
            mDrawerLayout1.closeDrawer(5);
        } else {
            finish();
            startActivity(new Intent(this, PlaceholderFragment.class));
        }

    }

    /**
     * Pairs a label with an icon resource id. toString returns the label, so any adapter that
     * displays items through toString shows the text. A null icon fails with NullPointerException
     * when it is unboxed to int.
     */
    public static class Item {
        public final String text;
        public final int icon;

        public Item(String text, Integer icon) {
            this.text = text;
            this.icon = icon;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    /**
     * Posts a deleteBlog request for appBean.selectedBlogId, then reloads the list. The response
     * is stored in result but is not read afterwards.
     */
    public class Delete extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;
        String result = "";

        @Override
        protected void onPreExecute() {
            // ProgressDialog.show creates and displays a second dialog that replaces the one built
            // here. The settings after it apply to the dialog that is shown.
            progressDialog = new ProgressDialog(Blog.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

            progressDialog = ProgressDialog.show(Blog.this, "blogs delete...",
                    "please wait", false, false);

            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... unused) {

            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("act", "deleteBlog"));
            nameValuePairs.add(new BasicNameValuePair("blogId", appBean.selectedBlogId));

            result = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, Blog.this.getApplicationContext());

            return null;
        }

        /**
         * The list is reloaded whatever the server answered, so the grid shows what the server now
         * holds.
         */
        protected void onPostExecute(Void unused) {
            progressDialog.dismiss();


            new loadTaskView().execute();

        }
    }


    /**
     * Fetches the user's blogs for the company and makes the reply the shown list and the full
     * list.
     */
    public class loadTaskView extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;
        public String respResult;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(Blog.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

            progressDialog = ProgressDialog.show(Blog.this, "Loading...",
                    "please wait", false, false);

            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... unused) {

            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();

            // The fetchBlog request is keyed by the user id and company id held in appBean.
            nameValuePairs.add(new BasicNameValuePair("act", "fetchBlog"));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
            nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));

            try {
                // If the post throws, respResult stays null.
                respResult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, Blog.this.getApplicationContext());

            } catch (Exception e) {
                progressDialog.dismiss();

            }

            return null;
        }

        protected void onProgressUpdate(Integer... progress) {
            progressDialog.setProgress(progress[0]);
        }

        protected void onPostExecute(Void unused) {
            progressDialog.dismiss();

            // A reply that is not a JSON array raises JSONException, which is printed, and the
            // grid keeps its previous rows.
            try {

                aryjson = new JSONArray(respResult);
                // temp refers to the same array as aryjson. Filtering always builds new arrays, so
                // searching never changes temp.
                temp = aryjson;
                gridView.setAdapter(new ImageAdapter(getApplicationContext()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the server to create a blog for the user, stores the returned id, then reloads the
     * list.
     */
    public class newBlog extends AsyncTask<Void, Integer, Void> {
        public String updateresult;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(Blog.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

            progressDialog = ProgressDialog.show(Blog.this, "Creating ...",
                    "please wait", false, false);

            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... unused) {

            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();

            nameValuePairs.add(new BasicNameValuePair("act", "insertNewBlog"));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
            nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            try {

                updateresult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, Blog.this.getApplicationContext());

                // the id of the new blog follows the separator
                String chunks[] = updateresult.split("@@@###@@@");
                separated = chunks[1].trim();

                // The id is saved under "bid" in the private "notes" preferences, which getView
                // reads to mark the newest blog. commit writes synchronously, here on the
                // background thread.
                SharedPreferences pref = getSharedPreferences("notes",
                        MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("bid", separated);
                editor.commit();


            } catch (Exception e) {
                progressDialog.dismiss();

            }

            return null;
        }

        protected void onProgressUpdate(Integer... progress) {
            progressDialog.setProgress(progress[0]);
        }

        protected void onPostExecute(Void unused) {
            progressDialog.dismiss();


            // Reloads so the new blog appears in the grid.
            new loadTaskView().execute();

        }
    }

    /**
     * Adapter over aryjson. It does not take a snapshot, so the row count always follows the
     * current field.
     */
    public class ImageAdapter extends BaseAdapter {
        private Context mContext;

        public ImageAdapter(Context c) {
            mContext = c;
        }

        public int getCount() {
            return aryjson.length();
        }

        public Object getItem(int position) {
            try {
                return aryjson.getJSONObject(position);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Every row reports id 0; the grid's click listener relies on position instead.
         */
        public long getItemId(int position) {
            return 0;
        }

        /**
         * A new row layout is inflated on every call; the recycled view passed in is ignored.
         */
        public View getView(int i, View view, ViewGroup viewGroup) {
            View converView = null;
            try {
                JSONObject json = aryjson.getJSONObject(i);
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                converView = inflater.inflate(R.layout.blog_temp, null);
                // These two lookups search the activity layout, not the row; share is looked up
                // again from the row further down.
                blogType = (ImageView) findViewById(R.id.blogType);
                share = (ImageView) findViewById(R.id.share);

                imageView = (ImageView) converView
                        .findViewById(R.id.blog_grid_item_image);
                imageView1 = (ImageView) converView
                        .findViewById(R.id.blog_grid_item_image1);
                imageView1.setVisibility(View.GONE);

                SharedPreferences pref = getSharedPreferences("notes",
                        MODE_PRIVATE);
                // Null when no blog has been created yet. Then no blogId can equal restoredText,
                // so every row takes the last branch below.
                restoredText = pref.getString("bid", null);
                if (restoredText != null) {

                    // The key exists here, so reading it again with a fallback returns the same
                    // stored id.
                    restoredText = pref.getString("bid", "675");


                }
                // Only the row whose id matches the last created blog enters this branch. If that
                // blog is named "My Journal", the image goes into imageView1 and both image views
                // are shown; otherwise the image goes into imageView.
                if (json.getString("blogId").equals(restoredText)) {

                    if (json.getString("blogName").trim().equals("My Journal")) {
                        imageView1.setVisibility(View.VISIBLE);

                        String imgURL = json.getString("blogImgUrl").toString();
                        // With disk and memory caching turned off, the blog image is downloaded
                        // again every time a row is bound.
                        Glide.with(getApplicationContext()).load(imgURL)
                                .thumbnail(0.5f)
                                .crossFade()
                                .placeholder(R.drawable.blog)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .into(imageView1);
                        imageView.setVisibility(View.VISIBLE);
                    } else {
                        String imgURL = json.getString("blogImgUrl").toString();
                        Glide.with(getApplicationContext()).load(imgURL)
                                .thumbnail(0.5f)
                                .crossFade()
                                .placeholder(R.drawable.blog)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .into(imageView);
                        imageView1.setVisibility(View.GONE);
                    }
                } else {

                    String imgURL = json.getString("blogImgUrl").toString();
                    Glide.with(getApplicationContext()).load(imgURL)
                            .thumbnail(0.5f)
                            .crossFade()
                            .placeholder(R.drawable.blog)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .into(imageView);
                    imageView1.setVisibility(View.GONE);
                }

                RelativeLayout settings = (RelativeLayout) converView.findViewById(R.id.blogtypelayout);

                type = (ImageView) converView.findViewById(R.id.blogType);

                share = (ImageView) converView.findViewById(R.id.share);

                tv = (TextView) converView.findViewById(R.id.blog_grid_item_text);

                // Shows the raw name first; it is replaced below when there is search text to
                // highlight.
                tv.setText(json.getString("blogName"));
                name = json.getString("blogName").trim();

                // highlight the searched text in the blog name
                if (textToSearch != null) {
                    if (textToSearch.length() > 0) {
                        // Pattern.quote makes regex characters in the search text match literally.
                        // For example, searching "jo" in "My Journal" finds the span from index 3
                        // to 5, which is drawn in red over the original-case name.
                        Pattern pattern = Pattern.compile(Pattern.quote(textToSearch.toLowerCase()), Pattern.CASE_INSENSITIVE);
                        Matcher matcher = pattern.matcher(name.toLowerCase());
                        SpannableStringBuilder spanText = new SpannableStringBuilder(name);
                        while (matcher.find()) {
                            spanText.setSpan(new ForegroundColorSpan(Color.RED), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        tv.setText(spanText, TextView.BufferType.SPANNABLE);
                    } else {
                        tv.setText(name);
                    }
                }

                // An own blog ("myblog") gets the blue settings icon. A shared blog with
                // sharedType "W" gets the blue settings icon and the write-share icon; any other
                // shared blog gets the read-share icon.
                if (json.getString("blogType").toString().trim().equals("myblog")) {
                    type.setImageResource(R.drawable.settings_blue);
                } else {
                    if (json.getString("sharedType").toString().trim().equals("W")) {
                        type.setImageResource(R.drawable.settings_blue);
                        share.setImageResource(R.drawable.share_write);
                    } else {
                        share.setImageResource(R.drawable.share_read);
                    }
                }
                // The row's JSON is attached as a tag, and each click handler parses the tag's
                // text back. That way every row acts on its own blog, not on the shared fields
                // that later rows overwrite.
                share.setTag(json);
                settings.setTag(json);

                settings.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try{
                            String jobj = v.getTag().toString();
                            JSONObject json = new JSONObject(jobj);
                            appBean.selectedBlogId = json.getString("blogId");
                            appBean.selectedBlogName = json.getString("blogName");
                            appBean.selectedBlogUrl = json.getString("blogImgUrl");
                            appBean.selectedBlogType = json.getString("blogType");

                            // Opens settings with the share type as an extra and finishes this
                            // screen.
                            Intent intent = new Intent(getApplicationContext(),BlogSettings.class);
                            intent.putExtra("shareType",json.getString("sharedType"));
                            startActivity(intent);
                            finish();
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                });

                share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If parsing fails, selectedBlogId keeps its previous value, and that id
                        // is the one sent to the shared-users request.
                        String jobj = v.getTag().toString();
                        JSONObject json = null;
                        try {
                            json = new JSONObject(jobj);
                            appBean.selectedBlogId = json.getString("blogId");
                            System.out.println("blog id"+appBean.selectedBlogId);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        new showSharedBy(appBean.selectedBlogId.trim()).execute();
                    }
                });


            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return converView;
        }


    }

    /**
     * Fetches the users a blog is shared with and lists them in a popup.
     */
    public class showSharedBy extends AsyncTask<Void, Integer, Void> {
        public String updateresult;
        String blogId;
        JSONArray res;

        /**
         * The id is passed in when the task is built, so the request does not depend on appBean
         * changing later.
         */
        public showSharedBy(String str) {
            this.blogId = str;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(Blog.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

            progressDialog = ProgressDialog.show(Blog.this, "Loading ...",
                    "please wait", false, false);

            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... unused) {

            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            System.out.println("appBean.selectedNoteThumbId" + blogId);

            nameValuePairs.add(new BasicNameValuePair("act", "getBlogSharedPopupData"));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
            nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            // The request is keyed by user, company and the blog id captured in the constructor.
            nameValuePairs.add(new BasicNameValuePair("blogId", blogId));
            try {

                updateresult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, Blog.this.getApplicationContext());
                // The reply is parsed on the background thread. Any failure leaves res null, so no
                // popup appears.
                res = new JSONArray(updateresult);

            } catch (Exception e) {
                progressDialog.dismiss();

            }

            return null;
        }

        protected void onProgressUpdate(Integer... progress) {
            progressDialog.setProgress(progress[0]);
        }

        protected void onPostExecute(Void unused) {
            progressDialog.dismiss();

            imageLoader_usr = new SKLoaderType2(getApplicationContext(), R.drawable.defaultuserimage);
            // The popup appears only when at least one shared user came back; an empty or failed
            // reply shows nothing.
            if (res != null && res.length() != 0) {
                final Dialog dialogpopupfeed = new Dialog(Blog.this);
                dialogpopupfeed.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // The window has no title and a transparent background, so only the share_owner
                // layout is visible.
                dialogpopupfeed.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialogpopupfeed.setContentView(R.layout.share_owner);
                dialogpopupfeed.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                final LinearLayout layout = (LinearLayout) dialogpopupfeed.findViewById(R.id.userlayout);

                ImageView remove = (ImageView) dialogpopupfeed.findViewById(R.id.remove);
                layout.removeAllViews();

                // Builds one row per shared user and hides the remove link, access spinner and
                // hours layout, which this popup does not use.
                for (int itr = 0; itr < res.length(); itr++) {
                    JSONObject sub = null;
                    View convertView = null;
                    try {
                        sub = res.getJSONObject(itr);
                        LayoutInflater inflater1;

                        inflater1 = (LayoutInflater) Blog.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        convertView = inflater1.inflate(R.layout.task_user_item, null);
                        ImageView addUserremoveLink = (ImageView) convertView.findViewById(R.id.addUserremoveLink);
                        ImageView spinner = (ImageView) convertView.findViewById(R.id.userAccesSpinner);
                        TextView userName = (TextView) convertView.findViewById(R.id.userItemName);
                        LinearLayout conLayout = (LinearLayout) convertView.findViewById(R.id.userhours);
                        conLayout.setVisibility(View.GONE);
                        CustomImageView iv = (CustomImageView) convertView.findViewById(R.id.userItemImg);
                        imageLoader_usr.DisplayImage(sub.getString("imageUrl"), iv);
                        addUserremoveLink.setVisibility(View.GONE);
                        spinner.setVisibility(View.GONE);
                        System.out.println("user name" + sub.getString("sharedUserName"));
                        System.out.println("imageUrl" + sub.getString("imageUrl"));
                        userName.setText(sub.getString("sharedUserName"));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // addView runs after the try block, so a row whose JSON lacked a key is still
                    // added with whatever fields were set before the failure.
                    layout.addView(convertView);
                }
                // The remove icon only closes the popup; it does not change any sharing.
                remove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogpopupfeed.dismiss();
                    }
                }
                );
                dialogpopupfeed.show();
            }
        }
    }


}
