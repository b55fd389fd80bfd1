/*
 * Downloads a file over HTTP into a ".temp" sibling file, resuming from the temp file's size with
 * a Range request. When the download finishes it records completion in the download database,
 * renames the file and opens the package installer. Each chunk posts a ProgressReporter to the
 * downloader's handler. The static Downloader.downloads flag stops the read loop when cleared
 * elsewhere, and this task clears it on completion or on a failure it does not retry. At most two
 * passes run.
 */
package com.dradalio.tool;

import android.content.Intent;
import android.net.Uri;

import com.dradalio.adappend.AdOneOpne;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

final class DownloadTask implements Runnable {
	private final String filePath;
	final Downloader downloader;
	private final String url;

	DownloadTask(Downloader download, String filepath, String url) {
		this.downloader = download;
		this.filePath = filepath;
		this.url = url;
	}

	@Override
	public final void run() {
		HttpURLConnection connection = null;
		RandomAccessFile raf = null;
		// A first-pass timeout sets this false, so the second pass deletes the temp file and sends
		// no Range header.
		boolean resume = true;
		for (int i = 0; i < 2; i++) {
			try {
				
				if (!resume) {
					new File(filePath + ".temp").delete();
				}

				// Downloading starts here
				raf = new RandomAccessFile(filePath + ".temp", "rwd");
				long length = raf.length();
				if (length > downloader.fileLength) {
					// temp file is larger than expected: discard it and start over
					new File(filePath + ".temp").delete();
					downloader.savedFile(filePath, downloader.files, url);
					
					break;
				}
				// Only spaces are escaped, e.g. "my app.apk" becomes "my%20app.apk".
				String realUrl = url.replaceAll(" ", "%20");
				downloader.url = new URL(realUrl);
				if (AdOneOpne.ti.steyHttp == 2) {
					Proxy proxy = new Proxy(Proxy.Type.HTTP,
							new InetSocketAddress("10.0.0.172", 80));
					connection = (HttpURLConnection) downloader.url
							.openConnection(proxy);
				} else if (AdOneOpne.ti.steyHttp == 8) {
					Proxy proxy = new Proxy(Proxy.Type.HTTP,
							new InetSocketAddress("10.0.0.200", 80));
					connection = (HttpURLConnection) downloader.url
							.openConnection(proxy);

				} else {
					connection = (HttpURLConnection) downloader.url
							.openConnection();

				}

				connection.setRequestMethod("GET");
				connection.setConnectTimeout(6000);
				connection.setReadTimeout(8000);
				if (resume) {

					// E.g. a 307200-byte temp file with fileLength 1048576 sends
					// "bytes=307200-1048576".
					connection.setRequestProperty("Range", "bytes=" + length
							+ "-" + downloader.fileLength);
				}
				InputStream in = connection.getInputStream();
				if (connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
					// the server ignored the Range and sends the whole file: write it from the start
					length = 0;
					raf.setLength(0);
				}

				byte[] buffer = new byte[downloader.bufferSize];
				int count = 0;
				raf.seek(length);
				downloader.lastProgressTime = System.nanoTime();
				// If the flag is cleared elsewhere the loop ends early, leaving the partial bytes
				// in the temp file for a later resume.
				while ((count = in.read(buffer)) != -1
						&& Downloader.downloads == true) {
					raf.write(buffer, 0, count);

					// Total is the size on disk, including any resumed prefix.
					downloader.total = (int) raf.length();
					downloader.handler.post(new ProgressReporter(this));

				}
				raf.close();
				in.close();
				// Open Downloaded apk
				if (Downloader.downloads == true) {
					// The flag still being set means the stream ended rather than being paused;
					// this list slot's record is replaced with one marked completed that keeps its
					// appid.
					File f=new File(ToolUtil.getSDPath()+"/JuZiAD/JuZiDown.db");
					downloader.downloadDb = new JuZiAdDB5(f);
					
					String appid = downloader.downloadDb.selectAppid(""+Downloader.listNumber);
					downloader.downloadDb.delete(""+Downloader.listNumber);
					downloader.downloadDb.save(""+Downloader.listNumber,
							downloader.fileLength,
							downloader.files, url, "已完成",appid);//通知的下载合计就是文件的完整大小
					downloader.downloadDb.closeDB();
					
		            
					// The rename targets filePath, while the installer below is given
					// downloader.savedPath.
					new File(filePath + ".temp").renameTo(new File(filePath));
				    Intent intent = new Intent(Intent.ACTION_VIEW); 
		            intent.setDataAndType(Uri.fromFile(new File(downloader.savedPath)),
		                    "application/vnd.android.package-archive");  
		            Downloader.context.startActivity(intent);  
		            
		            if (downloader.web) {//加广告类型是否是网络区分
		            	//注册接收器，动态接收APK安装广播
						Downloader.webapk = new AddPackage();
						downloader.registerPackageReceiver(Downloader.webapk);
					}else {
						Downloader.downapk = new AddPackage();
						downloader.registerPackageReceiver(Downloader.downapk);
					}
		            
					 Downloader. downloads = false;

					break;
				} else {
					downloader.showNotification("暂停", downloader.files, Downloader.done + "(暂停中)");
					
				}

			}
			catch (Exception e) {
				// Only a first-pass exception whose text contains "Timeout" after its first
				// character is retried; any other failure clears the flag and ends the task.
				if(e.toString().indexOf("Timeout")>0 && i == 0){
					e.printStackTrace();	
					resume = false;
					continue;
				}
				Downloader.downloads = false;
				return;
			} finally {
				if (connection != null) {
					// Runs on every pass, including after break, continue and return.
					connection.disconnect();
				}
				if (raf != null) {
					try {
						raf.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

	}
}
