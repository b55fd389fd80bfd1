/*
 * Shows a centered, translucent dialog that takes no focus, drawn on the adimage/diglog.png
 * background. It has two lines of text: one built from JuZiAdRun.virbill and one from
 * JuZiAdRun.shareronger. Once the dialog exists, it starts a NumberCountdown thread that receives
 * this object and shares the package-visible dialog, counter and showing fields.
 */
package com.dradalio.ad;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradalio.main.JuZiAdRun;
import com.dradalio.tool.Image;

import java.io.IOException;

public class RongerNumber {
	Dialog dialog;
	int counter;
	boolean showing;
	private Image backgroundImage;

	public RongerNumber(Context context, int numbers) {
		int w, h;

		// w is the portrait width in either orientation, and the window size below depends on w
		// alone.
		if (context.getResources().getConfiguration().orientation!=Configuration.ORIENTATION_LANDSCAPE) {
			w = context.getApplicationContext().getResources()
					.getDisplayMetrics().widthPixels;
			h = context.getApplicationContext().getResources().getDisplayMetrics().heightPixels;
		}else{
			w = context.getApplicationContext().getResources().getDisplayMetrics().heightPixels;
			h = context.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
		}

		// backgroundImage is an instance field, so it is still null in a new object and the asset
		// is loaded on every construction.
		if (backgroundImage == null){
			try {
				backgroundImage = Image.createImage("adimage/diglog.png");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setBackgroundDrawable(backgroundImage
				.getDrawable(backgroundImage.getBitmap()));


		TextView textView = new TextView(context);
		textView.setTextColor(AdConst.COLOR_BLACK);
		textView.setText("目前拥有"+JuZiAdRun.virbill+"总数");
		textView.setTextSize(18);
		textView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		textView.setPadding(0, 20, 0, 10);
		linearLayout.addView(textView);

		TextView textView2 = new TextView(context);
		textView2.setTextColor(AdConst.COLOR_ORANGE);
		textView2.setText(JuZiAdRun.shareronger+"个");
		textView2.setTextSize(18);
		textView2.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
	
		linearLayout.addView(textView2);

				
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
			// The cast applies only to w, so both divisions are integer divisions. The width is w
			// rounded down to a multiple of 200, and the height is 110 for each whole 220 in w.
			// Example: w=480 gives a 400×220 window.
			dialog.getWindow().setLayout((int)(double)w/200*200,(int)(double)w/220*110);

			// Always centered; unlike the banners, this dialog ignores the custom position in
			// AdConst.
			window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			showing = true;
			// Started only when the dialog was created, after showing was set to true.
			new Thread(new NumberCountdown(this)).start();
		}
	}
}
