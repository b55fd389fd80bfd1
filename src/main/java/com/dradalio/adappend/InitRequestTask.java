/*
 * Resets the shared ad state (adText, the not-played count and the adp and ads flags). Then, if a
 * network is available, it sends the Base64-encoded device-info JSON to the init endpoint; the
 * response is ignored and any exception is only printed.
 */
package com.dradalio.adappend;

import com.dradalio.main.AdManager;
import com.dradalio.main.Base64;
import com.dradalio.main.JuZiAdRun;
import com.dradalio.tool.Diary;
import com.dradalio.tool.ToolUtil;

//发送初始化请求的任务
final class InitRequestTask implements Runnable {
    private AdOneOpne adOne;
    InitRequestTask(AdOneOpne adOne) {
        this.adOne = adOne;
    }

    public final void run() {
        try{
        	adOne.adText = null;
        	JuZiAdRun.notadplayshu = 0;
        	adOne.adp = true;
        	adOne.ads = false;
     	   if(ToolUtil.isNet(adOne.context) == true){ //网络成功时才发送
     		  String initUrl = AdOneOpne.httpurl+"/id/init/" + Base64.encode(adOne.buildInfoJson().toString().getBytes());         
	          AdManager.getADService().sendRequest(initUrl); //发送初始化请求
	          Diary.Out("josn = "+initUrl);
     	   }
        }catch(Exception e){
               e.printStackTrace();                 
        }
    }
}
