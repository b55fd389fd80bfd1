/*
 * Drives the TheAdVirtualGoods store that Intigold starts from MainActivity, against the stub. The
 * list loads from the server; a buy asks for confirmation, opens the wall and shows the server's
 * message when the balance is short, and reloads the list after a purchase. Tabs switch between
 * all goods and owned goods. Leaving with the back key returns the owned counts to the caller. The
 * steps run in order on one store instance, since each relies on the balance and ownership left by
 * the one before.
 */
package com.dradalio.virtualgoods.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adnetwork.AdNetworkStub;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.dradalio.ad.WebActivity;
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
public class GoodsStoreTest {
	private AdNetworkStub stub;

	@Before
	public void setUp() throws Exception {
		stub = Host.prepare();
	}

	@After
	public void tearDown() {
		stub.stop();
	}

	private static void tap(View v) throws Exception {
		// A raw down and up at (1,1) go through dispatchTouchEvent, so the view's touch handling
		// runs rather than only a click listener.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		Host.idleUntil(() -> true, 0);
	}

	/** Line i of a list row's text column: type, name, limit (and "bought" in my goods). */
	private static String line(View row, int i) {
		// A row holds a container whose second child is the column of text lines.
		ViewGroup column = (ViewGroup) ((ViewGroup) ((ViewGroup) row).getChildAt(0)).getChildAt(1);
		return ((TextView) column.getChildAt(i)).getText().toString();
	}

	private static String wallOpened(TheAdVirtualGoods goods) throws Exception {
		assertTrue(Host.idleUntil(() -> shadowOf(goods).peekNextStartedActivity() != null, 5000));
		Intent web = shadowOf(goods).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		return web.getStringExtra("responseURL");
	}

	private static void buy(TheAdVirtualGoods goods) throws Exception {
		tap(goods.buyButton);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void listsBuysWhenPaidAndReturnsOwnedCounts() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		new Intigold(main);
		Intent intent = shadowOf(main).getNextStartedActivity();
		// Intigold passes the app id to the store in the "appid" extra.
		assertEquals("YOUR_ADONE_APP_ID", intent.getStringExtra("appid"));
		TheAdVirtualGoods goods = Robolectric.buildActivity(TheAdVirtualGoods.class, intent).setup().get();
		// loading goes false once the goods list has been fetched and shown.
		assertTrue(Host.idleUntil(() -> !goods.loading, 10000));
		assertEquals(3, goods.listView.getChildCount());
		assertEquals("Sticker Pack", line(goods.listView.getChildAt(1), 1));
		// Row 1 is Sticker Pack, with the limit line "最大上限:无限制" (maximum: unlimited).
		assertEquals("最大上限:无限制", line(goods.listView.getChildAt(1), 2));
		String wallUrl = stub.baseUrl() + "/ad/wall/YOUR_ADONE_APP_ID/" + Host.IMEI;
		tap(goods.winButton);
		assertEquals(wallUrl, wallOpened(goods));

		// balance short: the server's message, then the wall
		tap(goods.listView.getChildAt(1));
		buy(goods);
		assertEquals(wallUrl, wallOpened(goods));
		// String.valueOf turns a missing toast into "null", so startsWith cannot throw while
		// waiting.
		assertTrue(Host.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Not enough"), 5000));
		stub.credit(Host.IMEI, 10);
		buy(goods);
		// After a paid purchase ownedCount rises to 1 and the list reloads, which sets loading
		// again until it ends.
		assertTrue(Host.idleUntil(() -> goods.ownedCount == 1 && !goods.loading, 10000));
		assertEquals(1, stub.owned(Host.IMEI, "51"));
		// the reload shows the icons saved in the cache on the first load
		assertNotSame(goods.errorImage.getBitmap(), goods.goodsImages[1]);

		tap(goods.myTabButton);
		// The owned tab lists only the single item just bought.
		assertEquals(1, goods.listView.getChildCount());
		assertEquals("Sticker Pack", line(goods.listView.getChildAt(0), 1));
		assertEquals("最大上限:无限制", line(goods.listView.getChildAt(0), 2));
		tap(goods.allTabButton);
		assertEquals(3, goods.listView.getChildCount());

		goods.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(goods.isFinishing());
		// Back finishes with Intigold.juzigole as result code and an extra per owned goods id,
		// here "51" mapped to "1".
		assertEquals(Intigold.juzigole, shadowOf(goods).getResultCode());
		assertEquals("1", shadowOf(goods).getResultIntent().getStringExtra("51"));
	}
}
