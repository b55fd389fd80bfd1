/*
 * Opens WebActivity on the feature page for this app id and device IMEI, passed as the
 * "responseURL" extra. It reads AdOneOpne statics, so an AdOneOpne must be created first; a failed
 * launch is only logged.
 */
package com.dradalio.adappend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dradalio.ad.WebActivity;

public class FullPage {

	public FullPage(Context context) {
		String url = AdOneOpne.httpurl + "/ad/feature/"+AdOneOpne.appid+"/"+AdOneOpne.ti.myIMEI;
		Intent i = new Intent();
        i.setPackage(null);
        i.setClass(context, WebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("responseURL", url);
        i.putExtras(bundle);
        try {
            context.startActivity(i);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
	}
}
