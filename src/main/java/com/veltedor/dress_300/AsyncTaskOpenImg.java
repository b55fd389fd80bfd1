/*
 * Background task that loads a local image file into a square bitmap at most 640 px per side. It
 * reads the size first to choose a sample size, decodes the file and draws it centred on a
 * transparent square, shrunk to fit when a side exceeds 640. The result, or null when decoding
 * fails, goes to the listener on the UI thread.
 */
package com.veltedor.dress_300;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.syvinex.util.LogVeltedor;

import java.io.FileInputStream;
import java.io.InputStream;

public class AsyncTaskOpenImg extends AsyncTask<Uri, Void, Bitmap> {
	private ProgressDialog mWaitDialog = null;
	private Context mContext = null;
	/**
	 * Starts as the identity matrix; an AsyncTask instance can execute only once, so the post
	 * calls below act on a fresh matrix.
	 */
	private Matrix mMatrix = new Matrix();

	public AsyncTaskOpenImg(Context aContext) {
		mContext = aContext;
	}

	public interface OpenImgListener {
		void OpenImgCompleted(Bitmap aResult);
	}

	OpenImgListener mListener = null;

	public void setListener(OpenImgListener aListener) {
		mListener = aListener;
	}

	@Override
	protected void onPreExecute() {
		Toast.makeText(mContext, "正在处理，请稍候...", Toast.LENGTH_SHORT).show();
		LogVeltedor.Log("AsyncTaskOpenImg", "-----sss------");
	}

	@Override
	protected Bitmap doInBackground(Uri... params) {
		LogVeltedor.Log("AsyncTaskOpenImg", "-------doInBackground-------");
		Bitmap bmp = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		try {
			// The Uri's path is opened as a filesystem path, so only Uris naming a local file
			// work; if opening fails, the error is only logged and the code continues with
			// whatever sizes options holds.
			InputStream istream = new FileInputStream(params[0].getPath());
			// Only the image header is read here and no pixel memory is allocated.
			options.inJustDecodeBounds = true;
			options.inSampleSize = 4;
			BitmapFactory.decodeStream(istream, null, options);
			istream.close();
		} catch (Exception e) {
			LogVeltedor.Log("BmpGetWH", "open input stream err: " + e.getMessage());
		}
		// 按1/4采样读出的尺寸还原为原图尺寸
		int bmpWidth = options.outWidth * 4;
		int bmpHeight = options.outHeight * 4;

		LogVeltedor.Log("doInBackground", "options*4 = " + bmpWidth + ".." + bmpHeight);
		
		BitmapFactory.Options options2 = new BitmapFactory.Options();
		// Example: 3000x2000 takes sample 4, and 1500x800 takes 2. Each bound is strict, so a
		// 2048x600 image matches neither test and decodes at full size.
		if(bmpWidth > 2*1024 || bmpHeight > 2*1024){
			options2.inSampleSize = 4;
		}else{
			if((bmpWidth > 1024 && bmpWidth < 2*1024) 
					|| (bmpHeight > 1024 && bmpHeight < 2*1024)){
				options2.inSampleSize = 2;
			}
		}
		// decodeFile gives null on failure; the listener then gets null.
		bmp = BitmapFactory.decodeFile(params[0].getPath(), options2);
		if (bmp == null) {
			return null;
		}
		LogVeltedor.Log("doInBackground", "---bitmap---- " + bmp.getWidth() + ".." + bmp.getHeight());
		// The square side is the longer decoded side, capped at 640; 800x600 gives 640 and 300x200
		// gives 300. New ARGB_8888 pixels are transparent, so the unused margin stays see-through.
		int w = Math.min(640, Math.max(bmp.getWidth(), bmp.getHeight()));
		Bitmap viewBmp = Bitmap.createBitmap(w, w, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(viewBmp);
		// 优化画布
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

		if (bmp.getWidth() > 640 || bmp.getHeight() > 640) {
			// Example: 1280x960 gives kp 0.5, drawn at 640x480 and shifted down (640-480)/2 = 80
			// to centre it vertically.
			float kp = Math.min(640f / bmp.getWidth(), 640f / bmp.getHeight());
			float drawWidth = bmp.getWidth() * kp;
			float drawHeight = bmp.getHeight() * kp;
			mMatrix.postScale(kp, kp);
			mMatrix.postTranslate((viewBmp.getWidth() - drawWidth) / 2, (viewBmp.getHeight() - drawHeight) / 2);
		} else {
			// Integer division; for 300x199 on a 300 square the offset is (300-199)/2 = 50, and
			// the spare pixel falls at the bottom.
			mMatrix.postTranslate((viewBmp.getWidth() - bmp.getWidth()) / 2, (viewBmp.getHeight() - bmp.getHeight()) / 2);
		}
		Paint paint = new Paint();
		canvas.drawBitmap(bmp, mMatrix, paint);
		// The decoded source is freed once drawn; only the square copy is returned.
		bmp.recycle();
		return viewBmp;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		// Runs on the UI thread; a failed decode reaches the listener as null.
		closeDialog();
		LogVeltedor.Log("AsyncTaskOpenImg", "------------onPostExecute------------");
		if (mListener != null) {
			mListener.OpenImgCompleted(result);
		}
	}

	private void showDialog() {
		mWaitDialog = new ProgressDialog(mContext);
		mWaitDialog.setCancelable(true);
		mWaitDialog.setMessage(mContext.getString(R.string.openimage));
		mWaitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mWaitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				LogVeltedor.Log("AsyncTaskOpenImg", "------------onCancel------------");
			}
		});
		mWaitDialog.show();
	}

	private void closeDialog() {
		if (mWaitDialog != null) {
			mWaitDialog.dismiss();
		}
	}
}
