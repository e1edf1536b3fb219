package org.webrtc;

// Stand-in for WebRTC's VideoTrack (no WebRTC build is served here): carries no frames.
public class VideoTrack {
    public void addRenderer(VideoRenderer renderer) {
    }

    public void removeRenderer(VideoRenderer renderer) {
    }
}
