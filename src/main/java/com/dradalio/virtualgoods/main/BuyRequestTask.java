/*
 * Asks the server, off the UI thread, to buy the selected good, then acts on the answer. It builds
 * {"data":{app_list_id, imei, vgood_id}}, Base64-encodes it into the /id/goodtrad/ path and
 * decodes the Base64 reply into goods.statusText. A code of "000" shows the message and switches
 * state to 1. "002" shows the message and opens the wall page in WebActivity. Any other code only
 * shows the message.
 */
package com.dradalio.virtualgoods.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import com.dradalio.ad.WebActivity;
import com.dradalio.adappend.AdOneOpne;
import com.dradalio.main.Base64;
import com.dradalio.tool.Diary;

import org.json.JSONException;
import org.json.JSONObject;

final class BuyRequestTask implements Runnable {
	private BuyClickListener owner;
	private final ProgressDialog dialog;
		
	BuyRequestTask(BuyClickListener owner, ProgressDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public final void run() {
		// Cleared first so that a failed or empty reply leaves null, which later selects the
		// purchase-failed hint.
		owner.goods.statusText = null;
		
		JSONObject jsondata = new JSONObject();
		JSONObject data = new JSONObject();
		try {
			data.put("app_list_id", owner.goods.appId);
			data.put("imei", AdOneOpne.ti.myIMEI);
			data.put("vgood_id", owner.goods.goodsIds[owner.goods.selectedIndex]);
			jsondata.put("data", data);
        } catch (JSONException e1) {
        	
		}
		
		String responseText = TheAdVirtualGoods.requestUrl(owner.goods, AdOneOpne.httpurl + "/id/goodtrad/" + new String(Base64.encode(jsondata.toString().getBytes())));
		Diary.Out("id = "+owner.goods.goodsIds[owner.goods.selectedIndex]);
		if (responseText != null) {
			try {
				// An empty reply leaves statusText null, so it is treated the same as a failed
				// request.
				if (!responseText.equals("")) {
					owner.goods.statusText = new String(Base64.decode(responseText));
				}
			} catch (Exception e) {
				owner.goods.statusText = null;
				e.printStackTrace();
			}
		}
		Diary.Out("httpurl = "+AdOneOpne.httpurl + "/id/goodtrad/" + Base64.encode(jsondata.toString().getBytes()));
		Diary.Out("buy = "+ owner.goods.statusText );
		// The spinner is closed before the reply is parsed, so every parse outcome below runs with
		// it gone.
		dialog.cancel();
		try {
			if (owner.goods.statusText != null) {
				// getString throws JSONException when "code" or "message" is missing; that is
				// caught below, so no hint is shown.
				JSONObject jsonobject = new JSONObject(owner.goods.statusText);
				if (jsonobject.getString("code").equals("000")) {
					owner.goods.hintBox(jsonobject.getString("message"));
					TheAdVirtualGoods.switchState(owner.goods, 1);
				} else  {
					owner.goods.hintBox(jsonobject.getString("message"));
					if (jsonobject.getString("code").equals("002")) {
						Intent i=new Intent();
						i.setPackage(null);
						i.setClass(owner.goods.activity, WebActivity.class);
						Bundle bdalbum=new Bundle();
						bdalbum.putString("responseURL",owner.goods.wallUrl);
						i.putExtras(bdalbum);
						try {
						    owner.goods.activity.startActivity(i);
						} catch (Exception e) {
							e.printStackTrace();
						}							
					}
				}					
			} else {
				owner.goods.hintBox("购买失败，请重新购买");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}			
	}
}
