/*
 * Tests what AdOneOpne does when the SDK starts. setUp stores one page view through Rms and queues
 * the ad ids 101 and 102 in the "act" row of JuZiDown.db. Starting MainActivity should then send
 * an init request, upload and clear the stored page views, and report and remove the queued
 * action. Two further cases cover a mobile network whose NetworkInfo has no extra info, and a
 * server that never answers, which must not delay the AdOneOpne constructor.
 */
package com.dradalio.adappend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adnetwork.AdNetworkStub;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import com.dradalio.tool.JuZiAdDB5;
import com.dradalio.tool.Rms;
import com.veltedor.dress_300.Host;
import com.veltedor.dress_300.MainActivity;
import java.io.File;
import java.net.ServerSocket;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdOneOpneTest {
	private AdNetworkStub stub;
	/**
	 * A single page view for ad 101 of type 3; the pv request must carry exactly this JSON text.
	 */
	private final JSONArray pageViews = new JSONArray();

	@Before
	public void setUp() throws Exception {
		stub = Host.prepare();
		Application app = RuntimeEnvironment.getApplication();
		pageViews.put(new JSONObject().put("ad_id", "101").put("ad_type", "3").put("imei", Host.IMEI));
		Rms.saveScores(pageViews.toString(), app);
		AdOneOpne.appid = "YOUR_ADONE_APP_ID";
		// The JuZiAD directory is created first so that the database file inside it can be opened.
		new File(Environment.getExternalStorageDirectory(), "JuZiAD").mkdirs();
		JuZiAdDB5 db = db();
		// The done field of the "act" row holds ad ids joined by '^', here 101 and 102.
		db.save("act", 0L, "0", "0", "101^102", "0");
		db.closeDB();
	}

	@After
	public void tearDown() {
		stub.stop();
	}

	private static JuZiAdDB5 db() {
		return new JuZiAdDB5(new File(Environment.getExternalStorageDirectory(), "JuZiAD/JuZiDown.db"));
	}

	/**
	 * Returns the queued ids of the "act" row, or null once the SDK has removed that row after
	 * reporting it.
	 */
	private static String queued() {
		JuZiAdDB5 db = db();
		String act = db.selectDone("act");
		db.closeDB();
		return act;
	}

	@Test
	public void mainActivitySendsInitStoredPageViewsAndQueuedActions() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		// All three must hold together; a null from queued() means the action report went through
		// and its row was deleted.
		assertTrue(Host.idleUntil(() -> !stub.received("init").isEmpty() && !stub.received("pv").isEmpty() && queued() == null, 10000));
		JSONObject init = stub.received("init").get(0).getJSONObject("data");
		assertEquals("YOUR_ADONE_APP_ID", init.getString("app_list_id"));
		assertEquals(Host.IMEI, init.getString("imei"));
		assertEquals("wifi", init.getString("nettype"));
		// Robolectric's default screen of 320 by 470 pixels, sent as width and height joined by
		// '*'.
		assertEquals("320*470", init.getString("stropt"));
		assertEquals(pageViews.toString(), stub.received("pv").get(0).getJSONArray("data").toString());
		// After upload the stored page views are overwritten with an empty string.
		assertEquals("", Rms.loadScores(RuntimeEnvironment.getApplication()));
		JSONObject action = stub.received("action").get(0).getJSONObject("data");
		assertEquals("101^102", action.getString("app_list_id"));
		assertEquals("1", action.getString("type"));
		assertEquals(Host.IMEI, action.getString("imei"));
	}

	@Test
	public void mobileNetworkWithoutExtraInfoStillStarts() throws Exception {
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
		// newInstance leaves the type name unset, so it is set by reflection; the extra info stays
		// null, which is the case under test.
		ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(mobile);
		Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(Host.idleUntil(() -> !stub.received("init").isEmpty(), 10000));
		assertEquals(-1, AdOneOpne.ti.steyHttp);
	}

	@Test
	public void storedPageViewsDoNotHoldUpTheCaller() throws Exception {
		// A socket on a free port accepts connections but never replies, so any HTTP request to it
		// blocks until the thread below closes it after 10 seconds.
		try (ServerSocket silent = new ServerSocket(0)) {
			AdOneOpne.httpurl = "http://127.0.0.1:" + silent.getLocalPort();
			// a server that takes its connections and answers late
			new Thread(() -> {
				try {
					Thread.sleep(10000);
					silent.close();
				} catch (Exception e) {
				}
			}).start();
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
			long start = System.currentTimeMillis();
			new AdOneOpne(activity, "YOUR_ADONE_APP_ID");
			// The constructor must return in under 5 seconds, well before the 10-second stall, so
			// the stored page views must be sent off the calling thread.
			assertTrue(System.currentTimeMillis() - start < 5000);
		}
	}
}
