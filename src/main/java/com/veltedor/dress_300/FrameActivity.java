/*
 * Screen that composes a picture with a frame image. It receives the picture Uri under IN_BMP and
 * an asset path under DES, decodes the frame asset at once and loads the picture through
 * AsyncTaskOpenImg. When the picture arrives, OpenImgCompleted builds the buttons and a
 * FrameContainer holding both bitmaps. The rotate and zoom buttons pick the container's gesture
 * mode, recover resets it, cancel closes the screen, and confirm stores the composed artwork and
 * opens UsePictureActivity.
 */
package com.veltedor.dress_300;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.syvinex.util.LogVeltedor;
import com.syvinex.util.ShareWrapper;

import java.io.IOException;
import java.io.InputStream;

/*
 * 透明魔法   图片合成
 * */
public class FrameActivity extends PPBaseActivity implements AsyncTaskOpenImg.OpenImgListener {
	
	/**
	 * Points to the most recently created instance; destroying any instance clears it, even if
	 * another is still alive.
	 */
	public static FrameActivity instance = null;
	public static final String TYPE = "type";
	public static final String OUT_BMP = "out_bmp"; 
	public static final String IN_BMP = "src";
	public static final String DES = "des";
	
	private LinearLayout mConfirm; //确认的按钮
	private LinearLayout mCancel;   //取消的按钮
	
	private ImageView mRotate; // 旋转的按钮
	private ImageView mZoom;  //缩放按钮
	private ImageView mRecover;  //恢复按钮
	Bitmap desmap;
	FrameContainer mFrameContainer = null;
	
	Bitmap srcBmp;
	boolean mShrunk = false; // set once the narrow-screen shrink in onResume is done
	
	
	/**
	 * Rotate and zoom are exclusive modes: each press swaps both icons and tells the container
	 * which gesture to apply.
	 */
	View.OnClickListener listener = new View.OnClickListener() { //监听事件
		
		@Override
		public void onClick(View v) {
			LogVeltedor.Log("GPActivity","-------------onClick------------");
			if(v == mConfirm){
				//点击确定后做的事情
				setResBitmap(mFrameContainer.createArtwork());
				// This activity is not finished, so it stays on the back stack while
				// UsePictureActivity runs.
				Intent intent = new Intent(FrameActivity.this,UsePictureActivity.class);
				startActivity(intent);
			}else if(v == mCancel){
				//点击取消按钮要做的事情
				FrameActivity.this.finish();
			}else if(v == mRotate){
				//点击了旋转按钮
				mRotate.setImageResource(R.drawable.rotate);
				mZoom.setImageResource(R.drawable.zoom_unable);
				mFrameContainer.setRotating(true);
			}else if(v == mZoom){
				//点击了缩放按钮
				mRotate.setImageResource(R.drawable.rotate_unable);
				mZoom.setImageResource(R.drawable.zoom);
				mFrameContainer.setRotating(false);
			}else if(v == mRecover){
				//点击了恢复按钮
				mFrameContainer.recover();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogVeltedor.Log("FrameActivity", "-------------onCreate------------");
		super.onCreate(savedInstanceState);
		// Cleared again in onDestroy, so it does not keep the activity once destroyed.
		instance = this;
		setContentView(R.layout.imgcompound);

		//得到上一个Activity传的值
		Uri src = null;
    	Bundle extras = getIntent().getExtras();
    	if(extras != null){
    		src = extras.getParcelable(IN_BMP);
    	}
    	Uri des = extras.getParcelable(DES);
    	
    	
        InputStream bitmapIs = null;
        try {
			// If the asset cannot be opened, bitmapIs stays null and the frame bitmap ends up
			// null.
			bitmapIs = getAssets().open(des.getPath());
		} catch (IOException e) {
			e.printStackTrace();
		}
    	// The load starts before desmap is decoded, but its callback runs on the main thread after
    	// onCreate returns, so desmap is set by then.
    	openImageByUri(src);
    	desmap = BitmapFactory.decodeStream(bitmapIs);
    	if (bitmapIs != null) {
    		try {
    			bitmapIs.close();
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
    	}
	}
	
	/**
	 * Called only from OpenImgCompleted; it needs setContentView to have run, because it looks up
	 * the buttons and content area by id.
	 */
	private void initFrameView(Bitmap aFrame, Bitmap aPicture) {
		//初始化界面
			// [确定][取消][旋转][缩放]
			mConfirm = (LinearLayout)findViewById(R.id.frame_confim);  //确定按钮
			mConfirm.setOnClickListener(listener);
			mCancel = (LinearLayout)findViewById(R.id.frame_cancel);  //取消按钮
			mCancel.setOnClickListener(listener);
			mRotate = (ImageView)findViewById(R.id.frame_rotate);  //旋转按钮
			mRotate.setOnClickListener(listener);
			mZoom = (ImageView)findViewById(R.id.frame_zoom);  //放大按钮
			mZoom.setOnClickListener(listener);
			mRecover = (ImageView)findViewById(R.id.frame_recover);  //恢复按钮
			mRecover.setOnClickListener(listener);
			
			LinearLayout llContent = (LinearLayout)findViewById(R.id.frame_content);   //区域 主要显示当前图片
			mFrameContainer = new FrameContainer(this);
			mFrameContainer.setFrameBitmap(aFrame);  //透明背景图浅
			mFrameContainer.setPictureBitmap(aPicture); //原始图片
			llContent.addView(mFrameContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}
	
	@Override
	protected void onResume() { //页面回复时
		super.onResume();
		// Null until the picture has loaded and the view is built, so a resume before that changes
		// nothing.
		if(mFrameContainer != null){
			Matrix matrix = mFrameContainer.pictureView().getImageMatrix();
			if(ShareWrapper.screenWidth() <= 320 && !mShrunk){
				// On screens 320 px wide or narrower the picture shrinks to 2/3, once, not again on
				// each later resume.
				matrix.postScale(2 / 3f, 2 / 3f);
				mShrunk = true;
			}
			mFrameContainer.pictureView().setImageMatrix(matrix);
			LogVeltedor.Log("FrameActivity","-------onResume-------");
		}
	}
	
	private void openImageByUri(Uri aUri) {
		LogVeltedor.Log("FRAMEActivity", "-----openImageByUri-----");
		LogVeltedor.Log("aUri",""+aUri);
		AsyncTaskOpenImg openImgTask = new AsyncTaskOpenImg(this);
		openImgTask.setListener(this);
		openImgTask.execute(aUri);
	}

	@Override
	public void OpenImgCompleted(Bitmap aResult) {
		// A failed load shows an error and closes the screen without building the view.
		if (aResult == null) {
			Toast.makeText(getApplicationContext(), R.string.select_local_file_error, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		Toast.makeText(getApplicationContext(), R.string.multitouch_remind, Toast.LENGTH_LONG).show();
		// desmap was decoded during onCreate and is passed as the frame, with the loaded square as
		// the picture.
		initFrameView(desmap, aResult);
		
	}

	@Override
	protected void onDestroy() {
		instance = null;
		super.onDestroy();
	}
}
