/*
 * Holds process-wide shared values as static fields, with no methods, so one screen or service can
 * set a field and any other class can read it later without passing it along. Data moves only by
 * assignment and reading, so a reader sees whatever the last writer stored, or the initializer
 * value if nothing has written yet. The fields start when the class is first used and last only as
 * long as the process. Nothing here saves them, so a restarted process sees the initial values
 * again. Initial values differ by field: many strings start empty, some references start null, and
 * the collections start as new empty instances.
 */
package com.synonex;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.v4.widget.DrawerLayout;

import com.synonex.Webrtc.DataModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.jivesoftware.smackx.muc.MultiUserChat;
import org.json.JSONArray;
import org.jxmpp.jid.BareJid;

/**
 * Every member is static, so objects made through the implicit public constructor carry no state
 * of their own, and code reaches the fields through the class name.
 */
public class appBean {

    /**
     * Fields from here to userName have no initializer, so each reference starts as null,
     * notificationId as 0 and speed as 0.0. Calling a method such as equals or length on one of
     * the null ones before it is assigned throws NullPointerException.
     */
    public static List<String> ImageList_1;
    public static String activityFeedViewFeedDate;
    public static String activityFeedViewFeedPostedBy;
    public static String activityFeedViewFeedUserId;
    public static String activityTaskCreationTitle;
    public static String callinitiatorid;
    public static String clickedtaskid;
    public static JSONArray company_name;
    public static JSONArray contactsinfo;
    public static String documetby;
    public static String feedLoadNewFeed;
    public static String feedProjectId;
    public static String fileType;
    public static File filetoupload;
    public static JSONArray groupinfo;
    public static String hiddenCompanyName;
    public static DrawerLayout mDrawerLayout1;
    /**
     * Only the reference to the preferences object lives here. Values written through it persist
     * in the platform store, while this field is null until some code assigns it and is lost with
     * the process.
     */
    public static SharedPreferences mPreferences;
    public static int notificationId;
    public static String obj1;
    public static String project_id__load;
    public static String project_selected__load;
    public static String projectctUser;
    public static String selectedTaskDate;
    public static String selectedTaskDate_parsed;
    public static String selectedtype;
    public static Bitmap slectedProjectImg;
    public static String slectedProjectNameActFeed;
    public static double speed;
    public static String statuscheck;
    public static String temp_id;
    public static String templateId;
    public static String userName;

    /**
     * From here on, most strings start as empty text rather than null, so calls like equals and
     * isEmpty work on them before any assignment, and isEmpty returns true.
     */
    public static String chatFrom = "";
    public static String docFrom = "";
    public static String userRegType = "";
    public static String compPlan = "";
    /**
     * Starts as a fixed file name rather than empty, so a reader that runs before any assignment
     * gets that name.
     */
    public static String checkNoteCover = "cover10.png";
    public static String userId = "";
    public static String multiple_emailid = "";
    public static String comapanyName = "";
    public static String timezone = "";
    public static String GcmId = "";
    public static String conversationId = "";
    public static boolean closeStartUpScreen = false;
    /**
     * Starts as a single space, not an empty string, so isEmpty returns false before any
     * assignment, while trim returns an empty string.
     */
    public static String lighttpdPath = " ";
    public static String reallighttdpath = "";
    public static String appVersionCode = "";
    public static String appVersionName = "";
    public static String contactPermission = "";
    public static String chat = "";
    public static String fromForBack = "";

    /**
     * One declaration that creates two separate String fields, from and fileExt, each starting
     * empty.
     */
    public static String from="", fileExt="";
    public static String appURL="";

    public static ArrayList<String> listToManipulate = new ArrayList<String>();

    /**
     * Hashtable rejects null keys and null values with NullPointerException, so each put needs a
     * non-null key and a non-null Bitmap. A repeated key replaces the earlier bitmap, and each
     * stored Bitmap stays reachable while it remains in the table.
     */
    public static Hashtable<String, Bitmap> userImages = new Hashtable<String, Bitmap>();
    public static Hashtable<String, Bitmap> projImg = new Hashtable<String, Bitmap>();
    public static boolean imageFound = false;

    public static String userCompanyId = null;
    public static String selectedFolderId = "";
    public static String selectedFolderName = "";
    public static String selectedFileName = "";
    public static String selectedFileId = "";
    public static String clickedFolderId="";
    public static String contactDetail = "";
    public static String clickedFrom = "";
    public static String selectedToUserIds = "";
    public static String selectedToEmailIds = "";
    /**
     * Unlike the Hashtable fields around it, this HashMap accepts a null key and null values, and
     * its methods are not synchronized, while Hashtable methods are.
     */
    public static HashMap<String, String> userImageschat = new HashMap<String, String>();
    /**
     * These four tables are separate objects keyed by String. Putting an entry in one does not add
     * it to the others, so code that treats them as a set has to update each table itself.
     */
    public static Hashtable<String,String> selectedToUserIdsTable = new Hashtable<String, String>();
    public static Hashtable<String,String> selectedToEmailIdsTable = new Hashtable<String, String>();
    public static Hashtable<String,String> selectedToUsersTable = new Hashtable<String, String>();
    public static Hashtable<String,String> sharedToUserIdsTable = new Hashtable<String, String>();
    /**
     * JSONArray fields such as this one start as empty arrays, so length() returns 0 and get(0)
     * throws JSONException until entries are added or the field is replaced.
     */
    public static JSONArray selectedUserJsonStrng = new JSONArray();
    public static JSONArray presentJsonary = new JSONArray();



    public static String selectedTaskId = "";
    public static String SelectedStoryName;
    /**
     * Starts at 0, while selectedStoryid below is a String with no initializer and starts null. No
     * code here links the two.
     */
    public static  int storyId=0 ;
    public static  String selectedStoryid;
    public static String taskName;
    /**
     * One declaration that creates four String fields, each starting empty.
     */
    public static  String tasks_id="", workflowId="", stepId="", tasks_type="";
    public static String notes_id = "";



    public static boolean shouldIRefresh = false;

    public static String selectedAlbumId = "";
    public static String selectedAlbumName = "";
    /**
     * A boxed Boolean rather than boolean, so it can be assigned null, and unboxing a null in a
     * condition throws NullPointerException. It starts as Boolean.FALSE through autoboxing.
     */
    public static Boolean albumReadWritePerm = false;
    public static String emailComposetype = "";
    public static String projSetupuploadType="";
    /**
     * Starts as "Y" rather than empty, so a read before any assignment gets that letter.
     */
    public static String projStatus="Y";

    public static String selectedUserName = "";
    public static String selectedUserImage = "";
    public static Hashtable<String,String> selectedToUserNameTable = new Hashtable<String, String>();
    public static Hashtable<String,String> selectedToUserImageTable = new Hashtable<String, String>();

    public static boolean fromStartupScreen = false;
    public static String RegType = "";


    public static Hashtable<String, Bitmap> galleryImgs = new Hashtable<String, Bitmap>();
    public static boolean photoDeleted=false;
    public static String selectedEmailStartType="";

    //Menu settings for the Box, Google Drive and Dropbox icons
    public static boolean box_menu_icon = true;
    /**
     * Like box_menu_icon above, these start true and change only when some code assigns them.
     */
    public static boolean gDrive_menu_icon = true;
    public static boolean drpBox_menu_icon = true;
    public static String noteIdToEmail = "";
    public static String taskFrom="";


    public static String projUrl="";


    public static boolean clearCacheReloadFlag = false;
    public static String selectedTopicId="";
    public static String topicType = "";
    public static String topicSubType = "";
    public static String topicTitle = "";
    public static String topicUrl = "";


    /**
     * This array and ideasReorderJason_ori start as distinct empty instances. Assigning one field
     * to the other makes both refer to the same array, so a later put through either name shows in
     * both.
     */
    public static JSONArray ideasReorderJason = new JSONArray();
    public static JSONArray ideasReorderJason_ori = new JSONArray();
    public static String selectedIdeaId="";
    public static String selectedIdeaTaskID="";
    public static String ideaText = "";

    public static String agileProjTitle = "";
    public static String agileProjType = "";


    public static String selectedAgileEpicId= "";
    public static String selectedAgileProjId= "";

    public static String selectedSprintGroupId = "";
    public static String selectedSprintId = "";
    public static String selectedSprintStoryId = "";
    public static String selectedSprintStoryEpicId = "";
    public static String selectedSprintStoryTaskId = "";

    public static String selectedEpicStoryId = "";

    public static String groupTitle = "";
    public static String sprintTitle = "";
    public static String storyTitle = "";

    /**
     * Four Hashtables typed through the diamond operator. Like the other Hashtables they reject
     * null keys and values, and an entry put in one is not added to the others.
     */
    public static Hashtable<String, String> storyAddTitle = new Hashtable<>();
    public static Hashtable<String, String> storyAddId = new Hashtable<>();
    public static Hashtable<String, String> storyAddStatus = new Hashtable<>();
    public static Hashtable<String, String> storyAddPoints = new Hashtable<>();

    public static boolean agileEpicRefresh = false;
    public static boolean commentzoneRefresh = false;
    public static String taskCommentUserId = "";

    public static String selectedNoteThumbId="";
    public static String selectedNoteThumbType="";
    public static String selectedNoteLayout="";
    public static String selectedNoteName="";
    public static String selectedNoteUrl="";
    public static boolean selectedNotePermision=false;

    public static String selectedBlogId="";
    public static String selectedBlogName="";
    public static String selectedBlogUrl="";
    public static String selectedBlogType="";

    public static String selectedBlogArticleId="";
    public static String selectedBlogArticleName="";
    public static String selectedBlogArticleCreatedBy="";
    public static String selectedBlogArticleCreatedDate="";
    public static String selectedBlogArticleDescription="";
    public static String selectedBlogArticlecommentCount="";

    /**
     * Starts as "folder" rather than empty, so a read before any assignment gets that word.
     */
    public static String repoParticipantListType="folder";
    public static String sprintLoadType="";

    public static JSONArray galleryArray = new JSONArray();
    /**
     * Starts at 0, which is the first valid index of a non-empty JSONArray such as galleryArray.
     * No code here ties this index to that array's length.
     */
    public static int currentIndex=0;

    public static boolean loadLabel = true;
    public static String selectedNoteShareType = "";
    public static boolean agileStoryTaskAddUserFlag = false;
    public static boolean phoneNotificationFlag = false;
    public static String newRegisteredUserStatus="";
    /**
     * A long starting at 1, while boxCurrentFolderId below is a long starting at 0.
     */
    public static long trialUserDays = 1;
    public static long boxCurrentFolderId = 0;
    public static String myAssTaskProjId="";
    public static Hashtable<String, String> customAlertsTable = new Hashtable<String, String>();


    public static String loggedInUserType = "";
    public static String loggedInUserRegType = "";
    public static String selectedCheckStatus = "";

    public static String selectedAgileStageId  = "";
    public static String photoType = "";

    public static String loggedInUserEmail = "";
    public static String loggedInName = "";
    public static String selectedAgileStoryName = "";
    public static String defectstoryId = "";
    public static String type = "";
    public static String taskfullname = "";
    public static String selectedIdeaName="";
    public static String albumName="";
    public static String photoName="";

    public static String email = "";
    public static String code = "";
    public static String refresh_token = "";
    public static String token = "";
    public static String eventname = "";
    public static String projectManagementId = "";
    public static String feedIdToreply = "";
    public static String groupId = "";
    public static String groupName = "";
    public static String proj_hidden_status = "";
    public static String shareclass = "";
    public static String selectedFileOwnerName = "";
    public static String loadType = "";
    public static String emailconfig = "";
    public static String parentfeedIdToreply = "";
    public static String level = "";
    public static String activityFeedImgUrl = "";
    public static String menuTypeId = "";
    public static String viewType = "";
    public static JSONArray uploadedDocumentArry = new JSONArray();
    public static JSONArray documentStepsJson = new JSONArray();
    /**
     * Dialog fields, like d and dialogpopup further down, start null. Each keeps whichever dialog
     * is assigned to it reachable until the field is set to null or replaced.
     */
    public static Dialog dialogpopupfeed = null;
    public static String compImage = "";
    public static String templatename = "";
    public static String clickedname ="";
    public static String access = "";
    public static String fromPlace="";
    public static String classtype = "";
    public static String selectedclassfrom = "";
    public static String task_present_status="";
    public static String selectedEmailUser = "";
    public static String ImageFilePath = "";
    public static JSONArray dependencyTaskJson = new JSONArray();
    public static JSONArray selectedDependencyJsonStrng = new JSONArray();
    public static String title = "";
    public static String startDate = "";
    public static String endDate = "";
    public static String groupNameSprint = "";
    public static Hashtable<String, String> sharedToExisitingUserIdsTable = new Hashtable<String, String>();
    public static String docType = "";
    public static String chatUrl = "";
    public static Dialog dialogpopup = null;
    public static String TaskStatus = "";
    public static String levelType = "";
    public static String typelevel = "";
    public static  String registerUserid="";
    public static String projName="";
    public static String types_ad = "";
    public static String projOwner;
    public static String proj_share_type = "";
    public static String taskId = "";
    public static String wfID="";
    public static  String proj_id = "";
    public static  String feedId = "";
    public static String commentuser;
    public static String taskuserDoc="";
    public static Dialog d = null;
    public static String projecttitle = "";
    public static String projectdesc = "";
    public static String view = "";
    public static String checkavilizone = "";
    public static ArrayList<String> storyAlready = new ArrayList<String>();
    public static String messagetype = "";
    public static String convid = "";
    public static String group = "";
    /**
     * Starts as the text "0" rather than empty, so isEmpty returns false before any assignment.
     * Comparisons need equals, not a numeric check.
     */
    public static String roomid = "0";
    public static HashMap<String, String> contactsImages = new HashMap<String, String>();
    /**
     * Starts as "normal" rather than empty.
     */
    public static String types = "normal";
    public static String id = "";
    public static String firstname = "";
    public static String lastname = "";
    public static String photoCount = "";
    public static String commentCount = "";
    public static String likeCount = "";
    public static String sharedType = "";
    public static boolean sociallogin = false;
    public static String classfrom = "";
    public static String commentsselection = "";
    public static boolean joined = false;
    public static String commentuserid = "";
    public static boolean mainfeeds = false;
    public static ArrayList<String> groupIds = new ArrayList<String>();
    public static ArrayList<String> groupIdsImage = new ArrayList<String>();
    public static ArrayList<String> groupIdsName = new ArrayList<String>();
    /**
     * Holds Smack MultiUserChat objects in insertion order, and each stays reachable while it is
     * in the list. The list allows duplicates, so adding the same object twice stores it twice.
     */
    public static ArrayList<MultiUserChat> storeMUCs = new ArrayList<MultiUserChat>();
    public static boolean projectTaskAspect = false;
    public static boolean edit_tag = false;
    public static JSONArray CustomLabelsJson = new JSONArray();
    public static String selectedLinkName = "";
    public static String selectedLinkId = "";
    public static String selectedLinkUrl = "";
    public static boolean notificationAlert = false;
    public static String sentrimentscoreProjId = "";
    public static int selectedprojectIDPosition = 0;
    public static String NotifyID = "";
    /**
     * Both flags are boxed Boolean values starting at Boolean.FALSE. Either can be set to null,
     * and unboxing a null throws NullPointerException.
     */
    public static Boolean xmppaloginStatus = false;
    public static Boolean xmppaloginStatusBackgroud = false;
    public static String callType = "";
    public static String callRequestType = "";
    /**
     * A jxmpp bare address that starts null until some code assigns it.
     */
    public static BareJid jid = null;
    public static String callerId = "";
    public static boolean callOccured = false;
    public static boolean callAnswered = false;
    public static String ipurl = "";
    public static boolean isOnCall = false;
    public static String calldurationTime = "";
    public static boolean fromSUCNContext = false;
    public static String highLightID = "";
    public static String highLightcallID = "";
    public static String highLightStatus = "";
    /**
     * An int counter starting at 0. Incrementing it past Integer.MAX_VALUE wraps to
     * Integer.MIN_VALUE.
     */
    public static int highLightCount = 0;
    public static boolean callactivitycontextIntent = false;
    public static String firebaseNotificationIntent = "";
    public static String usageid = "";
    public static String msgFromUserId = "";
    public static String msgFromUserName = "";
    public static String notiProjectId = "";
    public static String notiProjectName = "";
    public static String notiSourceId = "";
    /**
     * Starts as "Activity" rather than empty.
     */
    public static String notiClass = "Activity";
    public static String classto = "";
    public static boolean pudhnotificationback = false;
    /**
     * Starts at 10.0, while speed near the top starts at 0.0 by default.
     */
    public static double maxSpeed = 10.0;
    /**
     * Package-private, unlike every other field, so only classes in com.synonex can read or set
     * it.
     */
    static boolean projImgFlag = false;
    /**
     * A general String-to-String HashMap. A put with an existing key replaces the earlier value
     * and returns it.
     */
    public static HashMap<String, String> map = new HashMap<String, String>();
    /**
     * Holds DataModel objects in insertion order and starts empty.
     */
    public static ArrayList<DataModel> conferencecalluserList = new ArrayList<DataModel>();
    /**
     * An int starting at 0. As with highLightCount, incrementing it past Integer.MAX_VALUE wraps
     * to Integer.MIN_VALUE.
     */
    public static int count = 0;
    public static String logoutId = "";


} //end-of-bean class
