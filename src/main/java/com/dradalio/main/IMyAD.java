package com.dradalio.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

public abstract interface IMyAD
{
  public abstract void Destroy();

  public abstract Bitmap getAd(String paramString1, String paramString2, Context paramContext, String paramString3);

  public abstract Bitmap getAdFullImage(String paramString1, String paramString2, Context paramContext, String paramString3);

  public abstract Bitmap getFullAd(String paramString1, String paramString2, Context paramContext);

  public abstract Bitmap getimageAd(String paramString1, String paramString2, Context paramContext, String paramString3);

  public abstract String sendRequest(String paramString);

  public abstract void setAdListener(Activity paramActivity, String paramString1, String paramString2, String paramString3, String paramString4, String paramString5);
}
