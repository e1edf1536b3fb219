/*
 * Lets the user build a workflow template as an ordered list of named levels and post it to the
 * server. The levels live in workflowjJsonArray as JSON objects with id, name, order and
 * doc_attach. Adding, inserting, renaming, moving, removing or toggling attachment rewrites that
 * array and redraws the rows through levelview, which also regenerates the level XML in tData
 * through generatexml. json renumbers order to 2, 4, 6 and so on before redrawing. Save posts the
 * template name and the last generated tData on a background task, and connectivity changes go to
 * ConnectionDetector while the screen is resumed.
 */
package com.synonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the connectivity listener so the receiver can call onNetworkConnectionChanged once
 * onResume has registered this activity.
 */
public class CreateTemplate extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {
	EditText createtxt;
	TextView createtv,temlatename,header;
	ImageView createflow,start;
	public static EditText DialogET; 
	EditText dialogTextBox;
	ImageView DialogOkBtn, docimage, downlevel, remove, uplevel;
	Button templatesave,dialogCommentReplyButton,cleardialogupdate, DialogsaveBtn;
	LinearLayout addworkflowlayout,middlelayout;	
	/**
	 * Ids passed to showDialog: onCreateDialog builds the add-level dialog for 0 and the rename
	 * dialog for 1.
	 */
	final int createtemplateDialog=0,EdittemplateDialog=1;
	View item;
	InputFilter alphaNumericFilter;
	/**
	 * Clickeditem is "plus" to append or "inbetween" to insert after clickedlevel. value is the
	 * template name read on save. tData is the XML sent as levelXml. clickedLevelName is the level
	 * whose doc_attach a document toggle changes.
	 */
	String tData,value,deletingid,changedname,Clickeditem,level,type,clickedLevelName;
	TextView levelname;
	ImageView homeBottomBtn;
	/**
	 * order is shared: levelview and generatexml leave it at the last level's order, and the add
	 * dialog adds 2 for a new level, so a last order of 6 gives 8. id is not assigned in this
	 * class, so it keeps Java's default of 0, which new levels and tempId carry.
	 */
	int id,order,pos,temp;
	/**
	 * The levels in display order; the rows, the XML and the save request all derive from this
	 * array.
	 */
	JSONArray workflowjJsonArray = new JSONArray();;
	String name = "";
	Dialog dialog = null;
	/**
	 * clickedlevel is the tapped row's index, or -1 from the start icon, and index = clickedlevel
	 * + 1 is where an inserted level lands. orderValue is scratch for json and goes back to 0
	 * after it.
	 */
	int orderValue=0,insertPosition=0,clickedlevel = 0,index=0;
	/**
	 * newjsonarray holds rebuilt arrays before they replace workflowjJsonArray; Latestworkflowdata
	 * holds the result of a removal.
	 */
	JSONArray newjsonarray,Latestworkflowdata;
	/**
	 * Binds the views and wires the buttons, then reports the current connection state once; later
	 * changes arrive through onNetworkConnectionChanged.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_workflow);

		intialise();
		checkConnection();
	}




	/**
	 * toggleSoftInput with HIDE_IMPLICIT_ONLY hides the keyboard only if it was shown implicitly;
	 * called as dialogs close and before saving.
	 */
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY,0);
	}

	/**
	 * Binds views and sets labels from HTTPService.getLabel with a fallback text. The plus icon
	 * appends a level, the start icon inserts one at index 0, and save posts the template.
	 */
	private void intialise(){
		createtxt = (EditText)findViewById(R.id.createtxt);
		createtxt.setVisibility(View.VISIBLE);
		createtv = (TextView)findViewById(R.id.createtv);
		temlatename = (TextView)findViewById(R.id.temlatename);
		temlatename.setText(HTTPService.getLabel("WORKFLOW_TEMPLATE","WORKFLOW_TEMPLATE"));
		header = (TextView)findViewById(R.id.header);
		header.setText(HTTPService.getLabel("WF_Level","Level"));
		start = (ImageView)findViewById(R.id.start);
		createflow = (ImageView)findViewById(R.id.createflow);
		addworkflowlayout = (LinearLayout)findViewById(R.id.addworkflowlayout);
		templatesave = (Button)findViewById(R.id.templatesave);
		templatesave.setText(HTTPService.getLabel("Save","Save"));
				// The screen starts with no rows; rows appear only through levelview.
				addworkflowlayout.removeAllViews();
		createflow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Clickeditem = "plus";
				showDialog(createtemplateDialog);

			}
		});
		start.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// insert before the first level
				Clickeditem = "inbetween";
				// With -1, dialogOkButtonListener computes index = -1 + 1 = 0.
				clickedlevel = -1;
				showDialog(createtemplateDialog);

			}
		});
		templatesave.setOnClickListener(new OnClickListener() {


			@Override
			public void onClick(View v) {
				value = createtxt.getText().toString();
				// Only the template name is checked; levelXml is sent as whatever tData last held.
				if(value.equals("")||value.equals(null)){
					
					toastProvider.showShortToast(getApplicationContext(), "Enter the TemplateName");
				}else{
				new TemplateCreate().execute();	
				}			
			}
		});
	}

	@Override
	public void onResume() {
		// Registers for connectivity callbacks on each resume.
		super.onResume();
		// register connection status listener
		CustomApplication.getInstance().setConnectivityListener(this);
	}	
    /**
     * Passes the current connectivity state to ConnectionDetector.server_showDialog.
     */
    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected, this);
    }
	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {
		 ConnectionDetector.server_showDialog(isConnected, this);
	}
	/**
	 * showDialog calls this only the first time each id is requested and then reshows the cached
	 * dialog. So the add dialog and its DialogET field persist between uses, while the Edit choice
	 * calls removeDialog to force a rebuild.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch(id) {
		case createtemplateDialog:
			dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.new_folder_layout);
			DialogET = (EditText) dialog.findViewById(R.id.newFolderDialogEditText);
			DialogET.setText("");
			DialogET.setText("".toString());
			DialogsaveBtn = (Button) dialog.findViewById(R.id.newFolderDialodCreateBtn);
			DialogsaveBtn.setText(HTTPService.getLabel("Save","Save"));
			 // Rejects the whole inserted text when any character in it is neither a letter nor a
			 // digit and appears in the listed punctuation; returning null keeps the input as
			 // typed. Pasting "a-b" inserts nothing, while "a b" or "a_b" is kept because space
			 // and underscore are not listed.
			 alphaNumericFilter = new InputFilter() {
				@Override
				public CharSequence filter(CharSequence source, int start, int end,
						Spanned dest, int dstart, int dend) {

					for (int i = start; i < end; i++) {

						if(Character.isLetterOrDigit(source.charAt(i)) == false) {

							String str = "!#@$`~:?<>\"/^&*(){}[]<>?|-";
							if(str.contains(""+source.charAt(i))){
								return "";
							}
						}
					}
					return null;
				}
			};
			// Replaces any filters already on the field with this one.
			DialogET.setFilters(new InputFilter[]{alphaNumericFilter});
			DialogsaveBtn.setOnClickListener(dialogOkButtonListener);
			break;
		case EdittemplateDialog:
			// Locals, so the add dialog's listener keeps the shared dialog and DialogET fields.
			final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.create_workflow_new);
			final EditText DialogET = (EditText)dialog.findViewById(R.id.newFolderDialogEditText);
			// Prefills the box with the name that the row click stored in appBean.clickedname.
			DialogET.setText(appBean.clickedname);
			DialogOkBtn = (ImageView)dialog.findViewById(R.id.newFolderDialodCreateBtn);
			ImageView clear=(ImageView)dialog.findViewById(R.id.cancle);
			clear.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			alphaNumericFilter = new InputFilter() {
				@Override
				public CharSequence filter(CharSequence source, int start, int end,
						Spanned dest, int dstart, int dend) {

					for (int i = start; i < end; i++) {

						if(Character.isLetterOrDigit(source.charAt(i)) == false) {

							String str = "!#@$`~:?<>\"/^&*(){}[]<>?|-";
							if(str.contains(""+source.charAt(i))){
								return "";
							}
						}
					}
					return null;
				}
			};
			DialogET.setFilters(new InputFilter[]{alphaNumericFilter});
			DialogOkBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					hideKeyboard();
					// The new name is read before dismissing, then json with "edit" renames every
					// level whose name equals the old one, so levels sharing a name change
					// together.
					changedname = DialogET.getText().toString();
					dialog.dismiss();
					json(workflowjJsonArray,"edit");
				}
			});

			return dialog;}
		// For any other id this returns the field dialog, which is whatever the add case last
		// built.
		return dialog;
		}				
		
	    
	/**
	 * Handles Save in the add dialog. It rejects a blank or whitespace-only name; otherwise it
	 * takes order + 2 and places the level according to Clickeditem. DialogET is cleared at the
	 * end so the cached dialog opens empty next time.
	 */
	private OnClickListener dialogOkButtonListener = new OnClickListener() {
		public void onClick(View v) {
			dialog.dismiss();
			hideKeyboard();
						
			if(DialogET.getText().toString().trim().equals("") || DialogET.getText().toString()==null){
																	
				toastProvider.showToast(CreateTemplate.this, HTTPService.getCustomAlert("Alert_folderName", "Please Enter level name"));
				
				}else{
					order = order+2;
					level="";
					level = DialogET.getText().toString();
					// For a tap on row 1, index becomes 2, so the new level follows that row.
					index = clickedlevel;
					index = index+1;
				// The plus path redraws with levelview directly and does not renumber, so the new
				// level keeps order + 2. After levels at 2 and 4 it gets 6.
				if(Clickeditem.equals("plus")){
					if(workflowjJsonArray.length()>0){												
						// newjsonarray refers to the same array, so put changes workflowjJsonArray
						// in place.
						newjsonarray = workflowjJsonArray;
						JSONObject childedObj=new JSONObject();
						try {
							childedObj.put("id", Integer.toString(id));

							childedObj.put("name", DialogET.getText().toString());

							childedObj.put("order", Integer.toString(order));
							childedObj.put("doc_attach", "N");

						} catch (JSONException e) {
							e.printStackTrace();
						}
						try{
							// The plus button appends the new level after the last one.
							newjsonarray.put(childedObj);
							workflowjJsonArray = newjsonarray;

						}catch(Exception e){
							e.printStackTrace();
						}
					}else{
						newjsonarray = new JSONArray();
						JSONObject childedObj=new JSONObject();
						try {
							childedObj.put("id", Integer.toString(id));
							childedObj.put("name", DialogET.getText().toString());

							childedObj.put("order", Integer.toString(order));
							childedObj.put("doc_attach", "N");

						} catch (JSONException e) {
							e.printStackTrace();
						}
						try{
							newjsonarray.put(childedObj);
							workflowjJsonArray = newjsonarray;

						}catch(Exception e){
							e.printStackTrace();
						}
					}
					insertPosition++;
					levelview(workflowjJsonArray, "remove");					
				}else if(Clickeditem.equals("inbetween")){									
					// rebuild the array with the new level inserted at index
					newjsonarray = new JSONArray();
					int k=0;
					// Runs one past the end because the result has one more entry; k is the source
					// index and lags i by one once the new level is placed. For [A,B] with index
					// 1: i=0 copies A (k=1), i=1 puts the new level N, and i=2 copies B from k=1,
					// giving [A,N,B]. With index 2, N goes after B.
					for (int i = 0; i <= (workflowjJsonArray.length()); i++) {

						try {

							// The new level goes in only while no shift has happened yet, which is
							// when k still equals i.
							if(k==i&&k==index){

								JSONObject childedObj=new JSONObject();
								try {
									childedObj.put("id", Integer.toString(id));

									childedObj.put("name", DialogET.getText().toString());

									childedObj.put("order", Integer.toString(order));
									childedObj.put("doc_attach", "N");

								} catch (JSONException e) {
									e.printStackTrace();
								}
								try{
									newjsonarray.put(i,childedObj);

								}catch(Exception e){
									e.printStackTrace();
								}
							}else if(k!=i){
								try {	

									newjsonarray.put(i,workflowjJsonArray.getJSONObject(k));
								} catch (JSONException e) {
									e.printStackTrace();
								}
								k++;
							}else{
								newjsonarray.put(i,workflowjJsonArray.getJSONObject(i));
								k++;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					workflowjJsonArray = newjsonarray;
					addworkflowlayout.removeAllViews();
					DialogET.setText("");
					// Renumbers orders to 2, 4, 6 and so on and redraws, replacing the order + 2
					// the new level was given.
					json(workflowjJsonArray,"remove");
				}	
				}
			DialogET.setText("");

		}
	};

	/**
	 * Draws one row per level into addworkflowlayout, clearing it first when type is "remove". The
	 * click handlers read each row's data back from view ids and tags. remove has the index as tag
	 * and the level id as id. The row has order as id and "index#@#name" as tag. The arrows have
	 * the index as id, and docimage has "name#@#visible" or "name#@#invisible".
	 */
	public void levelview(JSONArray json,String type){
		if(type.equals("remove")){
			addworkflowlayout.removeAllViews();
		}
		for (int i = 0; i < json.length(); i++) {	
			try {				
				JSONObject childJSONObject = json.getJSONObject(i);					
				name = childJSONObject.getString("name");	
				// Leaves the name and order fields at the last level's values; the add dialog
				// builds on order.
				order = Integer.parseInt(childJSONObject.getString("order"));	
				int id = Integer.parseInt(childJSONObject.getString("id"));
				String doc_attach = childJSONObject.getString("doc_attach");
				LayoutInflater layoutInflater = (LayoutInflater)
						getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				item= layoutInflater.inflate(R.layout.level_workflow, null);
				levelname=(TextView) item.findViewById(R.id.levelname);
				remove = (ImageView) item.findViewById(R.id.remove);
				downlevel = (ImageView) item.findViewById(R.id.forwardimage1);
				uplevel = (ImageView) item.findViewById(R.id.forwardimage2);
				docimage = (ImageView) item.findViewById(R.id.docimage);
				middlelayout=(LinearLayout) item.findViewById(R.id.middlelayout);
				// The first row cannot move up and the last cannot move down, so the arrow
				// handlers always have a neighbour to swap with.
				if(i==0){
					uplevel.setVisibility(View.INVISIBLE);
				} if(i==workflowjJsonArray.length()-1){

					downlevel.setVisibility(View.INVISIBLE);
				}if(doc_attach.equals("Y")){
					docimage.setImageResource(R.drawable.wf_doc_man);
					docimage.setTag(name+"#@#"+"visible");
				}else{
					docimage.setImageResource(R.drawable.wf_doc1);
					docimage.setTag(name+"#@#"+"invisible");
				}
				LinearLayout linearLayout = new LinearLayout(getApplicationContext());
				linearLayout.setOrientation(LinearLayout.HORIZONTAL);
				// Escaping is for display only; the stored name stays as typed.
				levelname.setText(HTTPService.EscapeHtmlSpecialCharsJSON(name));
				linearLayout.setId(i);
				linearLayout.addView(item);
				addworkflowlayout.addView(linearLayout);
				remove.setTag(i);
				// tData is reset and regenerated for each row, so after the loop it holds XML for
				// the whole array.
				tData="";
				generatexml();

				remove.setId(id);

				item.setId(order);	
				item.setTag(i+"#@#"+name);				

				downlevel.setId(i);
				uplevel.setId(i);

				// Reset per row; the remove handler appends "id," to it.
				deletingid="";
				remove.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						deletingid = deletingid + Integer.toString(v.getId()) + ",";
						// The tag is the row's index from the last redraw, and RemoveJSONArray
						// drops that position.
						pos = Integer.parseInt(v.getTag().toString());

						item.setVisibility(View.GONE);
						Latestworkflowdata = new JSONArray();
						Latestworkflowdata = RemoveJSONArray(workflowjJsonArray,pos);
						workflowjJsonArray=null;
						workflowjJsonArray = Latestworkflowdata;
						// "order" matches no special case in json, so it only renumbers and
						// redraws. tData is rebuilt afterward, which also covers an emptied list,
						// where json draws nothing and the XML becomes "<xml></xml>".
						json(workflowjJsonArray,"order");
						
						tData = "";
						generatexml();
					}
				});

				item.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						// The row's id is its order, which Create uses as the base for the new
						// level's order.
						String clickedvalue =  Integer.toString(v.getId());
						String[] clickedtag = v.getTag().toString().split("#@#");
						clickedlevel =  Integer.parseInt(clickedtag[0]);
						// Stores the tapped name for the rename dialog to prefill.
						appBean.clickedname = clickedtag[1];
						final List<String> your_array_list = new ArrayList<String>();
						your_array_list.add("Create");
						your_array_list.add("Edit");
						your_array_list.add("Cancel");
						final Dialog dialogpopupfeed = new Dialog(CreateTemplate.this);
						dialogpopupfeed.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialogpopupfeed.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
						dialogpopupfeed.setContentView(R.layout.repo_multi_option);
						dialogpopupfeed.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
						ListView listview = (ListView)dialogpopupfeed.getWindow().findViewById(R.id.listview);

						listview.setBackgroundResource(R.drawable.rounded_edges_login);
						final MyAdapterCustom	adapter = new MyAdapterCustom(CreateTemplate.this,(ArrayList<String>) your_array_list);
						listview.setAdapter(adapter);							
						dialogpopupfeed.show();
						adapter.getCount();
						listview.setOnItemClickListener(new OnItemClickListener()  {

							@Override
							public void onItemClick(AdapterView<?> parent, View arg1,
									int position, long arg3) {
								// Each choice is matched by its label text.
								String clickeditem = your_array_list.get(position);							
								if(clickeditem.equals("Cancel")){
									dialogpopupfeed.dismiss();	
								}
								if(clickeditem.equals("Edit")){
									// Dropped first so the edit dialog is built anew with this row's name.
									removeDialog(EdittemplateDialog);
									showDialog(EdittemplateDialog);
									dialogpopupfeed.dismiss();	
								}
								if(clickeditem.equals("Create")){									
									dialogpopupfeed.dismiss();
									Clickeditem ="inbetween";
									// Takes the tapped row's order; the add dialog adds 2 and json
									// later renumbers anyway.
									order = Integer.parseInt(clickedvalue);
									showDialog(createtemplateDialog);	
								}							
							}								
						});
						
						
					}														
				});


				docimage.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						String[] clickedtag = v.getTag().toString().split("#@#");
						clickedLevelName = clickedtag[0];
						String docimagenot=clickedtag[1];	
						try{
						// "invisible" means attachment is not yet mandatory, so Yes sets
						// doc_attach to "Y" through json "doc" for every level with that name; the
						// other branch sets "N".
						if(docimagenot.equals("invisible")){


							AlertDialog.Builder builder = new AlertDialog.Builder(CreateTemplate.this);
							builder.setMessage("Document Attachment Mandatory?")
							.setCancelable(false)
							.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									docimage.setImageResource(R.drawable.wf_doc_man);
									json(workflowjJsonArray,"doc");
								}
							})
							.setNegativeButton("No", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});
							AlertDialog alert = builder.create();
							alert.show();

						}else{
							AlertDialog.Builder builder = new AlertDialog.Builder(CreateTemplate.this);
							builder.setMessage("Document Attachment Not Mandatory?")
							.setCancelable(false)
							.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									docimage.setImageResource(R.drawable.wf_doc1);
									json(workflowjJsonArray,"nodoc");
								}
							})
							.setNegativeButton("No", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});
							AlertDialog alert = builder.create();
							alert.show();

						}	}catch(Exception e){}
					}
				});


				// Moves the row down by rebuilding the array without position j and placing j
				// right after j+1. For [A,B,C] with j=0: i=1 puts B then A, and i=2 puts C, giving
				// [B,A,C].
				downlevel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						int i2 = 0;									
						newjsonarray = new JSONArray();
						int j = v.getId();								

						for (int i = 0; i < workflowjJsonArray.length(); i++) {
							if(i!=j){
								try {

									newjsonarray.put(i2,workflowjJsonArray.getJSONObject(i));
									i2++;
									if(i-1==j){
										try {  
											newjsonarray.put(i2,workflowjJsonArray.getJSONObject(i-1));
											i2++;
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}

								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						}
						workflowjJsonArray = newjsonarray;
						json(workflowjJsonArray,"remove");

					}
				});

				// Moves the row up by skipping position j2-1 and placing it right after j2. For
				// [A,B,C] with j2=2 the result is [A,C,B].
				uplevel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						int i2 = 0;
						newjsonarray = new JSONArray();

						int j2 = v.getId();								

						for (int i = 0; i < workflowjJsonArray.length(); i++) {

							if(i!=j2-1){
								try {

									newjsonarray.put(i2,workflowjJsonArray.getJSONObject(i));
									i2++;
									if(i==j2){
										try {  
											newjsonarray.put(i2,workflowjJsonArray.getJSONObject(i-1));
											i2++;
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}


								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						}
						workflowjJsonArray = newjsonarray;
						// Renumbering gives the swapped levels each other's order values.
						json(workflowjJsonArray,"remove");

					}
				});

			} catch (JSONException e) {
				e.printStackTrace();
			}		
		}
	}		
	/**
	 * Appends one wfLevel element per level to tData and then wraps it in xml tags, so callers
	 * reset tData to "" first. Otherwise earlier content ends up inside. One level with id 0, name
	 * X, order 2 and doc_attach N yields
	 * "<xml><wfLevel><id>0</id><name>X</name><order>2</order><doc_attach>N</doc_attach></wfLevel></xml>".
	 */
	public void generatexml(){

		for (int i = 0; i < workflowjJsonArray.length(); i++) {	
			try {				
				JSONObject childJSONObject = workflowjJsonArray.getJSONObject(i);	
				String name = childJSONObject.getString("name");	
				// json stores order as an int, and Android's JSONObject.getString coerces it to
				// text for parseInt.
				order = Integer.parseInt(childJSONObject.getString("order"));	
				int id = Integer.parseInt(childJSONObject.getString("id"));
				String doc_attach = childJSONObject.getString("doc_attach");
				tData = tData + "<wfLevel>";
				tData = tData + "<id>"+Integer.toString(id) +"</id>";
				tData = tData + "<name>"+name+ "</name>";
				tData = tData + "<order>"+Integer.toString(order) +"</order>";
				tData = tData + "<doc_attach>"+doc_attach +"</doc_attach>";
				tData = tData + "</wfLevel>";
			}catch(JSONException e){
				e.printStackTrace();
			}
		}
		tData = "<xml>" + tData + "</xml>";
	}

	/**
	 * For each index i, sets order to (i+1)*2, giving 2, 4, 6. It then applies the condition:
	 * "edit" renames levels named appBean.clickedname to changedname, and "doc" or "nodoc" sets
	 * doc_attach for levels named clickedLevelName. Any other value only renumbers. All rows are
	 * redrawn after each element, so the last pass shows the final state. An empty array draws
	 * nothing.
	 */
	public void json(JSONArray json,String condition){
		for (int i = 0; i < json.length(); i++) {		
			try {	
				orderValue = (i+1)*2;
				json.getJSONObject(i).put("order", orderValue);	
				if(condition.equals("edit")){
				if(appBean.clickedname.equals(json.getJSONObject(i).getString("name"))){
					json.getJSONObject(i).put("name", changedname);	
					workflowjJsonArray = null;
					workflowjJsonArray = json;
					item.setVisibility(View.GONE);
					levelview(workflowjJsonArray, "remove");
				}
				}
				if(condition.equals("doc")){
					if(clickedLevelName.equals(json.getJSONObject(i).getString("name"))){
						json.getJSONObject(i).put("doc_attach", "Y");
					}	
				}else if(condition.equals("nodoc")){
					if(clickedLevelName.equals(json.getJSONObject(i).getString("name"))){
						json.getJSONObject(i).put("doc_attach", "N");
					}	
				}
				// Points the shared field at the array passed in, which callers pass as that same
				// array.
				workflowjJsonArray = null;
				workflowjJsonArray = json;
				levelview(workflowjJsonArray, "remove");					
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		orderValue=0;	
	}

	/**
	 * Returns a new array of every element except position pos, leaving the input unchanged;
	 * [A,B,C] with pos 1 gives [A,C]. An out-of-range pos yields a full copy.
	 */
	public JSONArray RemoveJSONArray(JSONArray jarray,int pos) {
		JSONArray Njarray=new JSONArray();
		try {
			for(int i=0;i<jarray.length();i++){
				if(i!=pos)
					Njarray.put(jarray.get(i));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Njarray;
	}

	/**
	 * super finishes this activity, then the template list is started.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent intent = new Intent(CreateTemplate.this,WorkflowTemplateList.class);
		startActivity(intent);
	}

	/**
	 * Posts the template with its level XML. When it finishes, the list screen is opened only if
	 * the post went through; otherwise the screen stays open so the save can be retried.
	 */
	private class TemplateCreate extends AsyncTask<Void, Integer, Void>{
		/**
		 * Stays "" unless the post returns, and onPostExecute treats "" as failure.
		 */
		String responseResult = "";

		ProgressDialog pDialog;
		/**
		 * The dialog kept is the one from ProgressDialog.show; setCancelable(true) afterward lets
		 * back dismiss it.
		 */
		@Override
		protected void onPreExecute() {
			hideKeyboard();
			pDialog = new ProgressDialog(CreateTemplate.this);
			pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pDialog = ProgressDialog.show(CreateTemplate.this,
					"Loading ...", " Creating..please wait", false, false);
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
		}

		/**
		 * Posts the action, the template name, tData as levelXml, the project, tempId from id, an
		 * empty levelCkdId, and the user and company ids from appBean to appBean.appURL. On an
		 * exception the progress dialog is dismissed and responseResult stays "".
		 */
		@Override
		protected Void doInBackground(Void... params) {
			List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
			paramsList.add(new BasicNameValuePair("act", "saveWorkflowTemplate"));		
			paramsList.add(new BasicNameValuePair("templateName", value));					
			paramsList.add(new BasicNameValuePair("levelXml", tData));
			paramsList.add(new BasicNameValuePair("projId", appBean.feedProjectId));
			paramsList.add(new BasicNameValuePair("tempId", Integer.toString(id)));
			paramsList.add(new BasicNameValuePair("levelCkdId", ""));
			paramsList.add(new BasicNameValuePair("userId", appBean.userId));
			paramsList.add(new BasicNameValuePair("companyId", appBean.userCompanyId));
			try{
				responseResult = HTTPService.executeHttpPost(appBean.appURL,
						paramsList,getApplicationContext());
			}  catch (Exception e) {
				pDialog.dismiss();
				e.printStackTrace();
			}			
			return null;
		}
		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(Void result) {
			// Dismissed before checking the result so the progress dialog never outlasts either
			// outcome.
			pDialog.dismiss();
			// A failed post leaves responseResult "", and the screen stays open so the save can be retried.
			if (responseResult.equals("")) {
				toastProvider.showToast(CreateTemplate.this, "Failed to save template");
				return;
			}
			CreateTemplate.this.finish();
			Intent i = new Intent(CreateTemplate.this,WorkflowTemplateList.class);
			startActivity(i);
		}
	}	
}
