/*
 * Singleton ad service that fetches ad images over HTTP and caches their bytes in the db2 (banner)
 * and db3 (full-screen) stores. getimageAd and getFullAd first look for a finished row in the
 * SD-card database; when there is none, they fall through to getAd or getAdFullImage. Those
 * methods open a connection, read the content length and either decode a complete cached copy or
 * hand the service to a loader. The loaders read the mutable fields here (url, key, length,
 * connection, stream, cancelled), so the fields must be set before a loader is created.
 * sendRequest fetches page text through ResponseFetcher, which writes back into response.
 */
package com.dradalio.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import com.dradalio.ad.WebActivity;
import com.dradalio.adappend.AdOneOpne;
import com.dradalio.tool.Diary;
import com.dradalio.tool.JuZiAdDB2;
import com.dradalio.tool.JuZiAdDB3;
import com.dradalio.tool.ToolUtil;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Proxy;
import java.net.SocketException;
import java.net.URL;
import java.util.Enumeration;

public class MyADService implements IMyAD{
	/**
	 * Created lazily by getInstance; every caller shares the fields below.
	 */
	private static MyADService instance=null;
	String sourceUrl;
	/**
	 * contentLength comes from the server for the current download; readCount is updated by the
	 * loaders.
	 */
	int contentLength, readCount=0;
	String response=null, charset="utf-8";
	/**
	 * 0 while a download may proceed; Destroy sets it to 1 and getAd/getAdFullImage reset it to 0.
	 */
	int cancelled=0;

	JuZiAdDB2 db2 =null;
	private JuZiAdDB2 localDb2 =null;
	JuZiAdDB3 db3 =null;
	private JuZiAdDB3 localDb3 =null;
	private URL connectUrl=null;
	/**
	 * Opened and connected here, then read and disconnected by the loader.
	 */
	HttpURLConnection connection = null;
	InputStream inputStream =null;
	String imageKey=null;	//保存标识
	Context context=null;
	/**
	 * When set, DbImageLoader loads this full-screen image once the banner download finishes.
	 */
	String fallbackKey=null;//下载完成后加载的全屏图片地址
	
	//生成实例(单例模式)
	static synchronized MyADService getInstance(){
		if(instance==null)
			instance=new MyADService();
		return instance;
	}
	
	@Override
	public void Destroy() {
		// Only raises the flag; a loader stops at its next read check.
		cancelled=1;
	}

	@Override
	public Bitmap getimageAd(String url, String imageKey, Context context,String fallbackKey) {
		// The code treats the string "null" from getSDPath as meaning no SD card, and skips the
		// cache check.
		if(ToolUtil.getSDPath()!="null"){  
			 File path = new File(ToolUtil.getSDPath()+"/JuZiAD/JuZiAD.db");
			 localDb2 =new JuZiAdDB2(context,path);
			 // Flag 1 is written only once the stored length equals the server's content length.
			 if(localDb2.selectFinished(imageKey)==1){
				 byte[] data = localDb2.select2(imageKey);
				 localDb2.closeDB();
				 return BitmapFactory.decodeByteArray(data, 0,data.length);
			 }else{
				 Diary.Out("fulladimage++++++++++++++");
				 localDb2.closeDB();
			 }
		}
		// A missing or incomplete cache entry falls back to a network fetch through the singleton.
		return AdManager.getADService().getAd(url, imageKey, context, fallbackKey);
    }	
	
	@Override
	public Bitmap getAd(String url, String imageKey, Context context,String fallbackKey) {
		Bitmap bitmap =null;
		//防止多次请求
		if(!imageKey.equals(this.imageKey)){	
			cancelled=0;
			this.fallbackKey=fallbackKey;
			sourceUrl=url;
			this.imageKey=imageKey;
			this.context=context;
			// Reset so a failed connection leaves 0, which the check below treats as no ad.
			contentLength=0;
			try {
				connectUrl = new URL(url);
				Proxy proxy;
				if (AdOneOpne.ti.steyHttp == 2){
					proxy=new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.172", 80));
					connection = (HttpURLConnection) connectUrl.openConnection(proxy);
				}else if(AdOneOpne.ti.steyHttp == 8){
					proxy=new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.200", 80));
					connection = (HttpURLConnection) connectUrl.openConnection(proxy);
				}else {
					connection = (HttpURLConnection) connectUrl.openConnection();
				}

				connection.setConnectTimeout(5000);
				connection.connect();	//设置连接
				// HttpURLConnection reports -1 when the length is unknown.
				contentLength=connection.getContentLength();
				Diary.Out("nFileLength1 = "+contentLength);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(contentLength ==-1 |contentLength ==0){
				// With no usable length, the JuZiAdRun counter is reset and the connection is
				// released.
				JuZiAdRun.notadplayshu=0;
				if(connection != null)
					connection.disconnect();
			}else{
				if(ToolUtil.getSDPath()=="null"){	//判断SD卡是否存在
					db2=new JuZiAdDB2(context);	   //数据库操作
					// The cached copy is used only when its stored length exactly matches the
					// server's length.
					if(db2.selectLength(imageKey)==contentLength){
						 //断开下载
						connection.disconnect();
						 byte[] data = db2.select2(imageKey);
						 bitmap = BitmapFactory.decodeByteArray(data, 0,data.length);   //读出数据返回
					}else{
					// The download runs in the constructor on this thread, so this call returns
					// null even after it finishes.
					new DbImageLoader(this);				//断点续传
				}
				    db2.closeDB();
			    }else{
					File path = new File(ToolUtil.getSDPath()+"/JuZiAD/JuZiAD.db");
					db2=new JuZiAdDB2(context,path);
					Diary.Out("db2 ="+db2.selectLength(imageKey));
					if(db2.selectLength(imageKey)==contentLength){	//判断本地是否完整
						connection.disconnect();
						 byte[] data = db2.select2(imageKey);
						 bitmap = BitmapFactory.decodeByteArray(data, 0,data.length);
					}else{
						new DbImageLoader(this);				//断点续传
					}
				    db2.closeDB();
			    }
		    }
		}
		//返回bitmap
		return bitmap;
	}
	
	@Override
	public Bitmap getAdFullImage(String url, String imageKey, Context context,String fallbackKey) {
		Bitmap bitmap =null;
		// Unlike getAd, there is no same-key guard, so every call starts a new request.
		cancelled=0;
		this.fallbackKey=fallbackKey;
		sourceUrl=url;
		this.imageKey=imageKey;
		this.context=context;
		contentLength=0;
		try {
			connectUrl = new URL(url);
			Proxy proxy;
			if (AdOneOpne.ti.steyHttp == 2){
				proxy=new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.172", 80));
				connection = (HttpURLConnection) connectUrl.openConnection(proxy);
			}else if(AdOneOpne.ti.steyHttp == 8){
				proxy=new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.200", 80));
				connection = (HttpURLConnection) connectUrl.openConnection(proxy);
			}else {
				connection = (HttpURLConnection) connectUrl.openConnection();
			}

			connection.setConnectTimeout(5000);
			connection.connect();	//设置连接
			contentLength=connection.getContentLength();
			Diary.Out("nFileLength1 = "+contentLength);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(contentLength ==-1 |contentLength ==0){
			JuZiAdRun.notadplayshu=0;
			if(connection != null)
				connection.disconnect();
		}else{
			if(ToolUtil.getSDPath()=="null"){	//判断SD卡是否存在
				db3=new JuZiAdDB3(context);	   //数据库操作
				if(db3.selectLength3(imageKey)==contentLength){
					 //断开下载
					connection.disconnect();
					 byte[] data = db3.select3(imageKey);
					 bitmap = BitmapFactory.decodeByteArray(data, 0,data.length);   //读出数据返回
				}else{
				// The loader's download runs in its constructor before start is called; this call
				// then returns null.
				new Db3ImageLoader(this).start();
			}
			    db3.closeDB();
		    }else{
				File path = new File(ToolUtil.getSDPath()+"/JuZiAD/JuZiAD.db");
				db3=new JuZiAdDB3(context,path);
				if(db3.selectLength3(imageKey)==contentLength){	//判断本地是否完整
					connection.disconnect();
					 byte[] data = db3.select3(imageKey);
					 bitmap = BitmapFactory.decodeByteArray(data, 0,data.length);
				}else{
					Log.e("ToolUtil", "==== to1 ===");
					new Db3ImageLoader(this).start();
				}
			    db3.closeDB();
		    }
	    }
	
		return bitmap;
	}
	
	@Override
	public Bitmap getFullAd(String url, String imageKey, Context context) {
		if(ToolUtil.getSDPath()!="null"){  
			 File path = new File(ToolUtil.getSDPath()+"/JuZiAD/JuZiAD.db");
			 localDb3 =new JuZiAdDB3(context,path);
			 if(localDb3.selectFinished(imageKey)==1){
				 byte[] data = localDb3.select3(imageKey);
				 localDb3.closeDB();
				 return BitmapFactory.decodeByteArray(data, 0,data.length);
			 }else{
				 localDb3.closeDB();
			 }
		}
		// A null fallback keeps the full-screen download from triggering another load.
		return AdManager.getADService().getAdFullImage(url, imageKey, context,null);
    }	
	
	/**
	 * Returns the host string of the first non-loopback address found, or null if there is none or
	 * the interface list fails.
	 */
	public String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
        	Diary.Out(ex.toString());
        }
        return null;
    }
	
	//设置事件监听
	@Override
	public void setAdListener(final Activity activity,String kind, final String url, final String imageKey, String fallbackKey, final String responseUrl) {
			
		if(activity!=null){

			// Kind "1" opens WebActivity, passing responseUrl under "responseURL" when it is
			// non-null, or the ad url otherwise.
			if (kind.equals("1")) {    //当广告类型为1时（跳转页面）

				getLocalIpAddress();
				if(responseUrl!=null){

					Intent intent = new Intent();
					intent.setPackage(null);
					intent.setClass(activity, WebActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("responseURL", responseUrl);
					intent.putExtras(bundle);
					try{
						activity.startActivity(intent);

					}catch(Exception e){
						e.printStackTrace();
					}
			}else {
				Intent intent = new Intent();
				intent.setPackage(null);
				intent.setClass(activity, WebActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("responseURL",url);
				intent.putExtras(bundle);
				try{
					activity.startActivity(intent);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}else if (kind.equals("3")) {//当广告类型为3时（显示全屏）
					// If the full-screen image can't be produced now, the handler reruns as kind
					// "1" using the stored context cast to Activity. Any kind other than "1" or
					// "3" does nothing.
					if(AdManager.getADService().getFullAd(url, imageKey, activity)==null){	//全屏图片获取失败时按跳转页面处理
							AdManager.getADService().setAdListener((Activity)context,"1", url,imageKey,fallbackKey,responseUrl);
					}
				}				
			}
		}
	
	//获取网页
	@Override
	public synchronized String sendRequest(String url) {
		//发送请求
		sourceUrl=url;
		// Stays "" if the fetch fails, because ResponseFetcher only assigns response on success.
		response="";
		Diary.Out("sendRequest = "+sourceUrl);
		// Calls run directly, so the fetch completes on this thread before response is returned;
		// synchronized keeps concurrent callers from mixing results.
		new ResponseFetcher(this,sourceUrl).run();
		return response;
	}

}
