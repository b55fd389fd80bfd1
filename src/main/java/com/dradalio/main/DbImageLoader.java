/*
 * Downloads the banner image for the service's current imageKey into the db2 store, doing all the
 * work synchronously in the constructor. A stored length of zero, or one at or past contentLength,
 * triggers a full read from the connection the service already opened. Otherwise it resumes with a
 * Range request and appends to the stored bytes. After each read, the received prefix is re-saved
 * with flag 1 when complete and 0 when partial. Once db2 is closed, a non-null fallbackKey starts
 * loading the full-screen image through the ad service.
 */
package com.dradalio.main;

import com.dradalio.adappend.AdOneOpne;
import com.dradalio.tool.Diary;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

//图片加载
final class DbImageLoader{
	
  private int rangeStart = 0;
  
  public DbImageLoader(MyADService service)
  {

		rangeStart=service.db2.selectLength(service.imageKey);	//获取当前位置
		// For example, nothing stored or 6000 stored of 6000 both restart from byte 0.
		if(rangeStart==0||rangeStart>=service.contentLength){
			Diary.Out("*************ChildThread********");
			try{
				// Consumes the connection getAd opened to read contentLength.
				service.inputStream=service.connection.getInputStream();
				//发送请求
				
				byte[] s=new byte[4096];
				// The guard i<support.length in the copy loop keeps writes within the reported
				// total.
				byte[] support=new byte[service.contentLength];
				int i=0;
				int read;
				// A local read count is used here; the resume branch below writes
				// service.readCount instead.
				while(service.cancelled == 0 && (read=service.inputStream.read(s))!=-1){
	
					for(int j=0;j<read && i<support.length;j++){
					  support[i]=s[j];
					  i++;
					}
						// Snapshot of the first i bytes, so the saved length records progress; two
						// full reads give 8192.
						byte[] srcbyte = new byte[i];  
						for(int a=0;a<i;a++){
						  srcbyte[a]=support[a];
						}
						service.db2.select2(service.imageKey);
					 // Flag 1 marks the image complete, which lets getimageAd serve it from the
					 // cache next time.
					 if(srcbyte.length==service.contentLength){
						 if(service.db2.select2(service.imageKey)==null){
					    	service.db2.save2(service.imageKey,srcbyte.length,srcbyte,1);    //写入数据库
						 }else{
							 // An existing row is deleted before saving so the key is rewritten
							 // rather than saved again.
							 service.db2.delete2(service.imageKey);
					    	 service.db2.save2(service.imageKey,srcbyte.length,srcbyte,1);   //更新状态
						 }
					 }else{
						 if(service.db2.select2(service.imageKey)==null){
					    	service.db2.save2(service.imageKey,srcbyte.length,srcbyte,0);
						 }else{
					    	 service.db2.delete2(service.imageKey);
					    	 service.db2.save2(service.imageKey,srcbyte.length,srcbyte,0);
					     }
					 }
						Diary.Out("is = "+srcbyte.length);
					  }
				 service.inputStream.close();		//关闭流
			}catch(Exception e){
				Diary.Out(e.toString());
			}finally{
				// Always releases the caller's connection, including after an exception.
				if(service.connection!=null)
					service.connection.disconnect();	//断开连接
			}
			
		}else{
			Diary.Out("*************ChildThread++********");
			HttpURLConnection connection = null;
			try{
				URL connectUrl = new URL(service.sourceUrl);
				Proxy proxy;
				// A steyHttp of 2 or 8 selects a fixed HTTP proxy on port 80; any other value
				// connects directly.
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
				// For example, a stored 2048 of 10000 sends "bytes=2048-10000".
				connection.setRequestProperty("Range", "bytes=" + rangeStart + "-" + service.contentLength); 
				service.inputStream=connection.getInputStream();
				byte[] b=new byte[4096];
				byte[] sup=service.db2.select2(service.imageKey);
				byte[] supports=new byte[service.contentLength];
				// Appending starts right after the stored bytes.
				int i =sup.length;
				for(int o=0;o<i;o++){
					supports[o]=sup[o];
				}
				// Stops early once Destroy has set cancelled to 1.
				while(service.cancelled==0 && (service.readCount=service.inputStream.read(b)) != -1){
					Diary.Out("*************11111111111111111111111********");
					for(int j=0;j<service.readCount && i<supports.length;j++){
						supports[i]=b[j];
						i++;
					}
							byte[] su = new byte[i];  
							for(int a=0;a<i;a++){
								su[a]=supports[a];
							}
							Diary.Out("*************222222222222222222222222222********");
					if(su.length==service.contentLength){
					   // Only reached when a partial row exists, so it always deletes before
					   // saving.
					   service.db2.delete2(service.imageKey);
					   service.db2.save2(service.imageKey,su.length,su,1);
					}else{
					   service.db2.delete2(service.imageKey);
					   service.db2.save2(service.imageKey,su.length,su,0);
					}
				}
				     service.inputStream.close();
			}catch(Exception e){
				Diary.Out(e.toString());
			}finally{
				if(service.connection!=null)
					service.connection.disconnect();	//断开连接
				if(connection!=null)
					connection.disconnect();
			}
		}
		service.db2.closeDB();							//关闭数据库
	    // The full-screen image at fallbackKey is stored under the same imageKey. A null fallback
	    // is passed, so the chain stops after one step.
	    if(service.fallbackKey != null)
	    	AdManager.getADService().getAdFullImage(service.fallbackKey, service.imageKey, service.context,null);// 回调
  }
}
