package com.synonex.Webrtc.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import org.webrtc.EglBase;
import org.webrtc.RendererCommon;
import org.webrtc.VideoRenderer;

/**
 * Surface of one participant's video tile in a conference call. WebRTC media is a stand-in in
 * this build, so no frames reach it and its renderer settings have nothing to act on.
 */
public class SurfaceViewRenderercol extends SurfaceView implements VideoRenderer.Callbacks {

    public SurfaceViewRenderercol(Context context) {
        super(context);
    }

    public SurfaceViewRenderercol(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        // no frames to draw: nothing to set up
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        // no frames to scale
    }
}
