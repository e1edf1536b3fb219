package org.webrtc;

// Stand-in for WebRTC's AudioTrack (no WebRTC build is served here): carries no sound.
public class AudioTrack {
}
