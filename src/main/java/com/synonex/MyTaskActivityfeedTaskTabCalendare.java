/*
 * Shows the signed-in project's tasks for a day chosen on a CalendarView and lets the user narrow
 * them to tasks starting or ending on that day. urlCallMethod posts the "fetchTeamZoneTasks"
 * request for presentDate, stores the first page in aryJSONStrings and temp, and attaches
 * EfficientAdapter to the list. Its scroll listener then runs LoadMoreFeeds, which appends further
 * pages of ten. The start and end buttons rebuild aryJSONStrings from temp and reattach the
 * adapter, which reads that field on every call. Floating buttons set shared appBean fields and
 * then open the task, event or workflow creation screens.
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.synonex.AI.Json;
import com.synonex.Copy_Move.Comment_Zone;
import com.synonex.checkinternet.CircleTransform;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyTaskActivityfeedTaskTabCalendare extends Activity{

	/**
	 * aryJSONStrings is what the list shows; EfficientAdapter reads it directly, so reassigning it
	 * changes the rows. temp keeps the last fetched page set, and the start and end filters always
	 * start from it.
	 */
	JSONArray aryJSONStrings,taskArray,temp;
	Button addevent,today,startdate,Enddate,mytask,asigntask,historytask,notificationbtn,all;
	Calendar date;
	ListView taskList;
	EfficientAdapter adapter;
	ProgressBar repoProgressBar;
	private ProgressDialog progressDialog;
	/**
	 * Date string sent to the server. It is "yyyy-MM-dd" at start-up and unpadded "year-month-day"
	 * after a calendar pick; both forms parse with the filters' "yy-MM-dd" pattern.
	 */
	String presentDate="";
	ImageView homeicon;
	/**
	 * Counts onScroll calls that don't qualify for paging; more pages are requested only once it
	 * passes 2.
	 */
	public int firstLoad=0;
	/**
	 * Paging offset sent to the server. urlCallMethod resets it to 0 and leaves it at 10, and each
	 * LoadMoreFeeds adds 10 after building its request.
	 */
	public int index=0;
	/**
	 * Row count of the most recent page; once a page comes back empty, it stops further loads.
	 */
	public int totalNoOfFeeds=0;
	public int limit=10;
	/**
	 * Sent unchanged with every fetch; nothing in this class assigns them.
	 */
	String sortTaskType="";
	String sortVal="";
	String text="";
	/**
	 * Cleared when a LoadMoreFeeds is started and set again in its onPostExecute, so only one page
	 * request runs at a time.
	 */
	boolean scrollFlag=true;
	private FloatingActionButton fabTask, fabEvent, fabWorkflow;
	private FloatingActionMenu famMenu;
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar);
		// Header controls that don't apply to this screen are hidden, as are the
		// my/assigned/history filter buttons.
		ImageView menu = (ImageView)findViewById(R.id.menu);menu.setVisibility(View.GONE);
		ImageView home = (ImageView)findViewById(R.id.colabuslogo_small_home);
		home.setVisibility(View.GONE);
		homeicon=(ImageView)findViewById(R.id.homeicon);
		homeicon.setVisibility(View.GONE);
		addevent = (Button)findViewById(R.id.addevent);	 today=(Button)findViewById(R.id.today);
		startdate = (Button)findViewById(R.id.startdate); Enddate = (Button)findViewById(R.id.Enddate);
		mytask = (Button)findViewById(R.id.mytask);mytask.setVisibility(View.GONE);asigntask= (Button)findViewById(R.id.asigntask);asigntask.setVisibility(View.GONE);
		historytask = (Button)findViewById(R.id.historytask);historytask.setVisibility(View.GONE);all = (Button)findViewById(R.id.all);
		// Start and end begin in the unselected white style; each filter click restyles all three
		// of all, start and end.
		startdate.setBackground(getDrawable(R.drawable.round_button_task_white));startdate.setTextColor(this.getResources().getColor(R.color.Thckblue));
		Enddate.setBackground(getDrawable(R.drawable.round_button_task_white));Enddate.setTextColor(this.getResources().getColor(R.color.Thckblue));
		fabTask = (FloatingActionButton) findViewById(R.id.fab1);
		fabEvent = (FloatingActionButton) findViewById(R.id.fab2);
		fabWorkflow = (FloatingActionButton) findViewById(R.id.fab3);
		famMenu = (FloatingActionMenu) findViewById(R.id.fab_menu);
		settingsForFAB();
		// Today's date in "yyyy-MM-dd" is the first date fetched.
		Date c = new Date();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		presentDate = df.format(c);
		
		// First load; taskList, adapter, temp and repoProgressBar are only assigned in its
		// onPostExecute.
		new urlCallMethod().execute();
		home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				Intent i = new Intent(
						MyTaskActivityfeedTaskTabCalendare.this,
						PlaceholderFragment.class);
				startActivity(i);

			}
		});
	  date = Calendar.getInstance();
       
        // print the current date
        Log.d("CUR_DATE", new SimpleDateFormat("yy-MM-dd").format(date.getTime()));
		
		
		final CalendarView calendarView = (CalendarView) findViewById(R.id.calendarView1);

		calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {

			@SuppressLint("WrongConstant")
			@Override
			public void onSelectedDayChange(CalendarView view, int year, int month,
					int dayOfMonth) {

				// CalendarView months are zero-based, so month 2 with day 5 becomes "year-3-5",
				// with no zero padding. Each pick refetches, which resets paging.
				presentDate=year+"-"+(month+1)+"-"+dayOfMonth;
				System.out.println("presentDate------------>"+presentDate);
				Log.d("NEW_DATE", presentDate);
				new urlCallMethod().execute();
			}
		});
		addevent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the device calendar's edit screen with an all-day yearly event starting
				// now; the end is 60*60*1000 = 3,600,000 ms, one hour, later.
				Calendar cal = Calendar.getInstance();
				Intent intent = new Intent(Intent.ACTION_EDIT);
				intent.setType("vnd.android.cursor.item/event");
				intent.putExtra("beginTime", cal.getTimeInMillis());
				intent.putExtra("allDay", true);
				intent.putExtra("rrule", "FREQ=YEARLY");
				intent.putExtra("endTime", cal.getTimeInMillis() + 60 * 60 * 1000);
				intent.putExtra("title", "A Event from Taskhub  app");
				startActivity(intent);

			}
		});
		all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				// Refetching from the server restores the full list for presentDate, undoing any
				// start or end filter.
				new urlCallMethod().execute();
				all.setTextColor(Color.WHITE);
				all.setBackground(getDrawable(R.drawable.round_button_task));
				startdate.setBackground(getDrawable(R.drawable.round_button_task_white));
				startdate.setTextColor(MyTaskActivityfeedTaskTabCalendare.this.getResources().getColor(R.color.Thckblue));
				Enddate.setBackground(getDrawable(R.drawable.round_button_task_white));
				Enddate.setTextColor(MyTaskActivityfeedTaskTabCalendare.this.getResources().getColor(R.color.Thckblue));

			}
		});
		today.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				// Moves the calendar to now with animation; this call doesn't fetch anything
				// itself.
				calendarView.setDate(Calendar.getInstance().getTimeInMillis(), false, true);

			}
		});
		startdate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				
				// presentDate is converted to "dd-MMM-yyyy", the form the task date fields are
				// compared with. The month name follows the default locale.
				SimpleDateFormat inputFormat = new SimpleDateFormat("yy-MM-dd",Locale.ENGLISH);
				SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyyy");
				Date date1 = null;
				try {
					date1 = inputFormat.parse(presentDate);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				String formattedDate = outputFormat.format(date1);
				System.out.println("formattedDate:"+formattedDate);
				System.out.println("aryJSONStrings:"+aryJSONStrings);
				// Starts from an empty array and keeps only rows from temp whose start date
				// matches, so repeated clicks never narrow an already filtered list.
				aryJSONStrings=temp;
				aryJSONStrings=new JSONArray();
				for(int i=0;i<temp.length();i++){
					try {
						 JSONObject object = temp.getJSONObject(i);
						 // A match on taskStartDate short-circuits. Otherwise startDate is read,
						 // and an object lacking it throws JSONException, which skips that object.
						 if(object.getString("taskStartDate").equals(formattedDate) || object.getString("startDate").equals(formattedDate)){
							 aryJSONStrings.put(object);
							 String taskName=object.getString("title");
							 System.out.println("taskName:"+taskName);
						 }
						 
					} catch (JSONException e) {
		
						e.printStackTrace();
					}
					
				final int templength = aryJSONStrings.length();
				// Setting the adapter again makes the ListView re-query getCount and getView,
				// which read the new aryJSONStrings.
				taskList.setAdapter(adapter);
			}

				// Marks start as the active filter and resets all and end to the white style.
				startdate.setTextColor(Color.WHITE);
				startdate.setBackground(getDrawable(R.drawable.round_button_task));
				all.setBackground(getDrawable(R.drawable.round_button_task_white));
				all.setTextColor(MyTaskActivityfeedTaskTabCalendare.this.getResources().getColor(R.color.Thckblue));
				Enddate.setBackground(getDrawable(R.drawable.round_button_task_white));
				Enddate.setTextColor(MyTaskActivityfeedTaskTabCalendare.this.getResources().getColor(R.color.Thckblue));

			}
		});
		Enddate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				// Same conversion and rebuild as the start filter, but matching taskEndDate or
				// endDate.
				SimpleDateFormat inputFormat = new SimpleDateFormat("yy-MM-dd",Locale.ENGLISH);
				SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyyy");
				Date date1 = null;
				try {
					date1 = inputFormat.parse(presentDate);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				String formattedDate = outputFormat.format(date1);
				System.out.println("formattedDate:"+formattedDate);
				System.out.println("aryJSONStrings:"+aryJSONStrings);
				// Like the start filter, this always rebuilds from temp, so the end filter
				// replaces the start filter instead of combining with it.
				aryJSONStrings=temp;	
				aryJSONStrings=new JSONArray();
				for(int i=0;i<temp.length();i++){
					
					try {
						 JSONObject object = temp.getJSONObject(i);
						 if(object.getString("taskEndDate").equals(formattedDate) || object.getString("endDate").equals(formattedDate)){
							 aryJSONStrings.put(object);
							 String taskName=object.getString("title");
							 System.out.println("taskName:"+taskName);
						 }
						 
					} catch (JSONException e) {
		
						e.printStackTrace();
					}
					
					final int templength = aryJSONStrings.length();
					taskList.setAdapter(adapter);
				}
			
				// Marks end as the active filter and resets start and all to the white style.
				Enddate.setTextColor(Color.WHITE);
				Enddate.setBackground(getDrawable(R.drawable.round_button_task));
				startdate.setBackground(getDrawable(R.drawable.round_button_task_white));
				startdate.setTextColor(MyTaskActivityfeedTaskTabCalendare.this.getResources().getColor(R.color.Thckblue));
				all.setBackground(getDrawable(R.drawable.round_button_task_white));
				all.setTextColor(MyTaskActivityfeedTaskTabCalendare.this.getResources().getColor(R.color.Thckblue));

			}
		});

	}
	
/**
 * Each call returns a new listener that branches on the clicked view's id. All three floating
 * buttons share this logic and close the menu afterwards.
 */
private View.OnClickListener onButtonClick() {
		
		return new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.fab1:
						
						// A new task starts with an empty upload list and "create" status.
						// createType "Tasks" tells CreateNewTask which kind to build.
						appBean.uploadedDocumentArry = new  JSONArray();
						appBean.type = "Mytask";
						appBean.task_present_status= "create";
						CreateNewTask.createType = "Tasks";
						TaskListOfUsers.hideProject = false;
						appBean.classfrom = "MyTasks";
						appBean.from = "";
						
						Intent createnewtaskintent;
						createnewtaskintent= new Intent(MyTaskActivityfeedTaskTabCalendare.this,CreateNewTask.class);
						
						startActivity(createnewtaskintent);
						break;
						
					case R.id.fab2:
						// Same setup as the task button but with createType "Event"; appBean.from
						// is left as it is.
						appBean.uploadedDocumentArry = new  JSONArray();
						appBean.type = "Mytask";
						CreateNewTask.createType = "Event";
						appBean.task_present_status= "create";
						TaskListOfUsers.hideProject = false;
						appBean.classfrom = "MyTasks";
						
						Intent createNewEventintent;
						createNewEventintent= new Intent(MyTaskActivityfeedTaskTabCalendare.this,CreateNewTask.class);
						
						startActivity(createNewEventintent);
						break;
						
					case R.id.fab3: 
						// Workflow creation goes to FlowWork with projectTaskAspect false; the
						// uploaded document list is not reset here.
						appBean.type = "Mytask";
						appBean.task_present_status = "create";
						appBean.projectTaskAspect= false;
						Intent flowworkintent;
						flowworkintent= new Intent(MyTaskActivityfeedTaskTabCalendare.this,FlowWork.class);
						
						startActivity(flowworkintent);
						break;
				}			
				// Runs after every case, including ids that match no case.
				famMenu.close(true);
			}
		};
	}

	/**
	 * Wires the floating buttons and makes the open menu cover the screen. The parent of famMenu
	 * must be a RelativeLayout for the cast to succeed.
	 */
	private void settingsForFAB() {
		fabTask.setOnClickListener(onButtonClick());
		fabEvent.setOnClickListener(onButtonClick());
		fabWorkflow.setOnClickListener(onButtonClick());
		
		final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) famMenu.getLayoutParams();

		famMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
			@Override
			public void onMenuToggle(boolean opened) {
				// While open, the menu fills its parent and shows the three buttons; closing
				// shrinks it back to its content and hides them.
				if (opened) {
					layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
					layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;					
					famMenu.setLayoutParams(layoutParams);
					fabTask.setVisibility(View.VISIBLE);
					fabEvent.setVisibility(View.VISIBLE);
					fabWorkflow.setVisibility(View.VISIBLE);
				} else {
					layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
					layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;					
					famMenu.setLayoutParams(layoutParams);
					fabTask.setVisibility(View.GONE);
					fabEvent.setVisibility(View.GONE);
					fabWorkflow.setVisibility(View.GONE);
				}
			}
		});
		
		famMenu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// A tap on the expanded menu area outside the buttons closes it.
				if (famMenu.isOpened()) {
					famMenu.close(true);
				}
			}
		});
	} 
	/**
	 * Picks a random color from the array resource "mdcolor_" plus typeColor, for example
	 * "mdcolor_500". It returns gray when no such resource exists (id 0) or when the chosen entry
	 * is not a color.
	 */
	private int getRandomMaterialColortab2(String typeColor) {
		int returnColor = Color.GRAY;
		int arrayId = getResources().getIdentifier("mdcolor_" + typeColor,
				"array", MyTaskActivityfeedTaskTabCalendare.this.getPackageName());

		if (arrayId != 0) {
			TypedArray colors = MyTaskActivityfeedTaskTabCalendare.this.getResources()
					.obtainTypedArray(arrayId);
			// Math.random() is below 1, so the index falls in 0 to length-1. The TypedArray is
			// recycled after one read.
			int index = (int) (Math.random() * colors.length());
			returnColor = colors.getColor(index, Color.GRAY);
			colors.recycle();
		}
		return returnColor;
	}
	/**
	 * Fetches the next page with the same parameters as urlCallMethod and appends it to
	 * aryJSONStrings. Started only from the list's scroll listener.
	 */
	class LoadMoreFeeds extends AsyncTask<Void, Integer, Void> {
		String responseResult= "";
		@Override
		protected void onPreExecute() {
			// repoProgressBar is bound in urlCallMethod.onPostExecute, so it exists by the time
			// scrolling can start this task.
			repoProgressBar.setVisibility(View.VISIBLE);
			repoProgressBar.setIndeterminate(false);

		}		
		@Override
		protected Void doInBackground(Void... voids) {
			
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("act", "fetchTeamZoneTasks"));
			nameValuePairs.add(new BasicNameValuePair("limit", String.valueOf(limit)));
			nameValuePairs.add(new BasicNameValuePair("index", String.valueOf(index)));
			nameValuePairs.add(new BasicNameValuePair("projId",appBean.feedProjectId));
			nameValuePairs.add(new BasicNameValuePair("sortTaskType", sortTaskType));
			nameValuePairs.add(new BasicNameValuePair("sortVal", sortVal));
			nameValuePairs.add(new BasicNameValuePair("text", text));
			nameValuePairs.add(new BasicNameValuePair("presentDate", presentDate));
			
			// The offset advances as soon as the request is built, so the next page asks for the
			// following ten rows.
			index = index+10;
			try {
				responseResult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs,MyTaskActivityfeedTaskTabCalendare.this.getApplicationContext());
				
			} catch (Exception e) {
				progressDialog.dismiss();
				e.printStackTrace();
			}			
			return null;
		}	
		@Override
		protected void onPostExecute(Void voids) {

			try {
				// Unlike urlCallMethod, the whole response is parsed as one JSON array. A parse
				// failure appends nothing, and the loader still hides and re-enables paging.
				JSONArray json = new JSONArray(responseResult.toString());
				// An empty page sets this to 0, which stops the scroll listener from requesting
				// more.
				totalNoOfFeeds=json.length();	
				for (int i = 0; i < json.length(); i++) {
					// temp points to the same array after a fetch, so appended rows also reach
					// temp until a filter replaces aryJSONStrings.
					aryJSONStrings.put(json.getJSONObject(i));
				}
				adapter.notifyDataSetChanged();
			} catch (JSONException e) {
			

				e.printStackTrace();
			}
			repoProgressBar.setVisibility(View.INVISIBLE);
			repoProgressBar.setVisibility(View.GONE);
			// Re-enables paging whether or not the page parsed.
			scrollFlag=true;				

		}	
		@Override
		protected void onProgressUpdate(Integer... values) {
			
						
			}
		}
	/**
	 * Binds each element of aryJSONStrings to a task row with subject, dates, type and status
	 * icons, the creator's avatar and a horizontal strip of assignee avatars.
	 */
	public class EfficientAdapter extends BaseAdapter {
		RecyclerViewHorizontalListAdapter userimagelistAdapter;
		private LayoutInflater mInflater;
		String nameEmpty="";
		public EfficientAdapter(MyTaskActivityfeedTaskTabCalendare taskFragment){
			mInflater = LayoutInflater.from(taskFragment);
		}
		@Override
		public int getCount() {
			// Read live from the activity field, so filters and appended pages change the count.
			return aryJSONStrings.length();

		} 
		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the JSON object.
			return position;
		}

		@Override
		public long getItemId(int position) {

			JSONObject jsonObject;
			int id = 0;
			try {
				// The id comes from "task_id", while the click handlers read "taskId".
				jsonObject = aryJSONStrings.getJSONObject(position);
				String strTemp = jsonObject.getString("task_id");
				id = Integer.valueOf(strTemp);
			} catch (JSONException e) {
				// items without a readable id map to 0
			}
			return id;

		} 

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Row views are recycled; the holder caches the child lookups and travels in the
			// view's tag.
			if (convertView == null) {

				holder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.task_list_item_mytaskcalendar, null);				
				holder.userimagelist = ((RecyclerView) convertView.findViewById(R.id.userimagelist));
				holder.taskitem = ((RelativeLayout) convertView.findViewById(R.id.taskitem));			
				holder.idUserImage = (ImageView)convertView.findViewById(R.id.idUserImage);
				holder.iconText = (TextView) convertView.findViewById(R.id.icon_text);
				holder.idUserName = (TextView)convertView.findViewById(R.id.idUserName);
				holder.tasksub = ((TextView) convertView.findViewById(R.id.tasksubTv));				
				holder.taskstartdate = (TextView) convertView.findViewById(R.id.taskstartDate);	
				holder.taskenddate = (TextView) convertView.findViewById(R.id.taskendDate);		
				holder.taskassignTo = (TextView) convertView.findViewById(R.id.taskassignTo);	
				holder.taskcreatedBy = (TextView) convertView.findViewById(R.id.taskcreatedBy);	
				holder.status = (ImageView) convertView.findViewById(R.id.taskStatus);
				holder.taskType = (ImageView) convertView.findViewById(R.id.tasktypeImg);
				holder.trending=(ImageView) convertView.findViewById(R.id.trending);
				holder.linetask=(LinearLayout) convertView.findViewById(R.id.linetask);
				holder.taskCommentIcon=(ImageView) convertView.findViewById(R.id.taskCommentIcon);
				holder.linetask.setVisibility(View.GONE); 
				holder.trending.setVisibility(View.VISIBLE);
				holder.taskCommentIcon.setVisibility(View.VISIBLE);
				// The view id is taken from the row it was first inflated for and is not updated
				// on reuse.
				convertView.setId(Integer.parseInt(""+getItemId(position)));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}

			String subject="";
			JSONObject object = null;
			try {
				object = aryJSONStrings.getJSONObject(position);
			} catch (Exception e1) {
				
			}
			try {
				subject = HTTPService.EscapeHtmlSpecialCharsJSON(object.getString("taskSub"));

			// Subjects of 50 or more characters keep their first 46 and gain "...", so a
			// 60-character subject shows as 49 characters.
			if(subject.length()<50)
			holder.tasksub.setText(subject);

			else
			{
				String retval =subject.substring(0, 46);
				retval +="...";
				holder.tasksub.setText(retval);
			}

			
			 

			// Labels come from HTTPService.getLabel with an English fallback. The assignee line
			// shows only its label; assignees appear in the image strip.
			holder.taskassignTo.setText(HTTPService.getLabel("Task_Assigned_to", "Assigned To") + " - ");
			holder.taskcreatedBy.setText(HTTPService.getLabel("Task_Created_by", "Created By") + "  - "+object.getString("createdBy"));

			holder.taskstartdate.setText(HTTPService.getLabel("Task_Start_Date", "Start Date")+"  - "+object.getString("taskStartDate")+"  "+object.getString("taskstarttime"));
			holder.taskenddate.setText(HTTPService.getLabel("Task_End_Date", "End Date") + "    - "+object.getString("taskEndDate")+"  "+object.getString("taskendtime"));

			// The in-progress icon is the default, and the status block below overwrites it.
			Bitmap bitmap = BitmapFactory.decodeResource(MyTaskActivityfeedTaskTabCalendare.this.getResources(), R.drawable.in_progress);//set the helper icon image to the view
			holder.status.setImageBitmap(bitmap);


			String taskType = object.getString("task_type");
			// Type names from either naming form map to the same icon; unknown types get the
			// normal task icon. A "Tasks" row with source_id above 0 gets the conversation icon.
			if(taskType.equals("Tasks")){
				if(Integer.parseInt(object.getString("source_id"))>0){//from conversation
					bitmap = BitmapFactory.decodeResource(MyTaskActivityfeedTaskTabCalendare.this.getResources(), R.drawable.convtask);
					holder.taskType.setImageBitmap(bitmap);
				}else{
					bitmap = BitmapFactory.decodeResource(MyTaskActivityfeedTaskTabCalendare.this.getResources(), R.drawable.task_normal);
					holder.taskType.setImageBitmap(bitmap);
				}
			}else if(taskType.equals("workflowTask") || taskType.equals("Workflow")){
				bitmap = BitmapFactory.decodeResource(MyTaskActivityfeedTaskTabCalendare.this.getResources(), R.drawable.workflowblack_new);
				holder.taskType.setImageBitmap(bitmap);
				holder.hidde.setVisibility(View.VISIBLE);
			}else if(taskType.equals("eventTask")|| taskType.equals("Event")){
				bitmap = BitmapFactory.decodeResource(MyTaskActivityfeedTaskTabCalendare.this.getResources(), R.drawable.task_event);
				holder.taskType.setImageBitmap(bitmap);	
			}else if(taskType.equals("ideaTask")|| taskType.equals("idea") || taskType.equals("Idea")){
				bitmap = BitmapFactory.decodeResource(MyTaskActivityfeedTaskTabCalendare.this.getResources(), R.drawable.task_idea);
				holder.taskType.setImageBitmap(bitmap);
			}else if(taskType.equals("sprintTask") || taskType.equals("Sprint")){
				bitmap = BitmapFactory.decodeResource(MyTaskActivityfeedTaskTabCalendare.this.getResources(), R.drawable.task_sprint);
				holder.taskType.setImageBitmap(bitmap);	
			}else if(taskType.equals("workspaceDocumentTask") || taskType.equals("WorkspaceDocument")){
				bitmap = BitmapFactory.decodeResource(MyTaskActivityfeedTaskTabCalendare.this.getResources(), R.drawable.task_document);
				holder.taskType.setImageBitmap(bitmap);
			}else{
				bitmap = BitmapFactory.decodeResource(MyTaskActivityfeedTaskTabCalendare.this.getResources(), R.drawable.task_normal);
				holder.taskType.setImageBitmap(bitmap);
			}
			} catch (Exception e) {
				
			}
			try {
			 Bitmap bitmap;
			 // Completed, Cancel and InComplete get their own icons, and In Progress or Created
			 // gets the in-progress icon. Any other title clears the icon.
			 if(object.getString("taskStatusImageTitle").equals("Completed")){
				bitmap = BitmapFactory.decodeResource(MyTaskActivityfeedTaskTabCalendare.this.getResources(), R.drawable.task_completed);
				holder.status.setImageBitmap(bitmap);
			}else if(object.getString("taskStatusImageTitle").equals("Cancel")){
				bitmap = BitmapFactory.decodeResource(MyTaskActivityfeedTaskTabCalendare.this.getResources(), R.drawable.task_cancel);
				holder.status.setImageBitmap(bitmap);
				
			}else if(object.getString("taskStatusImageTitle").equals("InComplete")){
				bitmap = BitmapFactory.decodeResource(MyTaskActivityfeedTaskTabCalendare.this.getResources(), R.drawable.task_notcompleted);
				holder.status.setImageBitmap(bitmap);
				
			}else if(object.getString("taskStatusImageTitle").equals("In Progress")||object.getString("taskStatusImageTitle").equals("Created")){
				bitmap = BitmapFactory.decodeResource(MyTaskActivityfeedTaskTabCalendare.this.getResources(), R.drawable.in_progress);
				holder.status.setImageBitmap(bitmap);
				
			}else{
				bitmap = BitmapFactory.decodeResource(MyTaskActivityfeedTaskTabCalendare.this.getResources(), R.drawable.in_progress);
				holder.status.setImageBitmap(null);
				
			}
			// The icon is white when the comment count is "0" and black otherwise.
			if(object.getString("cmnts").trim().equals("0"))
				holder.taskCommentIcon.setImageResource(R.drawable.commentwhite);
			else 
				holder.taskCommentIcon.setImageResource(R.drawable.commentblack);
			// The tag carries the task id to the click handler, so recycled views always use the
			// current row's id.
			holder.taskCommentIcon.setTag(object.getString("taskId"));
            holder.taskCommentIcon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String commentId=v.getTag().toString();
					Intent intentcomment = new Intent(getApplicationContext(),Comment_Zone.class);
					intentcomment.putExtra("taskId", commentId);
					intentcomment.putExtra("projId", appBean.feedProjectId); 
					startActivity(intentcomment);
					
				}
			});
			// Clicking the row body fills the appBean selection fields and opens
			// HistoryTaskDetails. It matches the list's item click except that selectedTaskId
			// holds the position.
			holder.taskitem.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					appBean.selectedTaskId = ""+position;
					JSONObject object;
					try {
						object = aryJSONStrings.getJSONObject(Integer.parseInt(""+position));
						appBean.tasks_id = object.getString("taskId");
						appBean.tasks_type = object.getString("task_type");
						appBean.temp_id = object.getString("tempId");
						appBean.wfID = object.getString("workflow_id");
						appBean.taskName = HTTPService.EscapeHtmlSpecialCharsJSON(object.getString("taskSub"));
						appBean.type="TaskTab";
						appBean.statuscheck="status";
						Intent taskDetail = new Intent(MyTaskActivityfeedTaskTabCalendare.this,HistoryTaskDetails.class);
						// Marks the task as coming from a conversation when source_id is positive.
						if(Integer.parseInt(object.getString("source_id"))>0){
							taskDetail.putExtra("convTask", "yes");
						}else{
							taskDetail.putExtra("convTask", "no");
						}
						taskDetail.putExtra("statusimg", object.getString("taskStatusImageTitle"));
                        startActivity(taskDetail);
					} catch (Exception e) {
						e.printStackTrace();
					}
									
				}
			});
			final String groupName= object.getString("createdBy");
			
			// Initials are the first letter of the first one or two whitespace-separated words;
			// "Team Lead" gives "TL".
			String[] name = groupName.split("\\s+");
			
			if(name.length==1)
			{
				nameEmpty=name[0].substring(0,1);
			}
			else
				nameEmpty=name[0].substring(0, 1) + name[1].substring(0, 1);
			
			
			final ViewHolder holder1=holder;
			holder1.iconText.setVisibility(View.VISIBLE);
			holder1.idUserName.setText(groupName);
			holder1.idUserImage.setVisibility(View.VISIBLE);
			holder1.idUserImage.setBackground(getResources().getDrawable(R.drawable.bg_circle));
			// A random tinted circle with initials shows until a photo arrives.
			holder1.idUserImage.setColorFilter(getRandomMaterialColortab2("500"));
			holder1.iconText.setText(nameEmpty.toUpperCase());
			
			// The bitmap target only switches the placeholder. On success it clears the tint and
			// hides the initials; on failure it tints again. The circle-cropped load below draws
			// the photo itself.
			Glide.with(MyTaskActivityfeedTaskTabCalendare.this).load(getImageUrl(groupName)).asBitmap()

					.into(new SimpleTarget<Bitmap>() {



						@Override
						public void onLoadFailed(Exception e, Drawable errorDrawable) {

							super.onLoadFailed(e, errorDrawable);
							holder1.idUserImage.setColorFilter(getRandomMaterialColortab2("500"));

						}

						@Override
						public void onResourceReady(Bitmap bitmap, GlideAnimation glideAnimation) {

							holder1.idUserImage.setColorFilter(null);

							holder1.iconText.setVisibility(View.INVISIBLE);
							holder1.idUserImage.setVisibility(View.INVISIBLE);
							holder1.idUserImage.setVisibility(View.VISIBLE);

						}
					});

			// getImageUrl falls back to the creator name when no contact matches, and that name is
			// then loaded as a URI.
			Glide.with(MyTaskActivityfeedTaskTabCalendare.this).load(Uri.parse(getImageUrl(groupName))).transform(new CircleTransform(MyTaskActivityfeedTaskTabCalendare.this)).into(holder.idUserImage);
			holder.idUserImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Resolves the creator name to a user id through contactsinfo, or keeps the
					// name if none matches.
					appBean.contactDetail=getuserId(groupName);
					Intent UserDetail = new Intent(getApplicationContext(), UserInfo.class);	
					startActivity(UserDetail);	
					
				}
			});	
			
			// Each assignee in "assImg" becomes a Json entry. Its image path joins the base path,
			// "userimages/", the user id and the extension, so id 42 with "png" gives
			// ".../userimages/42.png".
			JSONArray jsonArray=object.getJSONArray("assImg");
			List<Json> contactList = new ArrayList<Json>();
			for(int j = 0; j < jsonArray.length(); j++){
				JSONObject jsonObjectuserImages = jsonArray.getJSONObject(j);
				
				Json json = new Json();
				json.setID(jsonObjectuserImages.getString("userId"));
				json.setName(jsonObjectuserImages.getString("userName"));
				json.setImage(appBean.reallighttdpath+"userimages/"+jsonObjectuserImages.getString("userId")+"."+jsonObjectuserImages.getString("userImgExtn"));
				contactList.add(json);
			}
			// A new strip adapter and layout manager are built on every bind, so recycled rows
			// never keep the previous row's assignees.
			userimagelistAdapter = new RecyclerViewHorizontalListAdapter(contactList, getApplicationContext());
			LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
			holder.userimagelist.setLayoutManager(horizontalLayoutManagaer);
			holder.userimagelist.setAdapter(userimagelistAdapter);
			

			} catch (Exception e) {
				
				e.printStackTrace();
			}
			return convertView;
		}
		/**
		 * Linear scan of appBean.contactsinfo for an exact userName match; returns its userId, or
		 * the input unchanged if none matches.
		 */
		private String getuserId(String userName) {
			for(int i=0;i<appBean.contactsinfo.length();i++)
			{
				try {
					if(userName.equals(appBean.contactsinfo.getJSONObject(i).getString("userName")))
					{
						userName=appBean.contactsinfo.getJSONObject(i).getString("userId");	
						break;
					}
				} catch (JSONException e) {
					
					e.printStackTrace();
				}
			}
			return userName;
		}
		/**
		 * Same scan as getuserId but returns the matched contact's imageUrl.
		 */
		private String getImageUrl(String userName) {
			for(int i=0;i<appBean.contactsinfo.length();i++)
			{
				try {
					if(userName.equals(appBean.contactsinfo.getJSONObject(i).getString("userName")))
					{
						userName=appBean.contactsinfo.getJSONObject(i).getString("imageUrl");	
						break;
					}
				} catch (JSONException e) {
					
					e.printStackTrace();
				}
			}
			return userName;
		}
		/**
		 * Shows a row's assignees as horizontally scrolling avatars, each with a name, initials
		 * placeholder and a tap that opens that user's details.
		 */
		private class RecyclerViewHorizontalListAdapter extends RecyclerView.Adapter<RecyclerViewHorizontalListAdapter.UserViewHolder> {

			 private List<Json> horizontalUserList ;
			 Context context;
			 String nameEmpty="";
			     public RecyclerViewHorizontalListAdapter(List<Json> horizontalUserList, Context context) {
			       this.horizontalUserList = horizontalUserList;
			       this.context = context;
			     }

			     /**
			      * Create new views (invoked by the layout manager)    
			      */
			     @Override
			     public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			       // Inflate the layout for the row element.           
			       View itemView = LayoutInflater.from(parent.getContext())
			           .inflate(R.layout.user_image, parent, false);
			       return new UserViewHolder(itemView);
			     }

			     /**
			      * Replace the contents of a view (invoked by the layout manager)      
			      */
			     @Override
			     public void onBindViewHolder(UserViewHolder holder, final int position) {

			       final UserViewHolder holder1=holder;
			       
			       // Same initials rule as the row's creator avatar, but an empty name gives no
			       // initials.
			       String[] name = horizontalUserList.get(position).getName().trim().split("\\s+");
			       
					// trim() followed by a split leaves one empty element for a blank name, which
					// yields no initials.
					if(name[0].isEmpty())
					{
						nameEmpty="";
					}
					else if(name.length==1)
					{
						nameEmpty=name[0].substring(0,1);
					}
					else
						nameEmpty=name[0].substring(0, 1) + name[1].substring(0, 1);
					
					holder1.iconText.setVisibility(View.VISIBLE);
			    	holder1.txtview.setText(horizontalUserList.get(position).getName());
			        holder1.imageView.setVisibility(View.VISIBLE);
			        holder1.imageView.setBackground(getResources().getDrawable(R.drawable.bg_circle));
			        // Same placeholder and two-step Glide loading as the creator avatar, driven by
			        // the assignee's image path.
			        holder1.imageView.setColorFilter(getRandomMaterialColortab2("500"));
			        holder1.iconText.setText(nameEmpty.toUpperCase());
			       
			       Glide.with(context).load(horizontalUserList.get(position).getImage()).asBitmap()
			       .into(new SimpleTarget<Bitmap>() {


			               
			                @Override
			                public void onLoadFailed(Exception e, Drawable errorDrawable) {
			                
			                  
			                    super.onLoadFailed(e, errorDrawable);
			                    holder1.imageView.setColorFilter(getRandomMaterialColortab2("500"));
			               
			                }

			                @Override
			                public void onResourceReady(Bitmap bitmap, GlideAnimation glideAnimation) {
			                   
			                   holder1.imageView.setColorFilter(null);
			                   
			                   holder1.iconText.setVisibility(View.INVISIBLE);
			                   holder1.imageView.setVisibility(View.INVISIBLE);
			                   holder1.imageView.setVisibility(View.VISIBLE);
			                   
			                }
			            });
			       
			       Glide.with(context).load(Uri.parse(horizontalUserList.get(position).getImage())).transform(new CircleTransform(context)).into(holder1.imageView);
			holder1.imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The id comes straight from the assignee entry, so no contactsinfo lookup is
					// needed.
					appBean.contactDetail=horizontalUserList.get(position).getID().toString();
					Intent UserDetail = new Intent(getApplicationContext(), UserInfo.class);	
					startActivity(UserDetail);
					
				} 
			});	
			       
			     }

			     @Override
			     public int getItemCount() {
			       return horizontalUserList.size();
			     }

			     /**
			      * Caches the avatar image, name and initials views of one strip item.
			      */
			     public class UserViewHolder extends RecyclerView.ViewHolder {
			       ImageView imageView;
			       TextView txtview,iconText;

			       public UserViewHolder(View itemView) {
			         super(itemView);

			         imageView = (ImageView) itemView.findViewById(R.id.idUserImage);
			         txtview = (TextView) itemView.findViewById(R.id.idUserName);
			         iconText = (TextView) itemView.findViewById(R.id.icon_text);
			       }
			     }
			   }

	}

	/**
	 * Holds a task row's child views; hidde is read only for workflow rows.
	 */
	static class ViewHolder {
		TextView tasksub,taskstartdate,taskenddate,taskassignTo,taskcreatedBy,taskdate,idUserName,iconText;
		ImageView status,taskType,trending,taskCommentIcon;
		ImageView idUserImage;
		RelativeLayout taskitem;
		RecyclerView userimagelist;
		LinearLayout linetask;
		ImageView hidde;
	}


	/**
	 * Loads the first page for presentDate and rebuilds the list. It runs at start-up, on each
	 * calendar pick and on the all button.
	 */
	public class urlCallMethod extends AsyncTask<Void, Integer, Void> {
		String result ="";
		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(MyTaskActivityfeedTaskTabCalendare.this); 
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// The dialog returned by show() is the one kept, and later dismissed in onPostExecute.
			progressDialog =  ProgressDialog.show(MyTaskActivityfeedTaskTabCalendare.this, "Loading tasks...", "please wait", false, false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);

			
			}
		@Override
		protected Void doInBackground(Void... params) {	
			try {

      // Paging restarts from offset 0 for each new date or refresh.
      index=0;
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("act", "fetchTeamZoneTasks"));
			nameValuePairs.add(new BasicNameValuePair("limit", String.valueOf(limit)));
			nameValuePairs.add(new BasicNameValuePair("index", String.valueOf(index)));
			nameValuePairs.add(new BasicNameValuePair("projId",appBean.feedProjectId));
			nameValuePairs.add(new BasicNameValuePair("sortTaskType", sortTaskType));
			nameValuePairs.add(new BasicNameValuePair("sortVal", sortVal));
			nameValuePairs.add(new BasicNameValuePair("text", text));
			nameValuePairs.add(new BasicNameValuePair("presentDate", presentDate));

			result = HTTPService.executeHttpPost(appBean.appURL,nameValuePairs,MyTaskActivityfeedTaskTabCalendare.this.getApplicationContext());

					// Only the text before the first "~##@@##~" separator is parsed as the task
					// array. On any failure aryJSONStrings keeps its previous contents.
					String parts[]=result.split("~##@@##~");
					aryJSONStrings = new JSONArray(parts[0].toString());
					totalNoOfFeeds=aryJSONStrings.length();
					// Leaves index at 10 so the first LoadMoreFeeds asks for the second page.
					index=index+10;
			} catch (Exception e) {

				e.printStackTrace();
				progressDialog.dismiss();
			} 
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {			
			progressDialog.setProgress(values[0]);				
			}

		@Override
		protected void onPostExecute(Void result) {
			progressDialog.dismiss();
			// The progress bar and list are looked up here, so the filters and paging depend on a
			// fetch having completed.
			repoProgressBar = (ProgressBar) MyTaskActivityfeedTaskTabCalendare.this.findViewById(R.id.actFeedProgressBar);
			taskList= (ListView) findViewById(R.id.listView1);
			// temp shares the fetched array, giving the start and end filters their source.
			temp=aryJSONStrings;
			final int templength = aryJSONStrings.length();
			// An empty page only shows a toast; no new adapter is created for it.
			if(templength == 0) {		
				if(!aryJSONStrings.equals(null)){				
					toastProvider.showToast(MyTaskActivityfeedTaskTabCalendare.this, "No tasks found");
				}else {
					adapter.notifyDataSetChanged();
				}
			}else{
				// A new adapter per successful fetch drops rows from any earlier date.
				adapter = new EfficientAdapter(MyTaskActivityfeedTaskTabCalendare.this);

				taskList.setAdapter(adapter);

				taskList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// selectedTaskId gets the adapter's getItemId value, the row's task_id.
						appBean.selectedTaskId = ""+id;
						JSONObject object;
						try {
							object = aryJSONStrings.getJSONObject(Integer.parseInt(""+position));
							appBean.tasks_id = object.getString("taskId");
							appBean.tasks_type = object.getString("task_type");
							appBean.temp_id = object.getString("tempId");
							appBean.wfID = object.getString("workflow_id");
							appBean.taskName = HTTPService.EscapeHtmlSpecialCharsJSON(object.getString("taskSub"));
							appBean.type="TaskTab";
							appBean.statuscheck="status";
							Intent taskDetail = new Intent(MyTaskActivityfeedTaskTabCalendare.this,HistoryTaskDetails.class);
							if(Integer.parseInt(object.getString("source_id"))>0){
								taskDetail.putExtra("convTask", "yes");
							}else{
								taskDetail.putExtra("convTask", "no");
							}
							taskDetail.putExtra("statusimg", object.getString("taskStatusImageTitle"));
							startActivity(taskDetail);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});


				taskList.setOnScrollListener(new AbsListView.OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView arg0, int arg1) {						
						}
					@Override
					public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {

						// Loads more only when the last row is visible, the last page was
						// non-empty, at least three non-qualifying scroll callbacks have passed
						// and no load is running.
						if ((firstVisibleItem + visibleItemCount) == totalItemCount && totalNoOfFeeds!=0 && (firstLoad>2) && scrollFlag ) {

								if (index!=0) {
									// The flag is cleared before checking connectivity, so without
									// a connection paging stays off until the next fetch
									// completes.
									scrollFlag=false; 
									if (ConnectionDetector.isConnectingToInternet(
											getApplicationContext())) {

										new LoadMoreFeeds().execute();	
									} else {

										toastProvider.showShortToast(MyTaskActivityfeedTaskTabCalendare.this,"No Internet Connection");
									}
								}
						}else {
							// Counts every scroll callback that doesn't trigger a load, including
							// the first calls made while the list is laid out.
							firstLoad++;

						}	
					}
				});
			}
		}

	}
}
