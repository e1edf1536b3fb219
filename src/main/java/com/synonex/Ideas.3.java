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
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.checkinternet.androidRunTimePermissionCheck;
import com.synonex.services.HTTPService;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Ideas extends AppCompatActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks, ConnectivityReceiver.ConnectivityReceiverListener {
  final int loadTopicProject;
  int SELECT_PHOTO;
  String ideaText;
  int reorderId;
  int reorderCurId;
  String shareAccess, projUserStatus;
  JSONArray tempJSONStrings;
  JSONArray aryJSONStrings;
  String completeType;
  Item[] priorityItem;
  int priorityVal;
  String addIdeaId;
  ListView lv;
  String likeType;
  String likeStatus;
  LinearLayout ideasLayout;
  RelativeLayout reorderCur, reorderPrev;
  String lockStatus;
  List<Model> list;
  String selectedIdeaId;
  String jsonId;

  // Builds the option list for the selected idea from its type, ownership, share access and lock/complete state,
  // then shows it in a popup and handles the chosen option.
  private void optionsOnclick(final String jsonData) {
    // The menu starts empty and its entries appear in the order they are added. Each branch must
    // end with the full list for that case, with Cancel last.
    final List<String> your_array_list = new ArrayList<String>();
    try {

      // Every key read from here to the "title" read must be present. getString throws
      // JSONException on a missing key, which lands in the catch at the end, and then no popup is
      // shown.
      final JSONObject explrObject = new JSONObject(jsonData);
      selectedIdeaId = "" + explrObject.getString("ideaId");
      completeType = explrObject.getString("completedStatus");
      lockStatus = explrObject.getString("ideaLocked");
      // appBean.ideaText keeps the escaped title, which the Task option uses. The ideaText field
      // keeps the raw title.
      appBean.ideaText = "" + HTTPService.EscapeHtmlSpecialCharsJSON(explrObject.getString("title"));
      String ideaCreator = explrObject.getString("createdById");
      shareAccess = explrObject.getString("shareAccess");
      projUserStatus = explrObject.getString("projUserStatus");
      likeStatus = explrObject.getString("likeCount");
      ideaText = explrObject.getString("title");

      // Any type other than "mainIdea" takes the sub-idea branch below.
      if (explrObject.getString("type").equals("mainIdea")) {
        // A topicSubType other than "My Projects" or "Shared Projects" adds nothing, so the popup
        // opens with no options.
        if (appBean.topicSubType.equals("My Projects")) {
          if (ideaCreator.equals(appBean.userId)) {
            // Locked main idea: only Comments and Cancel are offered.
            if (lockStatus.equals("Y")) //Main idea is locked
            {
              your_array_list.remove(HTTPService.getLabel("Add_Idea", "Add Idea"));
              your_array_list.remove(HTTPService.getLabel("Idea_Reorder", "Reorder"));
              your_array_list.remove(HTTPService.getLabel("Edit", "Edit"));
              your_array_list.remove(HTTPService.getLabel("Complete", "Complete"));
              your_array_list.remove(HTTPService.getLabel("Idea_Priority", "Priority"));
              your_array_list.remove(HTTPService.getLabel("Idea_Projects", "Projects"));
              your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
              your_array_list.remove(HTTPService.getLabel("Idea_Task", "Task"));
              your_array_list.remove(HTTPService.getLabel("Idea_Documents", "Documents"));
              your_array_list.remove("Stroy");
              your_array_list.remove(HTTPService.getLabel("Idea_Share", "Share"));
              your_array_list.remove(HTTPService.getLabel("Like", "Like"));
              your_array_list.remove(HTTPService.getLabel("Delete", "Delete"));
              your_array_list.remove(HTTPService.getLabel("Uncomplete", "Uncomplete"));
              your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
            } else {
              // Completed main idea of the owner: Edit, Uncomplete, Priority, Comments, Delete and
              // Cancel.
              if (completeType.equals("Y")) {
                your_array_list.remove(HTTPService.getLabel("Add_Idea", "Add Idea"));
                your_array_list.add(HTTPService.getLabel("Edit", "Edit"));
                your_array_list.remove(HTTPService.getLabel("Idea_Reorder", "Reorder"));
                your_array_list.remove(HTTPService.getLabel("Complete", "Complete"));
                your_array_list.add(HTTPService.getLabel("Uncomplete", "Uncomplete"));
                your_array_list.add(HTTPService.getLabel("Idea_Priority", "Priority"));
                your_array_list.remove(HTTPService.getLabel("Idea_Projects", "Projects"));
                your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                your_array_list.remove(HTTPService.getLabel("Idea_Task", "Task"));
                your_array_list.remove(HTTPService.getLabel("Idea_Documents", "Documents"));
                your_array_list.remove("Story");
                your_array_list.remove(HTTPService.getLabel("Idea_Share", "Share"));
                your_array_list.add(HTTPService.getLabel("Delete", "Delete"));
                your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
              } else {
                // Open main idea of the owner: every option except Uncomplete.
                your_array_list.add(HTTPService.getLabel("Add_Idea", "Add Idea"));
                your_array_list.add(HTTPService.getLabel("Edit", "Edit"));
                your_array_list.add(HTTPService.getLabel("Reorder", "Reorder"));
                your_array_list.add(HTTPService.getLabel("Complete", "Complete"));
                your_array_list.add(HTTPService.getLabel("Idea_Priority", "Priority"));
                your_array_list.add(HTTPService.getLabel("Idea_Projects", "Projects"));
                your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                your_array_list.add(HTTPService.getLabel("Idea_Task", "Task"));
                your_array_list.add(HTTPService.getLabel("Idea_Documents", "Documents"));
                your_array_list.add(HTTPService.getLabel("Idea_Share", "Share"));
                your_array_list.add("Story");
                your_array_list.add(HTTPService.getLabel("Idea_Delete", "Delete"));
                your_array_list.remove(HTTPService.getLabel("Uncomplete", "Uncomplete"));
                your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
              }
            }
          } else {
            // An empty shareAccess is treated the same as write access.
            if (shareAccess.equals("W") || shareAccess.equals("")) {
              // Locked main idea of another user with write access: only Comments and Cancel.
              if (lockStatus.equals("Y")) {
                your_array_list.remove(HTTPService.getLabel("Add_Idea", "Add Idea"));
                your_array_list.remove(HTTPService.getLabel("Edit", "Edit"));
                your_array_list.remove(HTTPService.getLabel("Reorder", "Reorder"));
                your_array_list.remove(HTTPService.getLabel("Complete", "Complete"));
                your_array_list.remove(HTTPService.getLabel("Idea_Priority", "Priority"));
                your_array_list.remove(HTTPService.getLabel("Idea_Projects", "Projects"));
                your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                your_array_list.remove(HTTPService.getLabel("Idea_Task", "Task"));
                your_array_list.remove(HTTPService.getLabel("Idea_Documents", "Documents"));
                your_array_list.remove("Story");
                your_array_list.remove(HTTPService.getLabel("Idea_Share", "Share"));
                your_array_list.remove(HTTPService.getLabel("Idea_Delete", "Delete"));
                your_array_list.remove(HTTPService.getLabel("Uncomplete", "Uncomplete"));
                your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
              } else {
                if (completeType.equals("Y")) {
                  your_array_list.remove(HTTPService.getLabel("Add_Idea", "Add Idea"));
                  your_array_list.remove(HTTPService.getLabel("Reorder", "Reorder"));
                  your_array_list.remove(HTTPService.getLabel("Complete", "Complete"));
                  your_array_list.add(HTTPService.getLabel("Uncomplete", "Uncomplete"));
                  your_array_list.add(HTTPService.getLabel("Idea_Priority", "Priority"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Projects", "Projects"));
                  your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Task", "Task"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Documents", "Documents"));
                  your_array_list.remove("Story");
                  your_array_list.remove(HTTPService.getLabel("Idea_Share", "Share"));
                  your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
                } else {
                  your_array_list.add(HTTPService.getLabel("Add_Idea", "Add Idea"));
                  your_array_list.remove(HTTPService.getLabel("Edit", "Edit"));
                  your_array_list.add(HTTPService.getLabel("Reorder", "Reorder"));
                  your_array_list.add(HTTPService.getLabel("Complete", "Complete"));
                  your_array_list.add(HTTPService.getLabel("Idea_Priority", "Priority"));
                  your_array_list.add(HTTPService.getLabel("Idea_Projects", "Projects"));
                  your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                  your_array_list.add(HTTPService.getLabel("Idea_Task", "Task"));
                  your_array_list.add(HTTPService.getLabel("Idea_Documents", "Documents"));
                  your_array_list.add(HTTPService.getLabel("Idea_Share", "Share"));
                  your_array_list.add("Story");
                  your_array_list.remove(HTTPService.getLabel("Idea_Delete", "Delete"));
                  your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
                }
              }
            } else {
              // Access other than write or empty. Owners of a completed idea may still edit,
              // delete and uncomplete it. Others see only Comments, Uncomplete and Cancel.
              if (completeType.equals("Y")) {
                if (ideaCreator.equals(appBean.userId)) {
                  your_array_list.remove(HTTPService.getLabel("Add_Idea", "Add Idea"));
                  your_array_list.add(HTTPService.getLabel("Edit", "Edit"));
                  your_array_list.remove(HTTPService.getLabel("Reorder", "Reorder"));
                  your_array_list.remove(HTTPService.getLabel("Complete", "Complete"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Priority", "Priority"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Projects", "Projects"));
                  your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Task", "Task"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Documents", "Documents"));
                  your_array_list.remove("Story");
                  your_array_list.remove(HTTPService.getLabel("Idea_Share", "Share"));
                  your_array_list.remove(HTTPService.getLabel("Like", "Like"));
                  your_array_list.add(HTTPService.getLabel("Idea_Delete", "Delete"));
                  your_array_list.add(HTTPService.getLabel("Uncomplete", "Uncomplete"));
                  your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
                } else {
                  your_array_list.remove(HTTPService.getLabel("Add_Idea", "Add Idea"));
                  your_array_list.remove(HTTPService.getLabel("Edit", "Edit"));
                  your_array_list.remove(HTTPService.getLabel("Reorder", "Reorder"));
                  your_array_list.remove(HTTPService.getLabel("Complete", "Complete"));
                  your_array_list.add(HTTPService.getLabel("Uncomplete", "Uncomplete"));
                  your_array_list.add(HTTPService.getLabel("Idea_Priority", "Priority"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Projects", "Projects"));
                  your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Task", "Task"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Documents", "Documents"));
                  your_array_list.remove("Story");
                  your_array_list.remove(HTTPService.getLabel("Idea_Share", "Share"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Delete", "Delete"));
                  your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
                }
              } else {
                // Open main idea without write access: Complete, Comments and Cancel.
                your_array_list.remove(HTTPService.getLabel("Add_Idea", "Add Idea"));
                your_array_list.remove(HTTPService.getLabel("Edit", "Edit"));
                your_array_list.remove(HTTPService.getLabel("Reorder", "Reorder"));
                your_array_list.add(HTTPService.getLabel("Complete", "Complete"));
                your_array_list.remove(HTTPService.getLabel("Idea_Priority", "Priority"));
                your_array_list.remove(HTTPService.getLabel("Idea_Projects", "Projects"));
                your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                your_array_list.remove(HTTPService.getLabel("Idea_Task", "Task"));
                your_array_list.remove(HTTPService.getLabel("Idea_Documents", "Documents"));
                your_array_list.remove("Story");
                your_array_list.remove(HTTPService.getLabel("Idea_Share", "Share"));
                your_array_list.remove(HTTPService.getLabel("Idea_Delete", "Delete"));
                your_array_list.remove(HTTPService.getLabel("Uncomplete", "Uncomplete"));
                your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
              }
            }
          }
        } else if (appBean.topicSubType.equals("Shared Projects")) {
          // Main ideas in shared projects get options only for share types TM, PO and SU. Any
          // other type leaves the list empty.
          if (appBean.proj_share_type.equals("TM") || appBean.proj_share_type.equals("PO") || appBean.proj_share_type.equals("SU")) {
            if (shareAccess.equals("W") || shareAccess.equals("")) {
              if (completeType.equals("Y")) {
                your_array_list.remove(HTTPService.getLabel("Add_Idea", "Add Idea"));
                your_array_list.remove(HTTPService.getLabel("Edit", "Edit"));
                your_array_list.remove(HTTPService.getLabel("Reorder", "Reorder"));
                your_array_list.remove(HTTPService.getLabel("Complete", "Complete"));
                your_array_list.remove(HTTPService.getLabel("Idea_Priority", "Priority"));
                your_array_list.remove(HTTPService.getLabel("Idea_Projects", "Projects"));
                your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                your_array_list.remove(HTTPService.getLabel("Idea_Task", "Task"));
                your_array_list.remove(HTTPService.getLabel("Idea_Documents", "Documents"));
                your_array_list.remove("Story");
                your_array_list.remove(HTTPService.getLabel("Idea_Share", "Share"));
                your_array_list.remove(HTTPService.getLabel("Like", "Like"));
                your_array_list.remove(HTTPService.getLabel("Idea_Delete", "Delete"));
                your_array_list.add(HTTPService.getLabel("Uncomplete", "Uncomplete"));
                your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
              } else if (ideaCreator.equals(appBean.userId)) {
                your_array_list.add(HTTPService.getLabel("Add_Idea", "Add Idea"));
                your_array_list.add(HTTPService.getLabel("Edit", "Edit"));
                your_array_list.add(HTTPService.getLabel("Reorder", "Reorder"));
                your_array_list.add(HTTPService.getLabel("Complete", "Complete"));
                your_array_list.add(HTTPService.getLabel("Idea_Priority", "Priority"));
                your_array_list.add(HTTPService.getLabel("Idea_Projects", "Projects"));
                your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                your_array_list.add(HTTPService.getLabel("Idea_Task", "Task"));
                your_array_list.add(HTTPService.getLabel("Idea_Documents", "Documents"));
                your_array_list.add("Story");
                your_array_list.add(HTTPService.getLabel("Idea_Share", "Share"));
                your_array_list.remove(HTTPService.getLabel("Like", "Like"));
                your_array_list.add(HTTPService.getLabel("Idea_Delete", "Delete"));
                your_array_list.remove(HTTPService.getLabel("Uncomplete", "Uncomplete"));
                your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
              } else {
                your_array_list.add(HTTPService.getLabel("Add_Idea", "Add Idea"));
                your_array_list.remove(HTTPService.getLabel("Edit", "Edit"));
                your_array_list.remove(HTTPService.getLabel("Reorder", "Reorder"));
                your_array_list.add(HTTPService.getLabel("Complete", "Complete"));
                your_array_list.remove(HTTPService.getLabel("Idea_Priority", "Priority"));
                your_array_list.remove(HTTPService.getLabel("Idea_Projects", "Projects"));
                your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                your_array_list.add(HTTPService.getLabel("Idea_Task", "Task"));
                your_array_list.add(HTTPService.getLabel("Idea_Documents", "Documents"));
                your_array_list.remove("Story");
                your_array_list.remove(HTTPService.getLabel("Idea_Share", "Share"));
                your_array_list.remove(HTTPService.getLabel("Like", "Like"));
                your_array_list.remove(HTTPService.getLabel("Idea_Delete", "Delete"));
                your_array_list.remove(HTTPService.getLabel("Uncomplete", "Uncomplete"));
                your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
              }
            } else if (shareAccess.equals("R")) {
              if (completeType.equals("Y")) {
                your_array_list.remove(HTTPService.getLabel("Add_Idea", "Add Idea"));
                your_array_list.remove(HTTPService.getLabel("Edit", "Edit"));
                your_array_list.remove(HTTPService.getLabel("Reorder", "Reorder"));
                your_array_list.remove(HTTPService.getLabel("Complete", "Complete"));
                your_array_list.remove(HTTPService.getLabel("Idea_Priority", "Priority"));
                your_array_list.remove(HTTPService.getLabel("Idea_Projects", "Projects"));
                your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                your_array_list.remove(HTTPService.getLabel("Idea_Task", "Task"));
                your_array_list.remove(HTTPService.getLabel("Idea_Documents", "Documents"));
                your_array_list.remove("Story");
                your_array_list.remove(HTTPService.getLabel("Idea_Share", "Share"));
                your_array_list.remove(HTTPService.getLabel("Like", "Like"));
                your_array_list.remove(HTTPService.getLabel("Idea_Delete", "Delete"));
                your_array_list.add(HTTPService.getLabel("Uncomplete", "Uncomplete"));
                your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
              } else {
                your_array_list.remove(HTTPService.getLabel("Add_Idea", "Add Idea"));
                your_array_list.remove(HTTPService.getLabel("Edit", "Edit"));
                your_array_list.remove(HTTPService.getLabel("Reorder", "Reorder"));
                your_array_list.add(HTTPService.getLabel("Complete", "Complete"));
                your_array_list.remove(HTTPService.getLabel("Idea_Priority", "Priority"));
                your_array_list.remove(HTTPService.getLabel("Idea_Projects", "Projects"));
                your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                your_array_list.remove(HTTPService.getLabel("Idea_Task", "Task"));
                your_array_list.remove(HTTPService.getLabel("Idea_Documents", "Documents"));
                your_array_list.remove("Story");
                your_array_list.remove(HTTPService.getLabel("Idea_Share", "Share"));
                your_array_list.remove(HTTPService.getLabel("Like", "Like"));
                your_array_list.remove(HTTPService.getLabel("Idea_Delete", "Delete"));
                your_array_list.remove(HTTPService.getLabel("Uncomplete", "Uncomplete"));
                your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
              }
            } else if (shareAccess.equals("")) {
              if (lockStatus.equals("Y")) {
                your_array_list.remove(HTTPService.getLabel("Add_Idea", "Add Idea"));
                your_array_list.remove(HTTPService.getLabel("Edit", "Edit"));
                your_array_list.remove(HTTPService.getLabel("Reorder", "Reorder"));
                your_array_list.remove(HTTPService.getLabel("Complete", "Complete"));
                your_array_list.remove(HTTPService.getLabel("Idea_Priority", "Priority"));
                your_array_list.remove(HTTPService.getLabel("Idea_Projects", "Projects"));
                your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                your_array_list.remove(HTTPService.getLabel("Idea_Task", "Task"));
                your_array_list.remove(HTTPService.getLabel("Idea_Documents", "Documents"));
                your_array_list.remove("Story");
                your_array_list.remove(HTTPService.getLabel("Idea_Share", "Share"));
                your_array_list.remove(HTTPService.getLabel("Idea_Delete", "Delete"));
                your_array_list.remove(HTTPService.getLabel("Uncomplete", "Uncomplete"));
                your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
              } else {
                if (completeType.equals("Y")) {
                  your_array_list.remove(HTTPService.getLabel("Add_Idea", "Add Idea"));
                  your_array_list.add(HTTPService.getLabel("Edit", "Edit"));
                  your_array_list.remove(HTTPService.getLabel("Reorder", "Reorder"));
                  your_array_list.remove(HTTPService.getLabel("Complete", "Complete"));
                  your_array_list.add(HTTPService.getLabel("Idea_Priority", "Priority"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Projects", "Projects"));
                  your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Task", "Task"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Documents", "Documents"));
                  your_array_list.remove("Story");
                  your_array_list.remove(HTTPService.getLabel("Idea_Share", "Share"));
                  your_array_list.remove(HTTPService.getLabel("Like", "Like"));
                  your_array_list.add(HTTPService.getLabel("Idea_Delete", "Delete"));
                  your_array_list.add(HTTPService.getLabel("Uncomplete", "Uncomplete"));
                  your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
                } else {
                  your_array_list.add(HTTPService.getLabel("Add_Idea", "Add Idea"));
                  your_array_list.add(HTTPService.getLabel("Edit", "Edit"));
                  your_array_list.add(HTTPService.getLabel("Reorder", "Reorder"));
                  your_array_list.add(HTTPService.getLabel("Complete", "Complete"));
                  your_array_list.add(HTTPService.getLabel("Idea_Priority", "Priority"));
                  your_array_list.add(HTTPService.getLabel("Idea_Projects", "Projects"));
                  your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                  your_array_list.add(HTTPService.getLabel("Idea_Task", "Task"));
                  your_array_list.add(HTTPService.getLabel("Idea_Documents", "Documents"));
                  your_array_list.add("Story");
                  your_array_list.add(HTTPService.getLabel("Idea_Share", "Share"));
                  your_array_list.remove(HTTPService.getLabel("Like", "Like"));
                  your_array_list.add(HTTPService.getLabel("Idea_Delete", "Delete"));
                  your_array_list.remove(HTTPService.getLabel("Uncomplete", "Uncomplete"));
                  your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
                }
              }
            }
          }
        }
      } else {
        if (appBean.topicSubType.equals("My Projects")) {
          if (ideaCreator.equals(appBean.userId)) {
            // Sub ideas follow the lock of their top idea. If it is locked, only Comments and
            // Cancel are offered.
            String parLock = getParentLockStatus(explrObject.getString("topIdeaId"));
            if (parLock.equals("Y")) {
              your_array_list.remove(HTTPService.getLabel("Add_Idea", "Add Idea"));
              your_array_list.remove(HTTPService.getLabel("Edit", "Edit"));
              your_array_list.remove(HTTPService.getLabel("Reorder", "Reorder"));
              your_array_list.remove(HTTPService.getLabel("Complete", "Complete"));
              your_array_list.remove(HTTPService.getLabel("Idea_Priority", "Priority"));
              your_array_list.remove(HTTPService.getLabel("Idea_Projects", "Projects"));
              your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
              your_array_list.remove(HTTPService.getLabel("Idea_Task", "Task"));
              your_array_list.remove(HTTPService.getLabel("Idea_Documents", "Documents"));
              your_array_list.remove("Story");
              your_array_list.remove(HTTPService.getLabel("Idea_Share", "Share"));
              your_array_list.remove(HTTPService.getLabel("Like", "Like"));
              your_array_list.remove(HTTPService.getLabel("Idea_Delete", "Delete"));
              your_array_list.remove(HTTPService.getLabel("Uncomplete", "Uncomplete"));
              your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
            } else {
              // Completed sub idea of the owner: Edit, Comments, Delete, Uncomplete and Cancel.
              if (completeType.equals("Y")) {
                your_array_list.remove(HTTPService.getLabel("Add_Idea", "Add Idea"));
                your_array_list.add(HTTPService.getLabel("Edit", "Edit"));
                your_array_list.remove(HTTPService.getLabel("Reorder", "Reorder"));
                your_array_list.remove(HTTPService.getLabel("Complete", "Complete"));
                your_array_list.remove(HTTPService.getLabel("Idea_Priority", "Priority"));
                your_array_list.remove(HTTPService.getLabel("Idea_Projects", "Projects"));
                your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                your_array_list.remove(HTTPService.getLabel("Idea_Task", "Task"));
                your_array_list.remove(HTTPService.getLabel("Idea_Documents", "Documents"));
                your_array_list.remove("Story");
                your_array_list.remove(HTTPService.getLabel("Idea_Share", "Share"));
                your_array_list.remove(HTTPService.getLabel("Like", "Like"));
                your_array_list.add(HTTPService.getLabel("Idea_Delete", "Delete"));
                your_array_list.add(HTTPService.getLabel("Uncomplete", "Uncomplete"));
                your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
              } else {
                // Completed status of the main idea this sub idea belongs to
                String mainIdeaId = explrObject.getString("mainideaId");
                String parStr = "";
                // Linear scan of all loaded rows for the main idea's row. If several rows match,
                // the last one wins. If none match, parStr stays "" and the idea is treated as
                // having an open main idea.
                for (int i = 0; i < aryJSONStrings.length(); i++) {
                  JSONObject RepResponseObject = aryJSONStrings.getJSONObject(i);
                  if (RepResponseObject.getString("topIdeaId").equals(mainIdeaId) && RepResponseObject.getString("type").equals("mainIdea")) {
                    parStr = RepResponseObject.getString("completedStatus");
                  }
                }
                // When the main idea is completed, the owner of an open sub idea loses Reorder and
                // Story.
                if (parStr.equals("Y")) {
                  your_array_list.add(HTTPService.getLabel("Add_Idea", "Add Idea"));
                  your_array_list.add(HTTPService.getLabel("Edit", "Edit"));
                  your_array_list.remove(HTTPService.getLabel("Reorder", "Reorder"));
                  your_array_list.add(HTTPService.getLabel("Complete", "Complete"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Priority", "Priority"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Projects", "Projects"));
                  your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                  your_array_list.add(HTTPService.getLabel("Idea_Task", "Task"));
                  your_array_list.add(HTTPService.getLabel("Idea_Documents", "Documents"));
                  your_array_list.remove("Story");
                  your_array_list.remove(HTTPService.getLabel("Idea_Share", "Share"));
                  your_array_list.remove(HTTPService.getLabel("Like", "Like"));
                  your_array_list.add(HTTPService.getLabel("Idea_Delete", "Delete"));
                  your_array_list.remove(HTTPService.getLabel("Uncomplete", "Uncomplete"));
                  your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
                } else {
                  your_array_list.add(HTTPService.getLabel("Add_Idea", "Add Idea"));
                  your_array_list.add(HTTPService.getLabel("Edit", "Edit"));
                  your_array_list.add(HTTPService.getLabel("Reorder", "Reorder"));
                  your_array_list.add(HTTPService.getLabel("Complete", "Complete"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Priority", "Priority"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Projects", "Projects"));
                  your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                  your_array_list.add(HTTPService.getLabel("Idea_Task", "Task"));
                  your_array_list.add(HTTPService.getLabel("Idea_Documents", "Documents"));
                  your_array_list.add("Story");
                  your_array_list.remove(HTTPService.getLabel("Idea_Share", "Share"));
                  your_array_list.remove(HTTPService.getLabel("Like", "Like"));
                  your_array_list.add(HTTPService.getLabel("Idea_Delete", "Delete"));
                  your_array_list.remove(HTTPService.getLabel("Uncomplete", "Uncomplete"));
                  your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
                }
              }
            }
          } else {
            if (shareAccess.equals("W") || shareAccess.equals("")) {
              // Parent locked: another user with write access may still edit and comment.
              if (getParentLockStatus(explrObject.getString("topIdeaId")).equals("Y")) {
                your_array_list.remove(HTTPService.getLabel("Add_Idea", "Add Idea"));
                your_array_list.add(HTTPService.getLabel("Edit", "Edit"));
                your_array_list.remove(HTTPService.getLabel("Reorder", "Reorder"));
                your_array_list.remove(HTTPService.getLabel("Complete", "Complete"));
                your_array_list.remove(HTTPService.getLabel("Idea_Priority", "Priority"));
                your_array_list.remove(HTTPService.getLabel("Idea_Projects", "Projects"));
                your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                your_array_list.remove(HTTPService.getLabel("Idea_Task", "Task"));
                your_array_list.remove(HTTPService.getLabel("Idea_Documents", "Documents"));
                your_array_list.remove("Story");
                your_array_list.remove(HTTPService.getLabel("Idea_Share", "Share"));
                your_array_list.remove(HTTPService.getLabel("Idea_Delete", "Delete"));
                your_array_list.remove(HTTPService.getLabel("Uncomplete", "Uncomplete"));
                your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
              } else {
                if (completeType.equals("Y")) {
                  // Completed sub idea with write access: the creator may also edit and delete it.
                  if (ideaCreator.equals(appBean.userId)) {
                    your_array_list.remove(HTTPService.getLabel("Add_Idea", "Add Idea"));
                    your_array_list.add(HTTPService.getLabel("Edit", "Edit"));
                    your_array_list.remove(HTTPService.getLabel("Reorder", "Reorder"));
                    your_array_list.remove(HTTPService.getLabel("Complete", "Complete"));
                    your_array_list.remove(HTTPService.getLabel("Idea_Priority", "Priority"));
                    your_array_list.remove(HTTPService.getLabel("Idea_Projects", "Projects"));
                    your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                    your_array_list.remove(HTTPService.getLabel("Idea_Task", "Task"));
                    your_array_list.remove(HTTPService.getLabel("Idea_Documents", "Documents"));
                    your_array_list.remove("Story");
                    your_array_list.remove(HTTPService.getLabel("Idea_Share", "Share"));
                    your_array_list.add(HTTPService.getLabel("Idea_Delete", "Delete"));
                    your_array_list.add(HTTPService.getLabel("Uncomplete", "Uncomplete"));
                    your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
                  } else {
                    your_array_list.remove(HTTPService.getLabel("Add_Idea", "Add Idea"));
                    your_array_list.remove(HTTPService.getLabel("Edit", "Edit"));
                    your_array_list.remove(HTTPService.getLabel("Reorder", "Reorder"));
                    your_array_list.remove(HTTPService.getLabel("Complete", "Complete"));
                    your_array_list.remove(HTTPService.getLabel("Idea_Priority", "Priority"));
                    your_array_list.remove(HTTPService.getLabel("Idea_Projects", "Projects"));
                    your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                    your_array_list.remove(HTTPService.getLabel("Idea_Task", "Task"));
                    your_array_list.remove(HTTPService.getLabel("Idea_Documents", "Documents"));
                    your_array_list.remove("Story");
                    your_array_list.remove(HTTPService.getLabel("Idea_Share", "Share"));
                    your_array_list.remove(HTTPService.getLabel("Idea_Delete", "Delete"));
                    your_array_list.add(HTTPService.getLabel("Uncomplete", "Uncomplete"));
                    your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
                  }
                } else {
                  // Completed status of the main idea this sub idea belongs to
                  String mainIdeaId = explrObject.getString("mainideaId");
                  String parStr = "";
                  // Same lookup as in the My Projects branch: the last matching main-idea row
                  // decides, and no match counts as not completed.
                  for (int i = 0; i < aryJSONStrings.length(); i++) {
                    JSONObject RepResponseObject = aryJSONStrings.getJSONObject(i);
                    if (RepResponseObject.getString("topIdeaId").equals(mainIdeaId) && RepResponseObject.getString("type").equals("mainIdea")) {
                      parStr = RepResponseObject.getString("completedStatus");
                    }
                  }
                  // Main idea completed: a non-owner with write access loses Edit, Reorder, Story
                  // and Delete.
                  if (parStr.equals("Y")) {
                    your_array_list.add(HTTPService.getLabel("Add_Idea", "Add Idea"));
                    your_array_list.remove(HTTPService.getLabel("Edit", "Edit"));
                    your_array_list.remove(HTTPService.getLabel("Reorder", "Reorder"));
                    your_array_list.add(HTTPService.getLabel("Complete", "Complete"));
                    your_array_list.remove(HTTPService.getLabel("Idea_Priority", "Priority"));
                    your_array_list.remove(HTTPService.getLabel("Idea_Projects", "Projects"));
                    your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                    your_array_list.add(HTTPService.getLabel("Idea_Task", "Task"));
                    your_array_list.add(HTTPService.getLabel("Idea_Documents", "Documents"));
                    your_array_list.remove(HTTPService.getLabel("Idea_Share", "Share"));
                    your_array_list.remove(HTTPService.getLabel("Idea_Delete", "Delete"));
                    your_array_list.remove(HTTPService.getLabel("Uncomplete", "Uncomplete"));
                    your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
                  } else {
                    your_array_list.add(HTTPService.getLabel("Add_Idea", "Add Idea"));
                    your_array_list.add(HTTPService.getLabel("Reorder", "Reorder"));
                    your_array_list.add(HTTPService.getLabel("Complete", "Complete"));
                    your_array_list.remove(HTTPService.getLabel("Idea_Priority", "Priority"));
                    your_array_list.remove(HTTPService.getLabel("Idea_Projects", "Projects"));
                    your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                    your_array_list.add(HTTPService.getLabel("Idea_Task", "Task"));
                    your_array_list.add(HTTPService.getLabel("Idea_Documents", "Documents"));
                    your_array_list.add("Story");
                    your_array_list.remove(HTTPService.getLabel("Idea_Share", "Share"));
                    your_array_list.remove(HTTPService.getLabel("Uncomplete", "Uncomplete"));
                    your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
                  }
                }
              }
            } else {
              // Access other than write or empty on a sub idea. The creator of a completed idea
              // keeps Edit and Delete. An open idea offers Add Idea, Complete, Comments, Task,
              // Documents and Story.
              if (completeType.equals("Y")) {
                if (ideaCreator.equals(appBean.userId)) {
                  your_array_list.remove(HTTPService.getLabel("Add_Idea", "Add Idea"));
                  your_array_list.add(HTTPService.getLabel("Edit", "Edit"));
                  your_array_list.remove(HTTPService.getLabel("Reorder", "Reorder"));
                  your_array_list.remove(HTTPService.getLabel("Complete", "Complete"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Priority", "Priority"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Projects", "Projects"));
                  your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Task", "Task"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Documents", "Documents"));
                  your_array_list.remove("Story");
                  your_array_list.remove(HTTPService.getLabel("Idea_Share", "Share"));
                  your_array_list.remove(HTTPService.getLabel("Like", "Like"));
                  your_array_list.add(HTTPService.getLabel("Idea_Delete", "Delete"));
                  your_array_list.add(HTTPService.getLabel("Uncomplete", "Uncomplete"));
                  your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
                } else {
                  your_array_list.remove(HTTPService.getLabel("Add_Idea", "Add Idea"));
                  your_array_list.remove(HTTPService.getLabel("Edit", "Edit"));
                  your_array_list.remove(HTTPService.getLabel("Reorder", "Reorder"));
                  your_array_list.remove(HTTPService.getLabel("Complete", "Complete"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Priority", "Priority"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Projects", "Projects"));
                  your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Task", "Task"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Documents", "Documents"));
                  your_array_list.remove("Story");
                  your_array_list.remove(HTTPService.getLabel("Idea_Share", "Share"));
                  your_array_list.remove(HTTPService.getLabel("Like", "Like"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Delete", "Delete"));
                  your_array_list.add(HTTPService.getLabel("Uncomplete", "Uncomplete"));
                  your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
                }
              } else {
                your_array_list.add(HTTPService.getLabel("Add_Idea", "Add Idea"));
                your_array_list.remove(HTTPService.getLabel("Edit", "Edit"));
                your_array_list.remove(HTTPService.getLabel("Reorder", "Reorder"));
                your_array_list.add(HTTPService.getLabel("Complete", "Complete"));
                your_array_list.remove(HTTPService.getLabel("Idea_Priority", "Priority"));
                your_array_list.remove(HTTPService.getLabel("Idea_Projects", "Projects"));
                your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                your_array_list.add(HTTPService.getLabel("Idea_Task", "Task"));
                your_array_list.add(HTTPService.getLabel("Idea_Documents", "Documents"));
                your_array_list.add("Story");
                your_array_list.remove(HTTPService.getLabel("Idea_Share", "Share"));
                your_array_list.remove(HTTPService.getLabel("Like", "Like"));
                your_array_list.remove(HTTPService.getLabel("Idea_Delete", "Delete"));
                your_array_list.remove(HTTPService.getLabel("Uncomplete", "Uncomplete"));
                your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
              }
            }
          }
        } else if (appBean.topicSubType.equals("Shared Projects")) {
          // Sub ideas in shared projects get options only for share types TM, OB and SU. Any other
          // type leaves the list empty.
          if (appBean.proj_share_type.equals("TM") || appBean.proj_share_type.equals("OB") || appBean.proj_share_type.equals("SU")) {
            if (shareAccess.equals("W") || shareAccess.equals("")) {
              if (completeType.equals("Y")) {
                if (ideaCreator.equals(appBean.userId)) {
                  your_array_list.remove(HTTPService.getLabel("Add_Idea", "Add Idea"));
                  your_array_list.add(HTTPService.getLabel("Edit", "Edit"));
                  your_array_list.remove(HTTPService.getLabel("Reorder", "Reorder"));
                  your_array_list.remove(HTTPService.getLabel("Complete", "Complete"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Priority", "Priority"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Projects", "Projects"));
                  your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Task", "Task"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Documents", "Documents"));
                  your_array_list.remove("Story");
                  your_array_list.remove(HTTPService.getLabel("Idea_Share", "Share"));
                  your_array_list.remove(HTTPService.getLabel("Like", "Like"));
                  your_array_list.add(HTTPService.getLabel("Idea_Delete", "Delete"));
                  your_array_list.add(HTTPService.getLabel("Uncomplete", "Uncomplete"));
                  your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
                } else {
                  your_array_list.remove(HTTPService.getLabel("Add_Idea", "Add Idea"));
                  your_array_list.remove(HTTPService.getLabel("Edit", "Edit"));
                  your_array_list.remove(HTTPService.getLabel("Reorder", "Reorder"));
                  your_array_list.remove(HTTPService.getLabel("Complete", "Complete"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Priority", "Priority"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Projects", "Projects"));
                  your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Task", "Task"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Documents", "Documents"));
                  your_array_list.remove("Story");
                  your_array_list.remove(HTTPService.getLabel("Idea_Share", "Share"));
                  your_array_list.remove(HTTPService.getLabel("Like", "Like"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Delete", "Delete"));
                  your_array_list.add(HTTPService.getLabel("Uncomplete", "Uncomplete"));
                  your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
                }
              } else if (ideaCreator.equals(appBean.userId)) {
                your_array_list.add(HTTPService.getLabel("Add_Idea", "Add Idea"));
                your_array_list.add(HTTPService.getLabel("Edit", "Edit"));
                your_array_list.remove(HTTPService.getLabel("Reorder", "Reorder"));
                your_array_list.add(HTTPService.getLabel("Complete", "Complete"));
                your_array_list.remove(HTTPService.getLabel("Idea_Priority", "Priority"));
                your_array_list.remove(HTTPService.getLabel("Idea_Projects", "Projects"));
                your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                your_array_list.add(HTTPService.getLabel("Idea_Task", "Task"));
                your_array_list.add(HTTPService.getLabel("Idea_Documents", "Documents"));
                your_array_list.remove("Story");
                your_array_list.remove(HTTPService.getLabel("Idea_Share", "Share"));
                your_array_list.remove(HTTPService.getLabel("Like", "Like"));
                your_array_list.add(HTTPService.getLabel("Idea_Delete", "Delete"));
                your_array_list.remove(HTTPService.getLabel("Uncomplete", "Uncomplete"));
                your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
              } else {
                your_array_list.add(HTTPService.getLabel("Add_Idea", "Add Idea"));
                your_array_list.remove(HTTPService.getLabel("Edit", "Edit"));
                your_array_list.remove(HTTPService.getLabel("Reorder", "Reorder"));
                your_array_list.add(HTTPService.getLabel("Complete", "Complete"));
                your_array_list.remove(HTTPService.getLabel("Idea_Priority", "Priority"));
                your_array_list.remove(HTTPService.getLabel("Idea_Projects", "Projects"));
                your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                your_array_list.add(HTTPService.getLabel("Idea_Task", "Task"));
                your_array_list.add(HTTPService.getLabel("Idea_Documents", "Documents"));
                your_array_list.add("Story");
                your_array_list.remove(HTTPService.getLabel("Idea_Share", "Share"));
                your_array_list.remove(HTTPService.getLabel("Like", "Like"));
                your_array_list.remove(HTTPService.getLabel("Idea_Delete", "Delete"));
                your_array_list.remove(HTTPService.getLabel("Uncomplete", "Uncomplete"));
                your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
              }
            } else if (shareAccess.equals("R")) {
              if (completeType.equals("Y")) {
                if (ideaCreator.equals(appBean.userId)) {
                  your_array_list.remove(HTTPService.getLabel("Add_Idea", "Add Idea"));
                  your_array_list.add(HTTPService.getLabel("Edit", "Edit"));
                  your_array_list.remove(HTTPService.getLabel("Reorder", "Reorder"));
                  your_array_list.remove(HTTPService.getLabel("Complete", "Complete"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Priority", "Priority"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Projects", "Projects"));
                  your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Task", "Task"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Documents", "Documents"));
                  your_array_list.remove("Story");
                  your_array_list.remove(HTTPService.getLabel("Idea_Share", "Share"));
                  your_array_list.remove(HTTPService.getLabel("Like", "Like"));
                  your_array_list.add(HTTPService.getLabel("Idea_Delete", "Delete"));
                  your_array_list.add(HTTPService.getLabel("Uncomplete", "Uncomplete"));
                  your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
                } else {
                  your_array_list.remove(HTTPService.getLabel("Add_Idea", "Add Idea"));
                  your_array_list.remove(HTTPService.getLabel("Edit", "Edit"));
                  your_array_list.remove(HTTPService.getLabel("Reorder", "Reorder"));
                  your_array_list.remove(HTTPService.getLabel("Complete", "Complete"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Priority", "Priority"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Projects", "Projects"));
                  your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Task", "Task"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Documents", "Documents"));
                  your_array_list.remove("Story");
                  your_array_list.remove(HTTPService.getLabel("Idea_Share", "Share"));
                  your_array_list.remove(HTTPService.getLabel("Like", "Like"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Delete", "Delete"));
                  your_array_list.add(HTTPService.getLabel("Uncomplete", "Uncomplete"));
                  your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
                }
              } else if (projUserStatus.equals("TM")) {
                your_array_list.add(HTTPService.getLabel("Add_Idea", "Add Idea"));
                your_array_list.remove(HTTPService.getLabel("Edit", "Edit"));
                your_array_list.remove(HTTPService.getLabel("Reorder", "Reorder"));
                your_array_list.add(HTTPService.getLabel("Complete", "Complete"));
                your_array_list.remove(HTTPService.getLabel("Idea_Priority", "Priority"));
                your_array_list.remove(HTTPService.getLabel("Idea_Projects", "Projects"));
                your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                your_array_list.remove(HTTPService.getLabel("Idea_Task", "Task"));
                your_array_list.remove(HTTPService.getLabel("Idea_Documents", "Documents"));
                your_array_list.remove("Story");
                your_array_list.remove(HTTPService.getLabel("Idea_Share", "Share"));
                your_array_list.remove(HTTPService.getLabel("Like", "Like"));
                your_array_list.remove(HTTPService.getLabel("Idea_Delete", "Delete"));
                your_array_list.remove(HTTPService.getLabel("Uncomplete", "Uncomplete"));
                your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
              } else {
                your_array_list.remove(HTTPService.getLabel("Add_Idea", "Add Idea"));
                your_array_list.remove(HTTPService.getLabel("Edit", "Edit"));
                your_array_list.remove(HTTPService.getLabel("Reorder", "Reorder"));
                your_array_list.add(HTTPService.getLabel("Complete", "Complete"));
                your_array_list.remove(HTTPService.getLabel("Idea_Priority", "Priority"));
                your_array_list.remove(HTTPService.getLabel("Idea_Projects", "Projects"));
                your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                your_array_list.remove(HTTPService.getLabel("Idea_Task", "Task"));
                your_array_list.remove(HTTPService.getLabel("Idea_Documents", "Documents"));
                your_array_list.remove("Story");
                your_array_list.remove(HTTPService.getLabel("Idea_Share", "Share"));
                your_array_list.remove(HTTPService.getLabel("Like", "Like"));
                your_array_list.remove(HTTPService.getLabel("Idea_Delete", "Delete"));
                your_array_list.remove(HTTPService.getLabel("Uncomplete", "Uncomplete"));
                your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
              }
            } else if (shareAccess.equals("")) {
              // Parent lock is checked only for empty shareAccess in this branch. A locked parent
              // leaves Comments and Cancel.
              String parLock = getParentLockStatus(explrObject.getString("topIdeaId"));
              if (parLock.equals("Y")) {
                your_array_list.remove(HTTPService.getLabel("Add_Idea", "Add Idea"));
                your_array_list.remove(HTTPService.getLabel("Edit", "Edit"));
                your_array_list.remove(HTTPService.getLabel("Reorder", "Reorder"));
                your_array_list.remove(HTTPService.getLabel("Complete", "Complete"));
                your_array_list.remove(HTTPService.getLabel("Idea_Priority", "Priority"));
                your_array_list.remove(HTTPService.getLabel("Idea_Projects", "Projects"));
                your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                your_array_list.remove(HTTPService.getLabel("Idea_Task", "Task"));
                your_array_list.remove(HTTPService.getLabel("Idea_Documents", "Documents"));
                your_array_list.remove("Story");
                your_array_list.remove(HTTPService.getLabel("Idea_Share", "Share"));
                your_array_list.remove(HTTPService.getLabel("Like", "Like"));
                your_array_list.remove(HTTPService.getLabel("Idea_Delete", "Delete"));
                your_array_list.remove(HTTPService.getLabel("Uncomplete", "Uncomplete"));
                your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
              } else {
                if (completeType.equals("Y")) {
                  your_array_list.remove(HTTPService.getLabel("Add_Idea", "Add Idea"));
                  your_array_list.add(HTTPService.getLabel("Edit", "Edit"));
                  your_array_list.remove(HTTPService.getLabel("Reorder", "Reorder"));
                  your_array_list.remove(HTTPService.getLabel("Complete", "Complete"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Priority", "Priority"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Projects", "Projects"));
                  your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Task", "Task"));
                  your_array_list.remove(HTTPService.getLabel("Idea_Documents", "Documents"));
                  your_array_list.remove("Story");
                  your_array_list.remove(HTTPService.getLabel("Idea_Share", "Share"));
                  your_array_list.remove(HTTPService.getLabel("Like", "Like"));
                  your_array_list.add(HTTPService.getLabel("Idea_Delete", "Delete"));
                  your_array_list.add(HTTPService.getLabel("Uncomplete", "Uncomplete"));
                  your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
                } else {
                  // Completed status of the main idea this sub idea belongs to
                  String mainIdeaId = explrObject.getString("mainideaId");
                  String parStr = "";
                  // Same lookup as above: the last matching main-idea row decides, and no match
                  // counts as not completed.
                  for (int i = 0; i < aryJSONStrings.length(); i++) {
                    JSONObject RepResponseObject = aryJSONStrings.getJSONObject(i);
                    if (RepResponseObject.getString("topIdeaId").equals(mainIdeaId) && RepResponseObject.getString("type").equals("mainIdea")) {
                      parStr = RepResponseObject.getString("completedStatus");
                    }
                  }
                  // With empty access, a completed main idea removes Reorder from an open sub
                  // idea. Edit and Delete remain.
                  if (parStr.equals("Y")) {
                    your_array_list.add(HTTPService.getLabel("Add_Idea", "Add Idea"));
                    your_array_list.add(HTTPService.getLabel("Edit", "Edit"));
                    your_array_list.remove(HTTPService.getLabel("Reorder", "Reorder"));
                    your_array_list.add(HTTPService.getLabel("Complete", "Complete"));
                    your_array_list.remove(HTTPService.getLabel("Idea_Priority", "Priority"));
                    your_array_list.remove(HTTPService.getLabel("Idea_Projects", "Projects"));
                    your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                    your_array_list.add(HTTPService.getLabel("Idea_Task", "Task"));
                    your_array_list.add(HTTPService.getLabel("Idea_Documents", "Documents"));
                    your_array_list.remove("Story");
                    your_array_list.remove(HTTPService.getLabel("Idea_Share", "Share"));
                    your_array_list.remove(HTTPService.getLabel("Like", "Like"));
                    your_array_list.add(HTTPService.getLabel("Idea_Delete", "Delete"));
                    your_array_list.remove(HTTPService.getLabel("Uncomplete", "Uncomplete"));
                    your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
                  } else {
                    your_array_list.add(HTTPService.getLabel("Add_Idea", "Add Idea"));
                    your_array_list.add(HTTPService.getLabel("Edit", "Edit"));
                    your_array_list.add(HTTPService.getLabel("Reorder", "Reorder"));
                    your_array_list.add(HTTPService.getLabel("Complete", "Complete"));
                    your_array_list.remove(HTTPService.getLabel("Idea_Priority", "Priority"));
                    your_array_list.remove(HTTPService.getLabel("Idea_Projects", "Projects"));
                    your_array_list.add(HTTPService.getLabel("Idea_Comments", "Comments"));
                    your_array_list.add(HTTPService.getLabel("Idea_Task", "Task"));
                    your_array_list.add(HTTPService.getLabel("Idea_Documents", "Documents"));
                    your_array_list.remove("Story");
                    your_array_list.remove(HTTPService.getLabel("Idea_Share", "Share"));
                    your_array_list.remove(HTTPService.getLabel("Like", "Like"));
                    your_array_list.add(HTTPService.getLabel("Idea_Delete", "Delete"));
                    your_array_list.remove(HTTPService.getLabel("Uncomplete", "Uncomplete"));
                    your_array_list.add(HTTPService.getLabel("db_Cancel", "Cancel"));
                  }
                }
              }
            }
          }
        }
      }

      // A new dialog replaces the global reference each time. Later dismiss calls act on the most
      // recently opened popup.
      appBean.dialogpopup = new Dialog(Ideas.this);
      appBean.dialogpopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
      appBean.dialogpopup.setContentView(R.layout.repo_multi_option);
      appBean.dialogpopup.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
      lv = (ListView) appBean.dialogpopup.getWindow().findViewById(R.id.listview);
      lv.setBackgroundResource(R.drawable.rounded_edges_login);
      // The cast holds because the list was created as an ArrayList at the top of this method.
      MyAdapterCustom adapterCustom = new MyAdapterCustom(Ideas.this, (ArrayList<String>) your_array_list);
      lv.setAdapter(adapterCustom);
      appBean.dialogpopup.show();
      adapterCustom.getCount();
      lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          try {
            // The adapter was built on this same list, so position indexes it directly. The list
            // must not change after the popup is shown.
            String dialog_items = your_array_list.get(position);
            // This check uses the literal text "Cancel", while the other options compare against
            // getLabel. It closes the popup only when the Cancel label reads exactly "Cancel".
            if (dialog_items.equals("Cancel")) {
              appBean.dialogpopup.dismiss();
            }
            // Every option is tested in turn, with no else between them. Two options whose labels
            // are equal would both run on one click.
            if (dialog_items.equals(HTTPService.getLabel("Idea_Delete", "Delete"))) {
              appBean.dialogpopup.dismiss();
              AlertDialog.Builder builder = new AlertDialog.Builder(Ideas.this);
              builder.setMessage("Are you sure you want to delete ?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {
                  new deleteIdea().execute();
                }
              }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {
                  dialog.cancel();
                }
              });
              final AlertDialog alert = builder.create();
              alert.show();
            }
            if (dialog_items.equals(HTTPService.getLabel("Reorder", "Reorder"))) {
              appBean.dialogpopup.dismiss();
              // The row shown by the last Reorder is found again through its stored id and hidden.
              // reorderCur itself is only used as a flag that one is open. This keeps at most one
              // reorder row visible at a time.
              if (reorderCur != null) {
                reorderCur = (RelativeLayout) ideasLayout.findViewById(reorderCurId);
                reorderCur.setVisibility(View.GONE);
                reorderCur = null;
              }
              if (null != reorderPrev) {
                reorderPrev.setVisibility(View.GONE);
              }
              // The row id is built by joining the digits of reorderId and selectedIdeaId as text
              // and parsing the result as an int. For example, reorderId 7 and idea "42" give
              // "742", which is 742. Both parts must be numeric and the joined value must fit in
              // an int. Otherwise parseInt throws, the catch at the end of onItemClick takes it,
              // and no reorder row is shown.
              reorderCur = (RelativeLayout) ideasLayout.findViewById(Integer.parseInt(reorderId + selectedIdeaId));
              reorderCur.setVisibility(View.VISIBLE);
              // The same id is stored so the next Reorder can find this row and hide it, even
              // after the layout is rebuilt.
              reorderCurId = Integer.parseInt(reorderId + selectedIdeaId);
              reorderPrev = reorderCur;
            }
            // Both labels start the same task. Which way the idea is switched is not passed in
            // here.
            if (dialog_items.equals(HTTPService.getLabel("Complete", "Complete")) || dialog_items.equals(HTTPService.getLabel("Uncomplete", "Uncomplete"))) {
              appBean.dialogpopup.dismiss();
              new completeUnComplete().execute();
            }
            if (dialog_items.equals(HTTPService.getLabel("Idea_Comments", "Comments"))) {
              appBean.dialogpopup.dismiss();
              try {
                appBean.dialogpopup.dismiss();
                Intent in = new Intent(Ideas.this, IdeaComments.class);
                in.putExtra("selectedIdeaId", selectedIdeaId);
                // Reads the title from the row captured when this popup was built, not from the
                // fields, which may change if another popup opens.
                in.putExtra("ideaTitle", explrObject.getString("title"));
                appBean.classto = "";
                startActivity(in);
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
            if (dialog_items.equals(HTTPService.getLabel("Like", "Like"))) {
              appBean.dialogpopup.dismiss();
              // likeStatus holds the idea's likeCount. Only an empty string counts as not liked.
              // Any other value, including "0", sends an unlike.
              if (likeStatus.equals("")) {
                likeType = "like";
              } else {
                likeType = "unlike";
              }
              new voteIdea().execute();
            }
            if (dialog_items.equals(HTTPService.getLabel("Idea_Share", "Share"))) {
              // Marks the share as concerning an idea before InviteUser starts.
              appBean.shareclass = "idea";
              appBean.dialogpopup.dismiss();
              Intent in_share = new Intent(Ideas.this, InviteUser.class);
              in_share.putExtra("selectedIdeaId", selectedIdeaId);
              in_share.putExtra("topicId", appBean.selectedTopicId);
              in_share.putExtra("jsonId", jsonId);
              in_share.putExtra("type", appBean.topicType);
              // The selected idea is also kept globally alongside the extra.
              appBean.selectedIdeaId = selectedIdeaId;
              startActivity(in_share);
            }

            if (dialog_items.equals(HTTPService.getLabel("Idea_Projects", "Projects"))) {
              appBean.dialogpopup.dismiss();
              new loadTopicProject().execute();
            }
            // Builds the five fixed priority levels. Their order maps directly to the value sent.
            if (dialog_items.equals(HTTPService.getLabel("Idea_Priority", "Priority"))) {
              appBean.dialogpopup.dismiss();
              priorityItem = new Item[5];
              priorityItem[0] = new Item("Very Important", R.drawable.idea_priority_1);
              priorityItem[1] = new Item("Important", R.drawable.idea_priority_2);
              priorityItem[2] = new Item("Medium", R.drawable.idea_priority_3);
              priorityItem[3] = new Item("Low", R.drawable.idea_priority_4);
              priorityItem[4] = new Item("Very Low", R.drawable.idea_priority_5);

              // Passing text1 lets the base getView fill in the label from Item.toString. The
              // override then only adds the icon.
              ListAdapter adapter = new ArrayAdapter<Item>(Ideas.this, android.R.layout.select_dialog_item, android.R.id.text1, priorityItem) {
                public View getView(int position, View convertView, ViewGroup parent) {
                  View v = super.getView(position, convertView, parent);
                  TextView tv = (TextView) v.findViewById(android.R.id.text1);
                  tv.setCompoundDrawablesWithIntrinsicBounds(priorityItem[position].icon, 0, 0, 0);
                  // Converts 5 dp to pixels, rounding to the nearest pixel. At density 1.5 this is
                  // 7.5 + 0.5 = 8 px.
                  tv.setCompoundDrawablePadding((int) (5 * getResources().getDisplayMetrics().density + 0.5f));
                  return v;
                }
              };

              new AlertDialog.Builder(Ideas.this).setTitle("Select Priority").setAdapter(adapter, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                  // Dialog positions are 0-based and priorities 1-based. Position 0 ("Very
                  // Important") gives 1 and position 4 ("Very Low") gives 5.
                  priorityVal = item + 1;
                  new setPriority().execute();
                }
              }).show();
            }
            if (dialog_items.equals("Story")) {
              appBean.dialogpopup.dismiss();
              Intent it = new Intent(getApplicationContext(), EpicStorydisplay.class);
              it.putExtra("selectedIdeaId", selectedIdeaId);
              startActivityForResult(it, 2);
            }
            if (dialog_items.equals(HTTPService.getLabel("Add_Idea", "Add Idea"))) {
              appBean.dialogpopup.dismiss();
              try {
                String ideaId = explrObject.getString("ideaId");
                // "level" must be a decimal integer. A NumberFormatException is not a
                // JSONException, so it skips the catch below and ends at the catch of onItemClick.
                int level = Integer.parseInt(explrObject.getString("level"));
                if (explrObject.getString("type").equals("mainIdea")) {
                  addIdeaId = "0";
                  String ideaToSort = "";
                  String ideaToSortId = "";
                  int insertPostion = 0;
                  // Builds an "ideaId:position" list of the rows at this level, in their current
                  // order. An id of 0 is inserted right after the selected idea to mark where the
                  // new idea goes. For example, with rows 11, 12, 13 and idea 12 selected, the
                  // result is "11:0,12:1,0:2,13:3,".
                  for (int j = 0; j < tempJSONStrings.length(); j++) {
                    JSONObject RepResponseObject = tempJSONStrings.getJSONObject(j);
                    String mainId = RepResponseObject.getString("ideaId");
                    // Levels are compared as text, so "" + level must match the stored string
                    // exactly. A stored "02" would not match level 2.
                    if (RepResponseObject.getString("level").equals("" + level) && RepResponseObject.getString("ideaId").equals(mainId)) {
                      if (RepResponseObject.getString("ideaId").equals(ideaId)) {
                        ideaToSortId += RepResponseObject.getString("ideaId") + ":" + insertPostion + ",";
                        insertPostion++;
                        ideaToSortId += 0 + ":" + insertPostion + ",";
                        insertPostion++;
                        ideaToSort += RepResponseObject.getString("title") + " , 0 ,";
                      } else {
                        ideaToSortId += RepResponseObject.getString("ideaId") + ":" + insertPostion + ",";
                        ideaToSort += RepResponseObject.getString("title") + " ,";
                        insertPostion++;
                      }
                    }
                  }
                  // Drops the trailing comma left by the loop. If no row matched, the string stays
                  // empty and is passed on as "".
                  if (ideaToSortId.contains(",")) {
                    ideaToSortId = ideaToSortId.substring(0, ideaToSortId.length() - 1);
                  }

                  // For a main idea the parent id passed is "0". For a sub idea it is the
                  // mainideaId of the selected row.
                  addNewIdea(2, ideaToSortId, addIdeaId);
                } else {
                  String ideaToSort = "";
                  String ideaToSortId = "";
                  int insertPostion = 0;
                  String mainIdeaId = explrObject.getString("mainideaId");
                  // Only rows at the same level and under the same main idea take part. Rows of
                  // other main ideas keep their positions.
                  for (int j = 0; j < tempJSONStrings.length(); j++) {
                    JSONObject RepResponseObject = tempJSONStrings.getJSONObject(j);
                    if (RepResponseObject.getString("level").equals("" + level)) {
                      if (RepResponseObject.getString("mainideaId").equals(mainIdeaId)) {
                        if (RepResponseObject.getString("ideaId").equals(ideaId)) {
                          ideaToSortId += RepResponseObject.getString("ideaId") + ":" + insertPostion + ",";
                          insertPostion++;
                          ideaToSortId += 0 + ":" + insertPostion + ",";
                          insertPostion++;
                          ideaToSort += RepResponseObject.getString("title") + " , 0 ,";
                        } else {
                          ideaToSortId += RepResponseObject.getString("ideaId") + ":" + insertPostion + ",";
                          ideaToSort += RepResponseObject.getString("title") + " ,";
                          insertPostion++;
                        }
                      }
                    }
                  }
                  if (ideaToSortId.contains(",")) {
                    ideaToSortId = ideaToSortId.substring(0, ideaToSortId.length() - 1);
                  }
                  addNewIdea(2, ideaToSortId, mainIdeaId);
                }
              } catch (JSONException e) {
                e.printStackTrace();
              }
            }
            // Edit is matched on the literal word, ignoring case and surrounding spaces, not on a
            // label lookup.
            if (dialog_items.trim().equalsIgnoreCase("Edit")) {
              appBean.dialogpopup.dismiss();
              editIdea();
            }
            if (dialog_items.equals(HTTPService.getLabel("Idea_Documents", "Documents"))) {
              // Stored globally before the submenu opens, so every upload path below acts on this
              // idea.
              appBean.selectedIdeaId = selectedIdeaId;
              appBean.dialogpopup.dismiss();
              // Submenu labels are fixed English text. The click handler below compares them
              // literally, so any text change must be made in both places.
              final List<String> comp_main_menu = new ArrayList<String>();
              comp_main_menu.add("Upload from repository");
              comp_main_menu.add("Upload from system");
              comp_main_menu.add("Upload from Camera");
              comp_main_menu.add("Attach link");
              comp_main_menu.add("Cancel");

              appBean.dialogpopupfeed = new Dialog(Ideas.this);
              appBean.dialogpopupfeed.requestWindowFeature(Window.FEATURE_NO_TITLE);
              // Makes the window background transparent so that only the list's rounded background
              // is drawn.
              appBean.dialogpopupfeed.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
              appBean.dialogpopupfeed.setContentView(R.layout.repo_multi_option);
              appBean.dialogpopupfeed.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationLeftAndRight;
              ListView lv = (ListView) appBean.dialogpopupfeed.getWindow().findViewById(R.id.listview);
              lv.setBackgroundResource(R.drawable.rounded_edges_login);
              MyAdapterCustom adapterCustom = new MyAdapterCustom(Ideas.this, (ArrayList<String>) comp_main_menu);
              lv.setAdapter(adapterCustom);
              appBean.dialogpopupfeed.show();
              adapterCustom.getCount();
              lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                  String dialog_items = comp_main_menu.get(position);
                  if (dialog_items.equals("Cancel")) {
                    appBean.dialogpopupfeed.dismiss();
                  } else if (dialog_items.equals("Upload from repository")) {
                    appBean.dialogpopupfeed.dismiss();
                    Intent it = new Intent(Ideas.this, IdeaRepository.class);
                    // Request code 1 marks a file returned from the repository screen. Request
                    // code 2 marks the story screen.
                    startActivityForResult(it, 1);
                  } else if (dialog_items.equals("Upload from system")) {
                    appBean.dialogpopupfeed.dismiss();
                    // The picker opens only once storage access is granted. Without it the
                    // settings prompt is shown and no file is picked.
                    if (androidRunTimePermissionCheck.checkAndroidVersionExternalStorage(Ideas.this)) {
                      // These values are global and are set only when the picker actually opens.
                      // They stay set after it returns.
                      appBean.topicType = "Project";
                      appBean.viewType = "Idea";
                      Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                      // EXTRA_ALLOW_MULTIPLE exists from API 18. Older devices get a single-pick
                      // chooser. Results come back under request code 100 for multi-pick and
                      // SELECT_PHOTO for single pick.
                      if (Build.VERSION.SDK_INT >= 18) {
                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                        intent.setType("*/*");
                        intent.addCategory(Intent.CATEGORY_OPENABLE);

                        try {
                          startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"), 100);
                        } catch (ActivityNotFoundException ex) {
                          // no file picker available; ignored
                        }
                      } else {
                        intent.setType("*/*");
                        intent.addCategory(Intent.CATEGORY_OPENABLE);

                        try {
                          startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"), SELECT_PHOTO);
                        } catch (ActivityNotFoundException ex) {
                          // no file picker available; ignored
                        }
                      }
                    } else {
                      androidRunTimePermissionCheck.showSettingsDialog(Ideas.this);
                    }
                  } else if (dialog_items.equals("Upload from Camera")) {
                    appBean.dialogpopupfeed.dismiss();
                    appBean.topicType = "Project";
                    appBean.viewType = "Idea";
                    startCapture();
                  } else if (dialog_items.equals("Attach link")) {
                    appBean.dialogpopupfeed.dismiss();
                    // Attach link opens managed dialog id 5 through the Activity dialog mechanism.
                    showDialog(5);
                  }
                }
              });
            }

            if (dialog_items.equals(HTTPService.getLabel("Idea_Task", "Task"))) {
              appBean.projectTaskAspect = true;
              appBean.type = "Idea";
              // Starts task creation from this idea with an empty document list and create mode.
              appBean.uploadedDocumentArry = new JSONArray();
              appBean.task_present_status = "create";
              TaskListOfUsers.hideProject = true;
              appBean.selectedIdeaId = selectedIdeaId;
              Intent it = new Intent(Ideas.this, CreateNewTask.class);
              it.putExtra("selectedIdeaId", selectedIdeaId);
              startActivity(it);
              // These statics are set after startActivity. The new activity is only created after
              // this click handler returns, so CreateNewTask already sees these values when it
              // starts.
              CreateNewTask.createType = "Idea";
              CreateNewTask.tdocName = appBean.ideaText;
              CreateNewTask.taskTitle = appBean.ideaText;
              appBean.dialogpopup.dismiss();
              appBean.dialogpopupfeed.dismiss();
            }
          } catch (Exception e) {

          }
        }
      });
    } catch (Exception e) {
      // A failure while building the menu is only logged, and the popup is not shown.
      e.printStackTrace();
    }
  }

  /**
   * A label with a drawable resource id for the priority list. toString returns the label so that
   * ArrayAdapter displays it.
   */
  public static class Item {
    public final String text;
    public final int icon;

    /**
     * The icon is unboxed on assignment, so a null Integer throws NullPointerException here.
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

}
