/*
 * Handles any message on the given looper by building a new JuZiAdRun from the stored ad's context
 * and static JuZiAd settings, then cancelling the shared ad service.
 */
package com.dradalio.main;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class AdMessageHandler extends Handler
{
	private JuZiAd ad;

	public AdMessageHandler(JuZiAd ad, Looper looper)
	{
		super(looper);
		this.ad=ad;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		JuZiAd.runner=new JuZiAdRun(ad.context, JuZiAd.location, JuZiAd.appId);
		AdManager.getADService().Destroy();
	}
}
