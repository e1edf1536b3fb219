package com.synonex;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;
import com.google.android.gms.appindexing.Action;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateNewTask extends Activity implements  ConnectivityReceiver.ConnectivityReceiverListener
{

	 EditText linkNameEdtxt,linkUrlEdtxt;
	 Button DialogOkBtn;

	Hashtable<String, String> assignedUserIds;
	static TextView StartDateTv,endDateTv, StartTimeTv,EndTimeTv;
	Dialog dialog;

	/**
	 * These static values are shared across instances and keep the last picked values after the
	 * activity is recreated.
	 */
	public static String sdate="",etime="",stime="",edate="";
	String esthr,estmin;
	String linkName,linkUrl;
	int p,commonLoaderType;

	public static DatePicker dialogDatePicker;
	public static TimePicker dialogTimePicker;

	JSONArray createAryJSONStrings;
	JSONArray taskDetailArry;
	String displayuser;
	List<String> list;



 /*Carries whole hours out of the estimated minutes*/
 private void checkMinuteIsGreaterThanOrEqualSixty() {

	 // An empty field counts as 0, and any other non-numeric text throws. Minutes above 59 carry
	 // into hours, so "1" h "135" min becomes "3" and "15".
	 int intEtimeHr=esthr.equals("")? 0 : Integer.parseInt(esthr);
	 int	intEtimeMin=estmin.equals("")? 0 : Integer.parseInt(estmin);


			 if(intEtimeMin > 59){
				 int minremainder;
				 minremainder = intEtimeMin % 60;
				  intEtimeHr = intEtimeHr + (intEtimeMin / 60);

				 esthr=String.valueOf(intEtimeHr);
				 estmin = String.valueOf(minremainder);

				 System.out.println(" time "+intEtimeHr +" "+ minremainder);

			 }


			 }



 @Override
 public void onStart() {
     super.onStart();
 }
 @Override
     public void onStop() {
         super.onStop();

         Action viewAction = Action.newAction(
                 "http://schema.org/ViewAction",
                 "CreateNewTask Page",
                 Uri.parse("http://host/path"),
                 Uri.parse("android-app://com.synonex/http/host/path")
         );
     }
	/*To set the start Date*/
	public void setStartDate()
	{
		sdate="";
		// The picker's month is zero-based, hence the +1. Month and day are zero-padded, so month
		// index 2, day 5 gives "03-05-" followed by the year, matching the "MM-dd-yyyy" pattern
		// parsed in onCreateDialog.
		if((dialogDatePicker.getMonth()+1)<10){
			sdate=sdate+"0"+(dialogDatePicker.getMonth()+1);
		}
		else{
			sdate=sdate+(dialogDatePicker.getMonth()+1)+"";
		}
		sdate=sdate+"-";
		if(dialogDatePicker.getDayOfMonth()<10){
			sdate=sdate+"0"+dialogDatePicker.getDayOfMonth();
		}
		else{
			sdate=sdate+dialogDatePicker.getDayOfMonth();
		}
		sdate=sdate+"-";
		sdate=sdate+dialogDatePicker.getYear();

		StartDateTv.setText(sdate);
		StartDateTv.setTextColor(Color.parseColor("#6C6F78"));

		dialog.cancel();
		dialog.dismiss();
		// Removing the dialog makes the next showDialog(0) call onCreateDialog again, so the
		// minimum date and the listener are rebuilt.
		removeDialog(0);
	}


	/*To set the start Time*/
		public void setStartTime()
	{
		stime=getTime(dialogTimePicker);
		StartTimeTv.setText(stime);
		StartTimeTv.setTextColor(Color.parseColor("#6C6F78"));
		// Both time labels are recoloured, so setting one time also restyles the other.
		EndTimeTv.setTextColor(Color.parseColor("#6C6F78"));
		dialog.cancel();
		dialog.dismiss();
		removeDialog(5);
	}

	/*To set the End Date*/
	public void setEndDate()
	{
		edate="";
		if((dialogDatePicker.getMonth()+1)<10){
			edate=edate+"0"+(dialogDatePicker.getMonth()+1);
		}
		else{
			edate=edate+(dialogDatePicker.getMonth()+1)+"";
		}
		edate=edate+"-";
		if(dialogDatePicker.getDayOfMonth()<10){
			edate=edate+"0"+dialogDatePicker.getDayOfMonth();
		}
		else{
			edate=edate+dialogDatePicker.getDayOfMonth();
		}
		edate=edate+"-";
		edate=edate+dialogDatePicker.getYear();

		endDateTv.setText(edate);
		endDateTv.setTextColor(Color.parseColor("#6C6F78"));

		dialog.cancel();
		dialog.dismiss();
		removeDialog(1);
	}

	/*To set the End Time*/
		public void setEndTime()
	{
		etime=getTime(dialogTimePicker);
		EndTimeTv.setText(etime);
		EndTimeTv.setTextColor(Color.parseColor("#6C6F78"));
		StartTimeTv.setTextColor(Color.parseColor("#6C6F78"));
		dialog.cancel();
		dialog.dismiss();
		removeDialog(6);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id)
	{
		switch(id)
		{
			case 0:
				dialog = new Dialog(this);
				dialog.setContentView(R.layout.date_time_picker);
				dialog.setTitle("Set Start Date");
				// The pickers are static and reassigned by every case, so setStartDate and the
				// other setters read whichever dialog was built last.
				dialogDatePicker=(DatePicker)dialog.findViewById(R.id.dialogDatePicker);
				dialogDatePicker.setVisibility(View.VISIBLE);
				dialogTimePicker=(TimePicker)dialog.findViewById(R.id.dialogTimePicker);
				dialogTimePicker.setVisibility(View.GONE);
				if(appBean.task_present_status.equals("Edit")) {
				String string_date = "";
				try {
					// If the stored start cannot be read, string_date stays empty, the parse below
					// fails, and the minimum date is left unset.
					string_date = taskDetailArry.getJSONObject(0).getString("start");
					System.out.println(" string_date " + string_date);

				} catch (JSONException e) {
					e.printStackTrace();
				}

				SimpleDateFormat f = new SimpleDateFormat("MM-dd-yyyy");
				Date d = null;
				try {
					d = f.parse(string_date);
					long milliseconds = d.getTime();
					dialogDatePicker.setMinDate(milliseconds);
				} catch (ParseException e) {
					e.printStackTrace();
				}

			}else{
					// Subtracting one second keeps the current moment at or above the minimum.
					dialogDatePicker.setMinDate(System.currentTimeMillis() - 1000);
				}

				// Any dismissal, including the back button, commits the value shown in the picker.
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
				{
					@Override
				    public void onDismiss(DialogInterface dialog)
				    {
				    	setStartDate();
				    }
				});
				break;
			case 1:
				dialog = new Dialog(this);
				dialog.setContentView(R.layout.date_time_picker);
				dialog.setTitle("Set End Date");
				dialogDatePicker=(DatePicker)dialog.findViewById(R.id.dialogDatePicker);
				dialogDatePicker.setVisibility(View.VISIBLE);
				dialogTimePicker=(TimePicker)dialog.findViewById(R.id.dialogTimePicker);
				dialogTimePicker.setVisibility(View.GONE);
				if(appBean.task_present_status.equals("Edit")) {
					String string_date ="";

					try {

						SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy", Locale.getDefault());
						// Formatting now and parsing it back drops the time of day, so the minimum
						// is midnight today and today stays selectable.
						Date date = new Date();
						string_date = sdf.format(date);

					} catch (Exception e) {
						e.printStackTrace();
					}

					SimpleDateFormat f = new SimpleDateFormat("MM-dd-yyyy");
					Date d = null;
					try {
						d = f.parse(string_date);
						long milliseconds = d.getTime();
						dialogDatePicker.setMinDate(milliseconds);

					} catch (ParseException e) {
						e.printStackTrace();

					}

				}else{
					dialogDatePicker.setMinDate(System.currentTimeMillis() - 1000);
				}
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
				{
					@Override
				    public void onDismiss(DialogInterface dialog)
				    {
				    	setEndDate();
				    }
				});
				break;

			case 2:
				dialog = new Dialog(this);
				dialog.setContentView(R.layout.attach_link);
				dialog.setTitle(HTTPService.getLabel("Attach_Link","Attach Link"));

				linkNameEdtxt=(EditText)dialog.findViewById(R.id.linkName);
				linkUrlEdtxt=(EditText)dialog.findViewById(R.id.linkUrl);
				DialogOkBtn=(Button)dialog.findViewById(R.id.saveLink);
				DialogOkBtn.setText(HTTPService.getLabel("Save","Save"));
				DialogOkBtn.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if(linkNameEdtxt.getText().toString().trim().equals("")||linkUrlEdtxt.getText().toString().trim().equals(""))
						{
							toastProvider.showToast(getApplicationContext(), "Enter Title and URL");
						}
						else
						{
							linkName=linkNameEdtxt.getText().toString();
							linkUrl=linkUrlEdtxt.getText().toString();
							// Links are de-duplicated by URL only; the same title with another URL
							// is accepted.
							if(list.contains(linkUrl)){
								toastProvider.showToast(getApplicationContext(),"link already present");
							}else {
								list.add(linkUrl);
								dismissDialog(2);
								removeDialog(2);
								commonLoaderType=4;
							}
						}
					}
				});

				break;

			// for selecting the start time
			case 5:
				System.out.println(" select time ");
				dialog = new Dialog(this);
				dialog.setContentView(R.layout.date_time_picker);
				dialog.setTitle("Set Start Time ");

				dialogTimePicker=(TimePicker)dialog.findViewById(R.id.dialogTimePicker);
				dialogTimePicker.setVisibility(View.VISIBLE);

				dialogDatePicker=(DatePicker)dialog.findViewById(R.id.dialogDatePicker);
				dialogDatePicker.setVisibility(View.GONE);

				dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
				{
					@Override
				    public void onDismiss(DialogInterface dialog)
				    {
						setStartTime();
				    }
				});

				break;


			// for selecting the End time

			case 6:
				System.out.println(" select time ");
				dialog = new Dialog(this);
				dialog.setContentView(R.layout.date_time_picker);
				dialog.setTitle("Set End Time");
				dialogTimePicker=(TimePicker)dialog.findViewById(R.id.dialogTimePicker);
				dialogTimePicker.setVisibility(View.VISIBLE);
				dialogDatePicker=(DatePicker)dialog.findViewById(R.id.dialogDatePicker);
				dialogDatePicker.setVisibility(View.GONE);

				dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
				{
					@Override
				    public void onDismiss(DialogInterface dialog)
				    {
						setEndTime();
				    }
				});
				break;


		}

		return dialog;
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch(requestCode){
			case 1:
				if (resultCode == Activity.RESULT_OK) {

                    try {
                        for (Map.Entry e : appBean.selectedToUserIdsTable.entrySet()) {


                            // Hashtable.contains tests values, not keys; because every key is
                            // stored mapped to itself, this works as a key check and keeps each
                            // user id once.
                            if (!assignedUserIds.contains(e.getKey().toString())) {
                                assignedUserIds.put(e.getKey().toString(), e.getKey().toString());
                            }
                        }
                        System.out.println(" users -- " + createAryJSONStrings);
                        JSONArray ary=new JSONArray();

                        // Users already listed have their estimates re-read from their fields
                        // before the new users are appended. Doing it after would look up views
                        // that the new users do not have yet.
                        for (int i = 0; i < createAryJSONStrings.length(); i++) {
                            JSONObject object = new JSONObject();
                            object = createAryJSONStrings.getJSONObject(i);

                            System.out.println( " id is : j onAct" + Integer.parseInt("1000" + createAryJSONStrings.getJSONObject(i).getString("userId")));
                            System.out.println( " id is : k onAct" + Integer.parseInt("2000" + createAryJSONStrings.getJSONObject(i).getString("userId")));

                            // per-user estimate fields carry view ids built from the user id
                            EditText et = (EditText) findViewById(Integer.parseInt("1000" + createAryJSONStrings.getJSONObject(i).getString("userId")));
                            EditText et1 = (EditText) findViewById(Integer.parseInt("2000" + createAryJSONStrings.getJSONObject(i).getString("userId")));

                            object.put("userEstHr", et.getText().toString());
                            object.put("userEstMin", et1.getText().toString());
                            // Only the signed-in user's entry gets the current completion
                            // percentage; other users' entries keep whatever value they had.
                            if(appBean.userId.equals(createAryJSONStrings.getJSONObject(i).getString("userId"))){

                                object.put("complPerc", String.valueOf(p));

                            }
							ary.put(object);

                        }
                        createAryJSONStrings=ary;

                        System.out.println(" users -- between " + createAryJSONStrings);

                        for (int i = 0; i < appBean.selectedUserJsonStrng.length(); i++) {
                            displayuser = "newUser";

                            JSONObject object = appBean.selectedUserJsonStrng.getJSONObject(i);

                            // Newly selected users always start at zero percent complete.
                            object.put("complPerc", "0");
                            createAryJSONStrings.put(object);
                        }
                        System.out.println(" users -- " + createAryJSONStrings);
                        prepareUsersUI();

				}catch(Exception e){
					e.printStackTrace();
				}
			}
				break;
		}
	}





}
