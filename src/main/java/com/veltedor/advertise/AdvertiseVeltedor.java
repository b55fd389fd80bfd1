/*
 * Ad for the Veltedor download page. It extends AdvertiseBase rather than AdvertiseSelfBase, so it
 * has no 3 s absence timer and no appended product parameter. A banner or list touch first runs
 * the parent hook and then opens a fixed address in the system browser.
 */
package com.veltedor.advertise;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.syvinex.util.Tool;
import com.veltedor.dress_300.R;

public class AdvertiseVeltedor extends AdvertiseBase {
	private ImageView mVeltedorView = null;

	public AdvertiseVeltedor() {
	}

	@Override
	public View listView(Context aContext) {
		return adView(aContext);
	}

	@Override
	public View adView(Context aContext) {
		// The ImageView is lazily created once and shared by listView and adView.
		if (mVeltedorView == null) {
			mVeltedorView = new ImageView(aContext);
			mVeltedorView.setImageResource(R.drawable.advertise_veltedor);
		}
		return mVeltedorView;
	}

	@Override
	public int Id() {
		return Constant.AD_ID_VELTEDOR;
	}

	@Override
	public void bannerActionHooked(View aView, MotionEvent aMotionEvent) {
		super.bannerActionHooked(aView, aMotionEvent);
		// The parent's hook runs first; only then is the browser opened with the download page.
		openVeltedorDownloadUrl(aView.getContext());

	}

	@Override
	public void listActionHooked(View aView, MotionEvent aMotionEvent) {
		super.listActionHooked(aView, aMotionEvent);
		openVeltedorDownloadUrl(aView.getContext());
	}

	/**
	 * The address is hard-coded here instead of coming from an overridable method, so subclasses
	 * cannot change it without overriding this method.
	 */
	public void openVeltedorDownloadUrl(Context aContext) {
		Tool.callSystemBrowserToVisitUrl(aContext, "http://webview.veltedor.com/index.php?action=download.veltedor_android");
	}

	@Override
	public int descResId() {
		return R.string.advertise_desc_veltedor;
	}

}
