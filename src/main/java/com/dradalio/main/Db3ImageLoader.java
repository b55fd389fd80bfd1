/*
 * Downloads the full-screen image for the service's current imageKey into the db3 store. All of
 * the work runs inside the constructor, so it happens on the thread that constructs the object.
 * The stored length for the key picks the path: a fresh download reads the connection MyADService
 * already opened, while a resume opens a new connection with a Range header and appends to the
 * stored bytes. After every read, the whole prefix received so far is rewritten to db3. It is
 * flagged 1 once it reaches contentLength and 0 before that, and db3 is closed at the end.
 */
package com.dradalio.main;

import com.dradalio.adappend.AdOneOpne;
import com.dradalio.tool.Diary;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

/**
 * 全屏图片加载
 **/
final class Db3ImageLoader extends Thread{
	private int rangeStart = 0;
	
	  public Db3ImageLoader(MyADService service)
	  {
			rangeStart=service.db3.selectLength3(service.imageKey);		//获取当前位置
			// Zero means nothing is stored. A stored length at or past the total, such as 5000 of
			// 5000, leaves no range to resume, so both cases restart from byte 0.
			if(rangeStart==0||rangeStart>=service.contentLength){		//无可续传的部分数据时完整下载
				try{
					// Reuses service.connection, which getAdFullImage has already connected.
					service.inputStream=service.connection.getInputStream();
					Diary.Out("*************wwwwwwChildThread1********");
					//发送请求
					
					byte[] s=new byte[4096];
					// Sized to the reported total; the i<support.length guard below drops any
					// bytes beyond contentLength.
					byte[] support=new byte[service.contentLength];
					int i=0;
					// Destroy sets cancelled to 1, which stops the loop between reads; readCount
					// lives on the shared service.
					while(service.cancelled == 0 && (service.readCount=service.inputStream.read(s))!=-1){
		
						for(int j=0;j<service.readCount && i<support.length;j++){
						  support[i]=s[j];
						  i++;
						}

							// Copies only the i bytes received so far, so the saved blob length is
							// the progress. For example, reads of 4096 and 1000 bytes give i=5096.
							byte[] srcbyte = new byte[i];  
							for(int a=0;a<i;a++){
							  srcbyte[a]=support[a];
							}
							Diary.Out("is = "+srcbyte.length);
						 
						    // Flag 1 marks a complete image; the selectFinished checks in
						    // MyADService read this flag.
						    if(srcbyte.length==service.contentLength){
							  // If a row already exists for the key, it is deleted and saved again
							  // rather than saved a second time.
							  if(service.db3.select3(service.imageKey)==null)
							    service.db3.save3(service.imageKey,srcbyte.length,srcbyte,1);    			//写入数据库
						      else{
							    service.db3.delete3(service.imageKey);
						        service.db3.save3(service.imageKey,srcbyte.length,srcbyte,1);
						      }
						      }else{
						    	  if(service.db3.select3(service.imageKey)==null)
								   service.db3.save3(service.imageKey,srcbyte.length,srcbyte,0);
							      else{
								   service.db3.delete3(service.imageKey);
							       service.db3.save3(service.imageKey,srcbyte.length,srcbyte,0);
							}
						}
					  }
					 service.inputStream.close();										//关闭流
				}catch(Exception e){
					Diary.Out(e.toString());
				}finally{
					// Runs on success and on failure, so the connection opened by the caller is
					// always released here.
					if(service.connection!=null)
						service.connection.disconnect();												//断开连接
				}
				
			}else{
				Diary.Out("*************wwwwwwChildThread1++********");
				HttpURLConnection connection = null;
				try{
					URL connectUrl = new URL(service.sourceUrl);
					Proxy proxy;
					// A steyHttp of 2 or 8 routes through a fixed HTTP proxy on port 80; any other
					// value connects directly.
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
					// Requests from the stored length to the total. For example, 3000 stored of
					// 8000 sends "bytes=3000-8000".
					connection.setRequestProperty("Range", "bytes=" + rangeStart + "-" + service.contentLength); 
					service.inputStream=connection.getInputStream();
					byte[] b=new byte[4096];
					byte[] sup=service.db3.select3(service.imageKey);
					byte[] supports=new byte[service.contentLength];
					// New bytes are appended after the stored prefix, starting at index
					// sup.length.
					int i =sup.length;		//截取位置
					for(int o=0;o<i;o++){
						supports[o]=sup[o];
					}
					while(service.cancelled==0 && (service.readCount=service.inputStream.read(b)) != -1){
						for(int j=0;j<service.readCount && i<supports.length;j++){
							supports[i]=b[j];
							i++;
						}
								byte[] su = new byte[i];  
								for(int a=0;a<i;a++){
									su[a]=supports[a];
								}
						if(su.length==service.contentLength){
						   // This branch runs only when a nonzero length is stored, so it deletes
						   // the old row before each save without checking first.
						   service.db3.delete3(service.imageKey);
						   service.db3.save3(service.imageKey,su.length,su,1);
						}else{
						   service.db3.delete3(service.imageKey);
						   service.db3.save3(service.imageKey,su.length,su,0);
						}
					}
					     service.inputStream.close();
				}catch(Exception e){
					Diary.Out(e.toString());
				}finally{
					if(service.connection!=null)
						service.connection.disconnect();						//断开连接
					if(connection!=null)
						connection.disconnect();
				}
			}
			// Reached after either branch.
			service.db3.closeDB();
	  }
}
