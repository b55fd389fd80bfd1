/*
 * Click handler that opens a new RongerDiglog for the number fixed at construction, passing the
 * extraText read from the MyTextPicView at click time rather than when the listener was built.
 */
package com.dradalio.ad;

import android.content.Context;
import android.view.View;

//点击插屏中数字前面的对号打开业务处理类
final class DiglogOpenListener implements View.OnClickListener {
	private final Context context;
	private MyTextPicView picView;
	private final int number;

	DiglogOpenListener(MyTextPicView picView, Context context, int number) {
		this.picView = picView;
		this.context = context;
		this.number = number;
	}

	public final void onClick(View v) {
		new RongerDiglog(this.context, this.number, this.picView.extraText);
	}
}
