/*
 * setAdWall builds the wall address from httpurl, the app id and the device IMEI, then opens it in
 * WebActivity under the "responseURL" extra; a launch failure is only printed.
 */
package com.dradalio.virtualgoods.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dradalio.ad.WebActivity;
import com.dradalio.adappend.AdOneOpne;

public class JuZiWall {
	public static void setAdWall(Context context) {
		String wallUrl = AdOneOpne.httpurl + "/ad/wall/" + AdOneOpne.appid + "/" + AdOneOpne.ti.myIMEI;
		Intent i=new Intent();
		i.setPackage(null);
		i.setClass(context, WebActivity.class);
		Bundle bd=new Bundle();
		bd.putString("responseURL", wallUrl);
		i.putExtras(bd);
		try {
			context.startActivity(i);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
