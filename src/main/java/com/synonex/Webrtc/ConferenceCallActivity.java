/*
 * Keeps a single call screen at a time. The first start records itself in current; later starts
 * and onNewIntent only add the callee to the call. Each participant is held twice: the name in
 * participants for the status text, and a DataModel in appBean.conferencecalluserList shown by the
 * tiles adapter. CallFragment's buttons arrive through OnCallEvents; most flip a flag and return
 * the new state, and the mic and speaker ones also drive AudioManager. Hang-up clears the lists
 * and statics and finishes. Leaving the screen mid-call starts FloatingWidgetService, and
 * returning stops it.
 */
package com.synonex.Webrtc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.synonex.ChatUserList;
import com.synonex.R;
import com.synonex.SingleUserChatNew;
import com.synonex.appBean;
import com.synonex.checkinternet.CircleTransform;

import java.util.ArrayList;

import org.webrtc.EglBase;
import org.webrtc.MediaStream;

/**
 * Call screen started from ChatUserList with the contact to call (userID, USER, userImage). It
 * hosts CallFragment's controls and shows the call state. Media is not carried here (the WebRTC
 * classes are stand-ins): the screen lists who is in the call and ends it on hang-up.
 * "Conference" goes back to ChatUserList in call mode, which starts this screen again with the
 * contact to add.
 */
public class ConferenceCallActivity extends Activity implements CallFragment.OnCallEvents {

    /** JID of the first contact called; ChatUserList refuses that contact as busy. */
    public static String videotojidcon = "";
    /**
     * Set true in onCreate and false again on hang-up.
     */
    public static boolean isInitator = false;
    /** "A" for an audio call, anything else for video. */
    public static String calltype = "A";
    /** The screen of the running call; a second start only adds its contact to it. */
    static ConferenceCallActivity current;
    /**
     * Display names in the order added; index 0 is the first callee, which onCallchat opens a chat
     * with.
     */
    ArrayList<String> participants = new ArrayList<String>();
    /** The participants' tiles over appBean.conferencecalluserList; convId is the first callee's conversation. */
    RecyclerViewAdapter tiles;
    MediaStream remoteStream = new MediaStream();
    String convId;
    TextView callState;
    AudioManager audioManager;
    /**
     * speakerOn, onHold, highlightOn and recording start false by default; each button handler
     * flips one of these.
     */
    boolean micOn = true, speakerOn, cameraFront = true, streamOn = true, onHold, highlightOn, recording;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A second start hands its intent to the running screen and closes itself at once, so the
        // call stays on one screen.
        if (current != null) {
            current.addParticipant(getIntent());
            finish();
            return;
        }
        // Cleared in onDestroy only by this instance, so the short-lived second instances never
        // touch it.
        current = this;
        setContentView(R.layout.conference_call);
        callState = (TextView) findViewById(R.id.callState);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Without the extra, the static keeps its value from an earlier call, starting at "A".
        if (getIntent().getStringExtra("calltype") != null) {
            calltype = getIntent().getStringExtra("calltype");
        }
        isInitator = true;
        convId = getIntent().getStringExtra("convId");
        // The shared list is emptied before the adapter is built over it, so tiles from an earlier
        // call are not shown.
        appBean.conferencecalluserList.clear();
        // The screen size goes to the adapter, and each DataModel copies it back from tiles.wd and
        // tiles.ht.
        int wd = getResources().getDisplayMetrics().widthPixels, ht = getResources().getDisplayMetrics().heightPixels;
        tiles = new RecyclerViewAdapter(new EglBase(), remoteStream, this, appBean.conferencecalluserList, null, wd, ht);
        RecyclerView tileList = (RecyclerView) findViewById(R.id.callTiles);
        tileList.setLayoutManager(new LinearLayoutManager(this));
        tileList.setAdapter(tiles);
        addParticipant(getIntent());
        getFragmentManager().beginTransaction().add(R.id.callControls, new CallFragment()).commit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        addParticipant(intent);
    }

    private void addParticipant(Intent intent) {
        String userId = intent.getStringExtra("userID");
        // An intent without userID adds nobody, such as the floating bubble's intent, which only
        // brings the screen forward.
        if (userId == null) {
            return;
        }
        // Same chat domain rule as ChatUserList's busy check.
        String domainName = (appBean.appURL.contains("newtest") || appBean.appURL.contains("beta")) ? "@devchat.example" : "@chat.example";
        // Only the first callee sets videotojidcon and the header picture; later ones add just a
        // name and a tile.
        if (participants.isEmpty()) {
            videotojidcon = userId + domainName;
            Glide.with(getApplicationContext()).load(intent.getStringExtra("userImage"))
                    .placeholder(R.drawable.user2).transform(new CircleTransform(this))
                    .into((ImageView) findViewById(R.id.callUserImage));
        }
        // Example: calling A and then adding B gives the status "Calling A, B...".
        participants.add(intent.getStringExtra("USER"));
        appBean.conferencecalluserList.add(new DataModel(false, userId + domainName, intent.getStringExtra("USER"),
                intent.getStringExtra("userImage"), remoteStream, tiles.wd, tiles.ht, false));
        // The adapter reads the shared list directly, so it must be told after each add.
        tiles.notifyDataSetChanged();
        callState.setText("Calling " + android.text.TextUtils.join(", ", participants) + "...");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to the screen removes the bubble started in onUserLeaveHint.
        stopService(new Intent(this, FloatingWidgetService.class));
    }

    /** Leaving the screen during a call keeps a bubble on screen that brings the call back. */
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Without overlay permission no bubble is shown, and the call simply runs with the screen
        // in the background.
        if (!participants.isEmpty() && Settings.canDrawOverlays(this)) {
            startService(new Intent(this, FloatingWidgetService.class));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (current == this) {
            current = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back ends the call instead of leaving it running behind another screen.
        onCallHangUp();
    }

    @Override
    public void onCallHangUp() {
        callState.setText("Call ended");
        participants.clear();
        appBean.conferencecalluserList.clear();
        videotojidcon = "";
        isInitator = false;
        // Undoes the "CallActivity" mark set by pickContactToAdd, along with the other call
        // statics.
        appBean.classfrom = "";
        audioManager.setSpeakerphoneOn(false);
        audioManager.setMicrophoneMute(false);
        finish();
    }

    private void pickContactToAdd() {
        // The contact chosen there comes back as a new start of this activity, which onCreate
        // forwards to current.addParticipant.
        appBean.classfrom = "CallActivity";
        startActivity(new Intent(this, ChatUserList.class));
    }

    @Override
    public void onCallconfernce() {
        pickContactToAdd();
    }

    @Override
    public void onCallAudioconfernce() {
        pickContactToAdd();
    }

    @Override
    public void onCallchat() {
        Intent intent = new Intent(this, SingleUserChatNew.class);
        // The user id is the part of videotojidcon before "@"; for example, "42@host" gives "42".
        intent.putExtra("userID", videotojidcon.substring(0, videotojidcon.indexOf("@")));
        intent.putExtra("USER", participants.get(0));
        intent.putExtra("from", "call");
        intent.putExtra("convId", convId);
        startActivity(intent);
    }

    @Override
    public boolean onToggleMic() {
        micOn = !micOn;
        // The flag means the mic is on, so the mute setting is its inverse.
        audioManager.setMicrophoneMute(!micOn);
        return micOn;
    }

    @Override
    public boolean onSpeakerSwitch() {
        speakerOn = !speakerOn;
        audioManager.setSpeakerphoneOn(speakerOn);
        return speakerOn;
    }

    @Override
    public boolean onSpeakerSwitchAudio() {
        // Audio calls share the same speaker toggle and state as video calls.
        return onSpeakerSwitch();
    }

    @Override
    public boolean onCameraSwitchIcon() {
        // Only the flag flips here; no camera is switched in this class.
        cameraFront = !cameraFront;
        return cameraFront;
    }

    @Override
    public void onCaptureFormatChange(int width, int height, int framerate) {
        callState.setText("Video " + width + "x" + height);
    }

    @Override
    public boolean onVideoScreenRecordericon() {
        recording = !recording;
        return recording;
    }

    @Override
    public boolean streamTORemote() {
        streamOn = !streamOn;
        return streamOn;
    }

    @Override
    public boolean callHoldPlay() {
        onHold = !onHold;
        // Leaving hold rebuilds the status from the current participants, so anyone added
        // meanwhile is included.
        callState.setText(onHold ? "On hold" : "Calling " + android.text.TextUtils.join(", ", participants) + "...");
        return onHold;
    }

    @Override
    public boolean highLight() {
        highlightOn = !highlightOn;
        return highlightOn;
    }
}
