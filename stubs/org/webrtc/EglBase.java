package org.webrtc;

// Stand-in for WebRTC's EglBase (no WebRTC build is served here): a shared, empty render context.
public class EglBase {
    public interface Context {
    }

    private final Context context = new Context() {
    };

    public Context getEglBaseContext() {
        return context;
    }
}
