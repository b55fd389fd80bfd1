/*
 * Grants an ad's reward once the user leaves after tapping it and then comes back. A tap registers
 * this ad with the manager, which forwards lifecycle events to it. An onPause records the paused
 * activity, and a later onResume of that same activity credits clickRice through RiceManager and
 * unregisters. For example, a tap followed by a pause of A and a resume of A pays, while a resume
 * of another activity pays nothing.
 */
package com.veltedor.advertise;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.syvinex.util.LogVeltedor;
import com.veltedor.rice.RiceManager;

public abstract class AdvertiseCommon extends AdvertiseBase
{
	protected boolean mIsListeningActivity = false;
	protected boolean mActivityHasPaused = false;
	protected Activity mListenedActivity = null;
	
	@Override
	public void bannerActionHooked(View aView, MotionEvent aMotionEvent)
	{
		super.bannerActionHooked(aView, aMotionEvent);
		requestListenActivityCycle();
	}
	
	@Override
	public void listActionHooked(View aView, MotionEvent aMotionEvent)
	{
		super.listActionHooked(aView, aMotionEvent);
		requestListenActivityCycle();
	}
	
	public void requestListenActivityCycle()
	{
		// The manager holds one listener, so registering replaces any ad that was waiting.
		AdvertiseManager.instance().setActivityLifeCycleListener(this);
		
		mIsListeningActivity = true;
		mActivityHasPaused = false;
		mListenedActivity = null;
	}
	
	public void stopListenActivityCycle()
	{
		AdvertiseManager.instance().setActivityLifeCycleListener(null);
		
		mIsListeningActivity = false;
		mActivityHasPaused = false;		
		mListenedActivity = null;
	}
	
	public void activityLifeCycleChanged(Activity aActivity, String aLifeCycle)
	{
		LogVeltedor.Log("AdvertiseCommon", "-----activityLifeCycleChanged-----");
		if ("onPause".equals(aLifeCycle))
		{
			// Every pause overwrites the recorded activity, so only the last activity to pause can
			// trigger the reward.
			listenedActivityPaused(aActivity);
		}
		else if ("onResume".equals(aLifeCycle) && mActivityHasPaused && mIsListeningActivity && mListenedActivity==aActivity)
		{
			listenedActivityResumed();
			// Unregistering right after paying keeps a later resume from paying again.
			stopListenActivityCycle();
		}
	}
	
	protected void listenedActivityResumed()
	{
		LogVeltedor.Log("AdvertiseCommon", "-----listenedActivityResumed-----");
		RiceManager.instance().updateCurRice(clickRice());
	}
	
	protected void listenedActivityPaused(Activity aActivity)
	{
		LogVeltedor.Log("AdvertiseCommon", "-----listenedActivityPaused-----");
		mActivityHasPaused = true;
		mListenedActivity = aActivity;
	}
}
