/*
 * Shows sentiment results for one project as a bar chart or a pie chart, loaded by HTTP POST
 * through three AsyncTask classes. Range buttons set fType and start LoadSentimentAnalysis, whose
 * reply goes into the shared jsonArray and then through prepareBarChart into setData, which builds
 * one bar per entry with x positions from count_value and labels in the static xaxis list. The pie
 * button runs LoadsentimentPerformance, which feeds preparePieChart and setData_pie from the same
 * jsonArray. Tapping a bar stores its notifyId in appBean.NotifyID and runs
 * LoadNotificationDetails, whose reply replaces jsonArray and fills a popup dialog. Button tags
 * "blue" and "dark" record which range or chart is selected.
 */
package com.synonex.AI;

import android.app.Dialog;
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
import android.util.Log;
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
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that is also the seek bar, chart selection, click and connectivity listener, so every
 * callback arrives at this one object and works on its shared fields.
 */
@SuppressWarnings("deprecation") public class AIBarChartProject extends DemoBase
		implements SeekBar.OnSeekBarChangeListener, OnChartValueSelectedListener, View.OnClickListener, ConnectivityReceiver.ConnectivityReceiverListener {

	public static final int[] MATERIAL_COLORS = {rgb("#FFC200"), rgb("#FF0000"), rgb("#008000")};
	public static final int[] MATERIAL_COLORS_PIE = {rgb("#008000"), rgb("#FF0000")};
	/**
	 * Slice colors, matched by index to the order setData_pie adds entries: index 0 for Done, 1
	 * for Not Done, 2 for Exceded.
	 */
	public static final int[] MATERIAL_COLORS_PIE_PROJECT = {rgb("#008000"), rgb("#FF0000"), rgb("#FFC200")};
	public static JSONObject object;
	protected BarChart mChart;
	protected RectF mOnValueSelectedRectF = new RectF();
	/**
	 * Most recent parsed server reply; each of the three tasks overwrites it, and setData,
	 * setData_pie and showdialog read whatever it holds at that moment.
	 */
	JSONArray jsonArray;
	JSONObject jsonObject1;
	/**
	 * Bar colors that setData picks by the sign and size of each sentiment score.
	 */
	int MATERIAL_COLORS_ORANGE = rgb("#FFC200");
	int MATERIAL_COLORS_RED = rgb("#FF0000");
	int MATERIAL_COLORS_GREAN = rgb("#008000");
	ArrayList<Float> Yvalue = new ArrayList<Float>();
	/**
	 * Next bar x value; setData adds 1 before each bar, so after a reset to 0 the first bar sits
	 * at x = 1. Range and bar chart clicks reset it, which keeps MyValueFormatter's value - 1
	 * lookup aligned with xaxis.
	 */
	float count_value = 0;
	TextView average_score, performance, performance_contribution;
	private PieChart piemChart;
	private Button pie_chart_button, bar_chart_button;
	private Button button1d, button1w, button1m, button2m, button3m, button6m, buttonytd, buttonmax;
	RelativeLayout footer;
	ImageView graphLabel_userimage;
	HorizontalScrollView hsv;
	TextView graphLabel_userheader;
	/**
	 * Static lists filled by setData in bar order: xaxis holds each bar's createdTime label and
	 * notifyId its id; setData replaces both with fresh lists on every load.
	 */
	public static ArrayList<String> notifyId = new ArrayList<String>();
	public static ArrayList<String> xaxis = new ArrayList<String>();
	/**
	 * Shared with LoadSentimentAnalysis, which creates it in onPreExecute; setData or that task's
	 * onPostExecute dismisses it.
	 */
	ProgressDialog progressDialog;
	/**
	 * Stays false in this class, so onCreate takes the bar chart path.
	 */
	private Boolean chart = false;
	private String ProjTitle = "";
	private String imageUrl = "";
	private String reportType = "project";
	private String projId = "";
	/**
	 * Period code that LoadSentimentAnalysis sends as fType; onClick sets it before a load starts,
	 * and it is MAX for the first load.
	 */
	private String fType = "MAX";
	private String notId = "";
	/**
	 * Either "BarChart" or "PieChart"; onProgressChanged and onValueSelected use it to decide
	 * which chart to act on.
	 */
	private String chartType = "BarChart";

	/**
	 * Converts a #RRGGBB string to a color int by parsing the hex digits and masking out each
	 * byte; for example #102030 parses to 0x102030, giving r = 16, g = 32, b = 48. Color.rgb
	 * always sets full alpha, and any leading alpha byte is dropped by the masks.
	 */
	public static int rgb(String hex) {
		int color = (int) Long.parseLong(hex.replace("#", ""), 16);
		int r = (color >> 16) & 0xFF;
		int g = (color >> 8) & 0xFF;
		int b = (color >> 0) & 0xFF;
		return Color.rgb(r, g, b);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_barchart);
		// Shows the connection dialog once at start; later changes arrive through
		// onNetworkConnectionChanged after onResume registers this activity.
		checkConnection();
		// setStatusBarColor needs API 21, so older versions keep the default status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(ContextCompat.getColor(this,
					R.color.sentiment_report_status));
		}
		footer = (RelativeLayout) findViewById(R.id.footer);
		graphLabel_userheader = (TextView) findViewById(R.id.graphLabel_userheader);
		average_score = (TextView) findViewById(R.id.average_score);
		performance = (TextView) findViewById(R.id.performance);
		performance_contribution = (TextView) findViewById(R.id.performance_contribution);
		graphLabel_userimage = (ImageView) findViewById(R.id.graphLabel_userimage);
		// getExtras() must return a bundle here; the header text and circular image are set from
		// it only when projId is present.
		Bundle bundle = getIntent().getExtras();
		if (bundle.getString("projId") != null) {
			projId = bundle.getString("projId");
			ProjTitle = bundle.getString("ProjTitle");
			imageUrl = bundle.getString("imageUrl");
			graphLabel_userheader.setText(ProjTitle);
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
		// Tags track selection: "dark" marks the selected button, "blue" an unselected one. MAX
		// starts dark because the first load below asks for the MAX range.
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
		if (chart) {
			preparePieChart();
		} else {
			piemChart.setVisibility(View.GONE);
			footer.setVisibility(View.GONE);
			// Hides the pie chart and footer, then loads the MAX range; the bar chart is drawn
			// when that task finishes.
			new LoadSentimentAnalysis(buttonmax).execute();
		}
	}

	/**
	 * Scrolls the range strip so the chosen button's left and top edges become the scroll
	 * position, bringing it into view, then builds the bar chart from jsonArray.
	 */
	private void prepareBarChart(Button button) {
		int location[] = new int[2];
		int x = button.getLeft();
		int y = button.getTop();

		// Initialize the location's variables to the coordinates of
		// the view
		location[0] = x;
		location[1] = y;
		hsv.scrollTo(location[0], location[1]);
		setData();
	}

	/**
	 * Configures the pie chart as a ring, with hole and translucent circle both at 58 percent of
	 * the radius, fills it from jsonArray through setData_pie, then animates the y axis over 1400
	 * ms. Taps are reported to onValueSelected, which only logs them in pie mode.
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
		// Touch rotation and tap highlighting are both on, so a tap both selects a slice and fires
		// the listener set next.
		piemChart.setHighlightPerTapEnabled(true);

		// add a selection listener
		piemChart.setOnChartValueSelectedListener(this);

		setData_pie(3, 100);

		piemChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

		Legend l = mChart.getLegend();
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
	 * Builds three slices, Done, Not Done and Exceded, from each jsonArray object whose doneTask
	 * is not empty; objects with an empty doneTask are skipped. With setUsePercentValues on and
	 * PercentFormatter applied, labels show shares of the total: values 6, 3 and 1 appear as 60,
	 * 30 and 10 percent.
	 */
	private void setData_pie(int count, float range) {


		// entries1 lives outside the loop, so each pass rebuilds the data set from every slice
		// gathered so far, and the chart keeps the data from the last pass.
		ArrayList<PieEntry> entries1 = new ArrayList<PieEntry>();
		// NOTE: The order of the entries when being added to the entries array determines their position around the center of
// the chart.
		Float doneTask;
		Float notDoneTask;
		Float ExcededTask;
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				// All three values arrive as strings and go through Float.valueOf; only doneTask
				// is checked for being empty.
				if (!jsonObject.getString("doneTask").equals("")) {
					doneTask = Float.valueOf(jsonObject.getString("doneTask"));
					notDoneTask = Float.valueOf(jsonObject.getString("notDoneTask"));
					ExcededTask = Float.valueOf(jsonObject.getString("excededTask"));
					entries1.add(new PieEntry(doneTask, "Done"));
					entries1.add(new PieEntry(notDoneTask, "Not Done"));
					entries1.add(new PieEntry(ExcededTask, "Exceded"));

					PieDataSet dataSet = new PieDataSet(entries1, "");

					dataSet.setDrawIcons(false);

					dataSet.setSliceSpace(3f);
					dataSet.setIconsOffset(new MPPointF(0, 40));
					dataSet.setSelectionShift(5f);

					dataSet.setColors(MATERIAL_COLORS_PIE_PROJECT);

					PieData Piedata = new PieData(dataSet);
					Piedata.setValueFormatter(new PercentFormatter());
					Piedata.setValueTextSize(11f);
					Piedata.setValueTextColor(Color.WHITE);
					piemChart.setData(Piedata);

					// undo all highlights
					piemChart.highlightValues(null);

					piemChart.invalidate();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Styles a 20-character string: the first 7 characters are enlarged 1.7 times, characters 7 to
	 * 12 (length minus 8) are gray at 0.8 size, and the last 7 characters, 13 to 20, are italic
	 * holo blue.
	 */
	private SpannableString generateCenterSpannableText() {

		SpannableString s = new SpannableString("synonex\nperformance ");
		s.setSpan(new RelativeSizeSpan(1.7f), 0, 7, 0);
		s.setSpan(new StyleSpan(Typeface.NORMAL), 7, s.length() - 8, 0);
		s.setSpan(new ForegroundColorSpan(Color.GRAY), 7, s.length() - 8, 0);
		s.setSpan(new RelativeSizeSpan(.8f), 7, s.length() - 8, 0);
		s.setSpan(new StyleSpan(Typeface.ITALIC), s.length() - 7, s.length(), 0);
		s.setSpan(new ForegroundColorSpan(ColorTemplate.getHoloBlue()), s.length() - 7, s.length(), 0);
		return s;
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.bar, menu);
		return true;
	}

	/**
	 * Every action works on the bar chart only; the method returns true for every item, including
	 * ids it does not handle.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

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
					// Flips highlighting for the whole data set, so taps stop or resume reaching
					// onValueSelected.
					mChart.getData().setHighlightEnabled(!mChart.getData().isHighlightEnabled());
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
				// Auto scaling changes axis ranges, so notifyDataSetChanged recomputes them rather
				// than only redrawing.
				mChart.setAutoScaleMinMaxEnabled(!mChart.isAutoScaleMinMaxEnabled());
				mChart.notifyDataSetChanged();
				break;
			}
			case R.id.actionToggleBarBorders: {
				if (mChart.getData() != null)
					for (IBarDataSet set : mChart.getData().getDataSets())
						((BarDataSet) set).setBarBorderWidth(set.getBarBorderWidth() == 1.f ? 0.f : 1.f);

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
			// Saves the chart under "title" plus the current milliseconds at quality 50; the toast
			// reports the boolean the call returns.
			case R.id.actionSave: {
				// saving the chart image to external storage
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

	/**
	 * The seek bar only triggers a redraw of whichever chart chartType names; progress itself is
	 * not read.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (chartType.equals("BarChart")) {
			mChart.invalidate();
		} else if (chartType.equals("PieChart")) {
			piemChart.invalidate();
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	/**
	 * Turns jsonArray into one bar per projData entry, then sets up axes, marker and viewport.
	 * projData is walked from its last element to its first, so for entries [a, b, c] the bars are
	 * c at x = 1, b at x = 2 and a at x = 3, and xaxis becomes the labels of c, b, a. It dismisses
	 * the shared progressDialog, so it must run after LoadSentimentAnalysis has created it.
	 */
	private void setData() {


		ArrayList<BarEntry> values = new ArrayList<>();
		final List<Integer> colors = new ArrayList<Integer>();
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String avgSentimentScore = jsonObject.getString("avgSentimentScore");
				// Each outer object overwrites the average text, so the last object's score is the
				// one shown.
				average_score.setText("Average Score :  " + avgSentimentScore);
				// New lists here keep labels and ids from an earlier load from carrying over,
				// since MyValueFormatter and the marker read the static xaxis.
				xaxis = new ArrayList<>();
				notifyId = new ArrayList<>();
				JSONArray jsonArray1 = jsonObject.getJSONArray("projData");
				for (int j = jsonArray1.length() - 1; j >= 0; j--) {
					count_value = count_value + 1;
					jsonObject1 = jsonArray1.getJSONObject(j);

					notifyId.add(jsonObject1.getString("notifyId"));
					xaxis.add(jsonObject1.getString("createdTime"));

					// Bar height is the absolute score because the left axis starts at 0; the sign
					// is carried by the color, so -0.6 draws a bar 0.6 high.
					Float parseFloat = Float.parseFloat(jsonObject1.getString("sentiment_score"));

					if (parseFloat < 0.f) {
						parseFloat = Math.abs(parseFloat);
					}
					// The notifyId travels as the entry's data, which onValueSelected later sends
					// in the details request.
					values.add(new BarEntry(
							count_value, parseFloat, jsonObject1.getString("notifyId")));
					Log.e("AI_BarChart", "count_value==>" + count_value);

					// Color follows the signed score: 0.25 to 1 is green, -0.25 up to but not
					// including 0.25 is orange, and anything else, below -0.25 or above 1, is red;
					// so 0.5 is green, 0.1 and -0.25 are orange, -0.6 is red. colors gets one
					// value per bar in bar order for set.setColors.
					if (Float.parseFloat(jsonObject1.getString("sentiment_score")) >= 0.25
							&& Float.parseFloat(jsonObject1.getString("sentiment_score")) <= 1) {
						colors.add(MATERIAL_COLORS_GREAN);
					} else if (Float.parseFloat(jsonObject1.getString("sentiment_score")) >= -0.25
							&& Float.parseFloat(jsonObject1.getString("sentiment_score")) < 0.25) {
						colors.add(MATERIAL_COLORS_ORANGE);

					} else {
						colors.add(MATERIAL_COLORS_RED);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Dismissed before chart setup; if a JSONException stops one outer object, the bars parsed
		// before it are still drawn.
		progressDialog.dismiss();
		Log.e("AI_BarChart", "==>" + values.size());


		mChart.setOnChartValueSelectedListener(this);
		mChart.setDrawBarShadow(false);
		mChart.setDrawValueAboveBar(true);
		mChart.getDescription().setEnabled(false);

		// scaling can now only be done on x- and y-axis separately
		mChart.setPinchZoom(false);
		mChart.setDrawGridBackground(false);

		XAxis xAxis = mChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setTypeface(mTfLight);
		xAxis.setDrawGridLines(false);
		// Granularity 1 with whole-number x values gives at most one label per bar, turned -90
		// degrees to fit timestamp text.
		xAxis.setGranularity(1f);
		xAxis.setLabelCount(8);
		xAxis.setLabelRotationAngle(-90);
		xAxis.setValueFormatter(new MyValueFormatter());
		IAxisValueFormatter custom = new MyAxisValueFormatter();
		YAxis leftAxis = mChart.getAxisLeft();
		leftAxis.setTypeface(mTfLight);
		leftAxis.setLabelCount(10, false);
		// The left axis is fixed from 0 to 1 for the absolute score heights.
		leftAxis.setAxisMaxValue(1f);
		leftAxis.setAxisMinValue(0f);
		leftAxis.setValueFormatter(custom);
		leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
		leftAxis.setSpaceTop(15f);
		leftAxis.setAxisMinimum(0f); // this replaces setStartAtZero(true)

		YAxis rightAxis = mChart.getAxisRight();
		rightAxis.setEnabled(false);

		Legend l = mChart.getLegend();
		// The legend is disabled, so the styling below has no visible effect while it stays off.
		l.setEnabled(false);
		l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
		l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
		l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
		l.setDrawInside(false);
		l.setForm(Legend.LegendForm.SQUARE);
		l.setFormSize(9f);
		l.setTextSize(11f);
		l.setXEntrySpace(4f);

		// The marker for a tapped bar uses the same label formatter as the x axis.
		XYMarkerView mv = new XYMarkerView(this, new MyValueFormatter());
		mv.setChartView(mChart); // For bounds control
		mChart.setMarker(mv); // Set the marker to the mChart


		// One data set holds all bars; colors line up with values index by index because both
		// lists were filled in the same loop.
		BarDataSet set = new BarDataSet(values, "");
		set.setDrawIcons(false);

		set.setColors(colors);

		ArrayList<IBarDataSet> dataSets = new ArrayList<>();
		dataSets.add(set);


		BarData data = new BarData(dataSets);
		data.setValueTextSize(10f);
		data.setValueTypeface(mTfLight);
		// Each bar takes 0.8 of an x unit, leaving a 0.2 gap between neighbors.
		data.setBarWidth(0.8f);
		// Zoom is off, so the viewport limits below are what decide how many bars show.
		mChart.setScaleEnabled(false);
		mChart.setData(data);
		// At least 10 x units are shown; with more than 10 bars the window is capped at 10 and its
		// left edge moved to x = 10, so 25 bars first show about x 10 to 20 and the rest by
		// scrolling.
		mChart.setVisibleXRangeMinimum(10);
		if (values.size() > 10) {
			mChart.setVisibleXRangeMaximum(10f);
			mChart.moveViewToX(10f);
		}
		// Recomputes ranges for the new data before redrawing.
		mChart.notifyDataSetChanged();
		mChart.invalidate();
	}

	/**
	 * X axis value formatter; bar x values start at 1.
	 */
	class MyValueFormatter implements IAxisValueFormatter {

		public MyValueFormatter() {
		}

		/**
		 * Maps an x value to its createdTime label with index value - 1, so x = 1 reads xaxis[0].
		 * Any failure, such as x = 0 giving index -1 or an index past the list, yields an empty
		 * label.
		 */
		@Override
		public String getFormattedValue(float value, AxisBase axis) {
			String title = "";
			try {
				title = xaxis.get((int) value - 1);
			} catch (Exception e) {
				title = "";
			}
			return title;
		}
	}

	/**
	 * In bar mode, records the tapped bar's notifyId in appBean.NotifyID and starts
	 * LoadNotificationDetails, which reads that field in the background; in pie mode it only logs.
	 * Bounds and position are only logged.
	 */
	@Override
	public void onValueSelected(Entry e, Highlight h) {
		if (e == null)
			return;

		if (chartType.equals("BarChart") && e instanceof BarEntry) {
			// Reuses one RectF field for bar bounds instead of allocating on every tap.
			RectF bounds = mOnValueSelectedRectF;
			mChart.getBarBounds((BarEntry) e, bounds);
			MPPointF position = mChart.getPosition(e, YAxis.AxisDependency.LEFT);

			Log.i("bounds", bounds.toString());
			Log.i("position", position.toString());

			Log.i("x-index -->" + e.getData(),
					"low: " + mChart.getLowestVisibleX() + ", high: "
							+ mChart.getHighestVisibleX());
			appBean.NotifyID = String.valueOf(e.getData());
			new LoadNotificationDetails().execute();

			// position came from MPPointF's pool, so it is handed back once logging is done.
			MPPointF.recycleInstance(position);
		} else if (chartType.equals("PieChart")) {
			Log.i("VAL SELECTED",
					"Value: " + e.getX() + ", xIndex: "
							+ e.getY()
							+ ", DataSet index: ");
		}

	}

	@Override
	public void onNothingSelected() {
	}

	/**
	 * Every branch follows one pattern: a click on a "blue" button marks it "dark", starts its
	 * load and resets the others to "blue" with the normal color, while a click on a button
	 * already "dark" only turns it back to "blue" without reloading. Range branches first set
	 * fType and reset count_value, because LoadSentimentAnalysis reads fType and setData counts x
	 * values up from count_value.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.pie_chart_button) {
			chartType = "PieChart";
			if (pie_chart_button.getTag().equals("blue")) {
				pie_chart_button.setTag("dark");
				// The pie load hides the range strip and average text; LoadSentimentAnalysis shows
				// them again when a bar load starts.
				new LoadsentimentPerformance().execute();
				hsv.setVisibility(View.GONE);
				average_score.setVisibility(View.GONE);
				pie_chart_button.setBackgroundColor(pie_chart_button.getResources().getColor(R.color.buttondark_color));
				button1d.setTag("blue");
				button1w.setTag("blue");
				button1m.setTag("blue");
				button2m.setTag("blue");
				button3m.setTag("blue");
				button6m.setTag("blue");
				buttonytd.setTag("blue");
				buttonmax.setTag("blue");
				bar_chart_button.setTag("blue");
				bar_chart_button.setBackgroundColor(bar_chart_button.getResources().getColor(R.color.button_color));
				button1d.setBackgroundColor(button1d.getResources().getColor(R.color.button_color));
				button1w.setBackgroundColor(button1w.getResources().getColor(R.color.button_color));
				button1m.setBackgroundColor(button1m.getResources().getColor(R.color.button_color));
				button2m.setBackgroundColor(button2m.getResources().getColor(R.color.button_color));
				button3m.setBackgroundColor(button3m.getResources().getColor(R.color.button_color));
				button6m.setBackgroundColor(button6m.getResources().getColor(R.color.button_color));
				buttonytd.setBackgroundColor(buttonytd.getResources().getColor(R.color.button_color));
				buttonmax.setBackgroundColor(buttonmax.getResources().getColor(R.color.button_color));
			} else {
				button1d.setTag("blue");
				pie_chart_button.setBackgroundColor(pie_chart_button.getResources().getColor(R.color.button_color));
			}

		} else if (v.getId() == R.id.bar_chart_button) {
			// Returning to the bar chart asks for the MAX range.
			count_value = 0;
			chartType = "BarChart";
			fType = "MAX";
			if (bar_chart_button.getTag().equals("blue")) {
				bar_chart_button.setTag("dark");
				// buttonmax gets its dark color in this task's onPreExecute, because the task is
				// given buttonmax.
				new LoadSentimentAnalysis(buttonmax).execute();
				bar_chart_button.setBackgroundColor(bar_chart_button.getResources().getColor(R.color.buttondark_color));
				button1d.setTag("blue");
				button1w.setTag("blue");
				button1m.setTag("blue");
				button2m.setTag("blue");
				button3m.setTag("blue");
				button6m.setTag("blue");
				buttonytd.setTag("blue");
				buttonmax.setTag("blue");
				pie_chart_button.setTag("blue");
				pie_chart_button.setBackgroundColor(pie_chart_button.getResources().getColor(R.color.button_color));
				button1d.setBackgroundColor(button1d.getResources().getColor(R.color.button_color));
				button1w.setBackgroundColor(button1w.getResources().getColor(R.color.button_color));
				button1m.setBackgroundColor(button1m.getResources().getColor(R.color.button_color));
				button2m.setBackgroundColor(button2m.getResources().getColor(R.color.button_color));
				button3m.setBackgroundColor(button3m.getResources().getColor(R.color.button_color));
				button6m.setBackgroundColor(button6m.getResources().getColor(R.color.button_color));
				buttonytd.setBackgroundColor(buttonytd.getResources().getColor(R.color.button_color));
			} else {
				bar_chart_button.setTag("blue");
				bar_chart_button.setBackgroundColor(bar_chart_button.getResources().getColor(R.color.button_color));
			}

		} else if (v.getId() == R.id.button_1d) {
			// The range branches differ only in fType and in which button they select.
			fType = "1D";
			count_value = 0;
			chartType = "BarChart";
			if (button1d.getTag().equals("blue")) {
				button1d.setTag("dark");
				button1d.setBackgroundColor(button1d.getResources().getColor(R.color.buttondark_color));
				new LoadSentimentAnalysis(button1d).execute();
				button1w.setTag("blue");
				button1m.setTag("blue");
				button2m.setTag("blue");
				button3m.setTag("blue");
				button6m.setTag("blue");
				buttonytd.setTag("blue");
				buttonmax.setTag("blue");
				pie_chart_button.setTag("blue");
				pie_chart_button.setBackgroundColor(pie_chart_button.getResources().getColor(R.color.button_color));
				button1w.setBackgroundColor(button1w.getResources().getColor(R.color.button_color));
				button1m.setBackgroundColor(button1m.getResources().getColor(R.color.button_color));
				button2m.setBackgroundColor(button2m.getResources().getColor(R.color.button_color));
				button3m.setBackgroundColor(button3m.getResources().getColor(R.color.button_color));
				button6m.setBackgroundColor(button6m.getResources().getColor(R.color.button_color));
				buttonytd.setBackgroundColor(buttonytd.getResources().getColor(R.color.button_color));
				buttonmax.setBackgroundColor(buttonmax.getResources().getColor(R.color.button_color));
			} else {
				button1d.setTag("blue");
				button1d.setBackgroundColor(button1d.getResources().getColor(R.color.button_color));
			}
		} else if (v.getId() == R.id.button_1w) {
			fType = "1W";
			count_value = 0;
			chartType = "BarChart";
			if (button1w.getTag().equals("blue")) {
				button1w.setTag("dark");
				new LoadSentimentAnalysis(button1w).execute();
				button1w.setBackgroundColor(button1w.getResources().getColor(R.color.buttondark_color));
				button1d.setTag("blue");
				button1m.setTag("blue");
				button2m.setTag("blue");
				button3m.setTag("blue");
				button6m.setTag("blue");
				buttonytd.setTag("blue");
				buttonmax.setTag("blue");
				pie_chart_button.setTag("blue");
				pie_chart_button.setBackgroundColor(pie_chart_button.getResources().getColor(R.color.button_color));
				button1d.setBackgroundColor(button1d.getResources().getColor(R.color.button_color));
				button1m.setBackgroundColor(button1m.getResources().getColor(R.color.button_color));
				button2m.setBackgroundColor(button2m.getResources().getColor(R.color.button_color));
				button3m.setBackgroundColor(button3m.getResources().getColor(R.color.button_color));
				button6m.setBackgroundColor(button6m.getResources().getColor(R.color.button_color));
				buttonytd.setBackgroundColor(buttonytd.getResources().getColor(R.color.button_color));
				buttonmax.setBackgroundColor(buttonmax.getResources().getColor(R.color.button_color));
			} else {
				button1w.setTag("blue");
				button1w.setBackgroundColor(button1w.getResources().getColor(R.color.button_color));
			}
		} else if (v.getId() == R.id.button_1m) {
			fType = "1M";
			count_value = 0;
			chartType = "BarChart";
			if (button1m.getTag().equals("blue")) {
				button1m.setTag("dark");
				new LoadSentimentAnalysis(button1m).execute();
				button1m.setBackgroundColor(button1m.getResources().getColor(R.color.buttondark_color));
				button1d.setTag("blue");
				button1w.setTag("blue");
				button2m.setTag("blue");
				button3m.setTag("blue");
				button6m.setTag("blue");
				buttonytd.setTag("blue");
				buttonmax.setTag("blue");
				pie_chart_button.setTag("blue");
				pie_chart_button.setBackgroundColor(pie_chart_button.getResources().getColor(R.color.button_color));
				button1d.setBackgroundColor(button1d.getResources().getColor(R.color.button_color));
				button1w.setBackgroundColor(button1w.getResources().getColor(R.color.button_color));
				button2m.setBackgroundColor(button2m.getResources().getColor(R.color.button_color));
				button3m.setBackgroundColor(button3m.getResources().getColor(R.color.button_color));
				button6m.setBackgroundColor(button6m.getResources().getColor(R.color.button_color));
				buttonytd.setBackgroundColor(buttonytd.getResources().getColor(R.color.button_color));
				buttonmax.setBackgroundColor(buttonmax.getResources().getColor(R.color.button_color));
			} else {
				button1m.setTag("blue");
				button1m.setBackgroundColor(button1m.getResources().getColor(R.color.button_color));
			}
		} else if (v.getId() == R.id.button_2m) {
			fType = "2M";
			count_value = 0;
			chartType = "BarChart";
			if (button2m.getTag().equals("blue")) {
				button2m.setTag("dark");
				new LoadSentimentAnalysis(button2m).execute();
				button2m.setBackgroundColor(button2m.getResources().getColor(R.color.buttondark_color));
				button1d.setTag("blue");
				button1w.setTag("blue");
				button1m.setTag("blue");
				button3m.setTag("blue");
				button6m.setTag("blue");
				buttonytd.setTag("blue");
				buttonmax.setTag("blue");
				pie_chart_button.setTag("blue");
				pie_chart_button.setBackgroundColor(pie_chart_button.getResources().getColor(R.color.button_color));
				button1d.setBackgroundColor(button1d.getResources().getColor(R.color.button_color));
				button1w.setBackgroundColor(button1w.getResources().getColor(R.color.button_color));
				button1m.setBackgroundColor(button1m.getResources().getColor(R.color.button_color));
				button3m.setBackgroundColor(button3m.getResources().getColor(R.color.button_color));
				button6m.setBackgroundColor(button6m.getResources().getColor(R.color.button_color));
				buttonytd.setBackgroundColor(buttonytd.getResources().getColor(R.color.button_color));
				buttonmax.setBackgroundColor(buttonmax.getResources().getColor(R.color.button_color));
			} else {
				button2m.setTag("blue");
				button2m.setBackgroundColor(button2m.getResources().getColor(R.color.button_color));
			}
		} else if (v.getId() == R.id.button_3m) {
			fType = "3M";
			count_value = 0;
			chartType = "BarChart";
			if (button3m.getTag().equals("blue")) {
				button3m.setTag("dark");
				new LoadSentimentAnalysis(button3m).execute();
				button3m.setBackgroundColor(button3m.getResources().getColor(R.color.buttondark_color));
				button1d.setTag("blue");
				button1w.setTag("blue");
				button1m.setTag("blue");
				button2m.setTag("blue");
				button6m.setTag("blue");
				buttonytd.setTag("blue");
				buttonmax.setTag("blue");
				pie_chart_button.setTag("blue");
				pie_chart_button.setBackgroundColor(pie_chart_button.getResources().getColor(R.color.button_color));
				button1d.setBackgroundColor(button1d.getResources().getColor(R.color.button_color));
				button1w.setBackgroundColor(button1w.getResources().getColor(R.color.button_color));
				button1m.setBackgroundColor(button1m.getResources().getColor(R.color.button_color));
				button2m.setBackgroundColor(button2m.getResources().getColor(R.color.button_color));
				button6m.setBackgroundColor(button6m.getResources().getColor(R.color.button_color));
				buttonytd.setBackgroundColor(buttonytd.getResources().getColor(R.color.button_color));
				buttonmax.setBackgroundColor(buttonmax.getResources().getColor(R.color.button_color));
			} else {
				button3m.setTag("blue");
				button3m.setBackgroundColor(button3m.getResources().getColor(R.color.button_color));
			}
		} else if (v.getId() == R.id.button_6m) {
			fType = "6M";
			count_value = 0;
			chartType = "BarChart";
			if (button6m.getTag().equals("blue")) {
				button6m.setTag("dark");
				new LoadSentimentAnalysis(button6m).execute();
				button6m.setBackgroundColor(button6m.getResources().getColor(R.color.buttondark_color));
				button1d.setTag("blue");
				button1m.setTag("blue");
				button2m.setTag("blue");
				button3m.setTag("blue");
				buttonytd.setTag("blue");
				buttonmax.setTag("blue");
				button1w.setTag("blue");
				pie_chart_button.setTag("blue");
				pie_chart_button.setBackgroundColor(pie_chart_button.getResources().getColor(R.color.button_color));
				button1d.setBackgroundColor(button1d.getResources().getColor(R.color.button_color));
				button1w.setBackgroundColor(button1w.getResources().getColor(R.color.button_color));
				button1m.setBackgroundColor(button1m.getResources().getColor(R.color.button_color));
				button2m.setBackgroundColor(button2m.getResources().getColor(R.color.button_color));
				button3m.setBackgroundColor(button3m.getResources().getColor(R.color.button_color));
				buttonytd.setBackgroundColor(buttonytd.getResources().getColor(R.color.button_color));
				buttonmax.setBackgroundColor(buttonmax.getResources().getColor(R.color.button_color));
			} else {
				button6m.setTag("blue");
				button6m.setBackgroundColor(button6m.getResources().getColor(R.color.button_color));
			}
		} else if (v.getId() == R.id.button_ytd) {
			fType = "YTD";
			count_value = 0;
			chartType = "BarChart";
			if (buttonytd.getTag().equals("blue")) {
				buttonytd.setTag("dark");
				new LoadSentimentAnalysis(buttonytd).execute();
				buttonytd.setBackgroundColor(buttonytd.getResources().getColor(R.color.buttondark_color));
				button1d.setTag("blue");
				button1w.setTag("blue");
				button1m.setTag("blue");
				button2m.setTag("blue");
				button6m.setTag("blue");
				button3m.setTag("blue");
				buttonmax.setTag("blue");
				pie_chart_button.setTag("blue");
				pie_chart_button.setBackgroundColor(pie_chart_button.getResources().getColor(R.color.button_color));
				button1d.setBackgroundColor(button1d.getResources().getColor(R.color.button_color));
				button1w.setBackgroundColor(button1w.getResources().getColor(R.color.button_color));
				button1m.setBackgroundColor(button1m.getResources().getColor(R.color.button_color));
				button2m.setBackgroundColor(button2m.getResources().getColor(R.color.button_color));
				button6m.setBackgroundColor(button6m.getResources().getColor(R.color.button_color));
				button3m.setBackgroundColor(button3m.getResources().getColor(R.color.button_color));
				buttonmax.setBackgroundColor(buttonmax.getResources().getColor(R.color.button_color));
			} else {
				buttonytd.setTag("blue");
				buttonytd.setBackgroundColor(buttonytd.getResources().getColor(R.color.button_color));
			}
		} else if (v.getId() == R.id.button_max) {
			fType = "MAX";
			count_value = 0;
			chartType = "BarChart";
			if (buttonmax.getTag().equals("blue")) {
				buttonmax.setTag("dark");
				new LoadSentimentAnalysis(buttonmax).execute();
				buttonmax.setBackgroundColor(buttonmax.getResources().getColor(R.color.buttondark_color));
				button1d.setTag("blue");
				button1w.setTag("blue");
				button1m.setTag("blue");
				button2m.setTag("blue");
				button6m.setTag("blue");
				buttonytd.setTag("blue");
				button3m.setTag("blue");
				pie_chart_button.setTag("blue");
				pie_chart_button.setBackgroundColor(pie_chart_button.getResources().getColor(R.color.button_color));
				button1d.setBackgroundColor(button1d.getResources().getColor(R.color.button_color));
				button1w.setBackgroundColor(button1w.getResources().getColor(R.color.button_color));
				button1m.setBackgroundColor(button1m.getResources().getColor(R.color.button_color));
				button2m.setBackgroundColor(button2m.getResources().getColor(R.color.button_color));
				button6m.setBackgroundColor(button6m.getResources().getColor(R.color.button_color));
				buttonytd.setBackgroundColor(buttonytd.getResources().getColor(R.color.button_color));
				button3m.setBackgroundColor(button3m.getResources().getColor(R.color.button_color));
			} else {
				buttonmax.setTag("blue");
				buttonmax.setBackgroundColor(buttonmax.getResources().getColor(R.color.button_color));
			}
		}
	}

	/**
	 * Fetches sentiment bars for the current fType and draws them; button is the range button that
	 * prepareBarChart scrolls to. onPreExecute and onPostExecute run on the UI thread and share
	 * the activity's progressDialog with setData.
	 */
	private class LoadSentimentAnalysis extends AsyncTask<String, Void, String> {
		String result = "";
		Button button;

		public LoadSentimentAnalysis(Button button) {
			this.button = button;
		}

		@Override
		protected void onPreExecute() {
			// The stored dialog is the one ProgressDialog.show returns, already on screen; show is
			// told it is not cancelable, then setCancelable(true) makes it cancelable after all.
			progressDialog = new ProgressDialog(AIBarChartProject.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(AIBarChartProject.this, "Loading...", "Loading ......Please Wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
			// Restores the range strip and average text that the pie view hides.
			hsv.setVisibility(View.VISIBLE);
			average_score.setVisibility(View.VISIBLE);
			bar_chart_button.setBackgroundColor(bar_chart_button.getResources().getColor(R.color.buttondark_color));
			// Only the MAX load colors its button here; the other range branches do that in
			// onClick.
			if (button == buttonmax) {
				fType = "MAX";
				buttonmax.setBackgroundColor(buttonmax.getResources().getColor(R.color.buttondark_color));
			}
		}

		@Override
		protected String doInBackground(String... arg0) {
			// fType and reportType are read from the activity fields when the background work
			// runs, after onPreExecute may have set fType to MAX.
			List<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
			parameters.add(new BasicNameValuePair("act", "fetchSentimentAnalysis"));
			parameters.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
			parameters.add(new BasicNameValuePair("reportType", reportType));
			parameters.add(new BasicNameValuePair("projectId", appBean.sentrimentscoreProjId));
			parameters.add(new BasicNameValuePair("fType", fType));
			try {

				result = HTTPService.executeHttpPost(appBean.appURL, parameters, getApplicationContext());

			} catch (Exception e) {
				e.printStackTrace();
			}

			return result;
		}

		@Override
		protected void onPostExecute(String result) {

			try {
				// On a network exception result stays "", and new JSONArray("") throws a
				// JSONException that is caught here. An empty array is also skipped, so in both
				// cases prepareBarChart does not run and the dialog is dismissed here instead.
				jsonArray = new JSONArray(result);
				if (jsonArray.length() != 0) {
					piemChart.setVisibility(View.GONE);
					mChart.setVisibility(View.VISIBLE);
					footer.setVisibility(View.GONE);
					prepareBarChart(button);
				} else {
					progressDialog.dismiss();
				}
			} catch (JSONException e) {
				progressDialog.dismiss();
				e.printStackTrace();
			}
		}
	}

	/**
	 * Requests details for the bar id in appBean.NotifyID and opens them in showdialog. It keeps
	 * its own progressDialog, separate from the one LoadSentimentAnalysis uses, but its reply
	 * replaces the shared jsonArray.
	 */
	private class LoadNotificationDetails extends AsyncTask<String, Void, String> {
		ProgressDialog progressDialog;
		String result = "";

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(AIBarChartProject.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(AIBarChartProject.this, "Loading...", "Loading ......Please Wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);

		}

		@Override
		protected String doInBackground(String... arg0) {
			// notId comes from appBean.NotifyID, which onValueSelected sets just before starting
			// this task.
			List<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
			parameters.add(new BasicNameValuePair("act", "getDetails"));
			parameters.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
			parameters.add(new BasicNameValuePair("notId", appBean.NotifyID));
			try {
				result = HTTPService.executeHttpPost(appBean.appURL, parameters, getApplicationContext());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// Dismissed first, so the spinner closes whether or not parsing succeeds.
			progressDialog.dismiss();
			try {
				jsonArray = new JSONArray(result);
				// The popup opens only for a non-empty reply; an empty or unparsable one just
				// closes the spinner.
				if (jsonArray.length() != 0 && (jsonArray.length() != 0 || jsonArray != null)) {
					showdialog(jsonArray);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fetches done, not-done and exceeded task counts for the project and hands them to
	 * preparePieChart through jsonArray; an empty reply leaves the current chart as it is, with
	 * only the spinner closed.
	 */
	private class LoadsentimentPerformance extends AsyncTask<String, Void, String> {
		ProgressDialog progressDialog;
		String result = "";

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(AIBarChartProject.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog = ProgressDialog.show(AIBarChartProject.this, "Loading...", "Loading ......Please Wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
		}

		@Override
		protected String doInBackground(String... arg0) {
			// Unlike the bar request, this one sends no companyId and no fType.
			List<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
			parameters.add(new BasicNameValuePair("act", "sentimentPerformance"));
			parameters.add(new BasicNameValuePair("projectId", appBean.sentrimentscoreProjId));
			parameters.add(new BasicNameValuePair("reportType", reportType));
			try {
				result = HTTPService.executeHttpPost(appBean.appURL, parameters, getApplicationContext());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
			try {
				jsonArray = new JSONArray(result);
				if (jsonArray.length() != 0) {
					// Swaps which chart is visible before the pie is filled.
					piemChart.setVisibility(View.VISIBLE);
					mChart.setVisibility(View.GONE);
					footer.setVisibility(View.GONE);
					preparePieChart();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Asks ConnectionDetector to show its dialog for the current connection state.
	 */
	private void checkConnection() {
		boolean isConnected = ConnectivityReceiver.isConnected();
		ConnectionDetector.server_showDialog(isConnected, AIBarChartProject.this);
	}

	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {
		// Called by ConnectivityReceiver once onResume has registered this activity as the
		// listener.
		ConnectionDetector.server_showDialog(isConnected, AIBarChartProject.this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registering on each resume makes this activity the connectivity listener again after
		// another screen has taken over.
		CustomApplication.getInstance().setConnectivityListener(AIBarChartProject.this);
	}

	/**
	 * Fills the notification_grap dialog from the first object of the reply only: header, user
	 * name, notification name, timestamp and two images loaded with Glide. A missing key throws
	 * JSONException, which is logged, and the dialog is then not shown.
	 */
	private void showdialog(JSONArray jsonarray) {
		// custom dialog
		try {
			final Dialog dialog = new Dialog(AIBarChartProject.this);
			dialog.setContentView(R.layout.notification_grap);
			TextView graphLabel_header = (TextView) dialog.findViewById(R.id.header);
			TextView usrname = (TextView) dialog.findViewById(R.id.usrname);
			TextView date_sentiment = (TextView) dialog.findViewById(R.id.date_sentiment);
			TextView datess = (TextView) dialog.findViewById(R.id.date);
			TextView graphLabel_comments = (TextView) dialog.findViewById(R.id.comments);
			ImageView imageView = (ImageView) dialog.findViewById(R.id.check);
			imageView.setVisibility(View.GONE);
			datess.setVisibility(View.GONE);
			date_sentiment.setVisibility(View.VISIBLE);
			graphLabel_header.setText(jsonarray.getJSONObject(0).getString("notification_header"));
			graphLabel_comments.setText(jsonarray.getJSONObject(0).getString("notification_created_userName"));
			usrname.setText(jsonarray.getJSONObject(0).getString("notification_name"));
			String notification_created_timestamp = jsonarray.getJSONObject(0).getString("notification_created_timestamp");
			// The timestamp is read as year, short month name, day and 12-hour time with AM/PM,
			// then shown as day, month, year; month names and AM/PM follow the device's default
			// locale, and if parsing fails date_sentiment keeps its layout text.
			DateFormat formatter = new SimpleDateFormat("yyyy-MMM-dd hh:mm:ss a");
			try {
				Date date = formatter.parse(notification_created_timestamp);
				System.out.println(date);
				SimpleDateFormat newFormat = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss a");
				String finalString = newFormat.format(date);
				date_sentiment.setText(finalString);
				System.out.println(finalString);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			notification_created_timestamp.split(" ");
			ImageView usrimg = (ImageView) dialog.findViewById(R.id.userimg);
			ImageView projlogo = (ImageView) dialog.findViewById(R.id.projlogo);
			// Half-size thumbnails load first and cross-fade in, with a placeholder until the
			// image arrives.
			Glide.with(getApplicationContext()).load(jsonarray.getJSONObject(0).getString("notification_created_userImg")).thumbnail(0.5f).crossFade().placeholder(R.drawable.newcolabus).into(projlogo);
			Glide.with(getApplicationContext()).load(jsonarray.getJSONObject(0).getString("notification_proj_img_path")).thumbnail(0.5f).crossFade().placeholder(R.drawable.newcolabus).into(usrimg);
			dialog.show();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
