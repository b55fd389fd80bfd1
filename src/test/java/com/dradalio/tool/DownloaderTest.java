/*
 * Tests Downloader and its DownLing screen against the stub, starting each test from the wall
 * opened by WebActivityTest. Files land under JuZiDownloads/<app id>/ and get a row in
 * JuZiDown.db. A finished file raises an install intent, and the later package-added broadcast is
 * reported to the server, or queued in the "act" row if that report fails. Partial data sits in a
 * ".temp" file beside the target and is resumed from there. The static Downloader.downloads flag
 * is the only signal that a transfer has ended, so every test waits for it to fall.
 */
package com.dradalio.tool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adnetwork.AdNetworkStub;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebView;
import com.dradalio.ad.WebActivity;
import com.dradalio.ad.WebActivityTest;
import com.sun.net.httpserver.HttpServer;
import com.veltedor.dress_300.Host;
import java.io.File;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {
	private AdNetworkStub stub;
	private WebActivity web;

	@Before
	public void setUp() throws Exception {
		stub = Host.prepare();
		web = WebActivityTest.openWall();
	}

	@After
	public void tearDown() {
		stub.stop();
	}

	private static File apk(String name) {
		return new File(Environment.getExternalStorageDirectory(), "JuZiDownloads/YOUR_ADONE_APP_ID/" + name);
	}

	private static JuZiAdDB5 db() {
		return new JuZiAdDB5(new File(Environment.getExternalStorageDirectory(), "JuZiAD/JuZiDown.db"));
	}

	private Notification notification() {
		// The download's notification is looked up under id 0.
		return shadowOf((NotificationManager) web.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
	}

	private String download(String name, String appid) throws Exception {
		String url = stub.baseUrl() + "/download/" + name;
		// 12 KiB is passed as the file size, and the static flag is polled because the transfer
		// runs on another thread.
		new Downloader().downFile(web, url, name, 12 * 1024, appid, true);
		assertTrue(Host.idleUntil(() -> !Downloader.downloads, 10000));
		return url;
	}

	private static void assertInstalls(Activity activity, File apk) {
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// The install intent must point at the finished file's URI with the package-archive MIME
		// type.
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	private void packageAdded(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		shadowOf(web.getPackageManager()).installPackage(info);
		// The shadow package manager is updated first, then PACKAGE_ADDED is broadcast with a
		// "package:" URI carrying the package name.
		web.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
	}

	@Test
	public void wallDownloadIsWrittenInstalledAndReported() throws Exception {
		WebView view = WebActivityTest.webView(web);
		List<String> links = WebActivityTest.links(view);
		WebActivityTest.tap(view, links.get(0));
		WebActivityTest.tap(view, links.get(1));
		assertTrue(Host.idleUntil(() -> !Downloader.downloads, 10000));
		File apk = apk("com.example.pocketnotes.apk");
		// The saved file must match the server's bytes exactly.
		assertArrayEquals(new URL(links.get(1)).openStream().readAllBytes(), Files.readAllBytes(apk.toPath()));
		// The ticker reads "读取数据" (reading data) while the transfer runs, and the notification
		// opens DownLing.
		assertEquals("读取数据", notification().tickerText);
		assertEquals(DownLing.class.getName(), shadowOf(notification().contentIntent).getSavedIntent().getComponent().getClassName());
		assertInstalls(web, apk);
		packageAdded("com.example.pocketnotes");
		assertTrue(Host.idleUntil(() -> !stub.received("action").isEmpty(), 5000));
		// The added package is reported as ad 101 together with the device IMEI.
		assertEquals("101", stub.received("action").get(0).getJSONObject("data").getString("app_list_id"));
		assertEquals(Host.IMEI, stub.received("action").get(0).getJSONObject("data").getString("imei"));
	}

	@Test
	public void downLingListsPausesAndResumesFromThePartReceived() throws Exception {
		String url = stub.baseUrl() + "/download/com.example.tilepuzzle.apk";
		byte[] whole = new URL(url).openStream().readAllBytes();
		File apk = apk("com.example.tilepuzzle.apk");
		File temp = new File(apk.getPath() + ".temp");
		apk.getParentFile().mkdirs();
		// A 5000-byte prefix of the real file stands as the part already received.
		Files.write(temp.toPath(), Arrays.copyOf(whole, 5000));
		DownLing ling;
		synchronized (stub) { // the stand-in's handlers wait on it: the transfer is held until the pause
			new Downloader().downFile(web, url, apk.getName(), whole.length, "103", false);
			// DownLing is opened from the notification's saved intent while the transfer is still
			// held.
			ling = Robolectric.buildActivity(DownLing.class, shadowOf(notification().contentIntent).getSavedIntent()).setup().get();
			// One row, named after the file, with its button reading "暂停" (pause) while it runs.
			assertEquals(1, ling.la.getCount());
			assertEquals(apk.getName(), ling.name[0]);
			assertEquals("暂停", ling.down.getText().toString());
			ling.down.performClick();
		}
		// After the pause the button reads "续传" (resume), the ticker switches to "暂停", and the
		// temp file is still 5000 bytes, so nothing was appended.
		assertEquals("续传", ling.down.getText().toString());
		assertTrue(Host.idleUntil(() -> "暂停".equals(notification().tickerText), 10000));
		assertEquals(5000, temp.length());
		ling.down.performClick();
		assertTrue(Host.idleUntil(() -> !Downloader.downloads, 10000));
		// The resumed file must equal the whole file, so the rest was appended after byte 5000
		// rather than starting again.
		assertArrayEquals(whole, Files.readAllBytes(apk.toPath()));
		assertInstalls(ling, apk);
	}

	@Test
	public void rowsAreKeptPerFileAndAFinishedFileInstallsWithoutFetching() throws Exception {
		String notes = download("com.example.pocketnotes.apk", "101");
		download("com.example.skyweather.apk", "102");
		JuZiAdDB5 db = db();
		// Two downloads give a count of 2, and rows are numbered from "1" in download order,
		// holding name, URL, a done mark of "已完成" (finished) and app id.
		assertEquals(2, db.selectLength("0"));
		assertEquals("com.example.pocketnotes.apk", db.selectName("1"));
		assertEquals(notes, db.selectUrl("1"));
		assertEquals("已完成", db.selectDone("1"));
		assertEquals("102", db.selectAppid("2"));
		db.closeDB();
		shadowOf(web).clearNextStartedActivities();
		int requests = stub.paths().size();
		// Asking again for a finished file raises the install intent at once; the unchanged
		// request count shows nothing was fetched and no row was added.
		new Downloader().downFile(web, notes, "com.example.pocketnotes.apk", 12 * 1024, "101", true);
		assertInstalls(web, apk("com.example.pocketnotes.apk"));
		assertEquals(requests, stub.paths().size());
		db = db();
		assertEquals(2, db.selectLength("0"));
		db.closeDB();
	}

	@Test
	public void addPackageQueuesTheIdWhenTheReportFails() throws Exception {
		download("com.example.pocketnotes.apk", "101");
		JuZiAdDB5 db = db();
		// 102 is already queued, so a failed report must append rather than overwrite.
		db.save("act", 0L, "0", "0", "102", "0");
		db.closeDB();
		// With the stub stopped the report for 101 fails, so it is appended after a '^', giving
		// "102^101".
		stub.stop();
		packageAdded("com.example.pocketnotes");
		assertTrue(Host.idleUntil(() -> {
			JuZiAdDB5 d = db();
			String act = d.selectDone("act");
			d.closeDB();
			return "102^101".equals(act);
		}, 10000));
	}

	@Test
	public void resumeFromAServerThatIgnoresRangeWritesTheFileOnce() throws Exception {
		byte[] whole = new URL(stub.baseUrl() + "/download/com.example.tilepuzzle.apk").openStream().readAllBytes();
		HttpServer plain = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		plain.createContext("/", ex -> {
			// This server ignores Range and always answers 200 with the whole body; the result
			// must be that body once, not the 5000-byte prefix followed by the whole file.
			ex.sendResponseHeaders(200, whole.length);
			ex.getResponseBody().write(whole);
			ex.close();
		});
		plain.start();
		File apk = apk("com.example.tilepuzzle.apk");
		apk.getParentFile().mkdirs();
		Files.write(new File(apk.getPath() + ".temp").toPath(), Arrays.copyOf(whole, 5000));
		new Downloader().downFile(web, "http://127.0.0.1:" + plain.getAddress().getPort() + "/t.apk", apk.getName(), whole.length, "103", false);
		assertTrue(Host.idleUntil(() -> !Downloader.downloads, 10000));
		plain.stop(0);
		assertArrayEquals(whole, Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void aFailedDownloadEndsSoAnotherCanStart() throws Exception {
		// With the server down the download fails; the flag must still fall, and no file is left
		// behind.
		stub.stop();
		download("com.example.pocketnotes.apk", "101");
		assertFalse(apk("com.example.pocketnotes.apk").exists());
	}
}
