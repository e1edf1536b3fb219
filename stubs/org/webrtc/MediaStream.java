package org.webrtc;

import java.util.ArrayList;
import java.util.List;

// Stand-in for WebRTC's MediaStream (no WebRTC build is served here): one video track that carries no frames.
public class MediaStream {
    public final List<VideoTrack> videoTracks = new ArrayList<>(java.util.Collections.singletonList(new VideoTrack()));
}
