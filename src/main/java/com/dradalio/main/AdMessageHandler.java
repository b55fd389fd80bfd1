package com.dradalio.main;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class AdMessageHandler extends Handler
{
	private JuZiAd ad;

	public AdMessageHandler(JuZiAd paramJuZiAd, Looper paramLooper)
	{
		super(paramLooper);
		this.ad=paramJuZiAd;
	}

	@Override
	public final void handleMessage(Message paramMessage)
	{
		JuZiAd.runner=new JuZiAdRun(ad.context, JuZiAd.location, JuZiAd.appId);
		AdManager.getADService().Destroy();
	}
}
