/*
 * Runnable that shows its stored message as a short Toast through the application context of the
 * given WallAD's context, so it must run on a thread with a Looper.
 */
package com.dradalio.adappend;

import android.widget.Toast;

/**
 * 
 * <br>类描述: 显示Toast
 */
final class ToastTask implements Runnable {

	private WallAD wallAd;
	private final String message;

	ToastTask(WallAD wallAd, String message) {
		this.wallAd = wallAd;
		this.message = message;
	}

	@Override
	public final void run() {
		Toast.makeText(this.wallAd.context.getApplicationContext(),
				this.message, Toast.LENGTH_SHORT).show();
	}
}
