/*
 * Handles the package-added broadcast after an install that Downloader started: it opens the newly
 * installed app, starts an AppidLookupTask thread, then unregisters itself and clears both of
 * Downloader's receiver slots. sendAction reports an app list id, together with device fields read
 * from AdOneOpne.ti, to the server. Unless the reply is "000", it appends the id to the queue held
 * in the "act" record of JuZiDown.db.
 */
package com.dradalio.tool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dradalio.adappend.AdOneOpne;
import com.dradalio.main.AdManager;
import com.dradalio.main.Base64;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class AddPackage extends BroadcastReceiver {

	/**
	 * Produces {"data": {...}} with the id, the device fields and type "1". "data" is attached
	 * only after every put succeeds, so if any put throws, an empty object is returned.
	 */
	static JSONObject buildRequest(String appListId) {
		JSONObject postObj = new JSONObject();
		JSONObject dataObj = new JSONObject();
		try {
			dataObj.put("app_list_id", appListId);
			dataObj.put("imei", AdOneOpne.ti.myIMEI);
			dataObj.put("sdk", AdOneOpne.ti.sdk);
			dataObj.put("release", AdOneOpne.ti.release);
			dataObj.put("brand", AdOneOpne.ti.brand);
			dataObj.put("model", AdOneOpne.ti.model);
			dataObj.put("stropt", AdOneOpne.ti.strOpt);
			dataObj.put("nettype", AdOneOpne.ti.netType);
			dataObj.put("type", "1");
			postObj.put("data", dataObj);
		} catch (JSONException e) {
		}
		return postObj;
	}

	String pendingActions = null;
	JuZiAdDB5 downloadDb;
	JuZiAdDB5 actionDb;

	/**
	 * Reports the action to the server; unless the reply is "000", the id is
	 * appended to the queued ids kept in the "act" record.
	 */
	void sendAction(Context context, String appListId) {
		// Nothing is sent or queued while there is no network. buildRequest runs a second time
		// only for the log line, and Diary.Out discards that text.
		if (ToolUtil.isNet(context)) {
			String url = AdOneOpne.httpurl + "/id/action/"
					+ Base64.encode(buildRequest(appListId).toString().getBytes());
			String result = AdManager.getADService().sendRequest(url);
			Diary.Out("ActionRequest = " + buildRequest(appListId).toString());
			if (!result.equals("000")) {
				File juzifile = new File("" + ToolUtil.getSDPath()
						+ "/JuZiAD/JuZiDown.db");
				actionDb = new JuZiAdDB5(juzifile);
				pendingActions = actionDb.selectDone("act");
				if (pendingActions != null) {
					// Queued ids are joined with "^", so a stored "12" plus id 34 becomes "12^34".
					pendingActions = pendingActions + "^" + appListId;
				} else {
					pendingActions = appListId;
				}
				// Deleting and then saving replaces the single "act" record with the extended
				// list.
				actionDb.delete("act");
				actionDb.save("act", 0L, "0", "0", pendingActions, "0");
				actionDb.closeDB();
			}
			Diary.Out("josn = " + url);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {

			try {
				// The data string has the form "package:<name>", and substring(8) drops the
				// 8-character "package:" prefix. A missing launch intent or a failed start is
				// caught, so the lookup thread still runs.
				String packageName = intent.getDataString().substring(8);
				context.startActivity(context.getPackageManager()
						.getLaunchIntentForPackage(packageName));
			} catch (Exception e) {
				e.printStackTrace();
			}
			new Thread(new AppidLookupTask(this, context)).start();
		}

		// Unregistering here, for any action, makes each receiver handle one broadcast. Clearing
		// the static slots means DownLing.onResume finds nothing left to unregister.
		context.unregisterReceiver(this);
		Downloader.downapk = null;
		Downloader.webapk = null;
	}
}
