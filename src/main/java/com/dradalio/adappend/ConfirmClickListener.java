/*
 * Positive-button handler for the purchase dialog. The spinner it shows cannot be dismissed by the
 * user and is passed with this listener to BuyResultTask, which runs on a new thread.
 */
package com.dradalio.adappend;

import android.app.ProgressDialog;
import android.content.DialogInterface;

//点击“是”时显示处理中并开始购买
final class ConfirmClickListener implements DialogInterface.OnClickListener {
    WallAD wallAd;

    ConfirmClickListener(WallAD wallAd) {
        this.wallAd = wallAd;
    }
    public void onClick(DialogInterface dialog, int whichButton) {
        ProgressDialog progress = new ProgressDialog(wallAd.context);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setMessage("处理中");
        progress.setCancelable(false); // 不可取消
        progress.show();
        new Thread(new BuyResultTask(this,progress)).start();
    }

}
