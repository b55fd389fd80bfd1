/*
 * While Downloader.downloads stays set, copies the shared progress text into the active row's
 * spend slot and posts a DoneTextSetter every two seconds, blocking the thread that runs it.
 */
package com.dradalio.tool;

import android.widget.TextView;

final class ProgressUpdater implements Runnable {
	private final TextView textView;
	private DownLing downLing;

	ProgressUpdater(DownLing download, TextView text) {
		this.downLing = download;
		this.textView = text;
	}

	@Override
	public final void run() {
		while (Downloader.downloads == true) {
			try {
				downLing.spend[downLing.mainlist - downLing.number] = Downloader.done;
				downLing.mhandler.post(new DoneTextSetter(textView));
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

	}

}
