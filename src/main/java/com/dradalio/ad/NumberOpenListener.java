/*
 * Click handler that creates a new RongerNumber on every click, using the context and number fixed
 * at construction.
 */
package com.dradalio.ad;

import android.content.Context;
import android.view.View;

final class NumberOpenListener implements View.OnClickListener {
	private final int number;
	private final Context context;

	NumberOpenListener(RongerDiglog diglog, Context context, int number) {
		this.context = context;
		this.number = number;
	}

	public final void onClick(View v) {
		new RongerNumber(this.context, this.number);
	}
}
