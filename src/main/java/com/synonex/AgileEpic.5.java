package com.synonex;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.checkinternet.androidRunTimePermissionCheck;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgileEpic extends AppCompatActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks, ConnectivityReceiver.ConnectivityReceiverListener {

    android.app.Dialog editDialog;
    String storyList;
    String storySubId;

    JSONArray aryJSONStrings;
    /**
     * Static, so the capture target survives recreation of the activity while the process lives,
     * and the result for request code 4 can still find it.
     */
    static File photoFile;

    private String ideaNameToSend;
    android.app.Dialog dialog;
    Button cleardialogupdate;
    Button dialogButton;
    Button okBtn;
    EditText dialogTextBox;
    String StatusMsg;
    String addEpicId;
    final int editIdea;
    String epicAddType;
    String prevText;
    static Uri imageUri;
    int i;

    /**
     * Returns the mainEpicId of the entry whose epicId equals addEpicId. If nothing matches,
     * storyList is returned with whatever it already held.
     */
    private String knowMainEpicId() {

        for (int k = 0; k < aryJSONStrings.length(); k++) {

            try {

                if (aryJSONStrings.getJSONObject(k).getString("epicId").equals(addEpicId)) {

                    storyList = aryJSONStrings.getJSONObject(k).getString("mainEpicId");

                    break;
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return storyList;

    }

    private String topOftheStoryWithSecond(String mainMainEpicId) {
        // Builds a list of epic elements opened by "<xml>". Epics before mainMainEpicId are
        // numbered from 0, the count restarts after it, and its level-1 children are numbered from
        // 0.
        storyList = "<xml>";
        int count = 0;
        boolean lastFlag = false;
        for (int k = 0; k < aryJSONStrings.length(); k++) {
            try {
                System.out.println("mainMainEpicId -- " + mainMainEpicId + storySubId);
                if (aryJSONStrings.getJSONObject(k).getString("epicId").equals(mainMainEpicId)) {
                    System.out.println("mainMainEpicId -- title in if " + aryJSONStrings.getJSONObject(k).getString("title"));
                    storyList += "<epic id=\"" + aryJSONStrings.getJSONObject(k).getString("epicId") + "\"><id>" + aryJSONStrings.getJSONObject(k).getString("epicId") + "</id><order>" + count + "</order></epic>";
                    lastFlag = true;
                    count = 0;

                } else if (lastFlag && aryJSONStrings.getJSONObject(k).getString("level").equals("1")) {

                    storyList += "<epic id=\"" + aryJSONStrings.getJSONObject(k).getString("epicId") + "\"><id>" + aryJSONStrings.getJSONObject(k).getString("epicId") + "</id><order>" + count + "</order></epic>";
                    count++;
                    System.out.println("mainMainEpicId -- title in else if level 1 " + aryJSONStrings.getJSONObject(k).getString("title"));
                    System.out.println("mainMainEpicId -- title inside if storyExist" + aryJSONStrings.getJSONObject(k).getString("storyExist"));
                    if (aryJSONStrings.getJSONObject(k).getString("epicId").equals(addEpicId)) {
                        // storyExist must parse as an int, or a NumberFormatException escapes,
                        // because only JSONException is caught here.
                        int subchildCount = Integer.parseInt(aryJSONStrings.getJSONObject(k).getString("storyExist"));
                        System.out.println("mainMainEpicId -- referal " + aryJSONStrings.getJSONObject(k).getString("epicId"));
                        // the outer index also moves past the clicked epic
                        k++;
                        // The loop declares its own i, which hides the field i. It reads
                        // subchildCount + 1 entries from the one after the clicked epic. With
                        // storyExist 2 and storySubId as the second child, the output is child1
                        // order 0, child2 order 1 and placeholder order 2, and then the loop
                        // stops.
                        for (int l = k, i = 0; i <= subchildCount; i++, l++) {
                            System.out.println("mainMainEpicId -- title inside if in for " + aryJSONStrings.getJSONObject(l).getString("title"));
                            // If l runs past the array, getJSONObject throws a JSONException,
                            // which the outer catch absorbs, and the outer loop goes on with the
                            // next k.
                            storyList += "<epic id=\"" + aryJSONStrings.getJSONObject(l).getString("epicId") + "\"><id>" + aryJSONStrings.getJSONObject(l).getString("epicId") + "</id><order>" + i + "</order></epic>";
                            if (aryJSONStrings.getJSONObject(l).getString("epicId").equals(storySubId)) {
                                System.out.println("mainMainEpicId -- title inside if in for again in if " + aryJSONStrings.getJSONObject(k).getString("title"));
                                i++;
                                // Id 0 marks the slot for the new story directly after storySubId,
                                // taking the next order value.
                                storyList += "<epic id=\"0\"><id>0</id><order>" + i + "</order></epic>";
                            }

                        }
                    }

                } else if (!lastFlag && aryJSONStrings.getJSONObject(k).getString("epicType").equals("E")) {

                    storyList += "<epic id=\"" + aryJSONStrings.getJSONObject(k).getString("epicId") + "\"><id>" + aryJSONStrings.getJSONObject(k).getString("epicId") + "</id><order>" + count + "</order></epic>";
                    count++;
                    System.out.println("mainMainEpicId -- title else if " + aryJSONStrings.getJSONObject(k).getString("title"));

                } else if (lastFlag) {
                    System.out.println("mainMainEpicId -- title else if " + aryJSONStrings.getJSONObject(k).getString("title"));

                    // This test uses "type", while the branch that lists epics before the target
                    // uses "epicType".
                    if (aryJSONStrings.getJSONObject(k).getString("type").equals("E")) {

                        break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return storyList;
    }

    private String topOftheStory() {
        storyList = "";
        int count = 0;
        boolean lastFlag = false;
        for (int k = 0; k < aryJSONStrings.length(); k++) {
            try {
                System.out.println(" so mainEpicId " + aryJSONStrings.getJSONObject(k).getString("epicId") + addEpicId);
                // Type "E" entries are appended even after the target is found, so the next one is
                // listed before the break below is reached.
                if (aryJSONStrings.getJSONObject(k).getString("type").equals("E")) {
                    storyList += "<epic id=\"" + aryJSONStrings.getJSONObject(k).getString("epicId") + "\"><id>" + aryJSONStrings.getJSONObject(k).getString("epicId") + "</id><order>" + count + "</order></epic>";
                    count++;

                }

                // Order restarts at 0 after the target epic, so its level-1 children are numbered
                // from 0. An entry with type "E" that equals addEpicId passes both this test and
                // the one above.
                if (aryJSONStrings.getJSONObject(k).getString("epicId").equals(addEpicId)) {
                    storyList += "<epic id=\"" + aryJSONStrings.getJSONObject(k).getString("epicId") + "\"><id>" + aryJSONStrings.getJSONObject(k).getString("epicId") + "</id><order>" + count + "</order></epic>";

                    lastFlag = true;
                    count = 0;
                    System.out.println(" so mainEpicId true storylist " + storyList);
                } else if (lastFlag && aryJSONStrings.getJSONObject(k).getString("level").equals("1")) {

                    storyList += "<epic id=\"" + aryJSONStrings.getJSONObject(k).getString("epicId") + "\"><id>" + aryJSONStrings.getJSONObject(k).getString("epicId") + "</id><order>" + count + "</order></epic>";
                    count++;

                    if (aryJSONStrings.getJSONObject(k).getString("epicId").equals(storySubId)) {
                        // The placeholder takes the order right after storySubId. With children A
                        // and B, where B is storySubId, the orders are A 0, B 1 and placeholder 2.
                        storyList += "<epic id=\"0\"><id>0</id><order>" + count + "</order></epic>";
                        count++;
                        System.out.println(" so mainEpicId clicked epicId are same ");
                    }
                    System.out.println(" so mainEpicId " + storySubId + " storylist " + storyList);

                } else if (lastFlag) {
                    System.out.println(" so mainEpicId last " + lastFlag + " storylist " + storyList);
                    if (aryJSONStrings.getJSONObject(k).getString("type").equals("E")) {
                        break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return storyList;
    }


    private void startCapture() {

        if (androidRunTimePermissionCheck.checkAndroidVersionCamera(AgileEpic.this)) {
            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (captureIntent.resolveActivity(getPackageManager()) != null) {
                try {
                    // If this throws, the static photoFile keeps its earlier value, so a file from
                    // a previous capture can be reused.
                    photoFile = CreateImageFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (photoFile != null) {
                    // The authority is the package name joined directly to this string, with no
                    // separator. FileProvider throws IllegalArgumentException unless it exactly
                    // matches a declared provider authority.
                    imageUri = FileProvider.getUriForFile(AgileEpic.this, getApplicationContext().getPackageName() + "com.synonex.Delegate.GenericFileProvider", photoFile);
                    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    // Request code 4 identifies this camera result in the result callback.
                    startActivityForResult(captureIntent, 4);
                }
            }
        } else {
            androidRunTimePermissionCheck.showSettingsDialog(AgileEpic.this);
        }
    }

    private File CreateImageFile() throws IOException {
        String timStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "Image_" + timStamp + "_";

        // This can be null when external storage is unavailable. createTempFile then falls back to
        // the system temp directory.
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        // The name is "Image_" plus a yyyyMMdd_HHmmss stamp, an underscore, a random part and
        // ".jpg", so captures within the same second still differ.
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        System.out.println("inside not camera capture " + image);
        return image;
    }


    public void dialog() {
        final List<String> list = new ArrayList<String>();
        // The adapter is handed the same list object, so items added below are shown once
        // setAdapter runs.
        MyAdapterCustom dataAdapter = new MyAdapterCustom(AgileEpic.this, (ArrayList<String>) list);

        final android.app.Dialog d = new android.app.Dialog(AgileEpic.this);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        d.setContentView(R.layout.repo_multi_option);
        d.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        ListView listView = (ListView) d.getWindow().findViewById(R.id.listview);
        listView.setBackgroundResource(R.drawable.rounded_edges_login);

        list.add(HTTPService.getLabel("Create", "Create"));
        list.add(HTTPService.getLabel("Associate", "Associate"));
        list.add(HTTPService.getLabel("Cancel", "Cancel"));
        listView.setAdapter(dataAdapter);

        d.show();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String spinnervalueSelected = list.get(position);
                // The choice is matched against the English words. A label that getLabel returns
                // in another language matches no branch, and the dialog stays open.
                if (spinnervalueSelected.equalsIgnoreCase("Create")) {
                    d.dismiss();
                    new fetchDomainData().execute();
                }

                if (spinnervalueSelected.equalsIgnoreCase("Associate")) {
                    d.dismiss();

                    editStage();

                }

                if (spinnervalueSelected.equalsIgnoreCase("Cancel")) {
                    d.dismiss();

                }

            }
        });
    }

    int getWidth() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        int width = outMetrics.widthPixels;
        // API 14 to 16 reach the width including system bars through the hidden getRawWidth. Any
        // reflection failure keeps widthPixels.
        if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 17) {
            try {
                width = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
            } catch (Exception ignored) {
            }
        }
        // From API 17, getRealSize gives the full physical width. It overrides any earlier value.
        if (Build.VERSION.SDK_INT >= 17) {
            try {
                Point realSize = new Point();
                Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
                width = realSize.x;
            } catch (Exception ignored) {
            }
        }

        return width;
    }

    // add new idea or story
    void addNewIdea(String type) {

        final Dialog addDialog = new Dialog(this);
        addDialog.setContentView(R.layout.idea_add);
        addDialog.setTitle(HTTPService.getLabel("Enter_a_Story", "Enter a Epic"));

        dialogTextBox = (EditText) addDialog.findViewById(R.id.dialogTextBox);
        LinearLayout stripColor = (LinearLayout) addDialog.findViewById(R.id.stripColor);
        stripColor.setVisibility(View.VISIBLE);

        if (type.equals("story"))
            stripColor.setBackgroundResource(R.drawable.idea_story);
        else if (type.equals("feature"))
            stripColor.setBackgroundResource(R.drawable.idea_feature);
        else if (type.equals("main"))
            stripColor.setBackgroundResource(R.drawable.idea_mirron);

        dialogTextBox.setText("");

        dialogButton = (Button) addDialog.findViewById(R.id.dialogupdate);
        cleardialogupdate = (Button) addDialog.findViewById(R.id.cleardialogupdate);
        cleardialogupdate.setText(HTTPService.getLabel("Clear", "Clear"));
        dialogButton.setText("Add");

        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (dialogTextBox.getText().toString().trim().length() <= 0) {
                    // addEpicId must be non-null here. "0" selects the epic wording of the alert,
                    // but the request sent below depends on epicAddType.
                    if (addEpicId.equals("0"))
                        toastProvider.showToast(getApplicationContext(), HTTPService.getCustomAlert("Alert_EpicEmpty", "Epic Name cannot be empty!"));
                    else
                        toastProvider.showToast(getApplicationContext(), HTTPService.getCustomAlert("Alert_StoryEmpty", "Story cannot be empty!"));
                } else {
                    // The text is checked after trimming but sent untrimmed.
                    ideaNameToSend = dialogTextBox.getText().toString();
                    addDialog.dismiss();
                    addDialog.cancel();
                    hideKeyboard();

                    if (epicAddType.equals("main"))
                        new addEpic().execute();
                    else
                        new createStory().execute();


                }

            }
        });

        cleardialogupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Clear saves the current text into ideaNameToSend before emptying the box, and
                // sends nothing.
                ideaNameToSend = dialogTextBox.getText().toString();
                dialogTextBox.getText().clear();
            }
        });

        addDialog.show();
    }


    void StatusMsg() {

        dialog = new Dialog(this);
        dialog.setContentView(R.layout.commentreplyfeed);
        dialog.setTitle(" comment ");

        dialogTextBox = (EditText) dialog.findViewById(R.id.dialogTextBox);
        dialogTextBox.setText("");

        cleardialogupdate = (Button) dialog.findViewById(R.id.cleardialogupdate);
        cleardialogupdate.setText(HTTPService.getLabel("Clear", "Clear"));

        okBtn = (Button) dialog.findViewById(R.id.dialogupdate);
        okBtn.setText(HTTPService.getLabel("Save", "Save"));

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // There is no empty check here, so a blank status message is still sent.
                StatusMsg = dialogTextBox.getText().toString();
                dialog.dismiss();
                dialog.cancel();
                hideKeyboard();
                new setStatus().execute();
            }
        });

        cleardialogupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                StatusMsg = dialogTextBox.getText().toString();
                dialogTextBox.getText().clear();
            }
        });
        dialog.show();
    }

    void editIdea() {
        editDialog = new android.app.Dialog(this);
        editDialog.setContentView(R.layout.idea_add);

        editDialog.setTitle(HTTPService.getLabel("Edit", "Edit"));

        dialogTextBox = (EditText) editDialog.findViewById(R.id.dialogTextBox);

        cleardialogupdate = (Button) editDialog.findViewById(R.id.cleardialogupdate);
        cleardialogupdate.setText(HTTPService.getLabel("Clear", "Clear"));

        dialogTextBox.setText(prevText);
        // prevText must be non-null. The cursor is placed after its last character.
        dialogTextBox.setSelection(prevText.length());

        dialogButton = (Button) editDialog.findViewById(R.id.dialogupdate);
        dialogButton.setText(HTTPService.getLabel("Save", "Save"));

        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogTextBox.getText().toString().trim().length() <= 0) {
                    toastProvider.showToast(getApplicationContext(), "Enter Idea");
                } else {
                    ideaNameToSend = dialogTextBox.getText().toString();
                    editDialog.dismiss();
                    editDialog.cancel();
                    hideKeyboard();

                    new editEpic().execute();

                }
            }
        });


        cleardialogupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ideaNameToSend = dialogTextBox.getText().toString();
                dialogTextBox.getText().clear();
            }
        });

        editDialog.show();
    }


    /**
     * Returns "epicId:order" pairs, joined by commas, for the subEpic children of mainEpicId,
     * numbered from 1, for example "12:1,15:2". It returns an empty string when there are none.
     */
    private String getChildren(JSONArray aryJSONStrings,String mainEpicId) {

        StringBuilder episodeList = new StringBuilder();
        episodeList.append("");
        JSONObject key = null;
        int i=1;
        for (int episodes = 0; episodes < aryJSONStrings.length(); episodes++) {
            try {
                key = aryJSONStrings.getJSONObject(episodes);
                if (key.getString("type").equals("subEpic") &&  mainEpicId.toString().trim().equals(key.getString("mainEpicId").toString().trim()))
                {
                    // An entry that fails to parse is skipped without using up an order number.
                    episodeList.append(key.getString("epicId")+":"+i);
                    episodeList.append(",");
                    i++;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Drops the trailing comma. This is only done when at least one pair was written.
        if (episodeList.length() > 0) {
            episodeList = new StringBuilder(episodeList.substring(0, episodeList.length() - 1));
        }

        return episodeList.toString();
    }

    /**
     * Same as getChildren, but numbered from 0, with a "0" placeholder inserted after subEpicId.
     * For children 12, 15 and 18 and subEpicId 15, the result is "12:0,15:1,0:2,18:3".
     */
    private String getChildrenForSub(JSONArray aryJSONStrings,String mainEpicId,String subEpicId) {

        StringBuilder episodeList = new StringBuilder();
        episodeList.append("");
        JSONObject key = null;
        int i=0;
        for (int episodes = 0; episodes < aryJSONStrings.length(); episodes++) {
            try {
                key = aryJSONStrings.getJSONObject(episodes);
                if (key.getString("type").equals("subEpic") &&  mainEpicId.toString().trim().equals(key.getString("mainEpicId").toString().trim()))
                {
                    if(subEpicId.toString().trim().equals(key.getString("epicId").toString().trim()))
                    {
                        episodeList.append(key.getString("epicId")+":"+i);
                        episodeList.append(",");
                        i++;
                        episodeList.append("0"+":"+i+",");
                    }
                    else
                    {
                        episodeList.append(key.getString("epicId")+":"+i);
                        episodeList.append(",");
                    }
                    // Runs for every child, so after the placeholder the next child continues from
                    // the placeholder's order plus one.
                    i++;

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (episodeList.length() > 0) {
            episodeList = new StringBuilder(episodeList.substring(0, episodeList.length() - 1));
        }

        return episodeList.toString();
    }

}
