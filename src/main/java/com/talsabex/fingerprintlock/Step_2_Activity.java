/*
 * Middle page of the how-to steps, reached from Step_1. Next opens Step_3, while the Back button
 * and the system back key both open Step_1. Each path closes this page, so going forward or back
 * keeps one step page on the stack instead of building a chain.
 */
package com.talsabex.fingerprintlock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class Step_2_Activity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.step2);
		
		Button nextButton=(Button)findViewById(R.id.next);
		Button backButton=(Button)findViewById(R.id.back);
		
		nextButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(getApplicationContext(),Step_3_Activity.class);
				startActivity(i);
				finish();
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(getApplicationContext(),Step_1_Activity.class);
				startActivity(i);
				finish();
			}
		});
		
	}
	@Override
	public void onBackPressed() {
		Intent i=new Intent(getApplicationContext(),Step_1_Activity.class);
		startActivity(i);
		finish();
		super.onBackPressed();
	}
}
