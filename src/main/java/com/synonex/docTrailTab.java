/*
 * Builds a two-tab screen for one document. It reads the document's details from the launching
 * intent's extras and shows the title, the creation date and owner, and a type icon in the header.
 * It then adds a summary tab hosting documentTrail_summary and a detail tab hosting documentTrail,
 * and both receive the same extras. A tab-change listener recolours every indicator grey and then
 * highlights the current one. The static `from` is read by documentSummaryTrail to choose its
 * request action.
 */
package com.synonex;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.synonex.services.HTTPService;

public class docTrailTab extends TabActivity {
	TabHost tabHost;
	/**
	 * Static, so it is shared by every activity in the process; "repo" makes documentSummaryTrail
	 * send "showSummaryDetail", and any other value sends "WsSummaryDetail".
	 */
	public static String from = "repo";
	TextView docNameTv, createdDateAndByTv;
	/**
	 * Each starts as an empty string, so the header still renders when an extra is absent.
	 */
	String docName = "", fileImg = "", lastUpdate = "", fileOwnerName = "", CreatedDate = "";
	ImageView fileType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed_tabs);
		intialise();
	}

	private void intialise() {
		tabHost = getTabHost();

		try {
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				// An extra holding the literal text "null" is treated like a missing key, and the
				// empty default stays.
				if (extras.getString("FFOwner") != null
						&& !extras.getString("FFOwner").equals("null")) {
					fileOwnerName = extras.getString("FFOwner");
				}
				if (extras.getString("FFcreated_date") != null
						&& !extras.getString("FFcreated_date").equals("null")) {
					CreatedDate = extras.getString("FFcreated_date");
				}
				if (extras.getString("FFdocument_type") != null
						&& !extras.getString("FFdocument_type").equals("null")) {
					// A type of "PDF" gives "repo_PDF", which is lowercased to "repo_pdf" for the
					// drawable lookup below.
					fileImg = "repo_" + extras.getString("FFdocument_type");
				}
				if (extras.getString("FFdocument_title") != null
						&& !extras.getString("FFdocument_title").equals("null")) {
					docName = extras.getString("FFdocument_title");
				}
				if (extras.getString("FFLastUpdate") != null
						&& !extras.getString("FFLastUpdate").equals("null")) {
					lastUpdate = extras.getString("FFLastUpdate");
				}
			}

			// A nested try, so a failure while filling the header does not stop the tabs from
			// being built.
			try {
				docNameTv = (TextView) findViewById(R.id.docame);
				createdDateAndByTv = (TextView) findViewById(R.id.docDateandBy);
				docNameTv.setText(docName);
				createdDateAndByTv.setText(HTTPService.getLabel("Created", "Created") + " on " + CreatedDate + " by "
						+ fileOwnerName);
				if (!lastUpdate.equals("")) {
					createdDateAndByTv.setText(HTTPService.getLabel("Created", "Created") + " on " + CreatedDate + " by "
							+ fileOwnerName);
				}
				fileType = (ImageView) findViewById(R.id.docTrailImg);
				// The default icon is set first. getIdentifier returns 0 when no drawable has that
				// name (including an empty fileImg), getDrawable(0) then throws, and the catch
				// leaves this default showing.
				fileType.setImageResource(R.drawable.repo_default);
				fileType.setImageDrawable(getResources().getDrawable(
						getResources().getIdentifier(fileImg.toLowerCase(), "drawable", getPackageName())));
			} catch (Exception e) {
				e.printStackTrace();
			}

			// first tab Summary_View
			TabSpec firstTabSpec = tabHost.newTabSpec("Summary View");

			View tabIndicator = LayoutInflater.from(this).inflate(R.layout.indicator_documenttrail_summary, null);

			TextView title = (TextView) tabIndicator.findViewById(R.id.title);
			RelativeLayout mainlayout = (RelativeLayout) tabIndicator.findViewById(R.id.mainlayout);
			title.setText(HTTPService.getLabel("Document_Summary_View", "Summary View"));

			firstTabSpec.setIndicator(tabIndicator);

			Intent firsttabIntent = new Intent(this, documentTrail_summary.class);
			firsttabIntent.putExtras(extras);
			firstTabSpec.setContent(firsttabIntent);
			tabHost.addTab(firstTabSpec);

			// The first tab added becomes current, so this gives the initial selection the
			// highlight that the listener applies on later switches.
			tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundResource(R.color.doctrail);

			// Tab 2 Detail_view
			TabSpec secondTabSpec = tabHost.newTabSpec("Detail View");

			View detailTabIndicator = LayoutInflater.from(this).inflate(R.layout.indicator_documenttrail_detail, null);

			TextView detailTitle = (TextView) detailTabIndicator.findViewById(R.id.title);
			RelativeLayout detailMainlayout = (RelativeLayout) detailTabIndicator.findViewById(R.id.mainlayout);
			detailTitle.setText(HTTPService.getLabel("Document_Detail_View", "Detail View"));

			secondTabSpec.setIndicator(detailTabIndicator);

			Intent SecondtabIntent = new Intent(this, documentTrail.class);
			SecondtabIntent.putExtras(extras);
			secondTabSpec.setContent(SecondtabIntent);
			tabHost.addTab(secondTabSpec);

			View currentView = tabHost.getCurrentTabView();

			tabHost.setOnTabChangedListener(new OnTabChangeListener() {
				@Override
				public void onTabChanged(String tabId) {

					// Resets every indicator to white text on #607D8B, so the previously selected
					// tab loses its highlight.
					for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
						RelativeLayout layout = (RelativeLayout) tabHost.getTabWidget().getChildAt(i)
								.findViewById(R.id.mainlayout);
						((TextView) tabHost.getTabWidget().getChildAt(i).findViewById(R.id.title))
								.setTextColor(Color.parseColor("#ffffff"));
						layout.setBackgroundColor(Color.parseColor("#607D8B"));

					}
					// After the reset, only the newly current tab gets the doctrail background.
					RelativeLayout layout = (RelativeLayout) tabHost.getTabWidget()
							.getChildAt(tabHost.getCurrentTab()).findViewById(R.id.mainlayout);
					((TextView) tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).findViewById(R.id.title))
							.setTextColor(Color.parseColor("#ffffff"));
					layout.setBackgroundResource(R.color.doctrail);

				}
			});
		} catch (Exception ex) {
			// Any failure here stops the remaining tab setup, so tabs added after the failing step
			// are missing.
			ex.printStackTrace();
		}

	}
}
