/*
 * Entry point for the banner ad. The constructor records the context and gravity location, maps
 * the location to a name, starts a HandlerThread and posts an empty message to an AdMessageHandler
 * on that thread's looper. Display settings live in static fields that are read elsewhere, such as
 * JuZiAd.times in JuZiAdRun, so a second instance overwrites them. AdOnStop, AdonResume and
 * AdDestroyed toggle the shared AdOneOpne.ads and adp flags, which JuZiAdRun's retry loop checks.
 */
package com.dradalio.main;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.HandlerThread;
import android.view.Gravity;

import com.dradalio.ad.AdConst;
import com.dradalio.adappend.AdOneOpne;

public class JuZiAd
{
  public static int Timestep = 0;
  public static String appId;
  public static int Color = AdConst.COLOR_WHITE_CLARITY;

  public static float dy = 0.0F;
  public static Drawable drawable = null;
  public static JuZiAd jz;
  public static int location = 0;

  public static int resid = 0;
  public static float size = 15.0F;

  public static int time = 15;

  public static boolean times = false;

  public static int TextColor = android.graphics.Color.BLACK;
  public static int TextShadow = android.graphics.Color.BLACK;
  public static float radius = 0.0F;
  public static float dx = 0.0F;
  public static boolean playling = false;
  public static String locations;

  static JuZiAdRun runner;
  Context context;
  public AdMessageHandler myHandler;
  private HandlerThread thread1;

  public JuZiAd(Context context, int location)

  {
    // adp marks the ad as active. Once AdDestroyed clears it, JuZiAdRun stops retrying and skips
    // building a view.
    AdOneOpne.adp = true;
    jz = this;
    this.context = context;
    JuZiAd.location = location;
    appId = AdOneOpne.appid;
    // Only these exact gravity combinations get a name, and any other value leaves locations null.
    switch (location) {
	case Gravity.TOP:
		this.locations = "TOP";
		break;
	case Gravity.BOTTOM:
		this.locations = "BOTTOM";
		break;
	case Gravity.LEFT | Gravity.TOP:
		this.locations = "LEFT_TOP";
		break;
	case Gravity.RIGHT | Gravity.TOP:
		this.locations = "RIGHT_TOP";
		break;
	case Gravity.LEFT | Gravity.BOTTOM:
		this.locations = "LEFT_BOTTOM";
		break;
	case Gravity.RIGHT | Gravity.BOTTOM:
		this.locations = "RIGHT_BOTTOM";
		break;
	case Gravity.CENTER:
		this.locations = "CENTER";
		break;
	default:
		this.locations = null;
		break;
	}
    // The thread must be started before JuZiAdPlay, because getLooper is called on it there and
    // returns null for a thread that is not running.
    this.thread1 = new HandlerThread("JuZiAD_thread");
    this.thread1.start();

    JuZiAdPlay();
  }

  
  public static void AdDestroyed()
  {
    if (runner != null) {
      runner.destroyWM();
    }
    AdManager.getADService().Destroy();
    AdOneOpne.adp = false;
  }
  public static void AdOnStop()
  {
    AdOneOpne.ads = true;
  }
  public static void AdonResume() {
    AdOneOpne.ads = false;
  }
  public void JuZiAdPlay()
  {
    this.myHandler = new AdMessageHandler(this, this.thread1.getLooper());
    // An empty message (what 0) is posted to the handler, so its work runs on JuZiAD_thread rather
    // than on the caller's thread.
    this.myHandler.obtainMessage().sendToTarget();
  }
  /**
   * Timestep is stored in milliseconds, so 5 seconds becomes 5000. Setting times also makes
   * JuZiAdRun double its play count.
   */
  public void setAbDisplay(Boolean enabled, int seconds)
  {
    times = enabled.booleanValue();
    Timestep = seconds * 1000;
  }
  public void setAbDisplayTime(int seconds)
  {
    // The display time has a floor of 10 seconds: 3 becomes 10 and 25 stays 25.
    if (seconds <= 10)
      time = 10;
    else
      time = seconds;
  }
  public void setBackgroundColor(int color) {
    Color = color;
  }
  public void setBackgroundDrawable(Drawable background) {
    drawable = background;
  }
  public void setBackgroundResource(int resId) {
    resid = resId;
  }
  public void setNotPlayCancel(boolean notPlayCancel) {
    playling = notPlayCancel;
  }
  public void setShadowLayer(float shadowRadius, float shadowDx, float shadowDy, int shadowColor) {
    TextShadow = shadowColor;
    radius = shadowRadius;
    dx = shadowDx;
    dy = shadowDy;
  }
  public void setTextColor(int color) {
    TextColor = color;
  }
  public void setTextSize(float textSize) {
    size = textSize;
  }
}
