package com.dradalio.virtualgoods.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dradalio.ad.WebActivity;
import com.dradalio.adappend.AdOneOpne;

public class JuZiWall {
	public static void setAdWall(Context context) {
		final Context con = context;
		String wallUrl = AdOneOpne.httpurl + "/ad/wall/" + AdOneOpne.appid + "/" + AdOneOpne.ti.myIMEI;
		String url = wallUrl;
		Intent i=new Intent();
		i.setPackage(null);
		i.setClass(con, WebActivity.class);
		Bundle bd;
		bd=new Bundle();
		bd.putString("responseURL", url);
		i.putExtras(bd);
		try {
			con.startActivity(i);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
