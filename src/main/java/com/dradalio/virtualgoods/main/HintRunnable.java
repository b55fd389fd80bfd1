/*
 * Carries a hint string to the UI thread, where run passes it with the screen to
 * TheAdVirtualGoods.showText.
 */
package com.dradalio.virtualgoods.main;

final class HintRunnable implements Runnable {
	private TheAdVirtualGoods goods;
    private final String hint;
    
    HintRunnable(TheAdVirtualGoods goods, String hint) {
    	this.goods = goods;
        this.hint = hint;
    }
    
    @Override
    public final void run() {
        TheAdVirtualGoods.showText(goods, hint);
    }
}
