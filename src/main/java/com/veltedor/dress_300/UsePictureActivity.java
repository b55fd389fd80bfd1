/*
 * Shows one picture with buttons to save it as a PNG on external storage, set it as the wallpaper,
 * or open an ad wall. A save or wallpaper click stores the chosen action in operate and then calls
 * changeMoney to charge for it. ChangeMoneyCompleted reads operate to run the action, so operate
 * must be set before charging. Charging first tries the locally stored rice through RiceManager
 * and falls back to AsyncTaskChangeMoney only when that balance is short; both paths end in
 * ChangeMoneyCompleted. Saving runs on AsyncTaskEncodeBitmap and reports back through
 * encodedComplete.
 */
package com.veltedor.dress_300;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.syvinex.util.AsyncTaskEncodeBitmap;
import com.syvinex.util.LogVeltedor;
import com.dradalio.virtualgoods.main.JuZiWall;
import com.dradalio.virtualgoods.main.JuziExpend;
import com.veltedor.rice.RiceManager;

import java.io.IOException;

public class UsePictureActivity extends PPBaseActivity implements AsyncTaskEncodeBitmap.EncodeListener,AsyncTaskChangeMoney.ChangeMoneyListener{
	public static String ARTWORK;

	private ImageView artwork;
	private Button mSaveToSd, mSaveToWallpaper,mRefresh;
	long name;
	private String path = "";

	/**
	 * Holds setwallpapper or savetoSD for the action being paid for; it starts at 0, which matches
	 * neither branch in ChangeMoneyCompleted.
	 */
	private int operate = 0;
	private int setwallpapper = 1;
	private int savetoSD = 2;
	
	private RiceManager mRiceManager = RiceManager.instance();
	
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (v==mSaveToSd) {
				operate = savetoSD;
				// Maps the action to RiceManager's type: 1 for a save, which costs 10, and 0 for
				// the wallpaper, which costs 5.
				changeMoney( operate == savetoSD ? 1 : 0 );

			} else if (v==mSaveToWallpaper) {
				operate = setwallpapper;
				// operate was just set to setwallpapper, so this always passes 0, the wallpaper
				// price.
				changeMoney( operate == savetoSD ? 1 : 0 );

			}
			else if ( v == mRefresh ) {
				startAdvertiseActivity();
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.save_share);
		initView();
	}

	private void initView() {
		artwork = (ImageView) findViewById(R.id.artwork);
		artwork.setImageBitmap(getResBitmap());
		mSaveToSd = (Button) findViewById(R.id.savetoSD);
		mSaveToSd.setOnClickListener(listener);
		mSaveToWallpaper = (Button) findViewById(R.id.savetowallpapper);
		mSaveToWallpaper.setOnClickListener(listener);
		mRefresh = (Button)findViewById(R.id.refresh);
		mRefresh.setOnClickListener( listener);
		
	}

	/**
	 * Pays from the local rice if there is enough, otherwise through AsyncTaskChangeMoney.
	 */
	private void changeMoney(int aType) {
		// spendForUse deducts the price only when the stored balance covers it; for example, 20
		// rice minus 10 for a save leaves 10. On success the completion handler is called directly
		// on this thread, so both paths end in the same place.
		if ( mRiceManager.spendForUse( aType ) ) {
			ChangeMoneyCompleted( "succ");
		}
		else {
			AsyncTaskChangeMoney changeMoney = new AsyncTaskChangeMoney(this);
			Integer[] aPrices = {mRiceManager.costForUse( aType )};
        	changeMoney.setListener( this);
        	changeMoney.execute(aPrices);
		}
	}

	@Override
	public void ChangeMoneyCompleted(String aResult) {
		LogVeltedor.Log("UsePictureActivity", "-----ChangeMoneyCompleted-----");
    	LogVeltedor.Log("aResult", aResult);
    	// Only the exact strings "succ" and "Lackofbalance" are told apart; any other result shows
    	// a network-problem toast.
    	if ( aResult.equals( "succ") ) {
    		if (operate == savetoSD) {
    			encodeBitmapToLocal(getResBitmap());
        	} else if (operate == setwallpapper) {
        		setWallpapper(getResBitmap());
        	}
    	}
    	else if ( aResult.equals( "Lackofbalance") ) {
    		remindForlack();
    	}
    	else {
    		Toast.makeText( this, "网络貌似有问题哦......", Toast.LENGTH_SHORT).show();
    	}

	}

	private void encodeBitmapToLocal(Bitmap bitmap) {
		// The millisecond timestamp names the file; for example, 123456 gives
		// /sdcard/syvinex/123456.png.
		name = System.currentTimeMillis();
		path = "/sdcard/syvinex/" + name + ".png";
		LogVeltedor.Log("Save_ShareActivity", "path = " + path);
		AsyncTaskEncodeBitmap asyncTask = new AsyncTaskEncodeBitmap(this);
		asyncTask.setLoadListener(this);
		asyncTask.execute(bitmap, path);
	}

	@Override
	public void encodedComplete(String aPath) {	
		// Shows aPath from the callback, the file this save wrote, even when a second save has
		// started since.
		noticeFileSaved(aPath, true);
	}

	/**
	 * 通知用户图片已经保存到本地
	 */
	private void noticeFileSaved(String aPath, boolean aSuccess) {
		Toast.makeText(
				this,
				getString(R.string.file_saved_to_left)
						+ aPath
						+ getString(R.string.file_saved_to_right),
				Toast.LENGTH_SHORT).show();
	}

	private void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.remind);
		StringBuilder message = new StringBuilder( 512);
		message.append( getString(R.string.message_pro));
		// The message gives the price of the current action followed by the current balance, both
		// read from RiceManager.
		message.append( mRiceManager.costForUse(operate == savetoSD ? 1 : 0 ));
		message.append( getString( R.string.message_middle));
		message.append( mRiceManager.CurRice() );
		message.append( "。");
		builder.setMessage(message);
		builder.setNegativeButton(R.string.getmoney,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						startAdvertiseActivity();

					}
				});
		builder.setPositiveButton(R.string.confim,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						String info = JuziExpend.toChangeMoney(
								mRiceManager.costForUse(operate == savetoSD ? 1 : 0 ), null);
						Toast.makeText(getApplicationContext(), info,
								1000).show();
						// Any reply other than "lose" counts as paid and runs the chosen action;
						// "lose" opens the lack-of-balance dialog instead.
						if (!info.equals("lose")) {
							if (operate == savetoSD) {
								encodeBitmapToLocal(getResBitmap());
							} else if (operate == setwallpapper) {
								setWallpapper(getResBitmap());
							}
						} else {
							remindForlack();
						}

					}
				});
		builder.create().show();
	}

	private void setWallpapper(Bitmap data) {
		WallpaperManager wpm = WallpaperManager.getInstance(this);
		try {
			wpm.setBitmap(data);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		// Shown only when setBitmap succeeded.
		Toast.makeText(getApplicationContext(), R.string.setwallpapper,
				Toast.LENGTH_SHORT).show();

	}

	private void remindForlack() {
		AlertDialog.Builder lackbuilder = new AlertDialog.Builder(this);
		lackbuilder.setTitle(R.string.remind);
		lackbuilder.setMessage( R.string.lack_message);
		lackbuilder.setPositiveButton(R.string.getmoney,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						startAdvertiseActivity();

					}
				});
		lackbuilder.create().show();
	}
	
	private void startAdvertiseActivity() {
		
		// The refresh button and the get-money buttons of both dialogs all lead here.
		JuZiWall.setAdWall( this);
	}
}
