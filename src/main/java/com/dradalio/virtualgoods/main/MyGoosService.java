/*
 * Returns a goods image as a Bitmap, from a JuZiAdDB4 cache when possible and otherwise by
 * fetching it into that cache. getFullAd first checks the database under the SD path for a
 * finished copy. If there is none, getAdFullImage opens a connection to learn the file length. It
 * decodes the cached bytes when their stored length matches; otherwise it passes this object to
 * ImageDownloadThread and returns null. That thread reads the shared connection, totalLength, key
 * and db fields.
 */
package com.dradalio.virtualgoods.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.dradalio.adappend.AdOneOpne;
import com.dradalio.tool.Diary;
import com.dradalio.tool.JuZiAdDB4;
import com.dradalio.tool.ToolUtil;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

public class MyGoosService {
	int readCount = 0;
	int totalLength;
	JuZiAdDB4 db = null;
	private JuZiAdDB4 sdDb = null;
	private URL url = null;
	HttpURLConnection connection = null;
	InputStream input = null;
	String imageUrl;
	String key = null;
	
	
	public Bitmap  getAdFullImage(String url,String key, Context context){
		// When icnplay is true no connection is made and null is returned.
		if(TheAdVirtualGoods.icnplay==false){ //图片重新加载和下载进度控制
			imageUrl=url;
			this.key = key;
			totalLength = 0;
			try {
				this.url = new URL(url);
				if (AdOneOpne.ti.steyHttp == 2) {
					Proxy pro = new Proxy(Proxy.Type.HTTP,
							new InetSocketAddress("10.0.0.172", 80));
					connection = (HttpURLConnection) this.url
							.openConnection(pro);
				} else if (AdOneOpne.ti.steyHttp == 8) {
					Proxy pro = new Proxy(Proxy.Type.HTTP,
							new InetSocketAddress("10.0.0.200", 80));
					connection = (HttpURLConnection) this.url
							.openConnection(pro);
				} else {
					connection = (HttpURLConnection) this.url.openConnection();
				}
				connection.setConnectTimeout(5000);
				connection.setReadTimeout(5000);
				connection.connect(); // 连接到图片地址
				// getContentLength gives -1 when the length is unknown; a failed connect leaves
				// totalLength at 0.
				totalLength = connection.getContentLength(); // 获得图片大小
				Diary.Out("nFileLength1 = " + totalLength);

			} catch (Exception e) {
				e.printStackTrace();
			}

			Bitmap bitmap = null;
			// A "null" path from getSDPath selects the context's own database; otherwise the file
			// JuZiAD/JuZiGoods.db under that path is used.
			if (ToolUtil.getSDPath() == "null") { // 判断数据库位置		
				db = new JuZiAdDB4(context);
	
				// Example: a stored length of 20480 against a content length of 20480 decodes from
				// the cache; a stored 8000 starts a download and returns null.
				if (db.selectLength3(key) == totalLength) {
					connection.disconnect();
					byte[] b = db.select3(key);
					bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);				
				} else {
					new ImageDownloadThread(this).start();				
				}
				db.closeDB();			
			} else {
				File myfile = new File(ToolUtil.getSDPath() + File.separator+ "JuZiAD"+ File.separator+"JuZiGoods.db");
				db = new JuZiAdDB4(context, myfile);
				if (db.selectLength3(key) == totalLength) {
					connection.disconnect();
					byte[] b = db.select3(key);
					bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
				} else {
					Log.e("ToolUtil", "==== to1 ===");				
					new ImageDownloadThread(this).start();
				}
				db.closeDB();
			}			
			return bitmap;
		}
		else{
			return null;
		}		
	}
	
	public Bitmap  getFullAd(String url,String key, Context context){
		// This one address returns null without any lookup.
		if(url.equals("http://test.goods-sdk.example/upload/virgood/icon/vgood.png")){
			Bitmap bitmap = null;
			return bitmap;
		}else{
			int findAD2;
			if(ToolUtil.getSDPath() != "null"){//同步前判断数据库是否存在广告图片
				 File myfile1 = new File(ToolUtil.getSDPath()+File.separator+ "JuZiAD"+ File.separator+"JuZiGoods.db");
				 sdDb = new JuZiAdDB4(context, myfile1);	
				try {
				findAD2 = sdDb.selectFinished(key);
				// Only a row whose finished state is 1 is decoded here; anything else falls
				// through to the length check.
				if(findAD2==1){
				byte[] c=sdDb.select3(key);
				sdDb.closeDB();
				return BitmapFactory.decodeByteArray(c, 0, c.length);
				}	
				} catch (Exception e) {
					e.printStackTrace();
				}
				Diary.Out("fulladimage++++++++++++++");
				sdDb.closeDB();			
			}		
			return getAdFullImage(url,key,context);	
		}
	}
}
