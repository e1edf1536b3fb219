/*
 * Adds a small tappable image to the window manager as an overlay when the service is created and
 * removes it when the service is destroyed, so the bubble lasts exactly as long as the service. A
 * tap starts ConferenceCallActivity, whose onResume then stops this service.
 */
package com.synonex.Webrtc;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.synonex.R;

/**
 * Bubble shown over other apps while a call runs in the background. Tapping it brings
 * ConferenceCallActivity back, which stops this service.
 */
public class FloatingWidgetService extends Service {

    private WindowManager windowManager;
    private ImageView bubble;

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        bubble = new ImageView(this);
        bubble.setImageResource(R.mipmap.logo36);
        bubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FloatingWidgetService.this, ConferenceCallActivity.class);
                // NEW_TASK is required to start an activity from a service. REORDER_TO_FRONT
                // brings the running call screen forward instead of stacking a fresh one.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }
        });
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        windowManager.addView(bubble, params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the addView in onCreate.
        windowManager.removeView(bubble);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started and stopped, never bound.
        return null;
    }
}
