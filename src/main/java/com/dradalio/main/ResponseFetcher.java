package com.dradalio.main;

import com.dradalio.adappend.AdOneOpne;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

final class ResponseFetcher
  implements Runnable
{
  private final String url;
  private MyADService service;

  ResponseFetcher(MyADService paramServer, String paramString)
  {
	this.service = paramServer;
    this.url = paramString;
  }

  @Override
  public final void run()
  {
    HttpURLConnection localHttpURLConnection = null;
    try
    {
      URL localURL = new URL(this.url);
      Proxy proxy;
      if(AdOneOpne.ti.steyHttp == 2){
    	  //代理模式
    	  proxy=new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.172", 80));
    	  localHttpURLConnection = (HttpURLConnection) localURL.openConnection(proxy);
      }else if(AdOneOpne.ti.steyHttp == 8){
    	  proxy=new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.200", 80));
    	  localHttpURLConnection = (HttpURLConnection) localURL.openConnection(proxy);
      }else
    	  localHttpURLConnection = (HttpURLConnection) localURL.openConnection();
      
      localHttpURLConnection.setConnectTimeout(5000);
      localHttpURLConnection.connect();
      InputStream localInputStream = localHttpURLConnection.getInputStream();
      BufferedReader localBufferedReader = new BufferedReader(new InputStreamReader(localInputStream, service.charset));
      String str = localBufferedReader.readLine();
      StringBuffer localStringBuffer = new StringBuffer();
      while (str != null)
      {
        localStringBuffer.append(str);
        str = localBufferedReader.readLine();
      }
      service.response = localStringBuffer.toString();
      localBufferedReader.close();
      localInputStream.close();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    
    }finally{
    	if (localHttpURLConnection != null)
            localHttpURLConnection.disconnect();
    }
  }
}
