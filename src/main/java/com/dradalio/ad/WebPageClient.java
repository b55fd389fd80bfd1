/*
 * Controls page loading for a WebActivity. The progress bar and title are shown while a page loads
 * and hidden when it finishes, and SSL errors cancel the load. Links with a "#juzi=" marker store
 * an app tag in activity.status; if the named package is already installed, the tag is appended to
 * the "act" record in the download database and the page is not loaded.
 */
package com.dradalio.ad;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dradalio.tool.Diary;
import com.dradalio.tool.JuZiAdDB5;
import com.dradalio.tool.ToolUtil;

import java.io.File;

final class WebPageClient extends WebViewClient {
	private final ProgressBar progressBar;
	private WebActivity activity;
	private final TextView titleView;

	WebPageClient(WebActivity activity, ProgressBar progressBar,TextView titleText) {
		this.activity = activity;
		this.progressBar = progressBar;
		this.titleView = titleText;
	}

	public final void onPageFinished(WebView view, String url) {
		this.progressBar.setVisibility(android.view.View.GONE);
		this.titleView.setVisibility(android.view.View.GONE);
	}

	/**
	 * Cancelling aborts the load of any page whose certificate fails verification.
	 */
	public final void onReceivedSslError(WebView view,
			SslErrorHandler handler, SslError error) {
		handler.cancel();
	}

	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		this.progressBar.setVisibility(android.view.View.VISIBLE);
		titleView.setVisibility(android.view.View.VISIBLE);
		progressBar.bringToFront();
	}

	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		Diary.Out("weburl = " + url);
		if (url.contains("http://www.adnetwork.example/closeimg.rar")) { //访问该地址时关闭页面
			activity.finish();
		} else if (url.contains("#juzi=")) {
		        // The text after the last "#juzi=" is split on "@". The last piece becomes the
		        // status tag and, if there are at least two pieces, the one before it is the
		        // package name; for example, "...#juzi=com.x.app@42" gives package "com.x.app" and
		        // status "42".
		        String [] weburl = url.split("#juzi=");
		        String [] appurl = weburl[(weburl.length-1)].split("@");
		        activity.status = appurl[(appurl.length-1)];
			if (appurl.length > 1 && WebActivity.isPackageInstalled(activity,appurl[(appurl.length-2)])) {
				Toast.makeText(activity.getApplicationContext(), "该程序你已经安装",Toast.LENGTH_SHORT).show();
				File sdFile = new File(ToolUtil.getSDPath()+"/JuZiAD/JuZiDown.db");
				JuZiAdDB5 db = new JuZiAdDB5(sdFile);
				Diary.Out("nameided = "+db.selectAppid(activity.status));
				if(null != db.selectAdID(activity.status)){ //只在数据库中有该应用记录时追加行为数据
					String actdata = db.selectDone("act");
					String message = activity.status;
					// Tags build up joined by "^", so an existing "41" plus "42" is saved as
					// "41^42"; the old act row is deleted before saving so it is replaced.
					if(actdata != null){
						message = actdata+"^"+activity.status;
					}
					db.delete("act");
					db.save("act", 0L, "0", "0", message, "0");
				}
				db.closeDB();
			} else {
				view.loadUrl(url);
			}
		} else {
			view.loadUrl(url);
		}
		// Returning true means the WebView never navigates by itself; each load happens only
		// through the explicit loadUrl calls above.
		return true;
	}
}
