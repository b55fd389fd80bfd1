/*
 * Contract for the ad service: fetching banner, full-screen and image bitmaps by URL and image
 * key, sending a raw request, attaching an ad listener to an activity, and Destroy, which
 * JuZiAd.AdDestroyed calls on the service returned by AdManager.
 */
package com.dradalio.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

public abstract interface IMyAD
{
  public abstract void Destroy();

  public abstract Bitmap getAd(String url, String imageKey, Context context, String fallbackKey);

  public abstract Bitmap getAdFullImage(String url, String imageKey, Context context, String fallbackKey);

  public abstract Bitmap getFullAd(String url, String imageKey, Context context);

  public abstract Bitmap getimageAd(String url, String imageKey, Context context, String fallbackKey);

  public abstract String sendRequest(String url);

  public abstract void setAdListener(Activity activity, String kind, String url, String imageKey, String fallbackKey, String responseUrl);
}
