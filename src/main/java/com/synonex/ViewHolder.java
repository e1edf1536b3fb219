/*
 * Holds references to the child views of one list row, so an adapter can look them up once and
 * reuse them.
 */
package com.synonex;

import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synonex.services.RoundedImageView;

class ViewHolder
{
	ImageView highlightIcon,call,recordedIcon;
	TextView senderName;
	TextView timestamp;
	TextView feedMsg;
	TextView eventText;
	RelativeLayout incomingchat,contentlayout;
	RelativeLayout relativeLayout1; 
	RoundedImageView imgVw; 
	WebView receive_image ; 
	TextView textView1 ; 
}
