/*
 * Shows the frames shipped in the app's "frame" assets in a two-column grid, fills in their
 * thumbnails one at a time, and opens FrameOpenActivity for the tapped frame. onCreate builds the
 * ImageMedia list from the asset file names. It then gives the same list to the grid adapter and
 * to MediaBitmapHelper, and starts a decode chain. In that chain each finished thumbnail is
 * stored, drawn into its visible cell, and then starts the next decode. The adapter, the click
 * listener and the helper all share mMedias, so a grid position equals an index in that list. Back
 * asks for confirmation before finishing, and onDestroy stops the chain and recycles the
 * thumbnails.
 */
package com.veltedor.dress_300;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvinex.util.AsyncTaskLoadThumbnail;
import com.syvinex.util.BitmapUtil;
import com.syvinex.util.FileHelper;
import com.syvinex.util.LogVeltedor;
import com.syvinex.util.ShareWrapper;
import com.syvinex.util.Tool;
import com.dradalio.adappend.AdOneOpne;
import com.dradalio.virtualgoods.main.JuZiWall;
import com.veltedor.advertise.AdvertiseManager;
import com.veltedor.rice.RiceManager;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends ActivityBase {

	/**
	 * Points at the live activity from onCreate until onDestroy resets it, so it is null before
	 * creation and after destruction.
	 */
	public static MainActivity instance = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.main);
		
		// Utilities are set up before anything else, since the decode loop later reads
		// ShareWrapper's screen width.
		initUtils();
		// mMedias must be filled before the grid is laid out, because the adapter's getCount reads
		// its size.
		this.mMedias = syncPreInstalledGift(getAssets());

		Display display = this.getWindowManager().getDefaultDisplay();
		mScreenWidth = display.getWidth();
		// 获取主页面GRIDVIEW
		mFrameGridView = (GridView) findViewById(R.id.gridview);
		mFrameGridView.setNumColumns(2);
		// Each column gets half the screen minus 20 pixels, so a 480 px wide screen gives 220 px
		// columns, and STRETCH_COLUMN_WIDTH spreads out the leftover space.
		mFrameGridView.setColumnWidth(mScreenWidth / 2 - 20);
		mFrameGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		mFrameGridView.setAdapter(adapter);
		mFrameGridView.setOnItemClickListener(listener);

		// mHelper is assigned after setAdapter but still inside onCreate, before the grid's first
		// layout pass calls getView, which reads it.
		mHelper = new MediaBitmapHelper(this);
		// The helper starts with one entry per media and no bitmap, so the first cells are drawn
		// without a thumbnail.
		mHelper.unionMedias(mMedias);

		mHelper.runDecodeLoop();
		
		new AdOneOpne( this, "YOUR_ADONE_APP_ID" );		

		// The argument is not read; both buttons are looked up in the activity's own layout, and a
		// button that is missing is left without a listener.
		doLinkClick(null);
	}
	
	private void doLinkClick(ViewGroup aVG)
	{
		Button jctj = (Button)findViewById( R.id.main_jingcaituijian );
		if( jctj != null ){
			jctj.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					JuZiWall.setAdWall( v.getContext() );
				}
			});
		}
		
		Button xxzg = (Button)findViewById( R.id.main_xiangxiangzhongguo );
		if( xxzg != null ){
			xxzg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Tool.callSystemBrowserToVisitUrl( v.getContext(), "http://m.partner.example/url.php?website=005&channelId=001" );
				}
			});
		}
		
	}
	
	/**
	 * Uses the position as both item and id, so callers index mMedias directly.
	 */
	public class Gridadapter extends BaseAdapter {

		private Context mContext = null;

		public Gridadapter(Context aContext) {
			this.mContext = aContext;
		}

		@Override
		public int getCount() {
			LogVeltedor.Log("mMedias.size() = " + mMedias.size());
			return mMedias.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a new cell; the thumbnail stays null until its decode finishes,
			// and in that case updateGridContent leaves the image view as the layout defines it.
			View imgView = LayoutInflater.from(mContext).inflate(
					R.layout.item, null);
			ImageMedia media = mMedias.get(position);
			Bitmap bitmap = mHelper.bitmap(media);

			TextView nametext = (TextView) imgView.findViewById(R.id.item_name);
			nametext.setTextColor(Color.BLACK);
			nametext.setText(media.mName);

			updateGridContent(imgView, bitmap);
			return imgView;
		}

	}

	/**
	 * Maps a media to its on-screen cell. For example, with the media at list index 7 and position
	 * 4 as the first visible one, child 3 is updated. A media scrolled out of view gives an
	 * out-of-range child index, getChildAt returns null and nothing is drawn; getView picks the
	 * stored bitmap up once the cell returns.
	 */
	private void updateGridContent(ImageMedia aImg, Bitmap aBitmap) {
		int index = mMedias.indexOf(aImg);
		LogVeltedor.Log("index", "" + index);
		// The grid's children are the visible cells only, so the first visible position is child 0.
		View rl = mFrameGridView.getChildAt(index - mFrameGridView.getFirstVisiblePosition());
		updateGridContent(rl, aBitmap);
	}

	/**
	 * Does nothing unless both the cell and the bitmap are non-null.
	 */
	private void updateGridContent(View aRL, Bitmap aBitmap) {
		if (aRL != null && aBitmap != null) {
			ImageView iv = (ImageView) aRL.findViewById(R.id.item_image);
			iv.setImageBitmap(aBitmap);
		}
	}

	/**
	 * The tapped position indexes mMedias directly. The frame's asset path is sent as a Uri and
	 * its decoded name as a string, and a null name becomes the text "null" through the
	 * concatenation.
	 */
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

			Log.v("veltedor", "arg2 = " + position);
			ImageMedia media = mMedias.get(position);

			Intent intent = new Intent(MainActivity.this,
					FrameOpenActivity.class);

			intent.putExtra(FrameOpenActivity.INPUT, Uri.parse(media.path()));
			intent.putExtra(FrameOpenActivity.FrameName, "" + media.mName);
			LogVeltedor.Log("mainActivity", "INPUT = " + Uri.parse(media.path()));
			MainActivity.this.startActivity(intent);
		}
	};

	/**
	 * Keeps one MediaBitmap per media, matched by id, and decodes their thumbnails strictly one
	 * after another; mDecoder holds the task that is currently running so that onDestroy can
	 * cancel it.
	 */
	public class MediaBitmapHelper implements AsyncTaskLoadThumbnail.DecodeListener {

		Context mContext = null;
		List<MediaBitmap> mList = new ArrayList<MediaBitmap>(4);
		AsyncTaskLoadThumbnail mDecoder = null;

		public MediaBitmapHelper(Context aContext) {
			mContext = aContext;
		}

		public class MediaBitmap {
			public MediaBitmap(ImageMedia aMedia, Bitmap aBitmap) {
				mMedia = aMedia;
				mBitmap = aBitmap;
			}

			public Bitmap mBitmap = null;
			public ImageMedia mMedia = null;
			/**
			 * Set by update and true only after a decode result was stored; runDecodeLoop skips
			 * entries marked this way.
			 */
			public boolean mHasDecode = false;
		}

		public void unionMedias(List<ImageMedia> aMedias) {
			for (ImageMedia media : aMedias) {
				this.union(media, null);
			}
		}

		/**
		 * Adds an entry only when no entry has the same id; otherwise a non-null bitmap replaces
		 * the stored one and marks it not decoded. A media with an empty id never matches in
		 * index, so each call adds it again.
		 */
		public void union(ImageMedia aMedia, Bitmap aBitmap) {
			if (aMedia != null && this.index(aMedia) == -1) {
				this.mList.add(new MediaBitmap(aMedia, aBitmap));
			} else {
				if (aBitmap != null) {
					this.update(aMedia, aBitmap, false);
				}
			}
		}

		/**
		 * Returns null both for an unknown media and for a known one whose thumbnail is not
		 * decoded yet.
		 */
		public Bitmap bitmap(ImageMedia aMedia) {
			int index = this.index(aMedia);
			if (index >= 0 && index < this.mList.size()) {
				return this.mList.get(index).mBitmap;
			}
			return null;
		}

		/**
		 * Linear search by id that returns the first match, or -1 for a null media or an empty id.
		 */
		private int index(ImageMedia aMedia) {
			int res = -1;

			if (aMedia != null && !TextUtils.isEmpty(aMedia.id())) {
				for (int i = 0; i < this.mList.size(); ++i) {
					if (aMedia.id().equals(mList.get(i).mMedia.id())) {
						res = i;
						break;
					}
				}
			}

			return res;
		}

		public void update(ImageMedia aMedia, Bitmap aBitmap, boolean aHasDecode) {
			if (aMedia != null) {
				this.update(aMedia.id(), aBitmap, aHasDecode);
			}
		}

		/**
		 * Only the first entry with this id changes, and its previous bitmap is recycled before it
		 * is replaced, so callers must stop using the old bitmap; an unknown or empty id changes
		 * nothing.
		 */
		public void update(String aMediaID, Bitmap aBitmap, boolean aHasDecode) {
			if (!TextUtils.isEmpty(aMediaID)) {
				for (MediaBitmap mb : mList) {
					if (aMediaID.equals(mb.mMedia.id())) {
						if (mb.mBitmap != null) {
							mb.mBitmap.recycle();
						}
						mb.mBitmap = aBitmap;
						mb.mHasDecode = aHasDecode;
						break;
					}
				}
			}
		}

		/**
		 * Recycles every stored bitmap and empties the list, which makes any bitmap returned
		 * earlier by bitmap() unusable.
		 */
		public void clear() {
			for (MediaBitmap mb : this.mList) {
				if (mb.mBitmap != null) {
					mb.mBitmap.recycle();
				}
			}
			this.mList.clear();
		}

		// Starts decoding the first media that is not decoded yet; the next one follows in decodedComplete.
		public void runDecodeLoop() {
			LogVeltedor.Log("runDecodeLoop");
			// Entries whose file does not exist are passed over but stay undecoded, so every later
			// pass checks them again; once no entry qualifies, no task starts and the chain ends.
			for (MediaBitmap mb : this.mList) {
				ImageMedia media = mb.mMedia;
				media.Dump();
				if (!mb.mHasDecode && media != null) {
					if (media.pathExisted()) {
						// The task gets the path, the media as the token handed back to
						// decodedComplete, half of ShareWrapper's screen width as both target
						// width and height, and a flag.
						Object[] params = new Object[5];
						params[0] = media.path();
						params[1] = mb.mMedia;
						params[2] = ShareWrapper.screenWidth() / 2;
						params[3] = ShareWrapper.screenWidth() / 2;
						params[4] = true;

						mDecoder = new AsyncTaskLoadThumbnail(mContext);
						mDecoder.setLoadListener(MediaBitmapHelper.this);
						mDecoder.execute(params);
						// Stopping after one task is what keeps decoding sequential.
						break;
					}
				}
			}
		}

		@Override
		public void decodedComplete(Bitmap aBitmap, Object aToken) {
			LogVeltedor.Log("MediaBitmapHelper", "-----decodedComplete-----");

			ImageMedia media = (ImageMedia) aToken;
			LogVeltedor.Log("media.path()", media.path());
			this.update(media, aBitmap, true);
			updateGridContent(media, aBitmap);
			this.runDecodeLoop();

		}

	}
	
	private AdvertiseManager mAdvertiseManager = null;
	
	private void initUtils() {

		ShareWrapper.Init(this);
		FileHelper.Init(this);
		BitmapUtil.init(this);
		RiceManager.init(this);
		AdvertiseManager.init(this);
		// Kept for btnlistener, which routes banner clicks through it.
		mAdvertiseManager = AdvertiseManager.instance();
	}
	
	MediaBitmapHelper mHelper = null;

	List<ImageMedia> mMedias = null;
	ImageMedia mTempMedia = null;
	private GridView mFrameGridView;
	private RelativeLayout mDownloadLayout;
	private int mScreenWidth;
	private Gridadapter adapter = new Gridadapter(MainActivity.this);

	View.OnClickListener btnlistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The banner hook is only reached when the main ad is supported.
			if( mAdvertiseManager.supportMainAd() )
			{
				mAdvertiseManager.MainAd().bannerActionHooked( v, null );
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = false;
		// Back is consumed, and only the dialog's confirm button finishes the activity; every
		// other key keeps the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showBackDialog();
			res = true;
		} else {
			res = super.onKeyDown(keyCode, event);
		}
		return res;
	}

	private void showBackDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
		builder.setTitle(R.string.remind);
		builder.setMessage(R.string.Esc_massage);
		builder.setPositiveButton(R.string.confim,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						MainActivity.this.finish();
					}
				});
		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

		Dialog dialog = builder.create();
		dialog.show();
	}

	@Override
	protected void onDestroy() {
		LogVeltedor.Log("MainActivity", "-------------onDestroy-------------");
		// stop the decode chain, free the thumbnails and let go of this activity
		if (mHelper.mDecoder != null) {
			mHelper.mDecoder.cancel(true);
		}
		// Clearing recycles bitmaps the grid cells still show, so it belongs here at destruction
		// only.
		mHelper.clear();
		instance = null;
		super.onDestroy();
	}

	// Builds the frame list from the "frame" assets; file names are "<id>_<encoded name>.<ext>".
	public List<ImageMedia> syncPreInstalledGift(AssetManager aAM) {
		LogVeltedor.Log("MainActivity", "-----syncPreInstalledGift-----");
		List<ImageMedia> mediaArray = new ArrayList<ImageMedia>(8);

		try {
			// An IOException from listing or decoding ends the loop, and the frames collected so
			// far are returned; an unknown charset name also arrives as such an exception.
			String[] frames = aAM.list("frame");
			for (String frame : frames) {
				ImageMedia media = new ImageMedia("frame/" + frame);

				// For example, "3_a-20b.png" splits into "3" and "a-20b.png", so the id is "3".
				// The name is "a-20b" with '-' turned into '%', which decodes to "a b". Parts
				// after a second underscore are ignored. A file name without an underscore becomes
				// the id as a whole and leaves the name unset.
				String temp[] = frame.split("_");
				if (temp.length >= 1) {
					media.mID = temp[0];
				}
				if (temp.length >= 2) {
					media.mName = URLDecoder.decode(temp[1].split("\\.")[0]
							.replace('-', '%'), "utf8");
				}

				media.setType(ImageMedia.TYPE_FRAME);
				media.setOrigin(ImageMedia.ORIGIN_LOCAL_GIFT);
				media.setPath("frame/" + frame, false);

				mediaArray.add(media);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return mediaArray;
	}

}
