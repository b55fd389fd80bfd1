/*
 * Shows a translucent strip that takes no focus, sized and placed like the ad banner, with an
 * image button on the right labelled with infoUrl. The position is either a gravity or, when
 * location is 100, the custom gravity and offset stored in AdConst. The button's
 * NumberOpenListener and a DiglogCountdown thread both receive this object, and the thread starts
 * only after the dialog exists. The package-visible fields dialog, counter and showing are shared
 * with those two classes.
 */
package com.dradalio.ad;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradalio.tool.Image;

import java.io.IOException;

public class RongerDiglog {
	Dialog dialog;
	int counter;
	boolean showing;
	private Image buttonImage;

	public RongerDiglog(Context context, int location, String infoUrl) {

		int w, h;
		// Uses the same sizing as the ad banner: w is the portrait width and h is the portrait
		// height times 50/533 in either orientation.
		if (context.getResources().getConfiguration().orientation!=Configuration.ORIENTATION_LANDSCAPE) {
			w = context.getApplicationContext().getResources()
					.getDisplayMetrics().widthPixels;
			h = (int) (context.getApplicationContext()
					.getResources().getDisplayMetrics().heightPixels / 533.0 * 50.0);
		}else{
			w = context.getApplicationContext().getResources()
					.getDisplayMetrics().heightPixels;
			h = (int) (context.getApplicationContext()
					.getResources().getDisplayMetrics().widthPixels / 533.0 * 50.0);
		}
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setGravity(Gravity.CENTER_VERTICAL);

		// The strip background is black at alpha 0x10, so the app beneath stays visible.
		linearLayout.setBackgroundColor(AdConst.COLOR_WHITE_CLARITYS);

		TextView textView = new TextView(context);
		// An empty TextView acts as a spacer that pushes the button to the right edge. Example:
		// h=75 and w=480 give 480-(56<<1)=368, because (int)(75*0.8) is 59... with floating point
		// 75*0.8 truncates to 59 or 60, so the spacer is about 360 px wide.
		textView.setWidth(w - ((int) (h * 0.8) << 1));
		textView.setHeight(h);
		linearLayout.addView(textView);


		Button button = new Button(context);
	    if (buttonImage == null)
		try {
			buttonImage = Image.createImage("adimage/anniu2.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
		button.setText(infoUrl);
		button.setTextSize(16);
		button.setTextColor(AdConst.COLOR_WHITE);
		button.setShadowLayer(1, 1, 1, AdConst.COLOR_BLACK_SHADOW);
		button.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		button.setBackgroundDrawable(buttonImage
				.getDrawable(buttonImage.getBitmap()));
		// The button is twice as wide as it is high: with h=75 it is 54 px high and 54<<1 = 108 px
		// wide.
		button.setLayoutParams(new LinearLayout.LayoutParams((int) (h*0.73) << 1,	(int) (h*0.73)));
		linearLayout.addView(button);


		try {
			dialog = new Dialog(context,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			dialog.setContentView(linearLayout);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (dialog != null) {
			Window window = dialog.getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
			window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			dialog.getWindow().setLayout(w,h);
			// A location of 100 selects the custom gravity and x/y offset stored by
			// AdConst.LOCATION_CUSTOM; any other value is used directly as the gravity.
			if (location==100) {
				window.setGravity(AdConst.LOCATION_VALUE);
				WindowManager.LayoutParams attributes =window.getAttributes();  
			    attributes.x=AdConst.LOCATION_X;  
			    attributes.y=AdConst.LOCATION_Y;  
			    window.setAttributes(attributes);  
			}else {
				
				window.setGravity(location);  
			}
			button.setOnClickListener(new NumberOpenListener(this,context, location));
			showing = true;
			// Started only after the dialog was created and showing was set, so the countdown
			// never runs without a dialog.
			new Thread(new DiglogCountdown(this)).start();
		}

	}

}
