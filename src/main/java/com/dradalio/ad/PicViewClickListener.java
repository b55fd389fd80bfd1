/*
 * Handles a click on a picture or text ad. It cancels the ad's dialog if one exists, then runs the
 * ad action, and marks the view as no longer showing unless JuZiAd.playling is true.
 */
package com.dradalio.ad;

import android.content.Context;
import android.view.View;

import com.dradalio.main.JuZiAd;

//图片或文字广告或点击左上角叉号关闭广告的处理事
final class PicViewClickListener implements View.OnClickListener {
	private final Context context;
	private MyTextPicView picView;

	PicViewClickListener(MyTextPicView picView, Context context) {
		this.picView = picView;
		this.context = context;
	}

	public final void onClick(View v) {
		if (null != picView.dialog) {
			picView.dialog.cancel();
		}
		MyTextPicView.startAdAction(this.picView, this.context);
		if (JuZiAd.playling == false) {
			picView.showing = false;
		}
	}
}
