package com.dradalio.main;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.HandlerThread;
import android.os.Message;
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

  public static int TextColor = -16777216;
  public static int TextShadow = -16777216;
  public static float radius = 0.0F;
  public static float dx = 0.0F;
  public static boolean playling = false;
  public static String locations;

  static JuZiAdRun runner;
  Context context;
  public AdMessageHandler myHandler;
  private HandlerThread thread1;

  public JuZiAd(Context paramContext, int paramInt)

  {
    AdOneOpne.adp = true;
    jz = this;
    this.context = paramContext;
    location = paramInt;
    appId = AdOneOpne.appid;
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
    Message localMessage = this.myHandler.obtainMessage();
    localMessage.sendToTarget();
  }
  public void setAbDisplay(Boolean paramBoolean, int paramInt)
  {
    times = paramBoolean.booleanValue();
    Timestep = paramInt * 1000;
  }
  public void setAbDisplayTime(int paramInt)
  {
    if (paramInt <= 10)
      time = 10;
    else
      time = paramInt;
  }
  public void setBackgroundColor(int paramInt) {
    Color = paramInt;
  }
  public void setBackgroundDrawable(Drawable paramDrawable) {
    drawable = paramDrawable;
  }
  public void setBackgroundResource(int paramInt) {
    resid = paramInt;
  }
  public void setNotPlayCancel(boolean paramBoolean) {
    playling = paramBoolean;
  }
  public void setShadowLayer(float paramFloat1, float paramFloat2, float paramFloat3, int paramInt) {
    TextShadow = paramInt;
    radius = paramFloat1;
    dx = paramFloat2;
    dy = paramFloat3;
  }
  public void setTextColor(int paramInt) {
    TextColor = paramInt;
  }
  public void setTextSize(float paramFloat) {
    size = paramFloat;
  }
}
