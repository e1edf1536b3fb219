/*
 * Shows the user's tasks for today in a list under a month calendar and sends taps on to other
 * screens. onCreate wires both listeners and then starts LoadTasks with today's date. LoadTasks
 * posts fetchMyZoneTasks off the main thread, and its onPostExecute replaces the shared tasks
 * array and fills the list from it. Row positions match indexes in tasks, and the item click
 * listener relies on that to pick the task. Selecting a day stores that date in appBean in two
 * orders before TaskListWindow opens.
 */
package com.synonex;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CalendarView;
import android.widget.ListView;

import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A month calendar over the user's tasks: it lists today's tasks (fetchMyZoneTasks), a task opens
 * in HistoryTaskDetails as in MyTaskCalendar, and picking a day opens that day's TaskListWindow.
 */
public class SimpleCalendarViewActivity extends Activity {

    /**
     * Holds the last parsed response, and row position i of taskList shows the task at index i. It
     * is reset to an empty array when the response cannot be parsed.
     */
    JSONArray tasks = new JSONArray();
    ListView taskList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_calendar_view);
        taskList = (ListView) findViewById(R.id.simpleCalendarTasks);
        ((CalendarView) findViewById(R.id.simpleCalendar)).setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                // CalendarView months are zero-based, hence month + 1. Month index 2 with day 5
                // gives year-3-5 here and 5-3-year below, with no zero padding.
                appBean.selectedTaskDate = year + "-" + (month + 1) + "-" + dayOfMonth;
                appBean.selectedTaskDate_parsed = dayOfMonth + "-" + (month + 1) + "-" + year;
                startActivity(new Intent(SimpleCalendarViewActivity.this, TaskListWindow.class));
            }
        });
        taskList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The position indexes tasks directly because onPostExecute adds one row per
                    // task, in array order.
                    JSONObject task = tasks.getJSONObject(position);
                    appBean.from = "tasks";
                    appBean.statuscheck = "";
                    appBean.tasks_id = task.getString("id");
                    appBean.tasks_type = task.getString("taskType");
                    appBean.TaskStatus = task.getString("tskUserStatus");
                    startActivity(new Intent(SimpleCalendarViewActivity.this, HistoryTaskDetails.class)
                            .putExtra("status", appBean.TaskStatus).putExtra("convTask", "no"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Today's date is zero-padded yyyy-MM-dd, unlike the unpadded form the calendar listener
        // builds.
        new LoadTasks(new SimpleDateFormat("yyyy-MM-dd").format(new Date())).execute();
    }

    private class LoadTasks extends AsyncTask<Void, Integer, String> {
        String presentDate;

        LoadTasks(String presentDate) {
            this.presentDate = presentDate;
        }

        @Override
        protected String doInBackground(Void... params) {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("act", "fetchMyZoneTasks"));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
            // The sort and search fields are sent empty; only userId and presentDate carry values.
            nameValuePairs.add(new BasicNameValuePair("sortTType", ""));
            nameValuePairs.add(new BasicNameValuePair("sortVal", ""));
            nameValuePairs.add(new BasicNameValuePair("searchWord", ""));
            nameValuePairs.add(new BasicNameValuePair("presentDate", presentDate));
            return HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
        }

        @Override
        protected void onPostExecute(String result) {
            List<String> rows = new ArrayList<String>();
            try {
                // A response that is not a JSON array, or a task missing title, startDate or
                // endDate, throws JSONException, and tasks is then emptied.
                tasks = new JSONArray(result);
                for (int i = 0; i < tasks.length(); i++) {
                    JSONObject task = tasks.getJSONObject(i);
                    // Each row has two lines: the escaped title, then "startDate - endDate".
                    rows.add(HTTPService.EscapeHtmlSpecialCharsJSON(task.getString("title")) + "\n"
                            + task.getString("startDate") + " - " + task.getString("endDate"));
                }
            } catch (JSONException e) {
                tasks = new JSONArray();
            }
            // An empty array and a failure on the first task both leave rows empty. The adapter is
            // still set, so an empty list replaces any earlier rows.
            if (rows.isEmpty()) {
                toastProvider.showToast(SimpleCalendarViewActivity.this, "No tasks found");
            }
            taskList.setAdapter(new ArrayAdapter<String>(SimpleCalendarViewActivity.this, android.R.layout.simple_list_item_1, rows));
        }
    }
}
