/*
 * Loads one user's task hours from the app server and draws them either as a grouped bar chart of
 * estimated against actual hours per task, or as a done/not-done pie with hour totals in a footer.
 * onCreate wires the views and starts LoadSentimentAnalysis for the MAX range; when it returns,
 * prepareBarChart and setData build the bars from the shared jsonArray field. The range buttons
 * change fType and rerun that task. The pie button runs LoadsentimentPerformance, which calls
 * preparePieChart and setData_pie and then starts LoadNotificationDetails to fill the hour totals.
 * Button tags "blue" and "dark" record which choice is selected, and the progressDialog field is
 * opened by the bar task and closed inside setData.
 */
package com.synonex.AI;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for taps, chart selection and connectivity changes; the SeekBar
 * callbacks are empty.
 */
public class AI_BarChartWorkSpaceStatus extends DemoBase implements SeekBar.OnSeekBarChangeListener, OnChartValueSelectedListener, View.OnClickListener, ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Static label list that the x-axis formatter reads at every redraw, so it must match the bar
     * data currently set; setData replaces it on each bar load.
     */
    public static ArrayList<String> xaxis = new ArrayList<String>();
    public static ArrayList<String> notifyId = new ArrayList<String>();

    TextView graphLabel_userheader, average_score, performance, performance_contribution;
    ImageView graphLabel_userimage;

    protected BarChart mChart;
    private PieChart piemChart;

    protected RectF mOnValueSelectedRectF = new RectF();
    /**
     * Pink colours the estimated-hours bars and blue the actual-hours bars in setData.
     */
    int  MATERIAL_COLORS_PINK = rgb("#EE82EE"), MATERIAL_COLORS_RED = rgb("#FF0000"), MATERIAL_COLORS_BLUE = rgb("#6495ED");
    /**
     * Colours are used in entry order, so green is the first pie slice (Done) and red the second
     * (Not Done).
     */
    int[] MATERIAL_COLORS_PIE = new int[]{rgb("#008000"),rgb("#FF0000")},MATERIAL_COLORS_PIE_PROJECT = new int[]{rgb("#008000"),rgb("#FF0000"),rgb("#FFC200")};

    ArrayList<Float> Yvalue = new ArrayList<Float>();
    /**
     * Running x value given to each new bar pair; onClick sets it back to 0 before each reload,
     * and setData only adds to it.
     */
    float count_value = 0;
    int count = 0;
    private Button button1d,button1w, button1m, button2m, button3m, button6m, buttonytd, buttonmax, pie_chart_button, bar_chart_button;
    private Boolean chart         = false;
    HorizontalScrollView hsv;
    RelativeLayout mainlayout, footer;
    /**
     * Holds the latest parsed server response; the bar task and the pie task both overwrite it,
     * and setData and setData_pie read whichever wrote it last.
     */
    JSONArray jsonArray;
    JSONObject object,jsonObject1;
    /**
     * Set in LoadSentimentAnalysis.onPreExecute and dismissed in setData, so setData may only run
     * after that task has shown its dialog.
     */
    ProgressDialog progressDialog;
    private String userName   = "";
    private String imgName    = "";
    private String reportType = "user";
    private String userId     = "";
    /**
     * Range code sent to the server by LoadSentimentAnalysis; starts as "MAX" to match the button
     * that is marked selected at start-up.
     */
    private String fType=  "MAX";
    private String notId      = "";
    /**
     * Both hour strings stay empty until LoadNotificationDetails returns; setData_pie shows
     * whatever they hold at that moment.
     */
    private String estHours   = "" ;
    private String actHours   = "" ;


    private String chartType  = "BarChart";

    /** Returns a rgb colour from a hex code. */
    public static int rgb(String hex) {
        // Strips '#' and parses the rest as base-16; parsing as long means an eight-digit code
        // with alpha does not overflow before the cast. For "#6495ED" this gives 0x6495ED.
        int color = (int) Long.parseLong(hex.replace("#", ""), 16);
        // Takes one byte per channel from the low 24 bits, so any alpha byte is dropped: 0x6495ED
        // gives r=100, g=149, b=237.
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = (color >> 0) & 0xFF;
        // Color.rgb returns a fully opaque colour.
        return Color.rgb(r, g, b);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barchart);
        // intialise already starts the first bar load, so the connectivity dialog in
        // checkConnection can appear while that request is running.
        intialise();
        checkConnection();
    }

    private void intialise(){
        // setStatusBarColor exists only from API 21 on, so older devices keep the default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.workspace_report_status ));
        }

        mainlayout = (RelativeLayout) findViewById(R.id.linearLayout5);
        mainlayout.setBackgroundResource(R.color.workspace_report);

        footer = (RelativeLayout) findViewById(R.id.footer);

        graphLabel_userheader = (TextView) findViewById(R.id.graphLabel_userheader);
        average_score = (TextView) findViewById(R.id.average_score);
        performance = (TextView) findViewById(R.id.performance);
        performance_contribution = (TextView) findViewById(R.id.performance_contribution);

        graphLabel_userimage = (ImageView) findViewById(R.id.graphLabel_userimage);

        Bundle b = getIntent().getExtras();
        // The header name and avatar are filled only when the extras carry a userName; userId
        // stays empty otherwise and is sent empty to the server.
        if (b.getString("userName") != null) {
            userName = b.getString("userName");
            imgName  = b.getString("imgName");
            userId   = b.getString("userId");

            graphLabel_userheader.setText(userName);
            // Loads the avatar from the URI string, cropped to a circle, and shows the placeholder
            // until the image arrives.
            Glide.with(this).load(Uri.parse(imgName)).
                            placeholder(R.drawable.round_user_img).
                            transform(new CircleTransform(this)).
                            into(graphLabel_userimage);
        }

        pie_chart_button = (Button) findViewById(R.id.pie_chart_button);
        bar_chart_button = (Button) findViewById(R.id.bar_chart_button);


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
        pie_chart_button.setOnClickListener(this);
        bar_chart_button.setOnClickListener(this);


        // A tag of "blue" means not selected and "dark" means selected; onClick reads these tags
        // to decide whether a tap loads data or only deselects.
        button1d.setTag("blue");
        button1w.setTag("blue");;
        button1m.setTag("blue");
        button2m.setTag("blue");
        button3m.setTag("blue");
        button6m.setTag("blue");
        buttonytd.setTag("blue");
        // MAX starts out selected because the first load below requests the MAX range.
        buttonmax.setTag("dark");

        pie_chart_button.setTag("blue");
        bar_chart_button.setTag("blue");

        mChart = (BarChart) findViewById(R.id.bar_chart);

        piemChart = (PieChart) findViewById(R.id.pie_chart);

        hsv = (HorizontalScrollView) findViewById(R.id.dataselection_layout);

        // Passing buttonmax makes onPreExecute force fType to "MAX" and colour that button, and
        // makes prepareBarChart scroll the range strip to it.
        new LoadSentimentAnalysis(buttonmax).execute();

    }


    private void prepareBarChart(Button button){

        // Scrolls the horizontal range strip so the chosen button's left edge is at the start of
        // the view.
        int x = button.getLeft();
        int y = button.getTop();
        hsv.scrollTo(x, y);

        // Builds the chart from jsonArray, which onPostExecute has just filled.
        setData();

    }

    private void preparePieChart(){

        // Shows each slice as a percentage of the total rather than its raw count: done 3 and not
        // done 2 display as 60 % and 40 %.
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
        // enable rotation of the piemChart by touch
        piemChart.setRotationEnabled(true);
        // Tapping a slice highlights it and reports it through onValueSelected.
        piemChart.setHighlightPerTapEnabled(true);

        // add a selection listener
        piemChart.setOnChartValueSelectedListener(this);
        setData_pie();
        // The animation runs after setData_pie so that it animates the new slices.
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

    private void setData_pie(){

        float done, notdone;
        List<PieEntry> entries = new ArrayList<PieEntry>();
        try {
            // Each element adds two slices to the same list and sets the chart again, so after the
            // loop the pie holds two slices per element of the response.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jobject = jsonArray.getJSONObject(i);

               done = Float.valueOf(jobject.getString("doneTask"));
               // Not Done is derived as totalTask minus doneTask: totalTask "8" and doneTask "5"
               // give slices 5 and 3, drawn as 62.5 % and 37.5 %. A non-numeric value throws
               // NumberFormatException, which the JSONException catch does not handle.
               notdone = Float.valueOf(jobject.getString("totalTask"))-done;

               // The results are discarded, but a missing key throws JSONException and stops the
               // loop before this element's slices are added.
               jobject.getString("taskScore");
               jobject.getString("projectContribution");

                entries.add(new PieEntry(done,"Done"));
                entries.add(new PieEntry(notdone,"Not Done"));

                // On the first pie view these strings are still empty, because
                // LoadNotificationDetails starts only after this method returns and updates the
                // same views later.
                performance.setText("Estimated Hours : "+estHours);
                performance_contribution.setText("Actual Hours :"+actHours);

                PieDataSet dataSet = new PieDataSet(entries, "");
                dataSet.setDrawIcons(false);

                dataSet.setSliceSpace(3f);
                dataSet.setIconsOffset(new MPPointF(0, 40));
                dataSet.setSelectionShift(5f);

                dataSet.setColors(MATERIAL_COLORS_PIE);

                PieData data = new PieData(dataSet);
                // PercentFormatter adds the percent sign to the values that setUsePercentValues
                // has already scaled.
                data.setValueFormatter(new PercentFormatter());
                data.setValueTextSize(11f);
                data.setValueTextColor(Color.WHITE);
                piemChart.setData(data);

                // undo all highlights
                piemChart.highlightValues(null);

                piemChart.invalidate();
            }
        } catch (JSONException e) {
            // A JSON error leaves the pie with whatever data was set before the failing element.
            e.printStackTrace();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every menu item is reported as handled without any action being taken.
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bar, menu);
        return true;
    }

    @Override
    public void onResume() {
        // Registering here means connectivity changes reach onNetworkConnectionChanged while the
        // screen is in the foreground; checkConnection covers the state at creation.
        super.onResume();
        // register connection status listener
        CustomApplication.getInstance().setConnectivityListener(this);
    }

    private void checkConnection() {
        // Reads the current connection state once, and server_showDialog decides from it whether
        // to show its dialog.
        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected,AI_BarChartWorkSpaceStatus.this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected, this);
    }

    /**
     * Turns every task in every element's projData into one estimated bar and one actual bar, then
     * sets up the axes and groups the two sets side by side.
     */
    private void setData() {

        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();

        // The label list and count are rebuilt once per load, so they cover the tasks of every
        // element, as yVals1 and yVals2 do.
        xaxis = new ArrayList<String>();
        count = 0;
        // An empty jsonArray never reaches here, because onPostExecute dismisses the dialog
        // instead of calling prepareBarChart.
        for (int i = 0; i < jsonArray.length(); i++){

            try {
                // A missing projData key or a bad task object skips the rest of that element, but
                // bars already added from earlier tasks are kept.
                JSONArray jarry = jsonArray.getJSONObject(i).getJSONArray("projData");

                for (int j = 0; j < jarry.length(); j++){
                    // count ends as the number of tasks in all elements, and it becomes
                    // groupCount below.
                    count += 1;
                    // The first task gets x 1 after a reset; groupBars below repositions the bars
                    // by entry index anyway.
                    count_value +=1;
                    jsonObject1 = jarry.getJSONObject(j);
                    // Two labels per task match the group width of 2.0 x units computed below:
                    // label index 2k is task k's name and 2k+1 is blank.
                    xaxis.add(jsonObject1.getString("task"));
                    xaxis.add("");

                    // Hours arrive as strings; a non-numeric value throws NumberFormatException,
                    // which is not a JSONException and so is not caught here.
                    Float Est = Float.parseFloat(jsonObject1.getString("estHours"));
                    Float Act = Float.parseFloat(jsonObject1.getString("actHours"));
                    yVals1.add(new BarEntry(
                            count_value, Est));

                    yVals2.add(new BarEntry(
                            count_value, Act));

                    Log.e("AI_BarChartWork", "count_value==>"+count_value);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Closes the dialog opened by LoadSentimentAnalysis.onPreExecute once the data is parsed.
        progressDialog.dismiss();

        mChart.setOnChartValueSelectedListener(this);

        mChart.getDescription().setEnabled(false);

        mChart.setPinchZoom(false);

        mChart.setDrawBarShadow(false);
        mChart.setDrawGridBackground(false);



        // The marker shows the tapped bar's value as plain float text through MyValueFormatter;
        // setChartView lets it stay within the chart bounds.
        XYMarkerView mv = new XYMarkerView(this, new MyValueFormatter());
        mv.setChartView(mChart); // For bounds control
        mChart.setMarker(mv); // Set the marker to the chart

        Legend legend = mChart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        // The legend is drawn inside the chart at the top right, above the bars because of the 35
        // % top space on the left axis.
        legend.setDrawInside(true);
        legend.setTypeface(mTfLight);
        legend.setYOffset(0f);
        legend.setXOffset(10f);
        legend.setYEntrySpace(0f);
        legend.setTextSize(11f);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(mTfLight);
        xAxis.setGranularity(1f);
        // With granularity 1 and centred labels, each whole x unit has one label slot, and the
        // labels are turned vertical so long task names fit.
        xAxis.setCenterAxisLabels(true);
        xAxis.setLabelRotationAngle(-90f);
        // Reads the static xaxis list at draw time; a value outside the list, including a negative
        // one, makes get throw and the label is shown blank.
        xAxis.setValueFormatter(new IAxisValueFormatter()
        {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                try {
                    return xaxis.get((int) value);
                } catch (Exception e) {
                    //no label for this index, show blank
                    return "";
                }
            }
        });


        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setTypeface(mTfLight);
        // The left axis starts at 0 hours and shows large values in short form, as the bar value
        // labels do.
        leftAxis.setValueFormatter(new LargeValueFormatter());
        leftAxis.setDrawGridLines(false);
        leftAxis.setSpaceTop(35f);
        leftAxis.setAxisMinimum(0f);

        mChart.getAxisRight().setEnabled(false);

        // count holds the task total across all elements, so the x-axis is sized for every group.
        int groupCount = count;
        float groupSpace = 0.16f;
        float barSpace = 0.12f;
        // One group takes groupSpace + 2 × (barWidth + barSpace) = 0.16 + 2 × 0.92 = 2.0 x units,
        // which is two label slots per task.
        float barWidth = 0.8f;

        // create 2 datasets
        BarDataSet set1 = new BarDataSet(yVals1, "Estimated Hours");
        set1.setColor(MATERIAL_COLORS_PINK);

        BarDataSet set2 = new BarDataSet(yVals2, "Actual Hours");
        set2.setColor(MATERIAL_COLORS_BLUE);

        BarData data = new BarData( set1,set2);
        data.setValueFormatter(new LargeValueFormatter());
        data.setValueTypeface(mTfLight);

        mChart.setData(data);

        // The bar width must be set before getGroupWidth and groupBars, because both use it.
        mChart.getBarData().setBarWidth(barWidth);
        mChart.getXAxis().setAxisMinimum(0);
        // The axis ends at 2.0 × task count: three tasks give an x range of 0 to 6, the same as
        // the six entries in xaxis.
        mChart.getXAxis().setAxisMaximum(0 + mChart.getBarData().getGroupWidth(groupSpace, barSpace) * groupCount);
        // groupBars places the i-th entry of each set in the i-th group, starting at x 0.
        mChart.groupBars(0, groupSpace, barSpace);

        mChart.setScaleEnabled(false);
        // Scaling is off, so the visible range limits set here control how much is on screen at
        // once.
        mChart.setVisibleXRangeMinimum(5);

        if(set1.getEntryCount() >5) {
            // When there are more than five tasks, at most 10 x units (five groups) are visible;
            // the view then moves to x 10, which is the start of the sixth group.
            mChart.setVisibleXRangeMaximum(10);
            mChart.moveViewToX(10);

        }
        mChart.notifyDataSetChanged();
        mChart.invalidate();
    }

    /**
     * Formats the marker value as Float text, so 3 becomes "3.0".
     */
    private class MyValueFormatter implements IAxisValueFormatter
    {
        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            return String.valueOf(value);

        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    @SuppressLint("NewApi")
    public void onValueSelected(Entry e, Highlight h) {

        if (e == null)
            return;
    }

    @Override
    public void onNothingSelected( ) {

    }

    /**
     * Each button follows one pattern: if its tag is "blue", it becomes "dark", loads data and
     * resets every other button; if it is already "dark", the tap only deselects it and loads
     * nothing.
     */
    @Override
    public void onClick(View view) {

        // Resetting count_value here makes the next bar load start its x values from 0 again.
        if (view.getId() == R.id.pie_chart_button){
            count_value = 0;
            chartType = "piechart";
            // A second tap on the pie button goes to the else branch, which recolours it but
            // leaves its tag "dark"; the pie can load again only after another button has reset
            // that tag.
            if (pie_chart_button.getTag().equals("blue")) {
                pie_chart_button.setTag("dark");
                // The range strip and average score are hidden because the pie does not depend on
                // fType.
                hsv.setVisibility(View.GONE);
                average_score.setVisibility(View.GONE);

                // The pie request runs in the background; its result replaces jsonArray once it
                // returns.
                new LoadsentimentPerformance().execute();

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

            }else
            {
                button1d.setTag("blue");
                pie_chart_button.setBackgroundColor(pie_chart_button.getResources().getColor(R.color.button_color));
            }

        }
        else if (view.getId() == R.id.bar_chart_button){
            count_value =0;
            chartType = "BarChart";
            if (bar_chart_button.getTag().equals("blue")) {
                bar_chart_button.setTag("dark");
                // fType is not set in this branch, but passing buttonmax makes onPreExecute set it
                // to "MAX" before the request is built.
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

            }else
            {
                // A second tap on an already selected bar button only deselects it, and the chart
                // keeps showing the current data.
                bar_chart_button.setTag("blue");
                bar_chart_button.setBackgroundColor(bar_chart_button.getResources().getColor(R.color.button_color));
            }

        }
        else if (view.getId() == R.id.button_1d){
            // The range code is set before the task is created, so doInBackground sends it with
            // the request.
            fType = "1D";
            count_value = 0;
            chartType = "BarChart";
            // A tap on the already selected range goes to the else branch and deselects it without
            // reloading.
            if (button1d.getTag().equals("blue")) {
                button1d.setTag("dark");
                button1d.setBackgroundColor(button1d.getResources().getColor(R.color.buttondark_color));

                // Passing the tapped button lets prepareBarChart scroll the range strip to it once
                // the data arrives.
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


        }else
            {
                button1d.setTag("blue");
                button1d.setBackgroundColor(button1d.getResources().getColor(R.color.button_color));
            }

        }else if (view.getId() == R.id.button_1w){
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

            }else
            {
                button1w.setTag("blue");
                button1w.setBackgroundColor(button1w.getResources().getColor(R.color.button_color));
            }

        }else if (view.getId() == R.id.button_1m){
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

            }else
            {
                button1m.setTag("blue");
                button1m.setBackgroundColor(button1m.getResources().getColor(R.color.button_color));
            }

        }else if (view.getId() == R.id.button_2m){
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

            }else
            {
                button2m.setTag("blue");
                button2m.setBackgroundColor(button2m.getResources().getColor(R.color.button_color));
            }

        }else if (view.getId() == R.id.button_3m){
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

            }else
            {
                button3m.setTag("blue");
                button3m.setBackgroundColor(button3m.getResources().getColor(R.color.button_color));
            }

        }else if (view.getId() == R.id.button_6m){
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

            }else
            {
                button6m.setTag("blue");
                button6m.setBackgroundColor(button6m.getResources().getColor(R.color.button_color));
            }

        }else if (view.getId() == R.id.button_ytd){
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


            }else
            {
                buttonytd.setTag("blue");
                buttonytd.setBackgroundColor(buttonytd.getResources().getColor(R.color.button_color));
            }
        }else if (view.getId() == R.id.button_max){
            // Selecting MAX again requests the same range as the initial load.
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

            }else {
                buttonmax.setTag("blue");
                buttonmax.setBackgroundColor(buttonmax.getResources().getColor(R.color.button_color));
            }
        }
    }
    /**
     * Requests status data for the current fType and user, and on success shows the bar chart;
     * setData, not this task, closes the progress dialog.
     */
    private class LoadSentimentAnalysis extends AsyncTask< String, Void, String> {

        /**
         * The button that started the load; prepareBarChart scrolls to it, and onPreExecute
         * compares it with buttonmax.
         */
        Button button;
        String result = "";

        public LoadSentimentAnalysis(Button button) {
            this.button = button;
        }

        @Override
        protected void onPreExecute() {

            // Showing progress dialog before search executing
            progressDialog = new ProgressDialog(AI_BarChartWorkSpaceStatus.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // ProgressDialog.show creates and shows a new dialog, which replaces the one built
            // just above, so the horizontal style set before does not apply to the dialog on
            // screen.
            progressDialog = ProgressDialog.show(AI_BarChartWorkSpaceStatus.this, "Loading...","Loading ......Please Wait", false, false);
            progressDialog.setIndeterminate(false);
            // Being cancelable, the dialog can be dismissed with back while the request is still
            // running.
            progressDialog.setCancelable(true);

            // The range strip is made visible again, since the pie branch hides it.
            hsv.setVisibility(View.VISIBLE);
            average_score.setVisibility(View.GONE);
            bar_chart_button.setBackgroundColor(bar_chart_button.getResources().getColor(R.color.buttondark_color));

            // Forces the MAX range when the load came from the bar button or the start-up load,
            // whatever range was chosen before.
            if (button == buttonmax){
                fType = "MAX";
                buttonmax.setBackgroundColor(buttonmax.getResources().getColor(R.color.buttondark_color));

            }

        }

        @Override
        protected String doInBackground(String... arg0) {
            // The request fields are read on the background thread, so fType and userId are used
            // as they stand when the task runs.
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();

            nameValuePairs.add(new BasicNameValuePair("act","fetchStatusAnalysis"));
            nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            nameValuePairs.add(new BasicNameValuePair("reportType", reportType));
            nameValuePairs.add(new BasicNameValuePair("projectId", appBean.sentrimentscoreProjId));
            nameValuePairs.add(new BasicNameValuePair("fType", fType));
            nameValuePairs.add(new BasicNameValuePair("userid", userId));
            nameValuePairs.add(new BasicNameValuePair("localOffsetTime", ConnectionDetector.localOffsetTime()));

            try {
                // Any failure is only logged and leaves result as "", which onPostExecute then
                // fails to parse.
                result = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            try {
                // An empty or non-JSON result throws JSONException here; the catch then only
                // closes the dialog, and the previous chart stays on screen.
                jsonArray = new JSONArray(result);
                // An empty array also closes the dialog without touching the charts, because
                // setData is the only other place that dismisses it.
                if(!(jsonArray.length() == 0)){
                    piemChart.setVisibility(View.GONE);
                    mChart.setVisibility(View.VISIBLE);
                    footer.setVisibility(View.GONE);
                    prepareBarChart(button);
                } else {
                    progressDialog.dismiss();
                }

            } catch (JSONException e1) {
                // Dismissing here is required: on a parse error setData never runs, so without
                // this the dialog would stay open.
                e1.printStackTrace();
                progressDialog.dismiss();
            }
        }
    }
    /**
     * Fetches performance counts and, when the array is not empty, switches to the pie and footer
     * and then chains the hour-details request.
     */
    private class LoadsentimentPerformance extends AsyncTask< String, Void, String> {

        /**
         * This local dialog hides the activity field, so setData's dismiss never closes it;
         * onPostExecute does that itself.
         */
        ProgressDialog progressDialog;
        String result = "";

        @Override
        protected void onPreExecute() {

            // Showing progress dialog before search executing
            progressDialog = new ProgressDialog(AI_BarChartWorkSpaceStatus.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(AI_BarChartWorkSpaceStatus.this, "Loading...","Loading ......Please Wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);

        }

        @Override
        protected String doInBackground(String... arg0) {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();

            nameValuePairs.add(new BasicNameValuePair("act","sentimentPerformance"));
            nameValuePairs.add(new BasicNameValuePair("projectId", appBean.sentrimentscoreProjId));
            nameValuePairs.add(new BasicNameValuePair("reportType", reportType));   //user
            nameValuePairs.add(new BasicNameValuePair("userid", userId));

            try {
                result = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            // The dialog is closed before parsing, so it goes away even when the result is empty
            // or invalid.
            progressDialog.dismiss();
            try {
                // Replaces the shared jsonArray with pie data that setData_pie reads right after.
                jsonArray = new JSONArray(result);
                if(!(jsonArray.length() == 0)){
                    piemChart.setVisibility(View.VISIBLE);
                    mChart.setVisibility(View.GONE);
                    footer.setVisibility(View.VISIBLE);
                    preparePieChart();
                    // Runs only after the pie has been drawn, and overwrites the footer hour texts
                    // when it returns.
                    new LoadNotificationDetails().execute();

                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Fetches hour totals for the footer and reads only the first element of the response.
     */
    private class LoadNotificationDetails extends AsyncTask< String, Void, String> {

        ProgressDialog progressDialog;
        String result = "";

        @Override
        protected void onPreExecute() {

            // Showing progress dialog before search executing
            progressDialog = new ProgressDialog(AI_BarChartWorkSpaceStatus.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(AI_BarChartWorkSpaceStatus.this, "Loading...","Loading ......Please Wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);

        }

        @Override
        protected String doInBackground(String... arg0) {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("act","details"));
            nameValuePairs.add(new BasicNameValuePair("userid", userId));
            nameValuePairs.add(new BasicNameValuePair("projectId", appBean.sentrimentscoreProjId));
            nameValuePairs.add(new BasicNameValuePair("reportType", reportType));   //user
            nameValuePairs.add(new BasicNameValuePair("localOffsetTime", ConnectionDetector.localOffsetTime()));

            try {
                result = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            progressDialog.dismiss();
            try {
                // This local array hides the field, so the bar and pie data in jsonArray are left
                // unchanged.
                JSONArray jsonArray = new JSONArray(result);
                System.out.println("jsonArray"+jsonArray);
                // An empty array makes getJSONObject(0) throw JSONException, and both the stored
                // values and the footer keep their previous text.
                estHours = jsonArray.getJSONObject(0).getString("estHours");
                actHours = jsonArray.getJSONObject(0).getString("actHours");

                System.out.println("est "+estHours+" act onpost"+ actHours);
                performance.setText("Estimated Hours : "+estHours);
                performance_contribution.setText("Actual Hours :"+actHours);

            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    private void showdialog(JSONArray jsonArray){
        try {

            Dialog dialog = new Dialog(AI_BarChartWorkSpaceStatus.this );
            dialog.setContentView(R.layout.notification);
            TextView header,date,comment,timestamp,username;
            ImageView projlogo,check;

            final ImageView userimg;

            header       = (TextView) dialog.findViewById(R.id.header);
            username     = (TextView) dialog.findViewById(R.id.usrname);
            timestamp    = (TextView) dialog.findViewById(R.id.date_sentiment);
            date         = (TextView) dialog.findViewById(R.id.date);
            comment      = (TextView) dialog.findViewById(R.id.comments);

            check        = (ImageView) dialog.findViewById(R.id.check);
            check .setVisibility(View.GONE);
            date.setVisibility(View.GONE);
            timestamp .setVisibility(View.VISIBLE);

            header.setText(jsonArray.getJSONObject(0).getString("notification_header"));
            comment.setText(jsonArray.getJSONObject(0).getString("notification_created_userName"));
            username.setText(jsonArray.getJSONObject(0).getString("notification_name"));
            timestamp.setText(jsonArray.getJSONObject(0).getString("notification_created_timestamp"));

            userimg = (ImageView) dialog.findViewById(R.id.userimg);
            projlogo = (ImageView) dialog.findViewById(R.id.projlogo);

            Glide.with(getApplicationContext()).load((jsonArray.getJSONObject(0).getString("notification_created_userImg")))
                    .thumbnail(0.5f)
                    .crossFade()
                    .placeholder(R.drawable.newcolabus)
                    .into(projlogo);

            Glide.with(getApplicationContext()).load((jsonArray.getJSONObject(0).getString("notification_proj_img_path")))
                    .thumbnail(0.5f)
                    .crossFade()
                    .placeholder(R.drawable.newcolabus)
                    .into(userimg);

            dialog.show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
