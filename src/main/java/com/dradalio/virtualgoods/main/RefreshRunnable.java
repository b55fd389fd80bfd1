package com.dradalio.virtualgoods.main;

final class RefreshRunnable implements Runnable
{
	/**
	 * 消息处理
	 */
	private MessageHandler handler;

	/**
	 * 构造函数
	 * @param mainHandler 消息处理
	 */
	RefreshRunnable(final MessageHandler mainHandler)
	{
		super();
		handler = mainHandler;
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public final void run()
	{
		// Runs off the handler thread, so loadGoodsData must not touch views directly.
		TheAdVirtualGoods.loadGoodsData(handler.goods);
	}
}
