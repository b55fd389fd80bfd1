/*
 * An Activity that loads the URL from the "responseURL" extra into a WebView with JavaScript on
 * and file access off. A progress spinner and a status TextView are layered over the WebView, and
 * page, progress and download events go to WebPageClient, ProgressChromeClient and
 * DownloadStartListener, each of which is given this activity. The static helpers take the
 * activity as a parameter and fill in its notification fields. On every resume it reloads the URL
 * and unregisters any Downloader.webapk receiver. On destroy it empties the WebView cache
 * directory.
 */
package com.dradalio.ad;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CacheManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradalio.tool.Diary;
import com.dradalio.tool.DownLing;
import com.dradalio.tool.Downloader;

import java.io.File;

public class WebActivity extends Activity {
	private WebView webView;
	private String responseUrl;
	/**
	 * Set to this in onCreate.
	 */
	WebActivity self;
	/**
	 * notificationManager, pendingIntent and notification are set only by showNotification.
	 */
	NotificationManager notificationManager;
	PendingIntent pendingIntent;
	Notification notification;
	private LinearLayout.LayoutParams webLayoutParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
	@SuppressWarnings("unused")
	private LinearLayout.LayoutParams webLayoutParams2 = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	private RelativeLayout.LayoutParams fullLayoutParams = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
	String status = "0";

	/**
	 * Builds a notification whose tap opens the DownLing activity with NEW_TASK and SINGLE_TOP.
	 * Both the PendingIntent request code and the notification id are 0, so each call updates the
	 * previous intent and replaces the shown notification instead of adding a new one.
	 */
	static void showNotification(WebActivity activity, String tickerText, String title, String text) {
		Intent intent = new Intent();
		intent.setClass(activity, DownLing.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		activity.pendingIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		activity.notification = new Notification();
		activity.notification.icon = android.R.drawable.ic_menu_upload_you_tube;
		activity.notification.tickerText = tickerText;
		activity.notification.setLatestEventInfo(activity, title, text, activity.pendingIntent);
		activity.notificationManager.notify(0, activity.notification);
	}

	/**
	 * Scans every installed package and compares names without regard to case; it returns false
	 * when nothing matches, including for an empty list.
	 */
	static boolean isPackageInstalled(WebActivity activity, String packageName) {
		Diary.Out("InstalledPackages = " + packageName);
		for (PackageInfo info : activity.getPackageManager().getInstalledPackages(0)) {
			if (info.packageName.equalsIgnoreCase(packageName)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because the platform rejects window features once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		self = this;
		RelativeLayout webRelativeLayout = new RelativeLayout(this);
		webRelativeLayout.setLayoutParams(fullLayoutParams);
		webRelativeLayout.setGravity(Gravity.CENTER);
		// This layer holds the status text and is added last, so it sits above both the WebView
		// and the spinner.
		RelativeLayout webRelativeLayoutload = new RelativeLayout(this);
		webRelativeLayoutload.setLayoutParams(fullLayoutParams);
		webRelativeLayoutload.setGravity(Gravity.CENTER);

		TextView adWebStateTextView = new TextView(this);
		adWebStateTextView.setGravity(Gravity.CENTER);
		adWebStateTextView.setTextColor(Color.BLACK);
		adWebStateTextView.setVisibility(View.VISIBLE);
		webRelativeLayoutload.addView(adWebStateTextView);

		ProgressBar adWebProgressBar = new ProgressBar(this, null,android.R.attr.progressBarStyleLarge);
		RelativeLayout.LayoutParams adWebProgressParams = new RelativeLayout.LayoutParams (RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		adWebProgressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		adWebProgressBar.setLayoutParams(adWebProgressParams);
		adWebProgressBar.setVisibility(View.VISIBLE);

		// The launching Intent must carry extras; responseUrl may still be null if the
		// "responseURL" key is missing.
		Bundle b = getIntent().getExtras();
		responseUrl = b.getString("responseURL");


		webView = new WebView(this);
		webView.setLayoutParams(new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) webLayoutParams));
		webView.setBackgroundColor(AdConst.COLOR_GRAY);
		// File access is off and JavaScript is on for the loaded page.
		webView.getSettings().setAllowFileAccess(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(responseUrl);
		webView.requestFocus();
		webView.setWebViewClient(new WebPageClient(this, adWebProgressBar,adWebStateTextView));
		webView.setWebChromeClient(new ProgressChromeClient(this,adWebStateTextView));
		webView.setDownloadListener(new DownloadStartListener(this));


		webRelativeLayout.addView(webView);
		webRelativeLayout.addView(adWebProgressBar);
		webRelativeLayout.addView(webRelativeLayoutload);

		setContentView(webRelativeLayout);

	}

	@Override
	protected void onResume()
{
		super.onResume();
		// onResume also runs right after onCreate, so the URL is loaded again then, and again each
		// time the activity comes back to the foreground.
		if ((responseUrl != null) && (webView != null))
		{
			webView.loadUrl(responseUrl);
		}
		// Unregistering throws if this activity never registered the receiver; that exception is
		// printed, and the field is cleared either way so the attempt is made only once.
		if(Downloader.webapk!=null){
			try {
				unregisterReceiver(Downloader.webapk);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Downloader.webapk=null;
		}

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Deletes each entry directly inside the WebView cache base directory, then the directory
		// itself, and only after that destroys the WebView.
		if (webView != null) {
			File file = CacheManager.getCacheFileBaseDir();
			if ((file != null) && file.exists() && file.isDirectory())
			{
				for (File item : file.listFiles()) {
					item.delete();
				}
				file.delete();
			}
			webView.destroy();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		// The back key first moves back through the WebView history; only when there is no history
		// left does the default handling, which closes the activity, apply.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, keyEvent);
	}
}
