/*
 * Shows a calendar of task notifications for one day. Picking a date stores it as presentDate and
 * starts a Notifier task, which posts a fetchNotificationData request and hands the JSON array
 * reply to prepareJson. prepareJson keeps the reply as both jsonArray and temp, then attaches an
 * EfficientAdapter whose rows are read straight from jsonArray. The AM and PM buttons rebuild
 * jsonArray from temp, keeping only matching timestamps, while All fetches again. Floating action
 * buttons set shared fields on appBean and other classes before opening task, event or workflow
 * screens.
 */
package com.synonex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synonex.Delegate.App_url;
import com.synonex.checkinternet.CircleTransform;
import com.synonex.services.CustomImageView;
import com.synonex.services.HTTPService;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationTaskCalendar extends Activity {
	/**
	 * presentDate is sent with each request in yyyy-MM-dd form; it starts as today and changes
	 * with each calendar pick.
	 */
	String presentDate = "",notiSourceId="";
	ListView lvNotifications;
	EfficientAdapter ea;
	TextView text;
	/**
	 * Paging values sent with each request; onPreExecute resets them to 0 and 60 before every
	 * fetch.
	 */
	int limit, pager;
	ImageView homeicon;
	Calendar date;
	Button startdate,Enddate,all;
	/**
	 * Parallel per-notification lists filled by prepareJson; they are appended to on each fetch
	 * and passed to the adapter, whose rows read jsonArray instead.
	 */
	ArrayList<String> notifHeaderList, notifNameList, notifImageList, createdAtList , userList,userImgList,impNotification;
	/**
	 * jsonArray is what the list shows; temp holds the last full reply that the AM and PM filters
	 * read from.
	 */
	JSONArray jsonArray,newArray,temp;
	Button mytask,asigntask,historytask;
	Button addevent,notificationbtn,today;
	private FloatingActionMenu famMenu;
	private FloatingActionButton fabTask, fabEvent, fabWorkflow;
	/**
	 * Hides the header and task-tab controls, labels the two filter buttons AM and PM in the
	 * unselected style, wires the FAB menu and starts the first fetch for today.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar);
		intialiseActivityComponents();
		ImageView menu=(ImageView)findViewById(R.id.menu);
		menu.setVisibility(View.GONE);
		ImageView colabuslogo=(ImageView)findViewById(R.id.colabuslogo_small_home);
		colabuslogo.setVisibility(View.GONE);
		homeicon=(ImageView)findViewById(R.id.homeicon);
		homeicon.setVisibility(View.GONE);
		addevent=(Button)findViewById(R.id.addevent);
		today=(Button)findViewById(R.id.today);
		startdate=(Button)findViewById(R.id.startdate);
		startdate.setText("AM");
		Enddate=(Button)findViewById(R.id.Enddate);
		Enddate.setText("PM");
		mytask=(Button)findViewById(R.id.mytask);
		mytask.setVisibility(View.GONE);
		asigntask=(Button)findViewById(R.id.asigntask);
		asigntask.setVisibility(View.GONE);
		historytask=(Button)findViewById(R.id.historytask);
		historytask.setVisibility(View.GONE);
		all=(Button)findViewById(R.id.all);
		startdate.setBackground(getDrawable(R.drawable.round_button_task_white));
		startdate.setTextColor(getResources().getColor(R.color.Thckblue));
		Enddate.setBackground(getDrawable(R.drawable.round_button_task_white));
		Enddate.setTextColor(getResources().getColor(R.color.Thckblue));
		text=(TextView)findViewById(R.id.text);
		homeicon.setVisibility(View.GONE);
		text.setText("Task Calendar");
		fabTask = (FloatingActionButton) findViewById(R.id.fab1);
		fabEvent = (FloatingActionButton) findViewById(R.id.fab2);
		fabWorkflow = (FloatingActionButton) findViewById(R.id.fab3);
		famMenu = (FloatingActionMenu) findViewById(R.id.fab_menu);
		settingsForFAB();
		// Today's date in yyyy-MM-dd form, used by the first fetch.
		Date date = new Date();
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		presentDate=sdf.format(date);
		new Notifier().execute();
		// The short yy-MM-dd string below is only logged, not sent.
		this.date = Calendar.getInstance();
		SimpleDateFormat parser = new SimpleDateFormat("yy-MM-dd");
		String stDate = parser.format(this.date.getTime());
		Log.d("CUR_DATE", stDate);
		final CalendarView calendarView = (CalendarView) findViewById(R.id.calendarView1);
		calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
			@SuppressLint("WrongConstant")

			@Override
			public void onSelectedDayChange(CalendarView arg0, int year, int month, int dayy) {
				// CalendarView months are zero-based, so one is added; month and day are
				// zero-padded, so month index 2 and day 5 give "-03-05" after the year.
				int mon = month + 1;
				String smon = "" + mon;
				String day = "" + dayy;
				if (mon < 10)
					smon = "0" + mon;
				if (dayy < 10)
					day = "0" + dayy;
				presentDate = year + "-" + smon + "-" + day;
				System.out.println("presentDate------------>"+presentDate);
				Log.d("NEW_DATE", presentDate);
				// Each date change starts a new fetch for presentDate.
				new Notifier().execute();
			}
		});
		addevent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the system calendar's event editor with an all-day yearly event starting
				// now and ending 60*60*1000 = 3,600,000 ms, one hour, later.
				Calendar cal = Calendar.getInstance();
				Intent intent = new Intent(Intent.ACTION_EDIT);
				intent.setType("vnd.android.cursor.item/event");
				intent.putExtra("beginTime", cal.getTimeInMillis());
				intent.putExtra("allDay", true);
				intent.putExtra("rrule", "FREQ=YEARLY");
				intent.putExtra("endTime", cal.getTimeInMillis() + 60 * 60 * 1000);
				intent.putExtra("title", "A Event from Sampleco  app");
				startActivity(intent);
			}
		});
		all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Refetches for the current presentDate, which replaces any AM or PM filter, then
				// highlights All and resets the other two buttons.
				Notifier a = new Notifier();
				a.execute();			
				all.setTextColor(Color.WHITE);
				all.setBackground(getDrawable(R.drawable.round_button_task));
				startdate.setBackground(getDrawable(R.drawable.round_button_task_white));
				startdate.setTextColor(getResources().getColor(R.color.Thckblue));
				Enddate.setBackground(getDrawable(R.drawable.round_button_task_white));
				Enddate.setTextColor(getResources().getColor(R.color.Thckblue));
			}
		});
		today.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Moves the calendar to the current time without animation, centred on it.
				Calendar calendar = Calendar.getInstance();
				calendarView.setDate(calendar.getTimeInMillis(), false, true);

			}
		});
		startdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Rebuilds jsonArray with only the entries of temp whose timestamp string contains
				// "AM"; temp is set only in prepareJson, so this relies on a fetch having been
				// parsed.
				jsonArray = new JSONArray();
				if(jsonArray != null){
				for (int i=0; i<temp.length(); i++){
					try {
						JSONObject	e = temp.getJSONObject(i);
						String notificationCreatedTimestamp = e.getString("notification_created_timestamp");
						// An entry without notification_created_timestamp throws JSONException,
						// which is printed, and that entry is left out.
						if(notificationCreatedTimestamp.contains("AM")){
						jsonArray.put(e);
						System.out.println("jsonArray:"+notificationCreatedTimestamp);
						}
						else
						{
							System.out.println("No Notification found");
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					// A new adapter is set on every pass; because rows come from jsonArray, the
					// one set after the last pass shows every matching entry.
					ea = new EfficientAdapter(NotificationTaskCalendar.this, notifHeaderList, notifNameList, notifImageList,
							createdAtList, userList,userImgList,impNotification);
					lvNotifications.setAdapter(ea);
				}
				}
				// Highlights AM and resets All and PM to the unselected style.
				startdate.setTextColor(Color.WHITE);	
				startdate.setBackground(getDrawable(R.drawable.round_button_task));
				all.setBackground(getDrawable(R.drawable.round_button_task_white));
				all.setTextColor(getResources().getColor(R.color.Thckblue));
				Enddate.setBackground(getDrawable(R.drawable.round_button_task_white));
				Enddate.setTextColor(getResources().getColor(R.color.Thckblue));
			}
		});
		Enddate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Same as the AM filter but keeps timestamps containing "PM".
				jsonArray = new JSONArray();
				if(jsonArray != null){
				for (int i=0; i<temp.length(); i++){
					try {
						JSONObject e = temp.getJSONObject(i);
						String notificationCreatedTimestamp = e.getString("notification_created_timestamp");
						if(notificationCreatedTimestamp.contains("PM")){
						jsonArray.put(e);
						System.out.println("jsonArray:"+notificationCreatedTimestamp);
						}
						else
						{
							System.out.println("No Notification found");
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					ea = new EfficientAdapter(NotificationTaskCalendar.this, notifHeaderList, notifNameList, notifImageList,
							createdAtList, userList,userImgList,impNotification);
					lvNotifications.setAdapter(ea);
				}
				}
				// Highlights PM and resets AM and All to the unselected style.
				Enddate.setTextColor(Color.WHITE);
				Enddate.setBackground(getDrawable(R.drawable.round_button_task));
				startdate.setBackground(getDrawable(R.drawable.round_button_task_white));
				startdate.setTextColor(getResources().getColor(R.color.Thckblue));
				all.setBackground(getDrawable(R.drawable.round_button_task_white));
				all.setTextColor(getResources().getColor(R.color.Thckblue));
			}
		});

	}

	/**
	 * Returns a new listener on each call; it switches on the clicked view's id, sets shared
	 * creation state on appBean, CreateNewTask and TaskListOfUsers, starts the matching screen,
	 * and then closes the menu for any id.
	 */
	private View.OnClickListener onButtonClick() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.fab1:
					// fab1 clears uploaded documents and opens CreateNewTask in Tasks mode.
					appBean.uploadedDocumentArry = new JSONArray();
					appBean.type="Mytask";
					appBean.task_present_status="create";
					CreateNewTask.createType="Tasks";
					TaskListOfUsers.hideProject=false;
					appBean.classfrom="MyTasks";
					appBean.from="";
					Intent taskIntent = new Intent(NotificationTaskCalendar.this, CreateNewTask.class);				
					startActivity(taskIntent);				
					break;
				// fab2 does the same with createType Event and leaves appBean.from unchanged.
				case R.id.fab2:
					appBean.uploadedDocumentArry = new JSONArray();
					appBean.type="Mytask";
					CreateNewTask.createType="Event";
				appBean.task_present_status="create";
				TaskListOfUsers.hideProject=false;
				appBean.classfrom="MyTasks";

					Intent eventIntent = new Intent(NotificationTaskCalendar.this, CreateNewTask.class);				
					startActivity(eventIntent);			
					break;
				// fab3 opens FlowWork with projectTaskAspect cleared and without touching uploaded
				// documents.
				case R.id.fab3:
					appBean.type="Mytask";
					appBean.task_present_status="create";
					appBean.projectTaskAspect=false;
					Intent workflowIntent = new Intent(NotificationTaskCalendar.this, FlowWork.class);				
					startActivity(workflowIntent);
					break;
				}
				famMenu.close(true);
			}
		};
	}
	private void settingsForFAB() {
		fabTask.setOnClickListener(onButtonClick());
		fabEvent.setOnClickListener(onButtonClick());				
		fabWorkflow.setOnClickListener(onButtonClick());

		// The same params object is edited on each toggle: MATCH_PARENT while open lets the menu
		// fill its parent, WRAP_CONTENT while closed shrinks it back, and the three buttons are
		// shown or hidden to match.
		final ViewGroup.LayoutParams layoutparams = (RelativeLayout.LayoutParams) famMenu.getLayoutParams();

		famMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {

			@Override
			public void onMenuToggle(boolean openedState) {
				if (openedState){
					layoutparams.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
					layoutparams.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
					famMenu.setLayoutParams(layoutparams);
					fabTask.setVisibility(View.VISIBLE);   
					fabEvent.setVisibility(View.VISIBLE);
					fabWorkflow.setVisibility(View.VISIBLE);
				}
				else{
					layoutparams.width = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
					layoutparams.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
					famMenu.setLayoutParams(layoutparams);
					fabTask.setVisibility(View.GONE);   
					fabEvent.setVisibility(View.GONE);
					fabWorkflow.setVisibility(View.GONE);
				}
			}
		});

		// A tap on the expanded menu area closes it when it is open.
		famMenu.setOnClickListener(new View.OnClickListener() {           
			@Override
			public void onClick(View v) {
				if(famMenu.isOpened())
					famMenu.close(true);
			}
		});        
	}

	/**
	 * Creates the empty per-notification lists; it must run before any fetch, since prepareJson
	 * appends to them.
	 */
	private void intialiseActivityComponents() {
		notifHeaderList = new ArrayList<String>();
		notifNameList = new ArrayList<String>();
		notifImageList = new ArrayList<String>();
		createdAtList=new ArrayList<String>();
		userList=new ArrayList<String>();
		userImgList=new ArrayList<String>();
		impNotification=new ArrayList<String>();

	}
	/**
	 * Fetches notifications for presentDate off the main thread behind a progress dialog, then
	 * parses the reply back on the main thread.
	 */
	public class Notifier extends AsyncTask<String, String, String> {
		ProgressDialog progressDialog;
		String result = "";

		@Override
		protected void onPreExecute() {
			App_url.App_url(appBean.appURL);
			progressDialog = new ProgressDialog(NotificationTaskCalendar.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			String message = "please wait";
			String title = "Loading Notifications...";
			// show() replaces the dialog built above; it is shown non-cancelable, then made
			// cancelable on the next lines.
			progressDialog = ProgressDialog.show(NotificationTaskCalendar.this, title, message, false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
			// Reset before every request, so each fetch asks for index 0 and limit 60 whatever
			// prepareJson added.
			pager = 0;
			limit = 60;
		}

		@Override
		protected String doInBackground(String... arg0) {			
			// Posts the action name, user and company ids, paging values and presentDate as form
			// fields.
			String param1 = "fetchNotificationData";
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("act",  param1));
			nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId ));
			nameValuePairs.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
			nameValuePairs.add(new BasicNameValuePair("index", pager+""));
			nameValuePairs.add(new BasicNameValuePair("limit", limit+""));
			nameValuePairs.add(new BasicNameValuePair("presentDate",presentDate));
			result = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// Close progress bar and show the fetched notifications
			progressDialog.dismiss();
			// The list view is looked up here because prepareJson sets the adapter on it.
			lvNotifications = (ListView) findViewById(R.id.listView1);
			// A null or empty reply shows a toast and leaves the current list as it is.
			if (result != null && !result.equals("")){
				prepareJson(result);
			}			
			else{
				Toast.makeText(NotificationTaskCalendar.this, "No notification found", Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * Parses the reply as a JSON array and keeps it as both jsonArray and temp, the same object.
	 * It then copies each entry's fields into the parallel lists and sets a new adapter; an empty
	 * array sets no adapter.
	 */
	private void prepareJson(String json) {
		try {
			jsonArray = new JSONArray(json);
			temp=new JSONArray();
			temp=jsonArray;
			// These increments are overwritten by onPreExecute on the next fetch.
			pager = pager + 10;
			limit = limit + 10;
			if (jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject obj = jsonArray.getJSONObject(i);
					notifHeaderList.add(obj.getString("notification_header"));
					notifNameList.add(obj.getString("notification_name"));
					notifImageList.add(obj.getString("notification_proj_img_path"));
					createdAtList.add(obj.getString("notification_created_timestamp"));				
					userList.add(obj.getString("notification_created_userImg"));
					userImgList.add(obj.getString("notification_created_userName"));
					impNotification.add(obj.getString("imp_notification"));
				}
				//Set Custom Adapter to ListView
				ea = new EfficientAdapter(NotificationTaskCalendar.this, notifHeaderList, notifNameList, notifImageList,
						createdAtList, userList,userImgList,impNotification);
				lvNotifications.setAdapter(ea);
			}
		} catch (JSONException e) {
			// A malformed reply or an entry missing one of these keys shows "Error!"; any other
			// exception is only printed.
			e.printStackTrace();
			Toast.makeText(NotificationTaskCalendar.this, "Error!", Toast.LENGTH_SHORT).show();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}	
	/**
	 * Adapter whose row count and row content come from the activity's jsonArray field, so
	 * replacing or editing jsonArray changes what is shown; the lists passed in are stored but
	 * getView does not read them.
	 */
	private class EfficientAdapter extends BaseAdapter {
		ArrayList<String> nHeaderList = new ArrayList<String>();
		ArrayList<String> notifNameList = new ArrayList<String>();
		ArrayList<String> notifImageList = new ArrayList<String>();	
		ArrayList<String> createdAtList=new ArrayList<String>();
		ArrayList<String> userList=new ArrayList<String>();
		ArrayList<String> userImgList=new ArrayList<String>();
		ArrayList<String> impNotification=new ArrayList<String>();
		private LayoutInflater layoutInflater;

		private EfficientAdapter(Context context, ArrayList<String> headerArray, ArrayList<String> namearrylist,
				ArrayList<String> imageArrayList, ArrayList<String> createdAt,ArrayList<String> userImg,ArrayList<String> userName,ArrayList<String> imp_notification) {

			layoutInflater = LayoutInflater.from(context);
			nHeaderList = headerArray;
			notifNameList = namearrylist;
			notifImageList = imageArrayList;
			createdAtList=createdAt;
			userList=userImg;
			userImgList=userName;
			impNotification=imp_notification;
		}

		@Override
		public int getCount() {
			// Reads jsonArray at call time, so it tracks the latest fetch or filter.
			return jsonArray.length();
		}

		@Override
		public Object getItem(int i) {
			// Returns the position itself rather than the entry.
			return i;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates a row once and caches its views in a ViewHolder tag for recycled rows;
			// header, project logo and check start hidden when a row is inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = layoutInflater.inflate(
						R.layout.notification_new, null);
				holder.colornotification=(RelativeLayout)convertView.findViewById(R.id.colornotification);
				holder.header = (TextView) convertView.findViewById(R.id.header);
				holder.header.setVisibility(View.GONE);
				holder.projlogo = (CustomImageView) convertView.findViewById(R.id.projlogo);
				holder.projlogo.setVisibility(View.GONE);
				holder.comments = (TextView) convertView.findViewById(R.id.comments);
				holder.date = (TextView) convertView.findViewById(R.id.date);
				holder.check = (ImageView) convertView.findViewById(R.id.check);
				holder.check.setVisibility(View.GONE);
				holder.userimg=(CustomImageView)convertView.findViewById(R.id.userimg);
				holder.usrname=(TextView)convertView.findViewById(R.id.usrname);

				convertView.setTag(holder);
			} else {			
				holder = (ViewHolder) convertView.getTag();
			}
			try {
				JSONObject obj = jsonArray.getJSONObject(position);
				
				holder.header.setText(obj.getString("notification_header"));
				// The name is trimmed, escaped and rendered as HTML with web links enabled into
				// the comments view, which is kept hidden.
				String original = obj.getString("notification_name").toString().trim();
				String escaped = HTTPService.EscapeHtmlSpecialCharsJSON(original);
				holder.comments.setText(Html.fromHtml(escaped));
				holder.comments.setVisibility(View.GONE);
				holder.comments.setAutoLinkMask(Linkify.WEB_URLS);
				escaped = HTTPService.EscapeHtmlSpecialCharsJSON(obj.getString("notification_id"));
				obj.getString("notification_history_status");
				// Loads the project image with a half-size thumbnail first, launchicon as
				// placeholder and disk caching.
				Glide.with(NotificationTaskCalendar.this.getApplicationContext())
				.load(obj.getString("notification_proj_img_path"))
				.thumbnail(0.5f)
				.placeholder(R.drawable.launchicon)
				.crossFade()
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(holder.projlogo);			
				// The visible text is the raw notification_name in bold 13sp, with creator name
				// and timestamp below joined by "|".
				holder.date.setText(obj.getString("notification_name"));
				holder.date.setTypeface(null, Typeface.BOLD);
				holder.date.setTextSize(13);
				holder.usrname.setText(obj.getString("notification_created_userName")+"|"+obj.getString("notification_created_timestamp"));
				// The creator's image is cropped by CircleTransform.
				Glide.with(getApplicationContext()).load(obj.getString("notification_created_userImg"))
						.thumbnail(0.5f)
						.transform(new CircleTransform(NotificationTaskCalendar.this)).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.userimg);
				holder.check.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Removes the entry from jsonArray, which after a fetch is also temp, and
						// redraws the list through ea.
						jsonArray.remove(position);
						ea.notifyDataSetChanged();

					}
				});

			} catch (JSONException e) {
				// A missing key leaves the row partly bound from its earlier use; the exception is
				// only printed.
				e.printStackTrace();
			}
			return convertView;
		}
	}
	/**
	 * Caches a row's child views so getView does not look them up again on recycled rows.
	 */
	class ViewHolder {
		RelativeLayout colornotification;
		TextView header, comments, date;
		CustomImageView projlogo;
		CustomImageView userimg;
		TextView usrname;
		ImageView check;
	} 


}
