/*
 * Background check for one WallAD purchase. It makes sure device info exists, fetches the goods
 * list for this app and IMEI, and Base64-decodes it into responseData. If the goods id is in
 * "data", it records the price and sends message 2 to show the buy dialog. If it is in "owner", it
 * reports success as already bought; otherwise it reports failure.
 */
package com.dradalio.adappend;

import com.dradalio.main.Base64;
import com.dradalio.tool.Diary;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//购物公用类，包括验证系统广告是不是请求成功
final class WallCheckTask implements Runnable {
    private WallAD wallAd;
    WallCheckTask(WallAD wallAd) {
        this.wallAd = wallAd;
    }

    public final void run() {
        // Waits once for 2 seconds in case an AdOneOpne is being created elsewhere, then creates
        // one itself; that constructor sets ti before returning, so the URLs below can use it.
        if(AdOneOpne.ti == null){
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if(AdOneOpne.ti == null){
                new AdOneOpne(wallAd.context,wallAd.appId);
            }
        }
        String uriPic = AdOneOpne.httpurl+"/ad/vgood/"+wallAd.appId+"/"+AdOneOpne.ti.myIMEI;
        wallAd.wallUrl = AdOneOpne.httpurl+"/ad/wall/"+wallAd.appId+"/"+AdOneOpne.ti.myIMEI;
        String fetchurl = wallAd.fetchUrl(uriPic,wallAd.context);
        wallAd.responseData = null;
        if(fetchurl!=null && !fetchurl.equals("")){
            try{
                // A decode failure leaves responseData null, which leads to the branch below that
                // only cancels the progress dialog.
                wallAd.responseData = new String(Base64.decode(fetchurl));
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
        if(wallAd.responseData == null){
            // In this failure case only the progress dialog is closed, and the listener is not
            // called.
            if(wallAd.progressDialog != null){
                wallAd.progressDialog.cancel();
            }
        }else{
            Diary.Out("addate = "+wallAd.responseData);
            try {
				JSONObject listjson = new JSONObject(wallAd.responseData);
				JSONArray jsonArray = listjson.getJSONArray("data");
                wallAd.balance = listjson.getString("balance");
                wallAd.vbName = listjson.getString("vbname");
                // An empty balance is changed to "0" for the dialog text.
                if(wallAd.balance != null && wallAd.balance.equals("")){
                    wallAd.balance = "0";
                }
                // The first matching vgid wins: goodsId "5" with data [{"vgid":"5","price":"10"}]
                // sets price to "10" and returns before "owner" is checked.
                for(int i=0;i<jsonArray.length();i++){
                    JSONObject argumentBean=(JSONObject) jsonArray.get(i);
                    if(wallAd.goodsId.equals(argumentBean.getString("vgid"))){
                        wallAd.price = argumentBean.getString("price");
                        wallAd.sendMessage(2);
                        wallAd.progressDialog.cancel();
                        return;
                    }
                }
                jsonArray = listjson.getJSONArray("owner");
                for(int i=0;i<jsonArray.length();i++){
                    JSONObject argumentBean=(JSONObject) jsonArray.get(i);
                    if(wallAd.goodsId.equals(argumentBean.getString("vgid"))){
                        wallAd.listener.success();
                        wallAd.hintBox("该物品已经购买");
                        wallAd.progressDialog.cancel();
                        return;
                    }
                }
			} catch (JSONException e) {
				e.printStackTrace();
			}
            // Reached when the id is in neither list or the JSON cannot be parsed, for example
            // when a missing "balance" key throws and is caught above.
            wallAd.listener.defeated();
            wallAd.progressDialog.cancel();
            wallAd.hintBox("没有找到该物品");
        }
    }
}
