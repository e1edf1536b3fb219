package com.synonex;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.checkinternet.androidRunTimePermissionCheck;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for agile epics, features and stories. It also takes navigation drawer picks and
 * connectivity changes through the two listener interfaces it implements.
 */
public class AgileEpic extends AppCompatActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks, ConnectivityReceiver.ConnectivityReceiverListener  {

    JSONArray aryJSONStrings;
    String type,epicType;

    /**
     * Static, so the id of the last row opened from the options menu stays readable from other
     * classes until the next pick overwrites it. It must stay a decimal string because the reorder
     * handler parses it into a view id.
     */
    public static String selectedEpicStoryId = "";

    final int loadTopicProject;
    RelativeLayout reorder;
    final int editIdea;
    String epicAddType;
    String epicStorydeleteType;
    Dialog dialog;
    String storyList, storySubId, statusVal, selectedmainEpicStoryId, pnts;
    String addEpicId, customId, prevText;
    String createdid;
    String storyAddType;
    String StatusMsg;
    String custId;
    int i;
    int SELECT_PHOTO;
    int topicProjectSelPos;
    int priorityVal;
    Item[] priorityItem;
    Item[] statusItem;
    private String jsonId;
    /**
     * Label and icon pair for the priority and status pick lists. toString returns only the text
     * because ArrayAdapter fills its TextView from toString. The icon is a drawable resource id
     * that is drawn to the left of the text.
     */
    public static class Item {

        public final String text;
        public final int icon;

        /**
         * icon is an Integer that is unboxed into the int field, so passing null throws
         * NullPointerException here.
         */
        public Item(String text, Integer icon) {
            this.text = text;
            this.icon = icon;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    // Shows the option menu for the selected epic, feature or story and handles the picked option.
    private void optionsOnclick(String responseText, int typ) {

        // The list is built fresh on every call. Only the add calls of the one branch taken below
        // decide the menu, and the rows appear in the order they are added. It must stay an
        // ArrayList, because it is cast to ArrayList<String> for the adapter and the click handler
        // reads it by position.
        final List your_epic_list 									= new ArrayList();

        try {

            // Every getString below throws JSONException when its key is missing. That exception
            // lands in the catch at the end, and no menu opens. The keys type, epicType, epicId,
            // mainEpicId, createdUserId, customId and title are read for every row. userAccess is
            // read for the three share types handled. Stories also need logBugIntegrationStatus,
            // and stories with write access need epicStoryStatus and storySprintStatus.
            JSONObject json_data = new JSONObject(responseText);

            type                = json_data.getString("type");
            epicType            = json_data.getString("epicType");
            selectedEpicStoryId = ""+json_data.getString("epicId");
            // Keeps the shared bean pointing at the same row as the static field.
            appBean.selectedAgileEpicId = selectedEpicStoryId;
            selectedmainEpicStoryId = ""+json_data.getString("mainEpicId");
            createdid           = json_data.getString("createdUserId");
            customId            = json_data.getString("customId");
            prevText            = json_data.getString("title");

            // aryJSONStrings must already be loaded. A null array throws here, and the menu does
            // not open. jsonId is cleared only when the array has rows.
            if (aryJSONStrings.length()>0){
                jsonId = "";
            }

            // Menu contents depend on three things: the row kind (E, F or S), the project share
            // type (PO, TM or SU), and the user's access on the row. A value outside these sets
            // matches no branch, so the popup opens with an empty list.
            if(json_data.getString("epicType").equals("E")) {

                if(appBean.proj_share_type.equals("PO")) {

                    // An empty userAccess is treated the same as read access. Any value other than
                    // R, empty or W adds nothing.
                    if(json_data.getString("userAccess").equals("R") || json_data.getString("userAccess").equals("")) {

                        // With read access, the creator of the row gets options such as Edit and
                        // Delete that other readers do not get.
                        if(appBean.userId.equals(json_data.getString("createdUserId"))) {

                            your_epic_list.add(HTTPService.getLabel("Add_Feature", "Add Feature"));
                            your_epic_list.add(HTTPService.getLabel("Add_Story", "Add Story"));
                            your_epic_list.add(HTTPService.getLabel("Edit", "Edit"));
                            your_epic_list.add(HTTPService.getLabel("Idea_Reorder", "Reorder"));
                            your_epic_list.remove(HTTPService.getLabel("Status", "Status"));
                            your_epic_list.add(HTTPService.getLabel("Comments", "Comments"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Value", "Value"));
                            your_epic_list.add(HTTPService.getLabel("Documents", "Documents"));
                            your_epic_list.remove(HTTPService.getLabel("Collaborators", "Collaborators"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Function", "Functionality"));
                            your_epic_list.add(HTTPService.getLabel("Delete", "Delete"));
                            your_epic_list.remove(HTTPService.getLabel("Defect", "Defect"));
                            your_epic_list.remove(HTTPService.getLabel("Priority", "Priority"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Points", "Points"));
                            your_epic_list.remove(HTTPService.getLabel("task", "Task"));
                            // Cancel is added last so it stays the bottom row. The click handler
                            // finds options by their text, not by position, so moving rows does
                            // not change what a row does.
                            your_epic_list.add(HTTPService.getLabel("Cancel", "Cancel"));

                        } else {

                            your_epic_list.add(HTTPService.getLabel("Add_Feature", "Add Feature"));
                            your_epic_list.add(HTTPService.getLabel("Add_Story", "Add Story"));
                            your_epic_list.remove(HTTPService.getLabel("Edit", "Edit"));
                            your_epic_list.remove(HTTPService.getLabel("Idea_Reorder", "Reorder"));
                            your_epic_list.remove(HTTPService.getLabel("Status", "Status"));
                            your_epic_list.add(HTTPService.getLabel("Comments", "Comments"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Value", "Value"));
                            your_epic_list.add(HTTPService.getLabel("Documents", "Documents"));
                            your_epic_list.remove(HTTPService.getLabel("Collaborators", "Collaborators"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Function", "Functionality"));
                            your_epic_list.remove(HTTPService.getLabel("Delete", "Delete"));
                            your_epic_list.remove(HTTPService.getLabel("Defect", "Defect"));
                            your_epic_list.remove(HTTPService.getLabel("Priority", "Priority"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Points", "Points"));
                            your_epic_list.remove(HTTPService.getLabel("task", "Task"));
                            your_epic_list.add(HTTPService.getLabel("Cancel", "Cancel"));
                        }

                    } else if(json_data.getString("userAccess").equals("W")) {

                        // Write access on an epic gives the full set. Collaborators is offered
                        // only here, for epics with write access.
                        your_epic_list.add(HTTPService.getLabel("Add_Feature", "Add Feature"));
                        your_epic_list.add(HTTPService.getLabel("Add_Story", "Add Story"));
                        your_epic_list.add(HTTPService.getLabel("Edit", "Edit"));
                        your_epic_list.add(HTTPService.getLabel("Idea_Reorder", "Reorder"));
                        your_epic_list.add(HTTPService.getLabel("Status", "Status"));
                        your_epic_list.add(HTTPService.getLabel("Comments", "Comments"));
                        your_epic_list.add(HTTPService.getLabel("Agile_Value", "Value"));
                        your_epic_list.add(HTTPService.getLabel("Documents", "Documents"));
                        your_epic_list.add(HTTPService.getLabel("Collaborators", "Collaborators"));
                        your_epic_list.remove(HTTPService.getLabel("Agile_Function", "Functionality"));
                        your_epic_list.add(HTTPService.getLabel("Delete", "Delete"));
                        your_epic_list.remove(HTTPService.getLabel("Defect", "Defect"));
                        your_epic_list.remove(HTTPService.getLabel("Priority", "Priority"));
                        your_epic_list.remove(HTTPService.getLabel("Agile_Points", "Points"));
                        your_epic_list.remove(HTTPService.getLabel("task", "Task"));
                        your_epic_list.add(HTTPService.getLabel("Cancel", "Cancel"));
                    }

                } else if(appBean.proj_share_type.equals("TM")) {

                    if(json_data.getString("userAccess").equals("R") || json_data.getString("userAccess").equals("")) {

                        if(appBean.userId.equals(json_data.getString("createdUserId"))) {

                            your_epic_list.add(HTTPService.getLabel("Add_Feature", "Add Feature"));
                            your_epic_list.add(HTTPService.getLabel("Add_Story", "Add Story"));
                            your_epic_list.add(HTTPService.getLabel("Edit", "Edit"));
                            your_epic_list.add(HTTPService.getLabel("Idea_Reorder", "Reorder"));
                            your_epic_list.remove(HTTPService.getLabel("Status", "Status"));
                            your_epic_list.add(HTTPService.getLabel("Comments", "Comments"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Value", "Value"));
                            your_epic_list.add(HTTPService.getLabel("Documents", "Documents"));
                            your_epic_list.remove(HTTPService.getLabel("Collaborators", "Collaborators"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Function", "Functionality"));
                            your_epic_list.add(HTTPService.getLabel("Delete", "Delete"));
                            your_epic_list.remove(HTTPService.getLabel("Defect", "Defect"));
                            your_epic_list.remove(HTTPService.getLabel("Priority", "Priority"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Points", "Points"));
                            your_epic_list.remove(HTTPService.getLabel("task", "Task"));
                            your_epic_list.add(HTTPService.getLabel("Cancel", "Cancel"));

                        } else {

                            // This branch has no Edit or Delete lines, unlike PO and SU, but the
                            // result is the same: readers who did not create the epic get neither.
                            your_epic_list.add(HTTPService.getLabel("Add_Feature", "Add Feature"));
                            your_epic_list.add(HTTPService.getLabel("Add_Story", "Add Story"));
                            your_epic_list.remove(HTTPService.getLabel("Idea_Reorder", "Reorder"));
                            your_epic_list.remove(HTTPService.getLabel("Status", "Status"));
                            your_epic_list.add(HTTPService.getLabel("Comments", "Comments"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Value", "Value"));
                            your_epic_list.add(HTTPService.getLabel("Documents", "Documents"));
                            your_epic_list.remove(HTTPService.getLabel("Collaborators", "Collaborators"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Function", "Functionality"));
                            your_epic_list.remove(HTTPService.getLabel("Defect", "Defect"));
                            your_epic_list.remove(HTTPService.getLabel("Priority", "Priority"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Points", "Points"));
                            your_epic_list.remove(HTTPService.getLabel("task", "Task"));
                            your_epic_list.add(HTTPService.getLabel("Cancel", "Cancel"));
                        }

                    } else if(json_data.getString("userAccess").equals("W")) {

                        your_epic_list.add(HTTPService.getLabel("Add_Feature", "Add Feature"));
                        your_epic_list.add(HTTPService.getLabel("Add_Story", "Add Story"));
                        your_epic_list.add(HTTPService.getLabel("Edit", "Edit"));
                        your_epic_list.add(HTTPService.getLabel("Idea_Reorder", "Reorder"));
                        your_epic_list.add(HTTPService.getLabel("Status", "Status"));
                        your_epic_list.add(HTTPService.getLabel("Comments", "Comments"));
                        your_epic_list.add(HTTPService.getLabel("Agile_Value", "Value"));
                        your_epic_list.add(HTTPService.getLabel("Documents", "Documents"));
                        your_epic_list.add(HTTPService.getLabel("Collaborators", "Collaborators"));
                        your_epic_list.remove(HTTPService.getLabel("Agile_Function", "Functionality"));
                        your_epic_list.add(HTTPService.getLabel("Delete", "Delete"));
                        your_epic_list.remove(HTTPService.getLabel("Defect", "Defect"));
                        your_epic_list.remove(HTTPService.getLabel("Priority", "Priority"));
                        your_epic_list.remove(HTTPService.getLabel("Agile_Points", "Points"));
                        your_epic_list.remove(HTTPService.getLabel("task", "Task"));
                        your_epic_list.add(HTTPService.getLabel("Cancel", "Cancel"));
                    }

                } else if(appBean.proj_share_type.equals("SU")) {

                    if(json_data.getString("userAccess").equals("R") || json_data.getString("userAccess").equals("")) {

                        if(appBean.userId.equals(json_data.getString("createdUserId"))) {

                            your_epic_list.add(HTTPService.getLabel("Add_Feature", "Add Feature"));
                            your_epic_list.add(HTTPService.getLabel("Add_Story", "Add Story"));
                            your_epic_list.add(HTTPService.getLabel("Edit", "Edit"));
                            your_epic_list.add(HTTPService.getLabel("Idea_Reorder", "Reorder"));
                            your_epic_list.remove(HTTPService.getLabel("Status", "Status"));
                            your_epic_list.add(HTTPService.getLabel("Comments", "Comments"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Value", "Value"));
                            your_epic_list.add(HTTPService.getLabel("Documents", "Documents"));
                            your_epic_list.remove(HTTPService.getLabel("Collaborators", "Collaborators"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Function", "Functionality"));
                            your_epic_list.add(HTTPService.getLabel("Delete", "Delete"));
                            your_epic_list.remove(HTTPService.getLabel("Defect", "Defect"));
                            your_epic_list.remove(HTTPService.getLabel("Priority", "Priority"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Points", "Points"));
                            your_epic_list.remove(HTTPService.getLabel("task", "Task"));
                            your_epic_list.add(HTTPService.getLabel("Cancel", "Cancel"));

                        } else {

                            your_epic_list.add(HTTPService.getLabel("Add_Feature", "Add Feature"));
                            your_epic_list.add(HTTPService.getLabel("Add_Story", "Add Story"));
                            your_epic_list.remove(HTTPService.getLabel("Edit", "Edit"));
                            your_epic_list.remove(HTTPService.getLabel("Idea_Reorder", "Reorder"));
                            your_epic_list.remove(HTTPService.getLabel("Status", "Status"));
                            your_epic_list.add(HTTPService.getLabel("Comments", "Comments"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Value", "Value"));
                            your_epic_list.add(HTTPService.getLabel("Documents", "Documents"));
                            your_epic_list.remove(HTTPService.getLabel("Collaborators", "Collaborators"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Function", "Functionality"));
                            your_epic_list.remove(HTTPService.getLabel("Delete", "Delete"));
                            your_epic_list.remove(HTTPService.getLabel("Defect", "Defect"));
                            your_epic_list.remove(HTTPService.getLabel("Priority", "Priority"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Points", "Points"));
                            your_epic_list.remove(HTTPService.getLabel("task", "Task"));
                            your_epic_list.add(HTTPService.getLabel("Cancel", "Cancel"));
                        }

                    } else if(json_data.getString("userAccess").equals("W")) {

                        your_epic_list.add(HTTPService.getLabel("Add_Feature", "Add Feature"));
                        your_epic_list.add(HTTPService.getLabel("Add_Story", "Add Story"));
                        your_epic_list.add(HTTPService.getLabel("Edit", "Edit"));
                        your_epic_list.add(HTTPService.getLabel("Idea_Reorder", "Reorder"));
                        your_epic_list.add(HTTPService.getLabel("Status", "Status"));
                        your_epic_list.add(HTTPService.getLabel("Comments", "Comments"));
                        your_epic_list.add(HTTPService.getLabel("Agile_Value", "Value"));
                        your_epic_list.add(HTTPService.getLabel("Documents", "Documents"));
                        your_epic_list.add(HTTPService.getLabel("Collaborators", "Collaborators"));
                        your_epic_list.remove(HTTPService.getLabel("Agile_Function", "Functionality"));
                        your_epic_list.add(HTTPService.getLabel("Delete", "Delete"));
                        your_epic_list.remove(HTTPService.getLabel("Defect", "Defect"));
                        your_epic_list.remove(HTTPService.getLabel("Priority", "Priority"));
                        your_epic_list.remove(HTTPService.getLabel("Agile_Points", "Points"));
                        your_epic_list.remove(HTTPService.getLabel("task", "Task"));
                        your_epic_list.add(HTTPService.getLabel("Cancel", "Cancel"));
                    }
                }

            } else if(json_data.getString("epicType").equals("F")) {

                if(appBean.proj_share_type.equals("PO")) {

                    if(json_data.getString("userAccess").equals("R") || json_data.getString("userAccess").equals("")) {

                        if(appBean.userId.equals(json_data.getString("createdUserId"))) {

                            // Features never offer Add Feature. It is added only for epics, and
                            // the add-feature handler reads the parent id only when the row's type
                            // is mainEpic.
                            your_epic_list.remove(HTTPService.getLabel("Add_Feature", "Add Feature"));
                            your_epic_list.add(HTTPService.getLabel("Add_Story", "Add Story"));
                            your_epic_list.remove(HTTPService.getLabel("Edit", "Edit"));
                            // Under PO, a creator with read access may reorder and delete a
                            // feature. Under TM and SU, the same user gets neither.
                            your_epic_list.add(HTTPService.getLabel("Idea_Reorder", "Reorder"));
                            your_epic_list.remove(HTTPService.getLabel("Status", "Status"));
                            // Features offer Priority and Functionality but not Points. Points is
                            // added only for stories.
                            your_epic_list.add(HTTPService.getLabel("Priority", "Priority"));
                            your_epic_list.add(HTTPService.getLabel("Agile_Function", "Functionality"));
                            your_epic_list.add(HTTPService.getLabel("Comments", "Comments"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Value", "Value"));
                            your_epic_list.add(HTTPService.getLabel("Documents", "Documents"));
                            your_epic_list.add(HTTPService.getLabel("Delete", "Delete"));
                            your_epic_list.remove(HTTPService.getLabel("Collaborators", "Collaborators"));
                            your_epic_list.remove(HTTPService.getLabel("Defect", "Defect"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Points", "Points"));
                            your_epic_list.remove(HTTPService.getLabel("task", "Task"));
                            your_epic_list.add(HTTPService.getLabel("Cancel", "Cancel"));

                        } else {

                            your_epic_list.remove(HTTPService.getLabel("Add_Feature", "Add Feature"));
                            your_epic_list.add(HTTPService.getLabel("Add_Story", "Add Story"));
                            your_epic_list.remove(HTTPService.getLabel("Edit", "Edit"));
                            your_epic_list.remove(HTTPService.getLabel("Idea_Reorder", "Reorder"));
                            your_epic_list.remove(HTTPService.getLabel("Status", "Status"));
                            your_epic_list.add(HTTPService.getLabel("Priority", "Priority"));
                            your_epic_list.add(HTTPService.getLabel("Agile_Function", "Functionality"));
                            your_epic_list.add(HTTPService.getLabel("Comments", "Comments"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Value", "Value"));
                            your_epic_list.add(HTTPService.getLabel("Documents", "Documents"));
                            your_epic_list.remove(HTTPService.getLabel("Delete", "Delete"));
                            // Cancel is added before the remaining calls here. Those calls only
                            // remove, so Cancel is still the last row.
                            your_epic_list.add(HTTPService.getLabel("Cancel", "Cancel"));
                            your_epic_list.remove(HTTPService.getLabel("Collaborators", "Collaborators"));
                            your_epic_list.remove(HTTPService.getLabel("Defect", "Defect"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Points", "Points"));
                            your_epic_list.remove(HTTPService.getLabel("task", "Task"));
                        }

                    } else if(json_data.getString("userAccess").equals("W")) {

                        your_epic_list.remove(HTTPService.getLabel("Add_Feature", "Add Feature"));
                        your_epic_list.add(HTTPService.getLabel("Add_Story", "Add Story"));
                        your_epic_list.add(HTTPService.getLabel("Edit", "Edit"));
                        your_epic_list.add(HTTPService.getLabel("Idea_Reorder", "Reorder"));
                        // Status is offered only with write access, at every level.
                        your_epic_list.add(HTTPService.getLabel("Status", "Status"));
                        your_epic_list.add(HTTPService.getLabel("Priority", "Priority"));
                        your_epic_list.add(HTTPService.getLabel("Agile_Function", "Functionality"));
                        your_epic_list.add(HTTPService.getLabel("Comments", "Comments"));
                        your_epic_list.add(HTTPService.getLabel("Documents", "Documents"));
                        your_epic_list.add(HTTPService.getLabel("Delete", "Delete"));
                        your_epic_list.add(HTTPService.getLabel("Cancel", "Cancel"));
                        your_epic_list.remove(HTTPService.getLabel("Agile_Value", "Value"));
                        your_epic_list.remove(HTTPService.getLabel("Collaborators", "Collaborators"));
                        your_epic_list.remove(HTTPService.getLabel("Defect", "Defect"));
                        your_epic_list.remove(HTTPService.getLabel("Agile_Points", "Points"));
                        your_epic_list.remove(HTTPService.getLabel("task", "Task"));
                    }

                } else if(appBean.proj_share_type.equals("TM")) {

                    if(json_data.getString("userAccess").equals("R") || json_data.getString("userAccess").equals("")) {

                        if(appBean.userId.equals(json_data.getString("createdUserId"))) {

                            your_epic_list.remove(HTTPService.getLabel("Add_Feature", "Add Feature"));
                            your_epic_list.add(HTTPService.getLabel("Add_Story", "Add Story"));
                            your_epic_list.remove(HTTPService.getLabel("Edit", "Edit"));
                            your_epic_list.remove(HTTPService.getLabel("Idea_Reorder", "Reorder"));
                            your_epic_list.remove(HTTPService.getLabel("Status", "Status"));
                            your_epic_list.add(HTTPService.getLabel("Priority", "Priority"));
                            your_epic_list.add(HTTPService.getLabel("Agile_Function", "Functionality"));
                            your_epic_list.add(HTTPService.getLabel("Comments", "Comments"));
                            your_epic_list.add(HTTPService.getLabel("Documents", "Documents"));
                            your_epic_list.remove(HTTPService.getLabel("Delete", "Delete"));
                            your_epic_list.add(HTTPService.getLabel("Cancel", "Cancel"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Value", "Value"));
                            your_epic_list.remove(HTTPService.getLabel("Collaborators", "Collaborators"));
                            your_epic_list.remove(HTTPService.getLabel("Defect", "Defect"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Points", "Points"));
                            your_epic_list.remove(HTTPService.getLabel("task", "Task"));

                        } else {

                            your_epic_list.remove(HTTPService.getLabel("Add_Feature", "Add Feature"));
                            your_epic_list.add(HTTPService.getLabel("Add_Story", "Add Story"));
                            your_epic_list.remove(HTTPService.getLabel("Edit", "Edit"));
                            your_epic_list.remove(HTTPService.getLabel("Idea_Reorder", "Reorder"));
                            your_epic_list.remove(HTTPService.getLabel("Status", "Status"));
                            your_epic_list.add(HTTPService.getLabel("Priority", "Priority"));
                            your_epic_list.add(HTTPService.getLabel("Agile_Function", "Functionality"));
                            your_epic_list.add(HTTPService.getLabel("Comments", "Comments"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Value", "Value"));
                            your_epic_list.add(HTTPService.getLabel("Documents", "Documents"));
                            your_epic_list.remove(HTTPService.getLabel("Delete", "Delete"));
                            your_epic_list.add(HTTPService.getLabel("Cancel", "Cancel"));
                            your_epic_list.remove(HTTPService.getLabel("Collaborators", "Collaborators"));
                            your_epic_list.remove(HTTPService.getLabel("Defect", "Defect"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Points", "Points"));
                            your_epic_list.remove(HTTPService.getLabel("task", "Task"));
                        }

                    } else if(json_data.getString("userAccess").equals("W")) {

                        your_epic_list.remove(HTTPService.getLabel("Add_Feature", "Add Feature"));
                        your_epic_list.add(HTTPService.getLabel("Add_Story", "Add Story"));
                        your_epic_list.add(HTTPService.getLabel("Edit", "Edit"));
                        your_epic_list.add(HTTPService.getLabel("Idea_Reorder", "Reorder"));
                        your_epic_list.add(HTTPService.getLabel("Status", "Status"));
                        your_epic_list.add(HTTPService.getLabel("Priority", "Priority"));
                        your_epic_list.add(HTTPService.getLabel("Agile_Function", "Functionality"));
                        your_epic_list.add(HTTPService.getLabel("Comments", "Comments"));
                        your_epic_list.add(HTTPService.getLabel("Documents", "Documents"));
                        your_epic_list.add(HTTPService.getLabel("Delete", "Delete"));
                        your_epic_list.add(HTTPService.getLabel("Cancel", "Cancel"));
                        // Value is added after Cancel in this branch, so for features under TM
                        // with write access it appears below Cancel. No other feature branch
                        // offers Value.
                        your_epic_list.add(HTTPService.getLabel("Agile_Value", "Value"));
                        your_epic_list.remove(HTTPService.getLabel("Collaborators", "Collaborators"));
                        your_epic_list.remove(HTTPService.getLabel("Defect", "Defect"));
                        your_epic_list.remove(HTTPService.getLabel("Agile_Points", "Points"));
                        your_epic_list.remove(HTTPService.getLabel("task", "Task"));
                    }

                } else if(appBean.proj_share_type.equals("SU")) {

                    if(json_data.getString("userAccess").equals("R") || json_data.getString("userAccess").equals("")) {

                        if(appBean.userId.equals(json_data.getString("createdUserId"))) {

                            your_epic_list.remove(HTTPService.getLabel("Add_Feature", "Add Feature"));
                            your_epic_list.add(HTTPService.getLabel("Add_Story", "Add Story"));
                            your_epic_list.remove(HTTPService.getLabel("Edit", "Edit"));
                            your_epic_list.remove(HTTPService.getLabel("Idea_Reorder", "Reorder"));
                            your_epic_list.remove(HTTPService.getLabel("Status", "Status"));
                            your_epic_list.add(HTTPService.getLabel("Priority", "Priority"));
                            your_epic_list.add(HTTPService.getLabel("Agile_Function", "Functionality"));
                            your_epic_list.add(HTTPService.getLabel("Comments", "Comments"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Value", "Value"));
                            your_epic_list.add(HTTPService.getLabel("Documents", "Documents"));
                            your_epic_list.remove(HTTPService.getLabel("Delete", "Delete"));
                            your_epic_list.add(HTTPService.getLabel("Cancel", "Cancel"));
                            your_epic_list.remove(HTTPService.getLabel("Collaborators", "Collaborators"));
                            your_epic_list.remove(HTTPService.getLabel("Defect", "Defect"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Points", "Points"));
                            your_epic_list.remove(HTTPService.getLabel("task", "Task"));

                        } else {

                            your_epic_list.remove(HTTPService.getLabel("Add_Feature", "Add Feature"));
                            your_epic_list.add(HTTPService.getLabel("Add_Story", "Add Story"));
                            your_epic_list.remove(HTTPService.getLabel("Edit", "Edit"));
                            your_epic_list.remove(HTTPService.getLabel("Idea_Reorder", "Reorder"));
                            your_epic_list.remove(HTTPService.getLabel("Status", "Status"));
                            your_epic_list.add(HTTPService.getLabel("Priority", "Priority"));
                            your_epic_list.add(HTTPService.getLabel("Agile_Function", "Functionality"));
                            your_epic_list.add(HTTPService.getLabel("Comments", "Comments"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Value", "Value"));
                            your_epic_list.add(HTTPService.getLabel("Documents", "Documents"));
                            your_epic_list.remove(HTTPService.getLabel("Delete", "Delete"));
                            your_epic_list.add(HTTPService.getLabel("Cancel", "Cancel"));
                            your_epic_list.remove(HTTPService.getLabel("Collaborators", "Collaborators"));
                            your_epic_list.remove(HTTPService.getLabel("Defect", "Defect"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Points", "Points"));
                            your_epic_list.remove(HTTPService.getLabel("task", "Task"));
                        }

                    } else if(json_data.getString("userAccess").equals("W")) {

                        your_epic_list.remove(HTTPService.getLabel("Add_Feature", "Add Feature"));
                        your_epic_list.add(HTTPService.getLabel("Add_Story", "Add Story"));
                        your_epic_list.add(HTTPService.getLabel("Edit", "Edit"));
                        your_epic_list.add(HTTPService.getLabel("Idea_Reorder", "Reorder"));
                        your_epic_list.add(HTTPService.getLabel("Status", "Status"));
                        your_epic_list.add(HTTPService.getLabel("Priority", "Priority"));
                        your_epic_list.add(HTTPService.getLabel("Agile_Function", "Functionality"));
                        your_epic_list.add(HTTPService.getLabel("Comments", "Comments"));
                        your_epic_list.add(HTTPService.getLabel("Documents", "Documents"));
                        your_epic_list.add(HTTPService.getLabel("Delete", "Delete"));
                        your_epic_list.add(HTTPService.getLabel("Cancel", "Cancel"));
                        your_epic_list.remove(HTTPService.getLabel("Agile_Value", "Value"));
                        your_epic_list.remove(HTTPService.getLabel("Collaborators", "Collaborators"));
                        your_epic_list.remove(HTTPService.getLabel("Defect", "Defect"));
                        your_epic_list.remove(HTTPService.getLabel("Agile_Points", "Points"));
                        your_epic_list.remove(HTTPService.getLabel("task", "Task"));
                    }
                }

            } else if(json_data.getString("epicType").equals("S")) {

                if(appBean.proj_share_type.equals("PO")) {

                    if(json_data.getString("userAccess").equals("R") || json_data.getString("userAccess").equals("")) {

                        if(appBean.userId.equals(json_data.getString("createdUserId"))) {

                            your_epic_list.remove(HTTPService.getLabel("Add_Feature", "Add Feature"));
                            your_epic_list.add(HTTPService.getLabel("Add_Story", "Add Story"));
                            your_epic_list.add(HTTPService.getLabel("Edit", "Edit"));
                            your_epic_list.add(HTTPService.getLabel("Idea_Reorder", "Reorder"));
                            your_epic_list.remove(HTTPService.getLabel("Status", "Status"));
                            your_epic_list.add(HTTPService.getLabel("Priority", "Priority"));
                            your_epic_list.add(HTTPService.getLabel("Agile_Points", "Points"));
                            your_epic_list.add(HTTPService.getLabel("Comments", "Comments"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Value", "Value"));
                            your_epic_list.remove(HTTPService.getLabel("task", "Task"));
                            your_epic_list.add(HTTPService.getLabel("Documents", "Documents"));
                            your_epic_list.remove(HTTPService.getLabel("Collaborators", "Collaborators"));
                            // Defect is offered only when the row reports logBugIntegrationStatus
                            // Y. Any other value, including an empty one, leaves it out.
                            if(json_data.getString("logBugIntegrationStatus").equals("Y")) {
                                your_epic_list.add(HTTPService.getLabel("Defect", "Defect"));
                            } else {
                                your_epic_list.remove(HTTPService.getLabel("Defect", "Defect"));
                            }
                            your_epic_list.add(HTTPService.getLabel("Delete", "Delete"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Function", "Functionality"));
                            your_epic_list.add(HTTPService.getLabel("Cancel", "Cancel"));

                        } else {

                            your_epic_list.remove(HTTPService.getLabel("Add_Feature", "Add Feature"));
                            your_epic_list.add(HTTPService.getLabel("Add_Story", "Add Story"));
                            your_epic_list.remove(HTTPService.getLabel("Edit", "Edit"));
                            your_epic_list.remove(HTTPService.getLabel("Idea_Reorder", "Reorder"));
                            your_epic_list.remove(HTTPService.getLabel("Status", "Status"));
                            your_epic_list.remove(HTTPService.getLabel("Priority", "Priority"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Points", "Points"));
                            your_epic_list.add(HTTPService.getLabel("Comments", "Comments"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Value", "Value"));
                            your_epic_list.remove(HTTPService.getLabel("task", "Task"));
                            your_epic_list.add(HTTPService.getLabel("Documents", "Documents"));
                            your_epic_list.remove(HTTPService.getLabel("Collaborators", "Collaborators"));
                            if(json_data.getString("logBugIntegrationStatus").equals("Y")) {
                                your_epic_list.add(HTTPService.getLabel("Defect", "Defect"));
                            } else {
                                your_epic_list.remove(HTTPService.getLabel("Defect", "Defect"));
                            }
                            your_epic_list.remove(HTTPService.getLabel("Delete", "Delete"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Function", "Functionality"));
                            your_epic_list.add(HTTPService.getLabel("Cancel", "Cancel"));
                        }

                    } else if(json_data.getString("userAccess").equals("W")) {

                        your_epic_list.remove(HTTPService.getLabel("Add_Feature", "Add Feature"));
                        your_epic_list.add(HTTPService.getLabel("Add_Story", "Add Story"));
                        your_epic_list.add(HTTPService.getLabel("Edit", "Edit"));
                        your_epic_list.add(HTTPService.getLabel("Idea_Reorder", "Reorder"));
                        your_epic_list.add(HTTPService.getLabel("Status", "Status"));
                        your_epic_list.add(HTTPService.getLabel("Priority", "Priority"));
                        your_epic_list.add(HTTPService.getLabel("Agile_Points", "Points"));
                        your_epic_list.add(HTTPService.getLabel("Comments", "Comments"));
                        your_epic_list.remove(HTTPService.getLabel("Agile_Value", "Value"));
                        // Task is offered only with write access, and not when the story is Done
                        // or Cancel or its sprint is Expired. The comparisons are exact and case
                        // sensitive.
                        if(json_data.getString("epicStoryStatus").equals("Done") || json_data.getString("epicStoryStatus").equals("Cancel") || json_data.getString("storySprintStatus").equals("Expired")) {
                            your_epic_list.remove(HTTPService.getLabel("task", "Task"));
                        } else {
                            your_epic_list.add(HTTPService.getLabel("task", "Task"));
                        }
                        your_epic_list.add(HTTPService.getLabel("Documents", "Documents"));
                        your_epic_list.remove(HTTPService.getLabel("Collaborators", "Collaborators"));
                        if(json_data.getString("logBugIntegrationStatus").equals("Y")) {
                            your_epic_list.add(HTTPService.getLabel("Defect", "Defect"));
                        } else {
                            your_epic_list.remove(HTTPService.getLabel("Defect", "Defect"));
                        }
                        your_epic_list.add(HTTPService.getLabel("Delete", "Delete"));
                        your_epic_list.remove(HTTPService.getLabel("Agile_Function", "Functionality"));
                        your_epic_list.add(HTTPService.getLabel("Cancel", "Cancel"));
                    }

                } else if(appBean.proj_share_type.equals("TM")) {

                    if(json_data.getString("userAccess").equals("R") || json_data.getString("userAccess").equals("")) {

                        if(appBean.userId.equals(json_data.getString("createdUserId"))) {

                            your_epic_list.remove(HTTPService.getLabel("Add_Feature", "Add Feature"));
                            your_epic_list.add(HTTPService.getLabel("Add_Story", "Add Story"));
                            your_epic_list.add(HTTPService.getLabel("Edit", "Edit"));
                            your_epic_list.add(HTTPService.getLabel("Idea_Reorder", "Reorder"));
                            your_epic_list.remove(HTTPService.getLabel("Status", "Status"));
                            your_epic_list.add(HTTPService.getLabel("Priority", "Priority"));
                            your_epic_list.add(HTTPService.getLabel("Agile_Points", "Points"));
                            your_epic_list.add(HTTPService.getLabel("Comments", "Comments"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Value", "Value"));
                            your_epic_list.remove(HTTPService.getLabel("task", "Task"));
                            your_epic_list.add(HTTPService.getLabel("Documents", "Documents"));
                            your_epic_list.remove(HTTPService.getLabel("Collaborators", "Collaborators"));
                            if(json_data.getString("logBugIntegrationStatus").equals("Y")) {
                                your_epic_list.add(HTTPService.getLabel("Defect", "Defect"));
                            } else {
                                your_epic_list.remove(HTTPService.getLabel("Defect", "Defect"));
                            }
                            your_epic_list.add(HTTPService.getLabel("Delete", "Delete"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Function", "Functionality"));
                            your_epic_list.add(HTTPService.getLabel("Cancel", "Cancel"));

                        } else {

                            your_epic_list.remove(HTTPService.getLabel("Add_Feature", "Add Feature"));
                            your_epic_list.add(HTTPService.getLabel("Add_Story", "Add Story"));
                            your_epic_list.remove(HTTPService.getLabel("Edit", "Edit"));
                            your_epic_list.remove(HTTPService.getLabel("Idea_Reorder", "Reorder"));
                            your_epic_list.remove(HTTPService.getLabel("Status", "Status"));
                            your_epic_list.remove(HTTPService.getLabel("Priority", "Priority"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Points", "Points"));
                            your_epic_list.add(HTTPService.getLabel("Comments", "Comments"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Value", "Value"));
                            your_epic_list.remove(HTTPService.getLabel("task", "Task"));
                            your_epic_list.add(HTTPService.getLabel("Documents", "Documents"));
                            your_epic_list.remove(HTTPService.getLabel("Collaborators", "Collaborators"));
                            if(json_data.getString("logBugIntegrationStatus").equals("Y")) {
                                your_epic_list.add(HTTPService.getLabel("Defect", "Defect"));
                            } else {
                                your_epic_list.remove(HTTPService.getLabel("Defect", "Defect"));
                            }
                            your_epic_list.remove(HTTPService.getLabel("Delete", "Delete"));
                            // Only in this branch does a non-creator reader of a story also get
                            // Functionality. Everywhere else, stories do not show it.
                            your_epic_list.add(HTTPService.getLabel("Agile_Function", "Functionality"));
                            your_epic_list.add(HTTPService.getLabel("Cancel", "Cancel"));
                        }

                    } else if(json_data.getString("userAccess").equals("W")) {

                        your_epic_list.remove(HTTPService.getLabel("Add_Feature", "Add Feature"));
                        your_epic_list.add(HTTPService.getLabel("Add_Story", "Add Story"));
                        your_epic_list.add(HTTPService.getLabel("Edit", "Edit"));
                        your_epic_list.add(HTTPService.getLabel("Idea_Reorder", "Reorder"));
                        your_epic_list.add(HTTPService.getLabel("Status", "Status"));
                        your_epic_list.add(HTTPService.getLabel("Priority", "Priority"));
                        your_epic_list.add(HTTPService.getLabel("Agile_Points", "Points"));
                        your_epic_list.add(HTTPService.getLabel("Comments", "Comments"));
                        your_epic_list.remove(HTTPService.getLabel("Agile_Value", "Value"));
                        if(json_data.getString("epicStoryStatus").equals("Done") || json_data.getString("epicStoryStatus").equals("Cancel") || json_data.getString("storySprintStatus").equals("Expired")) {
                            your_epic_list.remove(HTTPService.getLabel("task", "Task"));
                        } else {
                            your_epic_list.add(HTTPService.getLabel("task", "Task"));
                        }
                        your_epic_list.add(HTTPService.getLabel("Documents", "Documents"));
                        your_epic_list.remove(HTTPService.getLabel("Collaborators", "Collaborators"));
                        if(json_data.getString("logBugIntegrationStatus").equals("Y")) {
                            your_epic_list.add(HTTPService.getLabel("Defect", "Defect"));
                        } else {
                            your_epic_list.remove(HTTPService.getLabel("Defect", "Defect"));
                        }
                        your_epic_list.add(HTTPService.getLabel("Delete", "Delete"));
                        your_epic_list.remove(HTTPService.getLabel("Agile_Function", "Functionality"));
                        your_epic_list.add(HTTPService.getLabel("Cancel", "Cancel"));
                    }

                } else if(appBean.proj_share_type.equals("SU")) {

                    if(json_data.getString("userAccess").equals("R") || json_data.getString("userAccess").equals("")) {

                        if(appBean.userId.equals(json_data.getString("createdUserId"))) {

                            your_epic_list.remove(HTTPService.getLabel("Add_Feature", "Add Feature"));
                            your_epic_list.add(HTTPService.getLabel("Add_Story", "Add Story"));
                            your_epic_list.add(HTTPService.getLabel("Edit", "Edit"));
                            your_epic_list.add(HTTPService.getLabel("Idea_Reorder", "Reorder"));
                            your_epic_list.remove(HTTPService.getLabel("Status", "Status"));
                            your_epic_list.add(HTTPService.getLabel("Priority", "Priority"));
                            your_epic_list.add(HTTPService.getLabel("Agile_Points", "Points"));
                            your_epic_list.add(HTTPService.getLabel("Comments", "Comments"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Value", "Value"));
                            your_epic_list.remove(HTTPService.getLabel("task", "Task"));
                            your_epic_list.add(HTTPService.getLabel("Documents", "Documents"));
                            your_epic_list.remove(HTTPService.getLabel("Collaborators", "Collaborators"));
                            if(json_data.getString("logBugIntegrationStatus").equals("Y")) {
                                your_epic_list.add(HTTPService.getLabel("Defect", "Defect"));
                            } else {
                                your_epic_list.remove(HTTPService.getLabel("Defect", "Defect"));
                            }
                            your_epic_list.add(HTTPService.getLabel("Delete", "Delete"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Function", "Functionality"));
                            your_epic_list.add(HTTPService.getLabel("Cancel", "Cancel"));

                        } else {

                            your_epic_list.remove(HTTPService.getLabel("Add_Feature", "Add Feature"));
                            your_epic_list.add(HTTPService.getLabel("Add_Story", "Add Story"));
                            your_epic_list.remove(HTTPService.getLabel("Edit", "Edit"));
                            your_epic_list.remove(HTTPService.getLabel("Idea_Reorder", "Reorder"));
                            your_epic_list.remove(HTTPService.getLabel("Status", "Status"));
                            your_epic_list.remove(HTTPService.getLabel("Priority", "Priority"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Points", "Points"));
                            your_epic_list.add(HTTPService.getLabel("Comments", "Comments"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Value", "Value"));
                            your_epic_list.remove(HTTPService.getLabel("task", "Task"));
                            your_epic_list.add(HTTPService.getLabel("Documents", "Documents"));
                            your_epic_list.remove(HTTPService.getLabel("Collaborators", "Collaborators"));
                            if(json_data.getString("logBugIntegrationStatus").equals("Y")) {
                                your_epic_list.add(HTTPService.getLabel("Defect", "Defect"));
                            } else {
                                your_epic_list.remove(HTTPService.getLabel("Defect", "Defect"));
                            }
                            your_epic_list.remove(HTTPService.getLabel("Delete", "Delete"));
                            your_epic_list.remove(HTTPService.getLabel("Agile_Function", "Functionality"));
                            your_epic_list.add(HTTPService.getLabel("Cancel", "Cancel"));
                        }

                    } else if(json_data.getString("userAccess").equals("W")) {

                        your_epic_list.remove(HTTPService.getLabel("Add_Feature", "Add Feature"));
                        your_epic_list.add(HTTPService.getLabel("Add_Story", "Add Story"));
                        your_epic_list.add(HTTPService.getLabel("Edit", "Edit"));
                        your_epic_list.add(HTTPService.getLabel("Idea_Reorder", "Reorder"));
                        your_epic_list.add(HTTPService.getLabel("Status", "Status"));
                        your_epic_list.add(HTTPService.getLabel("Priority", "Priority"));
                        your_epic_list.add(HTTPService.getLabel("Agile_Points", "Points"));
                        your_epic_list.add(HTTPService.getLabel("Comments", "Comments"));
                        your_epic_list.remove(HTTPService.getLabel("Agile_Value", "Value"));
                        if(json_data.getString("epicStoryStatus").equals("Done") || json_data.getString("epicStoryStatus").equals("Cancel") || json_data.getString("storySprintStatus").equals("Expired")) {
                            your_epic_list.remove(HTTPService.getLabel("task", "Task"));
                        } else {
                            your_epic_list.add(HTTPService.getLabel("task", "Task"));
                        }
                        your_epic_list.add(HTTPService.getLabel("Documents", "Documents"));
                        your_epic_list.remove(HTTPService.getLabel("Collaborators", "Collaborators"));
                        if(json_data.getString("logBugIntegrationStatus").equals("Y")) {
                            your_epic_list.add(HTTPService.getLabel("Defect", "Defect"));
                        } else {
                            your_epic_list.remove(HTTPService.getLabel("Defect", "Defect"));
                        }
                        your_epic_list.add(HTTPService.getLabel("Delete", "Delete"));
                        your_epic_list.remove(HTTPService.getLabel("Agile_Function", "Functionality"));
                        your_epic_list.add(HTTPService.getLabel("Cancel", "Cancel"));
                    }
                }
            }

            // A new Dialog is made for each call. Each handled pick dismisses it before acting.
            final Dialog dialogpopup = new Dialog(AgileEpic.this);


            // requestWindowFeature must run before setContentView, because Android rejects it once
            // content is set.
            dialogpopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The transparent window background lets the rounded drawable on the list show its
            // corners instead of the default dialog frame.
            dialogpopup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogpopup.setContentView(R.layout.repo_multi_option);
            dialogpopup.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            final ListView lv1 								= (ListView)dialogpopup.getWindow().findViewById(R.id.listview);
            lv1.setBackgroundResource(R.drawable.rounded_edges_login);

            // This cast holds only because the list was created as an ArrayList above.
            lv1.setAdapter(new MyAdapterCustom(AgileEpic.this, (ArrayList<String>) your_epic_list));
            dialogpopup.show();

            // The listener runs later, on a tap, outside the try that wraps this method. The catch
            // at the end does not see exceptions thrown from the handlers below unless they catch
            // them themselves.
            lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @SuppressWarnings("unused")
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                    // Options are matched by their shown text, trimmed and ignoring case, against
                    // fixed English words. A row runs its action only when getLabel returned text
                    // equal to the word tested for it.
                    String select              = (String) your_epic_list.get(position);

                    // The checks are separate ifs rather than else-ifs. Because the tested words
                    // all differ, at most one matches a given text.
                    if(select.trim().equalsIgnoreCase("Delete")) {

                        dialogpopup.dismiss();
                        // Calling removeAll with the list itself empties it. Every handled pick
                        // clears the menu list this way after dismissing the popup.
                        your_epic_list.removeAll(your_epic_list);
                        AlertDialog.Builder alert 							= new AlertDialog.Builder(AgileEpic.this);
                        alert.setMessage("Are you sure you want to delete ?").setCancelable(false)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int which) {

                                        // Cleared first so that a storySubId from an earlier
                                        // delete or add does not carry into a main-level delete.
                                        addEpicId 							= "";
                                        storySubId							= "";

                                        try {

                                            // A mainEpic row is deleted by its own id. Any other
                                            // row is sent as a sub item, with its parent in
                                            // addEpicId and its own id in storySubId.
                                            if(json_data.getString("type").equals("mainEpic")) {

                                                epicStorydeleteType 		= "main";
                                                addEpicId 					= json_data.getString("epicId");

                                            } else {

                                                epicStorydeleteType 		= "sub";
                                                addEpicId 					= json_data.getString("mainEpicId");
                                                storySubId 					= json_data.getString("epicId");
                                            }

                                            // storyList is rebuilt from the whole loaded array for
                                            // the delete request.
                                            storyList 						= getDelepicStoryList(aryJSONStrings, epicStorydeleteType, addEpicId, storySubId);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        // This runs even when the block above threw and only
                                        // printed the exception. In that case deleteIdea uses
                                        // whatever ids and storyList were left from before.
                                        new deleteIdea().execute();
                                    }
                                })
                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, @SuppressWarnings("unused") int id) {
                                        // Only closes the confirm dialog; no request is made.
                                        dialog.cancel();
                                    }
                                });

                        alert.create().show();
                    }

                    if(select.trim().equalsIgnoreCase("Complete") || select.trim().equalsIgnoreCase("Uncomplete")) {

                        dialogpopup.dismiss();
                        your_epic_list.removeAll(your_epic_list);
                        new completeUnComplete().execute();
                    }

                    if(select.trim().equalsIgnoreCase("Comments")) {

                        try {
                            dialogpopup.dismiss();
                            your_epic_list.removeAll(your_epic_list);

                            // The comments screen gets the id as an extra. The title is sent
                            // empty, and the id extra carries the fixed value fromepic.
                            Intent comments 					= new Intent(AgileEpic.this, AgileComments.class);

                            comments.putExtra("epicStoryId", selectedEpicStoryId);
                            comments.putExtra("title", "");
                            comments.putExtra("id","fromepic");

                            startActivity(comments);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    if(select.trim().equalsIgnoreCase("Defect")) {

                        dialogpopup.dismiss();
                        your_epic_list.removeAll(your_epic_list);
                        dialog();
                    }

                    if(select.trim().equalsIgnoreCase("Like")) {

                        dialogpopup.dismiss();
                        your_epic_list.removeAll(your_epic_list);
                        new voteIdea().execute();
                    }

                    if(select.trim().equalsIgnoreCase("Points")) {

                        try {
                            dialogpopup.dismiss();
                            your_epic_list.removeAll(your_epic_list);

                            // epicPoint is copied into pnts before showDialog(5), so the current
                            // points are in the field when that dialog is built.
                            pnts 		= json_data.getString("epicPoint");
                            showDialog(5);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    if(select.trim().equalsIgnoreCase("Collaborators")) {

                        dialogpopup.dismiss();
                        your_epic_list.removeAll(your_epic_list);

                        try {
                            Intent collaborators 			= new Intent(AgileEpic.this, AgileEpiccollaborators.class);

                            // The collaborators screen receives the selected row id under the key
                            // mainEpicId, whatever the row's level.
                            collaborators.putExtra("mainEpicId", selectedEpicStoryId);
                            collaborators.putExtra("title", ""+json_data.getString("title"));

                            startActivity(collaborators);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    if(select.trim().equalsIgnoreCase("Reorder")) {

                        dialogpopup.dismiss();
                        your_epic_list.removeAll(your_epic_list);
                        topicProjectSelPos          = typ;
                        // Relies on the row's reorder layout having the epic id as its view id.
                        // The id must be a decimal int string, because parseInt throws otherwise.
                        // findViewById returns null when no such view is in the current layout.
                        reorder                     = (RelativeLayout) findViewById(Integer.parseInt(selectedEpicStoryId));
                        reorder.setVisibility(View.VISIBLE);

                    }

                    if(select.trim().equalsIgnoreCase("Project/topic")) {

                        dialogpopup.dismiss();
                        your_epic_list.removeAll(your_epic_list);
                        new loadTopicProject().execute();
                    }

                    if(select.trim().equalsIgnoreCase("cancel")) {

                        dialogpopup.dismiss();
                        your_epic_list.removeAll(your_epic_list);
                    }

                    if(select.trim().equalsIgnoreCase("Priority")) {
                        dialogpopup.dismiss();
                        your_epic_list.removeAll(your_epic_list);

                        // The array order is the priority order; see the +1 below.
                        priorityItem = new Item[5];

                        priorityItem[0] = new Item("Very Important", R.drawable.idea_priority_1);
                        priorityItem[1] = new Item("Important", R.drawable.idea_priority_2);
                        priorityItem[2] = new Item("Medium", R.drawable.idea_priority_3);
                        priorityItem[3] = new Item("Low", R.drawable.idea_priority_4);
                        priorityItem[4] = new Item("Very Low", R.drawable.idea_priority_5);

                        // Each row shows the Item text through toString, with its icon drawn at
                        // the left.
                        ArrayAdapter<Item> adapter =  new ArrayAdapter<Item>(AgileEpic.this, android.R.layout.select_dialog_item, android.R.id.text1, priorityItem){
                            public View getView(int position, View convertView, ViewGroup parent) {
                                View view = super.getView(position, convertView, parent);
                                TextView textView = (TextView) view.findViewById(android.R.id.text1);
                                textView.setCompoundDrawablesWithIntrinsicBounds(priorityItem[position].icon, 0, 0, 0);
                                // Converts 5 dp to pixels, rounded. At density 2.0 this is
                                // (int)(10.0 + 0.5) = 10 px. At density 1.5 it is (int)(7.5 + 0.5)
                                // = 8 px.
                                textView.setCompoundDrawablePadding(
                                        (int) (5.0f * getResources().getDisplayMetrics().density + 0.5f));
                                return view;
                            }
                        };

                        new AlertDialog.Builder(AgileEpic.this)
                                .setTitle("Select Priority")
                                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int item) {
                                        // The dialog reports a 0-based row, but the stored
                                        // priority is 1-based: Very Important becomes 1, Medium 3,
                                        // Very Low 5. Reordering priorityItem changes the values
                                        // that are sent.
                                        priorityVal = item + 1;
                                        new setPriority().execute();
                                    }
                                })
                                .show();
                    }

                    if(select.trim().equalsIgnoreCase("Status")) {

                        dialogpopup.dismiss();
                        your_epic_list.removeAll(your_epic_list);

                        // Both status lists have five entries. Only the first entry differs
                        // between stories and other rows.
                        statusItem = new Item[5];

                        try {

                            // This getString cannot fail here, because epicType was already read
                            // from the same object when the menu was built.
                            if(json_data.getString("epicType").equals("S"))  {

                                statusItem[0] = new Item("Backlog", R.drawable.agile_backlog);
                                statusItem[1] = new Item("Blocked", R.drawable.agile_blocked);
                                statusItem[2] = new Item("Hold", R.drawable.agile_hold);
                                statusItem[3] = new Item("Done", R.drawable.agile_done);
                                statusItem[4] = new Item("Cancel", R.drawable.agile_cancel);

                            } else {

                                statusItem[0] = new Item("In Progress", R.drawable.agile_assigned);
                                statusItem[1] = new Item("Blocked", R.drawable.agile_blocked);
                                statusItem[2] = new Item("Hold", R.drawable.agile_hold);
                                statusItem[3] = new Item("Done", R.drawable.agile_done);
                                statusItem[4] = new Item("Cancel", R.drawable.agile_cancel);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        ArrayAdapter<Item> adapter =  new ArrayAdapter<Item>(AgileEpic.this, android.R.layout.select_dialog_item, android.R.id.text1, statusItem){
                            public View getView(int position, View convertView, ViewGroup parent) {
                                View view = super.getView(position, convertView, parent);
                                TextView textView = (TextView) view.findViewById(android.R.id.text1);
                                textView.setCompoundDrawablesWithIntrinsicBounds(statusItem[position].icon, 0, 0, 0);
                                textView.setCompoundDrawablePadding(
                                        (int) (5.0f * getResources().getDisplayMetrics().density + 0.5f));
                                return view;
                            }
                        };

                        new AlertDialog.Builder(AgileEpic.this)
                                .setTitle("Select Status")
                                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int item) {
                                        // statusVal keeps the English word of the pick, for
                                        // example Done, not its position, before StatusMsg runs.
                                        statusVal = statusItem[item].text;
                                        StatusMsg();
                                    }
                                })
                                .show();
                    }

                    if(select.trim().equalsIgnoreCase("add story")) {

                        try {
                            dialogpopup.dismiss();
                            your_epic_list.removeAll(your_epic_list);

                            // The epicType field is overwritten with S for the new item. The
                            // branches below read the row's own kind through json_data instead.
                            epicType 					= "S";
                            epicAddType 				= "";
                            addEpicId 					= "";
                            storySubId 					= "";

                            // Adding under an epic or a feature is a main-level add keyed by that
                            // row's id. On this path storyList keeps whatever value it had before.
                            if(json_data.getString("epicType").equals("E") || json_data.getString("epicType").equals("F")) {

                                storyAddType 				= "main";
                                addEpicId 					= json_data.getString("epicId");

                            } else if(json_data.getString("epicType").equals("S")) {

                                addEpicId 					= json_data.getString("mainEpicId");
                                storySubId 					= json_data.getString("epicId");
                                storyAddType 				= "sub";

                                // Adding beside a story is a sub-level add. The parent id goes in
                                // addEpicId, the story id goes in storySubId, and storyList is
                                // rebuilt from empty.
                                storyList 					= "";

                                // level decides how storyList is built. Any level other than 1 or
                                // 2 leaves it empty.
                                if(json_data.getString("level").equals("1")) {
                                    topOftheStory();
                                } else if(json_data.getString("level").equals("2")) {

                                    // knowMainEpicId runs first, and topOftheStoryWithSecond
                                    // receives storyList as it stands after that call.
                                    knowMainEpicId();
                                    topOftheStoryWithSecond(storyList);
                                    // The closing tag is appended only here, after the level 2
                                    // builder. The level 1 path does not append it.
                                    storyList 					= storyList +"</xml>";
                                }
                            }

                            System.out.println("main storyList "+storyList);

                            addNewIdea("story");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    if(select.trim().equalsIgnoreCase("add feature")) {

                        try {
                            dialogpopup.dismiss();
                            your_epic_list.removeAll(your_epic_list);

                            epicType 					= "F";
                            epicAddType 				= "";

                            // Only a mainEpic row sets storyAddType, addEpicId and storyList. For
                            // any other type these keep their previous values when addNewIdea
                            // runs.
                            if(json_data.getString("type").equals("mainEpic")) {

                                storyAddType 			= "main";
                                addEpicId 				= json_data.getString("epicId");

                                // storyList always starts with 0:0. With no children it is just
                                // "0:0". Otherwise getChildren's result follows after a comma, so
                                // a result "A" gives "0:0,A".
                                if(getChildren(aryJSONStrings, addEpicId).equals("")) {
                                    storyList 			= "0:0";

                                } else {
                                    storyList 			= "0:0,"+getChildren(aryJSONStrings, addEpicId);

                                }
                            }

                            addNewIdea("feature");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    if (select.trim().equalsIgnoreCase("Documents")) {

                        dialogpopup.dismiss();
                        your_epic_list.removeAll(your_epic_list);
                        // The picker intents below carry no row id. The selection is kept in
                        // appBean.selectedIdeaId instead, so it must be set before any upload
                        // starts.
                        appBean.selectedIdeaId = selectedEpicStoryId;
                        final List your_array_list = new ArrayList();
                        your_array_list.add("Upload From System");
                        your_array_list.add("Upload From Camera");
                        your_array_list.add("Cancel");

                        // Set up the same way as the options popup: no title, transparent
                        // background and the same list layout.
                        final Dialog reset_dialog = new Dialog(AgileEpic.this);


                        reset_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        reset_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        reset_dialog.setContentView(R.layout.repo_multi_option);
                        reset_dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationLeftAndRight;
                        final ListView lv = (ListView) reset_dialog.getWindow().findViewById(R.id.listview);
                        lv.setBackgroundResource(R.drawable.rounded_edges_login);
                        final MyAdapterCustom adap = new MyAdapterCustom(AgileEpic.this, (ArrayList<String>) your_array_list);
                        lv.setAdapter(adap);
                        reset_dialog.show();

                        adap.getCount();

                        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @SuppressWarnings({"unused", "deprecation"})
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                String select = (String) your_array_list.get(position);

                                if (select.trim().equalsIgnoreCase("Cancel")) {
                                    reset_dialog.dismiss();


                                }  else if (select.trim().equalsIgnoreCase("Upload From Repository")) {

                                    appBean.topicType = "Project";
                                    appBean.viewType = "Agile";

                                    Intent uploadDocument = new Intent(AgileEpic.this, IdeaRepository.class);
                                    startActivityForResult(uploadDocument, 1);
                                } else if (select.trim().equalsIgnoreCase("Upload From System")) {
                                    reset_dialog.dismiss();
                                    // Without storage access nothing is picked, and the settings
                                    // dialog is shown instead.
                                    if(androidRunTimePermissionCheck.checkAndroidVersionExternalStorage(AgileEpic.this)) {

                                        appBean.viewType = "Agile";
                                        appBean.topicType = "Project";

                                        Intent photoPickerIntent1 	= new Intent(Intent.ACTION_GET_CONTENT);

                                        // EXTRA_ALLOW_MULTIPLE exists from API 18
                                        // (JELLY_BEAN_MR2), so only those devices ask for several
                                        // files. The two paths use different request codes, 100
                                        // and SELECT_PHOTO, and the result handler tells the
                                        // uploads apart by them.
                                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {

                                            photoPickerIntent1.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                                            photoPickerIntent1.setType("*/*");
                                            photoPickerIntent1.addCategory(Intent.CATEGORY_OPENABLE);


                                            try {

                                                // If no installed app handles ACTION_GET_CONTENT,
                                                // the exception is dropped and nothing happens.
                                                startActivityForResult(Intent.createChooser(photoPickerIntent1, "Select a File to Upload"), 100);

                                            } catch (ActivityNotFoundException ex) {
                                                // no app available to pick a file
                                            }

                                        } else {

                                            photoPickerIntent1.setType("*/*");
                                            photoPickerIntent1.addCategory(Intent.CATEGORY_OPENABLE);

                                            try {

                                                startActivityForResult(Intent.createChooser(photoPickerIntent1, "Select a File to Upload"), SELECT_PHOTO);

                                            } catch (ActivityNotFoundException ex) {
                                                // no app available to pick a file
                                            }
                                        }
                                    } else {
                                        androidRunTimePermissionCheck.showSettingsDialog(AgileEpic.this);
                                    }



                                } else if (select.trim().equalsIgnoreCase("Upload From Camera")) {

                                    reset_dialog.dismiss();
                                    // viewType and topicType are set before the capture, the same
                                    // as for the file picker.
                                    appBean.viewType = "Agile";
                                    appBean.topicType = "Project";
                                    startCapture();

                                } else if(select.trim().equalsIgnoreCase("Attach link")) {

                                    showDialog(7);
                                }
                            }
                        });
                    }

                    if(select.trim().equalsIgnoreCase("Task")) {

                        try {
                            dialogpopup.dismiss();
                            your_epic_list.removeAll(your_epic_list);

                            // CreateNewTask is started without extras. Everything it gets about
                            // this story comes from the appBean fields and
                            // CreateNewTask.createType set here, so they must be set before
                            // startActivity. The document array is replaced with an empty one so
                            // the new task starts with no documents attached.
                            appBean.uploadedDocumentArry 	= new JSONArray();
                            appBean.type 					= "Agile";
                            appBean.task_present_status 	= "create";
                            CreateNewTask.createType 		= "Sprint";
                            appBean.storyTitle 				= json_data.getString("title");
                            appBean.selectedIdeaId 			= selectedEpicStoryId;

                            Intent createIdea 				= new Intent(AgileEpic.this, CreateNewTask.class);
                            startActivity(createIdea);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if(select.trim().equalsIgnoreCase("value")) {

                        dialogpopup.dismiss();
                        your_epic_list.removeAll(your_epic_list);

                        // type becomes E only for an epic. Otherwise it keeps the type text read
                        // from the row when the menu opened, and valuefunction runs with that
                        // value.
                        if(epicType.equals("E")) {
                            type 					= "E";
                        }

                        new valuefunction().execute();
                    }

                    if(select.trim().equalsIgnoreCase("Functionality")) {

                        dialogpopup.dismiss();
                        your_epic_list.removeAll(your_epic_list);

                        // type becomes F only for a feature. Otherwise it keeps the type text read
                        // from the row, or E if the epic branch above changed it.
                        if(epicType.equals("F")) {
                            type 					= "F";
                        }

                        new valuefunction().execute();
                    }

                    if(select.trim().equalsIgnoreCase("Edit")) {

                        dialogpopup.dismiss();
                        your_epic_list.removeAll(your_epic_list);

                        editIdea();
                    }

                    if(select.trim().equalsIgnoreCase("Id")) {

                        dialogpopup.dismiss();
                        your_epic_list.removeAll(your_epic_list);

                        final AlertDialog.Builder builder = new AlertDialog.Builder(AgileEpic.this);
                        builder.setTitle("Edit Id");

                        final EditText input = new EditText(AgileEpic.this);
                        // setFilters replaces the whole filter array, so these length filters last
                        // only until the custom filter below takes their place. While they are
                        // set, setText runs through them and cuts a longer customId to its first
                        // 10 characters.
                        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)}); //here 10 resembles length
                        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

                        // This filter refuses the whole insertion in two cases: when the text
                        // already has 10 or more characters, or when any inserted character is not
                        // a letter or digit. Returning null keeps the input as typed. The length
                        // is checked before the insertion, so pasting 5 characters into 8 passes
                        // and leaves 13. At 10 characters, replacing a selected character is
                        // refused too. Deleting still works, since a deletion inserts nothing.
                        InputFilter filter = new InputFilter() {
                            @SuppressWarnings("unused")
                            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                                // check if the maximum input length is already reached
                                if (input.getText().toString().length() >= 10) {
                                    // all chars get refused, reject any changes
                                    return "";
                                }
                                // iterate through the source String
                                // could also be a single char
                                for (int i = start; i < end; i++) {
                                    // get the current char
                                    char currentChar = source.charAt(i);
                                    // Character.isLetterOrDigit accepts any Unicode letter or
                                    // digit, not only ASCII ones.
                                    if (!Character.isLetterOrDigit(currentChar)) {
                                        // if the current char is no letter
                                        // or digit reject any changes
                                        return "";
                                    }
                                }
                                // otherwise leave the input unchanged
                                return null;
                            }
                        };

                        try {
                            // The current customId is loaded before the custom filter is set, so
                            // it is not checked for letters and digits.
                            input.setText(json_data.getString("customId"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // From here on, only the custom filter applies, and the 10-character limit
                        // rests on it and on the check at Save.
                        input.setFilters(new InputFilter[]{filter});
                        builder.setView(input);

                        builder.setPositiveButton(HTTPService.getLabel("Save","Save"), new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, @SuppressWarnings("unused") int whichButton) {

                                custId 				= input.getText().toString();

                                // Catches text the filter let through past 10 characters, such as
                                // a paste. A longer id shows a toast, and no request is made.
                                if(custId.length()>10) {

                                    toastProvider.showToast(getApplicationContext(), "Only 10 digit allowed");

                                } else {
                                    new editId("").execute();
                                }
                            }
                        });


                        // AlertDialog buttons dismiss the dialog on their own, so the empty
                        // handler is enough to close it unchanged.
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(@SuppressWarnings("unused")
                                                DialogInterface dialog, @SuppressWarnings("unused") int which) {
                            }
                        });

                        builder.show();

                    }

                }
            });

        } catch (Exception e2) {
            // If reading the row or building the popup fails, the exception is printed and no menu
            // opens.
            e2.printStackTrace();
        }

    }

}
