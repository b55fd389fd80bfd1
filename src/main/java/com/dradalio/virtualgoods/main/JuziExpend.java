/*
 * Sends two kinds of spending requests to the goods server and returns the raw reply text. Each
 * public method returns "lose" for a non-positive amount without touching the network. Otherwise
 * it wraps the app id, IMEI and its own fields in {"data":{...}}, Base64-encodes the JSON into the
 * request path and passes the URL to requestUrl. That helper returns the whole body, or "lose"
 * when the request fails.
 */
package com.dradalio.virtualgoods.main;

import com.dradalio.adappend.AdOneOpne;
import com.dradalio.main.Base64;
import com.dradalio.tool.Diary;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class JuziExpend {
	public static String expendurl = "http://www.goods-sdk.example";

	/**
	 * Example: money 0 returns "lose" at once; money 50 puts "money":50 and the usrdata string
	 * into the request.
	 */
	public static String toChangeMoney(final int money,final String usrdata){
		if(money<=0){
			return "lose";
		}
		else{
			String responseText = null;
			JSONObject jsondata = new JSONObject();
			JSONObject data = new JSONObject();
			try {				
				data.put("app_list_id", AdOneOpne.appid);
				data.put("imei", AdOneOpne.ti.myIMEI);
				data.put("money", money);
				data.put("usrdata", usrdata);
				jsondata.put("data", data);				
			} catch (JSONException e1) {
				e1.printStackTrace();
			}				
			responseText = requestUrl(expendurl+"/id/changemoney/"+Base64.encode(jsondata.toString().getBytes()));				
			return responseText;
		}
	}
	
	public static String SendExpend(final String vgood_id,final int scnt){
		// An scnt of zero or less returns "lose" without contacting the server.
		if(scnt<=0){
			return "lose";
		}
		else{
			String responseText = null;
			JSONObject jsondata = new JSONObject();
			JSONObject data = new JSONObject();
			try {				
				data.put("app_list_id", AdOneOpne.appid);
				data.put("imei", AdOneOpne.ti.myIMEI);
				data.put("vgood_id", vgood_id);
				data.put("scnt", scnt);
				jsondata.put("data", data);				
			} catch (JSONException e1) {
				e1.printStackTrace();
			}				
			responseText = requestUrl(expendurl+"/id/svgood/"+Base64.encode(jsondata.toString().getBytes()));				
			return responseText;
		}
	}
	
	
	private static String requestUrl(String senduriPic) {
		// Starts as "lose", so any failure before the body is fully read returns that value.
		String responseText = "lose";
		Diary.Out("senduriPic ="+senduriPic );
		HttpURLConnection http = null;
		InputStream is = null;
		URL url;
	try {	
		
			url = new URL(senduriPic);			
			try {
				// steyHttp values 2 and 8 each pick a fixed HTTP proxy; other values connect
				// directly.
				if(AdOneOpne.ti.steyHttp==2){
					Proxy pro = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.172", 80));
					http = (HttpURLConnection) url.openConnection(pro);
				}else if(AdOneOpne.ti.steyHttp==8){
					Proxy pro = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.200", 80));
					http = (HttpURLConnection) url.openConnection(pro);
				}else{
					http = (HttpURLConnection)url.openConnection();
				}
			
			}catch (Exception e) {
				e.printStackTrace();
				return responseText;
			}					
		http.setDoInput(true);		
		http.setConnectTimeout(5000);
		http. connect();
		is    = http.getInputStream();// 得到输入流对象   
	    BufferedReader reader = new BufferedReader(new InputStreamReader(is,"UTF-8"));  
	    String  line = reader.readLine();  
	    StringBuffer  buffer = new StringBuffer();  
 	    // readLine strips line endings, so a multi-line body comes back joined into one line.
 	    while (line != null) {  
	   	  buffer.append(line);  
	  	  line = reader.readLine();  
	    }  
	   responseText = buffer.toString();
	   reader.close();
	   is.close();  
	 } catch (Exception e) {
		 e.printStackTrace();
	 }
	 finally{
		 if(http!=null){
			 http.disconnect();
		 }	   
	 }
	return responseText;
	
}
}
