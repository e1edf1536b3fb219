/*
 * Shows a project's workspace status as either a grouped bar chart of estimated versus actual
 * hours per user, or a pie chart of done, not-done and exceeded tasks, both built from JSON arrays
 * fetched by HTTP POST. onCreate binds the views, reads the project header from the intent and
 * starts a bar-chart load for the MAX range. Each range button sets fType and starts
 * LoadSentimentAnalysis, whose onPostExecute stores the reply in jsonArray and calls
 * prepareBarChart and then setData. The pie button instead runs LoadsentimentPerformance, which
 * calls preparePieChart and then setData_pie. Button tags, fType, count_value, jsonArray and the
 * shared m_Dialog carry state between these steps.
 */
package com.synonex.AI;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.R;
import com.synonex.appBean;
import com.synonex.checkinternet.CircleTransform;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for the buttons, chart value selection, seek bars and
 * connectivity changes, so every callback below reads and writes the same fields.
 */
public class AIBarChartProjectWorkSpaceStatus extends DemoBase implements
		SeekBar.OnSeekBarChangeListener, OnChartValueSelectedListener, View.OnClickListener,
		ConnectivityReceiver.ConnectivityReceiverListener {
	protected BarChart mChart;
	protected RectF mOnValueSelectedRectF = new RectF();
	HorizontalScrollView hsv;
	private Button pie_chart_button, bar_chart_button, button1d, button1w,
			button1m, button2m, button3m, button6m, buttonytd, buttonmax;
	TextView graphLabel_userheader, performance, performance_contribution,
			average_score;
	ImageView graphLabel_userimage;

	public static JSONObject object;
	/**
	 * The colours are applied to pie slices in the order the entries are added in setData_pie, so
	 * the first colour goes to Done, the second to Not Done and the third to Exceded.
	 */
	public static final int[] MATERIAL_COLORS_PIE_PROJECT = { rgb("#008000"),
			rgb("#FF0000"), rgb("#FFC200") };
	public static ArrayList<String> notifyId = new ArrayList<String>();
	/**
	 * Holds the x-axis label text read by index in setData's axis formatter. Each user takes two
	 * slots, the name and then an empty string, so that the labels line up with bar groups two
	 * x-units wide.
	 */
	public static ArrayList<String> xaxis = new ArrayList<String>();
	private PieChart piemChart;
	ProgressDialog m_Dialog;
	/**
	 * Parses the hex digits after removing '#', then masks out the red, green and blue bytes. For
	 * example "#FF0000" gives 0xFF0000, so r = 255, g = 0 and b = 0. Parsing as a long also
	 * accepts eight digits, in which case the top byte is masked away and alpha is dropped.
	 */
	public static int rgb(String hex) {
		int color = (int) Long.parseLong(hex.replace("#", ""), 16);
		int r = (color >> 16) & 0xFF;
		int g = (color >> 8) & 0xFF;
		int b = (color >> 0) & 0xFF;
		return Color.rgb(r, g, b);
	}

	int MATERIAL_COLORS_PINK = rgb("#EE82EE");
	int MATERIAL_COLORS_BLUE = rgb("#6495ED");
	ArrayList<Float> Yvalue = new ArrayList<Float>();
	/**
	 * Running x position given to each bar entry in setData, counting 1, 2, 3 and so on. The
	 * bar-load branches of onClick reset it to 0 so that a new load starts again at 1 instead of
	 * continuing from the previous total.
	 */
	float count_value = 0;
	RelativeLayout mainlayout, footer;
	/**
	 * Set to the number of users in the last projData array read by setData; it becomes the group
	 * count that sizes the x-axis.
	 */
	int count = 0;
    /**
     * Chooses which chart intialise loads first: true starts the pie-chart request, false hides
     * the pie chart and footer and loads the bar chart.
     */
    private Boolean chart = false;
	/**
	 * fType is the range code posted to the server. It starts as "MAX" to match buttonmax, which
	 * intialise tags "dark" as the selected range.
	 */
	private String ProjTitle = "", imageUrl = "", reportType = "project",
			projId = "", fType = "MAX", notId = "", chartType = "BarChart";
	/**
	 * jsonArray holds the reply of whichever loader finished last. The bar and pie loaders both
	 * overwrite it, and setData and setData_pie each read it as their own format.
	 */
	JSONArray jsonArray, jsonArray1;
	JSONObject jsonObject1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before intialise, because intialise looks up every view by id and
		// would get null references otherwise.
		setContentView(R.layout.activity_barchart);
		intialise();
		// The connection check runs after intialise has already started the first load, so the
		// request and any connectivity dialog can overlap.
		checkConnection();

	}

	private void intialise() {
		// setStatusBarColor exists only from Lollipop on, so older devices keep the default status
		// bar colour.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = this.getWindow();
			// let the window draw the system bar backgrounds
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

			// finally change the color
			window.setStatusBarColor(ContextCompat.getColor(this, R.color.workspace_report_status));
		}
		mainlayout = (RelativeLayout) findViewById(R.id.linearLayout5);
		mainlayout.setBackgroundResource(R.color.workspace_report);
		footer = (RelativeLayout) findViewById(R.id.footer);
		graphLabel_userheader = (TextView) findViewById(R.id.graphLabel_userheader);
		average_score = (TextView) findViewById(R.id.average_score);
		performance = (TextView) findViewById(R.id.performance);
		performance_contribution = (TextView) findViewById(R.id.performance_contribution);
		graphLabel_userimage = (ImageView) findViewById(R.id.graphLabel_userimage);
		

        Bundle bundleProjects = getIntent().getExtras();

        // The header text and image are filled in only when the extras carry a projId. Otherwise
        // the header views keep their layout defaults.
        if (bundleProjects.getString("projId") != null) {
            projId = bundleProjects.getString("projId");

            ProjTitle = bundleProjects.getString("ProjTitle");

            imageUrl = bundleProjects.getString("imageUrl");
            graphLabel_userheader.setText(ProjTitle);
            // Glide loads the image asynchronously, shows the launcher icon until it arrives, and
            // crops the result with CircleTransform.
            Glide.with(this).load(Uri.parse(imageUrl))
                    .placeholder(R.drawable.launchicon)
                    .transform(new CircleTransform(this)).into(graphLabel_userimage);
        }
		hsv = (HorizontalScrollView) findViewById(R.id.dataselection_layout);
		pie_chart_button = (Button) findViewById(R.id.pie_chart_button);
		bar_chart_button = (Button) findViewById(R.id.bar_chart_button);
		pie_chart_button.setOnClickListener(this);
		bar_chart_button.setOnClickListener(this);
		mChart = (BarChart) findViewById(R.id.bar_chart);
		piemChart = (PieChart) findViewById(R.id.pie_chart);
		
		button1d = (Button) findViewById(R.id.button_1d);
		button1w = (Button) findViewById(R.id.button_1w);
		button1m = (Button) findViewById(R.id.button_1m);
		button2m = (Button) findViewById(R.id.button_2m);
		button3m = (Button) findViewById(R.id.button_3m);
		button6m = (Button) findViewById(R.id.button_6m);
		buttonytd = (Button) findViewById(R.id.button_ytd);
		buttonmax = (Button) findViewById(R.id.button_max);
		button1d.setOnClickListener(this);
		button1w.setOnClickListener(this);
		button1m.setOnClickListener(this);
		button2m.setOnClickListener(this);
		button3m.setOnClickListener(this);
		button6m.setOnClickListener(this);
		buttonytd.setOnClickListener(this);
		buttonmax.setOnClickListener(this);

		// Tags act as selection state for the toggle buttons: "blue" means not selected and "dark"
		// means selected. onClick compares against these exact strings, so any new button must be
		// tagged the same way.
		button1d.setTag("blue");
		button1w.setTag("blue");
		button1m.setTag("blue");
		button2m.setTag("blue");
		button3m.setTag("blue");
		button6m.setTag("blue");
		buttonytd.setTag("blue");
		buttonmax.setTag("dark");
		pie_chart_button.setTag("blue");
		bar_chart_button.setTag("blue");
		
		if(chart == true){
			new LoadsentimentPerformance().execute();
		}else{
			piemChart.setVisibility(View.GONE);
			footer.setVisibility(View.GONE);
			// The first bar load passes buttonmax, so LoadSentimentAnalysis.onPreExecute
			// highlights it and forces fType to "MAX".
			new LoadSentimentAnalysis(buttonmax).execute();
		}
		
	}



	/**
	 * Scrolls the range strip to the left and top of the chosen button so that the selected range
	 * stays in view, then rebuilds the bar chart from jsonArray.
	 */
	private void prepareBarChart(Button button) {
		int x = button.getLeft();
		int y = button.getTop();

		hsv.scrollTo(x, y);
		setData();
	}

	/**
	 * Configures the pie chart and fills it from jsonArray. The data is set before animateY so
	 * that the entry animation has slices to draw. With setUsePercentValues each slice value is
	 * shown as its share of the total.
	 */
	private void preparePieChart() {
		piemChart.setUsePercentValues(true);
		piemChart.getDescription().setEnabled(false);
		piemChart.setExtraOffsets(5, 10, 5, 5);

		piemChart.setDragDecelerationFrictionCoef(0.95f);
		piemChart.setCenterTextTypeface(mTfLight);

		piemChart.setDrawHoleEnabled(true);
		piemChart.setHoleColor(Color.WHITE);

		piemChart.setTransparentCircleColor(Color.WHITE);
		piemChart.setTransparentCircleAlpha(110);

		piemChart.setHoleRadius(58f);
		piemChart.setTransparentCircleRadius(58f);

		piemChart.setDrawCenterText(true);

		piemChart.setRotationAngle(0);
		// enable rotation of the chart by touch
		piemChart.setRotationEnabled(true);
		piemChart.setHighlightPerTapEnabled(true);

		// add a selection listener
		piemChart.setOnChartValueSelectedListener(this);

		// setData_pie reads its slices from jsonArray; the two arguments are not used by its body.
		setData_pie(3, 100);

		piemChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

		Legend l =  mChart.getLegend();
		l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
		l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
		l.setOrientation(Legend.LegendOrientation.VERTICAL);
		l.setDrawInside(false);
		l.setXEntrySpace(7f);
		l.setYEntrySpace(0f);
		l.setYOffset(0f);

		// entry label styling
		piemChart.setEntryLabelColor(Color.WHITE);
		piemChart.setEntryLabelTypeface(mTfRegular);
		piemChart.setEntryLabelTextSize(12f);
	}

	/**
	 * For each object in jsonArray whose doneTask is not empty, adds three slices (Done, Not Done,
	 * Exceded) and rebuilds the pie data from every entry gathered so far.
	 */
	private void setData_pie(int count, float range) {

		// The entries list is shared across loop iterations, so with two qualifying objects the
		// final chart holds six slices.
		List<PieEntry> entries = new ArrayList<PieEntry>();

		try {

			for (int i = 0; i < jsonArray.length(); i++) {

				JSONObject object = jsonArray.getJSONObject(i);
				// Objects whose doneTask is an empty string are skipped, so they add no slices.
				if (!object.getString("doneTask").equals("")) {

					Float doneTask = Float
							.valueOf(object.getString("doneTask"));
					Float notDoneTask = Float.valueOf(object
							.getString("notDoneTask"));
					Float excededTask = Float.valueOf(object
							.getString("excededTask"));

					// Values are raw counts, and PercentFormatter shows them as shares. For
					// example, done 6, not done 3 and exceeded 1 display as 60 %, 30 % and 10 %.
					entries.add(new PieEntry((float) doneTask, "Done"));
					entries.add(new PieEntry((float) notDoneTask, "Not Done"));
					entries.add(new PieEntry((float) excededTask, "Exceded"));

					PieDataSet dataSet = new PieDataSet(entries, "");

					dataSet.setDrawIcons(false);

					dataSet.setSliceSpace(3f);
					dataSet.setIconsOffset(new MPPointF(0, 40));
					dataSet.setSelectionShift(5f);

					dataSet.setColors(MATERIAL_COLORS_PIE_PROJECT);

					PieData data = new PieData(dataSet);
					data.setValueFormatter(new PercentFormatter());
					data.setValueTextSize(11f);
					data.setValueTextColor(Color.WHITE);
					piemChart.setData(data);

					// undo all highlights
					piemChart.highlightValues(null);

					piemChart.invalidate();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private SpannableString generateCenterSpannableText() {

		SpannableString s = new SpannableString("acmeapp\nperformance ");
		s.setSpan(new RelativeSizeSpan(1.7f), 0, 7, 0);
		s.setSpan(new StyleSpan(Typeface.NORMAL), 7, s.length() - 8, 0);
		s.setSpan(new ForegroundColorSpan(Color.GRAY), 7, s.length() - 8, 0);
		s.setSpan(new RelativeSizeSpan(.8f), 7, s.length() - 8, 0);
		s.setSpan(new StyleSpan(Typeface.ITALIC), s.length() - 7, s.length(), 0);
		s.setSpan(new ForegroundColorSpan(ColorTemplate.getHoloBlue()),
				s.length() - 7, s.length(), 0);
		return s;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.bar, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Each menu action changes only the bar chart and then redraws or re-lays it out. Unknown
		// ids fall through and still return true.
		switch (item.getItemId()) {
		case R.id.actionToggleValues: {
			if (mChart.getData() != null)
				for (IDataSet set : mChart.getData().getDataSets())
					set.setDrawValues(!set.isDrawValuesEnabled());

			mChart.invalidate();
			break;
		}
		case R.id.actionToggleIcons: {
			if (mChart.getData() != null)
				for (IDataSet set : mChart.getData().getDataSets())
					set.setDrawIcons(!set.isDrawIconsEnabled());

			mChart.invalidate();
			break;
		}
		case R.id.actionToggleHighlight: {
			if (mChart.getData() != null) {
				mChart.getData().setHighlightEnabled(
						!mChart.getData().isHighlightEnabled());
				mChart.invalidate();
			}
			break;
		}
		case R.id.actionTogglePinch: {
			if (mChart.isPinchZoomEnabled())
				mChart.setPinchZoom(false);
			else
				mChart.setPinchZoom(true);

			mChart.invalidate();
			break;
		}
		case R.id.actionToggleAutoScaleMinMax: {
			mChart.setAutoScaleMinMaxEnabled(!mChart
					.isAutoScaleMinMaxEnabled());
			mChart.notifyDataSetChanged();
			break;
		}
		// Flips every bar data set's border width between 1 and 0, so each tap turns the borders
		// on or off.
		case R.id.actionToggleBarBorders: {
			if (mChart.getData() != null)
				for (IBarDataSet set : mChart.getData().getDataSets())
					((BarDataSet) set)
							.setBarBorderWidth(set.getBarBorderWidth() == 1.f ? 0.f
									: 1.f);

			mChart.invalidate();
			break;
		}
		case R.id.animateX: {
			mChart.animateX(3000);
			break;
		}
		case R.id.animateY: {
			mChart.animateY(3000);
			break;
		}
		case R.id.animateXY: {

			mChart.animateXY(3000, 3000);
			break;
		}
		case R.id.actionSave: {
			// The file name gets the current time in milliseconds so that repeated saves do not
			// reuse a name; 50 is the image quality passed to the chart's save call.
			if (mChart.saveToGallery("title" + System.currentTimeMillis(), 50)) {
				Toast.makeText(getApplicationContext(), "Saving SUCCESSFUL!",
						Toast.LENGTH_SHORT).show();
			} else
				Toast.makeText(getApplicationContext(), "Saving FAILED!",
						Toast.LENGTH_SHORT).show();
			break;
		}
		}
		return true;
	}

	@Override
	public void onValueSelected(Entry e, Highlight h) {

		if (e == null)
			return;
	}

	@Override
	public void onNothingSelected() {
	}

	/**
	 * Only redraws the bar chart; the seek bar position is not read.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

		mChart.invalidate();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Builds two bar entry lists from projData, one for estimated hours and one for actual hours
	 * per user, then configures the axes, legend and marker and groups the two sets side by side.
	 * It also dismisses m_Dialog, so it must only run after LoadSentimentAnalysis.onPreExecute has
	 * shown that dialog.
	 */
	private void setData() {

		ArrayList<BarEntry> yValueds = new ArrayList<BarEntry>();

		ArrayList<BarEntry> yValuesd = new ArrayList<BarEntry>();
		for (int j = 0; j < jsonArray.length(); j++) {

			try {
				JSONObject object = jsonArray.getJSONObject(j);
				// Clears the average score text before new data is read;
				// LoadSentimentAnalysis.onPreExecute has already hidden this view.
				average_score.setText("");
				// The label and id lists are replaced with new lists, not cleared, for each object
				// read.
				xaxis = new ArrayList<String>();
				notifyId = new ArrayList<String>();
				JSONArray jsonArrayProjectData = object
						.getJSONArray("projData");
				for (int k = 0; k < jsonArrayProjectData.length(); k++) {
					// With three users, the loop gives x = 1, 2 and 3 to both their estimated and
					// actual entries; groupBars later moves the bars to their group positions.
					count_value = count_value + 1;
					count = jsonArrayProjectData.length();
					jsonObject1 = jsonArrayProjectData.getJSONObject(k);
					// each user takes two label slots on the grouped x-axis
					xaxis.add(jsonObject1.getString("userName"));
					xaxis.add("");

					Float estHrs = Float.parseFloat(jsonObject1
							.getString("estHours"));
					Float actHrs = Float.parseFloat(jsonObject1
							.getString("actHours"));
					yValueds.add(new BarEntry(count_value, estHrs));
					yValuesd.add(new BarEntry(count_value, actHrs));
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Closes the dialog that LoadSentimentAnalysis.onPreExecute stored in m_Dialog. The empty
		// and failure paths in onPostExecute close it themselves instead.
		m_Dialog.dismiss();

		mChart.setOnChartValueSelectedListener(this);

		mChart.getDescription().setEnabled(false);

		// scaling can now only be done on x- and y-axis separately
		mChart.setPinchZoom(false);

		mChart.setDrawBarShadow(false);

		mChart.setDrawGridBackground(false);

		// The marker formats the touched value with MyValueFormatter and uses the chart as its
		// bounds so that it stays inside the view.
		XYMarkerView mv = new XYMarkerView(this, new MyValueFormatter());
		mv.setChartView(mChart); // For bounds control
		mChart.setMarker(mv); // Set the marker to the chart

		Legend l = mChart.getLegend();
		l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
		l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
		l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
		l.setDrawInside(true);
		l.setTypeface(mTfLight);
		l.setYOffset(0f);
		l.setXOffset(10f);
		l.setYEntrySpace(0f);
		l.setTextSize(11f);

		XAxis xAxis = mChart.getXAxis();

		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setTypeface(mTfLight);

		// A granularity of 1 with centred labels places a label at the middle of each x-unit, so
		// the formatter below receives 0.5, 1.5, 2.5 and so on.
		xAxis.setGranularity(1.0f);
		xAxis.setCenterAxisLabels(true);
		xAxis.setLabelRotationAngle(-90f);

		xAxis.setValueFormatter(new IAxisValueFormatter() {

			@Override
			public String getFormattedValue(float value, AxisBase axis) {
				try {
					// The value is truncated to an index: 0.5 gives xaxis[0], the first user's
					// name, 1.5 gives the blank slot and 2.5 gives the second user's name. Any
					// index outside the list falls to the catch and shows no label.
					return xaxis.get((int) value);
				} catch (Exception e) {
					return "";
				}
			}
		});

		YAxis leftAxis = mChart.getAxisLeft();
		leftAxis.setTypeface(mTfLight);
		leftAxis.setValueFormatter(new LargeValueFormatter());
		leftAxis.setDrawGridLines(false);
		// Leaves 35 % headroom above the tallest bar so that the top-right legend, drawn inside
		// the chart, does not cover the bars.
		leftAxis.setSpaceTop(35f);
		// Pinning the left axis at 0 keeps bars of different heights comparable, even when all the
		// values are large.
		leftAxis.setAxisMinimum(0f);
		mChart.getAxisRight().setEnabled(false);

		int groupCount = count;

		BarDataSet set1, set2;

		set1 = new BarDataSet(yValueds, "Estimated Hours");
		set1.setColor(MATERIAL_COLORS_PINK);

		set2 = new BarDataSet(yValuesd, "Actual Hours");
		set2.setColor(MATERIAL_COLORS_BLUE);
		
		BarData data = new BarData(set1, set2);
		data.setValueFormatter(new LargeValueFormatter());

		data.setValueTypeface(mTfLight);

		mChart.setData(data);
		// The bar width must be set before getGroupWidth below, because the group width is derived
		// from it.
		mChart.getBarData().setBarWidth(0.80f);
		mChart.getXAxis().setAxisMinimum(0);

		// The group width is 2 × (0.80 + 0.12) + 0.16 = 2.0 x-units, which matches the two label
		// slots per user. With three users the axis runs from 0 to 6.0.
		mChart.getXAxis().setAxisMaximum(
				0
						+ mChart.getBarData().getGroupWidth(0.16f, 0.12f)
						* groupCount);
		// Lays the groups out from x = 0, with a group gap of 0.16 and a bar gap of 0.12,
		// replacing the count_value x positions given to the entries.
		mChart.groupBars(0, 0.16f, 0.12f);

		// Disabling scaling keeps the group-to-label alignment worked out above, since the
		// formatter relies on whole x-units per label slot.
		mChart.setScaleEnabled(false);
		// When there are more than 10 users, the viewport shows 10 x-units (five groups) at a
		// time, and the view moves to x = 10.
		mChart.setVisibleXRangeMinimum(10);
		if (yValueds.size() > 10) {
			mChart.setVisibleXRangeMaximum(10);
			mChart.moveViewToX(10);
		}

		// notifyDataSetChanged recalculates the axis ranges from the new data before invalidate
		// redraws the chart.
		mChart.notifyDataSetChanged();
		mChart.invalidate();

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.pie_chart_button) {
			// The pie branch hides the range strip, because ranges apply only to the bar request;
			// LoadSentimentAnalysis.onPreExecute shows the strip again.
			chartType = "piechart";
			if (pie_chart_button.getTag().equals("blue")) {
				pie_chart_button.setTag("dark");
				hsv.setVisibility(View.GONE);
				new LoadsentimentPerformance().execute();
				pie_chart_button.setBackgroundColor(pie_chart_button
						.getResources().getColor(R.color.buttondark_color));
				button1d.setTag("blue");
				button1w.setTag("blue");
				button1m.setTag("blue");
				button2m.setTag("blue");
				button3m.setTag("blue");
				button6m.setTag("blue");
				buttonytd.setTag("blue");
				buttonmax.setTag("blue");
				bar_chart_button.setTag("blue");
				bar_chart_button.setBackgroundColor(bar_chart_button
						.getResources().getColor(R.color.button_color));
				button1d.setBackgroundColor(button1d.getResources().getColor(
						R.color.button_color));
				button1w.setBackgroundColor(button1w.getResources().getColor(
						R.color.button_color));
				button1m.setBackgroundColor(button1m.getResources().getColor(
						R.color.button_color));
				button2m.setBackgroundColor(button2m.getResources().getColor(
						R.color.button_color));
				button3m.setBackgroundColor(button3m.getResources().getColor(
						R.color.button_color));
				button6m.setBackgroundColor(button6m.getResources().getColor(
						R.color.button_color));
				buttonytd.setBackgroundColor(buttonytd.getResources().getColor(
						R.color.button_color));
				buttonmax.setBackgroundColor(buttonmax.getResources().getColor(
						R.color.button_color));
			} else {
				pie_chart_button.setTag("blue");
				pie_chart_button.setBackgroundColor(pie_chart_button
						.getResources().getColor(R.color.button_color));

			}
		} else if (v.getId() == R.id.bar_chart_button) {
			// This lowercase value is replaced with "MAX" by LoadSentimentAnalysis.onPreExecute,
			// because the task is given buttonmax. onPreExecute runs before doInBackground reads
			// fType.
			fType = "max";
			// Resetting count_value here makes the next setData number its entries from 1 again.
			count_value = 0;
			chartType = "BarChart";
			if (bar_chart_button.getTag().equals("blue")) {
				bar_chart_button.setTag("dark");

				new LoadSentimentAnalysis(buttonmax).execute();
				bar_chart_button.setBackgroundColor(bar_chart_button
						.getResources().getColor(R.color.buttondark_color));
				button1d.setTag("blue");
				button1w.setTag("blue");
				button1m.setTag("blue");
				button2m.setTag("blue");
				button3m.setTag("blue");
				button6m.setTag("blue");
				buttonytd.setTag("blue");
				buttonmax.setTag("blue");
				pie_chart_button.setTag("blue");
				pie_chart_button.setBackgroundColor(pie_chart_button
						.getResources().getColor(R.color.button_color));
				button1d.setBackgroundColor(button1d.getResources().getColor(
						R.color.button_color));
				button1w.setBackgroundColor(button1w.getResources().getColor(
						R.color.button_color));
				button1m.setBackgroundColor(button1m.getResources().getColor(
						R.color.button_color));
				button2m.setBackgroundColor(button2m.getResources().getColor(
						R.color.button_color));
				button3m.setBackgroundColor(button3m.getResources().getColor(
						R.color.button_color));
				button6m.setBackgroundColor(button6m.getResources().getColor(
						R.color.button_color));
				buttonytd.setBackgroundColor(buttonytd.getResources().getColor(
						R.color.button_color));
			} else {
				bar_chart_button.setTag("blue");
				bar_chart_button.setBackgroundColor(bar_chart_button
						.getResources().getColor(R.color.button_color));
			}

		} else if (v.getId() == R.id.button_1d) {
			// Each range branch from here on follows the same pattern with its own fType code and
			// button: it sets the range, resets the x counter, and loads and highlights that
			// button when it was not already selected.
			fType = "1D";
			count_value = 0;
			chartType = "BarChart";
			if (button1d.getTag().equals("blue")) {
				button1d.setTag("dark");

				button1d.setBackgroundColor(button1d.getResources().getColor(
						R.color.buttondark_color));
				new LoadSentimentAnalysis(button1d).execute();
				button1w.setTag("blue");
				button1m.setTag("blue");
				button2m.setTag("blue");
				button3m.setTag("blue");
				button6m.setTag("blue");
				buttonytd.setTag("blue");
				buttonmax.setTag("blue");
				pie_chart_button.setTag("blue");
				pie_chart_button.setBackgroundColor(pie_chart_button
						.getResources().getColor(R.color.button_color));
				button1w.setBackgroundColor(button1w.getResources().getColor(
						R.color.button_color));
				button1m.setBackgroundColor(button1m.getResources().getColor(
						R.color.button_color));
				button2m.setBackgroundColor(button2m.getResources().getColor(
						R.color.button_color));
				button3m.setBackgroundColor(button3m.getResources().getColor(
						R.color.button_color));
				button6m.setBackgroundColor(button6m.getResources().getColor(
						R.color.button_color));
				buttonytd.setBackgroundColor(buttonytd.getResources().getColor(
						R.color.button_color));
				buttonmax.setBackgroundColor(buttonmax.getResources().getColor(
						R.color.button_color));
			} else {
				button1d.setTag("blue");
				button1d.setBackgroundColor(button1d.getResources().getColor(
						R.color.button_color));
			}

		} else if (v.getId() == R.id.button_1w) {
			fType = "1W";
			count_value = 0;
			chartType = "BarChart";
			if (button1w.getTag().equals("blue")) {
				button1w.setTag("dark");
				new LoadSentimentAnalysis(button1w).execute();
				button1w.setBackgroundColor(button1w.getResources().getColor(
						R.color.buttondark_color));
				button1d.setTag("blue");
				button1m.setTag("blue");
				button2m.setTag("blue");
				button3m.setTag("blue");
				button6m.setTag("blue");
				buttonytd.setTag("blue");
				buttonmax.setTag("blue");
				pie_chart_button.setTag("blue");
				pie_chart_button.setBackgroundColor(pie_chart_button
						.getResources().getColor(R.color.button_color));
				button1d.setBackgroundColor(button1d.getResources().getColor(
						R.color.button_color));
				button1m.setBackgroundColor(button1m.getResources().getColor(
						R.color.button_color));
				button2m.setBackgroundColor(button2m.getResources().getColor(
						R.color.button_color));
				button3m.setBackgroundColor(button3m.getResources().getColor(
						R.color.button_color));
				button6m.setBackgroundColor(button6m.getResources().getColor(
						R.color.button_color));
				buttonytd.setBackgroundColor(buttonytd.getResources().getColor(
						R.color.button_color));
				buttonmax.setBackgroundColor(buttonmax.getResources().getColor(
						R.color.button_color));
			} else {
				button1w.setTag("blue");
				button1w.setBackgroundColor(button1w.getResources().getColor(
						R.color.button_color));
			}

		} else if (v.getId() == R.id.button_1m) {
			fType = "1M";
			count_value = 0;
			chartType = "BarChart";
			if (button1m.getTag().equals("blue")) {
				button1m.setTag("dark");

				new LoadSentimentAnalysis(button1m).execute();
				button1m.setBackgroundColor(button1m.getResources().getColor(
						R.color.buttondark_color));
				button1d.setTag("blue");
				button1w.setTag("blue");
				button2m.setTag("blue");
				button3m.setTag("blue");
				button6m.setTag("blue");
				buttonytd.setTag("blue");
				buttonmax.setTag("blue");
				pie_chart_button.setTag("blue");
				pie_chart_button.setBackgroundColor(pie_chart_button
						.getResources().getColor(R.color.button_color));
				button1d.setBackgroundColor(button1d.getResources().getColor(
						R.color.button_color));
				button1w.setBackgroundColor(button1w.getResources().getColor(
						R.color.button_color));
				button2m.setBackgroundColor(button2m.getResources().getColor(
						R.color.button_color));
				button3m.setBackgroundColor(button3m.getResources().getColor(
						R.color.button_color));
				button6m.setBackgroundColor(button6m.getResources().getColor(
						R.color.button_color));
				buttonytd.setBackgroundColor(buttonytd.getResources().getColor(
						R.color.button_color));
				buttonmax.setBackgroundColor(buttonmax.getResources().getColor(
						R.color.button_color));
			} else {
				button1m.setTag("blue");
				button1m.setBackgroundColor(button1m.getResources().getColor(
						R.color.button_color));
			}

		} else if (v.getId() == R.id.button_2m) {
			fType = "2M";
			count_value = 0;
			chartType = "BarChart";
			if (button2m.getTag().equals("blue")) {
				button2m.setTag("dark");

				new LoadSentimentAnalysis(button2m).execute();
				button2m.setBackgroundColor(button2m.getResources().getColor(
						R.color.buttondark_color));
				button1d.setTag("blue");
				button1w.setTag("blue");
				button1m.setTag("blue");
				button3m.setTag("blue");
				button6m.setTag("blue");
				buttonytd.setTag("blue");
				buttonmax.setTag("blue");
				pie_chart_button.setTag("blue");
				pie_chart_button.setBackgroundColor(pie_chart_button
						.getResources().getColor(R.color.button_color));
				button1d.setBackgroundColor(button1d.getResources().getColor(
						R.color.button_color));
				button1w.setBackgroundColor(button1w.getResources().getColor(
						R.color.button_color));
				button1m.setBackgroundColor(button1m.getResources().getColor(
						R.color.button_color));
				button3m.setBackgroundColor(button3m.getResources().getColor(
						R.color.button_color));
				button6m.setBackgroundColor(button6m.getResources().getColor(
						R.color.button_color));
				buttonytd.setBackgroundColor(buttonytd.getResources().getColor(
						R.color.button_color));
				buttonmax.setBackgroundColor(buttonmax.getResources().getColor(
						R.color.button_color));
			} else {
				button2m.setTag("blue");
				button2m.setBackgroundColor(button2m.getResources().getColor(
						R.color.button_color));
			}

		} else if (v.getId() == R.id.button_3m) {
			fType = "3M";
			count_value = 0;
			chartType = "BarChart";
			if (button3m.getTag().equals("blue")) {
				button3m.setTag("dark");

				new LoadSentimentAnalysis(button3m).execute();
				button3m.setBackgroundColor(button3m.getResources().getColor(
						R.color.buttondark_color));
				button1d.setTag("blue");
				button1w.setTag("blue");
				button1m.setTag("blue");
				button2m.setTag("blue");
				button6m.setTag("blue");
				buttonytd.setTag("blue");
				buttonmax.setTag("blue");
				pie_chart_button.setTag("blue");
				pie_chart_button.setBackgroundColor(pie_chart_button
						.getResources().getColor(R.color.button_color));
				button1d.setBackgroundColor(button1d.getResources().getColor(
						R.color.button_color));
				button1w.setBackgroundColor(button1w.getResources().getColor(
						R.color.button_color));
				button1m.setBackgroundColor(button1m.getResources().getColor(
						R.color.button_color));
				button2m.setBackgroundColor(button2m.getResources().getColor(
						R.color.button_color));
				button6m.setBackgroundColor(button6m.getResources().getColor(
						R.color.button_color));
				buttonytd.setBackgroundColor(buttonytd.getResources().getColor(
						R.color.button_color));
				buttonmax.setBackgroundColor(buttonmax.getResources().getColor(
						R.color.button_color));
			} else {
				button3m.setTag("blue");
				button3m.setBackgroundColor(button3m.getResources().getColor(
						R.color.button_color));
			}
		} else if (v.getId() == R.id.button_6m) {
			fType = "6M";
			count_value = 0;
			chartType = "BarChart";
			if (button6m.getTag().equals("blue")) {
				button6m.setTag("dark");

				new LoadSentimentAnalysis(button6m).execute();
				button6m.setBackgroundColor(button6m.getResources().getColor(
						R.color.buttondark_color));
				button1d.setTag("blue");
				button1m.setTag("blue");
				button2m.setTag("blue");
				button3m.setTag("blue");
				buttonytd.setTag("blue");
				buttonmax.setTag("blue");
				button1w.setTag("blue");
				pie_chart_button.setTag("blue");
				pie_chart_button.setBackgroundColor(pie_chart_button
						.getResources().getColor(R.color.button_color));
				button1d.setBackgroundColor(button1d.getResources().getColor(
						R.color.button_color));
				button1w.setBackgroundColor(button1w.getResources().getColor(
						R.color.button_color));
				button1m.setBackgroundColor(button1m.getResources().getColor(
						R.color.button_color));
				button2m.setBackgroundColor(button2m.getResources().getColor(
						R.color.button_color));
				button3m.setBackgroundColor(button3m.getResources().getColor(
						R.color.button_color));
				buttonytd.setBackgroundColor(buttonytd.getResources().getColor(
						R.color.button_color));
				buttonmax.setBackgroundColor(buttonmax.getResources().getColor(
						R.color.button_color));
			} else {
				button6m.setTag("blue");
				button6m.setBackgroundColor(button6m.getResources().getColor(
						R.color.button_color));
			}
		} else if (v.getId() == R.id.button_ytd) {
			fType = "YTD";
			count_value = 0;
			chartType = "BarChart";
			if (buttonytd.getTag().equals("blue")) {
				buttonytd.setTag("dark");

				new LoadSentimentAnalysis(buttonytd).execute();
				buttonytd.setBackgroundColor(buttonytd.getResources().getColor(
						R.color.buttondark_color));
				button1d.setTag("blue");
				button1w.setTag("blue");
				button1m.setTag("blue");
				button2m.setTag("blue");
				button6m.setTag("blue");
				button3m.setTag("blue");
				buttonmax.setTag("blue");
				pie_chart_button.setTag("blue");
				pie_chart_button.setBackgroundColor(pie_chart_button
						.getResources().getColor(R.color.button_color));
				button1d.setBackgroundColor(button1d.getResources().getColor(
						R.color.button_color));
				button1w.setBackgroundColor(button1w.getResources().getColor(
						R.color.button_color));
				button1m.setBackgroundColor(button1m.getResources().getColor(
						R.color.button_color));
				button2m.setBackgroundColor(button2m.getResources().getColor(
						R.color.button_color));
				button6m.setBackgroundColor(button6m.getResources().getColor(
						R.color.button_color));
				button3m.setBackgroundColor(button3m.getResources().getColor(
						R.color.button_color));
				buttonmax.setBackgroundColor(buttonmax.getResources().getColor(
						R.color.button_color));
			} else {
				buttonytd.setTag("blue");
				buttonytd.setBackgroundColor(buttonytd.getResources().getColor(
						R.color.button_color));

			}

		} else if (v.getId() == R.id.button_max) {
			fType = "MAX";
			count_value = 0;
			chartType = "BarChart";
			if (buttonmax.getTag().equals("blue")) {
				buttonmax.setTag("dark");

				new LoadSentimentAnalysis(buttonmax).execute();
				buttonmax.setBackgroundColor(buttonmax.getResources().getColor(
						R.color.buttondark_color));
				button1d.setTag("blue");
				button1w.setTag("blue");
				button1m.setTag("blue");
				button2m.setTag("blue");
				button6m.setTag("blue");
				buttonytd.setTag("blue");
				button3m.setTag("blue");
				pie_chart_button.setTag("blue");
				pie_chart_button.setBackgroundColor(pie_chart_button
						.getResources().getColor(R.color.button_color));
				button1d.setBackgroundColor(button1d.getResources().getColor(
						R.color.button_color));
				button1w.setBackgroundColor(button1w.getResources().getColor(
						R.color.button_color));
				button1m.setBackgroundColor(button1m.getResources().getColor(
						R.color.button_color));
				button2m.setBackgroundColor(button2m.getResources().getColor(
						R.color.button_color));
				button6m.setBackgroundColor(button6m.getResources().getColor(
						R.color.button_color));
				buttonytd.setBackgroundColor(buttonytd.getResources().getColor(
						R.color.button_color));
				button3m.setBackgroundColor(button3m.getResources().getColor(
						R.color.button_color));
			} else {
				buttonmax.setTag("blue");
				buttonmax.setBackgroundColor(buttonmax.getResources().getColor(
						R.color.button_color));

			}

		}
	}

	/**
	 * Fetches the status analysis for the current fType and, on a non-empty reply, shows the bar
	 * chart. It keeps the button that started it so that prepareBarChart can scroll the range
	 * strip to it.
	 */
	private class LoadSentimentAnalysis extends AsyncTask<String, Void, String> {
		String result = "";
		Button button;

		public LoadSentimentAnalysis(Button button) {
			this.button = button;
		}

		/**
		 * onPreExecute runs on the UI thread, so it is where the shared m_Dialog is shown and
		 * where fType can still be changed before doInBackground posts it.
		 */
		protected void onPreExecute() {
			m_Dialog = new ProgressDialog(
					AIBarChartProjectWorkSpaceStatus.this);
			m_Dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// The dialog kept in m_Dialog is the one returned by show(), and setData or
			// onPostExecute dismisses it later.
			m_Dialog = ProgressDialog
					.show(AIBarChartProjectWorkSpaceStatus.this, "Loading...",
							"Loading ......Please Wait", false, false);
			m_Dialog.setIndeterminate(false);
			m_Dialog.setCancelable(true);
			// Makes the range strip visible again in case the pie branch of onClick hid it.
			hsv.setVisibility(View.VISIBLE);
			average_score.setVisibility(View.GONE);
			bar_chart_button.setBackgroundColor(bar_chart_button.getResources()
					.getColor(R.color.buttondark_color));

			if (button == buttonmax) {
				button.setBackgroundColor(buttonmax.getResources().getColor(
						R.color.buttondark_color));
				fType = "MAX";
			}
		}

		@Override
		protected String doInBackground(String... arg0) {
			// Posts the action name, company, report type, project, range code and local time
			// offset as form fields. doInBackground runs off the UI thread, so it reads fType as
			// it was left by onPreExecute.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("act",
					"fetchStatusAnalysis"));
			nameValuePairs.add(new BasicNameValuePair("companyId",
					appBean.userCompanyId));
			nameValuePairs.add(new BasicNameValuePair("reportType", reportType));
			// The project id sent comes from appBean, not from the projId read from the intent
			// extras.
			nameValuePairs.add(new BasicNameValuePair("projectId",
					appBean.sentrimentscoreProjId));
			nameValuePairs.add(new BasicNameValuePair("fType", fType));
			nameValuePairs.add(new BasicNameValuePair("localOffsetTime",
					ConnectionDetector.localOffsetTime()));

			try {
				// Any exception during the POST is printed and swallowed, so result stays "" and
				// onPostExecute handles it as unparseable.
				result = HTTPService.executeHttpPost(appBean.appURL,
						nameValuePairs,
						AIBarChartProjectWorkSpaceStatus.this
								.getApplicationContext());
			} catch (Exception e) {

				e.printStackTrace();

			}

			return result;
		}

		@Override
		protected void onPostExecute(String result) {

			try {

				// If the request threw, result is still "" and new JSONArray("") throws
				// JSONException, so the catch closes the dialog, shows a message and leaves the
				// previous chart on screen. An empty array is handled the same way.
				jsonArray = new JSONArray(result);

				// A non-empty array switches the display to the bar chart and hides the pie chart
				// and footer before the bars are built.
				if (jsonArray.length() != 0) {

					piemChart.setVisibility(View.GONE);
					mChart.setVisibility(View.VISIBLE);
					footer.setVisibility(View.GONE);

					prepareBarChart(button);

				} else {
					m_Dialog.dismiss();
					Toast.makeText(getApplicationContext(), "No data available",
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				m_Dialog.dismiss();
				Toast.makeText(getApplicationContext(), "Unable to load data",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Formats marker values with String.valueOf, so 12.5 shows as "12.5" and a whole value such as
	 * 8 shows as "8.0".
	 */
	private class MyValueFormatter implements IAxisValueFormatter {


		@Override
		public String getFormattedValue(float value, AxisBase axis) {

			return String.valueOf(value);
		}

	}

	private class LoadNotificationDetails extends AsyncTask<String, Void, String> {
		ProgressDialog progressDialog;
		String result = "";

		protected void onPreExecute() {
			progressDialog = new ProgressDialog(
					AIBarChartProjectWorkSpaceStatus.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(
					AIBarChartProjectWorkSpaceStatus.this, "Loading...",
					"Loading ......Please Wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		@Override
		protected String doInBackground(String... arg0) {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("act", "details"));
			nameValuePairs.add(new BasicNameValuePair("projectId",
					appBean.sentrimentscoreProjId));
			nameValuePairs.add(new BasicNameValuePair("reportType", reportType));
			nameValuePairs.add(new BasicNameValuePair("localOffsetTime",
					ConnectionDetector.localOffsetTime()));

			try {
				result = HTTPService.executeHttpPost(appBean.appURL,
						nameValuePairs,
						AIBarChartProjectWorkSpaceStatus.this
								.getApplicationContext());
			} catch (Exception e) {

				e.printStackTrace();

			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
			try {
				jsonArray1 = new JSONArray(result);
				if (jsonArray1.length() != 0) {
					System.out.println("jsonArray1 = = " + jsonArray1);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Fetches the task performance data for the pie chart. It uses its own dialog rather than
	 * m_Dialog, so it does not interfere with a bar load's dialog.
	 */
	private class LoadsentimentPerformance extends AsyncTask<String, Void, String> {
		ProgressDialog progressDialog;
		String result = "";

		protected void onPreExecute() {
			progressDialog = new ProgressDialog(
					AIBarChartProjectWorkSpaceStatus.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(
					AIBarChartProjectWorkSpaceStatus.this, "Loading...",
					"Loading ......Please Wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		@Override
		protected String doInBackground(String... arg0) {
			// Unlike the bar request, this request sends no company, range code or time offset, so
			// the pie chart does not depend on the selected range button.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("act",
					"sentimentPerformance"));
			nameValuePairs.add(new BasicNameValuePair("projectId",
					appBean.sentrimentscoreProjId));
			nameValuePairs.add(new BasicNameValuePair("reportType", reportType));

			try {
				result = HTTPService.executeHttpPost(appBean.appURL,
						nameValuePairs,
						AIBarChartProjectWorkSpaceStatus.this
								.getApplicationContext());
			} catch (Exception e) {

				e.printStackTrace();

			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// The dialog is closed before parsing, so it goes away on success, on an empty reply
			// and on a parse failure alike.
			progressDialog.dismiss();
			try {
				jsonArray = new JSONArray(result);
				// On an empty or unparseable reply, the visible chart stays as it was and no
				// message is shown.
				if (jsonArray.length() != 0) {

					piemChart.setVisibility(View.VISIBLE);
					mChart.setVisibility(View.GONE);
					footer.setVisibility(View.VISIBLE);
					preparePieChart();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}


	/**
	 * Checks the connection once at start-up and passes the result to
	 * ConnectionDetector.server_showDialog; later changes arrive through
	 * onNetworkConnectionChanged.
	 */
	private void checkConnection() {

		boolean isConnected = ConnectivityReceiver

		.isConnected();


		ConnectionDetector.server_showDialog(isConnected, this);

	}


	/**
	 * Called with the new state after onResume has registered this activity, and it forwards the
	 * state to the same dialog helper as checkConnection.
	 */
	@Override

	public void onNetworkConnectionChanged(boolean isConnected) {


		ConnectionDetector.server_showDialog(isConnected, this);

	}


	@Override

	public void onResume() {


	// register connection status listener

		super.onResume();

			// Registering on each resume makes this activity the listener that CustomApplication
			// notifies about connectivity changes while it is in front.
			CustomApplication.getInstance().setConnectivityListener(this);

	}

}
