/*
 * Last how-to page. Finish opens Preview_Activity so the user can try the press-and-count gesture
 * with the current "Prefer" settings. The Back button and the system back key both reopen Step_2.
 * Every path closes this page, so the step screens never pile up on the back stack.
 */
package com.talsabex.fingerprintlock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class Step_3_Activity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.step3);
		
		Button finishButton=(Button)findViewById(R.id.finish);
		Button backButton=(Button)findViewById(R.id.back);
		finishButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(getApplicationContext(),Preview_Activity.class);
				startActivity(i);
				finish();
				
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(getApplicationContext(),Step_2_Activity.class);
				startActivity(i);
				finish();
			}
		});
		
	}
	@Override
	public void onBackPressed() {
		Intent i=new Intent(getApplicationContext(),Step_2_Activity.class);
		startActivity(i);
		finish();
		super.onBackPressed();
	}

}
