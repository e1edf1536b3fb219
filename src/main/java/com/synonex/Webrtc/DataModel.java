/*
 * Mutable holder for one call participant's state: the initiator flag, jid, display name and
 * image, a WebRTC MediaStream, device width and height, and a connected flag. Values are set
 * through the full constructor or the setters and read back unchanged, with no checks.
 */
package com.synonex.Webrtc;

import org.webrtc.MediaStream;

public class DataModel{
    private boolean isInitiator;
    private String jid, userName,userImage;
    /**
     * Held by reference: the model neither copies nor releases the stream.
     */
    private MediaStream mediaStream;
    private int deviceWidth, deviceHeight;
    private boolean isconnected;

    /**
     * isInitiator is a boxed Boolean that is unboxed on assignment, so passing null throws
     * NullPointerException. The height argument fills deviceHeight.
     */
    public DataModel(Boolean isInitiator, String jid, String userName, String userImage, MediaStream mediaStream, int deviceWidth, int height, boolean isconnected) {
        this.isInitiator = isInitiator;
        this.jid = jid;
        this.userName = userName;
        this.userImage = userImage;
        this.mediaStream = mediaStream;
        this.deviceWidth = deviceWidth;
        this.deviceHeight = height;
        this.isconnected = isconnected;
    }

    /**
     * Leaves the string and stream fields null, both dimensions 0 and both flags false until
     * setters run.
     */
    public DataModel(){

    }

    public boolean isIsconnected() {
        return isconnected;
    }

    public void setIsconnected(boolean isconnected) {
        this.isconnected = isconnected;
    }

    public void setInitiator(boolean initiator) {
        this.isInitiator = initiator;
    }

    public boolean isInitiator() {
        return isInitiator;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getJid() {
        return jid;
    }

    public int getDeviceHeight() {
        return deviceHeight;
    }

    public void setDeviceHeight(int deviceHeight) {
        this.deviceHeight = deviceHeight;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public MediaStream getMediaStream() {
        return mediaStream;
    }

    public void setMediaStream(MediaStream mediaStream) {
        this.mediaStream = mediaStream;
    }

    public int getDeviceWidth() {
        return deviceWidth;
    }

    public void setDeviceWidth(int deviceWidth) {
        this.deviceWidth = deviceWidth;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }


}
