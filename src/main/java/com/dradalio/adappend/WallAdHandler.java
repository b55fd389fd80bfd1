/*
 * Handler bound to a supplied Looper that drives the wall ad's steps by message code. Code 1
 * creates and shows a spinner progress dialog in wallAd.progressDialog and then calls
 * startCheckTask. Code 2 calls showBuyDialog, and other codes are ignored.
 */
package com.dradalio.adappend;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 
 * <br>类描述: 按 message.what 处理：1 显示连接进度并连接，2 显示结果
 */
final class WallAdHandler extends Handler {
	private WallAD wallAd;

	public WallAdHandler(WallAD paramWallAd, Looper paramLooper) {
		super(paramLooper);
		this.wallAd = paramWallAd;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			this.wallAd.progressDialog = new ProgressDialog(this.wallAd.context);
			this.wallAd.progressDialog
					.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			this.wallAd.progressDialog.setMessage("连接中");
			this.wallAd.progressDialog.show();
			this.wallAd.startCheckTask();
			break;
		case 2:
			this.wallAd.showBuyDialog();
			break;
		}
	}
}
