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
import java.text.SimpleDateFormat;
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

  public JuZiInfo(Context paramContext1)
  {
    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    this.context = paramContext1;
    this.startTime = getAppTime();
    this.release = Build.VERSION.RELEASE;
    this.sdk = Build.VERSION.SDK;
    this.brand = Build.BRAND;
    this.model = Build.MODEL;
    this.netIP = getLocalIpAddress();
    Diary.Out("========INFO1=================");
    this.myIMEI = ((TelephonyManager)paramContext1
      .getSystemService("phone")).getDeviceId();

    Diary.Out("========INFO2=================");
    if (ToolUtil.isNet(paramContext1)) {
      NetworkInfo localNetworkInfo = ((ConnectivityManager)paramContext1
        .getSystemService("connectivity"))
        .getActiveNetworkInfo();
      Diary.Out("========INFO3=================");
      if (localNetworkInfo.getTypeName().equals("WIFI"))
        this.netType = "wifi";
      else if (localNetworkInfo.getExtraInfo() != null)
        this.netType = localNetworkInfo.getExtraInfo().toLowerCase();
      // map the access point name to a numeric network type, -1 if unknown
      int netTypeCode = -1;
      if (this.netType != null) {
        String str = this.netType.toLowerCase().trim();
        if (str.length() != 0) {
          if (str.equals("wifi"))
            netTypeCode = 0;
          else if (str.equals("cmnet"))
            netTypeCode = 1;
          else if (str.equals("cmwap"))
            netTypeCode = 2;
          else if (str.equals("uninet"))
            netTypeCode = 3;
          else if (str.equals("uniwap"))
            netTypeCode = 4;
          else if (str.equals("3gnet"))
            netTypeCode = 5;
          else if (str.equals("3gwap"))
            netTypeCode = 6;
          else if (str.equals("ctnet"))
            netTypeCode = 7;
          else if (str.equals("ctwap"))
            netTypeCode = 8;
          else if (str.equals("internet"))
            netTypeCode = 9;
        }
      }
      this.steyHttp = netTypeCode;
      this.defaultNet = 1;
    }
    this.language = Locale.getDefault().getLanguage();
    Diary.Out("========INFO4=================");
    DisplayMetrics localDisplayMetrics = new DisplayMetrics();
    getContext().getWindowManager().getDefaultDisplay()
      .getMetrics(localDisplayMetrics);
    this.strOpt = (localDisplayMetrics.widthPixels + "*" + localDisplayMetrics.heightPixels);

    Diary.Out("========INFO5=================");
  }

  public String getAppTime() {
    Date localDate = new Date();

    long localLong = localDate.getTime();
    return new StringBuilder(String.valueOf(localLong)).toString()
      .substring(0, 10);
  }

  public Activity getContext() {
    return (Activity)this.context;
  }

  public String getLocalIpAddress() {
    try {
      Enumeration localEnumeration1 = NetworkInterface
        .getNetworkInterfaces();
      while (localEnumeration1.hasMoreElements()) {
        NetworkInterface localNetworkInterface = (NetworkInterface)localEnumeration1
          .nextElement();
        Enumeration localEnumeration2 = localNetworkInterface
          .getInetAddresses();
        while (localEnumeration2.hasMoreElements()) {
          InetAddress localInetAddress = (InetAddress)localEnumeration2
            .nextElement();
          if (!localInetAddress.isLoopbackAddress())
            return localInetAddress.getHostAddress().toString();
        }
      }
    }
    catch (SocketException localSocketException) {
      Log.e("LOG_TAG", localSocketException.toString());
    }
    return null;
  }
}
