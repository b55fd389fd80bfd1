/*
 * Runs a virtual-goods purchase for one goods id. When online, the constructor starts a dedicated
 * HandlerThread and queues two messages on WallAdHandler; when offline, it reports failure at
 * once. WallCheckTask fetches the goods list into responseData, price, balance and vbName, then
 * sends message 2, and showBuyDialog asks the user and routes the answer to ConfirmClickListener
 * or CancelClickListener. fetchUrl is the shared HTTP GET helper, and hintBox and postMessageTask
 * show messages to the user.
 */
package com.dradalio.adappend;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.HandlerThread;
import android.os.Message;

import com.dradalio.tool.Diary;
import com.dradalio.tool.ToolUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

//购物公用类，包括验证系统广告是不是请求成功
public class WallAD {
    String appId;
    String goodsId;
    Context context;
    ProgressDialog progressDialog;
    AlertDialog dialog;
    String price;
    String responseData;
    WallAbEnd listener;
    /**
     * Defaults to "0" so the dialog text has a number until WallCheckTask sets the real balance.
     */
    String balance = "0";
    String wallUrl;
    WallAdHandler handler;
    String vbName;

    public WallAD(WallAbEnd listener,Context context,String goodsId){
        this.context = context;
        this.appId = AdOneOpne.appid;
        this.goodsId = goodsId;
        this.listener = listener;
        if(ToolUtil.isNet(context)){
            HandlerThread thread = new HandlerThread("adend_thread");
            thread.start();
            this.handler = new WallAdHandler(this,thread.getLooper());
            // An empty message (what 0) is queued before message 1, and both are handled in that
            // order on the new thread.
            this.handler.obtainMessage().sendToTarget();
            sendMessage(1);
        }else{
            listener.defeated();
        }
    }

    /**
     * Needs handler, which is created only when the constructor found a network.
     */
    final void sendMessage(int what){
        Message message = new Message();
        message.what = what;
        this.handler.sendMessage(message);
    }

    /**
     * Returns the whole response body as UTF-8 text, or null when offline or when any step fails.
     */
    static String fetchUrl(String uriPic,Context context){
        if(ToolUtil.isNet(context)){
            String result = null;
            HttpURLConnection connection = null;
            Diary.Out("uriPic = "+uriPic);
            try {
                URL urlImg = new URL(uriPic);
                // steyHttp values 2 and 8 route through two fixed HTTP proxies on port 80; any
                // other value connects directly.
                if(AdOneOpne.ti.steyHttp == 2){
                    connection = (HttpURLConnection) urlImg.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.172",80))); // 通过代理连接
                }else if(AdOneOpne.ti.steyHttp == 8){
                    connection = (HttpURLConnection) urlImg.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.200",80))); // 通过代理连接
                }else{
                    connection = (HttpURLConnection) urlImg.openConnection();
                }
                connection.setConnectTimeout(5000);
                InputStream inputstream = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputstream, "UTF-8"));
                String sCurrentLine = "";
                StringBuffer buffer = new StringBuffer();
                String lineSeparator = System.getProperty("line.separator");
                // Each line gets a separator appended, so a body "a\nb" comes back as "a",
                // separator, "b", separator, always with a trailing separator.
                while ((sCurrentLine = reader.readLine()) != null) {
                    buffer.append(sCurrentLine);
                    buffer.append(lineSeparator);
                }
                result = buffer.toString();
                inputstream.close();
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }finally{
                if(connection != null){
                    connection.disconnect();
                }
            }
            return result;
        }else{
            return null;
        }
    }

    // 在后台线程中查询物品信息
    void startCheckTask(){
        new Thread(new WallCheckTask(this)).start();
    }

    // 显示是否购买的确认框
    void showBuyDialog(){
        // responseData is null when the network check, fetch or Base64 decode failed, so the
        // listener is told of the failure and no question is shown.
        if(this.responseData == null){
            this.listener.defeated();
        }else{
            // The message shows the current balance and the price in the currency named by vbName,
            // all filled in by WallCheckTask.
            this.dialog = new AlertDialog.Builder(this.context)
                    .setMessage("你当前拥有"+this.vbName+this.balance+"个需要消耗"+this.vbName+this.price+"个")
                    .setPositiveButton("是", new ConfirmClickListener(this))
                    .setNegativeButton("否", new CancelClickListener(this))
                    .show();
        }
    }

    /**
     * Posts a ToastTask to the handler's thread, so the message is shown there and not on the
     * caller's thread.
     */
    void postMessageTask(String message){
        this.handler.post(new ToastTask(this, message));
    }

    /**
     * Runs OpenUrlTask with the message on a new thread; WallCheckTask uses it for the
     * already-bought and not-found cases.
     */
    public void hintBox(String message){
        new Thread(new OpenUrlTask(this, message)).start(); // 打开对话框页面
    }
}
