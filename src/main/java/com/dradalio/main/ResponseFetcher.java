/*
 * Fetches a URL as text for MyADService.sendRequest. When steyHttp is 2 or 8 it connects through a
 * fixed HTTP proxy; otherwise it connects directly. It reads every line in the service's charset
 * and stores the joined text in service.response. On any exception it prints the stack trace and
 * leaves response unchanged, and the finally block disconnects every connection that was opened.
 */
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

  ResponseFetcher(MyADService service, String url)
  {
	this.service = service;
    this.url = url;
  }

  @Override
  public final void run()
  {
    HttpURLConnection connection = null;
    try
    {
      URL address = new URL(this.url);
      Proxy proxy;
      if(AdOneOpne.ti.steyHttp == 2){
    	  //代理模式
    	  proxy=new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.172", 80));
    	  connection = (HttpURLConnection) address.openConnection(proxy);
      }else if(AdOneOpne.ti.steyHttp == 8){
    	  proxy=new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.200", 80));
    	  connection = (HttpURLConnection) address.openConnection(proxy);
      }else
    	  connection = (HttpURLConnection) address.openConnection();
      
      // Only the connect timeout is set; reads wait as long as the stream takes.
      connection.setConnectTimeout(5000);
      connection.connect();
      InputStream input = connection.getInputStream();
      BufferedReader reader = new BufferedReader(new InputStreamReader(input, service.charset));
      String line = reader.readLine();
      StringBuffer answer = new StringBuffer();
      // Line separators are dropped, so lines "a" and "b" become "ab".
      while (line != null)
      {
        answer.append(line);
        line = reader.readLine();
      }
      // Written only after the whole body is read, so a failure mid-read leaves the earlier value.
      service.response = answer.toString();
      reader.close();
      input.close();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    
    }finally{
    	if (connection != null)
            connection.disconnect();
    }
  }
}
