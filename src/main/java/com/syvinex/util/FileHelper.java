/*
 * Gives fixed file locations on external storage: a save directory, a temp directory beneath it,
 * and single named temp files for snapshots, cache, clips and artwork. Init creates both
 * directories, and it must run before any temp file can be created. Each Uri method creates its
 * file if it is missing and returns a file Uri even when creation fails, only logging the error.
 * savedOutputByTime builds time-based names, and saveArtworkToLocal writes a bitmap into the
 * artwork file.
 */
package com.syvinex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileHelper {
	private static final String SAVE_DIR = "/sdcard/syvinex/";
	private static final String TEMP_DIR = "/sdcard/syvinex/temp/";

	/**
	 * Stored by Init.
	 */
	private static Context mContext = null;

	public static void Init(Context aContext) {
		mContext = aContext;
		new File(TEMP_DIR).mkdirs();
		new File(SAVE_DIR).mkdirs();
	}

	public static Uri SnapOutput() {
		File temp = new File(TEMP_DIR, "snap.jpg");
		try {
			if (!temp.exists()) {
				temp.createNewFile();
			}
		} catch (Exception e) {
			LogVeltedor.Log("FileHelper", "Create new temp file " + e.getMessage());
		}
		return Uri.fromFile(temp);
	}

	public static Uri CacheOutput() {
		File temp = new File(TEMP_DIR, "cache.jpg");
		try {
			if (!temp.exists()) {
				temp.createNewFile();
			}
		} catch (Exception e) {
			LogVeltedor.Log("FileHelper", "Create new temp file " + e.getMessage());
		}
		return Uri.fromFile(temp);
	}

	public static Uri ClipOutput() {
		File temp = new File(TEMP_DIR, "clip.jpg");
		try {
			if (!temp.exists()) {
				temp.createNewFile();
			}
		} catch (Exception e) {
			LogVeltedor.Log("FileHelper", "Create new temp file " + e.getMessage());
		}
		return Uri.fromFile(temp);
	}

	public static Uri artworkOutput() {
		File temp = new File(TEMP_DIR, "artwork.jpg");
		try {
			if (!temp.exists()) {
				temp.createNewFile();
			}
		} catch (Exception e) {
			LogVeltedor.Log("FileHelper", "Create new temp file " + e.getMessage());
		}
		return Uri.fromFile(temp);
	}

	public static Uri softwareDownload() {
		String name = "veltedor.apk";
		// This file sits directly under /sdcard rather than in the save or temp directory.
		File temp = new File("/sdcard/" + name);
		try {
			if (!temp.exists()) {
				temp.createNewFile();
			}
		} catch (Exception e) {
			LogVeltedor.Log("FileHelper", "Create new temp file " + e.getMessage());
		}
		return Uri.fromFile(temp);
	}

	public static String savedRootPath() {
		return SAVE_DIR;
	}

	public static String tempRootPath() {
		return TEMP_DIR;
	}

	public static Uri savedOutputByTime(String aUrl) {
		LogVeltedor.Log("FileHelper", "-----savedOutputByTime-----");
		// 得到文件的后缀 格式对应 JPEG |PNG
		String postfix = ".png";
		if (aUrl != null) {
			int index = aUrl.lastIndexOf(".");
			// The text from the last dot is kept as the extension when it is at most five
			// characters long, dot included; for example, "photo.jpeg" gives ".jpeg". Otherwise,
			// or for a null URL, ".png" is used.
			if (index != -1 && aUrl.length() - index <= 5) {
				postfix = aUrl.substring(index);
			}
		}
		// 得到时间
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"MM_dd_HH_mm_ss");
		Date date = new Date(System.currentTimeMillis());
		// 生成文件路径
		return Uri.fromFile(new File(SAVE_DIR, dateFormat.format(date)
				+ postfix));
	}

	public static Uri saveArtworkToLocal(Bitmap aBmp) {
		Uri res;
		// A null bitmap returns null and nothing is written.
		if (aBmp == null) {
			res = null;
		} else {
			res = FileHelper.artworkOutput();

		}

		if (res != null) {
			File file = new File(FileHelper.artworkOutput().getPath());
			try {
				BufferedOutputStream bos = new BufferedOutputStream(
						new FileOutputStream(file));
				// The data is written as PNG into the file named artwork.jpg. Write errors are
				// printed, and the Uri is still returned.
				aBmp.compress(Bitmap.CompressFormat.PNG, 100, bos);
				bos.flush();
				bos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return res;
	}

}
