/*
 * Holds the WallAD whose dialog and WallAbEnd listener are used; defeated() is called after the
 * dialog is cancelled, on the thread that delivers the click.
 */
package com.dradalio.adappend;

import android.content.DialogInterface;

//点击“否”时关闭对话框并通知购买失败
final class CancelClickListener implements DialogInterface.OnClickListener {
    private WallAD wallAd;

    CancelClickListener(WallAD wallAd) {
        this.wallAd = wallAd;
    }
    public void onClick(DialogInterface dialog, int whichButton) {
        wallAd.dialog.cancel();
        wallAd.listener.defeated();
    }
}
