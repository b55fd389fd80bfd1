/*
 * Builds MoreFrameActivity and drives its WebView by hand through ShadowWebView. It checks the
 * page loaded on start and the progress bar, which shows the reported percentage while loading and
 * is hidden when the page finishes. It also checks that links stay inside the WebView and that a
 * download is handed to an ACTION_VIEW intent.
 */
package com.veltedor.dress_300;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MoreFrameActivityTest {
	@Test
	public void loadsItsPageWithProgressAndHandsDownloadsToTheBrowser() {
		MoreFrameActivity activity = Robolectric.buildActivity(MoreFrameActivity.class).setup().get();
		WebView web = (WebView) activity.findViewById(R.id.webview);
		ProgressBar bar = activity.progressBar();
		ShadowWebView shadow = shadowOf(web);
		assertEquals("http://webview.vendor.example/index.php?action=third.showMoreFrame", shadow.getLastLoadedUrl());

		// Robolectric loads no pages, so the client callbacks are called directly, in the order a
		// real load would produce them.
		shadow.getWebViewClient().onPageStarted(web, shadow.getLastLoadedUrl(), null);
		shadow.getWebChromeClient().onProgressChanged(web, 40);
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(40, bar.getProgress());
		shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
		assertEquals(View.GONE, bar.getVisibility());

		// The client returns true and loads the url itself, so the link opens in this WebView.
		assertEquals(true, shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://webview.vendor.example/frame2"));
		assertEquals("http://webview.vendor.example/frame2", shadow.getLastLoadedUrl());

		shadow.getDownloadListener().onDownloadStart("http://webview.vendor.example/frames.apk", "", "", "application/vnd.android.package-archive", 10);
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://webview.vendor.example/frames.apk", browser.getDataString());
	}
}
