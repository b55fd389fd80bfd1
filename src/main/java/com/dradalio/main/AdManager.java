/*
 * Static entry points: getADService returns MyADService.getInstance(), and AdPlay posts an
 * AdRerunTask to the ad handler, doing nothing if none is set.
 */
package com.dradalio.main;

import android.content.Context;

public class AdManager
{
  public static IMyAD getADService()
  {
    return MyADService.getInstance();
  }

  //在广告线程上播放下一条广告
  public static void AdPlay(Context context)
  {
    if ((JuZiAd.jz != null) && (JuZiAd.jz.myHandler != null))
      JuZiAd.jz.myHandler.post(new AdRerunTask());
  }
}
