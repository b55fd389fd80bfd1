/*
 * Constructing it opens the TheAdVirtualGoods screen from the given activity with request code 1,
 * passing AdOneOpne.appid as the "appid" extra; a launch failure is only printed.
 */
package com.dradalio.virtualgoods.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dradalio.adappend.AdOneOpne;

public class Intigold {
  public static int juzigole = 339;
  
  public Intigold(Activity activity) {
	Intent intent = new Intent(Intent.ACTION_VIEW);  
	intent.setClass(activity, TheAdVirtualGoods.class);
	Bundle bdalbu =new Bundle();
	bdalbu.putString("appid",AdOneOpne.appid);  
	intent.putExtras(bdalbu);  
	try {
		activity.startActivityForResult(intent, 1);
	} catch (Exception e) {
		e.printStackTrace();
	}
  }
}
