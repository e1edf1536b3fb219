package org.webrtc;

import java.util.ArrayList;
import java.util.List;

// Stand-in for WebRTC's MediaStream (no WebRTC build is served here): holds tracks; no media flows.
public class MediaStream {
    public final List<VideoTrack> videoTracks = new ArrayList<>();
}
