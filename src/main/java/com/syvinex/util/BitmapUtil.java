/*
 * Holds one process-wide instance created by init; instance returns null until init has run, and
 * background returns the stored bitmap field.
 */
package com.syvinex.util;

import android.content.Context;
import android.graphics.Bitmap;

public class BitmapUtil {
	static BitmapUtil mSelf = null;
	
	private Context mContext = null;
	
	private Bitmap mBackground = null;
	
	public static void init(Context aContext){
		mSelf = new BitmapUtil(aContext);
	}
	
	public static BitmapUtil instance(){
		return mSelf;
	}
	
	private BitmapUtil(Context aContext){
		mContext = aContext;
	}
	
	public Bitmap background(){
		return mBackground;
	}

}
