/*
 * Self-promotion ad that reuses one drawable-backed view for banner and list display. It reports
 * its id, description and target page, and a click reward of 5, half that of the other two self
 * ads. Click handling is inherited from AdvertiseSelfBase.
 */
package com.veltedor.advertise;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.veltedor.dress_300.R;

public class AdvertiseSelfWaps extends AdvertiseSelfBase {
	private ImageView mDisplayView = null;

	@Override
	public View listView(Context aContext) {
		return adView(aContext);
	}

	@Override
	public View adView(Context aContext) {
		// Built once and cached; every later call returns the same ImageView regardless of the
		// context passed.
		if (mDisplayView == null) {
			mDisplayView = new ImageView(aContext);
			mDisplayView.setImageResource(R.drawable.advertise_self_waps);
		}
		return mDisplayView;
	}

	@Override
	public int Id() {
		return Constant.AD_ID_SELF_WAPS;
	}

	@Override
	public int descResId() {
		return R.string.advertise_desc_self_waps;
	}

	@Override
	protected String advertiseUrl() {
		return "http://m.sharepix.cn/url1.php?website=mp003";
	}

	@Override
	public int clickRice() {
		return 5;
	}
}
