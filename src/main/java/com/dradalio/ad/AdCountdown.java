/*
 * Runs on its own thread and adds one to MyTextPicView.elapsedSeconds about once per second while
 * both the view's showing flag and AdOneOpne.adp are true. When the count reaches JuZiAd.time, it
 * cancels the dialog, resets the count, clears showing (which ends this loop) and asks
 * AdManager.AdPlay to show the next ad.
 */
package com.dradalio.ad;

import android.content.Context;

import com.dradalio.adappend.AdOneOpne;
import com.dradalio.main.AdManager;
import com.dradalio.main.JuZiAd;

final class AdCountdown implements Runnable {
	private MyTextPicView view;
	private final Context context;

	AdCountdown(MyTextPicView view,Context context) {
		this.view = view;
		this.context=context;
	}

	@Override
	public final void run() {
		// showing is volatile, so a call to Destroyed from another thread stops this loop within
		// about one sleep interval.
		while (view.showing & AdOneOpne.adp) {
			view.elapsedSeconds++;
			if (view.elapsedSeconds == JuZiAd.time) {
				if (this.view.dialog != null) {
					this.view.dialog.cancel();
				}
				this.view.elapsedSeconds = 0;
				this.view.showing = false;
				AdManager.AdPlay(context);
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
