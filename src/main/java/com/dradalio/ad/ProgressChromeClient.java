/*
 * Shows the WebView's load progress as a percentage in the given TextView, so 45 becomes "45%",
 * then passes the call on to the default WebChromeClient handling.
 */
package com.dradalio.ad;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

final class ProgressChromeClient extends WebChromeClient {
	private final TextView titleView;

	ProgressChromeClient(WebActivity activity,TextView titleText) {
		this.titleView = titleText;
	}
	
	public final void onProgressChanged(WebView view, int newProgress) {
		titleView.setText(newProgress+"%");
		super.onProgressChanged(view, newProgress);
	}
}
