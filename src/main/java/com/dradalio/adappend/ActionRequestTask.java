/*
 * Background task that runs only when the device has a network. It reads the pending "act" record
 * from the download database and reports it to the action endpoint as Base64-encoded JSON built by
 * AdOneOpne. The record is deleted only when the server answers "000", so an unacknowledged report
 * stays for the next run.
 */
package com.dradalio.adappend;

import com.dradalio.main.AdManager;
import com.dradalio.main.Base64;
import com.dradalio.tool.Diary;
import com.dradalio.tool.JuZiAdDB5;
import com.dradalio.tool.ToolUtil;

import java.io.File;

//上报数据库中记录的行为数据，成功后删除记录
final class ActionRequestTask implements Runnable {
    private AdOneOpne adOne;

    ActionRequestTask(AdOneOpne adOne) {
        this.adOne = adOne;
    }

    public final void run() {
        try{
       	   if(ToolUtil.isNet(adOne.context) == true){ //网络成功时才发送
       		   File sdFile = new File(ToolUtil.getSDPath()+"/JuZiAD/JuZiDown.db");
	           adOne.db = new JuZiAdDB5(sdFile);
	           adOne.actionData = adOne.db.selectDone("act");
	           Diary.Out("actdata ======"+adOne.actionData+"=");
	           // A null or "0" record means nothing is pending, so no request is made.
	           if(adOne.actionData != null && !adOne.actionData.equals("0")){
	        	   String actionUrl = AdOneOpne.httpurl+"/id/action/"+Base64.encode(adOne.buildInfoJsonForApp(adOne.actionData).toString().getBytes());
	        	   String answer = AdManager.getADService().sendRequest(actionUrl);
	               Diary.Out("ActionRequest = "+answer);
	                if("000".equals(answer)){
	                	adOne.db.delete("act");
	                }
	               Diary.Out("josn = "+actionUrl);
	           }
	           adOne.db.closeDB();
       	   }
        }catch(Exception e){
               e.printStackTrace();                 
        }
    }
}
