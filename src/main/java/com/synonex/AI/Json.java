/*
 * A plain mutable holder of string fields that different screens fill in different subsets, either
 * through one of its overloaded constructors or through setters. Fields that a constructor does
 * not take stay null, and the getters return whatever was last stored, with no checks. The
 * team-member grid uses only the no-argument constructor with setName and setImage, and reads the
 * values back through getName and getImage.
 */
package com.synonex.AI;

import android.net.Uri;

import java.util.ArrayList;

public class Json {

	/**
	 * All values are kept as strings, including counts, scores and times, so any parsing is left
	 * to callers.
	 */
	private String id, name, image, sentimentscore,projstatus,projOverallStatus,senderMsg,msgFromUser,convORgroupId,msgTimeZone,huser,msgTime,hasTask,unreadMsgCount,userStatus,timeStamp;
	/**
	 * Set only by the Uri constructor or setUri, and independent of the image string.
	 */
	private Uri uri;
	/**
	 * Leaves every field null; used when values are filled in through setters.
	 */
	public Json(){
		

	}
	public Json(String name)
	{
		this.name = name;
		this.image = image;
		
	}
	public Json(Uri uri)
	{
		this.uri = uri;
	}
	

	public Json(String name, String image)
	{
		this.name = name;
		this.image = image;
	}
	public Json(String id, String name, String image)
	{
		this.id=id;
		this.name = name;
		this.image = image;
	}

	public Json(String id, String name, String image,String projstatus)
	{
		this.id=id;
		this.name = name;
		this.image = image;
		this.projstatus=projstatus;

	}

	public Json(String id, String name, String image,String projstatus,String huser)
	{
		this.id=id;
		this.name = name;
		this.image = image;
		this.projstatus=projstatus;
		this.huser=huser;
	}
	public Json(String id, String name, String image,String projstatus,String huser,String hasTask)
	{
		this.id=id;
		this.name = name;
		this.image = image;
		this.projstatus=projstatus;
		this.huser=huser;
		this.hasTask=hasTask;

	}
	/**
	 * This variant takes a list of image strings instead of a single image, so image stays null
	 * and imagelist is set.
	 */
	public Json(String id, String name, ArrayList<String> imagelist,String projstatus,String huser,String hasTask,String senderMsg)
	{
		this.id=id;
		this.name = name;
		this.imagelist = imagelist;
		this.projstatus=projstatus;
		this.huser=huser;
		this.hasTask=hasTask;
		this.senderMsg=senderMsg;

	}
	/**
	 * The parameters are all strings taken by position, so callers must keep this order exactly,
	 * for instance msgTime before msgTimeZone and timeStamp before userStatus; a swap still
	 * compiles. sentimentscore, projOverallStatus and uri are not set here.
	 */
	public Json(String id, String name, String image,String projstatus,String huser,String hasTask,String senderMsg,String msgFromUser,String convORgroupId,String msgTime,String msgTimeZone,String unreadMsgCount,String timeStamp ,String userStatus)
	{
		this.id=id;
		this.name = name;
		this.image = image;
		this.projstatus=projstatus;
		this.huser=huser;
		this.hasTask=hasTask;
		this.senderMsg=senderMsg;
		this.msgFromUser=msgFromUser;
		this.convORgroupId=convORgroupId;
		this.msgTime=msgTime;
		this.msgTimeZone=msgTimeZone;
		this.unreadMsgCount=unreadMsgCount;
        this.timeStamp=timeStamp;
		this.userStatus=userStatus;

	}

	/**
	 * Declared apart from the other fields but set the same way, through the list constructor or
	 * setImagelist.
	 */
	ArrayList<String> imagelist;
	public String getID() {
		return id;
	}
	
	public void setID(String id) 
	{
		this.id = id;
	}
	
	public Uri getUri() {
		return uri;
	}
	
	public void setUri(Uri uri) 
	{
		this.uri = uri;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) 
	{
		this.name = name;
	}
	
	public String getImage() {
		return image;
	}
	
	public void setImage(String image) 
	{
		this.image = image;
	}
	public ArrayList<String> getImagelist() {
		return imagelist;
	}
	
	public void setImagelist(ArrayList<String> imagelist) 
	{
		this.imagelist = imagelist;
	}
	public String getprojStatus() {
		return projstatus;
	}

	public void setprojStatus(String projstatus)
	{
		this.projstatus = projstatus;
	}
	/**
	 * No constructor takes sentimentscore, so it is set only through setsentimentScore.
	 */
	public String getsentimentScore() {
		return sentimentscore;
	}

	public void setsentimentScore(String sentimentscore)
	{
		this.sentimentscore = sentimentscore;
	}
	public String getprojOverallStatus() {
		return projOverallStatus;
	}

	public void setprojOverallStatus(String projOverallStatus)
	{
		this.projOverallStatus = projOverallStatus;
	}

	public String getHasTask() {
		return hasTask;
	}

	public void setHasTask(String hasTask)
	{
		this.hasTask = hasTask;
	}

	public String getHuser() {
		return huser;
	}

	public void setHuser(String huser)
	{
		this.huser = huser;
	}

	public String getSenderMsg() {
		return senderMsg;
	}

	public void setSenderMsg(String senderMsg)
	{
		this.senderMsg = senderMsg;
	}
	public String getMsgFromUser() {
		return msgFromUser;
	}

	public void setMsgFromUser(String msgFromUser)
	{
		this.msgFromUser = msgFromUser;
	}

	public String getConvORgroupId() {
		return convORgroupId;
	}

	public void setConvORgroupId(String convORgroupId)
	{
		this.convORgroupId = convORgroupId;
	}

	public String getMsgTimeZone() {
		return msgTimeZone;
	}

	public void setMsgTimeZone(String msgTimeZone)
	{
		this.msgTimeZone = msgTimeZone;
	}
	public String getMsgTime() {
		return msgTime;
	}

	public void setMsgTime(String msgTime)
	{
		this.msgTime = msgTime;
	}
	public String getUnreadMsgCount() {
		return unreadMsgCount;
	}

	public void setUnreadMsgCount(String unreadMsgCount)
	{
		this.unreadMsgCount = unreadMsgCount;
	}
	public String getUserStatus() {
		return userStatus;
	}

	public void setUserStatus(String userStatus)
	{
		this.userStatus = userStatus;
	}
	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp)
	{
		this.timeStamp = timeStamp;
	}



}
