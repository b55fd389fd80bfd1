/*
 * Drives AdvertiseActivity under Robolectric to check the ad list, the texts in its rows, and the
 * rice a tapped ad pays once the user comes back. setUp initialises ShareWrapper, RiceManager and
 * AdvertiseManager with the application before it builds the activity. Each test then reaches the
 * activity's ListView and acts on it through tap.
 */
package com.veltedor.advertise;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import com.syvinex.util.ShareWrapper;
import com.veltedor.dress_300.R;
import com.veltedor.rice.RiceManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdvertiseActivityTest {
	private ActivityController<AdvertiseActivity> controller;
	private ListView list;

	@Before
	public void setUp() {
		ShareWrapper.Init(RuntimeEnvironment.getApplication());
		RiceManager.init(RuntimeEnvironment.getApplication());
		AdvertiseManager.init(RuntimeEnvironment.getApplication());
		// setup() takes the activity through create, start and resume, so the adapter is filled
		// before a test reads it.
		controller = Robolectric.buildActivity(AdvertiseActivity.class).setup();
		list = (ListView) controller.get().findViewById(R.id.advertise_list);
	}

	@Test
	public void listsTheThreeAdsWithTheirTexts() {
		assertEquals(3, list.getAdapter().getCount());
		String[][] texts = { { "看金书得10米粒", "点击进入" }, { "逛爱购得10米粒", "点击进入" }, { "玩应用得5米粒", "点击进入" } };
		for (int i = 0; i < 3; i++) {
			// Each row is built fresh from the adapter with a null convertView, so the check reads
			// the texts the adapter binds.
			android.view.View row = list.getAdapter().getView(i, null, list);
			assertEquals(texts[i][0], ((TextView) row.findViewById(R.id.list_hooker_desc_top_left)).getText().toString());
			assertEquals(texts[i][1], ((TextView) row.findViewById(R.id.list_hooker_desc_top_right)).getText().toString());
		}
	}

	@Test
	public void aTapOpensTheAdAndAReturnAfterThreeSecondsCreditsItsRiceOnce() throws Exception {
		tap(0);
		Intent browser = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://m.sharepix.cn/url1.php?website=mp001&product=small_anzhi", browser.getDataString());
		// An immediate pause and resume leaves rice at 20, so a return this quick earns nothing.
		controller.pause().resume();
		assertEquals(20, RiceManager.instance().CurRice());

		tap(2);
		controller.pause();
		// Sleeping 3200 ms keeps the activity paused for more than three seconds, so the resume
		// adds the third ad's 5 (20 + 5 = 25). A second pause and resume leaves 25, so the credit
		// is paid only once.
		Thread.sleep(3200);
		controller.resume();
		assertEquals(25, RiceManager.instance().CurRice());
		controller.pause().resume();
		assertEquals(25, RiceManager.instance().CurRice());
	}

	private void tap(int position) {
		// The row view, the position and the id all come from position, as a real tap on that row
		// would give them.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

}
