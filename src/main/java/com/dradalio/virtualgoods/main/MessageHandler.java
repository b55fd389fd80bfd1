/*
 * Carries out screen changes on the thread that created it, chosen by message code: 1 starts
 * loading, 2 ends it and rebuilds the main view, and 3 builds the detail view.
 */
package com.dradalio.virtualgoods.main;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler
{
	/**
	 * 虚拟物品
	 */
	TheAdVirtualGoods goods;
	
	/**
	 * 构造函数
	 * @param aGoods 虚拟物品
	 */
	MessageHandler(final TheAdVirtualGoods aGoods)
	{
		super();
		goods = aGoods;
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	public final void handleMessage(final Message msg)
	{
		switch (msg.what)
		{
		case 1:
			goods.loading = true;
			TheAdVirtualGoods.updateScreenSize(goods);
			// Data loads on a new thread while the main view is built at once with loading set to
			// true.
			new Thread(new RefreshRunnable(this)).start();
			TheAdVirtualGoods.buildMainView(goods);
			break;
		case 2:
			goods.loading = false;
			TheAdVirtualGoods.buildMainView(goods);
			break;
		case 3:
			TheAdVirtualGoods.buildDetailView(goods);
			break;
		default:
			break;
		}
	}
}
