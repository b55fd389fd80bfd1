package com.syvinex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * 支持拖拽、缩放和旋转的图片控件。
 *
 */
public class AdjustableImageView extends ImageView implements View.OnTouchListener {

	private static String TAG = "AdjustabledImageView";

	/**
	 * 用于设置缩放控制
	 */
	int mBitmapWidth = 0;
	/**
	 * Bitmap size is recorded in setImageBitmap and used to centre the image when the view is
	 * sized.
	 */
	int mBitmapHeight = 0;
	/**
	 * The matrix after the first centring and scaling. recover() returns to it.
	 */
	Matrix mOrgMatrix = new Matrix();

	/**
	 * 存放矩阵
	 */
	Matrix mMatrix = new Matrix();
	/**
	 * Snapshot of the matrix at the start of a gesture. Each move rebuilds from it, so deltas are
	 * applied to the start state rather than stacking up.
	 */
	Matrix mSavedMatrix = new Matrix();

	/**
	 * 控制缩放
	 */
	float mInitScaleRate = 0;

	/**
	 * 拖拉、缩放的模式
	 */
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	static final int ROTATE = 3;

	private static final float TOUCH_TOLERANCE = 4; // 触屏limit


	int mMode = NONE;

	/**
	 * 拖拉、缩放的点和距离
	 */
	PointF mStartPoint = new PointF();
	PointF mMidPoint = new PointF();
	float mOldDist = 0;

	/**
	 * 重写父类构造函数
	 * @param context
	 */
	public AdjustableImageView(Context context) {
		super(context);
		setOnTouchListener(this);
	}

	public AdjustableImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnTouchListener(this);
	}

	public AdjustableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnTouchListener(this);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		LogVeltedor.Log(TAG, "------setImageBitmap------");
		super.setImageBitmap(bm);
		if (bm != null) {
			mBitmapHeight  = bm.getHeight();
			mBitmapWidth = bm.getWidth();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		LogVeltedor.Log(TAG, "------onSizeChanged------");
		LogVeltedor.Log("w", "" + w);
		LogVeltedor.Log("h", "" + h);
		LogVeltedor.Log("oldw", "" + oldw);
		LogVeltedor.Log("oldh", "" + oldh);

		BitmapDrawable bitmapDrawable = (BitmapDrawable)getDrawable();
		// Integer centring offsets. For example, a 480 px view and a 300 px bitmap give an offset
		// of 90. Each sizing starts again from this centring, and postScale scales about the view
		// centre, so the image stays centred.
		if (bitmapDrawable!= null) {
			//平移居中
			mMatrix.setTranslate((w-mBitmapWidth)/2, (h-mBitmapHeight)/2);
			if (mInitScaleRate != 0) {
				//等比缩放
				mMatrix.postScale(mInitScaleRate,mInitScaleRate, w / 2f, h / 2f);
			}
			mOrgMatrix.set(mMatrix);
			setImageMatrix(mMatrix);
		}
	}

	/**
	 * 设置初始缩放比例
	 *
	 * @param aScaleRate
	 */
	public void setInitScaleRate(float aScaleRate) {
		mInitScaleRate = aScaleRate;
	}

	/**
	 * 恢复到原始的尺寸和角度
	 */
	public void recover() {
		mMatrix.set(mOrgMatrix);
		mSavedMatrix.set(mMatrix);
		setImageMatrix(mMatrix);
	}

	/**
	 * 设置旋转的模式
	 *
	 * @param aRotate
	 */
	public void setRotateMode(boolean aRotate) {
		// While this is true, every touch goes to doRotateTouch instead of drag or zoom.
		mMode = (aRotate) ? ROTATE : NONE;
	}

	/**
	 * 设置拖拉、缩放的模式
	 *
	 * @param aMode
	 */
	private void setMode(int aMode) {
		mMode = aMode;
	}

	private int mode() {
		return mMode;
	}

	/**
	 * 计算触屏两点间的距离
	 *
	 * @param event
	 * @return
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	/**
	 * 计算中点
	 *
	 * @param point
	 * @param event
	 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * 检查拖拽是否超过门限值
	 *
	 * @param aX
	 * @param aY
	 * @return
	 */
	private boolean checkDragTolerance(float aX, float aY) {
		// A drag starts only when either axis moves more than TOUCH_TOLERANCE (4 px) from the
		// press point.
		float dx = Math.abs(aX - mStartPoint.x);
		float dy = Math.abs(aY - mStartPoint.y);
		if (dx > TOUCH_TOLERANCE || dy > TOUCH_TOLERANCE) {
			return true;
		}
		return false;
	}

	/**
	 * 为了实现拖拉和缩放，采用setImageMatrix()来控制
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return (mode() == ROTATE) ? doRotateTouch(v, event) : doUnRotateTouch(v, event);
	}

	private boolean doUnRotateTouch(View v, MotionEvent event) {
		// Masking removes the pointer index bits, so second-finger events match the
		// ACTION_POINTER_* cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			// 主点按下 
			case MotionEvent.ACTION_DOWN:
				mSavedMatrix.set(mMatrix);
				mStartPoint.set(event.getX(), event.getY());
				setMode(DRAG);
				break;
			// 副点按下
			case MotionEvent.ACTION_POINTER_DOWN:
				mOldDist = spacing(event);
				// A second finger closer than 10 px is ignored, which keeps the zoom divisor away
				// from zero.
				if (mOldDist > 10f) {
					mSavedMatrix.set(mMatrix);
					midPoint(mMidPoint, event);
					setMode(ZOOM);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				setMode(NONE);
				break;
			case MotionEvent.ACTION_MOVE:
				if (mode() == DRAG) {
					if (checkDragTolerance(event.getX(), event.getY())) {
						mMatrix.set(mSavedMatrix);
						mMatrix.postTranslate(event.getX() - mStartPoint.x,
								event.getY() - mStartPoint.y);
					}
				} else if (mode() == ZOOM) {
					float newDist = spacing(event);
					if (newDist > 10f) {
						mMatrix.set(mSavedMatrix);
						// The ratio is taken against the distance at the second press. For
						// example, fingers moving from 100 px to 200 px apart give a scale of 2,
						// centred on the first midpoint.
						float scale = newDist / mOldDist;
						mMatrix.postScale(scale, scale, mMidPoint.x, mMidPoint.y);
						// 縮放使用比例缩放 
					}
				}
				break;
		}
		// 重新設置图片的矩阵 
		setImageMatrix(mMatrix);
		return true;
	}

	private boolean doRotateTouch(View v, MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			// 主点按下 
			case MotionEvent.ACTION_DOWN:
				mSavedMatrix.set(mMatrix);
				mStartPoint.set(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_MOVE:
				mMatrix.set(mSavedMatrix);
				// The image centre in view coordinates under the saved matrix. The rotation pivots
				// here.
				RectF rectf = new RectF(getDrawable().getBounds());
				mMatrix.mapRect(rectf);
				PointF center = new PointF(rectf.centerX(), rectf.centerY());
				PointF move = new PointF(event.getX(), event.getY());
				// The angle is measured from the press point, and the matrix is reset to the
				// snapshot on each move, so the rotation tracks the finger rather than
				// accumulating.
				mMatrix.postRotate(angleCalc(mStartPoint, move, center), center.x, center.y);
				break;
		}
		// 重新設置图片的矩阵 
		setImageMatrix(mMatrix);
		return true;
	}

	public void rotate(float aAngle) {
		RectF rectf = new RectF(getDrawable().getBounds());
		mMatrix.mapRect(rectf);
		PointF center = new PointF(rectf.centerX(), rectf.centerY());
		mMatrix.postRotate(aAngle, center.x, center.y);
		setImageMatrix(mMatrix);
	}

	/**
	 * 设置静态缩放
	 *
	 * @param aRateX
	 * @param aRateY
	 */
	public void scale(float aRateX, float aRateY) {
		// setScale replaces the whole matrix, dropping any translation or rotation.
		mMatrix.setScale(aRateX, aRateY);
		setImageMatrix(mMatrix);
	}

	/**
	 * 计算以中心点为轴、从起点移动到终点的旋转角度，基本原理就是求一个夹角的问题
	 *
	 * @param aStart
	 * @param aEnd
	 * @param aCenter
	 * @return
	 */
	private float angleCalc(PointF aStart, PointF aEnd, PointF aCenter) {
		// asin of the y offset over the radius gives an angle in -pi/2..pi/2. The x side of the
		// centre for each point picks the branch; a point on the centre's x counts as right. The
		// difference in radians is turned into degrees. For example, moving from y = 0 to straight
		// below the centre on the right gives (pi/2) * 180/pi = 90.
		float startRadius = (float) Math.sqrt((aStart.x - aCenter.x)
				* (aStart.x - aCenter.x) + (aStart.y - aCenter.y) * (aStart.y - aCenter.y));
		float endRadius = (float) Math.sqrt((aEnd.x - aCenter.x)
				* (aEnd.x - aCenter.x) + (aEnd.y - aCenter.y) * (aEnd.y - aCenter.y));
		float startDy = aStart.y - aCenter.y;
		float endDy = aEnd.y - aCenter.y;
		float startAngle = (float) Math.asin(startDy / startRadius);
		float endAngle = (float) Math.asin(endDy / endRadius);

		return aStart.x >= aCenter.x && aEnd.x >= aCenter.x ? (float) ((endAngle - startAngle) * 180 / Math.PI) :
				aStart.x < aCenter.x && aEnd.x < aCenter.x ? (float) ((startAngle - endAngle) * 180 / Math.PI) :
						aStart.x < aCenter.x && aEnd.x >= aCenter.x ? (float) (
								(endAngle + startAngle - Math.PI) * 180 / Math.PI) :
								aStart.x >= aCenter.x && aEnd.x < aCenter.x ? (float) ((Math.PI
										- (endAngle + startAngle)) * 180 / Math.PI) :
										null;

	}
}
