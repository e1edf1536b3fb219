package org.webrtc;

// Stand-in for WebRTC's RendererCommon (no WebRTC build is served here): renderer settings.
public class RendererCommon {
    public enum ScalingType { SCALE_ASPECT_FILL }

    public interface RendererEvents {
    }
}
