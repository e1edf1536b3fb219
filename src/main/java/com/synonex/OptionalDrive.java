/*
 * Activity that only displays the optionaldrives layout and adds no handlers or state of its own.
 */
package com.synonex;

import android.app.Activity;
import android.os.Bundle;

public class OptionalDrive extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
    {
    	 super.onCreate(savedInstanceState);
    	   setContentView(R.layout.optionaldrives);

 
     }
   
}
