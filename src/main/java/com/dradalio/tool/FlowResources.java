/*
 * Loads resource bytes without caching. Names that start with "$" or name an existing file are
 * read from the file system; all other names go through the class loader. The bytes are held in an
 * ImageByte. getNotCacheResourceAsStream opens URL-like names directly and serves every other name
 * from those bytes.
 */
package com.dradalio.tool;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

 public abstract class FlowResources {
	public static final int DEFAULT_MAX_CACHE_SIZE = 20;
	private static ClassLoader classloader;
	private static final HashMap cache = new HashMap(20);
	static {
		try {
			classloader = FlowResources.class.getClassLoader();
		} catch (Throwable e) {
			classloader = null;
		}
	}

	public static final void gc() {
		System.gc();
	}

	public static final ImageByte getNotCacheResource(String resName) {
		InputStream is = null;
		ImageByte bs = null;
		if (resName == null) {
			return null;
		}
		// The leading "/" is stripped first, so "/adimage/play.png" becomes "adimage/play.png".
		// Unless a file by that name exists, it is then loaded through the class loader.
		if (resName.startsWith("/")) {
			resName = resName.substring(1);
		}

		// Example: "$/sdcard/a.png" passes the "/" check unchanged and is read from
		// "/sdcard/a.png".
		if (resName.startsWith("$") || new File(resName).exists()) {
			try {
				// "$" marks a file path; strip only that prefix
				if (resName.startsWith("$")) {
					resName = resName.substring(1, resName.length());
				}
				is = new BufferedInputStream(new FileInputStream(new File(
						resName)));
			} catch (FileNotFoundException e) {
				Log.e("FileNotFoundException", "resName =" + resName);
				throw new RuntimeException(resName + "file not found");
			}
		} else {
			is = new BufferedInputStream(classloader
					.getResourceAsStream(resName));
		}
		ImageByte data = new ImageByte();
		try {
			data.write(is);
			data.reset();
			bs = data;
		} catch (IOException ex) {
		} finally {
			try {
				is.close();
			} catch (IOException ex) {
			}
		}
		// A read error above is swallowed and leaves bs null, so it surfaces here as the same
		// not-found exception.
		if (bs == null) {
			throw new RuntimeException(resName + "file not found");
		}

		return bs;
	}

	public static InputStream getNotCacheResourceAsStream(String resource) {
		InputStream input = null;

		// 判断是否是网络资源
		if (resource.indexOf("file:") >= 0 || resource.indexOf(":/") > 0) {

			// 网络流
			try {
				URL url = new URL(resource);
				input = new BufferedInputStream(url.openStream());
			} catch (Exception e) {
				e.printStackTrace();
				// A URL that fails to open is printed, and null is returned.
				input = null;
			}
		} else {
			// 资源流
			input = new ByteArrayInputStream(getNotCacheResource(resource).getData());
		}
		return input;
	}

}
