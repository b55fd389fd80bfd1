/*
 * LinearLayout wrapper that watches touch events on their way to its children. It reports each
 * finger lift to a listener and still returns the parent's intercept decision, so the children
 * keep receiving the gesture.
 */
package com.veltedor.advertise;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class BannerActionHooker extends LinearLayout {
	public interface BannerHookListener {
		void bannerActionHooked(View aView, MotionEvent aMotionEvent);
	}

	/**
	 * With a null listener, events pass through with no callback.
	 */
	BannerHookListener mHookListener = null;

	public BannerActionHooker(BannerHookListener aListener, Context context) {
		super(context);
		mHookListener = aListener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent aMotionEvent) {
		// Masking drops the pointer index bits, so a second finger's ACTION_POINTER_UP also
		// matches; a two-finger tap calls the listener twice. The UP reaches this method only
		// while a child is handling the gesture.
		int iAction = aMotionEvent.getAction() & MotionEvent.ACTION_MASK;
		if (iAction == MotionEvent.ACTION_UP || iAction == MotionEvent.ACTION_POINTER_UP) {
			callActionUpListener(this, aMotionEvent);
		}
		return super.onInterceptTouchEvent(aMotionEvent);
	}

	private void callActionUpListener(View aView, MotionEvent aEvent) {
		if (mHookListener != null) {
			mHookListener.bannerActionHooked(aView, aEvent);
		}
	}
}
