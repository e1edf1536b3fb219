package com.synonex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.synonex.checkinternet.ConnectivityReceiver;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;

public class HistoryTaskDetails extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {
    TextView id;
    LinearLayout historyLayout;
    String type = "";
    JSONArray usrJSONStrings, sprintHistoryWeek;
    RelativeLayout show;
    TextView showtv;
    ImageView showimg;
    Dialog dialogpopupfeed = null;
    boolean looped = false;
    private void openDialog(final JSONArray jsonArray) {
        final List your_array_list = new ArrayList<>();
        try {
            // These labels double as the action keys in the click listener; renaming one here
            // means renaming its check too.
            your_array_list.add("Document");
            your_array_list.add("Comments");
            your_array_list.add("Cancel");
            dialogpopupfeed = new Dialog(this);
            dialogpopupfeed.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A color of 0 is fully transparent, so only the list's rounded background shows
            // instead of the default dialog frame.
            dialogpopupfeed.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialogpopupfeed.setContentView(R.layout.repo_multi_option);
            dialogpopupfeed.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            ListView lv = (ListView) dialogpopupfeed.getWindow().findViewById(R.id.listview);
            lv.setBackgroundResource(R.drawable.rounded_edges_login);
            MyAdapterCustom adapter = new MyAdapterCustom(this, (ArrayList<String>) your_array_list);
            lv.setAdapter(adapter);
            dialogpopupfeed.show();
            adapter.getCount();
            lv.setOnItemClickListener(
                    new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The position indexes your_array_list directly, so the adapter must
                            // show the labels in the order they were added and with the same text
                            // the checks below compare against.
                            String s = (String) your_array_list.get(position);
                            if (s.equals("Cancel")) {
                                dialogpopupfeed.dismiss();
                            }
                            if (s.equals("Document")) {
                                try {
                                    // Only the first entry's user_id is used, whatever the length
                                    // of jsonArray.
                                    appBean.taskCommentUserId = jsonArray.getJSONObject(0).getString("user_id").toString();
                                    Intent in = new Intent(getApplicationContext(), TaskUserDocument.class);
                                    startActivity(in);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (s.equals("Comments")) {
                                appBean.typelevel = "userslevel";
                                try {
                                    appBean.taskCommentUserId = jsonArray.getJSONObject(0).getString("user_id").toString();
                                    Intent in = new Intent(getApplicationContext(), TaskComments.class);
                                    in.putExtra("booleanstatus", false);
                                    startActivity(in);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    @Override
    public void onBackPressed() {
        // The flag is cleared before leaving, so a later back press takes the finish() path.
        if (appBean.pudhnotificationback) {
            appBean.pudhnotificationback = false;
            Intent in = new Intent(getApplicationContext(), PlaceholderFragment.class);
            startActivity(in);
        } else {
            finish();
        }
    }
    private void populateUsersWithHistory() {
        // History is only built for the "Sprint" type; any other type leaves the header untouched.
        if (appBean.type.equals("Sprint")) {
            try {
                // historyData is a JSON array stored as a string inside the first user entry, so
                // it is parsed a second time here.
                sprintHistoryWeek = new JSONArray(usrJSONStrings.getJSONObject(0).getString("historyData"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // An empty history hides the whole header instead of showing a toggle with nothing
            // behind it.
            if (sprintHistoryWeek.length()>0) {
                show.setVisibility(View.VISIBLE);
                showtv.setText("History of sprints");
                showimg.setImageResource(R.drawable.downarrow);
                // The initial tag must be "hidden" to match the down arrow and the first branch of
                // the click handler.
                showimg.setTag("hidden");
                showtv.setTextColor(Color.BLUE);
                // Toggles the history list; the tag holds the current state
                showimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getTag().toString().equals("hidden")) {
                            historyLayout.setVisibility(View.VISIBLE);
                            showimg.setTag("show");
                            showimg.setImageResource(R.drawable.uparrow);
                            // looper() is only called while looped is false, so expanding again
                            // skips it once looped is set.
                            if (!looped){
                                looper();
                            }
                        } else {
                            historyLayout.setVisibility(View.GONE);
                            showimg.setTag("hidden");
                            showimg.setImageResource(R.drawable.downarrow);
                        }
                    }
                });
            }else {
                show.setVisibility(View.GONE);
            }
        }
    }
}
