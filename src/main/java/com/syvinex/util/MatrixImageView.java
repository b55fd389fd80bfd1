/*
 * Shows a bitmap shrunk to fit inside the view with a 2-pixel margin, centred, and outlined by a
 * light grey rounded border. adjustRectBy computes the image matrix and the two rectangles; it
 * runs whenever the size changes, or when a bitmap is set on a view that already has a size.
 * drawSelf then draws from those cached values. bmpRect, validRect and scaleRate expose the fitted
 * bitmap's placement and shrink factor to callers.
 */
package com.syvinex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public  class MatrixImageView extends ImageView {
	protected static final int BOUND_WIDTH = 2;
	
	protected Paint mPaint = new Paint();
	RectF mBmpRect = new RectF();
	protected RectF mBoundRect = new RectF();
	
	/**
	 * Stays 0 until a bitmap is fitted: the shrink factor, or 1 for a bitmap that already fits.
	 */
	float mScale = 0;
	
	public MatrixImageView(Context aContext) {
		super(aContext);
		initPaint();
	}
	   
	public MatrixImageView(Context aContext, AttributeSet aAttrs, int aDefStyle) {
		super(aContext,aAttrs,aDefStyle);
		initPaint();
	}

	public MatrixImageView(Context aContext, AttributeSet aAttrs) {
		super(aContext,aAttrs);
		initPaint();
	}
	
	private void initPaint() {
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setColor(0xffdddddd);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStyle(Paint.Style.STROKE );
		mPaint.setStrokeWidth(4);
	}

	@Override
	protected void onDraw(Canvas aCanvas) {
		// drawSelf always returns true, so the ImageView's own drawing never runs and a view with
		// no bitmap draws nothing.
		if(!drawSelf(aCanvas)) {
			super.onDraw(aCanvas);
		}
	}
	
	protected boolean drawSelf(Canvas aCanvas) {
		Bitmap bmp = bitmap();
		if(bmp != null) {
			aCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, 
			        Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));  
			aCanvas.clipRect(mBmpRect);
			aCanvas.drawBitmap(bmp, getImageMatrix(), null);
			// REPLACE discards the bitmap clip so the border, which lies outside mBmpRect, can be
			// drawn.
			aCanvas.clipRect(mBoundRect, Region.Op.REPLACE);
			aCanvas.drawRoundRect(mBoundRect, 8, 8, mPaint);
		}
		
		return true;
	}
	
	@Override
	protected void onSizeChanged(int aWidth, int aHeight, int oldWidth, int oldHeight) {
LogVeltedor.Log("MatrixImageView", "-----onSizeChanged-----");
LogVeltedor.Log("w", aWidth + "");
LogVeltedor.Log("h", aHeight + "");
LogVeltedor.Log("oldw", oldWidth + "");
LogVeltedor.Log("oldh", oldHeight + "");
		adjustRectBy(aWidth, aHeight);
	}
	
	public RectF validRect() {
		Rect rt = new Rect();
		getHitRect(rt);
		RectF res = new RectF(mBmpRect);
		// getHitRect gives the view's bounds in its parent's coordinates, so the result is the
		// bitmap area in parent space.
		res.offsetTo(rt.left + res.left, rt.top + res.top);
		return res;
	}
	
	@Override
	public void setImageBitmap(Bitmap aBm) {
		super.setImageBitmap(aBm);
		int w = getWidth();
		int h = getHeight();
		// Before the first layout the size is 0, and onSizeChanged does the fitting later.
		if (w > 0 && h > 0)
		{
			adjustRectBy(w, h);
		}
		
	}
	
	private Bitmap bitmap() {
		// The cast assumes the drawable is a BitmapDrawable; any other drawable type throws
		// ClassCastException here.
		BitmapDrawable bd = (BitmapDrawable) getDrawable();
		return bd == null ? null : bd.getBitmap();
	}
	
	public RectF bmpRect() {
		return mBmpRect;
	}
	
	public float scaleRate() {
		return mScale;
	}
	
	private void adjustRectBy(int aWidth, int aHeight)
	{
		Bitmap bmp = bitmap();
		if(bmp != null) {
			Matrix m = new Matrix();
			int bmpWidth = bmp.getWidth();
			int bmpHeight = bmp.getHeight();
			int destWidth = aWidth - BOUND_WIDTH * 2;
			int destHeight = aHeight - BOUND_WIDTH * 2;
			mScale = 1;
			if(bmpWidth > destWidth || bmpHeight > destHeight) {
    			// Example: a 204x104 view and a 400x100 bitmap give a 200x100 target and scale
    			// min(0.5, 1) = 0.5. The 200x50 image is translated by (2, 27), so mBmpRect is
    			// (2,27,202,77) and mBoundRect is (0,25,204,79).
    			mScale = Math.min((float) destWidth / bmpWidth, (float) destHeight / bmpHeight);
				m.postScale(mScale, mScale);
			}
    		RectF bdRect = new RectF(0, 0, bmpWidth, bmpHeight);
    		m.mapRect(bdRect);
    		m.postTranslate((aWidth - bdRect.width()) / 2, (aHeight - bdRect.height()) / 2);
    		setImageMatrix(m);
    		mBmpRect = new RectF(0, 0, bmpWidth, bmpHeight);
    		m.mapRect(mBmpRect);
    		mBoundRect = new RectF(mBmpRect.left - BOUND_WIDTH, mBmpRect.top - BOUND_WIDTH,
    				mBmpRect.right + BOUND_WIDTH, mBmpRect.bottom + BOUND_WIDTH);
		}
	}
	
	
}
