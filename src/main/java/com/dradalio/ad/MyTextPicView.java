/*
 * Shows one banner ad in a translucent dialog that takes no focus and is not touch-modal, and
 * records an impression for it. The constructor stores the ad's fields, fetches the ad bitmap
 * through the ad service, builds the dialog in showDialog and then starts an AdCountdown thread.
 * That thread shares elapsedSeconds, showing and dialog with this object. The click listeners
 * receive this object, and startAdAction passes responseType, responseUrl, adId, appListId and
 * extraInfo on to the ad service. Impressions are stored through Rms as a JSON array indexed by
 * the shared counter AdOneOpne.pvo.
 */
package com.dradalio.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.text.format.Time;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradalio.adappend.AdOneOpne;
import com.dradalio.main.AdManager;
import com.dradalio.main.JuZiAd;
import com.dradalio.main.JuZiAdRun;
import com.dradalio.tool.Diary;
import com.dradalio.tool.Image;
import com.dradalio.tool.Rms;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyTextPicView {
	Dialog dialog;
	String adId;
	String appListId;
	String responseType;
	String responseUrl;
	String extraInfo;
	String extraText;
	private String title;
	private String subtitle;
	private Bitmap adBitmap;
	private Image backgroundImage;
	private Image buttonImage;
	private Image logoImage;
	/**
	 * Counts seconds for AdCountdown, which resets it to 0 when it reaches JuZiAd.time.
	 */
	int elapsedSeconds;
	/**
	 * Set only after the dialog has been created and configured; AdCountdown or Destroyed clears
	 * it, and the countdown loop stops once it is false.
	 */
	volatile boolean showing;

	public MyTextPicView(Context context, int location, String adId,
			String appListId, String title, String url, 
			String responseType,String responseUrl,String startApp,
			String extraText, String subtitle) {
		new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		this.adId = adId;
		this.appListId = appListId;	
		this.title = title;		
		this.responseType=responseType;
		this.responseUrl=responseUrl;
		this.extraInfo=startApp;
		this.extraText=extraText;
		this.subtitle = subtitle;
		Diary.Out("responseType =" + responseType);
		Diary.Out("responseURL = " + responseUrl);
		
		String downUrl=null;
		// Only responseType "3" passes responseUrl to getimageAd as a download URL; any other type
		// passes null. responseType must be non-null here.
		if (responseType.equals("3")) {
			downUrl=responseUrl;
		}
		adBitmap = AdManager.getADService().getimageAd(url, adId, context, downUrl);
		showDialog(context, location);
		// Started after showDialog, so if the dialog could not be created, showing is still false
		// and the thread exits at once.
		new Thread(new AdCountdown(this,context)).start();
	}

	private void showDialog(Context context, int location) {	
		int w,h;
		// w is always the portrait width and h is the portrait height scaled by 50/533, so the
		// banner has the same size in either orientation. Example: a 480×800 portrait screen gives
		// w=480 and h=(int)(800/533.0*50.0)=75.
		if (context.getResources().getConfiguration().orientation!=Configuration.ORIENTATION_LANDSCAPE) {
			w = context.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
	        h = (int)(context.getApplicationContext().getResources().getDisplayMetrics().heightPixels/533.0*50.0);
		}else{
			w = context.getApplicationContext().getResources().getDisplayMetrics().heightPixels;
	        h = (int)(context.getApplicationContext().getResources().getDisplayMetrics().widthPixels/533.0*50.0);
		}
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setGravity(Gravity.CENTER_VERTICAL);
		
		// The background comes from the first available of JuZiAd.drawable, JuZiAd.resid and the
		// adimage/beijing.png asset.
		if (JuZiAd.drawable!=null) {
			linearLayout.setBackgroundDrawable(JuZiAd.drawable);
		}else if(JuZiAd.resid!=0){
			linearLayout.setBackgroundResource(JuZiAd.resid);
		}else{
			if (backgroundImage == null)
				try {
					backgroundImage = Image.createImage("adimage/beijing.png");
				} catch (Exception e) {
					e.printStackTrace();
				}
			linearLayout.setBackgroundDrawable(backgroundImage
					.getDrawable(backgroundImage.getBitmap()));
		}
		 RelativeLayout relativeLayout = new RelativeLayout(context); 
		// The ad image and the logo are both h×h and are stacked in the RelativeLayout, with the
		// logo drawn over the image; neither is added when no ad bitmap was fetched.
		if (adBitmap != null){
			ImageView imageView = new ImageView(context);
			imageView.setImageBitmap(adBitmap);
			imageView.setLayoutParams(new LinearLayout.LayoutParams(h, h));
			imageView.setPadding(2, 0, 0, 0);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			relativeLayout.addView(imageView);
		
		if (logoImage == null)
			try {
				logoImage = Image.createImage("adimage/log.png");
			} catch (Exception e) {
				e.printStackTrace();
			}
		ImageView logoView = new ImageView(context);
		logoView.setImageBitmap(logoImage.getBitmap());
		logoView.setPadding(2, 0, 0, 0);
		logoView.setLayoutParams(new LinearLayout.LayoutParams(h, h));
		logoView.setScaleType(ImageView.ScaleType.FIT_XY);
		relativeLayout.addView(logoView);
		}
		 linearLayout.addView(relativeLayout);
			
		LinearLayout textLinearLayout = new LinearLayout(context);
		textLinearLayout.setOrientation(LinearLayout.VERTICAL);
		textLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
		
		TextView textView = new TextView(context);
		textView.setText(title);
		textView.setSingleLine();
		textView.setTextSize(JuZiAd.size);
		textView.setShadowLayer(JuZiAd.radius,JuZiAd.dx,JuZiAd.dy,JuZiAd.TextShadow);
		textView.setPadding(2, 0, 2, 0);
		// Leaves room for the image (h, only when present) and about 0.9h for the button. Example:
		// w=480 and h=75 with an image gives 480-(75+67)=338.
		textView.setWidth(w - ((adBitmap!=null? h:0) + (int) (h * 0.9)));
		// The title gets 2/5 of h, and the URL line and the subtitle line each get 3/10, so
		// together they roughly fill the banner. With h=75, integer division gives 30, 22 and 22.
		textView.setHeight(h / 5*2);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setTextColor(JuZiAd.TextColor);
		textLinearLayout.addView(textView);
		
		TextView urlText = new TextView(context);
		urlText.setText(responseUrl);
		urlText.setSingleLine();
		urlText.setTextSize(JuZiAd.size-5);
		urlText.setShadowLayer(JuZiAd.radius,JuZiAd.dx,JuZiAd.dy,JuZiAd.TextShadow);
		urlText.setPadding(2, 0, 2, 0);
		urlText.setWidth(w - ((adBitmap!=null? h:0) + (int) (h * 0.9)));
		urlText.setHeight(h / 5 * 3 / 2);
		urlText.setGravity(Gravity.CENTER_VERTICAL);
		urlText.setTextColor(AdConst.COLOR_BLUE);
		textLinearLayout.addView(urlText);
		
		TextView textView2 = new TextView(context);
		textView2.setText(subtitle);
		textView2.setSingleLine();
		textView2.setTextSize(JuZiAd.size - 5);
		textView2.setShadowLayer(JuZiAd.radius,JuZiAd.dx,JuZiAd.dy,JuZiAd.TextShadow);
		textView2.setPadding(2, 0, 2, 0);
		textView2.setWidth(w - ((adBitmap!=null? h:0) + (int) (h * 0.9)));
		textView2.setHeight(h / 5 * 3 / 2);
		textView2.setGravity(Gravity.CENTER_VERTICAL);
		textView2.setTextColor(AdConst.COLOR_BLACK_SHADOW);
		textLinearLayout.addView(textView2);  
		
		linearLayout.addView(textLinearLayout);

		ImageButton imageButton = new ImageButton(context);
		if (buttonImage == null)
			try {
				buttonImage = Image.createImage("adimage/anniu.png");
			} catch (Exception e) {
				e.printStackTrace();
			}
		imageButton.setBackgroundDrawable(buttonImage
				.getDrawable(buttonImage.getBitmap()));
		// The close/action button is a square 0.73h wide, which is 54 px when h is 75.
		imageButton.setLayoutParams(new LinearLayout.LayoutParams((int) (h*0.73),(int) (h*0.73)));
		imageButton.setScaleType(ImageView.ScaleType.FIT_XY);
		linearLayout.addView(imageButton);

		try {
			// If creating or showing the dialog throws, dialog stays null and all of the window
			// setup below is skipped.
			dialog = new Dialog(context,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			dialog.setContentView(linearLayout);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (dialog != null) {
			Window window = dialog.getWindow();
			// FLAG_NOT_FOCUSABLE together with FLAG_NOT_TOUCH_MODAL sends keys and touches outside
			// the banner to the app underneath; clearing FLAG_DIM_BEHIND leaves the rest of the
			// screen undimmed.
			window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
			window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			dialog.getWindow().setLayout(w,h);
			// A location of 100 is what AdConst.LOCATION_CUSTOM returns, so in that case the
			// gravity and x/y offset come from AdConst's static fields; any other value is used
			// directly as the gravity.
			if (location==100) {
				window.setGravity(AdConst.LOCATION_VALUE);
				WindowManager.LayoutParams attributes =window.getAttributes();  
			    attributes.x=AdConst.LOCATION_X;  
			    attributes.y=AdConst.LOCATION_Y;  
			    window.setAttributes(attributes);  
			}else {
				
				window.setGravity(location); 
			}
			// A tap on the banner and a tap on the button go to different listeners, and both are
			// given this view.
			linearLayout.setOnClickListener(new PicViewClickListener(this,context));
			imageButton.setOnClickListener(new DiglogOpenListener(this,context, location));
			showing = true;
			// Records one impression per show that reached the screen, unless AdOneOpne.onepensend is set.
			if(!AdOneOpne.onepensend && dialog.isShowing()){
				JSONObject jsonObject= new JSONObject();	
				try {				
					Time t = new Time();
					t.setToNow();
					final int year = t.year;
					// Time.month counts from 0, so one is added. The fields are joined without
					// zero padding, so single-digit values stay one digit wide.
					final int month = t.month + 1;
					final int date = t.monthDay;
					final int hour = t.hour;
					final int minute = t.minute;
					final int second = t.second;
					jsonObject.put("ad_id", adId );
					jsonObject.put("ad_type", "3");
					jsonObject.put("app_list_id", appListId);
					jsonObject.put("imei", JuZiAdRun.ti.myIMEI);
					// Records JuZiAd.locations for preset positions and the stored custom gravity
					// when location is 100.
					jsonObject.put("ad_position", location!=100?JuZiAd.locations:AdConst.LOCATION_VALUE);
					jsonObject.put("addtime", year+"-"+month+"-"+date+" "+hour+":"+minute+":"+second);
				}catch (JSONException e) {
					e.printStackTrace();
				}					
				// An empty stored string starts a new array; otherwise the stored array is parsed.
				// org.json's put(index, value) replaces the entry at pvo, or pads with nulls up to
				// it. Example: a stored array of length 1 with pvo=3 gets nulls at indices 1 and
				// 2.
				if(Rms.loadScores(context).equals("")){
					try {
					Rms.saveScores(new JSONArray().put(AdOneOpne.pvo,jsonObject).toString(),context);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Diary.Out("s"+Rms.loadScores(context));
				}else{
					try {
					Rms.saveScores(new JSONArray(Rms.loadScores(context)).put(AdOneOpne.pvo,jsonObject).toString(),context);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Diary.Out("w"+Rms.loadScores(context));
				}
				// Moves to the next slot so that the next impression does not overwrite this one.
				AdOneOpne.pvo++;
			}				
			}
		}

	// Hands the ad's response over to the ad service when shown from an activity
	static void startAdAction(MyTextPicView view, Context context) {
		// Does nothing for a context that is not an Activity; any exception from the service is
		// printed and swallowed.
		try {
			if (context != null && context instanceof Activity) {
				AdManager.getADService().setAdListener((Activity) context, view.responseType, view.responseUrl,
						view.adId, view.appListId, view.extraInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void Destroy() {

	}

	/**
	 * Clears showing before closing the dialog, so the countdown loop stops on its next check and
	 * does not call AdPlay for this view.
	 */
	public void Destroyed() {
		showing = false;

		if (dialog != null) {
			dialog.dismiss();
		}
		if (dialog != null) {
			dialog.cancel();
		}
	}
}
