/*
 * Shows one user's history tasks for a chosen calendar day and lets the user narrow, open, comment
 * on or create tasks. Picking a day or pressing the history or all buttons stores the day in
 * presentDate and calls LoadViewTask, which fetches the tasks as a JSON array. DisplayData keeps
 * that array in both aryJSONStrings and temp and binds it through EfficientAdapter. The adapter
 * always reads rows from aryJSONStrings, so the start-date and end-date buttons filter simply by
 * swapping that field for a subset of temp and resetting the adapter. Row taps, avatars and the
 * floating menu pass state to other screens through static fields on appBean and related classes
 * before starting them.
 */
package com.synonex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.synonex.AI.Json;
import com.synonex.Copy_Move.Comment_Zone;
import com.synonex.Delegate.Api;
import com.synonex.Delegate.App_url;
import com.synonex.checkinternet.CircleTransform;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyHistoryTaskCalendare extends Activity {
	/**
	 * Screen title label, set once in onCreate.
	 */
	TextView text;
	Api api;
	ListView taskList;
	ImageView homeicon;
	ProgressDialog progressDialog;
	/**
	 * aryJSONStrings is the array the list adapter and row clicks read, so whatever it holds is
	 * what the list shows. temp keeps the full result of the last fetch so the date filters can
	 * rebuild aryJSONStrings from it more than once.
	 */
	JSONArray aryJSONStrings, temp;
	/**
	 * Created only when a fetch returns at least one task; stays null until then.
	 */
	EfficientAdapter historyAdapter;
	/**
	 * Sort type, sort value and search word sent with each fetch; they start empty and nothing in
	 * this class changes them.
	 */
	String sortTType = "", sortVal = "", searchWord = "";
	Button Enddate, startdate, all, today, mytask, historytask, addevent,
			notificationbtn;
	/**
	 * Day sent to the server and used by the date filters. It starts as a zero-padded
	 * year-month-day string, while calendar picks store unpadded month and day numbers.
	 */
	String presentDate = "";
	/**
	 * Shared start and end date strings; DisplayData clears both to empty whenever a non-empty
	 * result is bound.
	 */
	public static String sdate = "";
	/**
	 * Holds the current time when the screen opens and is used only for the debug log in onCreate.
	 */
	Calendar date;
	String dayLongName = "";
	public static String edate = "";
	Button asigntask;
	JSONArray taskArray;
	/**
	 * Three actions inside famMenu: new task, new event and new workflow.
	 */
	private FloatingActionButton fabTask, fabEvent, fabWorkflow;
	private FloatingActionMenu famMenu;

	/**
	 * Binds the views, marks the history button as the active tab and gives the start and end
	 * filter buttons their unselected style. It then sets up the floating menu, loads today's
	 * tasks and wires every button. The logo and home icons are hidden, yet their click handlers
	 * are still attached.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar);
		ImageView menu = (ImageView) findViewById(R.id.menu);
		menu.setVisibility(View.GONE);
		final ImageView logoicon = (ImageView) findViewById(R.id.colabuslogo_small_home);
		logoicon.setVisibility(View.GONE);
		homeicon = (ImageView) this.findViewById(R.id.homeicon);
		homeicon.setVisibility(View.GONE);
		addevent = (Button) findViewById(R.id.addevent);
		today = (Button) findViewById(R.id.today);
		startdate = (Button) findViewById(R.id.startdate);
		Enddate = (Button) findViewById(R.id.Enddate);
		mytask = (Button) findViewById(R.id.mytask);
		asigntask = (Button) findViewById(R.id.asigntask);
		historytask = (Button) findViewById(R.id.historytask);
		// Blue background with white text marks history as the current tab among the three
		// calendar buttons.
		historytask.setBackgroundColor(Color.BLUE);
		historytask.setTextColor(Color.WHITE);
		text = (TextView) findViewById(R.id.text);
		homeicon.setVisibility(View.GONE);
		text.setText("Task Calendar");
		all = (Button) findViewById(R.id.all);
		startdate.setBackground(getDrawable(R.drawable.round_button_task_white));
		startdate.setTextColor(getResources().getColor(R.color.Thckblue));
		Enddate.setBackground(getDrawable(R.drawable.round_button_task_white));
		Enddate.setTextColor(getResources().getColor(R.color.Thckblue));
		fabTask = (FloatingActionButton) findViewById(R.id.fab1);
		fabEvent = (FloatingActionButton) findViewById(R.id.fab2);
		fabWorkflow = (FloatingActionButton) findViewById(R.id.fab3);
		famMenu = (FloatingActionMenu) findViewById(R.id.fab_menu);
		settingsForFAB();
		// Today's date in the same year-month-day form the fetch and the filters expect, so the
		// first load shows today's tasks.
		Date date = new Date();
		SimpleDateFormat dt1 = new SimpleDateFormat("yyyy-MM-dd");
		presentDate = dt1.format(date);
		LoadViewTask();
		logoicon.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
				Intent exit = new Intent(MyHistoryTaskCalendare.this,
						PlaceholderFragment.class);
				startActivity(exit);
			}
		});
		final CalendarView calendarView = (CalendarView) findViewById(R.id.calendarView1);

		this.date = Calendar.getInstance();
		Log.d("CUR_DATE", new SimpleDateFormat("yy-MM-dd").format(this.date
				.getTime()));

		// CalendarView passes a zero-based month, so one is added. Month 0 becomes 1, and because
		// nothing pads single digits, day 7 is stored as 7 rather than 07. The date filters later
		// parse this form without trouble.
		calendarView
				.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {

					@Override
					@SuppressLint("WrongConstant")
					public void onSelectedDayChange(CalendarView view, int year,
							int month, int dayOfMonth) {

						presentDate = year + "-" + (month + 1) + "-" + dayOfMonth;
						System.out.println("presentDate------------>" + presentDate);
						Log.d("NEW_DATE", presentDate);

						// Each new day is a fresh server fetch, which also drops any start or end
						// filter that was active.
						LoadViewTask();

					}

				});

		// Opens the device calendar's event editor with a prefilled all-day, yearly event. It
		// starts now and ends 60 * 60 * 1000 = 3,600,000 ms later, which is one hour.
		addevent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar beginTime = Calendar.getInstance();
				final Intent intent = new Intent(Intent.ACTION_EDIT);
				intent.setType("vnd.android.cursor.item/event");
				intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME,
						beginTime.getTimeInMillis());
				intent.putExtra(CalendarContract.Events.ALL_DAY, true);
				intent.putExtra(CalendarContract.Events.RRULE, "FREQ=YEARLY");
				intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME,
						beginTime.getTimeInMillis() + 60 * 60 * 1000);
				intent.putExtra(CalendarContract.Events.TITLE,
						"A Event from Synonex  app");

				startActivity(intent);

			}

		});

		// The all button fetches the selected day again rather than restoring temp. It then
		// restyles itself as selected and the two filter buttons as unselected.
		all.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				LoadViewTask();
				all.setTextColor(Color.WHITE);
				all.setBackground(getDrawable(R.drawable.round_button_task));
				startdate.setBackground(getDrawable(R.drawable.round_button_task_white));
				startdate.setTextColor(getResources()
						.getColor(R.color.Thckblue));

				Enddate.setBackground(getDrawable(R.drawable.round_button_task_white));
				Enddate.setTextColor(getResources().getColor(R.color.Thckblue));
			}
		});

		// Moves the calendar to the current time with no animation and centres it. Whether a
		// reload follows depends on the calendar raising its date-change callback.
		today.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Calendar today = Calendar.getInstance();
				long millis = today.getTimeInMillis();

				// The second argument turns animation off and the third centres the calendar on
				// the date.
				calendarView.setDate(millis, false, true);
			}

		});

		// Keeps only fetched rows whose start date matches the selected day, then restyles the
		// three filter buttons.
		startdate.setOnClickListener(new OnClickListener() {

			@SuppressLint("SimpleDateFormat")
			@Override
			public void onClick(View arg0) {

				// presentDate is parsed with a two-letter year pattern. SimpleDateFormat takes a
				// year with other than two digits literally, so four-digit years and unpadded
				// month and day values parse as written. The result is re-formatted as day-month
				// name-year; for example month 5, day 7 becomes "07-May-" followed by the year.
				// Rows store their dates in that form.
				DateFormat formatter = new SimpleDateFormat("yy-MM-dd",
						Locale.ENGLISH);
				DateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyyy");
				Date datenew = null;
				try {
					datenew = formatter.parse(presentDate);

				} catch (ParseException e) {
					e.printStackTrace();
				}
				String formattedDate = outputFormat.format(datenew);
				System.out.println("formattedDate:" + formattedDate);

				System.out.println("aryJSONStrings:" + aryJSONStrings);
				// The filtered array replaces aryJSONStrings while temp still holds the full
				// fetch. Pressing this button again therefore filters the full list, not the
				// previous subset.
				aryJSONStrings = temp;
				aryJSONStrings = new JSONArray();
				for (int i = 0; i < temp.length(); i++) {
					try {
						JSONObject explrObject = temp.getJSONObject(i);
						// A row is kept if taskStartDate or startDate equals the formatted day. A
						// row with no taskStartDate key throws here and is skipped, even when its
						// startDate would match.
						if (explrObject.getString("taskStartDate").equals(
								formattedDate)
								|| explrObject.getString("startDate").equals(
										formattedDate)) {
							aryJSONStrings.put(explrObject);
							System.out.println("taskName:"
									+ explrObject.getString("title"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					aryJSONStrings.length();

					// Resetting the adapter makes the list call getCount again, which now reads
					// the filtered aryJSONStrings.
					taskList.setAdapter(historyAdapter);
				}

				// Marks the start filter as selected and the all and end buttons as unselected.
				startdate.setTextColor(Color.WHITE);
				startdate.setBackground(getDrawable(R.drawable.round_button_task));
				all.setBackground(getDrawable(R.drawable.round_button_task_white));
				all.setTextColor(getResources().getColor(R.color.Thckblue));
				Enddate.setBackground(getDrawable(R.drawable.round_button_task_white));
				Enddate.setTextColor(getResources().getColor(R.color.Thckblue));
			}

		});
		// Same as the start-date filter, but it matches taskEndDate or endDate against the
		// selected day. A row with no taskEndDate key is skipped.
		Enddate.setOnClickListener(new OnClickListener() {

			@SuppressLint("SimpleDateFormat")
			@Override
			public void onClick(View arg0) {

				DateFormat formatter = new SimpleDateFormat("yy-MM-dd",
						Locale.ENGLISH);
				DateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyyy");
				Date datenew = null;
				try {
					datenew = formatter.parse(presentDate);

				} catch (ParseException e) {
					e.printStackTrace();
				}
				String formattedDate = outputFormat.format(datenew);
				System.out.println("formattedDate:" + formattedDate);

				System.out.println("aryJSONStrings:" + aryJSONStrings);
				aryJSONStrings = temp;
				aryJSONStrings = new JSONArray();
				for (int i = 0; i < temp.length(); i++) {
					try {
						JSONObject explrObject = temp.getJSONObject(i);
						if (explrObject.getString("taskEndDate").equals(
								formattedDate)
								|| explrObject.getString("endDate").equals(
										formattedDate)) {
							aryJSONStrings.put(explrObject);
							System.out.println("taskName:"
									+ explrObject.getString("title"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					aryJSONStrings.length();

					// Rebinding the list makes it show the end-date subset now held in
					// aryJSONStrings.
					taskList.setAdapter(historyAdapter);
				}

				Enddate.setTextColor(Color.WHITE);
				Enddate.setBackground(getDrawable(R.drawable.round_button_task));
				startdate.setBackground(getDrawable(R.drawable.round_button_task_white));
				startdate.setTextColor(getResources()
						.getColor(R.color.Thckblue));
				all.setBackground(getDrawable(R.drawable.round_button_task_white));
				all.setTextColor(getResources().getColor(R.color.Thckblue));

			}

		});

		// Switches to the screen for the user's own tasks.
		mytask.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(getApplicationContext(),
						MyTaskCalendar.class);
				startActivity(i);
			}

		});

		// Switches to the screen for tasks the user assigned.
		asigntask.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(getApplicationContext(),
						MyAssignTaskCalendar.class);
				startActivity(i);
			}

		});

		// This screen is already the history view, so the button just fetches the selected day
		// again.
		historytask.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				LoadViewTask();

				return;

			}
		});

		// Closes this screen and opens PlaceholderFragment as the exit target.
		homeicon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
				Intent exit = new Intent(MyHistoryTaskCalendare.this,
						PlaceholderFragment.class);
				startActivity(exit);
			}

		});

	}

	/**
	 * Builds a fresh listener on each call, so each floating button gets its own instance. All
	 * instances act on the clicked view's id. Every case sets static fields on appBean and the
	 * target classes before starting the screen, since those screens read them instead of intent
	 * extras.
	 */
	private View.OnClickListener onButtonClick() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.fab1:
					// Task creation: clears any uploaded documents and sets the create mode, the
					// "Tasks" type, a visible project selector and this screen's origin tag.
					appBean.uploadedDocumentArry = new JSONArray();
					appBean.type = "Mytask";
					appBean.task_present_status = "create";
					CreateNewTask.createType = "Tasks";
					TaskListOfUsers.hideProject = false;
					appBean.classfrom = "MyTasks";
					appBean.from = "";
					Intent iTask = new Intent(MyHistoryTaskCalendare.this,
							CreateNewTask.class);
					startActivity(iTask);
					break;
				// Event creation uses the same settings as fab1 with type "Event", but it leaves
				// appBean.from as it was.
				case R.id.fab2:
					appBean.uploadedDocumentArry = new JSONArray();
					appBean.type = "Mytask";
					CreateNewTask.createType = "Event";
					appBean.task_present_status = "create";
					TaskListOfUsers.hideProject = false;
					appBean.classfrom = "MyTasks";
					Intent iEvent = new Intent(MyHistoryTaskCalendare.this,
							CreateNewTask.class);
					startActivity(iEvent);
					break;

				// Workflow creation turns off the project-task flag and opens FlowWork. It does
				// not reset the uploaded documents.
				case R.id.fab3:
					appBean.type = "Mytask";
					appBean.task_present_status = "create";
					appBean.projectTaskAspect = false;
					Intent iFlowWork = new Intent(MyHistoryTaskCalendare.this,
							FlowWork.class);
					startActivity(iFlowWork);
					break;

				}
				// Runs after any case, closing the menu with animation once a screen has been
				// started.
				famMenu.close(true);
			}
		};
	}

	/**
	 * Connects the three floating buttons to onButtonClick and makes the menu fill the screen
	 * while it is open.
	 */
	private void settingsForFAB() {
		fabTask.setOnClickListener(onButtonClick());
		fabEvent.setOnClickListener(onButtonClick());
		fabWorkflow.setOnClickListener(onButtonClick());
		// The same layout-params object is edited and set again on every toggle, so its size
		// follows the menu state.
		final RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) famMenu
				.getLayoutParams();
		famMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
			@Override
			public void onMenuToggle(boolean b) {
				// When open, the menu fills its parent and shows its three buttons. Because it
				// then covers the screen, a tap anywhere reaches the menu's click listener below.
				if (b) {
					layoutparams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
					layoutparams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
					famMenu.setLayoutParams(layoutparams);
					fabTask.setVisibility(View.VISIBLE);
					fabEvent.setVisibility(View.VISIBLE);
					fabWorkflow.setVisibility(View.VISIBLE);
				} else {
					// When closed, the menu shrinks back to its content size and hides the three
					// buttons, so the screen behind takes touches again.
					layoutparams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
					layoutparams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
					famMenu.setLayoutParams(layoutparams);
					fabTask.setVisibility(View.GONE);
					fabEvent.setVisibility(View.GONE);
					fabWorkflow.setVisibility(View.GONE);
				}
			}
		});

		// Closes an open menu when the full-screen menu area outside the buttons is tapped.
		famMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (famMenu.isOpened()) {
					famMenu.close(true);
				}
			}
		});
	}

	/**
	 * Shows a blocking dialog and queues an asynchronous fetch of history tasks for appBean.userId
	 * and presentDate. On success the JSON array goes to aryJSONStrings and to DisplayData.
	 */
	private void LoadViewTask() {
		// The first dialog is replaced at once by ProgressDialog.show, which builds and shows its
		// own dialog. The settings after it apply to the one on screen, and it cannot be cancelled
		// by the user.
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog = ProgressDialog.show(this, "Loading History tasks...",
				"please wait", false, false);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		// Gets the API service and builds the fetchMyzoneHistoryTasks call, sending the trimmed
		// user id, the sort and search fields and the selected day.
		api = App_url.getAPIService();
		final Call<ResponseBody> userCall = api.CallfetchMyzoneHistoryTasks(
				"fetchMyzoneHistoryTasks", appBean.userId.toString().trim(),
				sortTType, sortVal, searchWord, presentDate);
		// enqueue runs the call off the main thread, and Retrofit delivers these callbacks on the
		// Android main thread, so they may touch views.
		userCall.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call,
					Response<ResponseBody> response) {
				try {
					// App_url.App_url is given appBean.appURL before the body is read.
					App_url.App_url(appBean.appURL);
					progressDialog.dismiss();
					// The body is read once as a string. It must be a JSON array, or a
					// JSONException is logged and the list keeps its previous data.
					String res = response.body().string();
					aryJSONStrings = new JSONArray(res);
					DisplayData(res);
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			// A failed request only dismisses the dialog, so the list and temp keep whatever the
			// previous fetch left.
			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				progressDialog.dismiss();
			}
		});
	}

	// Shows the fetched history tasks in the list
	protected void DisplayData(String response) {
		// The dialog may already be dismissed by onResponse; dismissing it again has no further
		// effect.
		progressDialog.dismiss();
		taskList = (ListView) this.findViewById(R.id.listView1);

		// temp points to the freshly fetched array, giving the date filters the full set to work
		// from.
		temp = aryJSONStrings;
		int len = aryJSONStrings.length();

		// An empty result shows a toast. If an adapter already exists it is notified, and because
		// it reads the now-empty aryJSONStrings the old rows disappear.
		if (len == 0) {
			toastProvider.showToast(MyHistoryTaskCalendare.this,
					"No tasks found");

			if (historyAdapter != null) {
				historyAdapter.notifyDataSetChanged();
			}
		} else {
			// A new adapter is created for each non-empty result. It reads aryJSONStrings on every
			// call rather than copying it.
			historyAdapter = new EfficientAdapter(this);
			taskList.setAdapter(historyAdapter);
			sdate = "";
			edate = "";
			// Row clicks look up the JSON object at the clicked index. Tasks, Workflow, Idea,
			// Sprint, Document and WorkspaceDocument open HistoryTaskDetails. Events, myEvents and
			// Event open HistoryEventDetails. Any other type does nothing.
			taskList.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int index, long arg3) {

					try {
						// The index is also the position in aryJSONStrings, so a click after
						// filtering opens the row from the filtered subset.
						final JSONObject explrObject = aryJSONStrings
								.getJSONObject(Integer.parseInt("" + index));

						appBean.tasks_id = explrObject.getString("id");
						appBean.tasks_type = explrObject.getString("taskType");
						appBean.fromForBack = "history";
						if (appBean.tasks_type.equals("Tasks")
								|| appBean.tasks_type.equals("Workflow")
								|| appBean.tasks_type.equals("Idea")
								|| appBean.tasks_type.equals("Sprint")
								|| appBean.tasks_type.equals("Document")
								|| appBean.tasks_type.equals("WorkspaceDocument")) {
							appBean.from = "tasks";
							appBean.statuscheck = "";
							appBean.TaskStatus = explrObject
									.getString("taskStatusImageTitle");
							Intent iTaskDetails = new Intent(
									MyHistoryTaskCalendare.this,
									HistoryTaskDetails.class);
							// pass a message to TaskDetails
							if (explrObject.getString("taskType").equals(
									"Tasks")) {
								// convTask is "yes" only for a "Tasks" row whose source_id parses
								// to a number above zero. A non-numeric source_id throws, is
								// caught below, and nothing opens.
								if (Integer.parseInt(explrObject
										.getString("source_id")) > 0)
									iTaskDetails.putExtra("convTask", "yes");
								else
									iTaskDetails.putExtra("convTask", "no");
							} else {
								iTaskDetails.putExtra("convTask", "no");
							}
							iTaskDetails.putExtra("status",
									explrObject.getString("taskStatusImageTitle"));
							startActivity(iTaskDetails);
						} else if (appBean.tasks_type.equals("Events")
								|| appBean.tasks_type.equals("myEvents")
								|| appBean.tasks_type.equals("Event")) {
							// The event branch records the status in appBean the same way, but it
							// does not set appBean.from.
							appBean.statuscheck = "";
							appBean.TaskStatus = explrObject
									.getString("taskStatusImageTitle");
							Intent iTaskDetails = new Intent(
									MyHistoryTaskCalendare.this,
									HistoryEventDetails.class);
							// pass a message to TaskDetails
							if (explrObject.getString("taskType").equals(
									"Tasks")) {
								if (Integer.parseInt(explrObject
										.getString("source_id")) > 0)
									iTaskDetails.putExtra("convTask", "yes");
								else
									iTaskDetails.putExtra("convTask", "no");
							} else {
								iTaskDetails.putExtra("convTask", "no");
							}
							iTaskDetails.putExtra("status",
									explrObject.getString("taskStatusImageTitle"));
							startActivity(iTaskDetails);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
		}
	}

	/**
	 * Binds each row of the task list from aryJSONStrings. Rows are created only when the list has
	 * no recycled view to pass in.
	 */
	public class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		/**
		 * Initials of the row being bound. It is overwritten on every getView call, so it only
		 * holds the most recent row's value.
		 */
		String nameEmpty = "";
		/**
		 * Adapter for the last bound row's assignee strip; each row builds its own, so this field
		 * only keeps the latest one.
		 */
		RecyclerViewHorizontalListAdapter userimagelistAdapter;

		public EfficientAdapter(Context context) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
		}

		/**
		 * The number of items is the number of tasks in the array.
		 */
		@Override
		public int getCount() {
			// Reads the length at call time, so swapping or emptying aryJSONStrings changes the
			// row count once the list asks again.
			return (aryJSONStrings.length());
		}

		/**
		 * Returns the index itself; the row data is read from the array.
		 */
		@Override
		public Object getItem(int position) {
			// Rows are not returned as objects; callers use the position to index aryJSONStrings.
			return position;
		}

		/**
		 * Use the array index as a unique id.
		 */
		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Make a view to hold each row.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A ViewHolder keeps references to children views to avoid
			// unneccessary calls
			// to findViewById() on each row.
			ViewHolder holder;

			// When convertView is not null, we can reuse it directly, there is
			// no need
			// to re-inflate it. We only inflate a new View when the convertView
			// supplied
			// by ListView is null.
			View view;

			// A new row view and holder are created only when the list has no recycled view to
			// reuse.
			if (convertView == null) {
				holder = new ViewHolder();

				// Creates a ViewHolder and store references to the children
				// views
				// we want to bind data to.
				view = mInflater.inflate(R.layout.task_list_item_mytaskcalendar,
						null);
				holder.userimagelist = (RecyclerView) view
						.findViewById(R.id.userimagelist);
				holder.taskitem = (RelativeLayout) view
						.findViewById(R.id.taskitem);
				holder.idUserImage = (ImageView) view
						.findViewById(R.id.idUserImage);
				holder.iconText = (TextView) view.findViewById(R.id.icon_text);
				holder.idUserName = (TextView) view.findViewById(R.id.idUserName);
				holder.tasksub = (TextView) view.findViewById(R.id.tasksubTv);
				holder.taskstartdate = (TextView) view
						.findViewById(R.id.taskstartDate);
				holder.taskenddate = (TextView) view.findViewById(R.id.taskendDate);
				holder.taskassignTo = (TextView) view
						.findViewById(R.id.taskassignTo);
				holder.taskcreatedBy = (TextView) view
						.findViewById(R.id.taskcreatedBy);
				holder.status = (ImageView) view.findViewById(R.id.taskStatus);
				holder.taskType = (ImageView) view.findViewById(R.id.tasktypeImg);
				holder.taskCommentIcon = (ImageView) view
						.findViewById(R.id.taskCommentIcon);
				holder.taskCommentIcon.setVisibility(View.VISIBLE);
				holder.linetask = (LinearLayout) view.findViewById(R.id.linetask);
				holder.linetask.setVisibility(View.GONE);

				// The view id is set from the position only when the view is first inflated; a
				// recycled view keeps the id it was first given.
				view.setId(Integer.parseInt("" + getItemId(position)));

				// Attach the ViewHolder object to the view object.
				view.setTag(holder);
			} else {
				// Retrieve the ViewHolder object from the recycled view.
				view = convertView;
				// Recycled rows carry their ViewHolder in the tag, set when they were inflated.
				holder = (ViewHolder) convertView.getTag();

			}

			try {

				// Every step below reads keys from this object. A missing key jumps to the outer
				// catch, and the fields not yet reached keep the values of whatever row this view
				// showed before.
				JSONObject explrObject = aryJSONStrings.getJSONObject(position);

				// Titles of 30 or more characters are cut to 26 and get "...", giving 29
				// characters. A 40-character title shows its first 26 characters followed by
				// "...".
				String subject = HTTPService
						.EscapeHtmlSpecialCharsJSON(explrObject
								.getString("title"));
				if (subject.length() < 30) {
					holder.tasksub.setText(subject);
				} else {
					subject = subject.substring(0, 26);
					subject = subject + "...";
					holder.tasksub.setText(subject);
				}

				// Labels come from HTTPService.getLabel, with the second argument as the default
				// text. The assignee line shows only its label because assignees appear as images
				// in the strip below.
				holder.taskassignTo.setText(HTTPService.getLabel("Assigned_to",
						"Assigned To") + " - ");
				holder.taskcreatedBy.setText(HTTPService.getLabel("Created_by",
						"Created By")
						+ " - "
						+ explrObject.getString("createdBy"));
				holder.taskstartdate.setText(HTTPService.getLabel("Start Date",
						"Start Date")
						+ "  - " + explrObject.getString("start"));
				holder.taskenddate.setText(HTTPService.getLabel("End Date",
						"End Date")
						+ "    - " + explrObject.getString("end"));

				// The in-progress icon loads first as the default. The status check below replaces
				// it for known statuses.
				Glide.with(MyHistoryTaskCalendare.this.getApplicationContext())
						.load(R.drawable.in_progress).thumbnail(0.5f)
						.crossFade().placeholder(R.drawable.in_progress)
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.into(holder.status);

				// Five status names get their own icons. Any other value clears the image.
				try {
					if (explrObject.getString("taskStatusImageTitle").equals(
							"Completed")) {
						Glide.with(
								MyHistoryTaskCalendare.this.getApplicationContext())
								.load(R.drawable.task_completed).thumbnail(0.5f)
								.crossFade().placeholder(R.drawable.in_progress)
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.into(holder.status);
					} else if (explrObject.getString("taskStatusImageTitle")
							.equals("Cancel")) {
						Glide.with(
								MyHistoryTaskCalendare.this.getApplicationContext())
								.load(R.drawable.task_cancel).thumbnail(0.5f)
								.crossFade().placeholder(R.drawable.in_progress)
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.into(holder.status);
					} else if (explrObject.getString("taskStatusImageTitle")
							.equals("NotCompleted")) {
						Glide.with(
								MyHistoryTaskCalendare.this.getApplicationContext())
								.load(R.drawable.task_notcompleted)
								.thumbnail(0.5f).crossFade()
								.placeholder(R.drawable.in_progress)
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.into(holder.status);
					} else if (explrObject.getString("taskStatusImageTitle")
							.equals("In Progress")) {
						Glide.with(
								MyHistoryTaskCalendare.this.getApplicationContext())
								.load(R.drawable.in_progress).thumbnail(0.5f)
								.crossFade().placeholder(R.drawable.in_progress)
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.into(holder.status);
					} else if (explrObject.getString("taskStatusImageTitle")
							.equals("InComplete")) {
						Glide.with(
								MyHistoryTaskCalendare.this.getApplicationContext())
								.load(R.drawable.incomp).thumbnail(0.5f)
								.crossFade().placeholder(R.drawable.in_progress)
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.into(holder.status);
					} else {
						BitmapFactory.decodeResource(
								getResources(), R.drawable.in_progress);
						holder.status.setImageBitmap(null);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				// Picks the type icon. "Tasks" rows with a source_id above zero get the
				// converted-task icon, and Document and WorkspaceDocument share one icon. Unknown
				// types fall back to the normal task icon.
				String type = explrObject.getString("taskType").toString()
						.trim();

				if (type.equals("Tasks")) {
					if (Integer.parseInt(explrObject.getString("source_id")) > 0)
						Glide.with(
								MyHistoryTaskCalendare.this.getApplicationContext())
								.load(R.drawable.convtask).thumbnail(0.5f)
								.crossFade().placeholder(R.drawable.task_normal)
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.into(holder.taskType);
					else
						Glide.with(
								MyHistoryTaskCalendare.this.getApplicationContext())
								.load(R.drawable.task_normal).thumbnail(0.5f)
								.crossFade().placeholder(R.drawable.task_normal)
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.into(holder.taskType);
				} else if (type.equals("Workflow")) {
					Glide.with(MyHistoryTaskCalendare.this.getApplicationContext())
							.load(R.drawable.task_workflow).thumbnail(0.5f)
							.crossFade().placeholder(R.drawable.task_normal)
							.diskCacheStrategy(DiskCacheStrategy.ALL)
							.into(holder.taskType);
				} else if (type.equals("Event")) {
					Glide.with(MyHistoryTaskCalendare.this.getApplicationContext())
							.load(R.drawable.task_event).thumbnail(0.5f)
							.crossFade().placeholder(R.drawable.task_normal)
							.diskCacheStrategy(DiskCacheStrategy.ALL)
							.into(holder.taskType);
				} else if (type.equals("Idea")) {
					Glide.with(MyHistoryTaskCalendare.this.getApplicationContext())
							.load(R.drawable.task_idea).thumbnail(0.5f)
							.crossFade().placeholder(R.drawable.task_normal)
							.diskCacheStrategy(DiskCacheStrategy.ALL)
							.into(holder.taskType);
				} else if (type.equals("Sprint")) {
					Glide.with(MyHistoryTaskCalendare.this.getApplicationContext())
							.load(R.drawable.task_sprint).thumbnail(0.5f)
							.crossFade().placeholder(R.drawable.task_normal)
							.diskCacheStrategy(DiskCacheStrategy.ALL)
							.into(holder.taskType);
				} else if (type.equals("Document")) {
					Glide.with(MyHistoryTaskCalendare.this.getApplicationContext())
							.load(R.drawable.task_document).thumbnail(0.5f)
							.crossFade().placeholder(R.drawable.task_normal)
							.diskCacheStrategy(DiskCacheStrategy.ALL)
							.into(holder.taskType);
				} else if (type.equals("WorkspaceDocument")) {
					Glide.with(MyHistoryTaskCalendare.this.getApplicationContext())
							.load(R.drawable.task_document).thumbnail(0.5f)
							.crossFade().placeholder(R.drawable.task_normal)
							.diskCacheStrategy(DiskCacheStrategy.ALL)
							.into(holder.taskType);
				} else {
					Glide.with(MyHistoryTaskCalendare.this.getApplicationContext())
							.load(R.drawable.task_normal).thumbnail(0.5f)
							.crossFade().placeholder(R.drawable.task_normal)
							.diskCacheStrategy(DiskCacheStrategy.ALL)
							.into(holder.taskType);
				}

				// The comment icon is white when the cmnts count is exactly "0" after trimming,
				// and black for any other value.
				if (explrObject.getString("cmnts").trim().equals("0")) {
					holder.taskCommentIcon
							.setImageResource(R.drawable.commentwhite);
				} else {
					holder.taskCommentIcon
							.setImageResource(R.drawable.commentblack);
				}
				// The task id is stored on the icon itself, so the click handler reads the id from
				// the view's tag rather than from a captured variable.
				holder.taskCommentIcon.setTag(explrObject.getString("id"));
				// Opens Comment_Zone for this task with project id "0".
				holder.taskCommentIcon
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								String taskId = v.getTag().toString();
								Intent commentzone = new Intent(MyHistoryTaskCalendare.this.getApplicationContext(), Comment_Zone.class);
								commentzone.putExtra("taskId", taskId);
								commentzone.putExtra("projId", "0");
								startActivity(commentzone);

							}

						});

				// The whole row is clickable too, using the same routing as the list's item
				// listener. It rereads the object at the captured position when tapped, so it uses
				// whatever aryJSONStrings holds at that moment.
				holder.taskitem.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View infoview) {

						try {
							final JSONObject explrObject = aryJSONStrings
									.getJSONObject(Integer.parseInt("" + position));

							appBean.tasks_id = explrObject.getString("id");
							appBean.tasks_type = explrObject.getString("taskType");
							appBean.fromForBack = "history";
							if (appBean.tasks_type.equals("Tasks")
									|| appBean.tasks_type.equals("Workflow")
									|| appBean.tasks_type.equals("Idea")
									|| appBean.tasks_type.equals("Sprint")
									|| appBean.tasks_type.equals("Document")
									|| appBean.tasks_type.equals("WorkspaceDocument")) {
								appBean.from = "tasks";
								appBean.statuscheck = "";
								appBean.TaskStatus = explrObject
										.getString("taskStatusImageTitle");
								Intent iTaskDetails = new Intent(
										MyHistoryTaskCalendare.this,
										HistoryTaskDetails.class);
								// pass a message to TaskDetails
								if (explrObject.getString("taskType").equals(
										"Tasks")) {
									if (Integer.parseInt(explrObject
											.getString("source_id")) > 0)
										iTaskDetails
												.putExtra("convTask", "yes");
									else
										iTaskDetails.putExtra("convTask", "no");
								} else {
									iTaskDetails.putExtra("convTask", "no");
								}
								iTaskDetails
										.putExtra("status",
												explrObject
														.getString("taskStatusImageTitle"));
								startActivity(iTaskDetails);
							} else if (appBean.tasks_type.equals("Events")
									|| appBean.tasks_type.equals("myEvents")
									|| appBean.tasks_type.equals("Event")) {
								appBean.statuscheck = "";
								appBean.TaskStatus = explrObject
										.getString("taskStatusImageTitle");
								Intent iTaskDetails = new Intent(
										MyHistoryTaskCalendare.this,
										HistoryEventDetails.class);
								// pass a message to TaskDetails
								if (explrObject.getString("taskType").equals(
										"Tasks")) {
									if (Integer.parseInt(explrObject
											.getString("source_id")) > 0)
										iTaskDetails
												.putExtra("convTask", "yes");
									else
										iTaskDetails.putExtra("convTask", "no");
								} else {
									iTaskDetails.putExtra("convTask", "no");
								}
								iTaskDetails
										.putExtra("status",
												explrObject
														.getString("taskStatusImageTitle"));
								startActivity(iTaskDetails);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

				// The creator avatar falls back to a tinted circle with initials. The name is
				// split on runs of whitespace: one word gives its first letter, while more words
				// give the first letters of the first two, so "alpha beta gamma" becomes "AB". An
				// empty name throws here and goes to the outer catch.
				final String groupName = explrObject.getString("createdBy");

				final String elements[] = groupName.split("\\s+");
				if (elements.length == 1) {
					nameEmpty = elements[0].substring(0, 1);
				} else {
					nameEmpty = elements[0].substring(0, 1)
							+ elements[1].substring(0, 1);
				}

				// The fallback is shown first: circle background, a random color from the 500
				// shade set, and the initials in upper case.
				holder.iconText.setVisibility(View.VISIBLE);
				holder.idUserName.setText(groupName);

				holder.idUserImage.setVisibility(View.VISIBLE);
				holder.idUserImage.setBackground(getResources().getDrawable(
						R.drawable.bg_circle));
				holder.idUserImage
						.setColorFilter(getRandomMaterialColortab2("500"));
				holder.iconText.setText(nameEmpty.toUpperCase());

				// The first load watches whether the creator's image arrives. On success it clears
				// the tint and hides the initials; on failure it applies a fresh random tint.
				// getImageUrl returns the name itself when no contact matches, so that string is
				// what gets loaded.
				Glide.with(MyHistoryTaskCalendare.this)
						.load(getImageUrl(groupName)).asBitmap()
						.into(new SimpleTarget<Bitmap>() {
							@Override
							public void onResourceReady(Bitmap resource,
									GlideAnimation glideAnimation) {
								holder.idUserImage.setColorFilter(null);
								holder.iconText.setVisibility(View.INVISIBLE);
								holder.idUserImage.setVisibility(View.INVISIBLE);
								holder.idUserImage.setVisibility(View.VISIBLE);

							}

							@Override
							public void onLoadFailed(Exception e, Drawable errorDrawable) {
								super.onLoadFailed(e, errorDrawable);
								holder.idUserImage
										.setColorFilter(getRandomMaterialColortab2("500"));
							}
						});

				// A second load of the same address puts a circle-cropped image into the avatar
				// view.
				Glide.with(MyHistoryTaskCalendare.this)
						.load(Uri.parse(getImageUrl(groupName)))
						.transform(new CircleTransform(MyHistoryTaskCalendare.this))
						.into(holder.idUserImage);

				// Tapping the avatar stores the creator's user id, or the raw name if no contact
				// matches, in appBean.contactDetail and opens UserInfo.
				holder.idUserImage.setOnClickListener(new View.OnClickListener() {
							@Override
							public
							void onClick(View v) {
								appBean.contactDetail = getuserId(groupName);
								Intent intent = new Intent(getApplicationContext(), UserInfo.class);
								startActivity(intent);
							}
				});

				// Builds one item per assignee from assImg. Each image path is
				// appBean.reallighttdpath + "userimages/" + userId + "." + userImgExtn; user id 42
				// with extension png gives that base followed by userimages/42.png.
				JSONArray assArray_image = explrObject.getJSONArray("assImg");

				List<Json> imagelistitems = new ArrayList<Json>();
				for (int j = 0; j < assArray_image.length(); j++) {
					Json itemList = new Json();
					JSONObject imgobj = assArray_image.getJSONObject(j);
					itemList.setID(imgobj.getString("userId"));
					itemList.setName(imgobj.getString("userName"));
					itemList.setImage(appBean.reallighttdpath + "userimages/"
							+ imgobj.getString("userId") + "."
							+ imgobj.getString("userImgExtn"));
					imagelistitems.add(itemList);
				}
				//when size 0 means no assigning done!
				userimagelistAdapter = new RecyclerViewHorizontalListAdapter(
						imagelistitems,
						MyHistoryTaskCalendare.this.getApplicationContext());
				// A horizontal layout manager is set each time the row is bound, so recycled rows
				// get a new manager as well as a new adapter.
				LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(
						MyHistoryTaskCalendare.this.getApplicationContext(),
						LinearLayoutManager.HORIZONTAL, false);
				holder.userimagelist.setLayoutManager(horizontalLayoutManager);

				holder.userimagelist.setAdapter(userimagelistAdapter);

			} catch (Exception e) {
				// a row that fails to bind is left as it is
			}

			return view;
		}

	}

	/**
	 * Shows assignee avatars side by side in a row, using the same fallback of tinted circle with
	 * initials as the creator avatar.
	 */
	private class RecyclerViewHorizontalListAdapter
			extends
			RecyclerView.Adapter<RecyclerViewHorizontalListAdapter.UserViewHolder> {

		/**
		 * The list is held as passed, and its size gives the item count.
		 */
		private List<Json> horizontalUserList;
		Context context;
		/**
		 * Initials of the item being bound, overwritten on each bind.
		 */
		String nameEmpty = "";

		public RecyclerViewHorizontalListAdapter(List<Json> horizontalUserList,
				Context context) {
			this.horizontalUserList = horizontalUserList;
			this.context = context;
		}

		@Override
		public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

			View itemView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.user_image, parent, false);

			return new UserViewHolder(itemView);
		}

		@Override
		public void onBindViewHolder(UserViewHolder holder, final int position) {

			// Initials follow the same rule as the creator: the first letter of a one-word name,
			// or the first letters of the first two words. An empty name throws.
			final String elements[] = horizontalUserList.get(position).getName()
					.split("\\s+");
			if (elements.length == 1) {
				nameEmpty = elements[0].substring(0, 1);
			} else {
				nameEmpty = elements[0].substring(0, 1)
						+ elements[1].substring(0, 1);
			}
			holder.iconText.setVisibility(View.VISIBLE);

			holder.txtview.setText(horizontalUserList.get(position).getName());
			holder.imageView.setVisibility(View.VISIBLE);
			holder.imageView.setBackground(getResources().getDrawable(
					R.drawable.bg_circle));
			holder.imageView
					.setColorFilter(getRandomMaterialColortab2("500"));
			holder.iconText.setText(nameEmpty.toUpperCase());

			// On success the tint is cleared and the initials are hidden; on failure a new random
			// tint is applied. A second load below puts a circle-cropped image into the view.
			Glide.with(context).load(horizontalUserList.get(position).getImage())
					.asBitmap()
					.into(new SimpleTarget<Bitmap>() {
						@Override
						public void onResourceReady(Bitmap resource,
								GlideAnimation glideAnimation) {
							holder.imageView.setColorFilter(null);
							holder.iconText.setVisibility(View.INVISIBLE);
							holder.imageView.setVisibility(View.INVISIBLE);
							holder.imageView.setVisibility(View.VISIBLE);

						}

						@Override
						public void onLoadFailed(Exception e,
								Drawable errorDrawable) {
							super.onLoadFailed(e, errorDrawable);
							holder.imageView
									.setColorFilter(getRandomMaterialColortab2("500"));
						}
					});

			Glide.with(context)
					.load(Uri.parse(horizontalUserList.get(position)
							.getImage()))
					.transform(new CircleTransform(context))
					.into(holder.imageView);

			// The captured position picks the user whose id goes to appBean.contactDetail before
			// UserInfo opens.
			holder.imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					appBean.contactDetail = horizontalUserList.get(position)
							.getID().toString();
					Intent intent = new Intent(getApplicationContext(), UserInfo.class);
					startActivity(intent);
				}
			});

		}

		@Override
		public int getItemCount() {
			// Zero when the task had no assignees, leaving the strip empty.
			return horizontalUserList.size();
		}

		/**
		 * Holds the avatar image, name and initials views from the user_image layout.
		 */
		public class UserViewHolder extends RecyclerView.ViewHolder {
			ImageView imageView;
			TextView txtview;
			TextView iconText;

			public UserViewHolder(View itemView) {
				super(itemView);
				imageView = (ImageView) itemView.findViewById(R.id.idUserImage);
				txtview = (TextView) itemView.findViewById(R.id.idUserName);
				iconText = (TextView) itemView.findViewById(R.id.icon_text);
			}
		}
	}

	// Returns the contact's userId, or the given name when no contact matches
	private String getuserId(String creadtedBy) {
		// Scans appBean.contactsinfo in order and stops at the first entry whose firstName equals
		// the given string exactly, case included. A full name with a surname will not match a
		// first name alone.
		JSONObject contactJsonObj = null;
		String uid = creadtedBy;
		// Entries that fail to parse are logged and skipped, so the scan goes on through the rest.
		for (int i = 0; i < appBean.contactsinfo.length(); i++) {
			try {
				contactJsonObj = appBean.contactsinfo.getJSONObject(i);
				String Username = contactJsonObj.getString("firstName");
				if (creadtedBy.equals(Username)) {
					uid = contactJsonObj.getString("userId");
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return uid;

	}

	// Returns the contact's imageUrl, or the given name when no contact matches
	private String getImageUrl(String creadtedBy) {

		// Same lookup as getuserId, returning imageUrl instead of userId. The first exact
		// firstName match wins, and if none matches the name itself is returned.
		JSONObject contactJsonObj = null;
		String imgaeUrl = creadtedBy;
		for (int i = 0; i < appBean.contactsinfo.length(); i++) {
			try {
				contactJsonObj = appBean.contactsinfo.getJSONObject(i);
				String Username = contactJsonObj.getString("firstName");
				if (creadtedBy.equals(Username)) {
					imgaeUrl = contactJsonObj.getString("imageUrl");
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return imgaeUrl;
	}

	/**
	 * Returns a random color from the array resource named "mdcolor_" plus the shade, or gray when
	 * no such array exists. An entry that is not a color also gives gray.
	 */
	private int getRandomMaterialColortab2(String typeColor) {
		int returnColor = Color.GRAY;
		int arrayId = getResources().getIdentifier("mdcolor_" + typeColor,
				"array", getPackageName());

		// getIdentifier returns 0 when no resource has that name, so the lookup is skipped and
		// gray stays.
		if (arrayId != 0) {
			TypedArray colors = getResources().obtainTypedArray(arrayId);
			// Math.random() is below 1, so the index falls in 0 to length - 1. For example, 10
			// colors give an index from 0 to 9.
			int index = (int) (Math.random() * colors.length());
			returnColor = colors.getColor(index, Color.GRAY);
			colors.recycle();
		}
		return returnColor;
	}


	/**
	 * Caches a task row's child views so a recycled row can be rebound without searching again.
	 * taskdate is never assigned in getView.
	 */
	static class ViewHolder {
		RelativeLayout taskitem;
		TextView tasksub;
		TextView taskdate;
		TextView taskstartdate;
		TextView taskenddate;
		LinearLayout linetask;
		TextView taskassignTo;
		TextView taskcreatedBy;
		ImageView status, taskType, taskCommentIcon;
		ImageView idUserImage;
		TextView idUserName;
		RecyclerView userimagelist;
		TextView iconText;

	}

	}
