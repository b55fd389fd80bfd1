/*
 * Touch handler for the all-goods tab. A press redraws allTabButton in its pressed style. A
 * release leaves owned mode and shows goodsAdapter in the list. It also draws allTabButton
 * unpressed and myTabButton in the other colour, so the two tabs end up opposite.
 */
package com.dradalio.virtualgoods.main;

import android.view.MotionEvent;
import android.view.View;

import com.dradalio.ad.AdConst;
import com.dradalio.tool.ColorTool;

final class FirstTabTouchListener implements View.OnTouchListener {
	private TheAdVirtualGoods goods;
	
	FirstTabTouchListener(TheAdVirtualGoods goods) {
		this.goods = goods;
	}
	
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
    	switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			goods.allTabButton.setBackgroundDrawable(ColorTool.getColorDrawable(AdConst.COLOR_ORANGEBUTTEN1, 16, 64, 1.0f, AdConst.COLOR_BIAN, true, goods.leftCorners));
			break;
		case MotionEvent.ACTION_UP:
			goods.ownedMode = false;
			goods.listView.setAdapter(goods.goodsAdapter);
			goods.allTabButton.setBackgroundDrawable(ColorTool.getColorDrawable(AdConst.COLOR_ORANGEBUTTEN1, 16, 64, 1.0f, AdConst.COLOR_BIAN, false, goods.leftCorners));
			goods.myTabButton.setBackgroundDrawable(ColorTool.getColorDrawable(AdConst.COLOR_ORANGEBUTTEN3, 16, 64, 1.0f, AdConst.COLOR_BIAN, false, goods.rightCorners));
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}
}
