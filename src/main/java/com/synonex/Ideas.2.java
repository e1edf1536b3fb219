package com.synonex;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows ideas as an indented tree built from aryJSONStrings, with expand, collapse, reorder, lock
 * and like actions per row. Values such as selectedIdeaId, likeType, changeLockStatus and custId
 * are stored in fields before the matching task is started.
 */
public class Ideas extends AppCompatActivity
        implements NavigationDrawerFragment.NavigationDrawerCallbacks,ConnectivityReceiver.ConnectivityReceiverListener{
    EditText addideatxt;
    /**
     * Rows currently shown, in display order. Each object carries level, ideaId, parentIdeaId,
     * topIdeaId and type among other keys.
     */
    JSONArray aryJSONStrings;
    float dpWidth;
    /**
     * Maps ideaId to "expand" or "collapse". The expand handler writes both values.
     */
    Hashtable<String, String> expandCollapseStatus;
    LinearLayout ideasLayout;
    String likeType;
    List<Model> list;
    ImageView optionsmore;
    ImageView postidea;
    /**
     * Source of child rows re-inserted when an idea is expanded.
     */
    JSONArray tempJSONStrings;
    LinearLayout textlayout;
    String selectedIdeaId;
    String ideaText;
    String changeLockStatus;
    String custId;
    /**
     * Leading digits of every reorder view id built in fill_view.
     */
    int reorderId;
    int reorderCurId;
    /**
     * Reorder panel to keep visible after fill_view rebuilds the rows. It is found again through
     * reorderCurId.
     */
    RelativeLayout reorderCur;

    /**
     * Rebuilds every row from aryJSONStrings. All views are removed first, so ids, tags and field
     * references from an earlier pass no longer apply.
     */
    void fill_view() {
        ideasLayout = (LinearLayout) findViewById(R.id.ideasLayout);
        ideasLayout.removeAllViews();

        // max_level is the deepest level present. Rows whose level does not parse are ignored
        // here.
        int max_level = 0;
        for (int i = 0; i < aryJSONStrings.length(); i++) {
            JSONObject jsonData;
            try {
                jsonData = aryJSONStrings.getJSONObject(i);
                if (Integer.parseInt(jsonData.getString("level")) > max_level) {
                    max_level = Integer.parseInt(jsonData.getString("level"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = getResources().getDisplayMetrics().density;
        dpWidth = outMetrics.widthPixels / density;

        dpWidth = getWidth();

        // s is the integer part of dpWidth as text, for example 411.42857 gives "411", so it can
        // be parsed as an int for the row width.
        String s = "";
        try {
            s = "" + dpWidth;
            if (("" + dpWidth).trim().contains(".")) {
                s = ("" + dpWidth).trim().split("\\.")[0];
            } else {
                s = ("" + dpWidth);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (int i = 0; i < aryJSONStrings.length(); i++) {

            try {
                final JSONObject jsonData = aryJSONStrings.getJSONObject(i);
                // Each level indents the row by 50 px; for example, level 2 gives 100.
                int spacing = Integer.parseInt(jsonData.getString("level").trim()) * 50;

                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                final View ideaItem = inflater.inflate(R.layout.idea_item, null);
                ideaItem.setPadding(spacing, 0, 0, 0);

                final RelativeLayout main = (RelativeLayout) ideaItem.findViewById(R.id.main);

                // Nested rows fill their parent. Level-0 rows are widened by the deepest indent,
                // so width 411 and max_level 3 give 411 + 150 = 561. They then reach as far right
                // as a row indented max_level times.
                if (Integer.parseInt(jsonData.getString("level")) > 0) {
                    main.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

                } else {
                    main.setLayoutParams(new RelativeLayout.LayoutParams(Integer.parseInt(s) + (max_level * 50), RelativeLayout.LayoutParams.WRAP_CONTENT));
                }

                final TextView title = (TextView) ideaItem.findViewById(R.id.ideaItem);
                final TextView createdBy = (TextView) ideaItem.findViewById(R.id.createdBy);
                final ImageView priority = (ImageView) ideaItem.findViewById(R.id.priority);
                final ImageView lock = (ImageView) ideaItem.findViewById(R.id.lock);
                final TextView ideaCount = (TextView) ideaItem.findViewById(R.id.ideaCount);
                final ImageView docIcon = (ImageView) ideaItem.findViewById(R.id.docIcon);
                final ImageView taskIcon = (ImageView) ideaItem.findViewById(R.id.taskIcon);
                final ImageView commentIcon = (ImageView) ideaItem.findViewById(R.id.commentIcon);
                final RelativeLayout reorder = (RelativeLayout) ideaItem.findViewById(R.id.reorder);
                final ImageView storyIcon = (ImageView) ideaItem.findViewById(R.id.storyIcon);
                final ImageView expandImg = (ImageView) ideaItem.findViewById(R.id.expand);
                final ImageView likeImg = (ImageView) ideaItem.findViewById(R.id.likeImg);
                ImageView colIcon = (ImageView) ideaItem.findViewById(R.id.colIcon);
                // These fields are overwritten for every row, so after the loop they point at the
                // last row's views.
                textlayout = (LinearLayout) ideaItem.findViewById(R.id.textlayout);
                optionsmore = (ImageView) ideaItem.findViewById(R.id.optionsmore);
                addideatxt = (EditText) ideaItem.findViewById(R.id.addidea);
                postidea = (ImageView) ideaItem.findViewById(R.id.postidea);

                LinearLayout ideaCountlayout = (LinearLayout) ideaItem.findViewById(R.id.ideaCountlayout);
                LinearLayout docIconlayout = (LinearLayout) ideaItem.findViewById(R.id.docIconlayout);
                LinearLayout taskIconlayout = (LinearLayout) ideaItem.findViewById(R.id.taskIconlayout);
                LinearLayout commentIconlayout = (LinearLayout) ideaItem.findViewById(R.id.commentIconlayout);
                LinearLayout storyIconlayout = (LinearLayout) ideaItem.findViewById(R.id.storyIconlayout);
                LinearLayout colIconlayout = (LinearLayout) ideaItem.findViewById(R.id.colIconlayout);
                final TextView customId = (TextView) ideaItem.findViewById(R.id.customId);


                customId.setText(jsonData.getString("unique_cust_id"));
                // Tags hold the row index i, so listeners read the row from aryJSONStrings at
                // click time. An index only matches the array this pass rendered. The expand and
                // collapse handlers rebuild the views right after replacing the array.
                customId.setTag(i);
                customId.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = Integer.parseInt(v.getTag().toString());
                        editValue(position);
                    }
                });


                // The tag holds the row's JSONObject, and the click passes its JSON text to
                // optionsOnclick.
                optionsmore.setTag(jsonData);

                optionsmore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            optionsOnclick(v.getTag().toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


                // Each row's text layout gets id i + 1.
                textlayout.setId(i + 1);
                // The id is the digits of reorderId followed by the digits of ideaId. For example,
                // 7 and 123 give 7123. A result above 2147483647 throws NumberFormatException, and
                // the row-level catch then skips the whole row.
                reorder.setId(Integer.parseInt(reorderId + "" + jsonData.getString("ideaId")));
                Button upButton = (Button) ideaItem.findViewById(R.id.l);
                Button bottomButton = (Button) ideaItem.findViewById(R.id.r);
                Button topButton = (Button) ideaItem.findViewById(R.id.u);
                Button downButton = (Button) ideaItem.findViewById(R.id.d);


                // The four buttons carry the row index as text and parse it back on click.
                upButton.setTag(i + "");
                bottomButton.setTag(i + "");
                topButton.setTag(i + "");
                downButton.setTag(i + "");


                if (checkHsChildren(i)) {
                    expandImg.setVisibility(View.VISIBLE);
                    setExpandCollapseForView(expandImg, i);
                }

                expandImg.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The tag has the form status@@ideaId, for example collapse@@42. Both
                        // branches below write it back in the same form after toggling.
                        String[] res = v.getTag().toString().split("@@");
                        String expstatus = res[0];
                        String mainIdeaID = res[1];
                        if (expstatus.equals("collapse")) {
                            Log.e("", "res(0)-->" + res[0]);
                            try {
                                v.setTag("expand" + "@@" + mainIdeaID);
                                ((ImageView) v).setImageResource(R.drawable.collabse_web);
                                expandCollapseStatus.put(mainIdeaID, "expand");
                                JSONArray original_array = aryJSONStrings;
                                aryJSONStrings = new JSONArray();
                                try {
                                    boolean isSubMatch = false;
                                    // without a match the remaining copy starts at the second item
                                    int itr = 1;
                                    // Rows are copied through the clicked idea, then its children
                                    // from tempJSONStrings in stored order, then the rest of the
                                    // visible rows. Children are taken from tempJSONStrings
                                    // because collapsing removed them from aryJSONStrings.
                                    for (int i = 0; i < original_array.length(); i++) {
                                        JSONObject jsonObject = original_array.getJSONObject(i);
                                        aryJSONStrings.put(jsonObject);
                                        if (mainIdeaID.equals(jsonObject.getString("ideaId"))) {
                                            isSubMatch = true;
                                            itr = i + 1;
                                            break;
                                        }
                                    }
                                    if (isSubMatch) {
                                        for (int i = 0; i < tempJSONStrings.length(); i++) {
                                            JSONObject jsonObject = tempJSONStrings.getJSONObject(i);
                                            // Only direct children are added, and each is marked
                                            // collapse, so grandchildren stay hidden until their
                                            // own parent is expanded. A row listing itself as its
                                            // parent is never re-added.
                                            if (jsonObject.getString("parentIdeaId").equals(mainIdeaID) && !jsonObject.getString("ideaId").equals(mainIdeaID)) {
                                                expandCollapseStatus.put(jsonObject.getString("ideaId"), "collapse");
                                                aryJSONStrings.put(jsonObject);
                                            }
                                        }
                                    }
                                    for (int i = itr; i < original_array.length(); i++) {
                                        JSONObject jsonObject = original_array.getJSONObject(i);
                                        // Every row after the inserted children is also recorded
                                        // as collapse.
                                        expandCollapseStatus.put(jsonObject.getString("ideaId"), "collapse");
                                        aryJSONStrings.put(jsonObject);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                fill_view();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Log.e("", "res(0)-->" + res[0]);
                            v.setTag("collapse" + "@@" + mainIdeaID);
                            ((ImageView) v).setImageResource(R.drawable.expand_web);
                            expandCollapseStatus.put(mainIdeaID, "collapse");
                            String currentLevel = getLevelForId(mainIdeaID);
                            JSONArray original_array = aryJSONStrings;
                            aryJSONStrings = new JSONArray();
                            try {
                                JSONObject jsonObject;
                                boolean isId = false;
                                boolean nextLevel = false;
                                // index where copying resumes after the collapsed children
                                int nextIndex = 0;
                                // Rows are copied up to and including the clicked idea. From the
                                // next row, rows are dropped until the first one whose level
                                // string equals the clicked idea's level, and copying resumes
                                // there. For example, with levels A0 B1 C2 D0, collapsing A keeps
                                // A, drops B and C, and continues with D.
                                for (int i = 0; i < original_array.length(); i++) {

                                    jsonObject = original_array.getJSONObject(i);

                                    if (mainIdeaID.equals(jsonObject.getString("ideaId"))) {
                                        isId = true;
                                        aryJSONStrings.put(jsonObject);
                                        for (int j = i + 1; j < original_array.length(); j++) {
                                            jsonObject = original_array.getJSONObject(j);
                                            nextIndex = j;

                                            Log.e("level", "-->" + currentLevel + "" + jsonObject.getString("level"));
                                            // Levels are compared as strings, so a level written
                                            // as " 1" does not match "1".
                                            if (currentLevel.equals(jsonObject.getString("level"))) {
                                                nextLevel = true;
                                                break;
                                            }
                                        }
                                    } else {
                                        aryJSONStrings.put(jsonObject);
                                    }
                                    Log.e("id not eqobj", "-->" + currentLevel + "" + aryJSONStrings.put(jsonObject));
                                    if (isId) {
                                        break;
                                    }
                                }
                                // If the scan reaches the end without a same-level row, nextIndex
                                // is the last index and copying starts past it. Every row after
                                // the clicked idea is then hidden.
                                if (nextLevel) {
                                    for (int j = nextIndex; j < original_array.length(); j++) {
                                        jsonObject = original_array.getJSONObject(j);
                                        aryJSONStrings.put(jsonObject);
                                        Log.e("nextLeveltrue", "-->" + nextLevel + "" + aryJSONStrings.put(jsonObject));
                                    }
                                } else {
                                    for (int j = nextIndex + 1; j < original_array.length(); j++) {
                                        jsonObject = original_array.getJSONObject(j);
                                        aryJSONStrings.put(jsonObject);
                                        Log.e("nextLevelfalse", "-->" + nextLevel + "" + aryJSONStrings.put(jsonObject));
                                    }

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            fill_view();
                        }
                    }
                });

                upButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        try {
                            int position = Integer.parseInt(v.getTag().toString());
                            JSONObject jsonData = aryJSONStrings.getJSONObject(position);
                            String type = jsonData.getString("type");
                            selectedIdeaId = jsonData.getString("ideaId") + "";
                            String currentIdeaId = jsonData.getString("ideaId");
                            selectedIdeaId = currentIdeaId;
                            if (type.equals("mainIdea")) {
                                toastProvider.showToast(Ideas.this, HTTPService.getCustomAlert("Alert_reorderNotPermissible", "Operation not permissible"));
                            } else {
                                JSONObject topItem;
                                String curentIdeaLevel = jsonData.getString("level");
                                String topId = "0";
                                // A level-1 idea moves to the main level. Its order list is every
                                // main idea plus itself, sent with topId "0". A deeper idea moves
                                // up one level and goes under the nearest earlier row two levels
                                // above its own.
                                if (Integer.parseInt(curentIdeaLevel) - 1 != 0) {
                                    curentIdeaLevel = (Integer.parseInt(curentIdeaLevel) - 1) + "";
                                    // For example, a level 3 idea gets target level 2 and looks
                                    // back for a level 1 row to use as topId. If none is found,
                                    // topId stays "0".
                                    for (int i = position - 1; i >= 0; i--) {
                                        topItem = aryJSONStrings.getJSONObject(i);
                                        if (topItem.getString("level").equals((Integer.parseInt(curentIdeaLevel) - 1) + "")) {
                                            topId = topItem.getString("ideaId");
                                            topItem.getString("title");
                                            break;
                                        }
                                    }
                                    String parents = "";
                                    // parents is the parentIdeaId of the nearest earlier row at
                                    // the target level, which is the sibling group the idea joins.
                                    for (int i = position - 1; i >= 0; i--) {
                                        topItem = aryJSONStrings.getJSONObject(i);
                                        if (topItem.getString("level").equals(curentIdeaLevel + "")) {
                                            parents = topItem.getString("parentIdeaId");
                                            break;
                                        }
                                    }
                                    String newPostion = "";
                                    int orderpos = 0;
                                    // The order string lists each qualifying idea in on-screen
                                    // order as ideaId:position, for example 12:0,15:1,9:2. The
                                    // moved idea keeps its current screen position within that
                                    // list, and the trailing comma is cut below.
                                    for (int i = 0; i < aryJSONStrings.length(); i++) {
                                        topItem = aryJSONStrings.getJSONObject(i);
                                        if ((topItem.getString("level").equals(curentIdeaLevel + "") && topItem.getString("parentIdeaId").equals(parents)) || topItem.getString("ideaId").equals(currentIdeaId)) {
                                            newPostion = newPostion + topItem.getString("ideaId") + ":" + orderpos + ",";
                                            orderpos++;
                                        }
                                    }
                                    if (newPostion.length() > 0) {
                                        newPostion = newPostion.substring(0, newPostion.length() - 1);
                                    }
                                    new reorderLeftRight(newPostion, topId).execute();

                                } else {
                                    String newPostion = "";
                                    int orderpos = 0;
                                    for (int i = 0; i < aryJSONStrings.length(); i++) {
                                        topItem = aryJSONStrings.getJSONObject(i);
                                        if (topItem.getString("type").equals("mainIdea") || topItem.getString("ideaId").equals(currentIdeaId)) {
                                            newPostion = newPostion + topItem.getString("ideaId") + ":" + orderpos + ",";
                                            orderpos++;
                                        }
                                    }

                                    if (newPostion.length() > 0) {
                                        newPostion = newPostion.substring(0, newPostion.length() - 1);
                                    }
                                    new reorderLeftRight(newPostion, topId).execute();
                                }
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                bottomButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        try {
                            int position = Integer.parseInt(v.getTag().toString());
                            JSONObject jsonData = aryJSONStrings.getJSONObject(position);
                            selectedIdeaId = jsonData.getString("ideaId") + "";
                            String type = jsonData.getString("type");

                            JSONArray selected_mainarray = new JSONArray();
                            if (type.equals("mainIdea")) {
                                String currentIdeaId = jsonData.getString("ideaId");
                                for (int i = 0; i < aryJSONStrings.length(); i++) {
                                    JSONObject temp = aryJSONStrings.getJSONObject(i);
                                    if (temp.getString("type").equals("mainIdea")) {
                                        selected_mainarray.put(temp);
                                    }
                                }
                                // selected_pos stays 0 when the idea is not found among main
                                // ideas, which is then treated like the first one.
                                int selected_pos = 0;
                                for (int i = 0; i < selected_mainarray.length(); i++) {
                                    JSONObject obj1 = selected_mainarray.getJSONObject(i);
                                    if (currentIdeaId.equals(obj1.getString("ideaId"))) {
                                        selected_pos = i;
                                        i = selected_mainarray.length();
                                        break;
                                    }
                                }

                                // The first main idea has nothing above it to go under.
                                if (selected_pos == 0) {
                                    toastProvider.showToast(Ideas.this, "Cant move");
                                } else {
                                    final JSONObject currentObj = selected_mainarray.getJSONObject(selected_pos);
                                    final JSONObject topObj = selected_mainarray.getJSONObject(selected_pos - 1);
                                    String topId = topObj.getString("ideaId");
                                    // A main idea can only go under the main idea just above it,
                                    // and only when both have the same level. The list sent is
                                    // that idea's current children plus the moved one, in screen
                                    // order.
                                    if (currentObj.getString("level").equals(topObj.getString("level"))) {
                                        String newPostion = "";
                                        int orderpos = 0;
                                        for (int i = 0; i < aryJSONStrings.length(); i++) {
                                            JSONObject temp = aryJSONStrings.getJSONObject(i);
                                            if (temp.getString("parentIdeaId").trim().equals(topObj.getString("ideaId")) || temp.getString("ideaId").equals(currentObj.getString("ideaId"))) {
                                                newPostion = newPostion + temp.getString("ideaId") + ":" + orderpos + ",";
                                                orderpos++;
                                            }
                                        }
                                        if (newPostion.length() > 0) {
                                            newPostion = newPostion.substring(0, newPostion.length() - 1);
                                        }
                                        new reorderLeftRight(newPostion, topId).execute();
                                    } else {
                                        toastProvider.showToast(Ideas.this, "Cant move");
                                    }
                                }
                            } else {
                                JSONObject topItem = null;
                                String currentIdeaId = jsonData.getString("ideaId");
                                String curentIdeaParentId = jsonData.getString("parentIdeaId").trim();
                                int curentIdeaLevel = Integer.parseInt(jsonData.getString("level"));
                                Boolean hasTop = false;
                                String topId = "";
                                // For a sub idea, the new parent is the nearest earlier sibling:
                                // same level, same trimmed parentIdeaId, different id. The first
                                // sibling of a group has none and cannot move.
                                for (int i = position - 1; i >= 0; i--) {
                                    topItem = aryJSONStrings.getJSONObject(i);
                                    if (topItem.getString("level").equals(curentIdeaLevel + "") && topItem.getString("parentIdeaId").equals(curentIdeaParentId) && !topItem.getString("ideaId").equals(currentIdeaId)) {
                                        hasTop = true;
                                        topId = topItem.getString("ideaId");
                                        break;
                                    }
                                }
                                if (hasTop) {
                                    int orderpos = 0;
                                    String newPostion = "";
                                    for (int i = 0; i < aryJSONStrings.length(); i++) {
                                        topItem = aryJSONStrings.getJSONObject(i);
                                        // The new sibling list is the target's current children
                                        // plus the moved idea, in screen order.
                                        if (topItem.getString("parentIdeaId").equals(topId) || topItem.getString("ideaId").equals(currentIdeaId)) {
                                            newPostion = newPostion + topItem.getString("ideaId") + ":" + orderpos + ",";
                                            orderpos++;
                                        }

                                    }
                                    if (newPostion.length() > 0) {
                                        newPostion = newPostion.substring(0, newPostion.length() - 1);
                                    }

                                    new reorderLeftRight(newPostion, topId).execute();
                                } else {
                                    toastProvider.showToast(Ideas.this, "Cant move");
                                }
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                topButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        try {
                            int position = Integer.parseInt(v.getTag().toString());
                            JSONObject jsonData = aryJSONStrings.getJSONObject(position);
                            String type = jsonData.getString("type");

                            JSONArray selected_mainarray = new JSONArray();
                            // A main idea swaps order with the previous main idea through
                            // updateTopBottomOrder, with targetId set to that neighbour. The first
                            // main idea cannot move.
                            if (type.equals("mainIdea")) {
                                String currentIdeaId = jsonData.getString("ideaId");
                                for (int i = 0; i < aryJSONStrings.length(); i++) {
                                    JSONObject temp = aryJSONStrings.getJSONObject(i);
                                    if (temp.getString("type").equals("mainIdea")) {
                                        selected_mainarray.put(temp);
                                    }
                                }
                                int selected_pos = 0;
                                for (int i = 0; i < selected_mainarray.length(); i++) {
                                    JSONObject obj1 = selected_mainarray.getJSONObject(i);
                                    if (currentIdeaId.equals(obj1.getString("ideaId"))) {
                                        selected_pos = i;
                                        i = selected_mainarray.length();
                                        break;
                                    }
                                }
                                if (selected_pos == 0) {
                                    toastProvider.showToast(Ideas.this, "Cant move");
                                } else {
                                    selected_pos = selected_pos - 1;
                                    final JSONObject tempObj = selected_mainarray.getJSONObject(selected_pos);
                                    List<NameValuePair> parameters = new ArrayList<NameValuePair>();
                                    parameters.add(new BasicNameValuePair("act", "updateTopBottomOrder"));
                                    parameters.add(new BasicNameValuePair("currentId", currentIdeaId));
                                    parameters.add(new BasicNameValuePair("targetId", tempObj.getString("ideaId")));
                                    parameters.add(new BasicNameValuePair("userId", appBean.userId));
                                    new reorderUpDown(parameters).execute();
                                }

                            } else {
                                String currentIdeaId = jsonData.getString("ideaId");
                                String parentIdeaId = jsonData.getString("parentIdeaId").trim();
                                JSONArray mainArray = new JSONArray();
                                // Siblings here are rows sharing the trimmed parentIdeaId. The
                                // first of them cannot move.
                                for (int i = 0; i < aryJSONStrings.length(); i++) {
                                    JSONObject temp = aryJSONStrings.getJSONObject(i);
                                    if (temp.getString("parentIdeaId").trim().equals(parentIdeaId)) {
                                        mainArray.put(temp);
                                    }

                                }
                                int selected_pos = 0;
                                for (int i = 0; i < mainArray.length(); i++) {
                                    JSONObject obj1 = mainArray.getJSONObject(i);
                                    if (currentIdeaId.equals(obj1.getString("ideaId"))) {
                                        selected_pos = i;
                                        i = mainArray.length();
                                        break;
                                    }
                                }
                                if (selected_pos == 0) {
                                    toastProvider.showToast(Ideas.this, HTTPService.getCustomAlert("Alert_reorderNotPermissible", "Operation not permissible"));
                                } else {
                                    // tempObj is the clicked idea itself, so curLevel is its own
                                    // level. The target is the nearest earlier row with that level
                                    // and parentIdeaId.
                                    final JSONObject tempObj = mainArray.getJSONObject(selected_pos);
                                    JSONObject sublevel = null;
                                    String curLevel = tempObj.getString("level");
                                    for (int i = position - 1; i >= 0; i--) {
                                        JSONObject temp = aryJSONStrings.getJSONObject(i);
                                        if (temp.getString("level").equals(curLevel + "") && temp.getString("parentIdeaId").equals(parentIdeaId) && !temp.getString("ideaId").equals(currentIdeaId)) {
                                            sublevel = temp;
                                            break;
                                        }
                                    }
                                    if (sublevel != null) {
                                        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
                                        parameters.add(new BasicNameValuePair("act", "updateTopBottomOrder"));
                                        parameters.add(new BasicNameValuePair("currentId", currentIdeaId));
                                        parameters.add(new BasicNameValuePair("targetId", sublevel.getString("ideaId")));
                                        parameters.add(new BasicNameValuePair("userId", appBean.userId));
                                        new reorderUpDown(parameters).execute();
                                    } else {
                                        toastProvider.showToast(Ideas.this, "sub Cant move 3");
                                    }
                                }
                            }

                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                downButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        try {
                            int position = Integer.parseInt(v.getTag().toString());
                            JSONObject jsonData = aryJSONStrings.getJSONObject(position);
                            String type = jsonData.getString("type");

                            JSONArray selected_mainarray = new JSONArray();
                            if (type.equals("mainIdea")) {
                                String currentIdeaId = jsonData.getString("ideaId");
                                for (int i = 0; i < aryJSONStrings.length(); i++) {
                                    JSONObject temp = aryJSONStrings.getJSONObject(i);
                                    if (temp.getString("type").equals("mainIdea")) {
                                        selected_mainarray.put(temp);
                                    }
                                }
                                int selected_pos = 0;

                                for (int i = 0; i < selected_mainarray.length(); i++) {
                                    JSONObject obj1 = selected_mainarray.getJSONObject(i);
                                    if (currentIdeaId.equals(obj1.getString("ideaId"))) {
                                        selected_pos = i;
                                        i = selected_mainarray.length();
                                        break;
                                    }
                                }
                                // The last main idea cannot move. Otherwise the target is the next
                                // main idea.
                                if (selected_pos == (selected_mainarray.length() - 1)) {
                                    toastProvider.showToast(Ideas.this, "Cant move");
                                } else {
                                    selected_pos = selected_pos + 1;
                                    final JSONObject tempObj = selected_mainarray.getJSONObject(selected_pos);
                                    List<NameValuePair> parameters = new ArrayList<NameValuePair>();
                                    parameters.add(new BasicNameValuePair("act", "updateTopBottomOrder"));
                                    parameters.add(new BasicNameValuePair("currentId", currentIdeaId));
                                    parameters.add(new BasicNameValuePair("targetId", tempObj.getString("ideaId")));
                                    parameters.add(new BasicNameValuePair("userId", appBean.userId));
                                    new reorderUpDown(parameters).execute();
                                }
                            } else {
                                String currentIdeaId = jsonData.getString("ideaId");
                                // In this direction the group is built from topIdeaId rather than
                                // parentIdeaId, and the last row of that group cannot move.
                                String parentIdeaId = jsonData.getString("topIdeaId").trim();

                                JSONArray mainArray = new JSONArray();
                                for (int i = 0; i < aryJSONStrings.length(); i++) {
                                    JSONObject temp = aryJSONStrings.getJSONObject(i);
                                    if (temp.getString("topIdeaId").trim().equals(parentIdeaId)) {
                                        mainArray.put(temp);
                                    }

                                }
                                int selected_pos = 0;
                                for (int i = 0; i < mainArray.length(); i++) {
                                    JSONObject obj1 = mainArray.getJSONObject(i);
                                    if (currentIdeaId.equals(obj1.getString("ideaId"))) {
                                        selected_pos = i;
                                        i = mainArray.length();
                                        break;
                                    }
                                }
                                if (selected_pos == (mainArray.length() - 1)) {
                                    toastProvider.showToast(Ideas.this, "sub Cant move 1");
                                } else {

                                    final JSONObject tempObj = mainArray.getJSONObject(selected_pos);
                                    JSONObject sublevel = null;
                                    String curLevel = tempObj.getString("parentIdeaId");
                                    String currentlevel = tempObj.getString("level");
                                    // The target is the nearest later row with the clicked idea's
                                    // level and parentIdeaId.
                                    for (int i = position + 1; i < aryJSONStrings.length(); i++) {
                                        JSONObject temp = aryJSONStrings.getJSONObject(i);
                                        if (temp.getString("level").equals(currentlevel + "") && temp.getString("parentIdeaId").equals(curLevel) && !temp.getString("ideaId").equals(currentIdeaId)) {
                                            sublevel = temp;
                                            break;
                                        }
                                    }
                                    if (sublevel != null) {
                                        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
                                        parameters.add(new BasicNameValuePair("act", "updateTopBottomOrder"));
                                        parameters.add(new BasicNameValuePair("currentId", currentIdeaId));
                                        parameters.add(new BasicNameValuePair("targetId", sublevel.getString("ideaId")));
                                        parameters.add(new BasicNameValuePair("userId", appBean.userId));
                                        new reorderUpDown(parameters).execute();
                                    } else {
                                        toastProvider.showToast(Ideas.this, "sub Cant move 3");
                                    }
                                }

                            }

                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                if (jsonData.getString("storystatus").trim().equals("Exist")) {
                    storyIcon.setVisibility(View.VISIBLE);
                } else {
                    storyIcon.setVisibility(View.GONE);
                }
                if (!jsonData.getString("priority").trim().equals("")) {
                    // The drawable name is built from the priority value; for example, "2" gives
                    // idea_priority_2. A value with no matching drawable makes getIdentifier
                    // return 0. getDrawable then throws, and the catch below skips the whole row.
                    priority.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("idea_priority_" + jsonData.getString("priority").trim(), "drawable", getPackageName())));
                } else {
                    priority.setImageDrawable(null);
                }
                // Titles longer than 60 characters are cut to their first 50 plus "...", while
                // titles of 51 to 60 characters are shown whole. Length is measured before HTML
                // escaping.
                if ((HTTPService.getString(jsonData, "title").length()) > 60) {
                    title.setText(HTTPService.EscapeHtmlSpecialCharsJSON((HTTPService.getString(jsonData, "title")).substring(0, 50) + "..."));
                } else {
                    title.setText(HTTPService.EscapeHtmlSpecialCharsJSON(HTTPService.getString(jsonData, "title")));
                }

                // Completed ideas and ideas shared read-only (shareAccess R) are shown in italic
                // dark gray.
                if (jsonData.getString("completedStatus").equals("Y") || jsonData.getString("shareAccess").equals("R")) {
                    title.setTypeface(null, Typeface.ITALIC);
                    title.setTextColor(getResources().getColor(R.color.DarkGray));
                } else {
                    title.setTypeface(null, Typeface.NORMAL);
                }
                createdBy.setText(HTTPService.getLabel("Created_by", "Created By") + ": " + jsonData.getString("createdBy") + " |  " + jsonData.getString("createdTime"));
                // When an updater is present, the text is replaced by a two-line form that adds
                // the created date and a modified line.
                if (!jsonData.getString("updatedBy").equals("")) {
                    createdBy.setText(HTTPService.getLabel("Created_by", "Created By") + ": " + jsonData.getString("createdBy") + " | " + jsonData.getString("createdDate") + " " + jsonData.getString("createdTime") + "\n" + HTTPService.getLabel("Modified_by", "Modified") + ": " + jsonData.getString("updatedBy") + " | " + jsonData.getString("updatedDate") + " " + jsonData.getString("updatedTime"));
                }
                ideaCount.setText(jsonData.getString("likeCount"));
                // The image chosen here can be replaced by the block further down, which runs
                // later for the same row. lockStatus N shows idea_lock_close, and Y shows
                // idea_lock_open.
                if (jsonData.getString("type").trim().equals("mainIdea")) {
                    if (jsonData.getString("hasSub").trim().equals("Y")) {
                        if (jsonData.getString("lockStatus").trim().equals("N")) {
                            lock.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("idea_lock_close", "drawable", getPackageName())));
                        } else if (jsonData.getString("lockStatus").trim().equals("Y")) {
                            lock.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("idea_lock_open", "drawable", getPackageName())));
                        } else {
                            lock.setImageDrawable(null);
                        }
                    } else {
                        lock.setImageDrawable(null);
                    }
                }

                storyIcon.setTag(jsonData.getString("ideaId"));
                storyIcon.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        appBean.selectedIdeaId = v.getTag().toString();
                        appBean.ideaText = HTTPService.EscapeHtmlSpecialCharsJSON(HTTPService.getString(jsonData, "title"));
                        Intent list_Story = new Intent(getApplicationContext(), ListIdeaStory.class);
                        startActivity(list_Story);
                    }
                });

                storyIconlayout.setTag(jsonData.getString("ideaId"));
                storyIconlayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        appBean.selectedIdeaId = v.getTag().toString();
                        appBean.ideaText = HTTPService.EscapeHtmlSpecialCharsJSON(HTTPService.getString(jsonData, "title"));
                        Intent list_Story = new Intent(getApplicationContext(), ListIdeaStory.class);
                        startActivity(list_Story);
                    }
                });

                // This block sets the final visibility and image for main ideas with sub ideas.
                // ideaLocked N with lockStatus Y shows the open lock. Both empty shows the closed
                // lock. Any other ideaLocked N hides it. Other combinations keep the image from
                // above and the view's existing visibility.
                if (jsonData.getString("type").equals("mainIdea")) {

                    if (jsonData.getString("hasSub").trim().equals("Y")) {
                        if (jsonData.getString("ideaLocked").trim().toString().equals("N") && jsonData.getString("lockStatus").trim().toString().equals("Y")) {
                            lock.setVisibility(View.VISIBLE);
                            lock.setImageResource(R.drawable.idea_lock_open);
                        } else if (jsonData.getString("ideaLocked").trim().toString().equals("") && jsonData.getString("lockStatus").trim().toString().equals("")) {
                            lock.setVisibility(View.VISIBLE);
                            lock.setImageResource(R.drawable.idea_lock_close);
                        } else if (jsonData.getString("ideaLocked").trim().toString().equals("N")) {
                            lock.setVisibility(View.GONE);
                        }
                    } else {
                        lock.setVisibility(View.GONE);
                    }
                } else {
                    lock.setVisibility(View.GONE);
                }

                lock.setTag(i + "");
                lock.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        try {
                            int position = Integer.parseInt(v.getTag().toString());
                            JSONObject jsonData = aryJSONStrings.getJSONObject(position);
                            String fromType = jsonData.getString("type");
                            // Only main ideas react, and only when shareAccess is neither W nor R;
                            // lockStatus must be N, Y or empty. ideaLocked N requests Y and
                            // anything else requests N. The value is stored in changeLockStatus
                            // before the task starts.
                            if (fromType.equals("mainIdea")) {
                                if (jsonData.getString("shareAccess").equals("W") || jsonData.getString("shareAccess").equals("R")) {
                                    toastProvider.showToast(Ideas.this, "Access Denied");
                                } else {
                                    if (jsonData.getString("lockStatus").equals("N") || jsonData.getString("lockStatus").equals("Y") || jsonData.getString("lockStatus").equals("")) {
                                        selectedIdeaId = jsonData.getString("ideaId");
                                        if (jsonData.getString("ideaLocked").trim().toString().equals("N")) {

                                            changeLockStatus = "Y";
                                        } else {
                                            changeLockStatus = "N";
                                        }

                                        new changeLockStatus().execute();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // Any non-empty likeCount, including "0", shows tumbsup2, and an empty one shows
                // tumbsup. The same test on the tag decides at click time whether like or unlike
                // is sent.
                if (!jsonData.getString("likeCount").trim().equals("")) {
                    likeImg.setVisibility(View.VISIBLE);
                    likeImg.setImageResource(R.drawable.tumbsup2);
                } else {
                    likeImg.setVisibility(View.VISIBLE);
                    likeImg.setImageResource(R.drawable.tumbsup);
                }

                // The view id carries the numeric ideaId so the click handler can read it back
                // with getId(). A non-numeric ideaId throws, and the row is skipped.
                likeImg.setId(Integer.parseInt(jsonData.getString("ideaId")));
                likeImg.setTag(jsonData.getString("likeCount"));
                likeImg.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        try {
                            String count = v.getTag().toString();

                            selectedIdeaId = String.valueOf(v.getId());
                            // The icon changes at once, before voteIdea runs. The tag keeps the
                            // likeCount the row was built with.
                            if (!count.trim().equals("")) {
                                likeImg.setImageResource(R.drawable.tumbsup);
                                likeType = "unlike";
                                toastProvider.showToast(getApplicationContext(), "You've Unliked");
                                new voteIdea().execute();
                            } else {
                                likeType = "like";
                                likeImg.setImageResource(R.drawable.tumbsup2);
                                toastProvider.showToast(getApplicationContext(), "You've Liked");
                                new voteIdea().execute();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

                if (jsonData.getString("type").trim().equals("mainIdea")) {
                    if (jsonData.getString("shareStatus").trim().equals("Exist")) {
                        colIcon.setVisibility(View.VISIBLE);
                        colIcon.setTag(i + "");
                        colIcon.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                try {
                                    int position = Integer.parseInt(v.getTag().toString());
                                    JSONObject jsonData = aryJSONStrings.getJSONObject(position);
                                    appBean.selectedIdeaId = jsonData.getString("ideaId") + "";
                                    appBean.selectedIdeaName = jsonData.getString("title") + "";
                                    Intent viewSharedUser = new Intent(Ideas.this,
                                            IdeaViewSharedUsers.class);
                                    viewSharedUser.putExtra("collaboratorFrom","colFromIdea");
                                    startActivity(viewSharedUser);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        });

                        colIconlayout.setTag(i + "");
                        colIconlayout.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                try {
                                    int position = Integer.parseInt(v.getTag().toString());
                                    JSONObject jsonData = aryJSONStrings.getJSONObject(position);
                                    appBean.selectedIdeaId = jsonData.getString("ideaId") + "";
                                    appBean.selectedIdeaName = jsonData.getString("title") + "";
                                    Intent viewSharedUser = new Intent(Ideas.this,
                                            IdeaViewSharedUsers.class);
                                    viewSharedUser.putExtra("collaboratorFrom","colFromIdea");
                                    startActivity(viewSharedUser);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                    } else {
                        colIcon.setVisibility(View.GONE);
                    }
                } else {
                    colIcon.setVisibility(View.GONE);
                }

                if (jsonData.getString("docstatus").trim().equals("Exist")) {
                    docIcon.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("doc_new", "drawable", getPackageName())));
                    docIcon.setVisibility(View.VISIBLE);
                    docIcon.setTag(i + "");

                    docIconlayout.setTag(i + "");
                    docIconlayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                int position;
                                JSONObject jobj;
                                position = Integer.parseInt(v.getTag().toString());
                                jobj = aryJSONStrings.getJSONObject(position);


                                selectedIdeaId = jobj.getString("ideaId") + "";
                                appBean.selectedIdeaName = jobj.getString("title") + "";
                                appBean.selectedIdeaId = selectedIdeaId;
                                Intent viewIdeaDocument = new Intent(Ideas.this, IdeaDocumentsView.class);
                                viewIdeaDocument.putExtra("IdeaDocFrom", "ideaonlyView");
                                startActivity(viewIdeaDocument);


                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }


                    });
                    docIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                int position;
                                JSONObject jobj;
                                position = Integer.parseInt(v.getTag().toString());
                                jobj = aryJSONStrings.getJSONObject(position);


                                selectedIdeaId = jobj.getString("ideaId") + "";
                                appBean.selectedIdeaName = jobj.getString("title") + "";
                                appBean.selectedIdeaId = selectedIdeaId;
                                Intent viewIdeaDocument = new Intent(Ideas.this, IdeaDocumentsView.class);
                                viewIdeaDocument.putExtra("IdeaDocFrom", "ideaonlyView");
                                startActivity(viewIdeaDocument);


                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }
                    });
                } else {
                    docIcon.setImageDrawable(null);
                }


                if (jsonData.getString("taskstatus").trim().equals("Exist")) {
                    taskIcon.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("agile_task", "drawable", getPackageName())));
                    taskIcon.setVisibility(View.VISIBLE);
                    taskIcon.setTag(i + "");

                    taskIconlayout.setTag(i + "");
                    taskIconlayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // finish() does not stop this handler. The lines below still run
                                // and start MyTasks, and this activity closes afterwards.
                                finish();
                                int position = Integer.parseInt(v.getTag().toString());
                                JSONObject jobj = aryJSONStrings.getJSONObject(position);

                                selectedIdeaId = jobj.getString("ideaId") + "";
                                appBean.from = "Idea";
                                appBean.type = "Idea";
                                appBean.selectedIdeaId = selectedIdeaId;
                                CreateNewTask.createType = "Idea";
                                Intent myTask = new Intent(Ideas.this,
                                        MyTasks.class);
                                startActivity(myTask);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }


                    });
                    taskIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                int position = Integer.parseInt(v.getTag().toString());
                                JSONObject jobj = aryJSONStrings.getJSONObject(position);

                                selectedIdeaId = jobj.getString("ideaId") + "";
                                appBean.from = "Idea";
                                appBean.selectedIdeaId = selectedIdeaId;
                                CreateNewTask.createType = "Idea";
                                Intent myTask = new Intent(Ideas.this,
                                        MyTasks.class);
                                startActivity(myTask);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }
                    });

                } else {
                    taskIcon.setImageDrawable(null);
                    taskIcon.setVisibility(View.GONE);
                }

                if (jsonData.getString("cmtstatus").trim().equals("Exist")) {
                    commentIcon.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("comment_new", "drawable", getPackageName())));
                    commentIcon.setVisibility(View.VISIBLE);
                    commentIcon.setTag(i + "");

                    commentIconlayout.setTag(i + "");
                    commentIconlayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                int position = Integer.parseInt(v.getTag().toString());
                                JSONObject jobj = aryJSONStrings.getJSONObject(position);

                                selectedIdeaId = jobj.getString("ideaId") + "";
                                String ideaTitle = jobj.getString("title");


                                Intent ideaCmt = new Intent(Ideas.this, IdeaComments.class);
                                appBean.classto = "";
                                ideaCmt.putExtra("selectedIdeaId", selectedIdeaId);
                                ideaCmt.putExtra("ideaTitle", ideaTitle);
                                startActivity(ideaCmt);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }


                    });
                    commentIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                int position = Integer.parseInt(v.getTag().toString());
                                JSONObject jobj = aryJSONStrings.getJSONObject(position);

                                selectedIdeaId = jobj.getString("ideaId") + "";
                                String ideaTitle = jobj.getString("title");


                                Intent ideaCmt = new Intent(Ideas.this, IdeaComments.class);
                                appBean.classto = "";
                                ideaCmt.putExtra("selectedIdeaId", selectedIdeaId);
                                ideaCmt.putExtra("ideaTitle", ideaTitle);
                                startActivity(ideaCmt);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }
                    });
                } else {
                    commentIcon.setImageDrawable(null);
                    commentIcon.setVisibility(View.GONE);
                }

                // Clicking anywhere on the row passes its index to onItemClick.
                ideaItem.setTag(i + "");
                ideaItem.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        int position = Integer.parseInt(v.getTag().toString());
                        onItemClick(position);
                    }
                });

                // Each main idea gets a 20 px spacer above it, separating top-level groups.
                if (jsonData.getString("type").trim().equals("mainIdea")) {
                    LinearLayout ll = new LinearLayout(this);
                    ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 20));
                    ideasLayout.addView(ll);
                }

                ideasLayout.addView(ideaItem);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            if(reorderCur!=null){
                // The reference held in reorderCur belongs to a view removed at the top of this
                // method. It is looked up again by reorderCurId among the new rows and made
                // visible, so an open reorder panel stays open across a rebuild. An id that is not
                // found gives null, and the exception is caught here.
                reorderCur =(RelativeLayout) ideasLayout.findViewById(reorderCurId);
                reorderCur.setVisibility(View.VISIBLE);}
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens a dialog to edit unique_cust_id for the row at index val. The index is read against
     * aryJSONStrings both when the dialog opens and when Save is pressed. Save stores the text in
     * custId and starts editId with that row's ideaId.
     */
    private void editValue(int val) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setMessage("Add Id to Idea" + "\n" + "Enter ID here");
        System.out.println("alert.setMessage------->");


        final EditText input = new EditText(this);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        // The filter refuses the whole insert when the field already holds 10 or more characters,
        // or when any inserted character is not a letter or digit. Returning null keeps the input
        // unchanged. Only the current length is checked, so pasting 5 characters into an
        // 8-character field passes and gives 13, which the Save check then rejects.
        InputFilter filter = new InputFilter() {


            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (input.getText().toString().length() >= 10) {
                    return "";
                }
                for (int i = start; i < end; i++) {
                    if (!Character.isLetterOrDigit(source.charAt(i))) {
                        return "";
                    }
                }
                return null;
            }
        };

        // The existing id is set before the custom filter is installed, so it is not checked for
        // letters and digits.
        try {
            input.setText(aryJSONStrings.getJSONObject(val).getString("unique_cust_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // setFilters replaces the whole list, so from here on only the custom filter applies.
        input.setFilters(new InputFilter[]{filter});

        alert.setView(input);

        alert.setPositiveButton(HTTPService.getLabel("Save", "Save"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                custId = input.getText().toString();

                if (custId.length() > 10) {
                    toastProvider.showToast(getApplicationContext(), "Only 10 digit allowed");
                } else {
                    // id stays null when the row lookup fails, and editId is still started with
                    // it.
                    String id = null;
                    try {
                        id = aryJSONStrings.getJSONObject(val).getString("ideaId");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    new editId(id).execute();
                }
            }
        });

        alert.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });

        alert.show();

    }
}
