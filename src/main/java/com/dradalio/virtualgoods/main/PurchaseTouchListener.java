/*
 * Gives the buy button a pressed look on ACTION_DOWN, restores it on ACTION_UP and then opens a
 * confirmation dialog. The styling goes to goods.buyButton, not to the touched view passed in.
 */
package com.dradalio.virtualgoods.main;

import android.view.MotionEvent;
import android.view.View;

import com.dradalio.ad.AdConst;
import com.dradalio.tool.ColorTool;

final class PurchaseTouchListener implements View.OnTouchListener
{
	/**
	 * 虚拟物品
	 */
	private TheAdVirtualGoods goods;
	/**
	 * 构造函数
	 * @param aGoods 虚拟物品
	 */
	PurchaseTouchListener(final TheAdVirtualGoods aGoods)
	{
		super();
		goods = aGoods;
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
	 */
	public final boolean onTouch(final View v, final MotionEvent event)
	{
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			goods.buyButton.setBackgroundDrawable(ColorTool.getColorDrawable(AdConst.COLOR_ORANGEBUTTEN1, 16, 64,
				1f, AdConst.COLOR_BIAN, true, goods.allCorners));
			break;
		case MotionEvent.ACTION_UP:
			goods.buyButton.setBackgroundDrawable(ColorTool.getColorDrawable(AdConst.COLOR_ORANGEBUTTEN1, 16, 64,
				1f, AdConst.COLOR_BIAN, false, goods.allCorners));
			TheAdVirtualGoods.showConfirmDialog(goods, "是否购买物品");
			break;
		default:
			break;
		}
		// Returning false leaves the event unconsumed, so ACTION_UP arrives only if the view's own
		// touch handling accepted ACTION_DOWN.
		return false;
	}

}
