/*
 * Self-promotion ad that shows one fixed drawable as both its banner and its list entry. It
 * supplies its id, description string, target page and a click reward of 10. AdvertiseSelfBase
 * handles clicks and builds the final address.
 */
package com.veltedor.advertise;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.veltedor.dress_300.R;

public class AdvertiseSelfAiGou extends AdvertiseSelfBase {
	private ImageView mDisplayView = null;

	@Override
	public View listView(Context aContext) {
		return adView(aContext);
	}

	@Override
	public View adView(Context aContext) {
		// The ImageView is built on the first call and then reused, so listView and adView return
		// the same view, bound to the first caller's context.
		if (mDisplayView == null) {
			mDisplayView = new ImageView(aContext);
			mDisplayView.setImageResource(R.drawable.advertise_self_aigou);
		}
		return mDisplayView;
	}

	@Override
	public int Id() {
		return Constant.AD_ID_SELF_AIGOU;
	}

	@Override
	public int descResId() {
		return R.string.advertise_desc_self_aigou;
	}
	
	@Override
	protected String advertiseUrl() {
		return "http://m.sharepix.cn/url1.php?website=mp002";
	}

	@Override
	public int clickRice() {
		return 10;
	}
}
