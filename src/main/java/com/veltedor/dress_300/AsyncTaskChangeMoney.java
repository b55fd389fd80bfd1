/*
 * Background task that spends a positive amount through JuziExpend.toChangeMoney. A toast is shown
 * on the UI thread before the work starts, and the returned string is handed to the listener on
 * the UI thread. setListener must be called before the task finishes, or the result is dropped.
 */
package com.veltedor.dress_300;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.syvinex.util.LogVeltedor;
import com.dradalio.virtualgoods.main.JuziExpend;

public class AsyncTaskChangeMoney extends AsyncTask<Integer, Void, String> {
	private Context mContext = null;

	public AsyncTaskChangeMoney(Context aContext) {
		mContext = aContext;
	}

	public interface ChangeMoneyListener {
		void ChangeMoneyCompleted(String aResult);
	}

	/**
	 * Null means the result is discarded.
	 */
	ChangeMoneyListener mListener = null;

	public void setListener(ChangeMoneyListener aListener) {
		mListener = aListener;
	}

	@Override
	protected void onPreExecute() {
		Toast.makeText(mContext, "正在处理,请稍候...", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected String doInBackground(Integer... params) {
		LogVeltedor.Log("AsyncTaskChangeMoney", "-------doInBackground-------");
		// With no argument, or one of 0 or less, the call is skipped and "" is returned; execute()
		// and execute(0) both yield "".
		int val = -1;
		if (params.length > 0) {
			val = params[0];
		}
		if (val > 0) {
			return JuziExpend.toChangeMoney(val, null);
		} else {
			return "";
		}
	}

	@Override
	protected void onPostExecute(String result) {
		LogVeltedor.Log("AsyncTaskChangeMoney", "------------onPostExecute------------");
		if (mListener != null) {
			mListener.ChangeMoneyCompleted(result);
		}
	}

}
