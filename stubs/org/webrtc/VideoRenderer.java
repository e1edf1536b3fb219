package org.webrtc;

// Stand-in for WebRTC's VideoRenderer (no WebRTC build is served here): links a track to a view.
public class VideoRenderer {
    public interface Callbacks {
    }

    public VideoRenderer(Callbacks callbacks) {
    }
}
