/*
 * Binds chat messages held in the caller's parallel lists to list rows. getCount and getItem read
 * msgData, and getView fills sender, text and time from the same index and pushes the row right
 * when msgDataFrom matches appBean.userId. The constructor keeps the caller's lists themselves
 * rather than copies, so the caller must add to every list together before the adapter redraws.
 */
package com.synonex;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synonex.services.SKLoader;

import java.util.ArrayList;

/**
 * Message rows of GroupChat and SingleUserChatNew. The lists are parallel, one index per message;
 * a message whose msgDataFrom is the signed-in user's id is the user's own and sits on the right.
 */
public class EfficientAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    private final int layout;
    /**
     * Held by reference, so entries the caller adds appear on the next redraw, e.g. after
     * notifyDataSetChanged.
     */
    private final ArrayList<String> msgData, msgDataFrom, msgTimeStamp, senderName;

    public EfficientAdapter(Activity context, int layout, ArrayList<String> msgData, ArrayList<String> msgDataFrom,
                            ArrayList<String> msgTimeStamp, String fromuser, String pos, int packet1, String imgUrl,
                            ArrayList<String> senderName, SKLoader toPass, ArrayList<String> msgType,
                            ArrayList<String> filePath, ArrayList<String> ioType, ArrayList<String> callTypeList,
                            ArrayList<String> duration, ArrayList<String> msgId, ArrayList<String> hlightData,
                            ArrayList<String> recordedData, ArrayList<String> eventText) {
        mInflater = LayoutInflater.from(context);
        this.layout = layout;
        this.msgData = msgData;
        this.msgDataFrom = msgDataFrom;
        this.msgTimeStamp = msgTimeStamp;
        this.senderName = senderName;
    }

    @Override
    public int getCount() {
        // The row count comes from msgData alone; msgDataFrom, senderName and msgTimeStamp must be
        // at least this long or getView throws IndexOutOfBoundsException.
        return msgData.size();
    }

    @Override
    public Object getItem(int position) {
        return msgData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions, so they shift whenever a message is inserted before a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; gravity and all three texts are overwritten below every
        // time, so nothing from the earlier message survives.
        if (convertView == null) {
            // Inflated without a parent, so the root's layout_ params are not applied; the root
            // must be a LinearLayout for the cast below.
            convertView = mInflater.inflate(layout, null);
        }
        // A null appBean.userId throws here; a null sender entry just gives false and the row sits
        // on the left.
        boolean mine = appBean.userId.equals(msgDataFrom.get(position));
        ((LinearLayout) convertView).setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);
        ((TextView) convertView.findViewById(R.id.chatSender)).setText(senderName.get(position));
        ((TextView) convertView.findViewById(R.id.chatMessage)).setText(msgData.get(position));
        ((TextView) convertView.findViewById(R.id.chatTime)).setText(msgTimeStamp.get(position));
        return convertView;
    }
}
