/*
 * Gives activities shared access to the Src, Res and Des bitmaps kept in the application object,
 * so one screen can hand a bitmap to the next. Every call casts getApplication(), so the app must
 * run with VeltedorApplication as its application class.
 */
package com.veltedor.dress_300;

import android.app.Activity;
import android.graphics.Bitmap;

public class PPBaseActivity extends Activity {
	protected Bitmap getSrcBitmap() {
		return ((VeltedorApplication) getApplication()).getSrcBitmap();
	}

	public void setSrcBitmap(Bitmap aBitmap) {
		((VeltedorApplication) getApplication()).setSrcBitmap(aBitmap);
	}

	public Bitmap getResBitmap() {
		return ((VeltedorApplication) getApplication()).getResBitmap();
	}

	public void setResBitmap(Bitmap aBitmap) {
		((VeltedorApplication) getApplication()).setResBitmap(aBitmap);
	}

	public Bitmap getDesBitmap() {
		return ((VeltedorApplication) getApplication()).getDesBitmap();
	}

	public void setDesBitmap(Bitmap aBitmap) {
		((VeltedorApplication) getApplication()).setDesBitmap(aBitmap);
	}
}
