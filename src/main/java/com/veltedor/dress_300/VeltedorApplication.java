/*
 * Holds the Src, Des and Res bitmaps for as long as the process lives, so activities can pass them
 * between screens. Each setter overwrites the reference without recycling the previous bitmap.
 */
package com.veltedor.dress_300;

import android.app.Application;
import android.graphics.Bitmap;

public class VeltedorApplication extends Application {
	private Bitmap mSrcBitmap = null;
	private Bitmap mDesBitmap = null;
	private Bitmap mResBitmap = null;

	public Bitmap getSrcBitmap() {
		return mSrcBitmap;
	}

	public void setSrcBitmap(Bitmap aBitmap) {
		mSrcBitmap = aBitmap;
	}

	public Bitmap getDesBitmap() {
		return mDesBitmap;
	}

	public void setDesBitmap(Bitmap aBitmap) {
		mDesBitmap = aBitmap;
	}

	public Bitmap getResBitmap() {
		return mResBitmap;
	}

	public void setResBitmap(Bitmap aBitmap) {
		mResBitmap = aBitmap;
	}
}
