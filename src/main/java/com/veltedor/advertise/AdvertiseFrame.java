/*
 * An ad that shows one fixed image in both the banner and list slots. Any tap first runs the base
 * handling, which clears the manager's lifecycle listener, and then opens MoreFrameActivity.
 */
package com.veltedor.advertise;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.veltedor.dress_300.MoreFrameActivity;
import com.veltedor.dress_300.R;

public class AdvertiseFrame extends AdvertiseBase 
{
	private ImageView	mDisplayView = null;
	
	@Override
	public View listView(Context aContext) 
	{
		// Returns the same cached ImageView that adView builds.
		return adView(aContext);
	}
	
	@Override
	public View adView(Context aContext)
	{
		if (null == mDisplayView)
		{
			mDisplayView = new ImageView(aContext);
			mDisplayView.setImageResource(R.drawable.advertise_frame);
		}
		return mDisplayView;
	}

	@Override
	public int Id() 
	{
		// Must match the case in AdvertiseManager.createAdvertiseById.
		return Constant.AD_ID_FRAME;
	}
	
	@Override
	public void bannerActionHooked(View aView, MotionEvent aMotionEvent)
	{
		super.bannerActionHooked(aView, aMotionEvent);
		// Calling super first clears the listener before the new screen starts.
		openMoreFrameUrl(aView.getContext());
	}
	
	@Override
	public void listActionHooked(View aView, MotionEvent aMotionEvent)
	{
		super.listActionHooked(aView, aMotionEvent);
		openMoreFrameUrl(aView.getContext());
	}
	
	@Override
	public int descResId()
	{
		// Only the description changes; clickRice keeps its default, so every $ in this text reads
		// 10.
		return R.string.advertise_desc_frame;
	}
	
	private void openMoreFrameUrl(Context aContext)
	{
		Intent intent = new Intent(aContext, MoreFrameActivity.class);
		aContext.startActivity(intent);		
	}
}
