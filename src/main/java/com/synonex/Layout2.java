/*
 * Shows a booklet of note pages fetched from the server as a JSON array, one page at a time in an
 * editable body, with previous/next arrows and buttons to add, delete and save pages. Each server
 * call runs in its own AsyncTask that posts form parameters through HTTPService. The add, delete
 * and save tasks each end by starting LoadViewTask, which replaces aryJson and redisplays the page
 * at pos through page(). The fields pos, count and pageId are shared between the click handlers
 * and the tasks, and they decide which page is shown and which page id is sent.
 */
package com.synonex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

public class Layout2 extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {
EditText mBodyText;
TextView pageNumber;
/**
 * Holds the last successfully parsed page list; it is null until the first load finishes.
 */
JSONArray aryJson;
/**
 * Zero-based index into aryJson of the page being shown; the arrow handlers and deleteNote move it
 * together with count.
 */
int pos = 0;
/**
 * Id of the page being shown, set by page() and sent by the save, delete and add requests.
 */
String pageId = "";
/**
 * One-based page number shown in pageNumber, normally pos + 1.
 */
int count=1;
TextView projectname;
ImageView right,left,newNote,delete;
Button edittask;
	protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_two);
        
		mBodyText = (EditText) findViewById(R.id.body);
		checkConnection();
		pageNumber=(TextView)findViewById(R.id.pos);
		right=(ImageView)findViewById(R.id.right);
		left=(ImageView)findViewById(R.id.left);
		newNote=(ImageView)findViewById(R.id.newNote);
		delete=(ImageView)findViewById(R.id.delete);
		edittask=(Button)findViewById(R.id.edittask);
		// The add and delete icons are shown only when sharedType is "W" or empty; INVISIBLE
		// rather than GONE keeps their layout space.
		if(appBean.sharedType.equals("W")|| appBean.sharedType.equals("")){
			delete.setVisibility(View.VISIBLE);
			newNote.setVisibility(View.VISIBLE);

		}else{
			delete.setVisibility(View.INVISIBLE);
			newNote.setVisibility(View.INVISIBLE);

		}


// projectname is looked up after this call, which works because onPostExecute runs on the main
// thread only after onCreate has returned.
new LoadViewTask().execute();
projectname=(TextView)findViewById(R.id.projectname);
pageNumber.setText(String.valueOf(count));
// The first page has no previous page.
left.setVisibility(View.GONE);
right.setOnClickListener(new OnClickListener() {
	
	@Override
	public void onClick(View arg0) {
// The label is set to the old count here, but page() overwrites it with the new value. For
// example, with count 1 and pos 0, a click gives count 2 and pos 1 and shows aryJson[1] labelled
// "2"; if the array has 2 entries, the right arrow is hidden.
pageNumber.setText(String.valueOf(count));
		count=count+1;
		pos++;
		page(count);
		left.setVisibility(View.VISIBLE);
		if( count==1){
			left.setVisibility(View.GONE);
		}
		// count equal to the array length means the last page is shown, so there is no next page.
		if(count==aryJson.length()){
			right.setVisibility(View.GONE);
		}
		
	}

});




left.setOnClickListener(new OnClickListener() {
	

	@Override
	public void onClick(View arg0) {
pageNumber.setText(String.valueOf(count));


		// This mirrors the right handler: with count 2 and pos 1, a click gives count 1 and pos 0,
		// shows aryJson[0] and hides the left arrow.
		count=count-1;
		pos--;
		page(count);
		right.setVisibility(View.VISIBLE);
		if( count==1){
			left.setVisibility(View.GONE);
		}
		if(count==aryJson.length()){
			right.setVisibility(View.GONE);
		}
		
	}

});

newNote.setOnClickListener(new OnClickListener() {
	
	@Override
	public void onClick(View arg0) {
		new addNote().execute();
	}

});
delete.setOnClickListener(new OnClickListener() {
	
	@Override
	public void onClick(View arg0) {
		new deleteNote().execute();
	}

});
edittask.setOnClickListener(new OnClickListener() {
	
	@Override
	public void onClick(View arg0) {
		new saveDetails().execute();
	}

});


	
    }


	/**
	 * Registers this activity as the connectivity listener on every resume, so changes reach
	 * onNetworkConnectionChanged while it is in front.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// register connection status listener

		CustomApplication.getInstance().setConnectivityListener(this);
	}


	/**
	 * One-time check at creation; later changes arrive through onNetworkConnectionChanged.
	 */
	private void checkConnection(){
		boolean isConnected = ConnectivityReceiver.isConnected();
		ConnectionDetector.server_showDialog(isConnected, this);

	}


	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {
		ConnectionDetector.server_showDialog(isConnected, this);
	}

    /**
     * Reads the entry at pos; the count argument is only used for the label. If pos is outside the
     * array, getJSONObject throws, the exception is printed, and the body stays cleared.
     */
    private void page(int count) {
		
		try {
			
			mBodyText.setText(null);
			
		mBodyText.setText(aryJson.getJSONObject(pos).getString("pageDesc"));
		
		  // Puts the cursor after the last character so the user continues typing at the end of
		  // the page.
		  mBodyText.setSelection(mBodyText.getText().toString().length());
		 
		pageId=aryJson.getJSONObject(pos).getString("pageId");
		
		pageNumber.setText(String.valueOf(count));
		
		projectname.setText(aryJson.getJSONObject(pos).getString("noteName"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

    /**
     * Toggles the soft keyboard with HIDE_IMPLICIT_ONLY; it is called after a save finishes.
     */
    private void hideKeyboard() {
    	// Hide soft keyboard
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 
	                                     0);
	}


    /**
     * Hides the keyboard attached to the given view's window.
     */
    protected void hideKeyboard(View view)
    {
        InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        in.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
}
    
    /**
     * Posts the edited body of the current page and then reloads the booklet.
     */
    public  class saveDetails extends AsyncTask<Void, Integer, Void>
    {
    	String saveText=null;
      ProgressDialog progressDialog;
      public String saveresult;
      public saveDetails(){
    	  // The body text is captured in the constructor, on the main thread, because
    	  // doInBackground runs off the main thread and must not read views.
    	  this.saveText=mBodyText.getText().toString();

      }

      @Override
      protected void onPreExecute()
      {
    	  progressDialog = new ProgressDialog(Layout2.this);
          progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
          
          // show() returns a new dialog, which replaces the one built above.
          progressDialog = ProgressDialog.show(Layout2.this, "Saving...", "please wait", false, false);
          progressDialog.setIndeterminate(false);
          progressDialog.setCancelable(true);
      }

      @Override
      protected Void doInBackground(Void... arg0)
      {
    	  try {
  				List<NameValuePair> params = new ArrayList<NameValuePair>(); 
  				params.add(new BasicNameValuePair("act","updatePageData"));
  				params.add(new BasicNameValuePair("userId",appBean.userId.toString().trim()));
  				params.add(new BasicNameValuePair("pVal",saveText));
  				// pnumb is the zero-based pos, and pSplitId identifies the page being saved.
  				params.add(new BasicNameValuePair("pnumb",pos+""));
  				params.add(new BasicNameValuePair("pSplitId",pageId));
  				
  				saveresult = HTTPService.executeHttpPost(appBean.appURL, params,getApplicationContext());

  			}
  			catch(Exception ex)
  			{
  				ex.printStackTrace();
  			}    


          return null;
      }

      @Override
      protected void onProgressUpdate(Integer... progress)
      {
          progressDialog.setProgress(progress[0]);
      }

      @Override
      protected void onPostExecute(Void result)
      {
          progressDialog.dismiss();
          hideKeyboard();
          new LoadViewTask().execute();
      }     
  }
    /**
     * Deletes the page whose id is in pageId, then moves back one page and reloads.
     */
    public  class deleteNote extends AsyncTask<Void, Integer, Void>
    {
    	
      ProgressDialog progressDialog;
      public String saveresult;
      public deleteNote(){
    

      }

      @Override
      protected void onPreExecute()
      {
    	  progressDialog = new ProgressDialog(Layout2.this);
          progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
          
          progressDialog = ProgressDialog.show(Layout2.this, "Deleting...", "please wait", false, false);
          progressDialog.setIndeterminate(false);
          progressDialog.setCancelable(true);
      }

      @Override
      protected Void doInBackground(Void... arg0)
      {
    	  List<NameValuePair> params = new ArrayList<NameValuePair>(); 
    	  try
  			{
    		  params.add(new BasicNameValuePair("act","deletePage"));
			params.add(new BasicNameValuePair("pSplitId",pageId));
			
			
  				saveresult = HTTPService.executeHttpPost(appBean.appURL, params,getApplicationContext());
  			}
  			catch(Exception ex)
  			{
  				ex.printStackTrace();
  			}    


          return null;
      }

      @Override
      protected void onProgressUpdate(Integer... progress)
      {
          progressDialog.setProgress(progress[0]);
      }

      @Override
      protected void onPostExecute(Void result)
      {
          progressDialog.dismiss();
          // Stepping back keeps the view on the page before the deleted one. For example, deleting
          // page 3 (pos 2) gives count 2 and pos 1, and the reload shows the new aryJson[1].
          count--;
          pos--;
          new LoadViewTask().execute();
      }     
  }
    
    /**
     * Asks the server to add a page after the current one, sending the note id, the current pageId
     * and its zero-based position.
     */
    public  class addNote extends AsyncTask<Void, Integer, Void>
    {
    	
      ProgressDialog progressDialog;
      public String saveresult;
      public addNote(){
    	  

      }

      @Override
      protected void onPreExecute()
      {
    	  progressDialog = new ProgressDialog(Layout2.this);
          progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
          
          progressDialog = ProgressDialog.show(Layout2.this, "Adding...", "please wait", false, false);
          progressDialog.setIndeterminate(false);
          progressDialog.setCancelable(true);
      }

      @Override
      protected Void doInBackground(Void... arg0)
      {
    	  try
			{
			 List<NameValuePair> params = new ArrayList<NameValuePair>(); 
				params.add(new BasicNameValuePair("act","addBookletPage"));
				params.add(new BasicNameValuePair("userId",appBean.userId.toString().trim()));
				params.add(new BasicNameValuePair("companyId",appBean.userCompanyId.toString().trim()));
				
				params.add(new BasicNameValuePair("noteId",appBean.selectedNoteThumbId.toString().trim()));
				params.add(new BasicNameValuePair("pageId",pageId));
				params.add(new BasicNameValuePair("pagenum",pos+""));
				params.add(new BasicNameValuePair("sharedType",""));
				
				saveresult = HTTPService.executeHttpPost(appBean.appURL, params,getApplicationContext());
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}   


          return null;
      }

      @Override
      protected void onProgressUpdate(Integer... progress)
      {
          progressDialog.setProgress(progress[0]);
      }

      @Override
      protected void onPostExecute(Void result)
      {
          progressDialog.dismiss();
    	  // Redisplays the current page from the old array before the reload replaces it. When not
    	  // on the first page, both arrows are shown because there are now pages on each side.
    	  page(count+0);
    	  if(count>1){
      		pageNumber.setText(String.valueOf(count));
      		left.setVisibility(View.VISIBLE);
      		right.setVisibility(View.VISIBLE);
      	}
          new LoadViewTask().execute();
      }     
  }
    /**
     * Fetches every page of the selected note and shows the page at pos. The same instance type is
     * started after each add, delete or save.
     */
    private class LoadViewTask extends AsyncTask<Void, Integer, Void>
    {
     ProgressDialog progressDialog;
     String responseesult="";
        //Before running code in separate thread
        @Override
    protected void onPreExecute()
       {
        
            progressDialog = new ProgressDialog(Layout2.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            
            progressDialog = ProgressDialog.show(Layout2.this, "Loading...",
                    "Loading ..Please Wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }
 
        //The code to be executed in a background thread.
        @Override
        protected Void doInBackground(Void... params)
        {
        	List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    		nameValuePairs.add(new BasicNameValuePair("act", "fetchPageData"));
    		nameValuePairs.add(new BasicNameValuePair("userId", appBean.userId));
    		nameValuePairs.add(new BasicNameValuePair("noteId", appBean.selectedNoteThumbId));
    		nameValuePairs.add(new BasicNameValuePair("type", appBean.selectedNoteThumbType));
    		nameValuePairs.add(new BasicNameValuePair("layoutType",appBean.selectedNoteLayout));
    		nameValuePairs.add(new BasicNameValuePair("sharedType", ""));
    		try {
    			// If the post throws, responseesult stays empty. Parsing it in onPostExecute then
    			// throws a JSONException, which is caught, and aryJson keeps its previous value.
    			responseesult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs,getApplicationContext());

    		} catch (Exception e) {progressDialog.dismiss();
    			e.printStackTrace();
    		}
           return null;
        }
        @Override
        protected void onProgressUpdate(Integer... progress)
        {
            progressDialog.setProgress(progress[0]);
        }
 
        //Update UI after code is run in separate thread
        @Override
        protected void onPostExecute(Void result)
        {
        	progressDialog.dismiss();
			try {
				// aryJson is replaced only when the whole response parses as a JSON array.
				aryJson = new JSONArray(responseesult);
				page(count);
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
        }
    }

	/**
	 * EditText that draws a blue rule under its lines of text, as on ruled paper.
	 */
	public static class LineEditText extends EditText {
		private Rect mRect;
		private Paint mPaint;

		// we need this constructor for LayoutInflater
		public LineEditText(Context context, AttributeSet attrs) {
			super(context, attrs);


			// The Rect and Paint are allocated once here so onDraw does not allocate on every
			// frame.
			mRect = new Rect();
			mPaint = new Paint();
			mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			mPaint.setColor(Color.BLUE);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			int count = getHeight();
			getLineHeight();

			Rect r = mRect;
			Paint paint = mPaint;
			// getLineBounds fills r with the bounds of the first line and returns that line's
			// baseline, so each rule is drawn one pixel below a baseline.
			int baseline = getLineBounds(0, r);

			// The loop runs once per pixel of view height, and each pass moves the baseline down
			// by one line height.
			for (int i = 0; i < count; i++) {

				canvas.drawLine(r.left, baseline + 1, r.right, baseline + 1,
						paint);
				baseline += getLineHeight();

				super.onDraw(canvas);
			}
		}
	}
}
