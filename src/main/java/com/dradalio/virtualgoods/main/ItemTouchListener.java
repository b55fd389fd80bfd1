/*
 * Gives a list row pressed feedback and turns a finished press into a selection. ACTION_DOWN
 * paints the stored view with the highlight background, and ACTION_UP and ACTION_CANCEL restore
 * the normal one. Only ACTION_UP writes index to goods.selectedIndex and asks switchState to
 * change state.
 */
package com.dradalio.virtualgoods.main;

import android.view.MotionEvent;
import android.view.View;

import com.dradalio.ad.AdConst;
import com.dradalio.tool.ColorTool;

final class ItemTouchListener implements View.OnTouchListener
{
	/**
	 * 虚拟物品
	 */
	private TheAdVirtualGoods goods;
	/**
	 * 物品索引
	 */
	private final int index;
	/**
	 * 控件
	 */
	private final View view;
	
	/**
	 * 构造函数
	 * @param aGoods 虚拟物品
	 * @param aView 控件
	 * @param aIndex 物品索引
	 */
	ItemTouchListener(final TheAdVirtualGoods aGoods, final View aView, final int aIndex)
	{
		super();
		goods = aGoods;
		view = aView;
		index = aIndex;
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
			view.setBackgroundDrawable(ColorTool.getColorDrawable(AdConst.COLOR_ORANGEBUTTEN2, 128, 16, 0.7f,
				AdConst.COLOR_WHITE, true, goods.noCorners));
			break;
		case MotionEvent.ACTION_UP:
			view.setBackgroundDrawable(ColorTool.getColorDrawable(AdConst.COLOR_WHITE_CLARITY, 1, 128, 0.7f,
				AdConst.COLOR_WHITE, false, goods.noCorners));
			goods.selectedIndex = index;
			TheAdVirtualGoods.switchState(goods, 3);
			break;
		// A cancelled gesture, such as one taken over by a scrolling parent, restores the look
		// without selecting anything.
		case MotionEvent.ACTION_CANCEL:
			view.setBackgroundDrawable(ColorTool.getColorDrawable(AdConst.COLOR_WHITE_CLARITY, 1, 128, 0.7f,
				AdConst.COLOR_WHITE, false, goods.noCorners));
			break;
		default:
			break;
		}
		// Returning true claims the gesture, so its later events keep arriving here.
		return true;
	}

}
