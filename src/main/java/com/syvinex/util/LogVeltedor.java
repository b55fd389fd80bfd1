/*
 * Writes verbose log lines under one shared tag, with helpers that dump the fields of a Uri, a
 * WebView cache result, a string array, a Location and a WifiInfo. Every helper goes through the
 * two Log overloads, so the single IsLog switch governs all output. The dump helpers test IsLog
 * first and return at once, so no getters run and no strings are built while logging is off. The
 * object dumps are framed by "in" and "out" marker lines, and a null argument still prints both
 * markers with nothing between.
 */
package com.syvinex.util;

import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.util.Log;
import android.webkit.CacheManager;

public class LogVeltedor{
	public static final String TAG_VELTEDOR = "veltedor";
	
	/**
	 * IsLog is private, starts false and no method here changes it, so as shown every call returns
	 * without writing anything.
	 */
	private static boolean IsLog = false;
	
	/**
	 * Private constructor: the class is only used through its static methods.
	 */
	private LogVeltedor () {
		
	}

	public static void Log(String title)
	{
		if (IsLog)
		{
			Log.v(TAG_VELTEDOR, title);
		}
	}
	
	public static void Log(String title, String value)
	{
		if (IsLog)
		{
			// Joins title and value with " - "; a null value appears as the text null rather than
			// throwing.
			Log.v(TAG_VELTEDOR, title + " - " + value);
		}
	}
	
	public static void logUri(Uri aUri)
	{
		if (!IsLog)
		{
			return;
		}
		Log("----------------logUri in ----------------");
		if (aUri != null)
		{
			Log("ActionOnImage", "uri.toString() is " + aUri.toString());
			Log("ActionOnImage", "uri.getFragment() is " + aUri.getFragment());
			Log("ActionOnImage", "uri.getHost() is " + aUri.getHost());
			Log("ActionOnImage", "uri.getLastPathSegment() is " + aUri.getLastPathSegment());
			Log("ActionOnImage", "uri.getQuery() is " + aUri.getQuery());
			Log("ActionOnImage", "uri.getPort() is " + aUri.getPort());
			Log("ActionOnImage", "uri.getPath() is " + aUri.getPath());
			Log("ActionOnImage", "uri.getPathSegments() is " + aUri.getPathSegments());
		}
		Log("----------------logUri out ----------------");
	}
	
	/**
	 * Each getter's result is concatenated into the line, so a null field prints as null.
	 */
	public static void logCacheResult(CacheManager.CacheResult aResult)
	{
		if (!IsLog)
		{
			return;
		}
		Log("----------------logCacheResult in ----------------");
		if (aResult != null)
		{
			Log("logCacheResult", "result.getLocalPath() is " + aResult.getLocalPath());
			Log("logCacheResult", "result.getContentLength() is " + aResult.getContentLength());
			Log("logCacheResult", "result.getEncoding() is " + aResult.getEncoding());
			Log("logCacheResult", "result.getETag() is " + aResult.getETag());
			Log("logCacheResult", "result.getExpires() is " + aResult.getExpires());
			Log("logCacheResult", "result.getLastModified() is " + aResult.getLastModified());
			Log("logCacheResult", "result.getLocation() is " + aResult.getLocation());
			Log("logCacheResult", "result.getMimeType() is " + aResult.getMimeType());
		}
		Log("----------------logCacheResult out ----------------");
	}
	
	public static void logStringArray(String[] aParams)
	{
		if (!IsLog || aParams == null)
		{
			return;
		}
		// Each element logs as its index and value, e.g. {"a","b"} gives "the 0 's =  - a" and
		// "the 1 's =  - b".
		for (int i = 0; i < aParams.length; i ++)
		{
			Log("the " + i + " 's = " , aParams[i]);
		}
	}
	
	public static void logLocation(Location aLoc)
	{
		if (!IsLog)
		{
			return;
		}
		Log("----------------logLocation in ----------------");
		if (aLoc != null)
		{
			Log("getLatitude()", Double.toString(aLoc.getLatitude()) );
			Log("getLongitude()", Double.toString(aLoc.getLongitude()) );
			Log("getAltitude()", Double.toString(aLoc.getAltitude()) );
			Log("getAccuracy()", Float.toString(aLoc.getAccuracy()) );
			Log("getSpeed()", Float.toString(aLoc.getSpeed() ));
			Log("getTime()", Long.toString(aLoc.getTime() ));
			Log("getProvider()",  aLoc.getProvider());
			Log("toString()",  aLoc.toString());
		}
		Log("----------------logLocation out ----------------");
	}
	
	public static void logWifiInfo(WifiInfo aWifi)
	{
		if (!IsLog)
		{
			return;
		}
		Log("----------------logWifiInfo in ----------------");
		if (aWifi != null)
		{
			Log("getBSSID()", 		  aWifi.getBSSID() );
			Log("getMacAddress()", 	  aWifi.getMacAddress() ); 
			Log("getSSID()",          aWifi.getSSID() );         
			Log("getHiddenSSID()",    Boolean.toString(aWifi.getHiddenSSID()) );   
			// The IPv4 address is printed as the raw int WifiInfo returns, not in dotted form.
			Log("getIpAddress()",     Integer.toString(aWifi.getIpAddress()) );       
			Log("getLinkSpeed()", 	  Integer.toString(aWifi.getLinkSpeed() )); 
			Log("getNetworkId()",     Integer.toString(aWifi.getNetworkId() ));   
			Log("getRssi()",    	  Integer.toString(aWifi.getRssi() ));  
			Log("getSupplicantState()",    aWifi.getSupplicantState().toString() );  
			Log("aWifi.toString()",    aWifi.toString() );  
		}
		Log("----------------logWifiInfo out ----------------");
	}
	public static void logMemory(Context aContext, String aTitle)
	{
	}
}
