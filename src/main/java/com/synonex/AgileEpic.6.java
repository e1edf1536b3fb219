package com.synonex;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgileEpic extends AppCompatActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks, ConnectivityReceiver.ConnectivityReceiverListener {
    JSONArray aryJSONStrings;
    EfficientAdapter ea;
    ListView l1;
    JSONArray oriArray;
    /**
     * Static, so it is shared by all instances. It is compared with epicId values and also parsed
     * as a view id.
     */
    public static String selectedEpicStoryId = "";
    String type;
    RelativeLayout reorder;
    public static DrawerLayout mDrawerLayout1;
    ImageView expandCollapse;
    final List<String> your_epic_list1;
    String storyAddType;
    String custId;
    int i;

    /*************************************************************
     *  Sub epics of the given main epic as "epicId:index", skipping the excluded epic
     *************************************************************/
    private String getChildrenForSubwithExclusion(JSONArray pruductBaseArray, String mainEpicId, String excludedEpicId) {
        StringBuilder childStringChecked = new StringBuilder();
        childStringChecked.append("");
        int count = 0;
        for (int i = 0; i < pruductBaseArray.length(); i++) {
            try {
                JSONObject json = pruductBaseArray.getJSONObject(i);
                if (json.getString("type").equals("subEpic") &&
                        (mainEpicId.toString().trim().equals(json.getString("mainEpicId").toString().trim()))) {
                    // The excluded epic still advances count, so the other sub epics keep their
                    // position among all sub epics: subs A,B,C with B excluded give "A:0,C:2".
                    if (!excludedEpicId.toString().trim().equals(json.getString("epicId").toString().trim())) {
                        childStringChecked.append(json.getString("epicId") + ":" + count);
                        childStringChecked.append(",");
                    }
                    ++count;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Drops the trailing comma; with no sub epics "" is returned.
        if (childStringChecked.length() > 0) {
            return childStringChecked.substring(0, childStringChecked.length() - 1);
        } else {
            return "";
        }
    }

    /*************************************************************
     *  Function to get all the epics and subepics available in the product
     *************************************************************/
    private String getDelepicStoryList(JSONArray pruductBaseArray, String type, String epicStoryId, String subId) {

        StringBuilder childStringChecked = new StringBuilder();
        childStringChecked.append("");

        if (type.equals("main")) {
            // Unlike the sub epic list, count only advances for main epics that are kept: mains
            // M1,M2,M3 with M2 excluded give "M1:0,M3:1". Each main entry is followed by its sub
            // entries in the same comma list.
            int count = 0;
            try {
                for (int i = 0; i < pruductBaseArray.length(); i++) {
                    JSONObject jsonObj = pruductBaseArray.getJSONObject(i);
                    if (jsonObj.getString("type").equals("mainEpic") &&
                            (!epicStoryId.toString().trim().equals(jsonObj.getString("epicId").toString().trim()))) {
                        String subepicDetail = getChildrenForSub(pruductBaseArray, jsonObj.getString("epicId"), "");
                        if (subepicDetail.equals("")) {
                            childStringChecked.append(jsonObj.getString("epicId") + ":" + count);
                            childStringChecked.append(",");
                        } else {
                            childStringChecked.append(jsonObj.getString("epicId") + ":" + count);
                            childStringChecked.append(",");
                            childStringChecked.append(subepicDetail);
                            childStringChecked.append(",");
                        }
                        ++count;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }
        } else {
            int count = 0;
            try {
                for (int i = 0; i < pruductBaseArray.length(); i++) {
                    JSONObject jsonObj = pruductBaseArray.getJSONObject(i);
                    if (jsonObj.getString("type").equals("mainEpic")) {
                        String subepicDetail = getChildrenForSubwithExclusion(pruductBaseArray, jsonObj.getString("epicId"), subId);
                        if (subepicDetail.equals("")) {
                            childStringChecked.append(jsonObj.getString("epicId") + ":" + count);
                            childStringChecked.append(",");
                        } else {
                            childStringChecked.append(jsonObj.getString("epicId") + ":" + count);
                            childStringChecked.append(",");
                            childStringChecked.append(subepicDetail);
                            childStringChecked.append(",");
                        }
                        ++count;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }
        }
        // Drops the trailing comma; an empty product gives "".
        if (childStringChecked.length() > 0) {
            return childStringChecked.substring(0, childStringChecked.length() - 1);
        } else {
            return "";
        }
    }


    /*****************************************************
     * Soft Keyboard hide function
     *****************************************************/
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
    }

    /**
     * True when a row at currentLevel lies deeper than level, which marks it as a descendant while
     * collapsing.
     */
    private Boolean dummy(int currentLevel, int level) {
        if (currentLevel > level) {
            return true;
        } else {
            return false;
        }
    }

    Boolean naviLayout = false;

    @Override
    public void onBackPressed() {
        // closes the navigation drawer first if it is open
        if (naviLayout) {
            naviLayout = false;
            mDrawerLayout1.closeDrawer(Gravity.RIGHT);
        } else if (reorder != null) {
            // removeAll with the list itself empties it.
            your_epic_list1.removeAll(your_epic_list1);
            reorder = (RelativeLayout) findViewById(Integer.parseInt(selectedEpicStoryId));
            reorder = null;
        } else {
            your_epic_list1.removeAll(your_epic_list1);
        }
        // Every branch ends here, so an open drawer is closed first rather than instead of
        // leaving.
        finish();
        Intent i = new Intent(this.getApplicationContext(), PlaceholderFragment.class);
        startActivity(i);
    }

    /*****************************************************
     * Expand and collapse for Main epic /subepic / stories
     *****************************************************/
    private void dynamic(JSONObject headerJson, String index) {
        JSONObject secondJson;
        int start, lastIndex;
        Boolean done;
        try {
            // index must be a numeric position in aryJSONStrings.
            start = Integer.parseInt(index.toString());
            String loadId = aryJSONStrings.getJSONObject(Integer.parseInt(index)).getString("epicId");
            int level = Integer.parseInt(aryJSONStrings.getJSONObject(Integer.parseInt(index)).getString("level")) + 1;
            String levelOne = Integer.toString(level);
            // "0" means collapsed, so children are requested one level deeper. Otherwise the row
            // is collapsed locally without a request.
            if (aryJSONStrings.getJSONObject(Integer.parseInt(index)).getString("expandTag").equals("0")) {
                new newexpand(loadId, levelOne, start).execute();
            } else {
                done = true;
                secondJson = new JSONObject();
                JSONObject childJson = aryJSONStrings.getJSONObject(start);
                childJson.putOpt("expandTag", "0");
                aryJSONStrings.put(start, childJson);
                lastIndex = start + 1;  // start from the item after the collapsed one
                level = Integer.parseInt(aryJSONStrings.getJSONObject(start).getString("level"));
                /*****************************************************
                 *	this loop removes the following items that have a deeper level
                 ******************************************************/
                while (lastIndex < aryJSONStrings.length() && dummy(Integer.parseInt(aryJSONStrings.getJSONObject(lastIndex).getString("level")), level)) {
                    aryJSONStrings.remove(lastIndex);
                }
                settingMainExpandCollapse();
                ea.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

  /* Shows the settings options dialog (Epic / Feature / Cancel) */
    private void settingsOptions() {
        final List<String> your_array_list = new ArrayList<String>();
        your_array_list.add("Epic");
        your_array_list.add("Feature");
        your_array_list.add("Cancel");

        final Dialog dialogpopup = new Dialog(this);
        dialogpopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogpopup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogpopup.setContentView(R.layout.repo_multi_option);
        dialogpopup.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        ListView lv = (ListView) dialogpopup.getWindow().findViewById(R.id.listview);
        lv.setBackgroundResource(R.drawable.rounded_edges_login);
        // The cast holds because the list was created as an ArrayList.
        MyAdapterCustom adapter = new MyAdapterCustom(this, (ArrayList<String>) your_array_list);
        lv.setAdapter(adapter);
        dialogpopup.show();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                String item = (String) your_array_list.get(position);
                if (item.trim().equalsIgnoreCase("Epic")) {
                    dialogpopup.dismiss();
                    appBean.type = "E";
                    Intent intent = new Intent(AgileEpic.this, AgileSettings.class);
                    startActivity(intent);
                }
                if (item.trim().equalsIgnoreCase("Feature")) {
                    dialogpopup.dismiss();
                    appBean.type = "F";
                    Intent intent = new Intent(AgileEpic.this, AgileSettings.class);
                    startActivity(intent);
                } else if (item.trim().equalsIgnoreCase("Cancel")) {
                    dialogpopup.dismiss();
                }
            }
        });
    }

     /*****************************************************
     * Edit value function for editing epic id
     *****************************************************/
    private void editValue(final int index, final TextView txt) {
        final AlertDialog.Builder alert = new AlertDialog.Builder(AgileEpic.this);
        alert.setTitle("Edit Id");
        final EditText input = new EditText(AgileEpic.this);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        // Refuses every insertion once the field holds 10 characters, including typing over a
        // selection. A pasted chunk is refused whole if any character is not a letter or digit.
        InputFilter MY_FILTER = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                int dataLength = input.getText().toString().length();
                if (dataLength >= 10) {
                    return "";
                } else {
                    for (int i = start; i < end; i++) {
                        if (!Character.isLetterOrDigit(source.charAt(i))) {
                            return "";
                        }
                    }
                    return null;
                }
            }
        };
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

        try {
            // Loaded while only the LengthFilter is active, so a stored id is cut to 10 characters
            // but not checked for letters and digits.
            input.setText(aryJSONStrings.getJSONObject(index).getString("customId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // setFilters replaces the whole array, so from here MY_FILTER is the only filter.
        input.setFilters(new InputFilter[]{MY_FILTER});
        alert.setView(input);
        alert.setPositiveButton(HTTPService.getLabel("Save", "Save"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                hideKeyboard();
                custId = input.getText().toString();

                if (custId.length() > 10) {
                    toastProvider.showToast(getApplicationContext(), "Only 10 digit allowed");
                } else {
                    // If the epicId cannot be read, editId receives null.
                    String tempEpicId = null;
                    try {
                        tempEpicId = aryJSONStrings.getJSONObject(index).getString("epicId");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    new editId(tempEpicId, txt, index).execute();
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

     /*****************************************************
     * Functions to set expand collapse icon if we get any expanded element
     *****************************************************/

    private void settingMainExpandCollapse() {
        // Only rows with stories count. One such row with expandTag "0" forces the expand-all
        // icon, and collapse-all shows only when every such row is "1". With no such rows the
        // expand-all icon is shown.
        boolean flagExit = false;
        for (int i = 0; i < aryJSONStrings.length(); i++) {
            JSONObject getJsonObject = new JSONObject();
            try {
                getJsonObject = aryJSONStrings.getJSONObject(i);
                if (Integer.parseInt(getJsonObject.getString("storyExist")) > 0) {
                    if (getJsonObject.getString("expandTag").equals("0")) {
                        flagExit = false;
                        break;
                    } else if (getJsonObject.getString("expandTag").equals("1")) {
                        flagExit = true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (flagExit) {
            expandCollapse.setTag("inExpandMode");
            expandCollapse.setImageResource(R.drawable.agile_collapseall);
        } else {
            expandCollapse.setTag("inCollapseMode");
            expandCollapse.setImageResource(R.drawable.agile_expandall);
        }

    }
 /*****************************************************
     * Functions to reform Json Array after epic delete
     *****************************************************/
    private void reformJsonArray(String delArrayList) {
        new KnowDataDelete(delArrayList).execute();
    }

 /*****************************************************
     * Functions to reform Json Array after epic/story/subepic / addition
     *****************************************************/
    private void reformJsonArray() {
        new KnowData().execute();
    }

    /*****************************************************
     * Functions to add  Json Array after epic/story/subepic / addition
     *****************************************************/

    private void addingEpic(String additionalValues) {
        try {
            JSONArray tempJsonArray = new JSONArray();
            int countValue = 0, count = 0;
            JSONObject firstJsonObject = new JSONObject();
            JSONObject secondJsonObject;
            JSONObject childJson;
            JSONArray additionalArray = new JSONArray(additionalValues);
            count = aryJSONStrings.length();
            try {
                // If additionalValues is an empty array, the exception is caught and an empty
                // object is put at the top.
                firstJsonObject = additionalArray.getJSONObject(0);
                firstJsonObject.putOpt("expandTag", "0");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            tempJsonArray.put(firstJsonObject);
            for (countValue = 0; countValue < count; countValue++) {
                secondJsonObject = new JSONObject();
                childJson = aryJSONStrings.getJSONObject(countValue);
                if (!childJson.getString("epicType").equals("S"))
                    childJson.putOpt("expandTag", childJson.getString("expandTag"));
                tempJsonArray.put(childJson);

            }
            forOriginalArray(additionalValues);
            // Runs before aryJSONStrings is replaced, so the icon reflects the rows as they were
            // before the new one is added.
            settingMainExpandCollapse();
            aryJSONStrings = tempJsonArray;
            ea.notifyDataSetChanged();
        } catch (JSONException e2) {
            e2.printStackTrace();
        }

    }

    /*****************************************************
     * Function to rearrange Json Array in the new order, keeping the expand state
     *****************************************************/
    private void reorderArray(String dragDrop) {
        try {
            JSONArray tempJsonArray = new JSONArray();
            JSONArray additionalArray = new JSONArray(dragDrop);
            JSONObject firstJsonObject;
            JSONObject secondJsonObject;

            // Maps epicId to its current expand state, with stories always stored as "0". A later
            // row with the same epicId overwrites an earlier one.
            Map<String, String> map = new HashMap<String, String>();

            for (int countValue = 0; countValue < aryJSONStrings.length(); countValue++) {
                secondJsonObject = new JSONObject();
                secondJsonObject = aryJSONStrings.getJSONObject(countValue);
                if (!secondJsonObject.getString("epicType").equals("S"))
                    map.put(secondJsonObject.getString("epicId"), secondJsonObject.getString("expandTag"));
                else
                    map.put(secondJsonObject.getString("epicId"), "0");
            }
            for (int pos = 0; pos < additionalArray.length(); pos++) {
                firstJsonObject = new JSONObject();
                firstJsonObject = additionalArray.getJSONObject(pos);
                // Rows that the current list does not contain are left out of the new order.
                if (map.containsKey(firstJsonObject.getString("epicId"))) {
                    firstJsonObject.putOpt("expandTag", map.get(firstJsonObject.getString("epicId")));
                    tempJsonArray.put(firstJsonObject);
                }
            }
            forOriginalArray(dragDrop);
            settingMainExpandCollapse();
            if (reorder != null) {
                // selectedEpicStoryId is used as a view id here, so it must hold the numeric id of
                // a view in this layout whenever reorder is set.
                reorder = (RelativeLayout) findViewById(Integer.parseInt(selectedEpicStoryId));
                reorder.setVisibility(View.GONE);
                reorder = null;
            }
            aryJSONStrings = tempJsonArray;
            l1.invalidateViews();
            ea.notifyDataSetChanged();
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }

     /*****************************************************
     * Function to remove  Json Array, if epic/story/subepic  got deleted
     *****************************************************/
    private void removeValues(String delArrayList) {
        System.out.println(" what aryJSONStringsconsists of ? " + aryJSONStrings);
        JSONObject firstJsonObject, secondJsonObject;
        try {
            JSONArray tempJsonArray = new JSONArray();
            JSONArray additionalArray = new JSONArray(delArrayList);
            for (int pos = 0; pos < additionalArray.length(); pos++) {

                firstJsonObject = new JSONObject();
                firstJsonObject = additionalArray.getJSONObject(pos);

                // Keeps only rows present in both lists, in the order of delArrayList. Stories
                // keep the expandTag delArrayList gives them. There is no break, so a row listed
                // twice in the current list is added twice.
                for (int countValue = 0; countValue < aryJSONStrings.length(); countValue++) {
                    secondJsonObject = new JSONObject();
                    secondJsonObject = aryJSONStrings.getJSONObject(countValue);
                    if (firstJsonObject.getString("epicId").equals(secondJsonObject.getString("epicId"))) {
                        System.out.print(" epicStoryStatus " + firstJsonObject.getString("epicStoryStatus") + " epicId " + firstJsonObject.getString("epicId"));
                        if (!firstJsonObject.getString("epicType").equals("S"))
                            firstJsonObject.putOpt("expandTag", secondJsonObject.getString("expandTag"));

                        tempJsonArray.put(firstJsonObject);
                    }
                }
            }
            forOriginalArray(delArrayList);
            settingMainExpandCollapse();
            aryJSONStrings = tempJsonArray;
            ea.notifyDataSetChanged();
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }

      /*****************************************************
     * Function to keep the latest full Json Array for later comparison
     *****************************************************/
    private void forOriginalArray(String arrayXml) {
        try {
            // If parsing fails, the previous oriArray is kept.
            oriArray = new JSONArray(arrayXml);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /*****************************************************
     * Function to merge additional values into Json Array after the selected item
     *****************************************************/
    private void additionalValues(String arrayXml) {
        System.out.println(" what aryJSONStringsconsists of ? " + aryJSONStrings);
        try {
            int count = 0, start;
            String expandVal = "";
            JSONObject firstJsonObject;
            JSONArray oriXmlArray = new JSONArray(arrayXml);
            JSONArray appendJsonArray = new JSONArray();
            count = aryJSONStrings.length();
            // Copies the rows before the selected one. On break, start is the selected row's index
            // and that row is not copied, because newView or noNewView adds it from the new list.
            for (start = 0; start < count; start++) {
                firstJsonObject = new JSONObject();
                firstJsonObject = aryJSONStrings.getJSONObject(start);
                if (selectedEpicStoryId.equals(firstJsonObject.getString("epicId"))) {
                    if (!firstJsonObject.getString("epicType").equals("S"))
                        expandVal = firstJsonObject.getString("expandTag");
                    else
                        expandVal = "0";
                    break;
                }
                appendJsonArray.put(firstJsonObject);
            }
            // selected item not found: start again from the beginning
            if (start >= count) {
                // appendJsonArray already holds every current row at this point.
                start = 0;
            }
            System.out.println("  what aryJSONStringsconsists of ? new View " + oriArray.length() + " " + oriXmlArray.length());
            // Equal lengths mean the new list gained no rows. oriArray must already be set by an
            // earlier call to forOriginalArray.
            if (oriArray.length() == oriXmlArray.length()) {
                noNewView(count, start, oriXmlArray, appendJsonArray, expandVal);
            } else {
                newView(count, start, oriXmlArray, appendJsonArray, expandVal);
            }
            forOriginalArray(arrayXml);
            settingMainExpandCollapse();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void newView(int count, int start, JSONArray newStringArray, JSONArray appendJsonArray, String expandVal) {
        System.out.println("  what aryJSONStringsconsists of ? new View " + aryJSONStrings.length() + " " + count + " " + start
                + " " + appendJsonArray.length() + " " + newStringArray.length() + " expanded " + expandVal);
        int x = 0, pos = 0, subi = 0;
        JSONObject firstJsonObject;
        JSONObject secondJsonObject;
        // Finds the selected epic in the new list. Afterwards pos is the index just past it, and
        // start has moved past its old copy, so the old row is not copied again below. If the epic
        // is absent, pos and subi both stay 0. For example, old rows [A,B,C] with B selected
        // arrive with appendJsonArray [A] and start 1, and the result is [A, new B, B's new
        // children, C].
        for (x = 0; x < newStringArray.length(); x++) {
            firstJsonObject = new JSONObject();
            try {
                firstJsonObject = newStringArray.getJSONObject(x);
                if (selectedEpicStoryId.equals(firstJsonObject.getString("epicId"))) {
                    try {
                        if (Integer.parseInt(firstJsonObject.getString("storyExist")) > 0) {
                            firstJsonObject.putOpt("expandTag", "1");
                            subi = Integer.parseInt(firstJsonObject.getString("storyExist"));
                        } else {
                            firstJsonObject.putOpt("expandTag", "0");
                        }
                        appendJsonArray.put(firstJsonObject);
                        start++;
                        x++;
                        pos = x;
                        break;
                    } catch (JSONException e) {
                        pos = x;
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // If the selected epic was already expanded, only the row right after it in the new list
        // is inserted, as a collapsed row.
        if (expandVal.equals("1")) {
            firstJsonObject = new JSONObject();
            try {
                firstJsonObject = newStringArray.getJSONObject(pos);
                firstJsonObject.putOpt("expandTag", "0");
                System.out.println("let us see the jsonobjcet " + firstJsonObject);
                appendJsonArray.put(firstJsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Runs until subi rows whose mainEpicId is the selected epic have been added, scanning
            // forward from pos. The new list must hold at least that many such rows after the
            // selected one.
            for (int i = 0; i < subi; ) {
                firstJsonObject = new JSONObject();
                try {
                    firstJsonObject = newStringArray.getJSONObject(pos);
                    firstJsonObject.putOpt("expandTag", "0");
                    if (firstJsonObject.getString("mainEpicId").equals(selectedEpicStoryId)) {
                        appendJsonArray.put(firstJsonObject);
                        i++;
                    }
                    pos++;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // storyAddType must not be null here. "sub" appends the row at pos once and then clears
        // the flag so it is not applied again.
        if (storyAddType.equals("sub")) {
            firstJsonObject = new JSONObject();
            try {
                firstJsonObject = newStringArray.getJSONObject(pos);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            appendJsonArray.put(firstJsonObject);
            storyAddType = "";
        }
        // Copies the remaining old rows from start onward after the inserted block.
        for (x = start; x < count; x++) {
            secondJsonObject = new JSONObject();
            try {
                secondJsonObject = aryJSONStrings.getJSONObject(x);
                if (!secondJsonObject.getString("epicType").equals("S"))
                    secondJsonObject.putOpt("expandTag", secondJsonObject.getString("expandTag"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            appendJsonArray.put(secondJsonObject);
        }
        aryJSONStrings = appendJsonArray;
        ea.notifyDataSetChanged();

    }

}
