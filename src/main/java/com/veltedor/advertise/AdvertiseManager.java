/*
 * Holds the app's ads as a singleton, and instance returns null until init runs. init replaces the
 * instance, loads three list ads plus one main ad and calls construct on each. start, stop and
 * finalize fan out to the list ads and then to the main ad. The manager also keeps one
 * AdvertiseCommon listener and forwards lifecycle events to it.
 */
package com.veltedor.advertise;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AdvertiseManager
{
	private static AdvertiseManager mSelf = null;
	
	public static AdvertiseManager instance()
	{
		return mSelf;
	}
	
	public static void init(Context aContext)
	{
		mSelf = new AdvertiseManager(aContext);
		mSelf.LoadAdvertiseSupports();
		mSelf.construct(aContext);
	}
	
	private Context						mContext = null;
	/**
	 * The order of the adds in generateListAd sets the row order in AdvertiseActivity.
	 */
	private List<AdvertiseBase>			mListAdvertises = new ArrayList<AdvertiseBase>(4);
	private int							mMainAdId = Constant.AD_ID_WAPS;
	private List<Integer>				mMainList = new ArrayList<Integer>(4);
	private int[]						mMainAdArray = {
			Constant.AD_ID_SELF_AIGOU,
			Constant.AD_ID_SELF_WAPS,
			Constant.AD_ID_SELF_JINSHU,
			};
	private AdvertiseBase				mMainAdvertise = null;
	private AdvertiseCommon				mActivityLifeCycleListener = null;
	
	private AdvertiseManager(Context aContext)
	{
		mContext = aContext;
	}

	public void LoadAdvertiseSupports()
	{
		generateListAd();
		generateMainAd();
	}
	
	private void generateListAd()
	{
		mListAdvertises.add(new AdvertiseSelfJinShu());
		mListAdvertises.add(new AdvertiseSelfAiGou());
		mListAdvertises.add(new AdvertiseSelfWaps());
	}
	
	private void generateMainAd()
	{
		// The guard keeps the main ad to one instance per manager.
		if (null == mMainAdvertise)
		{
			mMainAdvertise = new AdvertiseVeltedor();
		}
	}
	
	public void construct(Context aContext)
	{
		for (AdvertiseBase aAdvertise : mListAdvertises)
		{
			aAdvertise.construct(aContext);
		}
		if (null != mMainAdvertise)
		{
			mMainAdvertise.construct(aContext);
		}
	}
	
	public void finalize()
	{
		for (AdvertiseBase aAdvertise : mListAdvertises)
		{
			aAdvertise.finalize();
		}
		// The main ad is used here without a null check, relying on init having created it.
		mMainAdvertise.finalize();
	}
	
	public void start(Context aContext)
	{
		for (AdvertiseBase aAdvertise : mListAdvertises)
		{
			aAdvertise.start(aContext);
		}
		mMainAdvertise.start(aContext);
	}
	
	public void stop()
	{
		for (AdvertiseBase aAdvertise : mListAdvertises)
		{
			aAdvertise.stop();
		}
		mMainAdvertise.stop();
	}
	
	public int ListAdCount()
	{
		return mListAdvertises.size();
	}
	
	public AdvertiseBase ListAdAt(int aIndex)
	{
		// Out-of-range indexes return null instead of throwing; with three ads, index 3 gives
		// null.
		return (aIndex >= 0 && aIndex < mListAdvertises.size()) ? mListAdvertises.get(aIndex) : null;
	}
	
	public boolean supportMainAd()
	{
		// The main ad counts only if it exists and reports banner support.
		return null != mMainAdvertise && mMainAdvertise.supportBanner();
	}
	
	public AdvertiseBase MainAd()
	{
		return mMainAdvertise;
	}
	
	private AdvertiseBase createAdvertiseById(int aId)
	{
		AdvertiseBase aRes = null;
		// Unknown ids match no case and return null.
		switch (aId)
		{
		case Constant.AD_ID_FRAME:
			aRes = new AdvertiseFrame();
			break;
		case Constant.AD_ID_SELF_AIGOU:
			aRes = new AdvertiseSelfAiGou();
			break;
		case Constant.AD_ID_SELF_JINSHU:
			aRes = new AdvertiseSelfJinShu();
			break;
		case Constant.AD_ID_SELF_WAPS:
			aRes = new AdvertiseSelfWaps();
			break;
		case Constant.AD_ID_VELTEDOR:
			aRes = new AdvertiseVeltedor();
			break;
		}
		return aRes;
	}
	
	public void setActivityLifeCycleListener(AdvertiseCommon aAdvertise)
	{
		mActivityLifeCycleListener = aAdvertise;
	}
	
	public void activityLifeCycleChanged(Activity aActivity, String aLifeCycle)
	{
		// With no listener registered, the event is dropped.
		if (null != mActivityLifeCycleListener)
		{
			mActivityLifeCycleListener.activityLifeCycleChanged(aActivity, aLifeCycle);
		}
	}
}
