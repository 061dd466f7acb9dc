/*
 * Walks the how-to pages under Robolectric. press clicks a button or sends back, asserts that the
 * page finished and started the expected class, then builds that class fresh. The test presses
 * step3 and step2 again after they finished, because press only reads the start the page recorded.
 */
package com.talsabex.fingerprintlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The how-to pages: next and finish go forward, back buttons and the back key one step back. */
@RunWith(RobolectricTestRunner.class)
public class HowToTest {

	/** Clicks the button, checks that its page closed, and opens the page it started. */
	private static Activity press(Activity page, int button, Class<? extends Activity> next) {
		// A button id of 0 stands for the back key instead of a view.
		if (button == 0) {
			page.onBackPressed();
		} else {
			page.findViewById(button).performClick();
		}
		assertTrue(page.isFinishing());
		// getNextStartedActivity takes the recorded intent off the queue, so each press checks
		// only the start it caused.
		assertEquals(next.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		return Robolectric.setupActivity(next);
	}

	@Test
	public void stepsLeadToThePreviewAndBackOneStep() {
		Activity step1 = Robolectric.setupActivity(Step_1_Activity.class);
		Activity step2 = press(step1, R.id.next, Step_2_Activity.class);
		Activity step3 = press(step2, R.id.next, Step_3_Activity.class);
		press(step3, R.id.finish, Preview_Activity.class);

		press(step3, R.id.back, Step_2_Activity.class);
		press(step3, 0, Step_2_Activity.class);
		press(step2, R.id.back, Step_1_Activity.class);
		press(step2, 0, Step_1_Activity.class);
	}
}
