/*
 * Keeps app-wide values in one private SharedPreferences file and exposes the default display's
 * size. Init must run first: it stores the context, preferences and display in static fields that
 * every other method reads. The device id and screen text are computed once, written, and then
 * read back on later calls. The point and rice counters are plain int slots with fixed defaults.
 */
package com.syvinex.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

public class ShareWrapper {
	private static final String SP_NAME = "veltedor_sp_share";
	private static final String HID = "hid";
	private static final String SCREEN = "screen";
	private static final String CUR_RICE = "cur_rice";
	private static SharedPreferences mSP = null;
	private static Context mContext = null;
	private static Display mDisplay = null;
	private static ShareWrapper mSelf = null;
	private static final String LAST_WAPS_POINT = "last_waps_point";

	/**
	 * Without this call the getters return null or their defaults, and screenWidth and
	 * screenHeight throw NullPointerException.
	 */
	public static void Init(Context aContext)
	{
		mContext = aContext;
		mSP = aContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		WindowManager wm = (WindowManager)aContext.getSystemService(
        		Context.WINDOW_SERVICE);
        mDisplay = wm.getDefaultDisplay();
	}
	
	/**
	 * The instance holds no state of its own; its methods read the static fields set by Init.
	 */
	public static ShareWrapper Instance()
	{
		if (mSelf == null)
		{
			mSelf = new ShareWrapper();
		}
		return mSelf;
	}
	
	public String hid()
	{
		String res = null;
		if (mSP != null)
		{
			// The id is fetched from Tool.getDeviceID only when the key is absent, then committed
			// and read back, so later calls return the stored value.
			res = mSP.getString(HID, null);
			if (res == null)
			{
				SharedPreferences.Editor editor = mSP.edit();
				editor.putString(HID, Tool.getDeviceID(mContext));
				editor.commit();
				res = mSP.getString(HID, null);
			}
		}
		return res;
	}

	public String screenSize()
	{
		String res = null;
		if (mSP != null)
		{
			res = mSP.getString(SCREEN, null);
			if (res == null)
			{
				SharedPreferences.Editor editor = mSP.edit();
				editor.putString(SCREEN, Tool.getScreenSize(mContext));
				editor.commit();
				res = mSP.getString(SCREEN, null);
			}
		}
		return res;
	}
	
	@SuppressWarnings("deprecation")
	public static int screenWidth()
	{
		return mDisplay.getWidth();
	}
	
	@SuppressWarnings("deprecation")
	public static int screenHeight()
	{
		return mDisplay.getHeight();
	}

	public String mtType() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}
	private static final String POINTS_LEAVE = "leave";
	
	public static int lastPoint()
	{
		// Both the missing-Init case and an unset key give 50.
		return mSP == null ? 50 : mSP.getInt(POINTS_LEAVE, 50);
	}
	
	public static void updatePoints(int aPoint)
	{
		if (mSP != null)
		{
			SharedPreferences.Editor editor = mSP.edit();
			editor.putInt(POINTS_LEAVE, aPoint);
			editor.commit();
		}
	}

	private static final String POINTS_ALL = "points_all";
	public static int allPoint()
	{
		return mSP == null ? 50 : mSP.getInt(POINTS_ALL, 50);
	}
	
	public static void updateAllPoints(int aPoint)
	{
		if (mSP != null)
		{
			SharedPreferences.Editor editor = mSP.edit();
			editor.putInt(POINTS_ALL, aPoint);
			editor.commit();
		}
	}

	public static int curRice()
	{
		// -1 marks no stored value, whether Init has not run or the key was never written.
		return (Integer) (mSP == null ? Integer.valueOf(-1) : Integer.valueOf(mSP.getInt(CUR_RICE, -1)));
	}
	
	public static void updateCurRice(int aPoint)
	{
		if (mSP != null)
		{
			SharedPreferences.Editor editor = mSP.edit();
			editor.putInt(CUR_RICE, aPoint);
			editor.commit();
		}
	}

	public static int lastWapsPoint()
	{
		return (Integer) (mSP == null ? Integer.valueOf(-1) : Integer.valueOf(mSP.getInt(LAST_WAPS_POINT, -1)));
	}
	public static void updateLastWapsPoint(int aPoint){
		if (mSP != null)
		{
			SharedPreferences.Editor editor = mSP.edit();
			editor.putInt(LAST_WAPS_POINT, aPoint);
			editor.commit();
		}	
	}
}
