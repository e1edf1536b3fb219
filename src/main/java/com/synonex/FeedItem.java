package com.synonex;

/**
 * One row of the project, contact and gallery lists. Screens reuse the fields for their own data
 * (for example thumbnail holds a project's share type).
 */
public class FeedItem {
    private String id, title, thumbnail, userimg, timestap, date, projectHiddenStatus;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getThumbnail() { return thumbnail; }
    public void setThumbnail(String thumbnail) { this.thumbnail = thumbnail; }
    public String getUserimg() { return userimg; }
    public void setUserimg(String userimg) { this.userimg = userimg; }
    public String getTimestap() { return timestap; }
    public void setTimestap(String timestap) { this.timestap = timestap; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public String getProjectHiddenStatus() { return projectHiddenStatus; }
    public void setProjectHiddenStatus(String projectHiddenStatus) { this.projectHiddenStatus = projectHiddenStatus; }
}
