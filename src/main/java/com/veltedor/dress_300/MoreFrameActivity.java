/*
 * Shows a remote page in a WebView with JavaScript on, mirroring the page title into the window
 * title and the load progress into a progress bar. VeltedorWebViewClient keeps link clicks inside
 * the same WebView and shows or hides the bar around each page load. VeltedorWebChromeClient feeds
 * it the title and the progress. Any download the page starts is passed on as an ACTION_VIEW
 * intent, so another app fetches the file.
 */
package com.veltedor.dress_300;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.HttpAuthHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.syvinex.util.LogVeltedor;

public class MoreFrameActivity extends Activity {
	private WebView webview;
	/**
	 * Looked up once in onCreate; it is null if the layout lacks the bar, which every use checks.
	 */
	private ProgressBar mProgressBar;	
	
	/**
	 * Searches the layout again on each call rather than returning mProgressBar.
	 */
	public ProgressBar progressBar() {
		return (ProgressBar) this.findViewById(R.id.webView_ProgressBar);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moreframe);
		
		mProgressBar = progressBar();
		
		webview = (WebView) findViewById(R.id.webview);
		
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webview.loadUrl("http://webview.vendor.example/index.php?action=third.showMoreFrame");
		webview.setWebViewClient(new MyWebViewClient());
		webview.setWebChromeClient( WebChromeClientInstance() );
		webview.setWebViewClient( WebViewClientInstance() );
	    // 滚动条悬浮于内容外侧
	    webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);    
		
		webview.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,String contentDisposition, String mimetype, long contentLength){
				LogVeltedor.Log("UpdateActivity", "-----------onDownloadStart-----------");
				downloadBySystemBrowser( url );
			}  			  
		});	
	}
	
	/**
	 * Clients come from these overridable factories, so a subclass can supply its own.
	 */
	protected WebChromeClient WebChromeClientInstance()
	{
		return new VeltedorWebChromeClient();
	}
	
	protected WebViewClient WebViewClientInstance()
	{
		return new VeltedorWebViewClient();
	}
	
	/**
	 * Viewing the URL hands the download to whichever app handles it; startActivity throws
	 * ActivityNotFoundException when no app does.
	 */
	private void downloadBySystemBrowser( final String aUrl )
	{
		Uri uri = Uri.parse(aUrl);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(it);   
	}
	
	public class VeltedorWebChromeClient extends WebChromeClient {
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// set the title of the window according to the title of page
			MoreFrameActivity.this.setTitle(title);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			if ( mProgressBar != null) {
				mProgressBar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
	}
	
	public class MyWebViewClient extends WebViewClient {     
	     public boolean shouldOverviewUrlLoading(WebView view, String url) {     
	         view.loadUrl(url);     
	         return true;     
	     }     
	}

	public class VeltedorWebViewClient extends WebViewClient {
		private static final String EMPTY_PAGE = "about:blank";

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			LogVeltedor.Log("MyWebViewClient",
					"---------shouldOverrideUrlLoading---------");
			LogVeltedor.Log("url", url);
			boolean res = false;

			// about:blank is left to the WebView itself by returning false. Any other URL is
			// loaded into this same view and reported as handled, so links never leave the
			// activity.
			if (EMPTY_PAGE.equals(url)) {
				res = false;
			} else {
				view.loadUrl(url);
				res = true;
			}
			return res;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			LogVeltedor.logMemory( view.getContext(), "webview onPageStarted");
			CookieManager.getInstance();
			LogVeltedor.Log("cookie_url", url);
			if ( mProgressBar != null) {
				mProgressBar.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			LogVeltedor.logMemory( view.getContext(), "webview onPageFinished");
			CookieManager.getInstance();
			if ( mProgressBar != null) 
			{
				// Resetting to 0 before hiding makes the next page's bar start empty.
				mProgressBar.setProgress(0);
				mProgressBar.setVisibility(View.GONE);
			}

		}

		/**
		 * Load errors and HTTP auth requests are only logged.
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			LogVeltedor.Log("MyWebViewClient",
					"---------onReceivedError---------");
		}

		@Override
		public void onReceivedHttpAuthRequest(WebView view,
				HttpAuthHandler handler, String host, String realm) {
			LogVeltedor.Log("MyWebViewClient",
					"---------onReceivedHttpAuthRequest---------");
		}

	}

}
