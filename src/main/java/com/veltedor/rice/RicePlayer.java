package com.veltedor.rice;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.syvinex.util.AnimationImageView;
import com.syvinex.util.LogVeltedor;
import com.syvinex.util.ShareWrapper;
import com.veltedor.dress_300.R;

import java.util.Timer;
import java.util.TimerTask;

public class RicePlayer implements ViewSwitcher.ViewFactory {
	
	private static RicePlayer mSelf = new RicePlayer();
	private static int TEXT_SIZE = 80;
	/**
	 * The offset scales with screen height, for example -40 pixels on a 960-pixel screen. It is
	 * computed once, when the class is loaded.
	 */
	private static int Y_OFFSET = ShareWrapper.screenHeight() * -20 / 480;
	private Context mContext = null;
	Timer mTimer = null;
	int mPlayPhase = 0;
	Handler mHandler = null;
	WindowManager mWindowManager = null;
	TextSwitcher mTextSwitcher = null;
	View mDisplayView = null;
	
	public static RicePlayer instance() {
		return mSelf;
	}
	
	/**
	 * 执行稻米播放的功能函数
	 * 
	 * @param aActivity
	 *            Activity instance.
	 * @param aAction
	 *            Wrapper returned action.
	 * @param aParam
	 *            Reserved param. Here we used it as curScore to play and earned
	 *            rice.
	 * @see show: Show pay result dialog. close: Close pay result dialog.
	 */
	public static void doRicePlay(Activity aActivity, String aAction,
			String aParam) {
		LogVeltedor.Log( "RicePlayer", "-----doRicePlay-----");
		RicePlayer rp = RicePlayer.instance();
		if ("show".equals(aAction)
				&& !TextUtils.isEmpty(aParam)) {
			// aParam must be "offset|total"; with fewer than two parts nothing is shown. Any
			// earlier display is removed first, so only one overlay exists at a time.
			String[] params = aParam.split("\\|");
			if ( params.length > 1) {
				rp.stop();
				rp.play( aActivity, params[0], params[1]);
			}
		} else if ( "close".equals( aAction)) {
			rp.stop();
		}
	}
	
	public void play( Activity aActivity, String aOffset, String aAll) {
		mContext = aActivity;
		mWindowManager = (WindowManager) aActivity.getSystemService(Context.WINDOW_SERVICE);
		mDisplayView = createDisplayView( aOffset);
		
		// The view goes straight into the window manager, so stop must remove it or it stays on
		// screen after the activity.
		mWindowManager.addView( mDisplayView, constructLayoutParams());
		startScheduleTimer();
	}
	
	public void stop() {
		// Resetting the phase lets the next play start again from its first tick.
		mPlayPhase = 0;
		
		// removeView runs only when the view is still attached, and the view is cleared
		// afterwards, so repeated stop calls are harmless.
		if ( mWindowManager != null && mDisplayView != null) {
			mWindowManager.removeView( mDisplayView);
			mDisplayView = null;
		}
		
		if ( mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	@Override
	public View makeView() {
		TextView t = new TextView( mContext);
		t.setGravity( Gravity.CENTER);
		t.setTextSize( TEXT_SIZE);
		t.setTextColor( Color.RED);
		return t;
	}
	
	private void startScheduleTimer() {
		mHandler = new Handler();
		mTimer = new Timer();
		// Ticks every second after a one-second delay: the first tick clears the text and the
		// second removes the overlay. UI changes are posted to the handler because TimerTask runs
		// off the main thread.
		mTimer.schedule( new TimerTask() {

			@Override
			public void run() {
				
				if ( mPlayPhase == 0) {
					mHandler.post( new Runnable() {

						@Override
						public void run() {
							mTextSwitcher.setText( "");
							// The phase changes inside the posted runnable, so a timer tick that
							// runs before the post executes can post the clear twice.
							mPlayPhase = 1;
						}
					});
				}
				else if ( mPlayPhase == 1){
					mHandler.post( new Runnable() {

						@Override
						public void run() {
							stop();
						}
					});
				}
			}
			
		}, 1000, 1000);
	}
	
	private WindowManager.LayoutParams constructLayoutParams() {
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		// The overlay ignores touches and focus, so input reaches the activity below.
		lp.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		lp.format = PixelFormat.TRANSLUCENT;
		lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
		lp.setTitle( "OnScreenHint");
		lp.gravity = Gravity.CENTER;
		lp.x = 0;
		lp.y = Y_OFFSET;
		return lp;
	}
	
	/**
	 * 创建显示的view.
	 * 
	 * @param aActivity
	 *            Activity instance. Used to load layout.
	 * @param aScore
	 *            The current animation score.
	 * @return Layout instance.
	 */
	private View createDisplayView( Activity aActivity, String aScore) {
		// Inflates the rice_play layout; the view built in code below uses the same resources
		// instead.
		View displayView = aActivity.getLayoutInflater().inflate( R.layout.rice_play, null);
		
		// Prepare the rice money animation image.
		AnimationImageView aiv = (AnimationImageView)displayView.findViewById( R.id.rp_animation);
		aiv.setAnimationResource( R.anim.rice_money_animation);
		
		mTextSwitcher = (TextSwitcher)displayView.findViewById( R.id.rp_text);
		// Set the ViewFactory of the TextSwitcher that will create TextView object when asked
		mTextSwitcher.setFactory(this);        
		// Set the in and out animations.
		mTextSwitcher.setInAnimation( AnimationUtils.loadAnimation(aActivity, R.anim.grow_fade_in_from_bottom));
		mTextSwitcher.setOutAnimation( AnimationUtils.loadAnimation( aActivity, R.anim.shrink_fade_out_from_bottom));
		mTextSwitcher.setText( "+" + aScore);
		
		return displayView;
	}
	
	/**
	 * 创建显示的view.
	 * 
	 * @param aScore
	 *            The current animation score.
	 * @return Layout instance.
	 */
	private View createDisplayView( String aScore) {
		RelativeLayout displayView = new RelativeLayout( mContext);
		// WindowManager.LayoutParams gives the root view wrap-content size; the window size itself
		// comes from constructLayoutParams.
		displayView.setLayoutParams( new WindowManager.LayoutParams( WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT));
		
		// Prepare the rice money animation image.
		AnimationImageView aiv = new AnimationImageView( mContext);
		aiv.setAnimationResource( R.anim.rice_money_animation);
		RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		imageParams.addRule( RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		displayView.addView( aiv, imageParams);
		
		mTextSwitcher = new TextSwitcher( mContext);
		// Set the ViewFactory of the TextSwitcher that will create TextView object when asked
		mTextSwitcher.setFactory(this);
		// Set the in and out animations.
		mTextSwitcher.setInAnimation( AnimationUtils.loadAnimation(mContext, R.anim.grow_fade_in_from_bottom));
		mTextSwitcher.setOutAnimation( AnimationUtils.loadAnimation( mContext, R.anim.shrink_fade_out_from_bottom));
		mTextSwitcher.setText( "+" + aScore);
		
		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		textParams.addRule( RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		displayView.addView( mTextSwitcher, textParams);
		
		return displayView;
	}
}
