/*
 * Touch handler for one download-list row: it tints the row while pressed. On release it starts
 * downloading that row's entry, unless a download is already running, in which case it shows a
 * toast asking the user to pause first.
 */
package com.dradalio.tool;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.dradalio.ad.AdConst;

final class DownloadTouchListener implements View.OnTouchListener {
	private final View view;
	private final int position;
	private DownLing downLing;
	DownloadTouchListener(DownLing downLing, View view, int position) {
		this.downLing = downLing;
		this.view = view;
		this.position = position;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			view.setBackgroundDrawable(ColorTool.getColorDrawable(
					AdConst.COLOR_ORANGEBUTTEN2, 128, 16, 0.7f, AdConst.COLOR_WHITE,
					true, downLing.noCorners));
			break;

		case MotionEvent.ACTION_UP:
			view.setBackgroundDrawable(ColorTool.getColorDrawable(
					AdConst.COLOR_WHITE_CLARITY, 1, 128, 0.7f, AdConst.COLOR_WHITE,
					false, downLing.noCorners));
			if (Downloader.downloads == false
					& downLing.name[position] != null) {
				downLing.la.notifyDataSetChanged();
				// number is stored as mainlist minus position, so mainlist - number below resolves
				// back to position; e.g. mainlist 5 and position 2 give number 3 and index 2.
				downLing.number = downLing.mainlist - position;
				downLing.down.setText("暂停");
				Downloader downloader = new Downloader();

				downloader.downFile(downLing.activityRef,
						downLing.actionfil[downLing.mainlist - downLing.number],
						downLing.name[downLing.mainlist - downLing.number],
						downLing.fileleng[downLing.mainlist - downLing.number],
						downLing.appid[downLing.mainlist - downLing.number],
						false);

			} else {
				Toast.makeText(downLing.getApplicationContext(),
						"请先暂停当前下载文件", Toast.LENGTH_SHORT).show();

			}

			break;

		case MotionEvent.ACTION_CANCEL:
			view.setBackgroundDrawable(ColorTool.getColorDrawable(
					AdConst.COLOR_WHITE_CLARITY, 1, 128, 0.7f, AdConst.COLOR_WHITE,
					false, downLing.noCorners));
			break;
		}
		// Returning true consumes every touch event sent to the row.
		return true;
	}
}
