/*
 * Tests WallAD, which checks and buys a goods item for the device against the stub and reports
 * through a WallAbEnd listener. Each check builds a WallAD, waits for either a direct answer or
 * the confirm dialog, presses the chosen button, then waits for the answer. The stub's balance and
 * ownership carry over between checks in one test, so their order matters: unpaid, then paid, then
 * already owned.
 */
package com.dradalio.adappend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adnetwork.AdNetworkStub;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;
import com.veltedor.dress_300.Host;
import com.veltedor.dress_300.MainActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallADTest {
	private AdNetworkStub stub;
	private MainActivity main;
	/**
	 * volatile because the listener is called on WallAD's own thread while the test thread polls
	 * it.
	 */
	private volatile String result;
	private final WallAbEnd listener = new WallAbEnd() {
		@Override
		public void success() {
			result = "success";
		}

		@Override
		public void defeated() {
			result = "defeated";
		}
	};

	@Before
	public void setUp() throws Exception {
		stub = Host.prepare();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@After
	public void tearDown() throws Exception {
		// the dialogs live on WallAD's own thread: let them close before the host goes
		Host.idleUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing), 5000);
		stub.stop();
	}

	/** Checks the goods through WallAD; for goods on sale, answers the confirm dialog (its message is returned). */
	private String check(String goodsId, int button) throws Exception {
		result = null;
		WallAD wall = new WallAD(listener, main, goodsId);
		// Owned or unknown goods answer at once without a dialog; goods on sale show the confirm
		// dialog first.
		assertTrue(Host.idleUntil(() -> result != null || wall.dialog != null && wall.dialog.isShowing(), 10000));
		if (result != null) {
			// null tells the caller that no dialog was shown.
			return null;
		}
		String message = ((TextView) wall.dialog.findViewById(android.R.id.message)).getText().toString();
		wall.dialog.getButton(button).performClick();
		assertTrue(Host.idleUntil(() -> result != null, 10000));
		return message;
	}

	@Test
	public void buysOnlyWhenPaidThenReportsOwned() throws Exception {
		// With a balance of 0 and a price of 30, confirming fails: the listener gets defeated and
		// the wall is opened for earning.
		assertEquals("你当前拥有桔子0个需要消耗桔子30个", check("50", DialogInterface.BUTTON_POSITIVE));
		assertEquals("defeated", result);
		assertTrue(Host.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null, 5000));
		Intent wall = shadowOf(main).getNextStartedActivity();
		assertEquals(stub.baseUrl() + "/ad/wall/YOUR_ADONE_APP_ID/" + Host.IMEI, wall.getStringExtra("responseURL"));
		assertEquals(0, stub.owned(Host.IMEI, "50"));

		// Crediting exactly the price of 30 lets the same confirm succeed, and the stub records
		// one owned item.
		stub.credit(Host.IMEI, 30);
		check("50", DialogInterface.BUTTON_POSITIVE);
		assertEquals("success", result);
		assertEquals(1, stub.owned(Host.IMEI, "50"));

		// Goods already owned answer success with no dialog, plus the toast "该物品已经购买" (item
		// already purchased).
		assertEquals(null, check("50", DialogInterface.BUTTON_POSITIVE));
		assertEquals("success", result);
		assertTrue(Host.idleUntil(() -> "该物品已经购买".equals(ShadowToast.getTextOfLatestToast()), 5000));
	}

	@Test
	public void declinedOrUnknownGoodsAreDefeated() throws Exception {
		stub.credit(Host.IMEI, 10);
		// The negative button declines: defeated, and the balance of 10 stays untouched.
		check("51", DialogInterface.BUTTON_NEGATIVE);
		assertEquals("defeated", result);
		assertEquals(10, stub.balance(Host.IMEI));
		// Goods id 99 is unknown to the stub and is refused without a dialog.
		assertEquals(null, check("99", DialogInterface.BUTTON_POSITIVE));
		assertEquals("defeated", result);
	}
}
