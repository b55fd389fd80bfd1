package com.dradalio.main;

import android.content.Context;

import com.dradalio.ad.MyTextPicView;
import com.dradalio.adappend.AdOneOpne;
import com.dradalio.tool.Diary;
import com.dradalio.tool.ToolUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JuZiAdRun
{
  private String bannerType;
  public static String shareronger = "0";

  public static String virbill = "桔子";

  public static int adNummax = 0;
  private String adResponse;
  private MyTextPicView adView;
  private int adLocation;
  public static JuZiAdRun jar;
  public static int adnomber;
  public static int adplaynomber;
  public static int notadplayshu;
  private Context context;
  public static JuZiInfo ti = null;

  public String uri = "";
  public JuZiAdRun(Context paramContext, int paramInt, String paramString)
  {
    Diary.Out("inAD");
    this.context = paramContext;
    jar = this;
    this.adLocation = paramInt;
    this.bannerType = paramString;
    reJuZiAdRun();
  }

  private static String httpGet(String paramString, Context paramContext) {
    if (!ToolUtil.isNet(paramContext))
      return null;
    HttpURLConnection localHttpURLConnection = null;
    String str = null;
    InputStream localInputStream = null;
    BufferedReader localBufferedReader = null;
    try {
      URL localURL = new URL(paramString);
      if (AdOneOpne.ti.steyHttp == 2)
        localHttpURLConnection = (HttpURLConnection)localURL.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.172", 80)));
      else if (AdOneOpne.ti.steyHttp == 8)
        localHttpURLConnection = (HttpURLConnection)localURL.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.200", 80)));
      else
        localHttpURLConnection = (HttpURLConnection)localURL.openConnection();
      localHttpURLConnection.setDoInput(true);
      localHttpURLConnection.setConnectTimeout(5000);
      localHttpURLConnection.connect();
      localInputStream = localHttpURLConnection.getInputStream();
      localBufferedReader = new BufferedReader(new InputStreamReader(localInputStream, "UTF-8"));
      String  localObject = localBufferedReader.readLine();
      StringBuffer localStringBuffer = new StringBuffer();
      while (localObject != null) {
        localStringBuffer.append(localObject);
        localObject = localBufferedReader.readLine();
      }
      str = localStringBuffer.toString();
      localBufferedReader.close();
      localInputStream.close();
      return str;
    }
    catch (Exception localObject) {
      localObject.printStackTrace();
    }
    finally
    {
      if (localHttpURLConnection != null)
        localHttpURLConnection.disconnect();
    }
    return str;
  }

  public void destotyWM()
  {
    try {
      if (this.adView != null)
        this.adView.Destroyed();
    } catch (Exception localException) {
      localException.printStackTrace();
    }
  }

  public void reJuZiAdRun()
  {
    if ((notadplayshu != 0) && (notadplayshu % adnomber == 0))
      AdOneOpne.adText = null;
    if (AdOneOpne.ti == null) {
      try {
        Thread.sleep(2000L);
      } catch (InterruptedException localInterruptedException1) {
        localInterruptedException1.printStackTrace();
      }
      if (AdOneOpne.ti == null)
        ti = new JuZiInfo(this.context);
      else
        ti = AdOneOpne.ti;
    }
    else
    {
      ti = AdOneOpne.ti;
    }
    this.uri = (AdOneOpne.httpurl + "/ad/banner/" + this.bannerType + "/" + ti.myIMEI);
    if (AdOneOpne.adText == null) {
      this.adResponse = httpGet(this.uri, this.context);
      AdOneOpne.adText = this.adResponse;
    } else {
      this.adResponse = AdOneOpne.adText;
    }
    while ((this.adResponse == null) && (!AdOneOpne.ads) && (AdOneOpne.adp)) {
      try {
        Thread.sleep(30000L);
      } catch (InterruptedException localInterruptedException2) {
        localInterruptedException2.printStackTrace();
      }
      this.adResponse = httpGet(this.uri, this.context);
      AdOneOpne.adText = this.adResponse;
    }
    if (AdOneOpne.adp) {
      Diary.Out("adText = " + this.adResponse);
      if ((this.adResponse != null) && (!this.adResponse.equals(""))) {
        String str = null;
        try {
          str = new String(Base64.decode(this.adResponse));
        } catch (Exception localException) {
          localException.printStackTrace();
        }
        Diary.Out("AdText = " + str);
        if ((str != null) && (!(str.equals("001") | str.equals("002")))) {
          try {
            JSONObject localJSONObject1 = new JSONObject(str);
            JSONArray localJSONArray = localJSONObject1.getJSONArray("data");
            adNummax = localJSONArray.length();
            if (AdOneOpne.adNum >= adNummax)
              AdOneOpne.adNum = 0;
            JSONObject localJSONObject2 = (JSONObject)localJSONArray.get(AdOneOpne.adNum);
            if (notadplayshu > 30)
              notadplayshu = 0;
            notadplayshu += 1;
            Diary.Out("notadplayshu =" + notadplayshu);
            if (JuZiAd.times)
              adplaynomber = (adNummax << 1);
            else
              adplaynomber = (adNummax + 1);
            adnomber = adNummax;
            shareronger = localJSONObject1.getString("balance");
            if (shareronger != null) {
              if (shareronger.equals(""))
                shareronger = "0";
              if (shareronger.equals("null"))
                shareronger = "0";
            } else {
              shareronger = "0";
            }
            this.adView = new MyTextPicView(this.context, this.adLocation, localJSONObject2.getString("ad_id"), this.bannerType, localJSONObject2.getString("ad_name"), localJSONObject2.getString("ad_icon"), "1", localJSONObject2.getString("ad_site"), localJSONObject2.getString("ad_targeturl"), localJSONObject2.getString("ad_earn"), localJSONObject2.getString("ad_desc"));
            if (AdOneOpne.adNum == adNummax - 1) {
              AdOneOpne.adNum = 0;
              AdOneOpne.onepensend = true;
            } else {
              AdOneOpne.adNum += 1;
            }
          }
          catch (JSONException localJSONException)
          {
            localJSONException.printStackTrace();
          }
        }
      }
    }
  }
}
