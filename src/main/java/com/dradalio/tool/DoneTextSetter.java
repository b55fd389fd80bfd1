/*
 * Runnable that copies the shared Downloader.done progress text into one TextView when run.
 */
package com.dradalio.tool;

import android.widget.TextView;

final class DoneTextSetter implements Runnable {
	private final TextView textView;

	DoneTextSetter(TextView text) {
		this.textView = text;
	}

	@Override
	public final void run() {
		textView.setText(Downloader.done);

	}
}
