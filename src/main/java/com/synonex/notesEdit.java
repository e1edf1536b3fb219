/*
 * Lets the user edit note text received in the "noteText" extra and returns the edited text under
 * the same key with RESULT_OK. Cancel finishes without a result, so the caller receives
 * RESULT_CANCELED. onCreate binds the views before knowBundle fills them and before the listeners
 * that read edTxt are attached. The edit box background follows appBean.selectedNoteLayout.
 */
package com.synonex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;

/**
 * class to edit notes
 * 
 */
public class notesEdit extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {
	EditText edTxt;
	TextView edit;
	String noteText = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notesinfo_new);
		checkConnection();
		intialiseUIComponents();
		knowBundle();
		listeners();
	}

	/**
	 * intialise UI components
	 */
	private void intialiseUIComponents() {
		edTxt = (EditText) findViewById(R.id.notedetailsTV);
		edit = (TextView) findViewById(R.id.edit);
		
		/*
		 * setting the note background for the selected layout
		 */
		if(appBean.selectedNoteLayout.toString().trim().equals("layout_4"))
			edTxt.setBackgroundColor(Color.YELLOW);
		else if(appBean.selectedNoteLayout.trim().equals("layout_2")){
			
			BitmapDrawable bm=(BitmapDrawable) getResources().getDrawable(R.drawable.lined_notes); 
			// Repeats the lined bitmap vertically so the lines continue down a tall text box.
			bm.setTileModeY(Shader.TileMode.REPEAT); 
			edTxt.setBackgroundDrawable(bm);
		}
		
	}

	/**
	 * listeners for the ui components on the activity
	 */
	private void listeners() {
		Button saveBtn = (Button) findViewById(R.id.notesInfoSave);
		saveBtn.setText(HTTPService.getLabel("Save", "Save"));
		saveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent();
				// Returns whatever the field holds at the moment Save is pressed.
				i.putExtra("noteText", edTxt.getText().toString());
				setResult(Activity.RESULT_OK, i);
				finish();
			}
		});

		Button cancelBtn = (Button) findViewById(R.id.notesInfoCancel);
		cancelBtn.setText(HTTPService.getLabel("Cancel", "Cancel"));
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Finishing without setResult gives the caller RESULT_CANCELED, so it can ignore
				// the edit.
				finish();
			}
		});
	}

	/**
	 * method to know the previous bundle
	 */
	private void knowBundle() {
		// Without extras, b is null; the exception is printed and the field and "Write" label stay
		// unset.
		try {
			Bundle b = getIntent().getExtras();
			noteText = b.getString("noteText");
			edTxt.setText(HTTPService.EscapeHtmlSpecialCharsJSON(noteText));
			edit.setText(HTTPService.getLabel("Write", "Write"));
			// Places the cursor at the index equal to the original note's length.
			edTxt.setSelection(noteText.length());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onResume() {
		// Registering here makes network-change callbacks reach this screen while it is in front.
		super.onResume();
		// register connection status listener
		CustomApplication.getInstance().setConnectivityListener(this);
	}

	/**
	 * Method to check internet connectivity on app start-up
	 */
	private void checkConnection() {
		boolean isConnected = ConnectivityReceiver.isConnected();
		ConnectionDetector.server_showDialog(isConnected, this);
	}

	/**
	 * Callback will be triggered when there is change in network connection
	 */
	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {
		ConnectionDetector.server_showDialog(isConnected, this);
	}
}
