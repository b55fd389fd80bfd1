/*
 * Full-screen activity that sets a background layout, starts the ad code with AdOneOpne and a
 * left-bottom JuZiAd banner, and sends a virtual goods spend request on create. Its lifecycle
 * callbacks drive the shared ad flags: onResume clears the stop flag, onStop sets it, and
 * onDestroy tears the banner down. success and defeated only log the outcome reported to this
 * listener.
 */
package com.dradalio.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.dradalio.ad.AdConst;
import com.dradalio.adappend.AdOneOpne;
import com.dradalio.adappend.WallAbEnd;
import com.dradalio.tool.Diary;
import com.dradalio.virtualgoods.main.JuziExpend;
import com.veltedor.dress_300.R;

public class Main extends Activity
  implements View.OnClickListener, WallAbEnd
{
  private RelativeLayout layout;

  @Override
  public void defeated()
  {
    Diary.Out("=========defeated==============");
  }

  @Override
  public void onClick(View v)
  {
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // requestWindowFeature must be called before setContentView, or Android throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.advertise);
    this.layout = (RelativeLayout)findViewById(R.id.Layout1);
    this.layout.setBackgroundResource(R.drawable.advertise_veltedor);
    this.layout.setOnClickListener(this);
    // AdOneOpne is constructed first, because JuZiAd's constructor copies AdOneOpne.appid.
    new AdOneOpne(this, "YOUR_APP_ID");
    new JuZiAd(this, AdConst.LOCATION_CUSTOM(AdConst.LOCATION_LEFT_BOTTOM, 0, 0));
    JuziExpend.SendExpend("50", 1);
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    Diary.Out("onDestroy");
    JuZiAd.AdDestroyed();
  }

  @Override
  public void onPause()
  {
    super.onPause();
    Diary.Out("onPause");
  }

  @Override
  public void onResume() {
    super.onResume();
    JuZiAd.AdonResume();
    Diary.Out("onResume");
  }

  @Override
  public void onStop() {
    super.onStop();
    Diary.Out("onStop");
    JuZiAd.AdOnStop();
  }

  @Override
  public void success()
  {
    Diary.Out("==========success==========");
  }
}
