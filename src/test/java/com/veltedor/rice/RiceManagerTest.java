/*
 * Checks under Robolectric that RiceManager gives a new device 20 rice, spends only when the whole
 * cost is there, tells its listener each new total and change, and credits only rises in the
 * reported wall total.
 */
package com.veltedor.rice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syvinex.util.ShareWrapper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RiceManagerTest {
	private RiceManager rice;

	@Before
	public void setUp() {
		ShareWrapper.Init(RuntimeEnvironment.getApplication());
		RiceManager.init(RuntimeEnvironment.getApplication());
		rice = RiceManager.instance();
	}

	@Test
	public void spendingNeedsTheWholeCostAndNotifiesTheListener() {
		int[] seen = new int[2];
		rice.setListener((cur, offset) -> { seen[0] = cur; seen[1] = offset; });
		assertEquals(20, rice.CurRice());
		assertTrue(rice.spendForUse(1));
		assertEquals(10, rice.CurRice());
		assertEquals(10, seen[0]);
		assertEquals(-10, seen[1]);
		// Two spends of kind 0 use up the remaining 10, so that cost is 5; the third finds 0 and
		// fails.
		assertTrue(rice.spendForUse(0));
		assertTrue(rice.spendForUse(0));
		assertFalse(rice.spendForUse(0));
		assertEquals(0, rice.CurRice());
	}

	@Test
	public void onlyGrowthOfTheWallTotalIsCredited() {
		// The expected values show that 30 earns nothing and 45 earns 15; after the drop to 40, 42
		// earns only 2.
		rice.adjustWapsPoint(30);
		assertEquals(20, rice.CurRice());
		rice.adjustWapsPoint(45);
		assertEquals(35, rice.CurRice());
		rice.adjustWapsPoint(40);
		assertEquals(35, rice.CurRice());
		rice.adjustWapsPoint(42);
		assertEquals(37, rice.CurRice());
	}
}
