/*
 * LinearLayout wrapper for list entries. It logs every intercepted touch event and tells its
 * listener whenever a finger lifts. It returns the parent's intercept result, so the wrapped
 * children still handle the gesture as usual.
 */
package com.veltedor.advertise;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.syvinex.util.LogVeltedor;

public class ListActionHooker extends LinearLayout{
	public interface ListHookListener{
		void listActionHooked(View aView, MotionEvent aMotionEvent);
	}
	/**
	 * May be null; then finger lifts are only logged.
	 */
	ListHookListener mHookListener = null;
	public ListActionHooker(ListHookListener aListener, Context context) {
		super(context);
		mHookListener = aListener;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent aMotionEvent) {
		LogVeltedor.Log("ListActionHooker", "onInterceptTouchEvent");
		// The pointer index is masked off, so lifting any one of several fingers counts, and a
		// two-finger tap reports twice.
		int iAction = aMotionEvent.getAction() & MotionEvent.ACTION_MASK;
		if(iAction == MotionEvent.ACTION_UP || iAction == MotionEvent.ACTION_POINTER_UP){
			callActionUpListener(this, aMotionEvent);
		}
		return super.onInterceptTouchEvent(aMotionEvent);
	}
	
	private void callActionUpListener(View aView, MotionEvent aEvent){
		if(mHookListener != null){
			mHookListener.listActionHooked(aView, aEvent);
		}
	}
}
