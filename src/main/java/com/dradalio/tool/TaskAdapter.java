/*
 * Adapter that builds each download-list row from DownLing's parallel arrays: task number, name,
 * progress text from spend and a status icon. The row at index mainlist - number is the active
 * one. It gets red progress text and, while Downloader.downloads is set, starts live text updates.
 * Each row carries the touch handler installed through setItemTouchListener.
 */
package com.dradalio.tool;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradalio.ad.AdConst;

final class TaskAdapter extends BaseAdapter {
	private DownLing downLing;

	TaskAdapter(DownLing download) {
		this.downLing = download;

	}

	@Override
	public int getCount() {

		// The row count comes from DownLing.over, so every array read in getView must hold at
		// least that many entries.
		return downLing.over;
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is built on every call; convertView is never reused.
		RelativeLayout relativeLayout = new RelativeLayout(
				downLing.activityRef);
		if (position % 2 == 0) {
			relativeLayout.setBackgroundColor(AdConst.COLOR_WHITE); // 设置listview的item之间背影的颜色不一样
		} else {
			relativeLayout.setBackgroundColor(AdConst.COLOR_DOWEN_BANNER); // 设置listview的item之间背影的颜色不一样
		}
		downLing.setItemTouchListener(relativeLayout, position);

		LinearLayout linearLayout = new LinearLayout(downLing.activityRef);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

		ImageView imageview = new ImageView(downLing.activityRef);
		imageview.setImageBitmap(downLing.stopimage.getBitmap());
		imageview.setLayoutParams(new LinearLayout.LayoutParams(65, 65));
		imageview.setPadding(10, 10, 10, 10);
		linearLayout.addView(imageview);

		LinearLayout l = new LinearLayout(downLing.activityRef);
		l.setOrientation(LinearLayout.VERTICAL);

		TextView textViewID = new TextView(downLing.activityRef);
		textViewID.setTextSize(12);
		textViewID.setTextColor(AdConst.COLOR_DOWEN_GRAY);
		// Positions are zero-based, so task labels are numbered from 1.
		textViewID.setText("任务" + (position + 1));
		textViewID.setPadding(0, 5, 0, 0);
		l.addView(textViewID);

		TextView textView = new TextView(downLing.activityRef);
		textView.setTextSize(15);
		textView.setTextColor(Color.BLACK);
		textView.setPadding(0, 0, 10, 0);
		textView.setText(downLing.name[position]);
		l.addView(textView);

		final TextView textViewDownload = new TextView(downLing.activityRef);
		textViewDownload.setTextSize(13);
		textViewDownload.setTextColor(AdConst.COLOR_DOWEN_GRAY);
		textViewDownload.setText(downLing.spend[position]);
		textViewDownload.setPadding(0, 0, 0, 5);
		l.addView(textViewDownload);

		if (position == downLing.mainlist - downLing.number) {
			textViewDownload.setTextColor(AdConst.COLOR_RED); // 设置正在下载的文字的颜色。
		} else {
			textViewDownload.setTextColor(AdConst.COLOR_DOWEN_GRAY); // 设置完成的文件的颜色，未完成的颜色，灰色。 暂停的颜色，灰色
		}

		// This runs each time the active row is built while downloading, so each rebind starts
		// text updates bound to the new TextView.
		if (position == downLing.mainlist - downLing.number
				&& Downloader.downloads == true) {
			downLing.startTextUpdate(textViewDownload);
			if (downLing.spend[position] != null) {
				// The completed status string selects the completion icon. Any other text, or
				// null, shows the play icon here and the stop icon for inactive rows.
				if (downLing.spend[position].equals("已完成")) {
					imageview.setImageBitmap(downLing.comples.getBitmap());
				} else {
					imageview.setImageBitmap(downLing.playimage.getBitmap());
				}
			} else {
				imageview.setImageBitmap(downLing.playimage.getBitmap());
			}

		} else {
			if (downLing.spend[position] != null) {
				if (downLing.spend[position].equals("已完成")) {
					imageview.setImageBitmap(downLing.comples.getBitmap());
				} else {
					imageview.setImageBitmap(downLing.stopimage.getBitmap());
				}
			} else {
				imageview.setImageBitmap(downLing.stopimage.getBitmap());
			}
		}

		linearLayout.addView(l);
		relativeLayout.addView(linearLayout);

		// An empty right-aligned container sized by fillwidthp; nothing is added to it here.
		RelativeLayout linearLayout2 = new RelativeLayout(downLing.activityRef);
		linearLayout2.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		linearLayout2.setLayoutParams(downLing.fillwidthp);
		relativeLayout.addView(linearLayout2);

		return relativeLayout;
	}

}
