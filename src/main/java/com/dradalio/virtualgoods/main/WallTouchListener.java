/*
 * Touch handler for winButton. A press draws its pressed style; a release restores the normal
 * style and opens goods.wallUrl in WebActivity through the "responseURL" extra.
 */
package com.dradalio.virtualgoods.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.dradalio.ad.AdConst;
import com.dradalio.ad.WebActivity;
import com.dradalio.tool.ColorTool;

final class WallTouchListener implements View.OnTouchListener {
	private TheAdVirtualGoods goods;
	
	WallTouchListener(TheAdVirtualGoods goods) {
		this.goods = goods;
	}
	
    @Override
    public final boolean onTouch(View v, MotionEvent event) { 
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			goods.winButton.setBackgroundDrawable(ColorTool.getColorDrawable(AdConst.COLOR_ORANGEBUTTEN1, 16, 64, 1.0f, AdConst.COLOR_BIAN, true, goods.allCorners));
			break;
		case MotionEvent.ACTION_UP:
			goods.winButton.setBackgroundDrawable(ColorTool.getColorDrawable(AdConst.COLOR_ORANGEBUTTEN1, 16, 64, 1.0f, AdConst.COLOR_BIAN, false, goods.allCorners));
			// setClass makes this an explicit intent that targets WebActivity directly.
			Intent i = new Intent();
			i.setPackage(null);
			i.setClass(goods.activity, WebActivity.class);
			Bundle bdalbum = new Bundle();
			bdalbum.putString("responseURL", goods.wallUrl);
			i.putExtras(bdalbum);
			try {
				goods.activity.startActivity(i);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		}
		// Not consuming the event keeps the view's default touch handling.
		return false;
	}
}
