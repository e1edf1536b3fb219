/*
 * Loads sentiment scores for one user from the app's HTTP endpoint and shows them either as a
 * scrollable, colour-coded bar chart (one bar per notification) or as a done/not-done pie chart.
 * Each button click sets the time range in fType (or switches chart type) and starts an AsyncTask.
 * The task posts a form request and parses the reply into the shared jsonArray field. It then
 * calls prepareBarChart/setData or preparePieChart/setData_pie on the UI thread. Tapping a bar
 * passes the bar's notification id through appBean.NotifyID to a second task, which fetches the
 * details and shows them in a dialog. The three tasks all overwrite the same jsonArray, so the
 * chart builders only see the reply from the most recent load.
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
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointF;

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
 * Activity that acts as the seek bar, chart selection, click and connectivity listener for its own
 * views, so all callbacks land on the shared fields below.
 */
public class AI_BarChart extends DemoBase implements
        SeekBar.OnSeekBarChangeListener,OnChartValueSelectedListener,View.OnClickListener,ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Notification ids of the current bar chart, in bar order, rebuilt by setData alongside xaxis;
     * static, so it outlives a single activity instance.
     */
    public static ArrayList<String> notifyId =new ArrayList<String>();
    protected BarChart mChart;
    /**
     * Reused for every bar selection so getBarBounds can fill it without allocating a new
     * rectangle per tap.
     */
    protected RectF mOnValueSelectedRectF = new RectF();

    /**
     * Bar colours chosen per score in setData: orange for the middle band, red outside it, green
     * for the high band.
     */
    int MATERIAL_COLORS_ORANGE = rgb("#FFC200");
    int MATERIAL_COLORS_RED = rgb("#FF0000");
    int MATERIAL_COLORS_GREAN = rgb("#008000");

    /**
     * Pie slice colours in entry order: the first (Done) slice is green, the second (Not Done)
     * red.
     */
    int[] MATERIAL_COLORS_PIE = {
            rgb("#008000"),  rgb("#FF0000")
    };

    /**
     * Three-colour palette, not referenced by the pie or bar setup in this class.
     */
    int[] MATERIAL_COLORS_PIE_PROJECT = {
            rgb("#008000"), rgb("#FF0000"), rgb("#FFC200")
    };
    /**
     * Parsed reply of whichever loader finished last; setData and setData_pie read it, so it must
     * be assigned before they run, which each onPostExecute does.
     */
    JSONArray jsonArray;
    JSONObject object;
    JSONObject jsonObject1;
    ProgressDialog progressDialog;
    ArrayList<Float> Yvalue=new ArrayList<>();

    private Button bar_chart_button,pie_chart_button;
    private Button button1d,button1w,button1m,button2m,button3m,button6m,buttonytd,buttonmax;
    /**
     * Time labels of the current bars; bar at x = n uses xaxis.get(n - 1), because count_value
     * starts bars at x = 1.
     */
    public static ArrayList<String> xaxis= new ArrayList<>();

    /**
     * Converts a "#RRGGBB" string to an Android colour int by parsing the hex digits and splitting
     * them into channels.
     */
    public static int rgb(String hex) {
        // The '#' is stripped and the rest parsed as base 16 via Long so a value with the top bit
        // set would not overflow the parse; the cast keeps the low 32 bits.
        int color = (int) Long.parseLong(hex.replace("#", ""), 16);
        // Channel extraction, e.g. "#008000" gives 0x008000: r = 0, g = 0x80 = 128, b = 0, and
        // Color.rgb returns that colour fully opaque.
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = (color >> 0) & 0xFF;
        return Color.rgb(r, g, b);
    }
    /**
     * Running x position of bars; setData increments it before each bar, and every chart/range
     * click resets it to 0 before a new load, so bars of a fresh load start at x = 1.
     */
    float count_value=0;
    private Boolean chart=false;
    /**
     * fType is the range code sent to the server ("MAX", "1D", "1W", "1M", "2M", "3M", "6M",
     * "YTD"); reportType is always "user" here; userName, imgName and userId come from the
     * launching intent.
     */
    private String userName="",imgName="",reportType="user",userId="",fType="MAX",notId="";
    TextView graphLabel_userheader,average_score,performance,performance_contribution;
    ImageView graphLabel_userimage;
    /**
     * Either "BarChart" or "PieChart"; onValueSelected only reacts to bar taps while this is
     * "BarChart".
     */
    private String chartType="BarChart";
    HorizontalScrollView hsv;
    private PieChart piemChart;
    RelativeLayout footer;

    /**
     * Binds views, reads the user from the intent extras, wires every button to onClick and starts
     * the first load with the MAX range.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barchart);
        checkConnection();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.sentiment_report_status));
        }
        footer=(RelativeLayout)findViewById(R.id.footer);
        graphLabel_userheader=(TextView)findViewById(R.id.graphLabel_userheader);
        average_score=(TextView)findViewById(R.id.average_score);
        performance=(TextView)findViewById(R.id.performance);
        performance_contribution=(TextView)findViewById(R.id.performance_contribution);
        graphLabel_userimage=(ImageView)findViewById(R.id.graphLabel_userimage);
        // The user header and avatar are filled only when a "userName" extra is present; userId
        // defaults to "" otherwise and is sent as such.
        Bundle extras= getIntent().getExtras();
        if(extras.getString("userName")!=null){
            userName=extras.getString("userName");
            imgName=extras.getString("imgName");
            userId=extras.getString("userId");
            graphLabel_userheader.setText(userName);
            // Glide loads the avatar from the imgName URI, shows the round placeholder until it
            // arrives and crops the result with CircleTransform.
            Glide.with(this).load(Uri.parse(imgName)).placeholder(R.drawable.round_user_img)
                    .transform(new CircleTransform(this)).into(graphLabel_userimage);

        }

        hsv=(HorizontalScrollView)findViewById(R.id.dataselection_layout);

        pie_chart_button=(Button)findViewById(R.id.pie_chart_button);
        bar_chart_button=(Button)findViewById(R.id.bar_chart_button);
        button1d=(Button)findViewById(R.id.button_1d);
        button1w=(Button)findViewById(R.id.button_1w);
        button1m=(Button)findViewById(R.id.button_1m);
        button2m=(Button)findViewById(R.id.button_2m);
        button3m=(Button)findViewById(R.id.button_3m);
        button6m=(Button)findViewById(R.id.button_6m);
        buttonytd=(Button)findViewById(R.id.button_ytd);
        buttonmax=(Button)findViewById(R.id.button_max);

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
        // Button tags hold the selection state used by onClick: "dark" means selected, "blue"
        // means not selected.
        button1d.setTag("blue");
        button1w.setTag("blue");
        button1m.setTag("blue");
        button2m.setTag("blue");
        button3m.setTag("blue");
        button6m.setTag("blue");
        buttonytd.setTag("blue");
        // MAX starts as the selected range because the initial load below requests fType "MAX".
        buttonmax.setTag("dark");
        pie_chart_button.setTag("blue");
        bar_chart_button.setTag("blue");

        mChart = (BarChart) findViewById(R.id.bar_chart);
        piemChart =(PieChart) findViewById(R.id.pie_chart);
        // First fetch; its onPostExecute builds the bar chart once the reply arrives.
        new LoadSentimentAnalysis(buttonmax).execute();

    }

    /**
     * Scrolls the range selector so the button that triggered the load sits at the left edge, then
     * rebuilds the bar chart from jsonArray.
     */
    private void prepareBarChart(Button button) {
        int button_left=button.getLeft();
        int button_top=button.getTop();
        // getLeft/getTop are relative to the button's parent, which are the coordinates the scroll
        // view's content uses.
        hsv.scrollTo(button_left,button_top);
        setData();

    }
    /**
     * Configures the pie chart as a donut showing percentages, fills it via setData_pie and
     * animates it in; called after LoadsentimentPerformance has stored its reply in jsonArray.
     */
    private void preparePieChart(){
        // With percent values on, slice values are shown as shares of the total, e.g. Done 3 and
        // Not Done 2 display as 60 % and 40 % with the PercentFormatter set in setData_pie.
        piemChart.setUsePercentValues(true);
        piemChart.getDescription().setEnabled(false);
        piemChart.setExtraOffsets(5, 10, 5, 5);
        piemChart.setDragDecelerationFrictionCoef(0.95f);

        piemChart.setCenterTextTypeface(mTfLight);

        piemChart.setDrawHoleEnabled(true);
        piemChart.setHoleColor(Color.WHITE);

        piemChart.setTransparentCircleColor(Color.WHITE);
        piemChart.setTransparentCircleAlpha(110);

        // Hole and transparent ring share the same 58 % radius, so the translucent ring is hidden
        // behind the hole edge.
        piemChart.setHoleRadius(58f);
        piemChart.setTransparentCircleRadius(58f);

        piemChart.setDrawCenterText(true);

        piemChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        piemChart.setRotationEnabled(true);
        piemChart.setHighlightPerTapEnabled(true);
        piemChart.setOnChartValueSelectedListener(this);
        // Data is set before animateY so the animation runs over the new slices.
        setData_pie();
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
     * Builds Done/Not Done slices from the performance reply and updates the two index labels;
     * entries with an empty "doneTask" are skipped.
     */
    private void setData_pie(){
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
        try {
            JSONObject object=null;
            // The entry list is shared across iterations, so each qualifying element appends two
            // slices and the chart is rebuilt from all slices gathered so far; the last qualifying
            // element's values end up in the labels.
            for (int i=0;i<jsonArray.length();i++) {
                object = jsonArray.getJSONObject(i);
                // Only elements whose "doneTask" string is non-empty are charted; if none qualify,
                // the chart's data is left as it was.
                if (!object.getString("doneTask").equals("")) {
                    Float done, undone;
                    done = Float.valueOf(object.getString("doneTask"));
                    undone = Float.valueOf(object.getString("totalTask"));
                    // Not Done is derived as totalTask minus doneTask, e.g. totalTask "5" and
                    // doneTask "3" give slices 3 and 2.
                    undone = undone - done;
                    String task_score = object.getString("taskScore");
                    String project_Contribution = object.getString("projectContribution");
                    // Slice order fixes the colours: MATERIAL_COLORS_PIE gives the first slice
                    // green and the second red.
                    entries.add(new PieEntry(done, "Done"));
                    entries.add(new PieEntry(undone, "Not Done"));
                    // Performance and contribution indices are shown as the raw strings from the
                    // reply.
                    performance.setText("Performance Index    : " + task_score);
                    performance_contribution.setText("Project Contribution Index  :" + project_Contribution);
                    // Empty label so the data set adds no legend caption of its own.
                    PieDataSet dataSet = new PieDataSet(entries, "");
                    dataSet.setDrawIcons(false);
                    dataSet.setSliceSpace(3f);
                    dataSet.setIconsOffset(new MPPointF(0, 40));
                    dataSet.setSelectionShift(5f);
                    dataSet.setColors(MATERIAL_COLORS_PIE);
                    PieData data = new PieData(dataSet);
                    data.setValueFormatter(new PercentFormatter());
                    data.setValueTextSize(11f);
                    data.setValueTextColor(Color.WHITE);
                    // Replacing the data, clearing highlights and invalidating together redraw the
                    // pie without a stale selection from the previous data.
                    piemChart.setData(data);
                    // undo all highlights
                    piemChart.highlightValues(null);
                    piemChart.invalidate();
                }
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Inflates the bar menu; returning true makes the menu visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.bar, menu);

        return true;
    }



    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }


    /**
     * Only a redraw happens here; the seek bar value does not alter the chart data.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        mChart.invalidate();
    }

    /**
     * Registers this activity with the application so network changes reach
     * onNetworkConnectionChanged while it is in the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();

        // register connection status listener
        CustomApplication.getInstance().setConnectivityListener(this);

    }

    /**
     * Checks the current network state once at start-up and lets ConnectionDetector show its
     * dialog for that state.
     */
    private void checkConnection() {
        ConnectionDetector.server_showDialog(ConnectivityReceiver.isConnected(),this);

    }

    /**
     * Called through the listener registered in onResume; forwards the new state to the same
     * dialog helper as checkConnection.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

        ConnectionDetector.server_showDialog(isConnected,this);
    }

    /**
     * Turns each "userData" item of the sentiment reply into one bar: height is the absolute
     * score, colour depends on the signed score, and the bar carries its notification id for tap
     * lookup.
     */
    private void setData() {
        ArrayList<BarEntry> values = new ArrayList<BarEntry>();
        List<Integer> colors = new ArrayList<Integer>();
        // Each top-level element also updates the average score label, so the value shown is that
        // of the last element.
        for (int i =0;i<jsonArray.length();i++){
            try {
                JSONObject object=jsonArray.getJSONObject(i);
                String avgSentimentScore=object.getString("avgSentimentScore");
                average_score.setText("Average Score :  "+avgSentimentScore);
                JSONArray userDataArray = object.getJSONArray("userData");
                // Labels and ids are rebuilt from scratch for each top-level element, keeping them
                // aligned with the bars of this load.
                xaxis = new ArrayList<String>();
                notifyId = new ArrayList<String>();
                for (int j = 0; j < userDataArray.length(); j++) {
                    // Pre-increment makes the first bar land at x = 1, which MyValueFormatter
                    // undoes with value - 1 when looking up its label.
                    count_value++;
                    jsonObject1 = userDataArray.getJSONObject(j);
                    notifyId.add(jsonObject1.getString("notifyId"));
                    xaxis.add(jsonObject1.getString("createdTime"));
                    // The bar height is the magnitude of the score, e.g. -0.6 is drawn as a 0.6
                    // bar, so every bar stays within the non-negative left axis.
                    Float sentiment_score = Float.parseFloat(jsonObject1.getString("sentiment_score"));
                    if (sentiment_score<0){
                        sentiment_score=Math.abs(sentiment_score);
                    }
                    String notId=jsonObject1.getString("notifyId");
                    // The notification id is attached as the entry's data object; onValueSelected
                    // reads it back with getData.
                    values.add(new BarEntry(count_value, sentiment_score,notId));
                    Log.e("AI_BarChart", "count_value==>" + count_value);
                    // Colour uses the signed score: 0.25 to 1.0 is green, e.g. 0.4.
                    if (Float.parseFloat(jsonObject1.getString("sentiment_score")) >= 0.25 && Float.parseFloat(jsonObject1.getString("sentiment_score")) <= 1.0){
                        colors.add(MATERIAL_COLORS_GREAN);
                    }else if(Float.parseFloat(jsonObject1.getString("sentiment_score")) >= -0.25 && Float.parseFloat(jsonObject1.getString("sentiment_score")) < 0.25) {
                        colors.add(MATERIAL_COLORS_ORANGE);
                    }else{
                        colors.add(MATERIAL_COLORS_RED);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // Closes the dialog opened in LoadSentimentAnalysis.onPreExecute. That dialog is stored in
        // the activity field for this reason, and the loader also dismisses it when a response arrives.
        progressDialog.dismiss();

        Log.e("AI_BarChart","==>"+values.size());
        // Tap handling, axis styling, the marker and the data set are applied on every rebuild so
        // a new range fully replaces the previous chart.
        mChart.setOnChartValueSelectedListener(this);
        mChart.setDrawBarShadow(false);
        mChart.setDrawValueAboveBar(true);
        mChart.getDescription().setEnabled(false);
        // scaling can now only be done on x- and y-axis separately
        mChart.setPinchZoom(false);
        mChart.setDrawGridBackground(false);

        new DayAxisValueFormatter(mChart);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(mTfLight);
        xAxis.setDrawGridLines(false);
        // Granularity 1 keeps labels on whole x values, one per bar, matching the integer
        // positions produced by count_value.
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(8);
        // Labels are rotated to vertical so the time strings under adjacent bars do not overlap.
        xAxis.setLabelRotationAngle(-90);
        // X labels are looked up in xaxis by bar position rather than printed as numbers.
        xAxis.setValueFormatter(new MyValueFormatter());

        MyAxisValueFormatter custom = new MyAxisValueFormatter();

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setTypeface(mTfLight);
        leftAxis.setLabelCount(10, false);
        // The left axis is pinned to the 0 to 1 range, which holds the absolute scores drawn as
        // bar heights.
        leftAxis.setAxisMaxValue(1.0f);
        leftAxis.setAxisMinValue(0.0f);
        leftAxis.setValueFormatter(custom);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(15f);
        leftAxis.setAxisMinimum(0f); // this replaces setStartAtZero(true)

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);

        Legend l = mChart.getLegend();
        l.setEnabled(false);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setFormSize(9f);
        l.setTextSize(11f);
        l.setXEntrySpace(4f);

        // The marker uses the same formatter as the x axis, so it shows the bar's time label;
        // setChartView lets it keep itself inside the chart bounds.
        XYMarkerView mv = new XYMarkerView(this, new MyValueFormatter());
        mv.setChartView(mChart); // For bounds control
        mChart.setMarker(mv); // Set the marker to the chart

        BarDataSet set1 = new BarDataSet(values, "");
        set1.setDrawIcons(false);
        // One colour per entry, in the same order as values, as filled in the scoring loop.
        set1.setColors(colors);
        ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
        dataSets.add(set1);
        BarData data = new BarData(dataSets);
        data.setValueTextSize(10f);
        data.setValueTypeface(mTfLight);
        // Bar width 0.8 of the one-unit spacing leaves a gap between neighbouring bars.
        data.setBarWidth(.8f);
        mChart.setScaleEnabled(false);
        mChart.setData(data);
        // With scaling disabled, these limits fix the zoom: at least ten x units are always
        // visible.
        mChart.setVisibleXRangeMinimum(10f);
        // With more than ten bars the window is capped at ten units and scrolls; moveViewToX
        // places its left edge at x = 10, so e.g. 25 bars open with the view starting near the
        // tenth bar.
        if (values.size()>10){
            mChart.setVisibleXRangeMaximum(10f);
            mChart.moveViewToX(10);
        }
        mChart.notifyDataSetChanged();
        mChart.invalidate();
    }

    /**
     * On a bar tap, stores the bar's notification id in appBean.NotifyID and fetches its details;
     * pie taps and null entries are ignored.
     */
    @SuppressLint("NewApi")
    @Override
    public void onValueSelected(Entry e, Highlight h) {

        if (e == null)
            return;
        // The instanceof check makes the cast to BarEntry and the bar-only calls below apply only
        // to bar entries.
        if (chartType.equals("BarChart") && e instanceof BarEntry) {
            RectF bounds = mOnValueSelectedRectF;
            mChart.getBarBounds((BarEntry) e, bounds);
            MPPointF position = mChart.getPosition(e, YAxis.AxisDependency.LEFT);

            Log.i("bounds", bounds.toString());
            Log.i("position", position.toString());

            Log.i("x-index -->" + e.getData(), "low: " + mChart.getLowestVisibleX() + ", high: "
                    + mChart.getHighestVisibleX());
            // NotifyID must be set before the task starts, because LoadNotificationDetails reads
            // it in doInBackground.
            appBean.NotifyID=String.valueOf(e.getData());
            new LoadNotificationDetails().execute();
            // Returns the pooled point obtained from getPosition so MPAndroidChart can reuse it.
            MPPointF.recycleInstance(position);
        }

    }


    @Override
    public void onNothingSelected() {

    }

    /**
     * Reports every menu item as handled without acting on it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }


    /**
     * Maps a bar's x position to its time label from xaxis, offset by one because bars start at x
     * = 1.
     */
    class MyValueFormatter implements IAxisValueFormatter {

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            try {
                // Example: value 3.0 returns xaxis.get(2); a position with no label, such as 0 or
                // past the end, throws and falls through to an empty label.
                return xaxis.get((int) value - 1);
            }catch(Exception e){
                return "";
            }
        }
    }

    /**
     * Drives the chart type and range buttons as a toggle group using their tags: clicking an
     * unselected button selects it, deselects the others and starts a load, while clicking the
     * selected one only deselects it.
     */
    @Override
    public void onClick(View v) {
        // Pie mode: hides the range selector and average score, then loads the performance data;
        // the pie is shown in LoadsentimentPerformance.onPostExecute.
        if (v.getId()==R.id.pie_chart_button) {
            chartType="PieChart";
            // Only a "blue" (unselected) pie button triggers a load; a second click takes the else
            // branch and only recolours it.
            if(pie_chart_button.getTag().equals("blue")){
                pie_chart_button.setTag("dark");
                hsv.setVisibility(View.GONE);
                average_score.setVisibility(View.GONE);
                // The request runs asynchronously, so the button colours below are updated before
                // the reply arrives.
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

            }else{
                button1d.setTag("blue");
                pie_chart_button.setBackgroundColor(pie_chart_button.getResources().getColor(R.color.button_color));

            }
        }else if(v.getId()==R.id.bar_chart_button){
            // Switching back to bars always requests the full range: fType is forced to "MAX" and
            // buttonmax is passed so onPreExecute highlights it.
            count_value=0;
            chartType="BarChart";
            fType="MAX";
            // count_value and fType are set above even if this click only deselects the button, so
            // the next load starts from these values.
            if(bar_chart_button.getTag().equals("blue")) {
                bar_chart_button.setTag("dark");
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

            }else{
                bar_chart_button.setTag("blue");

                bar_chart_button.setBackgroundColor(bar_chart_button.getResources().getColor(R.color.button_color));

            }
        }else if (v.getId()==R.id.button_1d){
            // Each range branch follows the same pattern: set chartType, fType and reset
            // count_value, then load only when the button was unselected.
            chartType="BarChart";
            fType="1D";
            count_value=0;
            if(button1d.getTag().equals("blue")) {
                button1d.setTag("dark");
                button1d.setBackgroundColor(button1d.getResources().getColor(R.color.buttondark_color));
                // The button is passed so prepareBarChart can scroll the selector back to it once
                // the data is shown.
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

            }else{
                // Deselecting a range does not reload; the chart keeps showing the last loaded
                // range.
                button1d.setTag("blue");

                button1d.setBackgroundColor(button1d.getResources().getColor(R.color.button_color));

            }
        }else if (v.getId()==R.id.button_1w){
            chartType="BarChart";
            fType="1W";
            count_value=0;
            if(button1w.getTag().equals("blue")) {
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

            }else{
                button1w.setTag("blue");

                button1w.setBackgroundColor(button1w.getResources().getColor(R.color.button_color));

            }
        }else if (v.getId()==R.id.button_1m){
            chartType="BarChart";
            fType="1M";
            count_value=0;
            if(button1m.getTag().equals("blue")) {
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

            }else{
                button1m.setTag("blue");

                button1m.setBackgroundColor(button1m.getResources().getColor(R.color.button_color));

            }
        }else if (v.getId()==R.id.button_2m){
            chartType="BarChart";
            fType="2M";
            count_value=0;
            if(button2m.getTag().equals("blue")) {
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

            }else{
                button2m.setTag("blue");

                button2m.setBackgroundColor(button2m.getResources().getColor(R.color.button_color));

            }
        }else if (v.getId()==R.id.button_3m){
            chartType="BarChart";
            fType="3M";
            count_value=0;
            if(button3m.getTag().equals("blue")) {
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

            }else{
                button3m.setTag("blue");

                button3m.setBackgroundColor(button3m.getResources().getColor(R.color.button_color));

            }
        }else if (v.getId()==R.id.button_6m){
            chartType="BarChart";
            fType="6M";
            count_value=0;
            if(button6m.getTag().equals("blue")) {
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

            }else{
                button6m.setTag("blue");

                button6m.setBackgroundColor(button6m.getResources().getColor(R.color.button_color));

            }
        }else if (v.getId()==R.id.button_ytd){
            chartType="BarChart";
            fType="YTD";
            count_value=0;
            if(buttonytd.getTag().equals("blue")) {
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

            }else{
                buttonytd.setTag("blue");

                buttonytd.setBackgroundColor(buttonytd.getResources().getColor(R.color.button_color));

            }
        }else if (v.getId()==R.id.button_max){
            chartType="BarChart";
            fType="MAX";
            count_value=0;
            if(buttonmax.getTag().equals("blue")) {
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

            }else{
                buttonmax.setTag("blue");

                buttonmax.setBackgroundColor(buttonmax.getResources().getColor(R.color.button_color));

            }
        }
    }
    /**
     * Shows a popup describing one notification, filled from the first element of the details
     * reply; a missing field throws JSONException, which is caught and leaves the dialog unshown.
     */
    private void showdialog(JSONArray jsonArray){

        try {
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.notification_grap);
            TextView head = (TextView) dialog.findViewById(R.id.header);
            TextView usrname = (TextView) dialog.findViewById(R.id.usrname);
            TextView date_sentiment = (TextView) dialog.findViewById(R.id.date_sentiment);
            TextView date = (TextView)dialog.findViewById(R.id.date);
            TextView comments=(TextView)dialog.findViewById(R.id.comments);
            ImageView check=(ImageView)dialog.findViewById(R.id.check);
            check.setVisibility(View.GONE);
            date.setVisibility(View.GONE);
            date_sentiment.setVisibility(View.VISIBLE);
            // Only element 0 is read, even if the reply holds more entries.
            head.setText(jsonArray.getJSONObject(0).getString("notification_header"));
            comments.setText(jsonArray.getJSONObject(0).getString("notification_created_userName"));
            usrname.setText(jsonArray.getJSONObject(0).getString("notification_name"));
            String date_time=jsonArray.getJSONObject(0).getString("notification_created_timestamp");
            // The timestamp is expected year first with a short month name and 12-hour time with
            // AM/PM, e.g. "yyyy-MMM-dd hh:mm:ss a"; a string in another shape throws
            // ParseException and the date label keeps its layout text.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MMM-dd hh:mm:ss a");
            try {
                Date olddate = format.parse(date_time);
                System.out.println(olddate);
                // Re-formats the parsed time day first, keeping the same 12-hour clock and AM/PM
                // marker.
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss a");
                String formatted_time=sdf.format(olddate);
                date_sentiment.setText(formatted_time);
                System.out.println(formatted_time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            date_time.split(" ");
            ImageView img = (ImageView) dialog.findViewById(R.id.userimg);
            ImageView projectLogo=(ImageView)dialog.findViewById(R.id.projlogo);
            Glide.with(getApplicationContext()).load(jsonArray.getJSONObject(0).getString("notification_created_userImg")).thumbnail(0.5f).crossFade().placeholder(R.drawable.newcolabus).into(projectLogo);
            Glide.with(getApplicationContext()).load(jsonArray.getJSONObject(0).getString("notification_proj_img_path")).thumbnail(0.5f).crossFade().placeholder(R.drawable.newcolabus).into(img);
            dialog.show();

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches sentiment scores for the current user, project and fType, stores them in jsonArray
     * and, if any were returned, shows the bar chart.
     */
    private class LoadSentimentAnalysis extends AsyncTask<String, Void ,String> {
        String result = "";
        Button button;
        /**
         * The clicked range button is kept so onPreExecute can recognise MAX and prepareBarChart
         * can scroll to it.
         */
        public LoadSentimentAnalysis(Button button) {
            this.button=button;
        }

        /**
         * Runs on the UI thread before the request: shows the loading dialog, makes the range
         * selector visible again after pie mode and highlights the bar chart button.
         */
        @Override
        protected void onPreExecute() {
            // before executing doInBackground()
            progressDialog = new ProgressDialog(AI_BarChart.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // ProgressDialog.show creates and displays a new dialog, and that dialog is what the
            // activity field holds afterwards; setData dismisses it through the field.
            progressDialog = ProgressDialog.show(AI_BarChart.this, "Loading...","Loading ......Please Wait", false, false);
            progressDialog.setIndeterminate(false);
            // Although show was called with cancelable false, this call lets the back key cancel
            // the dialog.
            progressDialog.setCancelable(true);
            hsv.setVisibility(View.VISIBLE);
            bar_chart_button.setBackgroundColor(bar_chart_button.getResources().getColor(R.color.buttondark_color));
            // A load started with buttonmax always requests the full range, whatever fType held
            // before.
            if(button==buttonmax) {
                fType="MAX";
                buttonmax.setBackgroundColor(buttonmax.getResources().getColor(R.color.buttondark_color));
            }
        }

        /**
         * Posts the request parameters on a background thread; if the call throws, result stays ""
         * and that is returned.
         */
        @Override
        protected String doInBackground(String... params) {
            List<BasicNameValuePair> nameValuePairs1 = new ArrayList<BasicNameValuePair>();
            nameValuePairs1.add(new BasicNameValuePair("act", "fetchSentimentAnalysis"));
            nameValuePairs1.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            nameValuePairs1.add(new BasicNameValuePair("reportType", reportType));
            nameValuePairs1.add(new BasicNameValuePair("projectId", appBean.sentrimentscoreProjId));
            nameValuePairs1.add(new BasicNameValuePair("fType", fType));
            nameValuePairs1.add(new BasicNameValuePair("user", userId));
            try{
                // appBean supplies the endpoint, company id and project id; they are read at the
                // time the request is sent.
                result = HTTPService.executeHttpPost(appBean.appURL,nameValuePairs1,getApplicationContext());
            }catch (Exception e){
                e.printStackTrace();
            }
            return result;
        }

        /**
         * Back on the UI thread: parses the reply and swaps the pie and footer out for the bar
         * chart only when the array has entries.
         */
        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            try {
                // An empty or non-JSON result, such as "" after a failed request, throws
                // JSONException here and the current chart is left unchanged.
                jsonArray = new JSONArray(result);
                // An empty array also leaves the previous chart visible, although jsonArray now
                // holds the empty reply.
                if(jsonArray.length() != 0){
                    piemChart.setVisibility(View.GONE);
                    mChart.setVisibility(View.VISIBLE);
                    footer.setVisibility(View.GONE);
                    // Rebuilding happens only after jsonArray is assigned, since setData reads the
                    // field directly.
                    prepareBarChart(button);
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the details of the notification whose id onValueSelected stored in appBean.NotifyID
     * and shows them with showdialog.
     */
    private class LoadNotificationDetails extends AsyncTask<String, Void, String> {
        String result = "";
        /**
         * This task's own dialog field hides the activity's progressDialog, so it never touches
         * the one that setData dismisses.
         */
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(AI_BarChart.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(AI_BarChart.this, "Loading...", "Loading ......Please Wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);

        }

        /**
         * Sends the stored notification id with the company id; on an exception an empty result is
         * returned.
         */
        @Override
        protected String doInBackground(String... params) {

            List<BasicNameValuePair> nameValuePairs1 = new ArrayList<BasicNameValuePair>();
            nameValuePairs1.add(new BasicNameValuePair("act", "getDetails"));
            nameValuePairs1.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
            nameValuePairs1.add(new BasicNameValuePair("notId", appBean.NotifyID));
            try {

                result = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs1, getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * Replaces the shared jsonArray with the details reply, so the bar data from the sentiment
         * load is no longer held there once the dialog opens.
         */
        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            try {
                // A reply that is not a JSON array throws JSONException here, which is caught and
                // no dialog is shown.
                jsonArray = new JSONArray(result);
                System.out.println("jsonArray" + jsonArray);
                // When the array is empty, showdialog's getJSONObject(0) throws JSONException,
                // which showdialog catches itself, so no dialog appears.
                if (!(jsonArray.length() == 0) || !(jsonArray == null)) {
                    showdialog(jsonArray);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Fetches the user's task performance for the project, stores it in jsonArray and, if any rows
     * came back, shows the pie chart with the footer.
     */
    private class LoadsentimentPerformance extends AsyncTask<String, Void, String> {
        String result = "";
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(AI_BarChart.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog = ProgressDialog.show(AI_BarChart.this, "Loading...", "Loading ......Please Wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);

        }

        @Override
        protected String doInBackground(String... params) {

            List<BasicNameValuePair> nameValuePairs1 = new ArrayList<BasicNameValuePair>();
            nameValuePairs1.add(new BasicNameValuePair("act", "sentimentPerformance"));
            // The user id is sent under the key "userid" here, unlike the "user" key used by the
            // sentiment request.
            nameValuePairs1.add(new BasicNameValuePair("userid", userId));
            nameValuePairs1.add(new BasicNameValuePair("projectId", appBean.sentrimentscoreProjId));
            nameValuePairs1.add(new BasicNameValuePair("reportType", reportType));
            try {

                result = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs1, getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * Runs on the UI thread after the request: dismisses this task's own dialog and parses the
         * reply.
         */
        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            try {
                jsonArray = new JSONArray(result);
                // The chart views are swapped and the pie rebuilt only when rows came back; on an
                // empty or unparsable reply the current chart stays as it was.
                if (jsonArray.length() != 0) {
                    piemChart.setVisibility(View.VISIBLE);
                    mChart.setVisibility(View.GONE);
                    footer.setVisibility(View.VISIBLE);
                    // preparePieChart reads the rows just stored in jsonArray through setData_pie.
                    preparePieChart();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
