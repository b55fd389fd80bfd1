/*
 * Records an APK download in JuZiDown.db. It then either opens the package installer for a file
 * that is already complete or starts a DownloadTask thread to fetch the file. downFile sets the
 * url, the expected length and the static context that downFiles, isFileExist and
 * registerPackageReceiver rely on. Static fields share state with DownLing and AddPackage:
 * downloads marks a running download, listNumber the current record, and downapk or webapk the
 * receiver waiting for the install.
 */
package com.dradalio.tool;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.widget.Toast;

import com.dradalio.adappend.AdOneOpne;

import java.io.File;
import java.net.URL;

public class Downloader {
	private Intent updateIntent;
	private NotificationManager notificationManager;
	private PendingIntent notifyIntent;
	private Notification notification;
	private String downloadUrl;
	public static Context context;
	private String storageRoot;

	/**
	 * Volatile, so a write from the download thread is seen at once by other threads.
	 */
	public static volatile boolean downloads = false;
	public File createSDDir(String dir) {
		File skdir = new File(storageRoot + dir);
		if (!skdir.exists())
			skdir.mkdirs();
		return skdir;
	}

	private JuZiAdDB5 juziDb;
	JuZiAdDB5 downloadDb;
	URL url = null;
	/**
	 * Key of the record whose length column holds the entry count.
	 */
	private String rootkey = "0";
	private int mainlist;
	long fileLength;
	String files;
	public static String done;
	boolean web = false;
	int total;

	public void downFile(Context c, String fileUrl, String fileName, long length,
			String appid, boolean isweb) {
		web = isweb;
		context = c;
		fileLength = length;
		downloadUrl = fileUrl;
		files = fileName;
		if (ToolUtil.getSDPath() != "null") {
			File juzifile = new File("" + ToolUtil.getSDPath()
					+ "/JuZiAD/JuZiDown.db");
			juziDb = new JuZiAdDB5(juzifile);
			mainlist = (int) juziDb.selectLength(rootkey);
			Diary.Out("mainlist = "+mainlist);
			int end = 5;
			if (mainlist < 5) {
				end = mainlist;
			}
			// Only the five newest records are searched for the same file name. For example, with
			// 3 records and a match at key "2", the download continues as record 2.
			for (int i = 0; i < end; i++) {
				boolean stop = (mainlist - i > 0)
						& (juziDb.selectName("" + (mainlist - i)) != null);
				if (stop) {
					if (juziDb.selectName("" + (mainlist - i)).equals(fileName)) {
						done = juziDb.selectDone("" + (mainlist - i));
						// A completed record is left as it is. Otherwise the record is rewritten
						// with the new length, url and app id, keeping its progress text.
						if (done != null && done.equals("已完成")) {
							juziDb.closeDB();
							downFiles(files, mainlist - i);
							return;
						} else {
							juziDb.delete("" + (mainlist - i));
							juziDb.save("" + (mainlist - i), length, fileName, fileUrl,
									done, appid);
							juziDb.closeDB();
							downFiles(files, mainlist - i);
							return;
						}
					}
				}
			}
			juziDb.delete(rootkey);
			// A new entry raises the count and is stored under the next key. A length of 2,560,000
			// gives the progress text "0kb/2500kb".
			juziDb.save(rootkey, mainlist + 1L, "juzidown", "read", "fileLength", appid);
			String leng = "0kb" + "/" + length / 1024 + "kb";
			juziDb.save("" + (mainlist + 1), length, fileName, fileUrl, leng, appid);
			juziDb.closeDB();
		} else {
			Toast.makeText(context.getApplicationContext(), "请插入SD卡", Toast.LENGTH_SHORT).show();

		}
		// This call is also reached without an SD card, with mainlist left as an earlier call set
		// it, or 0.
		downFiles(files, mainlist + 1);
	}

	public static int listNumber;

	public void downFiles(String fileName, int number) {
		// DownLing reads this value to find the current record.
		listNumber = number;
		updateIntent = new Intent();
		updateIntent.setClass(context, DownLing.class);
		// With SINGLE_TOP, a DownLing already on top of the stack is reused instead of a new one
		// being started.
		updateIntent
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		storageRoot = Environment.getExternalStorageDirectory() + "/";
		if (ToolUtil.getSDPath() == "null") {
			String filepath = "/JuZiDownloads/" + AdOneOpne.appid + "/";
			createSDDir(filepath);
			savedPath = filepath + fileName;
			try {
				// isFileExist deletes a file whose size differs from the expected length, so a
				// partial file leads to a fresh download.
				if (isFileExist(filepath + fileName)) {
					try {
						Intent intent = new Intent(
								Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(new File(filepath
								+ fileName)),
								"application/vnd.android.package-archive");
						context.startActivity(intent);
						if (web) {
							webapk = new AddPackage();
							registerPackageReceiver(webapk);
						} else {
							downapk = new AddPackage();
							registerPackageReceiver(downapk);
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						downloads = false;
					}
				} else {
					savedFile(filepath + fileName, fileName, downloadUrl);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			String filepath = "/JuZiDownloads/" + AdOneOpne.appid + "/";
			createSDDir(filepath);
			savedPath = storageRoot + filepath + fileName;
			try {
				if (isFileExist(storageRoot + filepath + fileName)) {
					try {
						Intent intent = new Intent(
								Intent.ACTION_VIEW);
						// The package-archive MIME type opens the system installer. web picks
						// which receiver slot is used, so one receiver of each kind can wait at
						// the same time.
						intent.setDataAndType(Uri.fromFile(new File(storageRoot
								+ filepath + fileName)),
								"application/vnd.android.package-archive");
						context.startActivity(intent);
						if (web) {
							webapk = new AddPackage();
							registerPackageReceiver(webapk);
						} else {
							downapk = new AddPackage();
							registerPackageReceiver(downapk);
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// The flag is cleared even if starting the installer fails, since no
						// download thread was started.
						downloads = false;
					}
				} else {
					savedFile(storageRoot + filepath + fileName, fileName,
							downloadUrl);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static AddPackage downapk = null;
	public static AddPackage webapk = null;
	public static boolean actapk = false;

	static void registerPackageReceiver(AddPackage package1) {
		try {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
			// Package-added broadcasts carry a package: URI, so without this scheme the filter
			// would match none of them.
			intentFilter.addDataScheme("package");
			context.registerReceiver(package1, intentFilter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isFileExist(String fileName) {
		File myFile = new File(fileName);
		// A missing file has length 0, so with any positive expected length it is reported as
		// absent. A 600-byte file expected to be 1,000 bytes is deleted.
		if (myFile.length() != fileLength) {
			myFile.delete();
			return false;
		} else {
			return myFile.exists();
		}
	}

	String savedPath;

	public void savedFile(String filePath, String fileName, String fileUrl) {
		showNotification("读取数据", "正在获取下载数据", "");
		// The flag is set before the thread starts, so the UI sees a running download at once.
		downloads = true;
		new Thread(new DownloadTask(this, filePath, fileUrl)).start();
	}

	 int bufferSize = 4096;

	 Handler handler = new Handler();

	final void showNotification(String tickerText, String contentTitle,
			String contentText) {
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Tapping the notification opens DownLing through updateIntent, which downFiles sets
		// before savedFile runs. FLAG_UPDATE_CURRENT with request code 0 keeps reusing one
		// PendingIntent.
		notifyIntent = PendingIntent.getActivity(context, 0, updateIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notification = new Notification();
		notification.icon = android.R.drawable.ic_menu_upload_you_tube;
		notification.tickerText = tickerText;
		notification.setLatestEventInfo(context, contentTitle, contentText,
				notifyIntent);
		// Notification id 0 makes every call replace the previous notification.
		notificationManager.notify(0, notification);
	}
	 long lastProgressTime;

}
