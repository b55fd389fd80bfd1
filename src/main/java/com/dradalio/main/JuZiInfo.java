/*
 * Takes a snapshot of device and network details once, in the constructor: OS release and SDK,
 * brand, model, first non-loopback IP, IMEI, network type, language, screen size and a seconds
 * timestamp. The network type string is mapped to a numeric code in steyHttp, which
 * JuZiAdRun.httpGet uses to choose a proxy. The context must be an Activity, because the screen
 * size is read through getContext's cast to Activity.
 */
package com.dradalio.main;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.dradalio.tool.Diary;
import com.dradalio.tool.ToolUtil;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;

public class JuZiInfo
{
  private Context context;
  public String brand;
  public int defaultNet;
  public String language;
  public String model;
  public String myIMEI;
  public String netIP;
  public String netType;
  public String release;
  public int steyHttp;
  public String strOpt;
  public String sdk;
  public String startTime;

  public JuZiInfo(Context context)
  {
    this.context = context;
    this.startTime = getAppTime();
    this.release = Build.VERSION.RELEASE;
    this.sdk = Build.VERSION.SDK;
    this.brand = Build.BRAND;
    this.model = Build.MODEL;
    this.netIP = getLocalIpAddress();
    Diary.Out("========INFO1=================");
    // Reading the device id requires the phone-state permission on Android; without it the call
    // throws a SecurityException.
    this.myIMEI = ((TelephonyManager)context
      .getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();

    Diary.Out("========INFO2=================");
    // Network fields are only filled when ToolUtil.isNet reports a connection. Otherwise netType
    // stays null, and steyHttp and defaultNet stay 0.
    if (ToolUtil.isNet(context)) {
      NetworkInfo networkInfo = ((ConnectivityManager)context
        .getSystemService(Context.CONNECTIVITY_SERVICE))
        .getActiveNetworkInfo();
      Diary.Out("========INFO3=================");
      // Wi-Fi becomes "wifi". For other networks the APN from getExtraInfo is lowercased, so
      // "CMWAP" becomes "cmwap" and then code 2. Unknown or empty names keep -1.
      if (networkInfo.getTypeName().equals("WIFI"))
        this.netType = "wifi";
      else if (networkInfo.getExtraInfo() != null)
        this.netType = networkInfo.getExtraInfo().toLowerCase();
      // map the access point name to a numeric network type, -1 if unknown
      int netTypeCode = -1;
      if (this.netType != null) {
        String apn = this.netType.toLowerCase().trim();
        if (apn.length() != 0) {
          if (apn.equals("wifi"))
            netTypeCode = 0;
          else if (apn.equals("cmnet"))
            netTypeCode = 1;
          else if (apn.equals("cmwap"))
            netTypeCode = 2;
          else if (apn.equals("uninet"))
            netTypeCode = 3;
          else if (apn.equals("uniwap"))
            netTypeCode = 4;
          else if (apn.equals("3gnet"))
            netTypeCode = 5;
          else if (apn.equals("3gwap"))
            netTypeCode = 6;
          else if (apn.equals("ctnet"))
            netTypeCode = 7;
          else if (apn.equals("ctwap"))
            netTypeCode = 8;
          else if (apn.equals("internet"))
            netTypeCode = 9;
        }
      }
      this.steyHttp = netTypeCode;
      this.defaultNet = 1;
    }
    this.language = Locale.getDefault().getLanguage();
    Diary.Out("========INFO4=================");
    DisplayMetrics displayMetrics = new DisplayMetrics();
    getContext().getWindowManager().getDefaultDisplay()
      .getMetrics(displayMetrics);
    // Stored as width*height, for example "480*800".
    this.strOpt = (displayMetrics.widthPixels + "*" + displayMetrics.heightPixels);

    Diary.Out("========INFO5=================");
  }

  /**
   * Keeps the first 10 digits of the millisecond clock, which is whole seconds while milliseconds
   * since the epoch have 13 digits.
   */
  public String getAppTime() {
    return String.valueOf(new Date().getTime()).substring(0, 10);
  }

  public Activity getContext() {
    return (Activity)this.context;
  }

  /**
   * Returns the first non-loopback address in interface enumeration order, which may be IPv6.
   * Returns null if there is none or on SocketException.
   */
  public String getLocalIpAddress() {
    try {
      Enumeration<NetworkInterface> interfaces = NetworkInterface
        .getNetworkInterfaces();
      while (interfaces.hasMoreElements()) {
        NetworkInterface networkInterface = interfaces
          .nextElement();
        Enumeration<InetAddress> addresses = networkInterface
          .getInetAddresses();
        while (addresses.hasMoreElements()) {
          InetAddress address = addresses
            .nextElement();
          if (!address.isLoopbackAddress())
            return address.getHostAddress();
        }
      }
    }
    catch (SocketException e) {
      Log.e("LOG_TAG", e.toString());
    }
    return null;
  }
}
