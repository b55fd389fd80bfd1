/*
 * Gives goods.winButton a pressed look and, on release, opens WebActivity on the address in
 * goods.wallUrl. A failed launch is caught and its stack trace printed, which leaves the user on
 * the current screen.
 */
package com.dradalio.virtualgoods.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.dradalio.ad.AdConst;
import com.dradalio.ad.WebActivity;
import com.dradalio.tool.ColorTool;

final class WebLinkTouchListener implements View.OnTouchListener
{
	/**
	 * 虚拟物品
	 */
	private TheAdVirtualGoods goods;
	/**
	 * 构造函数
	 * @param aGoods 虚拟物品
	 */
	WebLinkTouchListener(final TheAdVirtualGoods aGoods)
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
			goods.winButton.setBackgroundDrawable(ColorTool.getColorDrawable(AdConst.COLOR_ORANGEBUTTEN1, 16,
				64, 1f, AdConst.COLOR_BIAN, true, goods.allCorners));
			break;
		case MotionEvent.ACTION_UP:
			goods.winButton.setBackgroundDrawable(ColorTool.getColorDrawable(AdConst.COLOR_ORANGEBUTTEN1, 16,
				64, 1f, AdConst.COLOR_BIAN, false, goods.allCorners));
			Intent intent = new Intent();
			intent.setPackage(null);
			// setClass makes the intent explicit, so it resolves to WebActivity whatever the
			// cleared package.
			intent.setClass(goods.activity, WebActivity.class);
			Bundle bundle = new Bundle();
			// The address travels as a string extra under the key responseURL.
			bundle.putString("responseURL", goods.wallUrl);
			intent.putExtras(bundle);
			try
			{
				goods.activity.startActivity(intent);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
		// As in the other button listeners, returning false lets the view's own handling decide
		// whether later events arrive.
		return false;
	}
}
