/*
 * Receives WebView download requests for a WebActivity and logs them. When Downloader.downloads is
 * false it starts one Downloader with the activity's status; otherwise it asks the user to pause
 * the current download and posts a notification.
 */
package com.dradalio.ad;

import android.webkit.DownloadListener;
import android.widget.Toast;

import com.dradalio.tool.Diary;
import com.dradalio.tool.Downloader;

final class DownloadStartListener implements DownloadListener {
	private WebActivity activity;

	DownloadStartListener(WebActivity activity) {
		this.activity = activity;
	}
	public final void onDownloadStart(final String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		Diary.Out("contentDisposition = "+contentDisposition);
		Diary.Out("contentLength = "+contentLength);
		Diary.Out("url = "+url);
		if(!Downloader.downloads){
            Toast.makeText(activity.getApplicationContext(), "开始下载",Toast.LENGTH_SHORT).show();
            String contentd[];
            // The file name is the text after the last "filename=" in the header, or else the last
            // path segment of the URL; for example, a URL ending in "/files/app.apk" gives
            // "app.apk".
            if(contentDisposition != null && contentDisposition.contains("filename=")){
                 contentd = contentDisposition.split("filename=");
            }else{
                 contentd = url.split("/");
            }
            String filename = contentd[(contentd.length-1)];
            new Downloader().downFile(activity.self,url, filename,contentLength,activity.status,true);
        }else{
            Toast.makeText(activity.getApplicationContext(), "请先暂停当前下载文件",Toast.LENGTH_SHORT).show();
            WebActivity.showNotification(activity,"下载管理","下载管理","点击查看");
        }
	}
}
