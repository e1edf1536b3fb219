/*
 * Hosts a two-tab screen, comments and documents, each tab backed by its own activity, and opens
 * on the tab that matches appBean.docType. onCreate hides part of the header, sets
 * appBean.typelevel, adds both tabs and highlights the starting one. Only after that does it
 * attach a listener that repaints every tab indicator on each change.
 */
package com.synonex;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.synonex.services.CustomImageView;
import com.synonex.services.HTTPService;

//Tab Activity - Comments and Documents
public class Tab extends TabActivity {

	TabHost tabHost;
	/**
	 * currentActivityId is 0 for the comments tab and 1 for documents; any docType other than
	 * "Comment" selects documents.
	 */
	int currentActivityId=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
    	
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_feed_tabs);
	    intialiseUIComponents();//GUI Components intialisation
	    // The shared typelevel is set before the tabs are added, so the tab activities launched
	    // from tabs() can read it.
	    appBean.typelevel="userslevel";
	    if(appBean.docType.equals("Comment"))
	    	currentActivityId=0;
	    else
	    	currentActivityId=1;
	    tabs();//Tab Control
	    // The starting tab is coloured directly here because the change listener is attached only
	    // later; the tabs must already exist for getChildAt to return them.
	    if(currentActivityId==0)
	    	tabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.color.doctrail);
	    else
	    	tabHost.getTabWidget().getChildAt(1).setBackgroundResource(R.color.doctrail);
	    tabHost.setCurrentTab(currentActivityId);
	    // The listener is attached after setCurrentTab, so the initial selection does not trigger
	    // a repaint.
	    listners();
	}
	
	private void listners() {
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
            	// Every indicator is first reset to grey with white text, then only the current
            	// tab gets the highlight colour, so exactly one tab appears selected.
            	for(int i=0; i<tabHost.getTabWidget().getChildCount();i++)
            	{
            		RelativeLayout layout = (RelativeLayout) tabHost.getTabWidget().getChildAt(i).findViewById(R.id.mainlayout); 
            		TextView newsCount= (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(R.id.title);
            		newsCount.setTextColor(Color.parseColor("#ffffff"));
                 	layout.setBackgroundColor(Color.parseColor("#607D8B"));
            	}
            	
            	RelativeLayout layout = (RelativeLayout) tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).findViewById(R.id.mainlayout);
            	TextView newsCount= (TextView) tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).findViewById(R.id.title);
         		newsCount.setTextColor(Color.parseColor("#ffffff"));
              	layout.setBackgroundResource(R.color.doctrail);
            }
        });
	}

	@SuppressWarnings("deprecation")
	private void tabs() {
		
		TabHost.TabSpec tab_cmnt = tabHost.newTabSpec("Comments");
		// Both indicators are inflated from the same layout; the listener relies on its mainlayout
		// and title ids.
		View view1 = LayoutInflater.from(this).inflate(R.layout.indicator_documenttrail_summary, null);
		TextView title =(TextView)view1.findViewById(R.id.title);
		RelativeLayout tabnames =(RelativeLayout)view1.findViewById(R.id.mainlayout);
		title.setText(HTTPService.getLabel("Comments", "Comments"));
		
		
		tab_cmnt.setIndicator(view1);
		Intent controller=new Intent(this,TaskComments.class);
      	// The comments activity receives booleanstatus=false as an extra.
      	controller.putExtra("booleanstatus",false);
      	tab_cmnt.setContent(controller);
		tabHost.addTab(tab_cmnt);
		
		TabHost.TabSpec tab_doc = tabHost.newTabSpec("Documents");
		View view2 = LayoutInflater.from(this).inflate(R.layout.indicator_documenttrail_summary, null);
		TextView title2 =(TextView)view2.findViewById(R.id.title);
		RelativeLayout tabnames2 =(RelativeLayout)view2.findViewById(R.id.mainlayout);
		title2.setText(HTTPService.getLabel("Documents", "Documents"));
		tab_doc.setIndicator(view2);
		tab_doc.setContent(new Intent(this, TaskUserDocument.class));
		tabHost.addTab(tab_doc);

	}

	//GUI Components intialisation
	private void intialiseUIComponents() {
		
		CustomImageView DocImage = (CustomImageView)findViewById(R.id.docTrailImg);
		DocImage.setVisibility(View.GONE);
		
		TextView DocDate = (TextView)findViewById(R.id.docDateandBy);
		DocDate.setVisibility(View.GONE);
		
		TextView DocTxt = (TextView)findViewById(R.id.docame);
		DocTxt.setText("By :"+appBean.commentuser);
		// tabHost is fetched here, so this method must run before tabs() and listners(), which
		// both use it.
		tabHost = this.getTabHost(); 
		
	}

	//OnBackPressed - Go to Previous Activity
	@Override
	public void onBackPressed() {
	    super.onBackPressed();
	    // finish() after the default back handling ensures this tab activity is closed.
	    finish();        
	}
}
