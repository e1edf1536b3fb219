/*
 * Declares the Retrofit HTTP calls the app makes, each returning an unparsed ResponseBody for the
 * caller to read. Most methods use the relative paths AppAuth or ChatAuth, resolved under the base
 * URL that App_url.getAPIService supplies, so their requests differ in the URL only through query
 * parameters, with act always first. Five methods use absolute URLs, which Retrofit sends as
 * written and which ignore the base URL. Values go out as URL-encoded query pairs, except where
 * @Field puts them in a form body or @Body has the Gson converter serialize an object.
 */
package com.synonex.Delegate;

import com.synonex.util.CommonDataForUpdateUsersts;
import com.synonex.util.CommonDataforWorkstsCheck;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

//Access the methods
public interface Api {

    @GET("AppAuth")
    Call<ResponseBody> callloadUserNotification(@Query("act") String act, @Query("userId") String userId, @Query("companyId") String companyId);

    /**
     * startdate, enddate, searchText and optionval are plain strings, so any date format is
     * whatever the caller builds.
     */
    @GET("AppAuth")
    Call<ResponseBody> CallFetchHistoryListViewData(@Query("act") String act, @Query("userId") String userId, @Query("companyId") String companyId,
                                                    @Query("startdate") String startdate, @Query("enddate") String enddate, @Query("searchText") String searchText, @Query("optionval") String optionval);

    /**
     * Shares path, keys and order with CallmyZoneTask and CallmyZoneAssignTask, so the three
     * requests have the same shape and only the values, act among them, tell them apart.
     */
    @GET("AppAuth")
    Call<ResponseBody> CallfetchMyzoneHistoryTasks(@Query("act") String act, @Query("userId") String userId, @Query("sortTType") String sortTType,
                                               @Query("sortVal") String sortVal, @Query("searchWord") String searchWord, @Query("presentDate") String presentDate);

    @GET("AppAuth")
    Call<ResponseBody> CallmyZoneTask(@Query("act") String act, @Query("userId") String userId, @Query("sortTType") String sortTType,
                                  @Query("sortVal") String sortVal, @Query("searchWord") String searchWord, @Query("presentDate") String presentDate);

    @GET("AppAuth")
    Call<ResponseBody> CallmyZoneAssignTask(@Query("act") String act, @Query("userId") String userId, @Query("sortTType") String sortTType,
                                        @Query("sortVal") String sortVal, @Query("searchWord") String searchWord, @Query("presentDate") String presentDate);

    /**
     * Same path and keys as callUserDetails; the userId pair is filled from the parameter named
     * dataUserId.
     */
    @GET("AppAuth")
    Call<ResponseBody> callkuserDetails(@Query("act") String act,@Query("contUserId") String contUserId, @Query("userId") String dataUserId);

    @GET("AppAuth")
    Call<ResponseBody> callActivityFeedTask(@Query("act") String act, @Query("feedId") String feedId);

    @POST("AppAuth")
    Call<ResponseBody> callFetchConvTaskActivityFeedDetailsApi(@Query("act") String act, @Query("userId") String userId, @Query("srcFeedId") String sourceFeedId, @Query("projectId") String projectId, @Query("companyId") String companyId);

    @GET("AppAuth")
    Call<ResponseBody> callUserContact(@Query("act") String act, @Query("companyId") String companyId, @Query("type") String type, @Query("userId") String userId, @Query("contactPermission") String contactPermission ,@Query("userRegType") String userRegType);

    /**
     * Every profile field, including phone numbers, emails and addresses, is a query pair on a GET
     * and is URL-encoded into the request line. All 20 parameters are Strings, so the compiler
     * cannot catch two swapped arguments.
     */
    @GET("AppAuth")
    Call<ResponseBody> callSaveProfile(@Query("act") String act, @Query("companyId") String companyId, @Query("userId") String userId, @Query("uDefaultType") String uDefaultType, @Query("userFirstName") String userFirstName, @Query("userLastName") String userLastName,
                                   @Query("userCompany") String userCompany, @Query("userJobTitle") String userJobTitle, @Query("userDepartment") String userDepartment, @Query("userExpertise") String userExpertise,
                                   @Query("userBiography") String userBiography, @Query("userUserPhone") String userUserPhone, @Query("userWorkNumber1") String userWorkNumber1, @Query("userWorkNumber2") String userWorkNumber2,
                                   @Query("userHomeNumber1") String userHomeNumber1, @Query("userHomeNumber2") String userHomeNumber2, @Query("userOfficeAddress") String userOfficeAddress,
                                   @Query("userHomeAddress") String userHomeAddress, @Query("userUserEmailId1") String userUserEmailId1,@Query("userUserEmailId") String userUserEmailId);
    @GET("AppAuth")
    Call<ResponseBody> callLoadOptionDetails(@Query("act") String act, @Query("userId") String userId);


    @GET("AppAuth")
    Call<ResponseBody> CallloadEpicStory(@Query("act") String act, @Query("userId") String userId, @Query("projId") String projId, @Query("type") String type, @Query("companyId") String companyId);

    /**
     * Goes to ChatAuth rather than AppAuth, and the user key is the lower-case userid.
     */
    @GET("ChatAuth")
    Call<ResponseBody> getCallHistory(@Query("act") String act, @Query("userid") String userid,@Query("localTZone") String localTZone);

    /**
     * xmlData is sent as a query value, so Retrofit percent-encodes any markup in it and its full
     * length adds to the URL.
     */
    @GET("AppAuth")
    Call<ResponseBody> CallprofileUserChangePwdChangeNotificationType(@Query("act") String act, @Query("userId") String userId, @Query("companyId") String companyId, @Query("type") String type, @Query("selectedvalue") String selectedvalue,
                                                  @Query("flagVal") String flagVal, @Query("xmlData") String xmlData);

    @FormUrlEncoded
    @POST("AppAuth")
    Call<ResponseBody> callLoginApi(@Query("act") String act, @Query("loginName") String loginName, @Field("password") String password,@Query("deviceType") String deviceType,
                          @Query("openId") String openId, @Query("email") String email,@Query("hiddenCompanyName") String hiddenCompanyName, @Query("comapanyName") String comapanyName,@Query("timezone") String timezone);

    //////////////////////////// Task Details ////////////////////////////////////////////
    @GET("AppAuth")
    Call<ResponseBody> statustaskview(@Query("act") String act, @Query("userId") String userId, @Query("taskId") String dataTaskId,@Query("userTaskStatus") String statsiton);

    /**
     * The Java names Viewplace, viewType, Sprint_id and Sprint_groupid are sent as viewPlace,
     * type, sprintId and sprintGrpId.
     */
    @GET("AppAuth")
    Call<ResponseBody> callSprintTask(@Query("act") String act, @Query("userId") String userId, @Query("ideaID") String ideaId, @Query("pId") String projId,@Query("viewPlace") String Viewplace,@Query("type") String viewType,@Query("sprintId") String Sprint_id,@Query("sprintGrpId") String Sprint_groupid);


    @GET("AppAuth")
    Call<ResponseBody> callGalleryCommentsData(@Query("act") String act,@Query("albumId") String albumId,
                                                    @Query("photoId") String photoId,@Query("userId") String userId,@Query("companyId") String companyId);

    @GET("AppAuth")
    Call<ResponseBody> callAgileCommentsData(@Query("act") String act, @Query("epicID") String epicID,
                                             @Query("userId") String userId, @Query("projId") String projId,@Query("companyId") String companyId);

    @GET("AppAuth")
    Call<ResponseBody> callIdeaCommentsData(@Query("act") String act, @Query("ideaID") String ideaID,
                                                @Query("userId") String userId, @Query("projId") String projId);

    @GET("AppAuth")
    Call<ResponseBody> callBlogCommentsData(@Query("act") String act, @Query("userId") String userId,
                                            @Query("companyId") String companyId, @Query("blgId") String blgId, @Query("pgId") String pgid);

    /**
     * Unlike most methods here, the user key is user_id rather than userId.
     */
    @GET("AppAuth")
    Call<ResponseBody> callTaskCommentsData(@Query("act") String act, @Query("taskId") String taskId,
                                            @Query("user_id") String userId, @Query("sprintHistoryValueGlo") String sprintHistoryValueGlo);


    @GET("AppAuth")
    Call<ResponseBody> callWorkspaceDocument(@Query("act") String act, @Query("userId") String userId,
                                             @Query("docId") String docId);

    @GET("AppAuth")
    Call<ResponseBody> callUsersToProjectData(@Query("act") String act, @Query("userId") String userId,
                                              @Query("projId") String projId, @Query("companyId") String companyId);



    /**
     * Sent as a GET, with taskType, taskId and confirmation all as query values.
     */
    @GET("AppAuth")
    Call<ResponseBody> callDeleteAssignedTask(@Query("act") String act, @Query("taskType") String taskType,
                                              @Query("taskId") String taskId, @Query("confirmation") String confirmation);


    @GET("AppAuth")
    Call<ResponseBody> callAgileCommentDelte(@Query("act") String act, @Query("projId") String projId,
                                             @Query("userId") String userId, @Query("feedId") String feedId, @Query("dMenuType") String dMenuType);

    @GET("ChatAuth")
    Call<ResponseBody> getMUCRoomList(@Query("act") String act, @Query("userId") String userId);

    @GET("ChatAuth")
    Call<ResponseBody> callRecomnationData(@Query("act") String act, @Query("userId") String userId, @Query("vConvId") String vConvId,@Query("localTZone") String localTZone);

    ///// chat apis//////
    @POST("ChatAuth")
    Call<ResponseBody> getMessageCount(@Query("act") String act, @Query("convId") String convId, @Query("userId") String userId, @Query("convType") String convType);

    //////// get all recent messages //////
    @GET("ChatAuth")
    Call<ResponseBody> getallRecentMessages(@Query("act") String act,@Query("userId") String userId, @Query("searchKey") String searchKey,
                                            @Query("searchStr") String searchText,@Query("localTZ") String localTZ);


    /**
     * Builds the same request as callkuserDetails for the same arguments.
     */
    @GET("AppAuth")
    Call<ResponseBody> callUserDetails(@Query("act") String act, @Query("contUserId") String contUserId, @Query("userId") String userId);


    /**
     * The message text travels in the query string, so Retrofit URL-encodes it and a long message
     * makes a long URL.
     */
    @GET("AppAuth")
    Call<ResponseBody> callSendMsg(@Query("act") String act, @Query("userId") String userId, @Query("divMsgId") String divMsgId, @Query("companyId") String companyId, @Query("message") String message);

    @GET("AppAuth")
    Call<ResponseBody> callfetchTaskComments(@Query("act") String act, @Query("taskId") String taskId,@Query("projId") String projId,@Query("localOffsetTime") String localOffsetTime,@Query("userId") String userId);

    /**
     * Sends only taskDocId, whereas deletetaskleveldoc also sends taskType.
     */
    @GET("AppAuth")
    Call<ResponseBody> deleteuserleveldoc(@Query("act") String act, @Query("taskDocId") String taskDocId);

    @GET("AppAuth")
    Call<ResponseBody> deletetaskleveldoc(@Query("act") String act, @Query("taskType") String taskType,@Query("taskDocId") String taskDocId);

    /**
     * An absolute URL, so the configured base URL is ignored. The keys are snake_case (user_id,
     * company_id, project_id) and there is no act pair.
     */
    @GET("https://testbeta.workhub.example/testbeta/v1/getProjectTagName")
    Call<ResponseBody> LoadHash_Tag_Url(@Query("user_id") String user_id,@Query("company_id") String company_id,@Query("project_id") String project_id);


    /**
     * The CommonDataforWorkstsCheck argument becomes the JSON body through the Gson converter
     * registered in App_url.getClient.
     */
    @POST("https://dev.statushub.example/statushubdev/v1/WorkStatusCheckThroughWorkhub")
    Call<ResponseBody> checkstatusforcolabus(@Body CommonDataforWorkstsCheck return_api_data);


    /**
     * Same body type and path as checkstatusforcolabus but a different host; the caller picks one
     * of the pair.
     */
    @POST("https://statushubdev.workhub.example/statushubdev/v1/WorkStatusCheckThroughWorkhub")
    Call<ResponseBody> checkstatusforcolabuslive(@Body CommonDataforWorkstsCheck return_api_data);

    ////////////for updating the user status////////////////////
    @POST("https://dev.statushub.example/statushubdev/v1/updateuserstatus")
    Call<ResponseBody> updatestatusforcolabus(@Body CommonDataForUpdateUsersts return_api_data);


    /**
     * Counterpart of updatestatusforcolabus on the other host, with the same
     * CommonDataForUpdateUsersts JSON body.
     */
    @POST("https://statushubdev.workhub.example/statushubdev/v1/updateuserstatus")
    Call<ResponseBody> updatestatusforcolabuslive(@Body CommonDataForUpdateUsersts return_api_data);


    /**
     * Same path, keys and order as callUserContact; here the type pair is filled from a parameter
     * named Type.
     */
    @GET("AppAuth")
    Call<ResponseBody> getuserContacts(@Query("act") String act, @Query("companyId") String companyId, @Query("type") String Type,
                                       @Query("userId") String userId,@Query("contactPermission") String contactPermission,@Query("userRegType") String userRegType);

    /**
     * indexRg and noOfMsgReq are strings, so the caller formats any paging numbers itself.
     */
    @GET("ChatAuth")
    Call<ResponseBody> getCallHistoryBox(@Query("act") String act, @Query("userId") String userId,@Query("callId") String callId,
                                         @Query("indexRg") String indexRg,@Query("noOfMsgReq") String noOfMsgReq,@Query("localTZone") String localTZone);

    @GET("AppAuth")
    Call<ResponseBody> calllogout(@Query("act") String act, @Query("usageId") String usageId, @Query("userId") String userId);

    /**
     * For the same arguments this builds the same request as calllogout: the same path and the
     * keys act, usageId and userId.
     */
    @GET("AppAuth")
    Call<ResponseBody> getapiLogout(@Query("act") String act, @Query("usageId") String usageId, @Query("userId") String userId);


    @GET("AppAuth")
    Call<ResponseBody> callcheckNoOfProjects(@Query("act") String act,@Query("userId") String user_id,@Query("companyId") String company_id);

    @GET("AppAuth")
    Call<ResponseBody> calllistIdeaTask(@Query("act") String act, @Query("userId") String userId, @Query("ideaID") String ideaID);

    /**
     * A POST with twelve query pairs and no body. user_device_timestamp is filled from
     * user_timezone, and user_device_uuid from device_serial.
     */
    @POST("AppAuth")
    Call<ResponseBody> callLoginDetailsApi(@Query("act") String act, @Query("usageId") String usage_id, @Query("user_device_family") String device_family, @Query("user_device_model") String device_model,
                                           @Query("user_device_os") String os_version,  @Query("user_device_uuid") String device_serial, @Query("user_device_timestamp") String user_timezone,
                                           @Query("user_device_appversion") String user_app_version,  @Query("user_device_network") String network_info,@Query("user_device_sdkversion") String SDK,
                                           @Query("user_ip_address") String ip_address, @Query("user_device_manufacturer") String Device_manufacture);

    /**
     * The lower-case keys callid and status are filled from call_id and Call_status.
     */
    @GET("AppAuth")
    Call<ResponseBody> hostdisconnectdbupdate(@Query("act") String act,@Query("callid") String call_id,@Query("status") String Call_status);
    /**
     * dFeedId and dProjId are sent as feedId and projId, while dMenuTypeId keeps the key
     * dMenuTypeId.
     */
    @GET("AppAuth")
    Call<ResponseBody> callmaintaskcommentDelete(@Query("act") String act, @Query("feedId") String dFeedId,
                                             @Query("projId") String dProjId, @Query("dMenuType") String dMenuType,@Query("subMenuType")
                                             String subMenuType, @Query("dMenuTypeId")String dMenuTypeId, @Query("userId") String userId);
    @GET("AppAuth")
    Call<ResponseBody> callideacommentdelete(@Query("act") String act,@Query("ideaID") String dIdeaId);

    /////////////////////profile_user_change_notification/////////
    @FormUrlEncoded
    @POST("AppAuth")
    Call<ResponseBody> callprofileUserChangePwd(@Query("act") String act,@Query("userId") String userId, @Query("type") String types,@Field("oldPassword") String old_password,
                                                @Field("newPassword") String new_password, @Field("userReNewPwd") String confirm_password);

    /**
     * passwordData goes out as the query value driveUserData on a GET, whereas
     * callprofileUserChangePwd puts its three password values in a form body.
     */
    @GET("AppAuth")
    Call<ResponseBody> callprofileUserChangePwddrive(@Query("act") String act,@Query("userId") String userId,
                                                     @Query("companyId") String companyId,
                                                     @Query("type") String types,
                                                     @Query("driveUserData") String passwordData);

    @GET("AppAuth")
    Call<ResponseBody> callgetUsersProjectList(@Query("act") String act, @Query("userId") String userId,@Query("sortHideProjValue") String sortHideProjValue,
                                               @Query("companyId") String companyId);

    /**
     * This sends the menu type id under menuTypeId, where callmaintaskcommentDelete uses
     * dMenuTypeId.
     */
    @GET("AppAuth")
    Call<ResponseBody> callgallerycommentDelete(@Query("act") String act,@Query("projId") String dProjId, @Query("userId") String user_id,@Query("feedId") String feedId,
                                                @Query("dMenuType") String dMenuType,@Query("menuTypeId") String dMenuTypeId);
    @GET("AppAuth")
    Call<ResponseBody> callbuyProject(@Query("act") String act,@Query("userId") String user_id,@Query("companyId") String companyId,
                                      @Query("projToBuy") String projToBuy);

    /**
     * The loginUser key carries the argument named User_reg_typeid.
     */
    @GET("AppAuth")
    Call<ResponseBody> calladdNewContact(@Query("act") String act,@Query("fname") String firstname, @Query("lname") String lastname,@Query("email") String remail_id, @Query("userId") String logeduserid,
                                          @Query("roleid") String roleid, @Query("contactPermission") String contactpermission,
                                          @Query("companyId") String user_company_id,    @Query("loginUser") String User_reg_typeid,@Query("className") String classname);

    /**
     * userIds is one string, so the caller must join any list of users before the call.
     */
    @GET("AppAuth")
    Call<ResponseBody> callprojectCreation(@Query("act") String act,
                                           @Query("userId") String userId,
                                           @Query("companyId") String compnay_id,
                                           @Query("projectName") String project,
                                           @Query("projectHashTag") String hash_tag,
                                           @Query("projectDescription") String description,
                                           @Query("userIds") String user_ids,
                                           @Query("projectType") String project_type);

}//API Interface.
