/*
 * Tests the ad wall WebActivity against the AdNetworkStub that Host.prepare starts before each
 * test and tearDown stops. Each test opens the wall through MainActivity's recommend button and
 * finds the WebView in the activity's layout. It then fetches the page the WebView was given and
 * taps its links the way a WebView would, letting the page's client decide each tap.
 * DownloaderTest reuses these static helpers, so a change to their behaviour affects both classes.
 */
package com.dradalio.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adnetwork.AdNetworkStub;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.ViewGroup;
import android.webkit.WebView;
import com.dradalio.adappend.FullPage;
import com.dradalio.tool.Downloader;
import com.dradalio.tool.JuZiAdDB5;
import com.veltedor.dress_300.Host;
import com.veltedor.dress_300.MainActivity;
import com.veltedor.dress_300.R;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
	private AdNetworkStub stub;

	@Before
	public void setUp() throws Exception {
		stub = Host.prepare();
	}

	@After
	public void tearDown() {
		stub.stop();
	}

	/** MainActivity's "recommend" button, then the WebActivity it starts. */
	public static WebActivity openWall() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_jingcaituijian).performClick();
		// getNextStartedActivity pops the intent the click started, so the WebActivity is built
		// with that intent's extras, including responseURL.
		return Robolectric.buildActivity(WebActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	public static WebView webView(WebActivity web) {
		// The WebView is expected as the first child of the content frame's first child, so any
		// change to WebActivity's layout breaks every caller of this helper.
		return (WebView) ((ViewGroup) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
	}

	/** The links of the page the WebView shows, as the stand-in serves it. */
	public static List<String> links(WebView view) throws Exception {
		// Robolectric's WebView renders nothing and only records the URL, so the page is fetched
		// again from the stub to read its markup.
		String html = new String(new URL(shadowOf(view).getLastLoadedUrl()).openStream().readAllBytes(), "UTF-8");
		List<String> links = new ArrayList<>();
		// Only double-quoted href values are captured, and they come back in page order; tests
		// rely on index 0 being the marked app link and index 1 its download link.
		Matcher m = Pattern.compile("href=\"([^\"]*)\"").matcher(html);
		while (m.find()) {
			links.add(m.group(1));
		}
		return links;
	}

	/** A tap on a link: the page's client decides; a download answer goes to the download listener as a WebView does. */
	public static void tap(WebView view, String url) throws Exception {
		ShadowWebView sv = shadowOf(view);
		// The return value is ignored: whether the client loaded the URL is checked afterwards
		// through getLastLoadedUrl.
		sv.getWebViewClient().shouldOverrideUrlLoading(view, url);
		// A real WebView passes such answers to the download listener, so the headers a WebView
		// would see (disposition, type, length) are read from a live connection and handed over.
		if (url.contains("/download/")) {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			sv.getDownloadListener().onDownloadStart(url, "", c.getHeaderField("Content-Disposition"),
					c.getContentType(), c.getContentLengthLong());
			// The body is never read here; the Downloader fetches the file itself, so this
			// connection is only closed.
			c.disconnect();
		}
	}

	@Test
	public void wallLinksLoadRecordDownloadAndClose() throws Exception {
		WebActivity web = openWall();
		WebView view = webView(web);
		// The wall address is the stub's base URL followed by /ad/wall/, the app id and the device
		// IMEI.
		assertEquals(stub.baseUrl() + "/ad/wall/YOUR_ADONE_APP_ID/" + Host.IMEI, shadowOf(view).getLastLoadedUrl());
		List<String> links = links(view);
		String notes = links.get(0);
		// The first link carries a fragment of the form #juzi=<package>@<ad id>, here package
		// com.example.pocketnotes and ad 101.
		assertTrue(notes.endsWith("#juzi=com.example.pocketnotes@101"));
		tap(view, notes);
		// With the package not installed, the marked link loads as itself.
		assertEquals(notes, shadowOf(view).getLastLoadedUrl());
		tap(view, links.get(1));
		// Downloader.downloads is true while a transfer runs; waiting for it to fall makes sure
		// the file is finished before the package is installed.
		assertTrue(Downloader.downloads);
		assertTrue(Host.idleUntil(() -> !Downloader.downloads, 10000));

		PackageInfo info = new PackageInfo();
		info.packageName = "com.example.pocketnotes";
		shadowOf(web.getPackageManager()).installPackage(info);
		tap(view, notes);
		// With the package installed, the marked link is not loaded: the last URL is still the
		// download link from the earlier tap.
		assertEquals(links.get(1), shadowOf(view).getLastLoadedUrl());
		JuZiAdDB5 db = new JuZiAdDB5(new File(Environment.getExternalStorageDirectory(), "JuZiAD/JuZiDown.db"));
		// The ad id of that tap is stored as the done value of the "act" row in JuZiDown.db.
		assertEquals("101", db.selectDone("act"));
		db.closeDB();
		// a marked link without its '@' id is loaded as any other
		tap(view, notes.split("@")[0]);
		assertEquals(notes.split("@")[0], shadowOf(view).getLastLoadedUrl());
		tap(view, links.get(links.size() - 1));
		// The last link on the page closes the wall activity.
		assertTrue(web.isFinishing());
	}

	@Test
	public void downloadWithoutAFileNameInItsHeaderTakesTheUrlsName() throws Exception {
		WebView view = webView(openWall());
		String url = links(view).get(1);
		// An empty Content-Disposition makes the Downloader name the file after the URL's last
		// path segment, saved under JuZiDownloads/<app id>/.
		shadowOf(view).getDownloadListener().onDownloadStart(url, "", "", "", new URL(url).openConnection().getContentLengthLong());
		assertTrue(Host.idleUntil(() -> !Downloader.downloads, 10000));
		assertTrue(new File(Environment.getExternalStorageDirectory(), "JuZiDownloads/YOUR_ADONE_APP_ID/com.example.pocketnotes.apk").exists());
	}

	@Test
	public void fullPageOpensTheFeaturePage() throws Exception {
		WebActivity web = openWall();
		// Constructing a FullPage is enough to start a WebActivity, here pointed at /ad/feature/
		// instead of /ad/wall/.
		new FullPage(web);
		Intent intent = shadowOf(web).getNextStartedActivity();
		WebView view = webView(Robolectric.buildActivity(WebActivity.class, intent).setup().get());
		assertEquals(stub.baseUrl() + "/ad/feature/YOUR_ADONE_APP_ID/" + Host.IMEI, shadowOf(view).getLastLoadedUrl());
		assertTrue(links(view).get(0).contains("#juzi="));
	}
}
