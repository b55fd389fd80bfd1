/*
 * Moves a bitmap's raw pixels into a temp file and frees the in-memory copy, then rebuilds the
 * bitmap from that file on demand. forceToLocal writes a 12-byte header (config code, width,
 * height) followed by the pixel bytes through a memory-mapped file. loadFromLocal reads them back
 * in the same order. All public methods hold this object's lock, and the background writer thread
 * takes the same lock.
 */
package com.syvinex.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public class BufferBitmap {

	private Bitmap mBitmap = null;
	private File mFile = null;
	/**
	 * Byte length of the last write, header included. loadFromLocal maps exactly this many bytes,
	 * so reading back works only on the instance that wrote the file.
	 */
	int mSize = 0;

	public BufferBitmap() {
		mBitmap = null;
	}

	public BufferBitmap(Bitmap aBitmap) {
		mBitmap = aBitmap;
	}

	public synchronized void setBitmap(Bitmap aBitmap) {
		mBitmap = aBitmap;
	}

	public synchronized Bitmap bitmap() {
		return mBitmap;
	}

	public synchronized void recycle() {
		// Deletes the backing file as well, so afterwards loadFromLocal has nothing to restore.
		if (mFile != null && mFile.exists()) {
			mFile.delete();
		}
		recycleBitmap();
	}

	private void recycleBitmap() {
		if (mBitmap != null) {
			mBitmap.recycle();
		}
		mBitmap = null;
	}

	private File ensurePathExist() {
		if (mFile == null || !mFile.exists()) {
			// Names the file after the current time in milliseconds, inside the temp directory.
			mFile = new File(FileHelper.tempRootPath(), Long
					.toString(System.currentTimeMillis())
					+ ".bitmap");
			try {
				mFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return mFile;
	}

	public synchronized void forceToLocal(boolean aAsync) {
		// A file that already holds data is kept as the stored copy, so only the in-memory bitmap
		// is freed.
		if (mBitmap == null || (mFile != null && mFile.length() != 0)) {
			recycleBitmap();
			return;
		}
		if (aAsync) {
			// In async mode, the write and the recycle happen on the new thread; the methods share
			// this object's lock, so callers wait for a write in progress.
			new FoceBufferThread().start();
		} else {
			doForceBitmap();
		}
	}

	private synchronized void doForceBitmap() {
		try {
			ensurePathExist();
			RandomAccessFile raf = new RandomAccessFile(mFile, "rw");

			FileChannel fc = raf.getChannel();
			// Three 4-byte ints come before the pixels. For example, a 100x50 ARGB_8888 bitmap has
			// 400 row bytes, which gives 400*50+12 = 20012 bytes.
			mSize = mBitmap.getRowBytes() * mBitmap.getHeight() + 12;
			MappedByteBuffer mbb = fc.map(FileChannel.MapMode.READ_WRITE, 0,
					mSize);
			mbb.putInt(intFromConfig(mBitmap.getConfig()));
			mbb.putInt(mBitmap.getWidth());
			mbb.putInt(mBitmap.getHeight());
			mBitmap.copyPixelsToBuffer(mbb);
			mbb.force();
			raf.close();
		} catch (IOException e) {
			e.printStackTrace();
			// Nothing was written, so the pixels stay in memory.
			return;
		}

		recycleBitmap();
	}

	public synchronized void loadFromLocal() {
		// Restores only when the pixels are not in memory and a written file exists.
		if (mBitmap == null && mFile != null && mFile.length() != 0) {
			try {
				FileInputStream fis = new FileInputStream(mFile);
				FileChannel fc = fis.getChannel();
				MappedByteBuffer mbb = fc.map(FileChannel.MapMode.READ_ONLY, 0,
						mSize);
				Bitmap.Config config = configFromInt(mbb.getInt());
				int width = mbb.getInt();
				int height = mbb.getInt();
				Bitmap bmp = Bitmap.createBitmap(width, height, config);
				bmp.copyPixelsFromBuffer(mbb);
				fis.close();
				mBitmap = bmp;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	private Bitmap.Config configFromInt(int aConfig) {
		Bitmap.Config res = Bitmap.Config.ARGB_8888;
		// These codes mirror intFromConfig. Any other value falls back to ARGB_8888.
		switch (aConfig) {
		case 8:
			res = Bitmap.Config.ALPHA_8;
			break;
		case 565:
			res = Bitmap.Config.RGB_565;
			break;
		case 8888:
			res = Bitmap.Config.ARGB_8888;
			break;
		case 4444:
			res = Bitmap.Config.ARGB_4444;
			break;
		}
		return res;
	}

	private int intFromConfig(Bitmap.Config aConfig) {
		int res = 8888;
		switch (aConfig) {
		case ALPHA_8:
			res = 8;
			break;
		case RGB_565:
			res = 565;
			break;
		case ARGB_8888:
			res = 8888;
			break;
		case ARGB_4444:
			res = 4444;
			break;
		}
		return res;
	}

	class FoceBufferThread extends Thread {

		@Override
		public void run() {
			this.setName("FoceBufferThread");
			doForceBitmap();
		}

	}
}
