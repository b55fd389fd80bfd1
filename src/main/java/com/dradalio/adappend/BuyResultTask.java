/*
 * Builds a purchase request from the wall ad's app id, the device IMEI and the goods id, sends it
 * Base64-encoded in the URL path, and decodes the Base64 reply into JSON. The progress dialog
 * passed in is cancelled once the network call returns, before any result is shown. A code of
 * "000", "001" or "003" reports success to the listener, "002" reports failure and opens
 * WebActivity on the wall URL, and any other code only shows the server message.
 */
package com.dradalio.adappend;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import com.dradalio.ad.WebActivity;
import com.dradalio.main.Base64;
import com.dradalio.tool.Diary;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * <br>类描述: 提交购买请求并根据返回的code处理结果
 */
final class BuyResultTask implements Runnable {
	private final ProgressDialog dialog;
	private ConfirmClickListener owner;

	BuyResultTask(ConfirmClickListener paramConfirmClickListener,
			ProgressDialog paramProgressDialog) {
		this.owner = paramConfirmClickListener;
		this.dialog = paramProgressDialog;
	}

	@Override
	public final void run() {
		String str1;
		JSONObject buyResultMessage = new JSONObject();
		JSONObject requestJSON = new JSONObject();
		try {
			buyResultMessage.put("app_list_id", this.owner.wallAd.appId);
			buyResultMessage.put("imei", AdOneOpne.ti.myIMEI);
			buyResultMessage.put("vgood_id", this.owner.wallAd.goodsId);
			requestJSON.put("data", buyResultMessage);
		} catch (JSONException localJSONException) {
		}
		// The request JSON, shaped like {"data":{"app_list_id":…,"imei":…,"vgood_id":…}}, is
		// Base64-encoded and appended as the last path segment after /id/goodtrad/.
		String str2 = WallAD.fetchUrl(AdOneOpne.httpurl
				+ "/id/" + "goodtrad" + "/"
				+ Base64.encode(requestJSON.toString().getBytes()),
				this.owner.wallAd.context);
		// str1 ends up null for a null reply, an empty reply or one that fails to decode, and each
		// of these cases falls to the failure branch below.
		if (str2 != null) {
			try {
				if (!str2.equals("")) {
					str1 = new String(Base64.decode(str2));
				} else {
					str1 = null;
				}
			} catch (Exception localException) {
				localException.printStackTrace();
				str1 = null;
			}
			Diary.Out("buydate =" + str1);
		} else {
			str1 = null;
		}
		// The dialog is cancelled before parsing, so the spinner disappears whether the reply is a
		// success, a failure or unparseable.
		this.dialog.cancel();
		try {
			if (str1 != null) {
				JSONObject localJSONObject2 = new JSONObject(str1);
				if ((localJSONObject2.getString("code").equals("000"))
						|| (localJSONObject2.getString("code").equals("001"))
						|| (localJSONObject2.getString("code").equals("003"))) {
					this.owner.wallAd.listener.success();
					this.owner.wallAd.hintBox(localJSONObject2
							.getString("message"));
				} else if (localJSONObject2.getString("code").equals("002")) {
					this.owner.wallAd.listener.defeated();
					// For code 002 the intent carries the wall URL under responseURL, and the
					// server message is shown before the activity starts. A failing startActivity
					// is only printed.
					Intent localIntent = new Intent();
					localIntent.setPackage(null);
					localIntent.setClass(this.owner.wallAd.context,
							WebActivity.class);
					Bundle localBundle = new Bundle();
					localBundle.putString("responseURL",
							this.owner.wallAd.wallUrl);
					localIntent.putExtras(localBundle);
					this.owner.wallAd.hintBox(localJSONObject2
							.getString("message"));
					try {
						this.owner.wallAd.context.startActivity(localIntent);
					} catch (Exception localException3) {
						localException3.printStackTrace();
					}
				} else {
					this.owner.wallAd.hintBox(localJSONObject2
							.getString("message"));
				}
			} else {
				this.owner.wallAd.listener.defeated();
				this.owner.wallAd.hintBox("购买失败，请重新购买");
			}
		} catch (JSONException localJSONException2) {
			// A reply that is not JSON, or that has no code field, ends here, and the listener is
			// not notified.
			localJSONException2.printStackTrace();
		}
	}
}
