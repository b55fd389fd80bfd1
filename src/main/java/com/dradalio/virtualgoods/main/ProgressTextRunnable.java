/*
 * Runs on the UI thread to show loading progress as "progress/goodsCount"; for example, 3 of 10
 * goods shows "3/10".
 */
package com.dradalio.virtualgoods.main;

final class ProgressTextRunnable implements Runnable {
	private TheAdVirtualGoods goods;
	private final int progress;
	
    ProgressTextRunnable(TheAdVirtualGoods goods, int progress) {
    	this.goods = goods;
        this.progress = progress;
    }
    
    @Override
    public final void run() {
    	goods.loadingText.setText(progress + "/" + goods.goodsCount);
    }
}
