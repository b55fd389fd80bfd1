/*
 * Stacks a picture view under a frame overlay in a square container and merges the two into one
 * bitmap. Both children fill the container, and the picture view is added first, so it sits
 * beneath the frame view. Touches on the container go to the picture view. The square's side is
 * the screen width, capped at the frame bitmap's width once a frame is set. createArtwork reads
 * the picture view's image matrix and the frame view's scale and bitmap rectangle, so both bitmaps
 * must be set first.
 */
package com.veltedor.dress_300;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syvinex.util.AdjustableImageView;
import com.syvinex.util.LogVeltedor;
import com.syvinex.util.MatrixImageView;
import com.syvinex.util.ShareWrapper;

public class FrameContainer extends RelativeLayout implements View.OnTouchListener {

	MatrixImageView mFrameView = null;
	Bitmap mFrameBitmap = null;
	AdjustableImageView mPictureView = null;
	Bitmap mPictureBitmap = null;
	/**
	 * Side of the square, set in onMeasure and reused by onLayout for every child.
	 */
	int mWidth = 0;

	public FrameContainer(Context context) {
		super(context);
		initChildView();
		setOnTouchListener(this);
	}

	public MatrixImageView frameView() {
		return mFrameView;
	}

	public void setFrameBitmap(Bitmap aBitmap) {
		mFrameBitmap = aBitmap;
		if (mFrameView != null) {
			mFrameView.setImageBitmap(aBitmap);
		}
	}

	public AdjustableImageView pictureView() {
		return mPictureView;
	}

	public void setPictureBitmap(Bitmap aBitmap) {
		mPictureBitmap = aBitmap;
		if (mPictureView != null) {
			mPictureView.setImageBitmap(aBitmap);
		}
	}

	private void initChildView() {
		mPictureView = new AdjustableImageView(getContext());
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		// MATRIX scale type lets the picture's placement live in its image matrix, which
		// createArtwork later copies.
		mPictureView.setScaleType(ImageView.ScaleType.MATRIX);
		addView(mPictureView, params);

		mFrameView = new MatrixImageView(getContext());
		params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		// Added second, so the frame draws on top of the picture.
		addView(mFrameView, params);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			// The given bounds are ignored and each child gets the same square at the origin,
			// which relies on onMeasure having run first.
			child.layout(0, 0, mWidth, mWidth);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measure specs are ignored. For example, a 1080-pixel screen with an 800-pixel-wide
		// frame gives 800x800, and with no frame it gives 1080x1080.
		mWidth = ShareWrapper.screenWidth();
		if (mFrameBitmap != null) {
			mWidth = Math.min(mWidth, mFrameBitmap.getWidth());
			LogVeltedor.Log("onMeasure", "mWidth=" + mWidth);
		}
		setMeasuredDimension(mWidth, mWidth);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The picture view's return value decides whether the touch is consumed.
		return pictureView().onTouch(v, event);
	}

	public void setRotating(boolean aRotate) {
		pictureView().setRotateMode(aRotate);
	}

	public void recover() {
		pictureView().recover();
	}

	public Bitmap createArtwork() {
		float scaleRate = frameView().scaleRate();

		// getConfig can return null, so ARGB_8888 is used in that case.
		Bitmap.Config config = mFrameBitmap.getConfig();
		if (config == null) {
			config = Bitmap.Config.ARGB_8888;
		}

		// The output has the frame's full pixel size, not the on-screen size.
		Bitmap res = Bitmap.createBitmap(mFrameBitmap.getWidth(),
				mFrameBitmap.getHeight(), config);
		Canvas canvas = new Canvas(res);
		// Adds anti-aliasing and bitmap filtering to every draw below, even though they pass a
		// null paint.
		PaintFlagsDrawFilter filter = new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		canvas.setDrawFilter(filter);

		// map the on-screen picture matrix back to the frame's full resolution, from where the
		// frame sits in the view
		Matrix matrix = new Matrix(pictureView().getImageMatrix());
		matrix.postTranslate(-frameView().bmpRect().left, -frameView().bmpRect().top);
		// For example, with the frame at left 40, top 0 and scaleRate 0.5, a picture point at
		// screen (140, 100) becomes (100, 100) and then (200, 200).
		matrix.postScale(1 / scaleRate, 1 / scaleRate);
		canvas.drawBitmap(mPictureBitmap, matrix, null);
		// Drawn last, so the frame's opaque pixels cover the picture.
		canvas.drawBitmap(mFrameBitmap, 0, 0, null);
		return res;
	}

}
