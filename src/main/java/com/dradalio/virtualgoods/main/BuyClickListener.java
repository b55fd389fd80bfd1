/*
 * Handles the confirm button of the buy dialog: shows a spinner that the user cannot dismiss, then
 * runs BuyRequestTask on a new thread, which cancels that spinner once the request returns.
 */
package com.dradalio.virtualgoods.main;

import android.app.ProgressDialog;
import android.content.DialogInterface;

final class BuyClickListener implements DialogInterface.OnClickListener {
	TheAdVirtualGoods goods;
	
	BuyClickListener(TheAdVirtualGoods goods) {
		this.goods = goods;
	}
	
    @Override
    public final void onClick(DialogInterface dialog, int t) {
    	ProgressDialog pd = new ProgressDialog(goods.activity);
    	pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置样式为旋转的圆圈
    	pd.setMessage("处理中");
    	pd.setCancelable(false);// false不能取消掉，true能取消
    	pd.show();
		new Thread(new BuyRequestTask(this, pd)).start();
	}
}
