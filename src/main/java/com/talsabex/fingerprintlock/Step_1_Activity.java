/*
 * First how-to page: its next button opens Step_2_Activity through the application context and
 * finishes this page.
 */
package com.talsabex.fingerprintlock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * First page of the how-to. Next opens step 2 and closes this page.
 */
public class Step_1_Activity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.step1);
		
		Button nextButton=(Button)findViewById(R.id.next);
		
		nextButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(getApplicationContext(),Step_2_Activity.class);
				startActivity(i);
				// Finishing keeps this page off the back stack, so leaving step 2 does not fall
				// back to it.
				finish();
			}
		});
	}
}
