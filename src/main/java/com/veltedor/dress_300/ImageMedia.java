/*
 * Describes one stored image: an id, a file path, use counters, timestamps, and a type and an
 * origin taken from bit-valued constants. The origin decides where the file lives. Local gifts are
 * asset names, and every other origin maps to a subfolder under FileHelper.savedRootPath() chosen
 * by generatePath. path() generates a path and caches it when none is set. openStream opens the
 * file from assets or from disk according to the origin. Each new instance starts with one use and
 * a creation time.
 */
package com.veltedor.dress_300;

import android.content.res.AssetManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.syvinex.util.FileHelper;
import com.syvinex.util.FileUtil;
import com.syvinex.util.LogVeltedor;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class ImageMedia {
	/**
	 * Type values are distinct powers of two, but the checks below compare with ==, so a combined
	 * value matches none of them.
	 */
	public static final int TYPE_NULL = 0;
	public static final int TYPE_LOCAL = 1;
	public static final int TYPE_GIFT = 2;
	public static final int TYPE_FRAME = 4;
	public static final int TYPE_MULTFRAME = 8;
	public static final int TYPE_DRESSED = 16;
	public static final int TYPE_ARTWORK = 32;

	public static final int ORIGIN_NULL = 0;
	public static final int ORIGIN_NET_VIEW = 1;
	public static final int ORIGIN_NET_SAVE = 2;
	public static final int ORIGIN_NET_DRESS = 4;
	public static final int ORIGIN_NET_SHARE = 8;
	public static final int ORIGIN_NET_GIFT_USE = 16;
	public static final int ORIGIN_NET_GIFT_SAVE = 32;
	public static final int ORIGIN_NET_GIFT_EXCHANGE = 64;
	public static final int ORIGIN_LOCAL_SAVE = 128;
	public static final int ORIGIN_LOCAL_UPLOAD = 256;
	public static final int ORIGIN_LOCAL_USE = 512;
	public static final int ORIGIN_LOCAL_GIFT = 1024;
	public static final int ORIGIN_LOCAL_SNAP = 2048;

	public String mID = "";
	public String mUID = "";
	/**
	 * An empty path means none has been assigned yet, and path() fills it in on first call.
	 */
	public String mPath = "";
	public String mName = "";
	public int mUseTimes = 0;
	public long mCreateTime = 0;
	public long mLastUse = 0;

	private int mOriginType = ORIGIN_NULL;
	private int mType = TYPE_NULL;

	public ImageMedia() {
		init(Long.toString(System.currentTimeMillis()));
	}

	public ImageMedia(String aId) {
		init(aId);
	}

	private void init(String aId) {
		mID = aId;
		mCreateTime = System.currentTimeMillis();
		// A new instance starts at one use, with mLastUse set alongside mCreateTime.
		adjustUseTime(1);
	}

	public String id() {
		return mID;
	}

	public void setOrigin(int aOrigin) {
		mOriginType = aOrigin;
	}

	public int origin() {
		return mOriginType;
	}

	public void setType(int aType) {
		mType = aType;
	}

	public int type() {
		return mType;
	}

	public String action() {
		// Only TYPE_FRAME gives "frame". Every other type, TYPE_MULTFRAME included, gives
		// "aspect".
		return mType == TYPE_FRAME ? "frame" : "aspect";
	}

	public boolean canBeUploaded() {
		return mType == TYPE_ARTWORK || mType == TYPE_LOCAL;
	}

	public boolean canBeDeleted() {
		// Only local gifts are protected from deletion.
		return mOriginType != ORIGIN_LOCAL_GIFT;
	}

	/**
	 * aAdd may be negative, and the count has no bounds.
	 */
	public void adjustUseTime(int aAdd) {
		mUseTimes += aAdd;
		mLastUse = System.currentTimeMillis();
	}

	public static InputStream openStream(ImageMedia aMedia, AssetManager aAM) {
		InputStream res = null;
		// Returns null for null media, a missing file, or any exception while opening.
		if (aMedia != null && aMedia.pathExisted()) {
			try {
				// local gifts ship inside the assets, everything else is on disk
				if (aMedia.origin() == ORIGIN_LOCAL_GIFT) {
					res = aAM.open(aMedia.path());
				} else {
					res = new FileInputStream(aMedia.path());
				}
			} catch (Exception e) {
			}
		}
		return res;
	}

	/**
	 * With aCopy false, the Uri's path is adopted as is. With aCopy true, mPath stays unchanged
	 * and the Uri's content is copied to this media's own path. The copy is skipped when the
	 * source path is empty, equals mPath, or the own file already exists. For example, with mPath
	 * empty and origin ORIGIN_LOCAL_USE, pathExisted is false, so path() creates root +
	 * "used/<id>.png" and the copy goes there.
	 */
	public void setPath(Uri aUri, boolean aCopy) {
		if (!aCopy) {
			mPath = aUri.getPath();
		} else {
			String path = aUri.getPath();
			if (!TextUtils.isEmpty(path) && !path.equals(mPath)) {
				if (!pathExisted()) {
					FileUtil.saveToFileByUri(aUri, path());
				}

			}
		}
	}

	public void setPath(String aPath, boolean aCopy) {
		// The string is parsed as a Uri, so only its path part takes effect.
		setPath(Uri.parse(aPath), aCopy);
	}

	public String path() {
		if (TextUtils.isEmpty(mPath)) {
			mPath = generatePath();
		}
		return mPath;
	}

	/**
	 * Always replaces the path. For TYPE_LOCAL this means a new timestamp-based name.
	 */
	public String regeneratePath() {
		LogVeltedor.Log("ImageMedia", "----regeneratePath----");
		mPath = generatePath();
		return mPath;
	}

	public boolean pathExisted() {
		if (mOriginType == ORIGIN_LOCAL_GIFT) {
			// Gift paths are asset names, so only non-emptiness is checked, not the disk.
			return !TextUtils.isEmpty(mPath);
		} else {
			// Reads mPath directly rather than calling path(), so no path is generated here.
			File file = new File(mPath);
			return file.exists();
		}
	}

	private String generatePath() {
		StringBuilder sb = new StringBuilder(FileHelper.savedRootPath());
		switch (mOriginType) {
		case ORIGIN_LOCAL_UPLOAD:
		case ORIGIN_LOCAL_SAVE:
		case ORIGIN_NET_SAVE:
			sb.append("saved/");
			break;
		case ORIGIN_LOCAL_SNAP:
		case ORIGIN_LOCAL_USE:
			sb.append("used/");
			break;
		case ORIGIN_NET_GIFT_SAVE:
			sb.append("gift/");
			break;
		case ORIGIN_NET_VIEW:
			sb.append("temp/");
			break;
		// Covers ORIGIN_NULL, NET_DRESS, NET_SHARE, NET_GIFT_USE, NET_GIFT_EXCHANGE and
		// LOCAL_GIFT.
		default:
			sb.append("history/");
			break;
		}

		File srcFile = new File(sb.toString());
		// Creates the folder as a side effect of building the path, and its result is ignored.
		srcFile.mkdirs();

		// Local images are named by the current time, all others by id. For example, origin
		// ORIGIN_NET_GIFT_SAVE with id "abc" gives root + "gift/abc.png".
		if (mType == TYPE_LOCAL) {
			sb.append(System.currentTimeMillis());
		} else {
			sb.append(mID);
		}
		sb.append(".png");
		return sb.toString();
	}

	/**
	 * Writes every field to the debug log under the "database" tag and returns null.
	 */
	public String Dump() {
		Log.d("database", "ImageMedia/dump----------");
		Log.d("database", "id = " + mID);
		Log.d("database", "uid = " + mUID);
		Log.d("database", "path = " + mPath);
		Log.d("database", "use_times = " + mUseTimes);
		Log.d("database", "create_time = " + mCreateTime);
		Log.d("database", "last_use = " + mLastUse);
		Log.d("database", "origin_type = " + mOriginType);

		Log.d("database", "type = " + mType);
		Log.d("database", "name = " + mName);
		Log.d("database", "----------ImageMedia/dump");
		return null;
	}
}
