/*
 * Shows each conference participant as a RecyclerView tile whose name and avatar come from the
 * data list and whose video comes from the shared media stream's track at the same index. Binding
 * fills the text and image at once but posts the track attachment on a Handler half a second
 * later. The holder keeps that Handler, Runnable, renderer and track, so a rebind or recycle can
 * cancel the pending post and unhook the old renderer first. Taps on a tile are forwarded to the
 * item listener.
 */
package com.synonex.Webrtc;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.synonex.R;
import com.synonex.Webrtc.utils.SurfaceViewRenderercol;
import com.synonex.checkinternet.CircleTransform;

import java.util.ArrayList;

import org.webrtc.AudioTrack;
import org.webrtc.EglBase;
import org.webrtc.MediaStream;
import org.webrtc.RendererCommon;
import org.webrtc.VideoRenderer;
import org.webrtc.VideoTrack;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
Context mContext;
int wd,ht;
    EglBase rootEglBase;
    ArrayList<DataModel> mValues;
    protected ItemListener mListener;
    VideoRenderer remoteRenderer;
    MediaStream mediaStream;
    VideoTrack remoteVideoTracks;
    private AudioTrack remoteAudioTrack;
    /**
     * wd and ht are the pixel area that tiles are sized against. rootEglBase must be ready before
     * the first holder is created, because each holder initialises its surface with its context.
     */
    public RecyclerViewAdapter(EglBase rootEglBase, MediaStream mediaStream, Context context, ArrayList<DataModel> values, ItemListener itemListener,int wd,int ht) {
        this.rootEglBase= rootEglBase;
        this.mediaStream= mediaStream;
        this.wd= wd;
        this.ht= ht;
        mValues=values;
        mContext=context;
        mListener=itemListener;
    }

    @Override
    public RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // create a new view

        View  itemView = LayoutInflater.from(mContext).inflate(R.layout.confercall_list, parent, false);


        return new ViewHolder(itemView,mContext);
    }
    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final RecyclerViewAdapter.ViewHolder Vholder, int position) {

            // Created on the binding thread, so the runnable later runs on that same thread's
            // looper.
            final Handler handler = new Handler();
            final int delay = 500; //milliseconds
            // The holder stores only one pending runnable, so an earlier one must be removed
            // before it is overwritten. Otherwise a quick rebind would still attach the old
            // position's track 500 ms later.
            cancelPendingAttach(Vholder);
            Vholder.attachHandler = handler;

            // attach the remote video track at this item's position to its renderer after a short delay
            Vholder.attachRunnable = new Runnable(){
                public void run(){
                    // Each tile gets the stream's video track at its position; a tile without one
                    // shows no video. A rebind replaces the tile's previous renderer.
                    detachRenderer(Vholder);
                    // Example: with three participants but two video tracks, position 2 returns
                    // here and shows only the name and avatar.
                    if (position >= mediaStream.videoTracks.size()) return;
                    VideoTrack track = mediaStream.videoTracks.get(position);
                    Vholder.videoRenderer = new VideoRenderer(Vholder.confer_remote_video_view);
                    Vholder.videoTrack = track;
                    track.addRenderer(Vholder.videoRenderer);
                }
            };
            handler.postDelayed(Vholder.attachRunnable, delay);

        final DataModel data = mValues.get(position);
        Vholder.setData(data);



    }

    @Override
    public void onViewRecycled(RecyclerViewAdapter.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Cancelling first stops a still-queued attach from hooking a track onto a holder that is
        // about to be reused.
        cancelPendingAttach(holder);
        detachRenderer(holder);
    }

    private void cancelPendingAttach(ViewHolder holder) {
        if (holder.attachHandler != null && holder.attachRunnable != null) {
            holder.attachHandler.removeCallbacks(holder.attachRunnable);
        }
        holder.attachHandler = null;
        holder.attachRunnable = null;
    }

    /**
     * Unhooks only when both a renderer and its track are recorded, then clears both fields, so a
     * repeated call does nothing.
     */
    private void detachRenderer(ViewHolder holder) {
        if (holder.videoRenderer != null && holder.videoTrack != null) {
            holder.videoTrack.removeRenderer(holder.videoRenderer);
        }
        holder.videoRenderer = null;
        holder.videoTrack = null;
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }
    public interface ItemListener {
        void onItemClick(DataModel item);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView textView,confer_username;
        public ImageView imageView, confer_userdisconect;
        public RelativeLayout relativeLayout;
        ViewGroup.LayoutParams layoutparams;
        SurfaceViewRenderercol confer_remote_video_view;
        /**
         * These record the renderer currently hooked up and its track, plus the queued attach, so
         * that cancelPendingAttach and detachRenderer can undo them.
         */
        VideoRenderer videoRenderer;
        VideoTrack videoTrack;
        Handler attachHandler;
        Runnable attachRunnable;

        DataModel item;
        public ViewHolder(View v,Context mContext) {
            super(v);
            v.setOnClickListener  (this);
            confer_remote_video_view =
                    (SurfaceViewRenderercol) v.findViewById(R.id
                            .confer_remote_video_view);
            // Places this surface above other non-overlay surfaces in the window.
            confer_remote_video_view.setZOrderMediaOverlay(true);
            confer_remote_video_view = (SurfaceViewRenderercol)  v.findViewById(R.id
                        .confer_remote_video_view);
            // The surface must be initialised before frames arrive. It draws with the adapter's
            // shared EGL context.
            confer_remote_video_view.init(rootEglBase.getEglBaseContext(), null);
            confer_remote_video_view.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
            confer_remote_video_view.setOnClickListener(this);

            textView = (TextView) v.findViewById(R.id.concallinitusername);
            imageView = (ImageView) v.findViewById(R.id.concallinituserimage);


            confer_username=(TextView) v.findViewById(R.id.confer_username);
            confer_userdisconect = (ImageView) v.findViewById(R.id.confer_userdisconect);
            relativeLayout = (RelativeLayout)v.findViewById(R.id.confer_callerview);

            System.out.println("<message <mes"+ mediaStream.videoTracks.size()+mValues.size());

            // The size is fixed once per holder from the list size at creation, and rebinding does
            // not resize it. Example: wd 1080, ht 1600 and three participants give 1080 by 800
            // tiles.
            layoutparams = v.getLayoutParams();

            // a single participant fills the whole area, otherwise each item takes half the height
            if(mValues.size() !=1) {

                layoutparams.width = wd;
                layoutparams.height = ht / 2;
                v.setLayoutParams(layoutparams);
            }else
            {
                layoutparams.width = wd;
                layoutparams.height = ht;
                v.setLayoutParams(layoutparams);

            }

        }


        public void setData(DataModel data) {

            item = data;

            textView.setText(data.getUserName());

            // The placeholder shows while the avatar loads, and the image is cropped to a circle.
            // getUserImage() must be non-null because toString() is called on it.
            Glide.with(mContext)
                    .load(data.getUserImage().toString())
                    .placeholder(R.drawable.user2)
                    .transform(new BitmapTransformation[]{new CircleTransform(mContext)})
                    .into(imageView);

        }


        @Override
        public void onClick(View view) {

            // Passes whatever setData last stored, so a tap before any bind sends null.
            if (mListener != null) {
                mListener.onItemClick(item);

            }

        }

    }
}
