/*
 * Posted to the UI thread to show message as a short toast, using the goods screen's application
 * context.
 */
package com.dradalio.virtualgoods.main;

import android.widget.Toast;

final class ToastRunnable implements Runnable {
	private TheAdVirtualGoods goods;
    private final String message;
    
    ToastRunnable(TheAdVirtualGoods goods, String message) {
    	this.goods = goods;
        this.message = message;
    }
    
    @Override
    public final void run() {
        Toast.makeText(goods.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
