/*
 * Keeps the user's rice balance in ShareWrapper storage, prices the two paid actions and credits
 * rice earned on the points wall. init must run before instance(), which otherwise returns null.
 * Every balance change goes through updateCurRice, which saves the new total and notifies the one
 * registered listener.
 */
package com.veltedor.rice;

import android.content.Context;

import com.syvinex.util.LogVeltedor;
import com.syvinex.util.ShareWrapper;

public class RiceManager {
	
	public interface RiceChangedListenter {
		void riceChanged( int aCurRice, int aOffset);
	}

	
	private static RiceManager mSelf = null;
	private static final int mDefaultRice = 20;
	private static final int mSpendOfSaveToLocal = 10;
	private static final int mSpendOfSaveAsWrapper = 5;
	
	private Context mContext = null;
	
	public static RiceManager instance() {
		return mSelf;
	}
	
	public static void init( Context aContext) {
		mSelf = new RiceManager( aContext);
	}
	
	private RiceManager( Context aContext) {
		mContext = aContext;
	}
	
	public RiceChangedListenter mRiceChangedListener = null;
	
	public void setListener( RiceChangedListenter aListener) {
		mRiceChangedListener = aListener;
	}
	
	/**
	 * 根据积分墙返回的总得分, 调整稻米数.
	 * 如果总得分增加了, 那么对应更新到稻米数中.
	 */
	public void adjustWapsPoint( int aWapsAll) {
		
		// A negative stored total adds nothing, but the new total is still saved, so only later
		// rises count. For example, a stored 30 and a new 45 adds 15, while a drop to 25 adds
		// nothing and becomes the new baseline.
		int lastWapsPoint = ShareWrapper.lastWapsPoint();
		if ( lastWapsPoint >= 0) {
			
			if ( aWapsAll > lastWapsPoint) {
				updateCurRice( aWapsAll - lastWapsPoint);
			}
		}
		
		ShareWrapper.updateLastWapsPoint( aWapsAll);
	}
	
	/**
	 * 使用了指定功能所需要的费用
	 * @param aType type of function, 1 for saving to local, anything else for setting the wallpaper.
	 */
	public int costForUse( int aType) {
		return aType == 1 ? mSpendOfSaveToLocal : mSpendOfSaveAsWrapper;
	}
	
	public boolean spendForUse( int aType) {
		LogVeltedor.Log("RiceManager", "-----spendForUse-----");
		boolean res = false;
		int curRice = CurRice();
		LogVeltedor.Log("CurRice", "" + CurRice());
		int cost = costForUse( aType);
		LogVeltedor.Log("cost", "" + cost);
		
		if ( curRice >= cost) {
			updateCurRice( -cost);
			res = true;
		}
		
		LogVeltedor.Log("CurRice", "" + CurRice());
		return res;
	}
	
	public int CurRice() {
		int curRice = ShareWrapper.curRice();
		// A value of -1 from storage means no balance was ever saved, so the balance starts at 20.
		if ( curRice == -1) {
			curRice = mDefaultRice;
		}
		
		return curRice;
	}
	
	public void updateCurRice( int aOffset) {
		int curRice = CurRice();
		curRice += aOffset;
		
		ShareWrapper.updateCurRice( curRice);
		callListener( curRice, aOffset);
	}
	
	private void callListener( int aCurRice, int aOffset) {
		if ( mRiceChangedListener != null) {
			mRiceChangedListener.riceChanged( aCurRice, aOffset);
		}
	}
}
