/*
 * Shows a frame animation as the view's background and starts it when the view is attached to a
 * window; size changes are only logged.
 */
package com.syvinex.util;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AnimationImageView extends ImageView {

    public static final String TAG = "AnimationImageView";
    /**
     * Set by setAnimationResource and null until then, so attaching the view without a resource
     * starts nothing.
     */
    AnimationDrawable mAnimation = null;

    public AnimationImageView(Context context) {
        super(context);
    }

    public AnimationImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AnimationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        LogVeltedor.Log(TAG, "------onSizeChanged------");
        LogVeltedor.Log("w", "" + w);
        LogVeltedor.Log("h", "" + h);
        LogVeltedor.Log("oldw", "" + oldw);
        LogVeltedor.Log("oldh", "" + oldh);
    }

    @Override
    protected void onAttachedToWindow() {
        LogVeltedor.Log(TAG, "------onAttachedToWindow------");
        super.onAttachedToWindow();
        if (mAnimation != null) {
            LogVeltedor.Log("onAttachedToWindow", "is not null");
            // 附加到窗口后开始播放动画
            mAnimation.start();
        }
    }

    /**
     * 设置动画背景资源。
     */
    public void setAnimationResource(int aRes) {
        // The background resource must be an animation list, or the cast on the next line throws a
        // ClassCastException. If this runs after the view is already attached, onAttachedToWindow
        // has already passed and nothing here starts the animation.
        setBackgroundResource(aRes);
        mAnimation = (AnimationDrawable) getBackground();
    }
}
