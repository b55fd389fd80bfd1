/*
 * Base activity that ties the screen in the foreground to the rice and ad managers. On resume it
 * registers itself for rice changes and reports the lifecycle step to AdvertiseManager. On pause
 * it unregisters, stops RicePlayer and reports again.
 */
package com.veltedor.dress_300;

import android.app.Activity;

import com.syvinex.util.LogVeltedor;
import com.veltedor.advertise.AdvertiseManager;
import com.veltedor.rice.RiceManager;
import com.veltedor.rice.RicePlayer;

public class ActivityBase extends Activity implements RiceManager.RiceChangedListenter {
	@Override
	protected void onResume() {
		super.onResume();
		RiceManager.instance().setListener(this);
		AdvertiseManager.instance().activityLifeCycleChanged(this, "onResume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Set to null on pause, so no activity is registered between this pause and the next
		// activity's onResume.
		RiceManager.instance().setListener(null);
		RicePlayer.instance().stop();
		AdvertiseManager.instance().activityLifeCycleChanged(this, "onPause");
	}

	@Override
	public void riceChanged(int curRice, int aOffset) {
		LogVeltedor.Log("ActivityBase", "-----riceChanged-----");
		LogVeltedor.Log("activity", this.toString());
		LogVeltedor.Log("rice", "currice:" + curRice + "  aOffset: " + aOffset);
		// Nothing plays when the current total is zero or negative. Otherwise playback is stopped
		// and restarted with the offset as text, for example offset 10 becomes "10".
		if (curRice > 0) {
			RicePlayer rp = RicePlayer.instance();
			if (rp != null) {
				rp.stop();
				rp.play(this, Integer.toString(aOffset), null);
			}
		}
	}
}
