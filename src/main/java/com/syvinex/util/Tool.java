/*
 * Static helpers for an Android app: they read device, SIM, screen and build details, decode and
 * shrink bitmaps from files, URIs and streams, route an HttpClient through the preferred APN proxy
 * when Wi-Fi is off, and open URLs in a browser. getSoftwareVersion also loads the app's manifest
 * meta-data into the public static fields, so other code should read those fields only after that
 * call. The methods share no other state. Most of them log through LogVeltedor and return null or
 * an empty string instead of throwing.
 */
package com.syvinex.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.Images.Thumbnails;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnRoutePNames;
import org.json.JSONObject;

public class Tool
{
	public static String channel = null;
	/**
	 * Holds "true" or "false" as text once getSoftwareVersion has read CONFIG_SHANPING.
	 */
	public static String about = null;
	public static String isAddshanping = null;
	public static Boolean IsRECOMMEND = true; //推荐墙开关，true开启，false关闭
	public static Boolean Recommend_content = true;
	/**
	 * Becomes "waps=true" or "waps=false" after getSoftwareVersion; null before it.
	 */
	public static String IsAddWaps = null;
	public static Boolean IsAddAnwo = true;
	
	/**
	 * Returns null when the context has no telephony service.
	 */
	public static String getDeviceID(Context aContext)
	{
		LogVeltedor.Log("tool","---------getDeviceID---------");
		TelephonyManager tm = (TelephonyManager) aContext.getSystemService(Context.TELEPHONY_SERVICE);
		if (null != tm)
			return tm.getDeviceId();
		else
			return null;
	}

	/**
	 * Result has the form width*height in pixels, e.g. "480*800"; null if the window manager or
	 * display is missing.
	 */
	public static String getScreenSize(Context aContext)
	{
		LogVeltedor.Log("tool","---------getScreenSize---------");
		WindowManager wm = (WindowManager) aContext.getSystemService(Context.WINDOW_SERVICE);
		if (null != wm)
		{
			Display display = wm.getDefaultDisplay();
			if (null != display)
				return display.getWidth() + "*" + display.getHeight();
			else
				return null;
		}
		else
			return null;
	}
	
	public static String getPhoneNumber(Context aContext)
	{
		TelephonyManager tm = (TelephonyManager) aContext.getSystemService(Context.TELEPHONY_SERVICE);
		if (null != tm)
			return tm.getLine1Number();		
		else
			return null;
	}

	/**
	 * Returns the version name and, as a side effect, overwrites the static configuration fields
	 * from the manifest meta-data.
	 */
	public static String getSoftwareVersion(Context aContext)
	{
		LogVeltedor.Log("Tool","-----getSoftwareVersion-----");
		String res = "";
		PackageManager pm = aContext.getPackageManager();
		if (null != pm)
		{
			try
			{
				PackageInfo pInfo = pm.getPackageInfo(aContext.getPackageName(), 0);
				
				LogVeltedor.Log("pInfo.versionName", pInfo.versionName);
				
				//读取meta-data
				ApplicationInfo aInfo = pm.getApplicationInfo(aContext.getPackageName(), PackageManager.GET_META_DATA);
				// If the manifest has no meta-data this is null, and the next line throws; the
				// catch then returns "" while fields assigned earlier keep their values.
				Bundle bundle = aInfo.metaData;
		        int channelInt = bundle.getInt("CONFIG_CHANNEL");
		        LogVeltedor.Log("channel",channelInt+"");
		        channel = Integer.toString(channelInt);
		        
		        Boolean isShanping = bundle.getBoolean("CONFIG_SHANPING"); //配置闪屏false为不闪屏,true时为闪屏 
		        LogVeltedor.Log("shanping",isShanping+"");
		        isAddshanping = isShanping.toString();
		        
		        IsRECOMMEND = bundle.getBoolean("CONFIG_IsRECOMMEND");//配置添加推荐墙与否，true为开启，false为关闭
		        LogVeltedor.Log("isRecommend",IsRECOMMEND+"");
		        
		        Recommend_content = bundle.getBoolean("CONFIG_RecommendContent");
		        LogVeltedor.Log("recommend_content",Recommend_content+"");
		        
		        Boolean isAddWaps = bundle.getBoolean("CONFIG_IsAddWaps");
		        LogVeltedor.Log("isaddwaps",isAddWaps+"");
		        IsAddWaps = "waps="+isAddWaps.toString();
		        
		        IsAddAnwo = bundle.getBoolean("CONFIG_IsAddAnwo");
		        LogVeltedor.Log("isaddanwo",IsAddAnwo+"");
				// Assigned only after every meta-data read succeeds, so any failure above yields
				// an empty string.
				res = pInfo.versionName;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return res;
	}
	
	/**
	 * A width or height of -1 decodes at full size; otherwise the image is subsampled by roughly
	 * half the ratio to the target.
	 */
	public static Bitmap BmpFromUri(Context aContext, Uri aUri, int aWidth, int aHeight)
	{
		LogVeltedor.Log("Tool","------------BmpFromUri------------");
		LogVeltedor.logMemory(aContext, "before BmpFromUri decode Bmp");
		InputStream istream;
		Bitmap res = null;
		try
		{
			// The bounds pass reads the file path directly, while the full decode below reopens
			// the URI through the content resolver.
			istream = new FileInputStream(aUri.getPath());
			BitmapFactory.Options option = new BitmapFactory.Options();
			if (aWidth != -1 && aHeight != -1)
			{
				option.inJustDecodeBounds = true;
				res = BitmapFactory.decodeStream(istream, null, option);
				istream.close();
				if (option.outWidth > aWidth || option.outHeight > aHeight)
					option.inSampleSize = Math.max((option.outHeight + aHeight - 1) / aHeight / 2, (option.outWidth + aWidth - 1) / aWidth / 2);
				option.inJustDecodeBounds = false;
				istream = aContext.getContentResolver().openInputStream(aUri);
			}

			// With -1 sizes this decodes the FileInputStream opened above; otherwise the freshly
			// opened resolver stream.
			res = BitmapFactory.decodeStream(istream, null, option);
			istream.close();
		}
		catch (Exception e)
		{
			// Any failure leaves res null, or holding whatever the last decode produced.
			LogVeltedor.Log("BmpFromUri", "open input stream err: " + e.getMessage());
		}
		LogVeltedor.logMemory(aContext, "after BmpFromUri decode Bmp");
		return res;
	}

	// 按原尺寸解码，宽度超过 aWidth 时缩放为 aWidth*aHeight
	public static Bitmap ScaleBmp(Context aContext, Uri aUri, int aWidth, int aHeight)
	{
		InputStream istream = null;
		Bitmap res = null;
		try
		{
			// Decodes the whole file at full resolution before any scaling.
			istream = new FileInputStream(aUri.getPath());
			BitmapFactory.Options option = new BitmapFactory.Options();
			Bitmap decoded = BitmapFactory.decodeStream(istream, null, option);
			if (decoded != null && aWidth < decoded.getWidth())
			{
				// Scales to exactly aWidth by aHeight, so aspect ratio is kept only if the caller
				// passes matching sizes.
				res = Bitmap.createScaledBitmap(decoded, aWidth, aHeight, false);
				// The full-size bitmap is released once the scaled copy exists; in the else branch
				// it is returned as is.
				decoded.recycle();
			}
			else
			{
				res = decoded;
			}
		}
		catch (Exception e)
		{
			LogVeltedor.Log("ScaleBmp", "open input stream err: " + e.getMessage());
		}
		finally
		{
			try
			{
				if (istream != null)
					istream.close();
			}
			catch (IOException e)
			{
			}
		}
		return res;
	}

	/**
	 * Uses the full ceiling ratio without halving, e.g. 1000x800 into 200x300 gives max(5, 3) = 5;
	 * -1 for either size skips the bounds pass.
	 */
	public static Bitmap BmpFromPath(String aPath, int aWidth, int aHeight)
	{
		BitmapFactory.Options option = new BitmapFactory.Options();
		if (aWidth != -1 && aHeight != -1)
		{
			option.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(aPath, option);
			if (option.outWidth > aWidth || option.outHeight > aHeight)
				option.inSampleSize = Math.max((option.outHeight + aHeight - 1) / aHeight, (option.outWidth + aWidth - 1) / aWidth);
			option.inJustDecodeBounds = false;
		}
		return BitmapFactory.decodeFile(aPath, option);
	}

	/**
	 * Same sizing rule as BmpFromPath, but the stream must support reset; otherwise the
	 * IOException from reset reaches the caller.
	 */
	public static Bitmap BmpFromStream(InputStream aStream, int aWidth, int aHeight) throws IOException
	{
		BitmapFactory.Options option = new BitmapFactory.Options();
		if (aWidth != -1 && aHeight != -1)
		{
			option.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(aStream, null, option);
			// Reading the bounds used up the stream; decode again from its start.
			aStream.reset();
			if (option.outWidth > aWidth || option.outHeight > aHeight)
				option.inSampleSize = Math.max((option.outHeight + aHeight - 1) / aHeight, (option.outWidth + aWidth - 1) / aWidth);
			option.inJustDecodeBounds = false;
		}
		return BitmapFactory.decodeStream(aStream, null, option);
	}

	/**
	 * Returns the Build fields as one JSON object string, or an empty string if building it
	 * throws.
	 */
	public static String deviceInfo()
	{
		LogVeltedor.Log("Tool","----------deviceInfo----------");

		StringBuilder res = new StringBuilder();
		try
		{
			JSONObject jsonData = new JSONObject();
			jsonData.put("version_sdk", Build.VERSION.SDK);
			jsonData.put("version_codename", Build.VERSION.CODENAME);
			jsonData.put("version_incremental", Build.VERSION.INCREMENTAL);
			jsonData.put("version_release", Build.VERSION.RELEASE);
			jsonData.put("version_sdk_int", Build.VERSION.SDK_INT);

			jsonData.put("version_codes_base", Build.VERSION_CODES.BASE);
			jsonData.put("version_codes_1_1", Build.VERSION_CODES.BASE_1_1);
			jsonData.put("version_codes_cupcake", Build.VERSION_CODES.CUPCAKE);
			jsonData.put("version_codes_cup_development", Build.VERSION_CODES.CUR_DEVELOPMENT);
			jsonData.put("version_codes_donut", Build.VERSION_CODES.DONUT);
			jsonData.put("version_codes_eclaip", Build.VERSION_CODES.ECLAIR);

			jsonData.put("board", Build.BOARD);
			jsonData.put("brand", Build.BRAND);
			jsonData.put("cpu_abi", Build.CPU_ABI);
			jsonData.put("device", Build.DEVICE);
			jsonData.put("display", Build.DISPLAY);
			jsonData.put("fingerprint", Build.FINGERPRINT);
			jsonData.put("host", Build.HOST);
			jsonData.put("id", Build.ID);
			jsonData.put("manufactuer", Build.MANUFACTURER);
			jsonData.put("model", Build.MODEL);
			jsonData.put("product", Build.PRODUCT);
			jsonData.put("tags", Build.TAGS);
			jsonData.put("type", Build.TYPE);
			jsonData.put("user", Build.USER);
			res.append(jsonData.toString());
		}
		catch (Exception e)
		{
		}
		return res.toString();
	}

	/**
	 * Only logs the version code and name; every path returns null.
	 */
	public static String packageInfo(Context aContext)
	{
		LogVeltedor.Log("Tool","----------packageInfo----------");
		LogVeltedor.Log("getPackageName", aContext.getPackageName());
		PackageManager pm = aContext.getPackageManager();
		try
		{
			PackageInfo pInfo = pm.getPackageInfo(aContext.getPackageName(), 0);
			LogVeltedor.Log("pInfo.versionCode", Integer.toString(pInfo.versionCode));
			LogVeltedor.Log("pInfo.versionName", pInfo.versionName);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns an empty string when there is no telephony service or the JSON building throws.
	 */
	public static String mobileInfo(Context aContext)
	{
		LogVeltedor.Log("Tool","----------mobileInfo----------");

		StringBuilder res = new StringBuilder();
		TelephonyManager tm = (TelephonyManager) aContext.getSystemService(Context.TELEPHONY_SERVICE);
		if (null != tm)
		{
			try
			{
				JSONObject jsonData = new JSONObject();
				jsonData.put("call_state", tm.getCallState());
				jsonData.put("device_id", tm.getDeviceId());
				jsonData.put("data_state", tm.getDataState());
				jsonData.put("network_type", tm.getNetworkType());
				jsonData.put("phone_type", tm.getPhoneType());
				jsonData.put("sim_state", tm.getSimState());
				jsonData.put("device_software_version", tm.getDeviceSoftwareVersion());
				jsonData.put("line1_number", tm.getLine1Number());
				jsonData.put("network_country_iso", tm.getNetworkCountryIso());
				jsonData.put("network_operator", tm.getNetworkOperator());
				jsonData.put("network_operator_name", tm.getNetworkOperatorName());
				jsonData.put("sim_country_iso", tm.getSimCountryIso());
				jsonData.put("sim_operator", tm.getSimOperator());
				jsonData.put("sim_operator_name", tm.getSimOperatorName());
				jsonData.put("sim_serial_number", tm.getSimSerialNumber());
				jsonData.put("subscriber_id", tm.getSubscriberId());
				jsonData.put("voice_mail_alpha_tag", tm.getVoiceMailAlphaTag());
				jsonData.put("voice_mail_number", tm.getVoiceMailNumber());
				res.append(jsonData.toString());
			}
			catch (Exception e)
			{
			}
		}
		return res.toString();
	}

	/**
	 * Does nothing while Wi-Fi is enabled; on mobile data it sets the preferred APN's proxy, with
	 * port 80 fixed, as the client's default proxy.
	 */
	public static void addProxyForWap(HttpClient aClient, Context aContext)
	{
		LogVeltedor.Log("Tool","----------addProxyForWap----------");
		WifiManager wifiManager = (WifiManager) aContext.getSystemService(Context.WIFI_SERVICE);
		if (!wifiManager.isWifiEnabled())
		{
			// Reads the preferred APN row from the telephony carriers provider.
			Uri uri = Uri.parse("content://telephony/carriers/preferapn");
			Cursor cursor = aContext.getContentResolver().query(uri, null, null, null, null);
			if (cursor != null)
			{
				// Moves to the first row, the preferred APN; with no row there is no proxy.
				String proxyStr = cursor.moveToNext() ? cursor.getString(cursor.getColumnIndex("proxy")) : null;
				// Blank or missing proxy values leave the client's settings untouched.
				if (proxyStr != null && proxyStr.trim().length() > 0)
				{
					LogVeltedor.Log("proxyStr", proxyStr);
					HttpHost proxy = new HttpHost(proxyStr, 80);
					aClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
				}
				cursor.close();
			}
		}
	}

	/**
	 * Checks the URI's path as a local file; returns false for a null URI.
	 */
	public static boolean checkUriExist(Uri aUri)
	{
		boolean res = false;
		if (null != aUri)
		{
			File file = new File(aUri.getPath());
			res = file.exists();
		}
		return res;
	}

	/**
	 * Toggles the soft keyboard, so it follows the keyboard's current state rather than always
	 * showing it.
	 */
	public static void showInputPane(Context aContext)
	{
		InputMethodManager imm = (InputMethodManager) aContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (null != imm)
		{
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Looks up the image's MediaStore id by its exact path and returns its micro or mini
	 * thumbnail, or null when no row matches.
	 */
	public static Bitmap thumbnailFromLocalDB(ContentResolver aCR, String aPath, boolean aMicro)
	{
		StringBuilder sb = new StringBuilder(128);
		// Paths are matched with a /mnt prefix, e.g. "/sdcard/a.jpg" is looked up as
		// "/mnt/sdcard/a.jpg".
		if (!aPath.startsWith("/mnt"))
			sb.append("/mnt");
		sb.append(aPath);
		String[] projection =
		{ Media._ID };
		Cursor cursor = Media.query(aCR, Media.EXTERNAL_CONTENT_URI, projection, Media.DATA + "=?", new String[] { sb.toString() }, null);
		Bitmap res = null;
		if (cursor != null && cursor.moveToFirst())
			res = Thumbnails.getThumbnail(aCR, cursor.getInt(cursor.getColumnIndex(Media._ID)),
					aMicro ? Thumbnails.MICRO_KIND : Thumbnails.MINI_KIND, null);
		if (cursor != null)
			cursor.close();
		return res;
	}
	
	/**
	 * 调用系统浏览器
	 * 
	 * @param aContext
	 * @param url
	 */
	public static void callSystemBrowserToVisitUrl(Context aContext, String url)
	{
		LogVeltedor.Log("Tool", "----callSystemBrowserToVisitUrl----");
		
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

		String systemPackage = "";
		String systemActivity = "";
		
		String firstPackage = "";
		String firstActivity = "";
		
		List<ResolveInfo> list = aContext.getPackageManager().queryIntentActivities(intent, 0);

		if (list != null && list.size() > 0)
		{
			for (int i = 0; i < list.size(); i++)
			{
				ActivityInfo activityInfo = list.get(i).activityInfo;
				String packageName = activityInfo.applicationInfo.packageName;
				String activityName = activityInfo.name;

				// Remembers the first match as the fallback before checking whether it is the
				// preferred browser.
				if (i == 0)
				{
					firstPackage = packageName;
					firstActivity = activityName;
				}
				
				if (packageName.equals("com.android.browser"))
				{
					systemPackage = packageName;
					systemActivity = activityName;
					// Stops at the first com.android.browser entry; later entries are not
					// examined.
					break;
				}
			}
		}

		LogVeltedor.Log("systemPackage -- ", systemPackage);
		LogVeltedor.Log("systemActivity -- ", systemActivity);
		
		LogVeltedor.Log("firstPackage -- ", firstPackage);
		LogVeltedor.Log("firstActivity -- ", firstActivity);
		
		if (!TextUtils.isEmpty(systemPackage) && !TextUtils.isEmpty(systemActivity))
		{
			intent.setClassName(systemPackage, systemActivity);
		}
		else if (!TextUtils.isEmpty(firstPackage) && !TextUtils.isEmpty(firstActivity))
		{
			intent.setClassName(firstPackage, firstActivity);
		}
		// Started even when no activity resolved, in which case the system decides how to handle
		// the implicit intent.
		aContext.startActivity(intent);
	}
}
