/*
 * Shows a download manager screen that lists up to five of the newest records in JuZiDown.db, with
 * a pause/resume button and a list driven by TaskAdapter. onCreate allocates five parallel slot
 * arrays, fills them through loadDownloads and builds the whole layout in code. The adapter and
 * listeners are handed this activity, whose fields hold the slots, the filled count and the icons.
 * onStop refills the slots and refreshes the list. onResume unregisters any receiver left in
 * Downloader's downapk slot.
 */
package com.dradalio.tool;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradalio.ad.AdConst;

import java.io.File;
import java.io.IOException;

public class DownLing extends Activity {

	/**
	 * A new handle is opened on each loadDownloads and closed at its end.
	 */
	private JuZiAdDB5 juziDb2;
	JuZiAdDB5 juziDb;
	Button down;
	/**
	 * Count of download records, read from the length column of record "0".
	 */
	int mainlist;
	/**
	 * The five arrays below are parallel: slot i holds the name, url, progress text, length and
	 * app id of one record, with slot 0 the newest.
	 */
	String[] name;
	String[] actionfil;
	String[] spend;
	long[] fileleng;
	String[] appid;
	BaseAdapter la;
	private ListView listview;
	RelativeLayout.LayoutParams fillwidthp = new RelativeLayout.LayoutParams(
			LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	private LinearLayout.LayoutParams fillwidthp2 = new LinearLayout.LayoutParams(
			LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	private RelativeLayout.LayoutParams fillparams = new RelativeLayout.LayoutParams(
			LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	/**
	 * Eight zero radii give the title bar square corners.
	 */
	float[] noCorners = { 0, 0, 0, 0, 0, 0, 0, 0 };
	Image stopimage;
	Image playimage;
	Image comples;
	/**
	 * Index of the record Downloader last passed to downFiles.
	 */
	int number = 0;
	/**
	 * Number of filled slots, from 0 to 5.
	 */
	int over = 0;

	private void loadDownloads() {
		// Without an SD card nothing is read, the filled count drops to 0 and Downloader's running
		// flag is cleared.
		if (ToolUtil.getSDPath() == "null") {
			Toast.makeText(getApplicationContext(), "请插入SD卡", Toast.LENGTH_SHORT).show();
			over = 0;
			Downloader.downloads = false;
		} else {
			File juzi = new File("" + ToolUtil.getSDPath() + "/JuZiAD");
			File juzifile = new File("" + ToolUtil.getSDPath()
					+ "/JuZiAD/JuZiDown.db");

			// The directory and an empty database file are created on first use, so JuZiAdDB5 has
			// a file to open.
			if (!juzi.exists()) {
				juzi.mkdirs();
			}
			if (!juzifile.exists()) {
				try {
					juzifile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			juziDb2 = new JuZiAdDB5(juzifile);
			number = Downloader.listNumber;
			// Record "0" keeps the entry count in its length column, and entries are keyed "1"
			// through "n".
			mainlist = (int) juziDb2.selectLength("0");
			if (mainlist > 5) {
				over = 5;
			} else {
				over = mainlist;
			}
			// Case k copies k+1 records, newest first: mainlist 3 hits case 2 and fills slots 0..2
			// from keys "3", "2" and "1". The default branch runs for six or more entries or fewer
			// than one and fills all five slots; mainlist 8 reads keys "8" down to "4". Slots
			// beyond the count keep whatever an earlier call left, because the arrays are
			// allocated only in onCreate.
			switch (mainlist - 1) {
			case 0:
				name[0] = juziDb2.selectName("" + mainlist);
				actionfil[0] = juziDb2.selectUrl("" + mainlist);
				spend[0] = juziDb2.selectDone("" + mainlist);
				fileleng[0] = juziDb2.selectLength("" + mainlist);
				appid[0] = juziDb2.selectAppid("" + mainlist);
				break;

			case 1:
				name[0] = juziDb2.selectName("" + mainlist);
				actionfil[0] = juziDb2.selectUrl("" + mainlist);
				spend[0] = juziDb2.selectDone("" + mainlist);
				fileleng[0] = juziDb2.selectLength("" + mainlist);
				appid[0] = juziDb2.selectAppid("" + mainlist);
				name[1] = juziDb2.selectName("" + (mainlist - 1));
				actionfil[1] = juziDb2.selectUrl("" + (mainlist - 1));
				spend[1] = juziDb2.selectDone("" + (mainlist - 1));
				fileleng[1] = juziDb2.selectLength("" + (mainlist - 1));
				appid[1] = juziDb2.selectAppid("" + (mainlist - 1));
				break;

			case 2:
				name[0] = juziDb2.selectName("" + mainlist);
				actionfil[0] = juziDb2.selectUrl("" + mainlist);
				spend[0] = juziDb2.selectDone("" + mainlist);
				fileleng[0] = juziDb2.selectLength("" + mainlist);
				appid[0] = juziDb2.selectAppid("" + mainlist);
				name[1] = juziDb2.selectName("" + (mainlist - 1));
				actionfil[1] = juziDb2.selectUrl("" + (mainlist - 1));
				spend[1] = juziDb2.selectDone("" + (mainlist - 1));
				fileleng[1] = juziDb2.selectLength("" + (mainlist - 1));
				appid[1] = juziDb2.selectAppid("" + (mainlist - 1));
				name[2] = juziDb2.selectName("" + (mainlist - 2));
				actionfil[2] = juziDb2.selectUrl("" + (mainlist - 2));
				spend[2] = juziDb2.selectDone("" + (mainlist - 2));
				fileleng[2] = juziDb2.selectLength("" + (mainlist - 2));
				appid[2] = juziDb2.selectAppid("" + (mainlist - 2));

				break;
			case 3:
				name[0] = juziDb2.selectName("" + mainlist);
				actionfil[0] = juziDb2.selectUrl("" + mainlist);
				spend[0] = juziDb2.selectDone("" + mainlist);
				fileleng[0] = juziDb2.selectLength("" + mainlist);
				appid[0] = juziDb2.selectAppid("" + mainlist);
				name[1] = juziDb2.selectName("" + (mainlist - 1));
				actionfil[1] = juziDb2.selectUrl("" + (mainlist - 1));
				spend[1] = juziDb2.selectDone("" + (mainlist - 1));
				fileleng[1] = juziDb2.selectLength("" + (mainlist - 1));
				appid[1] = juziDb2.selectAppid("" + (mainlist - 1));
				name[2] = juziDb2.selectName("" + (mainlist - 2));
				actionfil[2] = juziDb2.selectUrl("" + (mainlist - 2));
				spend[2] = juziDb2.selectDone("" + (mainlist - 2));
				fileleng[2] = juziDb2.selectLength("" + (mainlist - 2));
				appid[2] = juziDb2.selectAppid("" + (mainlist - 2));
				name[3] = juziDb2.selectName("" + (mainlist - 3));
				actionfil[3] = juziDb2.selectUrl("" + (mainlist - 3));
				spend[3] = juziDb2.selectDone("" + (mainlist - 3));
				fileleng[3] = juziDb2.selectLength("" + (mainlist - 3));
				appid[3] = juziDb2.selectAppid("" + (mainlist - 3));
				break;
			case 4:
				name[0] = juziDb2.selectName("" + mainlist);
				actionfil[0] = juziDb2.selectUrl("" + mainlist);
				spend[0] = juziDb2.selectDone("" + mainlist);
				fileleng[0] = juziDb2.selectLength("" + mainlist);
				appid[0] = juziDb2.selectAppid("" + mainlist);
				name[1] = juziDb2.selectName("" + (mainlist - 1));
				actionfil[1] = juziDb2.selectUrl("" + (mainlist - 1));
				spend[1] = juziDb2.selectDone("" + (mainlist - 1));
				fileleng[1] = juziDb2.selectLength("" + (mainlist - 1));
				appid[1] = juziDb2.selectAppid("" + (mainlist - 1));
				name[2] = juziDb2.selectName("" + (mainlist - 2));
				actionfil[2] = juziDb2.selectUrl("" + (mainlist - 2));
				spend[2] = juziDb2.selectDone("" + (mainlist - 2));
				fileleng[2] = juziDb2.selectLength("" + (mainlist - 2));
				appid[2] = juziDb2.selectAppid("" + (mainlist - 2));
				name[3] = juziDb2.selectName("" + (mainlist - 3));
				actionfil[3] = juziDb2.selectUrl("" + (mainlist - 3));
				spend[3] = juziDb2.selectDone("" + (mainlist - 3));
				fileleng[3] = juziDb2.selectLength("" + (mainlist - 3));
				appid[3] = juziDb2.selectAppid("" + (mainlist - 3));
				name[4] = juziDb2.selectName("" + (mainlist - 4));
				actionfil[4] = juziDb2.selectUrl("" + (mainlist - 4));
				spend[4] = juziDb2.selectDone("" + (mainlist - 4));
				fileleng[4] = juziDb2.selectLength("" + (mainlist - 4));
				appid[4] = juziDb2.selectAppid("" + (mainlist - 4));
				break;

			default:
				name[0] = juziDb2.selectName("" + mainlist);
				actionfil[0] = juziDb2.selectUrl("" + mainlist);
				spend[0] = juziDb2.selectDone("" + mainlist);
				fileleng[0] = juziDb2.selectLength("" + mainlist);
				appid[0] = juziDb2.selectAppid("" + mainlist);
				name[1] = juziDb2.selectName("" + (mainlist - 1));
				actionfil[1] = juziDb2.selectUrl("" + (mainlist - 1));
				spend[1] = juziDb2.selectDone("" + (mainlist - 1));
				fileleng[1] = juziDb2.selectLength("" + (mainlist - 1));
				appid[1] = juziDb2.selectAppid("" + (mainlist - 1));
				name[2] = juziDb2.selectName("" + (mainlist - 2));
				actionfil[2] = juziDb2.selectUrl("" + (mainlist - 2));
				spend[2] = juziDb2.selectDone("" + (mainlist - 2));
				fileleng[2] = juziDb2.selectLength("" + (mainlist - 2));
				appid[2] = juziDb2.selectAppid("" + (mainlist - 2));
				name[3] = juziDb2.selectName("" + (mainlist - 3));
				actionfil[3] = juziDb2.selectUrl("" + (mainlist - 3));
				spend[3] = juziDb2.selectDone("" + (mainlist - 3));
				fileleng[3] = juziDb2.selectLength("" + (mainlist - 3));
				appid[3] = juziDb2.selectAppid("" + (mainlist - 3));
				name[4] = juziDb2.selectName("" + (mainlist - 4));
				actionfil[4] = juziDb2.selectUrl("" + (mainlist - 4));
				spend[4] = juziDb2.selectDone("" + (mainlist - 4));
				fileleng[4] = juziDb2.selectLength("" + (mainlist - 4));
				appid[4] = juziDb2.selectAppid("" + (mainlist - 4));
				break;
			}
			juziDb2.closeDB();
		}
	}

	void setItemTouchListener(View view, int index) {
		// Each row view gets its own DownloadTouchListener, bound to that row's slot index.
		view.setOnTouchListener(new DownloadTouchListener(this, view, index));
	}

	void startTextUpdate(TextView view) {
		// ProgressUpdater runs on a separate thread, holding this activity and the view it
		// updates.
		new Thread(new ProgressUpdater(this, view)).start();
	}

	DownLing activityRef;
	/**
	 * Built during construction on the main thread, so worker threads can post UI work through it.
	 */
	Handler mhandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		activityRef = this;
		// The arrays must exist before loadDownloads writes into them.
		createLists();
		loadDownloads();
		if (stopimage == null) {
			stopimage = Image.createImage("adimage/puse.png");
		}
		// Icons are read as class-loader resources through FlowResources.
		playimage = Image.createImage("adimage/play.png");
		comples = Image.createImage("adimage/finish.png");
		LinearLayout linearLayout1 = new LinearLayout(this);
		linearLayout1.setOrientation(LinearLayout.VERTICAL);
		linearLayout1.setLayoutParams(fillwidthp2);
		linearLayout1.setBackgroundColor(AdConst.COLOR_DOWEN_BEIJING);

		RelativeLayout titllayout = new RelativeLayout(this);
		titllayout.setLayoutParams(fillparams);
		// begin 16 and end 64 give a step of 1. The result is a bottom-to-top gradient running
		// from the accent color minus 15 to plus 84 per channel, with a 1-pixel border.
		titllayout.setBackgroundDrawable(ColorTool.getColorDrawable(AdConst.COLOR_ORANGEBUTTEN1,
				16, 64, 1, AdConst.COLOR_BIAN, false, noCorners));
		titllayout.setGravity(Gravity.CENTER);
		TextView mainTitle = new TextView(this);
		mainTitle.setText("下载管理");
		mainTitle.setTextColor(AdConst.COLOR_DOWEN_XIAZAIGUANLI);
		mainTitle.setPadding(5, 5, 5, 5);
		titllayout.addView(mainTitle);
		linearLayout1.addView(titllayout);

		LinearLayout linearLayout3 = new LinearLayout(this);
		// An empty row that adds a 5-pixel gap above the button.
		linearLayout3.setPadding(0, 5, 0, 0);
		linearLayout1.addView(linearLayout3);
		down = new Button(this);
		// The label follows the running flag: 暂停 (pause) while Downloader.downloads is set, 续传
		// (resume) otherwise.
		if (!Downloader.downloads) {
			down.setText("续传");
		} else {
			down.setText("暂停");
		}
		linearLayout1.addView(down);

		listview = new ListView(this);
		// The adapter is built after the slots are loaded and is given this activity.
		la = new TaskAdapter(this);
		listview.setPadding(5, 5, 5, 5);
		listview.setHorizontalScrollBarEnabled(true);

		listview.setAdapter(la);

		linearLayout1.addView(listview);
		down.setOnClickListener(new DownloadClickListener(this));

		setContentView(linearLayout1);
	}

	private void createLists() {
		spend = new String[5];
		name = new String[5];
		actionfil = new String[5];
		fileleng = new long[5];
		appid = new String[5];
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// unregisterReceiver throws for a receiver that is not registered; the exception is caught
		// and the slot is cleared either way.
		if (Downloader.downapk != null) {
			try {
				unregisterReceiver(Downloader.downapk);// 注销
			} catch (Exception e) {
				e.printStackTrace();
			}
			Downloader.downapk = null;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Once the adapter exists, the slots are reloaded and the list is redrawn with current
		// progress.
		if (la != null) {
			loadDownloads();
			Diary.Out("=================onStop===================");
			la.notifyDataSetChanged();
		}
	}
}
