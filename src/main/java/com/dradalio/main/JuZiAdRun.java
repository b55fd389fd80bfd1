/*
 * Fetches the banner ad list for an app and device and builds one MyTextPicView for the current
 * ad, rotating through the list across calls. The raw Base64 response is cached in
 * AdOneOpne.adText and reused until the counter notadplayshu reaches a multiple of adnomber, which
 * clears the cache so the next call refetches. Device details come from AdOneOpne.ti, or from a
 * new JuZiInfo if that is still null after a two-second wait. The constructor does this work
 * immediately on the calling thread and can block in 30-second retry intervals while fetches fail.
 */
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
  private String appId;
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
  public JuZiAdRun(Context context, int location, String appId)
  {
    Diary.Out("inAD");
    this.context = context;
    jar = this;
    this.adLocation = location;
    this.appId = appId;
    reJuZiAdRun();
  }

  /**
   * Returns the whole response body as one string with its line breaks dropped, or null if there
   * is no network or any exception occurs. steyHttp values 2 and 8 come from the cmwap and ctwap
   * APN names in JuZiInfo and route the request through an HTTP proxy on port 80.
   */
  private static String httpGet(String address, Context context) {
    if (!ToolUtil.isNet(context))
      return null;
    HttpURLConnection connection = null;
    String result = null;
    InputStream input = null;
    BufferedReader reader = null;
    try {
      URL url = new URL(address);
      if (AdOneOpne.ti.steyHttp == 2)
        connection = (HttpURLConnection)url.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.172", 80)));
      else if (AdOneOpne.ti.steyHttp == 8)
        connection = (HttpURLConnection)url.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.200", 80)));
      else
        connection = (HttpURLConnection)url.openConnection();
      connection.setDoInput(true);
      connection.setConnectTimeout(5000);
      connection.connect();
      input = connection.getInputStream();
      reader = new BufferedReader(new InputStreamReader(input, "UTF-8"));
      String line = reader.readLine();
      StringBuffer buffer = new StringBuffer();
      while (line != null) {
        buffer.append(line);
        line = reader.readLine();
      }
      result = buffer.toString();
      reader.close();
      input.close();
      return result;
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    finally
    {
      // The connection is disconnected in finally, on both the success and the exception path.
      if (connection != null)
        connection.disconnect();
    }
    return result;
  }

  public void destroyWM()
  {
    try {
      if (this.adView != null)
        this.adView.Destroyed();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void reJuZiAdRun()
  {
    // Clears the cache on multiples of the ad count; with adnomber 3, counts 3, 6 and 9 clear
    // adText. The nonzero check runs first, and the counter only becomes nonzero after adnomber
    // has been set from a non-empty list, so the modulo never divides by zero.
    if ((notadplayshu != 0) && (notadplayshu % adnomber == 0))
      AdOneOpne.adText = null;
    // If ti is still null after a two-second sleep, a local JuZiInfo is built from this context.
    // Either way, this class's static ti supplies the IMEI for the URL.
    if (AdOneOpne.ti == null) {
      try {
        Thread.sleep(2000L);
      } catch (InterruptedException e) {
        e.printStackTrace();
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
    // The URL has the shape httpurl + /ad/banner/ + appId + / + IMEI.
    this.uri = (AdOneOpne.httpurl + "/ad/banner/" + this.appId + "/" + ti.myIMEI);
    if (AdOneOpne.adText == null) {
      this.adResponse = httpGet(this.uri, this.context);
      AdOneOpne.adText = this.adResponse;
    } else {
      this.adResponse = AdOneOpne.adText;
    }
    // Retries every 30 seconds while the fetch returns null, stopping once AdOnStop sets ads or
    // AdDestroyed clears adp. Each attempt also refreshes the shared cache.
    while ((this.adResponse == null) && (!AdOneOpne.ads) && (AdOneOpne.adp)) {
      try {
        Thread.sleep(30000L);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
      this.adResponse = httpGet(this.uri, this.context);
      AdOneOpne.adText = this.adResponse;
    }
    if (AdOneOpne.adp) {
      Diary.Out("adText = " + this.adResponse);
      if ((this.adResponse != null) && (!this.adResponse.equals(""))) {
        String text = null;
        try {
          text = new String(Base64.decode(this.adResponse));
        } catch (Exception e) {
          e.printStackTrace();
        }
        Diary.Out("AdText = " + text);
        // Decoded replies "001" and "002" are skipped without an ad. Anything else must be JSON
        // with a data array and a balance field, or a JSONException is printed.
        if ((text != null) && (!(text.equals("001") | text.equals("002")))) {
          try {
            JSONObject answer = new JSONObject(text);
            JSONArray ads = answer.getJSONArray("data");
            adNummax = ads.length();
            // adNum wraps to 0 if the list shrank below the saved index; for example, adNum 5 with
            // 3 ads reads ad 0.
            if (AdOneOpne.adNum >= adNummax)
              AdOneOpne.adNum = 0;
            JSONObject ad = (JSONObject)ads.get(AdOneOpne.adNum);
            // The counter resets after passing 30 and is then incremented, so it cycles from 1 to
            // 31.
            if (notadplayshu > 30)
              notadplayshu = 0;
            notadplayshu += 1;
            Diary.Out("notadplayshu =" + notadplayshu);
            // adplaynomber is twice the ad count when JuZiAd.times is on and one more than it
            // otherwise, so 4 ads give 8 or 5.
            if (JuZiAd.times)
              adplaynomber = (adNummax << 1);
            else
              adplaynomber = (adNummax + 1);
            adnomber = adNummax;
            // A balance that is empty or the literal text "null" is normalised to "0".
            shareronger = answer.getString("balance");
            if (shareronger != null) {
              if (shareronger.equals(""))
                shareronger = "0";
              if (shareronger.equals("null"))
                shareronger = "0";
            } else {
              shareronger = "0";
            }
            this.adView = new MyTextPicView(this.context, this.adLocation, ad.getString("ad_id"), this.appId, ad.getString("ad_name"), ad.getString("ad_icon"), "1", ad.getString("ad_site"), ad.getString("ad_targeturl"), ad.getString("ad_earn"), ad.getString("ad_desc"));
            // After the last ad the index wraps to 0 and onepensend is set, marking a full pass;
            // with 3 ads, the shown indices go 0, 1, 2, 0.
            if (AdOneOpne.adNum == adNummax - 1) {
              AdOneOpne.adNum = 0;
              AdOneOpne.onepensend = true;
            } else {
              AdOneOpne.adNum += 1;
            }
          }
          catch (JSONException e)
          {
            e.printStackTrace();
          }
        }
      }
    }
  }
}
