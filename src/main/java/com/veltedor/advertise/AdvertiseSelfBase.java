/*
 * Base for self-promotion ads that open a web page when their banner or list view is touched, and
 * that count a return to the app only after a long enough absence. On pause, the parent's pause
 * handling runs, the flag is cleared and a one-shot task is scheduled to set it after 3000 ms. On
 * resume, the parent's resume handling runs only if that task has already fired, and the flag is
 * then cleared again. Subclasses supply the page through advertiseUrl; the default empty string
 * makes clicks open nothing.
 */
package com.veltedor.advertise;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.syvinex.util.LogVeltedor;
import com.syvinex.util.Tool;

import java.util.Timer;
import java.util.TimerTask;

public abstract class AdvertiseSelfBase extends AdvertiseCommon {
	/**
	 * One Timer thread serves every pause; once stopValidTimer cancels it, any later schedule call
	 * throws IllegalStateException.
	 */
	private Timer mValidTimer = new Timer();
	private TimerTask mValidTask = null;
	/**
	 * True only when 3000 ms have passed since the latest pause; it is written on the Timer thread
	 * and read on resume.
	 */
	protected boolean mIsValid = false;

	public AdvertiseSelfBase() {
	}

	@Override
	protected void listenedActivityResumed() {
		LogVeltedor.Log("AdvertiseSelfBase", "-----listenedActivityResumed-----");
		// Example: pause, stay away 5 s, resume, and the parent's resume handling runs; resume
		// after 1 s instead, and it is skipped.
		if (mIsValid) {
			super.listenedActivityResumed();
		}
		// Cleared after every resume, so each counted resume needs its own pause followed by a 3 s
		// wait.
		this.mIsValid = false;
	}

	@Override
	protected void listenedActivityPaused(Activity aActivity) {
		LogVeltedor.Log("AdvertiseSelfBase", "-----listenedActivityPaused-----");
		super.listenedActivityPaused(aActivity);
		this.mIsValid = false;
		startValidTimer();
	}

	protected void startValidTimer() {
		LogVeltedor.Log("AdvertiseSelfBase", "-----listenedActivityPaused-----");
		// An earlier pause's task still waiting is cancelled, so it cannot set mIsValid in this pause.
		if (mValidTask != null) {
			mValidTask.cancel();
		}
		mValidTask = new TimerTask() {

			@Override
			public void run() {
				LogVeltedor.Log("AdvertiseSelfBase", "timer has started!");
				mIsValid = true;
			}
		};
		// One-shot run after 3000 ms; it is not repeated.
		mValidTimer.schedule(mValidTask, 3000);
	}

	protected void stopValidTimer() {
		mValidTimer.cancel();
	}

	@Override
	public void finalize() {
		super.finalize();
		stopValidTimer();
	}

	@Override
	public void bannerActionHooked(View aView, MotionEvent aMotionEvent) {
		super.bannerActionHooked(aView, aMotionEvent);
		openAdvertiseUrl(aView.getContext());
	}

	@Override
	public void listActionHooked(View aView, MotionEvent aMotionEvent) {
		super.listActionHooked(aView, aMotionEvent);
		openAdvertiseUrl(aView.getContext());
	}

	/**
	 * The suffix is joined with '&', so the subclass URL must already carry a query string;
	 * TextUtils.isEmpty treats both null and "" as empty, and then no browser opens.
	 */
	public void openAdvertiseUrl(Context aContext) {
		String oriUrl = advertiseUrl();
		if (TextUtils.isEmpty(oriUrl)) {
			return;
		}
		String urlString = new StringBuilder(oriUrl).append("&product=small_anzhi").toString();
		Tool.callSystemBrowserToVisitUrl(aContext, urlString);
	}

	/**
	 * Subclasses override this; the default keeps openAdvertiseUrl from opening anything.
	 */
	protected String advertiseUrl() {
		return "";
	}
}
