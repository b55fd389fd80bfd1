/*
 * Entry point that the host app constructs with its app id to start the ad SDK. The constructor
 * fills the static device info and app id used by the other request builders and makes sure the ad
 * folder and database file exist on the SD card. It then starts background threads that flush
 * pending action data, report stored page-view scores and send the init request. The two static
 * builders wrap device fields in a {"data": {...}} JSON object for those requests.
 */
package com.dradalio.adappend;

import android.content.Context;

import com.dradalio.main.AdManager;
import com.dradalio.main.Base64;
import com.dradalio.main.JuZiInfo;
import com.dradalio.tool.Diary;
import com.dradalio.tool.JuZiAdDB5;
import com.dradalio.tool.Rms;
import com.dradalio.tool.ToolUtil;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//开发者调用处，接口初始化时的操作类
public class AdOneOpne {
	public static String appid; //获得appid
	public static String onenmber;
	public static boolean onepensend = false;
	private String scores;
	public static String adText;
    /**
     * Device info read by every request builder and URL constructor here; it is set by this
     * constructor, and WallCheckTask waits for it to be non-null.
     */
    public static JuZiInfo ti;
    Context context;
    String actionData;
    JuZiAdDB5 db;
    public static Boolean adp = true;
    public static Boolean ads = false;
    public static int adNum = 0;
	/**
	 * Base address placed before the init, action, pv, wall and feature request paths.
	 */
	public static String httpurl = "http://i.adnetwork.example";
	public static int pvo = 0;
	
	public AdOneOpne(Context context, String endid) {
		this.context = context;
		ti = new JuZiInfo(context);
		scores = Rms.loadScores(context);
		appid = endid;
		if(ToolUtil.getSDPath() != "null"){ //判断SD卡是不是创建了
			File file = new File(ToolUtil.getSDPath()+ "/JuZiAD");
			File fileaD = new File(ToolUtil.getSDPath()+ "/JuZiAD/JuZiAD.db");
			if (!file.exists()) {
				file.mkdirs();
			}
			if(!fileaD.exists()){
				try {
			           fileaD.createNewFile();  
			        } catch (IOException e) {
			           e.printStackTrace();
			        }             
			}
		}
        // These threads run at the same time as each other and as the rest of this constructor, so
        // their requests have no fixed order.
        new Thread(new ActionRequestTask(this)).start(); //上报已记录的行为数据
        // Stored scores are a JSON array string. They are wrapped as {"data": [...]},
        // Base64-encoded into the pv URL, and cleared locally without waiting for the send to
        // finish.
        if(((null!=scores)&&(!scores.equals("")))){
			JSONObject jpv = new JSONObject();
			try {
				// If scores is not valid JSON, jpv stays empty and "{}" is still sent.
				jpv.put("data", new JSONArray(scores));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Diary.Out("jpv = "+jpv.toString());
			final String pvurl = httpurl+"/id/pv/" + Base64.encode(jpv.toString().getBytes());
			new Thread(new Runnable() { //在后台线程上报展示记录
				public void run() {
					AdManager.getADService().sendRequest(pvurl);
				}
			}).start();
			scores = null;
			Rms.saveScores("", context);
			pvo = 0;
		}
		if(onepensend){
			onepensend = false;
		}
        new Thread(new InitRequestTask(this)).start();
	}

	/**
	 * 广告初始化请求
	 */
	static JSONObject buildInfoJson() {
		// Reads the static ti, so the constructor must have run first; a JSONException is
		// swallowed and whatever fields were filled so far are returned.
		JSONObject json = new JSONObject();
		JSONObject jsondata = new JSONObject();
		try {			
			json.put("app_list_id", appid);										
			json.put("imei", ti.myIMEI);
            json.put("sdk", ti.sdk);
            json.put("release", ti.release);
            json.put("brand", ti.brand);
            json.put("model", ti.model);
            json.put("stropt", ti.strOpt);
    		json.put("nettype", ti.netType);
            jsondata.put("data", json);
		} catch (JSONException e) {
		}
		return jsondata;
	}

	/**
	 * 行为请求
	 */
	static JSONObject buildInfoJsonForApp(String appactidentify) {
		// Same fields as the init payload, but the action tag replaces the app id and type "1" is
		// added.
		JSONObject json = new JSONObject();
		JSONObject jsondata = new JSONObject();
		try {			
			json.put("app_list_id", appactidentify);										
			json.put("imei", ti.myIMEI);
            json.put("sdk", ti.sdk);
            json.put("release", ti.release);
            json.put("brand", ti.brand);
            json.put("model", ti.model);
            json.put("stropt", ti.strOpt);
    		json.put("nettype", ti.netType);
    		json.put("type", "1");
            jsondata.put("data", json);
		} catch (JSONException e) {
		}
		return jsondata;
	}
}
