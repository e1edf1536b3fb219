/*
 * Plays the video whose path arrives in the launching intent, with standard media controls.
 * onCreate reads the extras first, because getInit passes filePath to the VideoView and starts
 * playback. The player is given the full display size in pixels as its minimum width and height.
 */
package com.synonex;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.SurfaceView;
import android.widget.MediaController;
import android.widget.VideoView;

public class VideoPlay extends Activity {

	    VideoView video_player_view;

	    DisplayMetrics dm;

	    SurfaceView sur_View;

	    MediaController media_Controller;
	    
	    Bundle extras ; 
	    
	    String filePath,msgId ; 
	    
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.video_play);
	        knowBundle();
	        getInit();
	    }
	    
	    
	    
	    
	    /**
	     * Expects the launching intent to carry extras; filePath becomes the video source in
	     * getInit.
	     */
	    private void knowBundle() {
	        extras = getIntent().getExtras();
	        msgId = extras.getString("msgId");	 
	        filePath = extras.getString("filePath");
	        
	    	}

		public void getInit() {
	        video_player_view = (VideoView) findViewById(R.id.video_player_view);
	        media_Controller = new MediaController(this);
	        // Display metrics are in pixels, so the minimum size below matches the whole screen in
	        // the current orientation.
	        dm = new DisplayMetrics();
	        getWindowManager().getDefaultDisplay().getMetrics(dm);
	        int height = dm.heightPixels;
	        int width = dm.widthPixels;

	        video_player_view.setMinimumWidth(width);
	        video_player_view.setMinimumHeight(height);
	        video_player_view.setMediaController(media_Controller);
	        video_player_view.setVideoPath(filePath);
	        // VideoView accepts start before the file is prepared and begins playing once it is
	        // ready.
	        video_player_view.start();
	    }
	}
