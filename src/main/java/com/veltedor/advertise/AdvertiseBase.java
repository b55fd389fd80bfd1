/*
 * Base for an ad that can appear as a banner or as a list row and reacts to taps on either.
 * bannerHooker and listHooker each build their hooker wrapper once per instance, from the
 * subclass's adView or listView, and return that same wrapper afterwards. The list row also shows
 * a description text taken from descResId. Both tap callbacks clear the manager's lifecycle
 * listener, and subclasses extend them and override the no-op lifecycle hooks.
 */
package com.veltedor.advertise;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltedor.dress_300.R;

public abstract class AdvertiseBase implements BannerActionHooker.BannerHookListener, ListActionHooker.ListHookListener
{
	protected BannerActionHooker	mBannerHooker = null;
	protected ListActionHooker		mListHooker = null;
	
	/**
	 * aContext is used only on the first call; later calls return the wrapper built then.
	 */
	public View bannerHooker(Context aContext)
	{
		View aRealView = null;
		if (null == mBannerHooker)
		{
			mBannerHooker = new BannerActionHooker(this, aContext);
			aRealView = adView(aContext);
			// A null adView leaves the banner wrapper empty.
			if (null != aRealView)
			{
				mBannerHooker.addView(aRealView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			}
		}
		return mBannerHooker;
	}
	
	public View listHooker(Context aContext)
	{
		View aRealView = null;
		if (null == mListHooker)
		{
			mListHooker = new ListActionHooker(this, aContext);
			// Inflated with no parent, so the layout's own root params are dropped and replaced by
			// the ones given when it is added below.
			aRealView = LayoutInflater.from(aContext).inflate(R.layout.list_hooker, null);
			setDescContent(aRealView, descResId());
			RelativeLayout aListLayout = (RelativeLayout)aRealView.findViewById(R.id.list_hooker_advertise);
			View xAdView = listView(aContext);
			if (null != xAdView)
			{
				RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); 
				p.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				aListLayout.addView(xAdView, p);
			}
			mListHooker.addView(aRealView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		}
		return mListHooker;
	}
	
	private void setDescContent(View aParent, int aResID)
	{
		String aResStr = aParent.getContext().getResources().getString(aResID);
		// Every $ becomes clickRice, then the text splits on -. For example, A-B $ with clickRice
		// 10 gives A on the left and B 10 on the right. Extra segments are ignored, and a missing
		// one leaves that TextView unchanged.
		String[] aDescSegs = aResStr.replace("$", Integer.toString(clickRice())).split("-");
		TextView xDescLeft = (TextView)aParent.findViewById(R.id.list_hooker_desc_top_left);
		if (aDescSegs.length >= 1)
		{
			xDescLeft.setText(aDescSegs[0]);		
		}
		TextView xDescRight = (TextView)aParent.findViewById(R.id.list_hooker_desc_top_right);
		if (aDescSegs.length >= 2)
		{
			xDescRight.setText(aDescSegs[1]);		
		}
	}
	
	/*
	 * public virtual method, functions which implement for specific inherit class
	 */
	public void construct(Context aContext) {}
	public void finalize() {}
	public void start(Context aContext) {}
	public void stop() {}
	public void getPoint() {}
	public boolean supportBanner() {return true;}
	public boolean supportList() {return true;}
	/*
	 * public abstract method. must implement for specific inherit class
	 */
	public abstract int Id(); 
	protected abstract View listView(Context aContext);
	protected abstract View adView(Context aContext);
	/**
	 * The same value fills the description text and sets the reward that AdvertiseCommon grants.
	 */
	public int clickRice() { return 10; }	/* How many rices are rewarded when user clicks this advertise */
	public int descResId() { return R.string.advertise_desc_common; }
	
	/*
	 * implementation of BannerHookListener and ListHookListener
	 */
	@Override
	public void bannerActionHooked(View aView, MotionEvent aMotionEvent) {AdvertiseManager.instance().setActivityLifeCycleListener(null);}
	@Override
	public void listActionHooked(View aView, MotionEvent aMotionEvent) {AdvertiseManager.instance().setActivityLifeCycleListener(null);}
}
