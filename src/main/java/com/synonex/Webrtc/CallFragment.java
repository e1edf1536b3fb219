/*
 * Builds the on-screen controls for a call and forwards each tap to the hosting activity through
 * the OnCallEvents callbacks. onAttach must run first, because it stores the activity as both the
 * Context and the callback target that onCreateView and every click listener use. onCreateView
 * inflates an audio layout when ConferenceCallActivity.calltype is "A" and a video layout
 * otherwise, wires the buttons for that layout, then attaches the mute, speaker, hang-up and chat
 * handlers used by both. onStart then hides video-only controls according to the fragment
 * arguments.
 */
package com.synonex.Webrtc;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.synonex.R;

import java.io.File;

import org.jxmpp.stringprep.XmppStringprepException;
import org.webrtc.RendererCommon;

/**
 * Fragment for audio and video call control.
 */
public class CallFragment extends Fragment {
    /**
     * Root view inflated in onCreateView and returned to the framework. Which layout it holds
     * depends on calltype at inflation time.
     */
    private View controlView;
    private TextView contactView;
    private TextView captureFormatText;
    private SeekBar captureFormatSlider;
    /**
     * Null until onAttach runs. Every click listener calls into it, so taps depend on the fragment
     * being attached.
     */
    private OnCallEvents callEvents;
    /**
     * Assigned SCALE_ASPECT_FILL only in the video branch of onCreateView.
     */
    private RendererCommon.ScalingType scalingType;
    /**
     * Starts true and is overwritten in onStart from the "org.appspot.apprtc.VIDEO_CALL" argument,
     * which itself defaults to true.
     */
    private boolean videoCallEnabled = true;
    /**
     * The activity passed to onAttach. It builds the resolution dialog and looks up the activity
     * manager.
     */
    Context context;
    private FloatingActionButton fab;
    private ImageButton disconnectButton;
    private ImageButton more;
    private LinearLayout linearLayout;
    /**
     * These static view fields are reassigned on each onCreateView, so they always refer to the
     * views from the most recent inflation.
     */
    public static ImageButton cameraSwitchButton;
    public static ImageButton videoScalingButton;
    public static ImageButton toggleMuteButton;
    public static ImageButton speakerButton;
    public static ImageButton streamTORemote;
    public static ImageView chat;
    public static ImageView screenrecorder;
    static public ImageView highlight;
    private PermissionResultListener mPermissionResultListener;
    static public ImageView resolution;
    private MediaProjectionManager mProjectionManager;
    private MediaProjection mMediaProjection;
    ImageButton button_call_conference;
    private SharedPreferences prefs;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    public static TextView highlightcount;
    /**
     * Builds the path "colabusrecorder" under the external storage root. It does nothing when
     * storage is not mounted or the directory already exists, and mkdirs may create missing parent
     * directories too.
     */
    public static void createDir(){
        File mydir = new File(Environment.getExternalStorageDirectory() + File.separator +"colabusrecorder");
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if(!mydir.isDirectory())
                mydir.mkdirs();
        }
    }
    /**
     * Call control interface for container activity.
     */
    public interface OnCallEvents {
        boolean onCameraSwitchIcon();

        /**
         * Receives a capture width and height in pixels plus a framerate argument. The resolution
         * dialog always passes 30000 for the framerate.
         */
        void onCaptureFormatChange(int width, int height, int framerate);

        boolean onToggleMic();

        boolean onVideoScreenRecordericon();

        boolean streamTORemote();

        boolean onSpeakerSwitch();

        boolean onSpeakerSwitchAudio();

        /**
         * The disconnect listener catches this checked exception and only prints its stack trace.
         */
        void onCallHangUp() throws XmppStringprepException;

        void onCallconfernce();

        void onCallAudioconfernce();

        void onCallchat();

        boolean callHoldPlay();

        boolean highLight();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // calltype must be non-null here. Only the exact string "A" selects the audio layout, and
        // any other value, "AV" included, inflates the video layout.
        if (ConferenceCallActivity.calltype.equals("A")) {
            controlView = inflater.inflate(R.layout.fragment_audiocall, container, false);

            // Create UI controls.
            disconnectButton = (ImageButton) controlView.findViewById(R.id.button_call_disconnect);
            toggleMuteButton = (ImageButton) controlView.findViewById(R.id.button_call_toggle_mic);
            speakerButton = (ImageButton) controlView.findViewById(R.id.button_call_speaker_mode);
            chat = (ImageView) controlView.findViewById(R.id.chat);
            button_call_conference = (ImageButton) controlView.findViewById(R.id.button_call_conference);
            // The conference button stays visible only for the call initiator. For everyone else
            // it is GONE, so it also takes no layout space.
            if (ConferenceCallActivity.isInitator){
                button_call_conference.setVisibility(View.VISIBLE);
            }else{
                button_call_conference.setVisibility(View.GONE);
            }

            // Add buttons click events.
            callEvents.onSpeakerSwitchAudio();
            speakerButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    boolean isOn = callEvents.onSpeakerSwitchAudio();
                    speakerButton.setBackground(isOn ? getResources().getDrawable(R.drawable.loudspeaker) : getResources().getDrawable(R.drawable.speaker_mute));

                }
            });
            button_call_conference.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callEvents.onCallAudioconfernce();
                }
            });
        } else {
            controlView = inflater.inflate(R.layout.fragment_call, container, false);

            // Create UI controls.
            contactView = (TextView) controlView.findViewById(R.id.contact_name_call);
            disconnectButton = (ImageButton) controlView.findViewById(R.id.button_call_disconnect);
            more = (ImageButton) controlView.findViewById(R.id.more);
            linearLayout = (LinearLayout) controlView.findViewById(R.id.more_layout);
            cameraSwitchButton = (ImageButton) controlView.findViewById(R.id.button_call_switch_camera);
            videoScalingButton = (ImageButton) controlView.findViewById(R.id.button_call_scaling_mode);
            toggleMuteButton = (ImageButton) controlView.findViewById(R.id.button_call_toggle_mic);
            speakerButton = (ImageButton) controlView.findViewById(R.id.button_call_speaker_mode);
            captureFormatText = (TextView) controlView.findViewById(R.id.capture_format_text_call);
            captureFormatSlider = (SeekBar) controlView.findViewById(R.id.capture_format_slider_call);
            streamTORemote = (ImageButton) controlView.findViewById(R.id.stream_to_remote);
            resolution = (ImageView) controlView.findViewById(R.id.resolution);
            highlight = (ImageView) controlView.findViewById(R.id.highlight);
            highlightcount = (TextView) controlView.findViewById(R.id.highlightcount);
            chat = (ImageView) controlView.findViewById(R.id.chat);
            button_call_conference = (ImageButton) controlView.findViewById(R.id.button_call_conference);
            // Add buttons click events.
            linearLayout.setTag("invisible");
            linearLayout.setVisibility(View.INVISIBLE);

            if (ConferenceCallActivity.isInitator){
                button_call_conference.setVisibility(View.VISIBLE);
            }else{
                button_call_conference.setVisibility(View.GONE);
            }
            more.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Toggles the panel. An "invisible" tag plays the slide-up animation, shows
                    // the panel and stores "visible", and a "visible" tag does the reverse. Any
                    // other tag value makes the tap do nothing.
                    if (linearLayout.getTag().equals("invisible")) {
                        more.setBackground(getResources().getDrawable(R.drawable.more_icon_horz));
                        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slidup_anim);
                        linearLayout.setAnimation(animation);
                        linearLayout.setVisibility(View.VISIBLE);
                        linearLayout.setTag("visible");
                    } else if (linearLayout.getTag().equals("visible")) {
                        more.setBackground(getResources().getDrawable(R.drawable.more_icon_ver));
                        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slidedown_anim);
                        linearLayout.setAnimation(animation);
                        linearLayout.setVisibility(View.INVISIBLE);
                        linearLayout.setTag("invisible");
                    }
                }
            });

            highlight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The highwhite drawable is shown when the callback returns true, and
                    // highblack otherwise.
                    boolean isOn = callEvents.highLight();
                    highlight.setBackground(isOn ? getResources().getDrawable(R.drawable.highwhite) : getResources().getDrawable(R.drawable.highblack));
                }
            });

            cameraSwitchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A true result selects the cameraswitch drawable, and false selects
                    // cameraswitchblack.
                    boolean isOn = callEvents.onCameraSwitchIcon();
                    cameraSwitchButton.setBackground(isOn ? getResources().getDrawable(R.drawable.cameraswitch) : getResources().getDrawable(R.drawable.cameraswitchblack));
                }
            });

            scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FILL;


            streamTORemote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A true result shows the hidecamera512 icon, and false shows showcamera512.
                    boolean isOn = callEvents.streamTORemote();
                    streamTORemote.setBackground(isOn ? getResources().getDrawable(R.drawable.hidecamera512) : getResources().getDrawable(R.drawable.showcamera512));
                }
            });

            videoScalingButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This button calls callHoldPlay, not a scaling callback. A true result shows
                    // the pause icon, and false shows play_pause_button.
                    boolean isOn = callEvents.callHoldPlay();
                    videoScalingButton.setBackground(isOn ? getResources().getDrawable(R.drawable.pause) : getResources().getDrawable(R.drawable.play_pause_button));
                }
            });

            resolution.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the context stored in onAttach, so a new dialog is built on every tap
                    // of the resolution icon.
                    final Dialog dialog = new Dialog(context);
                    dialog.setContentView(R.layout.custom);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setTitle("Synonex local video resolution.");

// set the custom dialog buttons
                    Button btn1 = (Button) dialog.findViewById(R.id.btn1);
                    Button btn2 = (Button) dialog.findViewById(R.id.btn2);
                    Button btn3 = (Button) dialog.findViewById(R.id.btn3);
                    Button btn4 = (Button) dialog.findViewById(R.id.btn4);
                    Button btn5 = (Button) dialog.findViewById(R.id.btn5);

                    btn1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            callEvents.onCaptureFormatChange(3840, 2160, 30000);
                        }
                    });

                    btn2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            callEvents.onCaptureFormatChange(1920, 1080, 30000);
                        }
                    });

                    btn3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            callEvents.onCaptureFormatChange(1280, 720, 30000);
                        }
                    });

                    btn4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            callEvents.onCaptureFormatChange(640, 480, 30000);
                        }
                    });

                    btn5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            callEvents.onCaptureFormatChange(320, 240, 30000);
                        }
                    });


                    // Shown without a cancel button of its own. Closing it without choosing leaves
                    // the capture format unchanged, because no callback is made.
                    dialog.show();

                }
            });
            button_call_conference.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callEvents.onCallconfernce();
                }
            });
        }

        // Both layouts assign toggleMuteButton, speakerButton, disconnectButton and chat, so these
        // listeners are attached after the branch for either call type.
        toggleMuteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                boolean enabled = callEvents.onToggleMic();
                // The mute_new drawable is used when onToggleMic returns true, and unmute_new when
                // it returns false.
                toggleMuteButton.setBackground(enabled ? getResources().getDrawable(R.drawable.mute_new) : getResources().getDrawable(R.drawable.unmute_new));
            }
        });

        speakerButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                boolean isOn = callEvents.onSpeakerSwitch();
                // In this listener a true result from onSpeakerSwitch selects speaker_mute and
                // false selects loudspeaker.
                speakerButton.setBackground(isOn ? getResources().getDrawable(R.drawable.speaker_mute) : getResources().getDrawable(R.drawable.loudspeaker));
            }
        });

        // Add buttons click events.

        disconnectButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    // A failure in onCallHangUp is only logged. The fragment makes no further
                    // attempt to end the call.
                    callEvents.onCallHangUp();
                } catch (XmppStringprepException e) {
                    e.printStackTrace();
                }
            }
        });
        chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callEvents.onCallchat();
            }
        });
        return controlView;
    }


    /**
     * Moves the view down by its own current height over 500 ms. Because fillAfter is true, the
     * view stays at the end position, and its visibility is set to GONE right after the animation
     * starts.
     */
    public void slideToBottom(View view) {
        TranslateAnimation animate = new TranslateAnimation(0, 0, 0, view.getHeight());
        animate.setDuration(500);
        animate.setFillAfter(true);
        view.startAnimation(animate);
        view.setVisibility(View.GONE);
    }


    /**
     * Same as slideToBottom, but the negative height moves the view upward.
     */
    public void slideToTop(View view) {
        TranslateAnimation animate = new TranslateAnimation(0, 0, 0, -view.getHeight());
        animate.setDuration(500);
        animate.setFillAfter(true);
        view.startAnimation(animate);
        view.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs only for calltype "AV". contactView, cameraSwitchButton and the capture controls
        // are assigned only in the video branch, which "AV" reaches because it is not "A".
        if (ConferenceCallActivity.calltype.equals("AV")) {
            boolean captureSliderEnabled = false;
            Bundle args = getArguments();
            // Without arguments, videoCallEnabled keeps its current value and captureSliderEnabled
            // stays false, so the capture text and slider are hidden.
            if (args != null) {
                String contactName = args.getString("org.appspot.apprtc.ROOMID");
                contactView.setText(contactName);
                videoCallEnabled = args.getBoolean("org.appspot.apprtc.VIDEO_CALL", true);
                // The slider is shown only when both flags are true. For example, VIDEO_CALL false
                // hides it whatever the slider flag says, and the slider flag defaults to false.
                captureSliderEnabled = videoCallEnabled
                        && args.getBoolean("org.appsopt.apprtc.VIDEO_CAPTUREQUALITYSLIDER", false);
            }
            // For audio-only arguments the switch button becomes INVISIBLE rather than GONE, so
            // its space in the layout is kept.
            if (!videoCallEnabled) {
                cameraSwitchButton.setVisibility(View.INVISIBLE);
            }
            if (!captureSliderEnabled) {
                captureFormatText.setVisibility(View.GONE);
                captureFormatSlider.setVisibility(View.GONE);
            }
        }

    }

    private boolean isServiceRunning(Class<?> serviceClass) {
        // Needs context to be set by onAttach. It asks for up to Integer.MAX_VALUE running
        // services and compares each one's component class name with the given class's fully
        // qualified name.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                // Returns on the first match. If nothing matches, including when the list is
                // empty, the method returns false.
                return true;
            }
        }
        return false;
    }


    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both fields come from the same activity. The cast throws ClassCastException if the
        // activity does not implement OnCallEvents, and then no listener can reach a callback.
        context = activity;
        callEvents = (OnCallEvents) activity;
    }
}
