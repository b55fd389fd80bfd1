package com.dradalio.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adnetwork.AdNetworkStub;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.dradalio.adappend.AdOneOpne;
import com.dradalio.main.JuZiAd;
import com.dradalio.main.Main;
import com.veltedor.dress_300.Host;
import java.util.List;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {
	private AdNetworkStub stub;

	@Before
	public void setUp() throws Exception {
		stub = Host.prepare();
		// the SDK keeps its rotation and page view state in statics: start each run afresh
		AdOneOpne.adText = null;
		AdOneOpne.adNum = 0;
		AdOneOpne.pvo = 0;
	}

	@After
	public void tearDown() {
		// The interval is static, so the shortened value must be restored for the tests that
		// follow.
		JuZiAd.time = 15;
		stub.stop();
	}

	private static ViewGroup bar(Dialog d) {
		return (ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static String text(ViewGroup bar, int i) {
		return ((TextView) bar.getChildAt(i)).getText().toString();
	}

	@Test
	public void bannerRotatesOpensShowsBalanceAndReportsPageViews() throws Exception {
		stub.credit(Host.IMEI, 10);
		// A short interval of 3 lets four shows fit inside the 30000 ms wait.
		JuZiAd.time = 3;
		ActivityController<Main> main = Robolectric.buildActivity(Main.class).setup();
		// four shows: the three ads in turn, then the first again; then back to the usual time
		assertTrue(Host.idleUntil(() -> ShadowDialog.getShownDialogs().size() >= 4, 30000));
		JuZiAd.time = 15;
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		String[] names = {"Pocket Notes", "Sky Weather", "Tile Puzzle", "Pocket Notes"};
		for (int i = 0; i < 4; i++) {
			assertEquals(names[i], text((ViewGroup) bar(shown.get(i)).getChildAt(1), 0));
			// Only the latest banner is still showing, so each show closes the one before it.
			assertEquals(i == 3, shown.get(i).isShowing());
		}
		// its second show reads the image from the cache: fetched once
		ViewGroup banner = bar(shown.get(3));
		// Waits until the third child has its click listener before it reads the image or taps.
		assertTrue(Host.idleUntil(() -> banner.getChildAt(2).hasOnClickListeners(), 5000));
		ImageView image = (ImageView) ((ViewGroup) banner.getChildAt(0)).getChildAt(0);
		assertEquals(48, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		assertEquals(1, stub.paths().stream().filter(p -> p.equals("/img/ad-101.png")).count());
		// A banner show also sends svgood, carrying goods id 50.
		assertEquals("50", stub.received("svgood").get(0).getJSONObject("data").getString("vgood_id"));

		banner.getChildAt(2).performClick();
		ViewGroup info = bar(ShadowDialog.getLatestDialog());
		// the earn text fits its button on one line
		assertEquals("赚10", text(info, 1));
		View button = info.getChildAt(1);
		button.measure(MeasureSpec.makeMeasureSpec(button.getLayoutParams().width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(button.getLayoutParams().height, MeasureSpec.EXACTLY));
		assertEquals(1, ((TextView) button).getLayout().getLineCount());
		// The earn button leads to the balance, which is the 10 credited at the start.
		info.getChildAt(1).performClick();
		assertEquals("10个", text(bar(ShadowDialog.getLatestDialog()), 1));

		banner.performClick();
		assertTrue(Host.idleUntil(() -> !shown.get(3).isShowing(), 5000));
		Intent web = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		// The page URL is the base URL, then the showing ad's id 101, then the IMEI.
		assertEquals(stub.baseUrl() + "/ad/page/101/" + Host.IMEI, web.getStringExtra("responseURL"));
		main.pause().stop().destroy();
		// the SDK's windows live on its ad thread: let them close before a new window is added
		assertTrue(Host.idleUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing), 10000));

		// the shows are sent as page views when the SDK starts again
		main = Robolectric.buildActivity(Main.class).setup();
		// The second start gives a second init and three more shows, 7 in all, with the page
		// views.
		assertTrue(Host.idleUntil(() -> !stub.received("pv").isEmpty() && stub.received("init").size() == 2
				&& ShadowDialog.getShownDialogs().size() == 7, 10000));
		JSONArray pv = stub.received("pv").get(0).getJSONArray("data");
		// each ad of the first round once, and not the show after it
		assertEquals(3, pv.length());
		assertEquals("101", pv.getJSONObject(0).getString("ad_id"));
		assertEquals("102", pv.getJSONObject(1).getString("ad_id"));
		assertEquals("103", pv.getJSONObject(2).getString("ad_id"));
		main.pause().stop().destroy();
	}

	@Test
	public void anIndexPastTheFetchedListStartsAtItsFirstAd() throws Exception {
		// the index reached in a longer list before the banner list was fetched again
		AdOneOpne.adNum = 4;
		ActivityController<Main> main = Robolectric.buildActivity(Main.class).setup();
		assertTrue(Host.idleUntil(() -> !ShadowDialog.getShownDialogs().isEmpty(), 10000));
		assertEquals("Pocket Notes", text((ViewGroup) bar(ShadowDialog.getShownDialogs().get(0)).getChildAt(1), 0));
		// the ad thread ends its show before the screen goes, so that its banner is closed with it
		shadowOf(((Handler) JuZiAd.jz.myHandler).getLooper()).idle();
		main.pause().stop().destroy();
		assertTrue(Host.idleUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing), 10000));
	}
}
