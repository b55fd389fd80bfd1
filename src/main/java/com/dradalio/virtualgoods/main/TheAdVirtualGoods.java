/*
 * Runs a fullscreen store screen for virtual goods. It downloads a Base64-encoded JSON catalog for
 * an app id and device identifier, fills parallel arrays for the goods on sale and for the goods
 * the user owns, and builds its list and detail layouts in code. Every screen change goes through
 * setState, which records the state number and posts it as a Message to MessageHandler. onCreate
 * posts 1, loadGoodsData posts 2 when its fetch ends, and a configuration change replays the last
 * state. The static helpers take the activity as a parameter so the separate listener, adapter and
 * runnable classes can reach its package-private fields.
 */
package com.dradalio.virtualgoods.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradalio.ad.AdConst;
import com.dradalio.adappend.AdOneOpne;
import com.dradalio.main.Base64;
import com.dradalio.main.JuZiInfo;
import com.dradalio.tool.ColorTool;
import com.dradalio.tool.Diary;
import com.dradalio.tool.Image;
import com.dradalio.tool.ToolUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TheAdVirtualGoods extends Activity {

    /**
     * When true, onCreate reads the app id from the "appid" intent extra; when false it uses the
     * fixed id "3".
     */
    private boolean useIntentAppId = true;

    /**
     * Static, so it outlives this instance. It is cleared at the start of every catalog load and
     * set to true just before a back press finishes the activity.
     */
    public static boolean icnplay = false;
    /**
     * Set to this in onCreate and used as the Context for every view and for the network check.
     * Methods that read it must not run before onCreate.
     */
    TheAdVirtualGoods activity;
    MyGoosService adService;
    /**
     * setState always writes currentState and savedState together. onKeyDown tests currentState,
     * and onConfigurationChanged replays savedState.
     */
    private int currentState;
    private int savedState;
    /**
     * Static screen size shared by all layout code. A view compares sh with max to tell a tall
     * screen (height at least width) from a wide one, and so picks 854 or 480 as the reference
     * height.
     */
    public static int max;
    public static int sh;
    public static int sw;
    RelativeLayout.LayoutParams bottomParams;
    RelativeLayout.LayoutParams matchWrapParams;
    RelativeLayout.LayoutParams wrapParams;
    RelativeLayout rootLayout;
    String wallUrl;
    String appId;
    /**
     * Chooses which array set and adapter the list and the detail view use: false for the goods on
     * sale, true for owned goods.
     */
    boolean ownedMode;
    /**
     * While true, buildMainView creates no adapters and shows a progress bar and text where the
     * list would go.
     */
    boolean loading;
    MessageHandler handler;
    /**
     * These heights are in reference pixels, scaled to the screen at layout time. For example,
     * headerHeight 90 on a tall 1280-pixel screen gives (int)(1280 * 90 / 854.0) = 134 pixels.
     */
    int headerHeight;
    int titleHeight;
    int balanceHeight;
    int spacing;
    int detailHeaderHeight;
    int imageRowHeight;
    int buttonRowHeight;
    /**
     * Parallel arrays for the goods on sale, indexed 0 to goodsCount-1. loadGoodsData allocates
     * all of them together.
     */
    Bitmap[] goodsImages;
    String[] goodsIds;
    String[] goodsNames;
    String[] goodsDescs;
    String[] goodsTypes;
    String[] goodsPrices;
    String[] goodsMaxNums;
    String[] goodsIconUrls;
    /**
     * Parallel arrays for owned goods, indexed 0 to ownedCount-1. ownerCounts holds the "ownercnt"
     * value per item, and onKeyDown returns it.
     */
    Bitmap[] ownerImages;
    String[] ownerIds;
    String[] ownerNames;
    String[] ownerDescs;
    String[] ownerTypes;
    String[] ownerPrices;
    String[] ownerMaxNums;
    String[] ownerIconUrls;
    String[] ownerCounts;
    int goodsCount;
    int ownedCount;
    BaseAdapter goodsAdapter;
    BaseAdapter ownedAdapter;
    ListView listView;
    String currencyName;
    String balance;
    TextView loadingText;
    String text;
    String statusText;
    Button buyButton;
    Button winButton;
    Image errorImage;
    Button allTabButton;
    Button myTabButton;
    /**
     * Index into the goods arrays or the owner arrays, depending on ownedMode. buildDetailView
     * reads it directly, so it must be in range for whichever set is active.
     */
    int selectedIndex;
    /**
     * Corner radius arrays of eight floats, passed to ColorTool.getColorDrawable. leftCorners sets
     * radius 10 only in the first and last pairs and rightCorners only in the middle two.
     * buildMainView uses them for the two tab buttons, which sit side by side.
     */
    float[] noCorners;
    float[] allCorners;
    float[] leftCorners;
    float[] rightCorners;

    /**
     * For each owned entry this holds the same String reference as ownerIds[j] when that id also
     * appears among the goods on sale, and null otherwise. The second owner loop in loadGoodsData
     * tests this by reference.
     */
    String[] ownedGoodIds;

    /**
     * Creates the handler here, before onCreate, so the setState call in onCreate already has
     * somewhere to post.
     */
    public TheAdVirtualGoods() {
        this.wrapParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        this.matchWrapParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        this.bottomParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.currencyName = "";
        this.ownedMode = false;
        this.loading = true;
        this.headerHeight = 90;
        this.titleHeight = 35;
        this.balanceHeight = 65;
        this.spacing = 14;
        this.detailHeaderHeight = 65;
        this.imageRowHeight = 120;
        this.buttonRowHeight = 65;
        this.currentState = 0;
        this.goodsCount = 0;
        this.ownedCount = 0;
        this.balance = "0";
        this.selectedIndex = 0;
        this.noCorners = new float[] { 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f };
        this.allCorners = new float[] { 10.0f, 10.0f, 10.0f, 10.0f, 10.0f, 10.0f, 10.0f, 10.0f };
        this.leftCorners = new float[] { 10.0f, 10.0f, 0.0f, 0.0f, 0.0f, 0.0f, 10.0f, 10.0f };
        this.rightCorners = new float[] { 0.0f, 0.0f, 10.0f, 10.0f, 10.0f, 10.0f, 0.0f, 0.0f };
        this.handler = new MessageHandler(this);
    }

    /**
     * Returns the whole response body as one string. It returns null when ToolUtil.isNet reports
     * no network, and also when any exception occurs before the body is read, because result is
     * then never assigned. The call blocks until the body is read.
     */
    private String fetchUrl(final String address) {
        if (!ToolUtil.isNet(this.activity)) {
            return null;
        }
        HttpURLConnection connection = null;
        String result = null;
        try {
            final URL url = new URL(address);
            // steyHttp selects whether the request goes through an HTTP proxy
            if (AdOneOpne.ti.steyHttp == 2) {
                connection = (HttpURLConnection) url.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.172", 80)));
            }
            else if (AdOneOpne.ti.steyHttp == 8) {
                connection = (HttpURLConnection) url.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.200", 80)));
            }
            else {
                connection = (HttpURLConnection) url.openConnection();
            }
            // Only a 5000 ms connect timeout is set; no read timeout is set.
            connection.setConnectTimeout(5000);
            connection.setDoInput(true);
            connection.connect();
            final InputStream input = connection.getInputStream();
            final BufferedReader reader = new BufferedReader(new InputStreamReader(input, "UTF-8"));
            // Lines are appended with no separator, so a Base64 body split over several lines
            // arrives as one unbroken string for the decoder.
            String line = reader.readLine();
            final StringBuffer buffer = new StringBuffer();
            while (line != null) {
                buffer.append(line);
                line = reader.readLine();
            }
            result = buffer.toString();
            reader.close();
            input.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            // Runs on success and on failure, so the connection is released in both cases.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }

    /**
     * Posts a fresh Message whose what is the state number. MessageHandler handles it later in its
     * own loop, so the new screen does not exist yet when this returns.
     */
    private void setState(final int state) {
        this.currentState = state;
        this.savedState = state;
        final Message message = new Message();
        message.what = state;
        this.handler.sendMessage(message);
    }

    // heights are scaled from an 854 or 480 pixel tall reference screen
    final void addSpacer(final LinearLayout parent, final int height) {
        final LinearLayout spacer = new LinearLayout(this.activity);
        // The spacer is always full screen width. For example, height 14 on a tall 800-pixel
        // screen gives (int)(800 * 14 / 854.0) = 13 pixels.
        spacer.setLayoutParams(new LinearLayout.LayoutParams(TheAdVirtualGoods.sw, (TheAdVirtualGoods.max == TheAdVirtualGoods.sh) ? ((int)(TheAdVirtualGoods.sh * (height / 854.0))) : ((int)(TheAdVirtualGoods.sh * (height / 480.0)))));
        parent.addView(spacer);
    }

    /**
     * Reads the default display. max becomes the larger side, so max == sh exactly when height is
     * at least width.
     */
    static void updateScreenSize(final TheAdVirtualGoods goods) {
        final Display display = goods.getWindowManager().getDefaultDisplay();
        sw = display.getWidth();
        sh = display.getHeight();
        if (sw > sh) {
            max = sw;
        } else {
            max = sh;
        }
    }

    static void attachTouchEffect(final TheAdVirtualGoods goods, final View view, final int action) {
        view.setOnTouchListener(new ItemTouchListener(goods, view, action));
    }

    /**
     * Shows a two-button dialog. The positive button runs BuyClickListener and the negative one
     * runs CancelClickListener. show() returns immediately rather than waiting for a choice.
     */
    static void showConfirmDialog(final TheAdVirtualGoods goods, final String message) {
        new AlertDialog.Builder(goods.activity).setMessage(message).setPositiveButton("\u662f", new BuyClickListener(goods))
                .setNegativeButton("\u5426", new CancelClickListener(goods)).show();
    }

    /**
     * Loads the catalog and blocks on the network for the catalog and for each icon. It creates a
     * new JuZiInfo first because fetchUrl reads ti.steyHttp and the URL needs ti.myIMEI. Every
     * path that reaches the end posts state 2, even after a failed fetch.
     */
    static void loadGoodsData(final TheAdVirtualGoods goods) {
        icnplay = false;
        AdOneOpne.ti = new JuZiInfo(goods.activity);
        final String response = goods.fetchUrl(AdOneOpne.httpurl + "/ad/vgood/" + goods.appId + "/" + AdOneOpne.ti.myIMEI);
        String json;
        // json stays null when there is no response, when the response is empty, or when Base64
        // decoding throws.
        if (response != null) {
            try {
                if (!response.equals("")) {
                    json = new String(Base64.decode(response));
                } else {
                    json = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                json = null;
            }
        } else {
            json = null;
        }
        Diary.Out("str === " + json);
        // The wall URL is built even when the fetch failed, so it is always set after a load.
        goods.wallUrl = AdOneOpne.httpurl + "/ad/wall/" + goods.appId + "/" + AdOneOpne.ti.myIMEI;
        try {
            // The placeholder image is created once and then reused for every missing icon.
            if (goods.errorImage == null) {
                goods.errorImage = Image.createImage("adimage/error.png");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Diary.Out("str  = " + json);
        // A JSONException stops parsing at the point where it is thrown. Fields and arrays set
        // before that point keep their values, and state 2 is still posted afterwards.
        if (json != null) {
            try {
                final JSONObject object = new JSONObject(json);
                final JSONArray goodsArray = object.getJSONArray("data");
                goods.balance = object.getString("balance");
                // An empty balance string is shown as "0".
                if (goods.balance != null && goods.balance.equals("")) {
                    goods.balance = "0";
                }
                goods.currencyName = object.getString("vbname");
                goods.goodsCount = goodsArray.length();
                goods.goodsIconUrls = new String[goods.goodsCount];
                goods.goodsImages = new Bitmap[goods.goodsCount];
                goods.goodsNames = new String[goods.goodsCount];
                goods.goodsDescs = new String[goods.goodsCount];
                goods.goodsPrices = new String[goods.goodsCount];
                goods.goodsTypes = new String[goods.goodsCount];
                goods.goodsMaxNums = new String[goods.goodsCount];
                goods.goodsIds = new String[goods.goodsCount];
                for (int i = 0; i < goods.goodsCount; i++) {
                    final JSONObject item = (JSONObject) goodsArray.get(i);
                    goods.goodsIds[i] = item.getString("vgid");
                    goods.goodsNames[i] = item.getString("name");
                    goods.goodsPrices[i] = item.getString("price");
                    goods.goodsIconUrls[i] = item.getString("icon");
                    Diary.Out("imageUrl = " + goods.goodsIconUrls[i]);
                    goods.goodsDescs[i] = item.getString("desc");
                    goods.goodsTypes[i] = item.getString("vgtype");
                    goods.goodsMaxNums[i] = item.getString("maxnum");
                    // org.json getString returns the text "null" for a JSON null, and that text is
                    // replaced with a fixed display string.
                    if (goods.goodsMaxNums[i].equals("null")) {
                        goods.goodsMaxNums[i] = "\u65e0\u9650\u5236";
                    }
                    // Slots start null, so each one gets the placeholder before any download
                    // begins.
                    if (goods.goodsImages[i] == null) {
                        goods.goodsImages[i] = goods.errorImage.getBitmap();
                    }
                }
                // Downloads each icon through adService.getFullAd, keyed by app id plus item id,
                // and falls back to the placeholder when the result is null. After each item it
                // posts ProgressTextRunnable with that index, but only if the loading text view
                // exists.
                for (int i = 0; i < goods.goodsCount; i++) {
                    goods.goodsImages[i] = goods.adService.getFullAd(goods.goodsIconUrls[i],
                            goods.appId + goods.goodsIds[i], goods.activity);
                    if (goods.goodsImages[i] == null) {
                        goods.goodsImages[i] = goods.errorImage.getBitmap();
                    }
                    if (goods.loadingText != null) {
                        goods.handler.post(new ProgressTextRunnable(goods, i));
                    }
                }
                // A missing "owner" key throws here, after the goods arrays are already complete.
                final JSONArray ownerArray = object.getJSONArray("owner");
                goods.ownedCount = ownerArray.length();
                goods.ownerIconUrls = new String[goods.ownedCount];
                goods.ownerImages = new Bitmap[goods.ownedCount];
                goods.ownerNames = new String[goods.ownedCount];
                goods.ownerDescs = new String[goods.ownedCount];
                goods.ownerPrices = new String[goods.ownedCount];
                goods.ownerTypes = new String[goods.ownedCount];
                goods.ownerMaxNums = new String[goods.ownedCount];
                goods.ownerIds = new String[goods.ownedCount];
                // Allocated full of nulls. The matching loop below fills only the entries that
                // also appear among the goods on sale.
                goods.ownedGoodIds = new String[goods.ownedCount];
                goods.ownerCounts = new String[goods.ownedCount];
                for (int i = 0; i < goods.ownedCount; i++) {
                    final JSONObject item = (JSONObject) ownerArray.get(i);
                    goods.ownerIds[i] = item.getString("vgid");
                    goods.ownerNames[i] = item.getString("name");
                    goods.ownerPrices[i] = item.getString("price");
                    goods.ownerIconUrls[i] = item.getString("icon");
                    goods.ownerDescs[i] = item.getString("desc");
                    goods.ownerTypes[i] = item.getString("vgtype");
                    goods.ownerMaxNums[i] = item.getString("maxnum");
                    goods.ownerCounts[i] = item.getString("ownercnt");
                    if (goods.ownerMaxNums[i].equals("null")) {
                        goods.ownerMaxNums[i] = "\u65e0\u9650\u5236";
                    }
                    if (goods.ownerImages[i] == null) {
                        goods.ownerImages[i] = goods.errorImage.getBitmap();
                    }
                }
                // reuse the images already loaded for goods that are also owned
                for (int i = 0; i < goods.goodsCount; i++) {
                    for (int j = 0; j < goods.ownedCount; j++) {
                        // This compares every goods id with every owned id. For example, 20 goods
                        // and 5 owned items give 100 equals calls.
                        if (goods.goodsIds[i].equals(goods.ownerIds[j])) {
                            goods.ownedGoodIds[j] = goods.ownerIds[j];
                            goods.ownerImages[j] = goods.goodsImages[i];
                        }
                    }
                }
                for (int i = 0; i < goods.ownedCount; i++) {
                    // ownedGoodIds[i] is either null or the very reference stored in ownerIds[i],
                    // so != is true exactly when no goods entry matched and no image was reused.
                    // For example, with owned ids {"7","9"} and goods containing only "7", only
                    // index 1 is downloaded.
                    if (goods.ownedGoodIds[i] != goods.ownerIds[i]) {
                        goods.ownerImages[i] = goods.adService.getFullAd(goods.ownerIconUrls[i],
                                goods.appId + goods.ownerIds[i], goods.activity);
                        if (goods.ownerImages[i] == null) {
                            goods.ownerImages[i] = goods.errorImage.getBitmap();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // On a failed fetch this shows a hint, and state 2 is still posted below.
            goods.hintBox("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25,\u8bf7\u91cd\u65b0\u5f00\u542f");
        }
        goods.setState(2);
    }

    static void switchState(final TheAdVirtualGoods goods, final int state) {
        goods.setState(state);
    }

    /**
     * Posts a ToastRunnable to the handler so the message is shown from the handler's loop.
     */
    static void showText(final TheAdVirtualGoods goods, final String message) {
        goods.handler.post(new ToastRunnable(goods, message));
    }

    /**
     * Builds a new view tree and sets it as the content view. The tab buttons, win button and list
     * fields then point at the new views. Adapters are created only once loading is false; before
     * that the list receives whatever adapter the field already holds.
     */
    static void buildMainView(final TheAdVirtualGoods goods) {
        goods.rootLayout = new RelativeLayout(goods.activity);
        goods.rootLayout.setVerticalGravity(12);
        goods.rootLayout.setLayoutParams(goods.wrapParams);
        goods.rootLayout.setBackgroundColor(AdConst.COLOR_GRAY);
        final RelativeLayout headerLayout = new RelativeLayout(goods.activity);
        headerLayout.setLayoutParams(new LinearLayout.LayoutParams(sw,
                max == sh ? (int) (sh * (goods.headerHeight / 854.0)) : (int) (sh * (goods.headerHeight / 480.0))));
        headerLayout.setBackgroundDrawable(ColorTool.getColorDrawable(AdConst.COLOR_GRAY, 64, 32, 0.0F, 0, true, goods.noCorners));
        // Id 1 is the anchor that the title bar's BELOW rule refers to.
        headerLayout.setId(1);
        headerLayout.setGravity(Gravity.CENTER);
        final LinearLayout tabBar = new LinearLayout(goods.activity);
        tabBar.setVerticalGravity(Gravity.NO_GRAVITY);
        goods.allTabButton = new Button(goods);
        goods.allTabButton.setBackgroundDrawable(ColorTool.getColorDrawable(AdConst.COLOR_ORANGEBUTTEN3, 16, 64, 1.0F,
                AdConst.COLOR_BIAN, false, goods.leftCorners));
        goods.allTabButton.setTextSize(17.0F);
        goods.allTabButton.setTextColor(Color.BLACK);
        goods.allTabButton.setText("\u6240\u6709\u7269\u54c1");
        tabBar.addView(goods.allTabButton);
        goods.myTabButton = new Button(goods);
        goods.myTabButton.setBackgroundDrawable(ColorTool.getColorDrawable(AdConst.COLOR_ORANGEBUTTEN1, 16, 64, 1.0F,
                AdConst.COLOR_BIAN, false, goods.rightCorners));
        goods.myTabButton.setText("\u6211\u7684\u7269\u54c1");
        goods.myTabButton.setTextSize(17.0F);
        goods.myTabButton.setTextColor(Color.BLACK);
        tabBar.addView(goods.myTabButton);
        headerLayout.addView(tabBar);
        goods.rootLayout.addView(headerLayout);
        final RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(new LinearLayout.LayoutParams(sw,
                max == sh ? (int) (sh * (goods.titleHeight / 854.0)) : (int) (sh * (goods.titleHeight / 480.0))));
        // BELOW places the title bar below the view with id 1, the header. The list is later
        // placed below id 2, the title bar, so these ids must stay distinct.
        titleParams.addRule(RelativeLayout.BELOW, 1);
        final RelativeLayout titleBar = new RelativeLayout(goods.activity);
        titleBar.setId(2);
        titleBar.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        titleBar.setBackgroundColor(Color.BLACK);
        titleBar.setLayoutParams(titleParams);
        final TextView titleLabel = new TextView(goods.activity);
        titleLabel.setText("\u7269\u54c1");
        titleLabel.setPadding(8, 0, 8, 0);
        titleBar.addView(titleLabel);
        goods.rootLayout.addView(titleBar);
        // The currency bar reuses titleParams, so it has the same size and position as the title
        // bar. Its right gravity puts the currency name at the right end of the same row.
        final RelativeLayout currencyBar = new RelativeLayout(goods.activity);
        currencyBar.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        currencyBar.setLayoutParams(titleParams);
        final TextView currencyLabel = new TextView(goods.activity);
        currencyLabel.setText(goods.currencyName);
        currencyLabel.setPadding(8, 0, 8, 0);
        currencyBar.addView(currencyLabel);
        goods.rootLayout.addView(currencyBar);
        goods.listView = new ListView(goods.activity);
        if (!goods.loading) {
            goods.goodsAdapter = new GoodsAdapter(goods);
            goods.ownedAdapter = new BoughtGoodsAdapter(goods);
        }
        if (goods.ownedMode) {
            goods.listView.setAdapter(goods.ownedAdapter);
        } else {
            goods.listView.setAdapter(goods.goodsAdapter);
        }
        goods.listView.setCacheColorHint(Color.TRANSPARENT);
        System.out.println("sh = " + sh);
        // The list gets the reference height left after the header, title and balance rows: 854 -
        // 90 - 35 - 65 = 664 on a tall screen. For example, with sh = 800 this gives (int)(800 *
        // 664 / 854.0) = 621 pixels; on a wide screen the reference is 480 - 190 = 290.
        final RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(sw,
                max == sh ? (int) (sh * ((854 - goods.headerHeight - goods.titleHeight - goods.balanceHeight) / 854.0))
                : (int) (sh * ((480 - goods.headerHeight - goods.titleHeight - goods.balanceHeight) / 480.0)));
        listParams.addRule(RelativeLayout.BELOW, 2);
        goods.listView.setLayoutParams(listParams);
        // While loading, the progress bar and the text fill the list's slot, using the same
        // listParams, and the list itself is not added.
        if (!goods.loading) {
            goods.rootLayout.addView(goods.listView);
        } else {
            final RelativeLayout textLayout = new RelativeLayout(goods);
            textLayout.setLayoutParams(listParams);
            textLayout.setGravity(Gravity.CENTER);
            goods.loadingText = new TextView(goods);
            goods.loadingText.setGravity(Gravity.CENTER);
            goods.loadingText.setText("read");
            goods.loadingText.setTextColor(Color.BLACK);
            textLayout.addView(goods.loadingText);
            final RelativeLayout progressLayout = new RelativeLayout(goods.activity);
            progressLayout.setLayoutParams(listParams);
            progressLayout.setGravity(Gravity.CENTER);
            progressLayout.addView(new ProgressBar(goods, null, android.R.attr.progressBarStyleLarge));
            goods.rootLayout.addView(progressLayout);
            goods.rootLayout.addView(textLayout);
        }
        // The footer fills the root with bottom gravity, so the balance bar and the button bar
        // overlap at the bottom. The button bar is sw - 5 wide with right gravity, which puts the
        // win button near the right edge.
        final RelativeLayout footerLayout = new RelativeLayout(goods.activity);
        footerLayout.setGravity(Gravity.BOTTOM);
        footerLayout.setLayoutParams(goods.bottomParams);
        final RelativeLayout balanceBar = new RelativeLayout(goods.activity);
        balanceBar.setLayoutParams(new LinearLayout.LayoutParams(sw,
                max == sh ? (int) (sh * (goods.balanceHeight / 854.0)) : (int) (sh * (goods.balanceHeight / 480.0))));
        balanceBar.setBackgroundDrawable(ColorTool.getColorDrawable(AdConst.COLOR_GRAY, 64, 32, 0.7F, AdConst.COLOR_WHITE,
                true, goods.noCorners));
        balanceBar.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        final TextView balanceLabel = new TextView(goods.activity);
        balanceLabel.setText("\u4f60\u62e5\u6709" + goods.currencyName + "\uff1a" + goods.balance);
        balanceLabel.setTextColor(Color.BLACK);
        balanceLabel.setPadding(10, 0, 10, 0);
        balanceBar.addView(balanceLabel);
        footerLayout.addView(balanceBar);
        final RelativeLayout buttonBar = new RelativeLayout(goods.activity);
        buttonBar.setLayoutParams(new LinearLayout.LayoutParams(sw - 5,
                max == sh ? (int) (sh * (goods.balanceHeight / 854.0)) : (int) (sh * (goods.balanceHeight / 480.0))));
        buttonBar.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        goods.winButton = new Button(goods.activity);
        goods.winButton.setBackgroundDrawable(ColorTool.getColorDrawable(AdConst.COLOR_ORANGEBUTTEN1, 16, 64, 1.0F,
                AdConst.COLOR_BIAN, false, goods.allCorners));
        goods.winButton.setText("\u8d62\u53d6" + goods.currencyName);
        goods.winButton.setTextColor(Color.BLACK);
        goods.winButton.setPadding(10, 6, 10, 6);
        buttonBar.addView(goods.winButton);
        footerLayout.addView(buttonBar);
        goods.rootLayout.addView(footerLayout);
        goods.setContentView(goods.rootLayout);
        // Listeners are attached to the buttons created in this call, because earlier instances
        // left the view tree when the content view was replaced.
        goods.allTabButton.setOnTouchListener(new FirstTabTouchListener(goods));
        goods.myTabButton.setOnTouchListener(new SecondTabTouchListener(goods));
        goods.winButton.setOnTouchListener(new WallTouchListener(goods));
    }

    /**
     * Static access to fetchUrl, so classes outside this one can make the same blocking request.
     */
    static String requestUrl(final TheAdVirtualGoods goods, final String address) {
        return goods.fetchUrl(address);
    }

    /**
     * Builds the detail screen for selectedIndex, reading from the goods arrays or the owner
     * arrays according to ownedMode. Those arrays must already be filled by loadGoodsData. Each
     * panel is sw - 10 wide.
     */
    static void buildDetailView(final TheAdVirtualGoods goods) {
        final int width = sw - 10;
        final LinearLayout detailLayout = new LinearLayout(goods.activity);
        detailLayout.setOrientation(LinearLayout.VERTICAL);
        detailLayout.setGravity(Gravity.CENTER);
        detailLayout.setBackgroundDrawable(ColorTool.getColorDrawable(AdConst.COLOR_CONTENT1, 1, 128, 0.0F,
                AdConst.COLOR_WHITE, false, goods.noCorners));
        goods.addSpacer(detailLayout, goods.spacing);
        final RelativeLayout headerBar = new RelativeLayout(goods.activity);
        headerBar.setGravity(Gravity.CENTER);
        headerBar.setBackgroundDrawable(ColorTool.getColorDrawable(AdConst.COLOR_CONTENT2, 1, 128, 1.0F, Color.BLACK, true,
                goods.allCorners));
        headerBar.setLayoutParams(new LinearLayout.LayoutParams(width,
                max == sh ? (int) (sh * (goods.detailHeaderHeight / 854.0)) : (int) (sh * (goods.detailHeaderHeight / 480.0))));
        final TextView headerLabel = new TextView(goods.activity);
        headerLabel.setText("\u7269\u54c1\u8be6\u60c5");
        headerLabel.setTextColor(Color.BLACK);
        headerLabel.setTextSize(18.0F);
        headerBar.addView(headerLabel);
        detailLayout.addView(headerBar);
        goods.addSpacer(detailLayout, goods.spacing);
        final RelativeLayout infoPanel = new RelativeLayout(goods.activity);
        infoPanel.setBackgroundDrawable(ColorTool.getColorDrawable(AdConst.COLOR_CONTENT2, 1, 128, 1.0F, Color.BLACK, false,
                goods.allCorners));
        infoPanel.setLayoutParams(new LinearLayout.LayoutParams(width,
                max == sh ? (int) (sh * (goods.imageRowHeight / 854.0)) : (int) (sh * (goods.imageRowHeight / 480.0))));
        final RelativeLayout infoRow = new RelativeLayout(goods.activity);
        infoRow.setLayoutParams(new LinearLayout.LayoutParams(width,
                max == sh ? (int) (sh * (goods.imageRowHeight / 854.0)) : (int) (sh * (goods.imageRowHeight / 480.0))));
        infoRow.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        final LinearLayout iconRow = new LinearLayout(goods.activity);
        iconRow.setOrientation(LinearLayout.HORIZONTAL);
        iconRow.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        final ImageView iconView = new ImageView(goods.activity);
        iconView.setImageBitmap(!goods.ownedMode ? goods.goodsImages[goods.selectedIndex] : goods.ownerImages[goods.selectedIndex]);
        iconView.setLayoutParams(new LinearLayout.LayoutParams(65, 65));
        iconView.setPadding(10, 10, 10, 10);
        iconRow.addView(iconView);
        final LinearLayout textColumn = new LinearLayout(goods.activity);
        textColumn.setOrientation(LinearLayout.VERTICAL);
        final TextView typeLabel = new TextView(goods.activity);
        typeLabel.setTextSize(12.0F);
        typeLabel.setText(!goods.ownedMode ? goods.goodsTypes[goods.selectedIndex] : goods.ownerTypes[goods.selectedIndex]);
        typeLabel.setPadding(0, 5, 0, 0);
        textColumn.addView(typeLabel);
        final TextView nameLabel = new TextView(goods.activity);
        nameLabel.setTextSize(18.0F);
        nameLabel.setTextColor(Color.BLACK);
        nameLabel.setText(!goods.ownedMode ? goods.goodsNames[goods.selectedIndex] : goods.ownerNames[goods.selectedIndex]);
        textColumn.addView(nameLabel);
        iconRow.addView(textColumn);
        infoRow.addView(iconRow);
        final RelativeLayout priceBar = new RelativeLayout(goods.activity);
        priceBar.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        priceBar.setLayoutParams(goods.matchWrapParams);
        final TextView priceLabel = new TextView(goods.activity);
        priceLabel.setTextSize(14.0F);
        priceLabel.setTextColor(Color.BLACK);
        priceLabel.setText(goods.currencyName + ":"
                + (!goods.ownedMode ? goods.goodsPrices[goods.selectedIndex] : goods.ownerPrices[goods.selectedIndex]));
        priceLabel.setPadding(0, 0, 13, 0);
        priceBar.addView(priceLabel);
        infoRow.addView(priceBar);
        infoPanel.addView(infoRow);
        final RelativeLayout buyRow = new RelativeLayout(goods.activity);
        buyRow.setLayoutParams(new LinearLayout.LayoutParams(width,
                max == sh ? (int) (sh * (goods.imageRowHeight / 854.0)) : (int) (sh * (goods.imageRowHeight / 480.0))));
        buyRow.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        final LinearLayout buyHolder = new LinearLayout(goods.activity);
        goods.buyButton = new Button(goods.activity);
        // Owned items cannot be bought from the detail view, so the buy button is hidden. Its
        // listener is still attached below.
        if (goods.ownedMode) {
            goods.buyButton.setVisibility(View.GONE);
        }
        goods.buyButton.setBackgroundDrawable(ColorTool.getColorDrawable(AdConst.COLOR_ORANGEBUTTEN1, 16, 64, 1.0F,
                AdConst.COLOR_BIAN, false, goods.allCorners));
        goods.buyButton.setText("\u8d2d\u4e70\u7269\u54c1");
        goods.buyButton.setTextColor(Color.BLACK);
        goods.buyButton.setPadding(10, 6, 10, 6);
        buyHolder.setPadding(0, 0, 5, 5);
        buyHolder.addView(goods.buyButton);
        buyRow.addView(buyHolder);
        infoPanel.addView(buyRow);
        detailLayout.addView(infoPanel);
        goods.addSpacer(detailLayout, goods.spacing);
        final RelativeLayout descPanel = new RelativeLayout(goods.activity);
        descPanel.setBackgroundDrawable(ColorTool.getColorDrawable(AdConst.COLOR_CONTENT2, 1, 128, 1.0F, Color.BLACK, false,
                goods.allCorners));
        // The description panel takes what remains after four spacers and the other rows: 854 - 14
        // * 4 - 65 - 65 - 120 = 548 reference pixels on a tall screen, and 480 - 306 = 174 on a
        // wide one.
        descPanel.setLayoutParams(new LinearLayout.LayoutParams(width,
                max == sh ? (int) (sh * ((854 - (goods.spacing << 2) - goods.buttonRowHeight - goods.detailHeaderHeight - goods.imageRowHeight) / 854.0))
                : (int) (sh * ((480 - (goods.spacing << 2) - goods.buttonRowHeight - goods.detailHeaderHeight - goods.imageRowHeight) / 480.0))));
        final TextView descLabel = new TextView(goods.activity);
        // Any exception while building the text, such as an index or null error, is only printed,
        // and the label stays empty.
        try {
            if (!goods.ownedMode) {
                descLabel.setText("\u6700\u5927\u4e0a\u9650 :" + goods.goodsMaxNums[goods.selectedIndex] + "\n\u8be6\u7ec6\u8bf4\u660e :\n"
                        + goods.goodsDescs[goods.selectedIndex]);
            } else {
                descLabel.setText("\u6700\u5927\u4e0a\u9650 :" + goods.ownerMaxNums[goods.selectedIndex]
                        + "\n\u5df2\u7ecf\u8d2d\u4e70\u6570\u91cf :" + goods.ownerCounts[goods.selectedIndex]
                        + "\n\u8be6\u7ec6\u8bf4\u660e :\n" + goods.ownerDescs[goods.selectedIndex]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        descLabel.setPadding(5, 5, 5, 5);
        descLabel.setTextColor(Color.BLACK);
        descPanel.addView(descLabel);
        detailLayout.addView(descPanel);
        goods.addSpacer(detailLayout, goods.spacing);
        final RelativeLayout footerPanel = new RelativeLayout(goods.activity);
        footerPanel.setBackgroundDrawable(ColorTool.getColorDrawable(AdConst.COLOR_CONTENT2, 1, 128, 1.0F, Color.BLACK,
                false, goods.allCorners));
        footerPanel.setLayoutParams(new LinearLayout.LayoutParams(width,
                max == sh ? (int) (sh * (goods.buttonRowHeight / 854.0)) : (int) (sh * (goods.buttonRowHeight / 480.0))));
        final RelativeLayout balanceBar = new RelativeLayout(goods.activity);
        balanceBar.setLayoutParams(new LinearLayout.LayoutParams(sw,
                max == sh ? (int) (sh * (goods.balanceHeight / 854.0)) : (int) (sh * (goods.balanceHeight / 480.0))));
        balanceBar.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        final TextView balanceLabel = new TextView(goods.activity);
        balanceLabel.setText("\u4f60\u62e5\u6709" + goods.currencyName + "\uff1a" + goods.balance);
        balanceLabel.setTextColor(Color.BLACK);
        balanceLabel.setPadding(10, 0, 10, 0);
        balanceBar.addView(balanceLabel);
        footerPanel.addView(balanceBar);
        final RelativeLayout earnBar = new RelativeLayout(goods.activity);
        earnBar.setLayoutParams(new LinearLayout.LayoutParams(sw - 15,
                max == sh ? (int) (sh * (goods.balanceHeight / 854.0)) : (int) (sh * (goods.balanceHeight / 480.0))));
        earnBar.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        // Replaces the winButton field with the detail screen's own button. Its listener,
        // WebLinkTouchListener, differs from the main screen's WallTouchListener.
        goods.winButton = new Button(goods.activity);
        goods.winButton.setBackgroundDrawable(ColorTool.getColorDrawable(AdConst.COLOR_ORANGEBUTTEN1, 16, 64, 1.0F,
                AdConst.COLOR_BIAN, false, goods.allCorners));
        goods.winButton.setText("\u8d62\u53d6" + goods.currencyName);
        goods.winButton.setTextColor(Color.BLACK);
        goods.winButton.setPadding(10, 6, 10, 6);
        earnBar.addView(goods.winButton);
        footerPanel.addView(earnBar);
        detailLayout.addView(footerPanel);
        goods.addSpacer(detailLayout, goods.spacing);
        goods.setContentView(detailLayout);
        goods.winButton.setOnTouchListener(new WebLinkTouchListener(goods));
        goods.buyButton.setOnTouchListener(new PurchaseTouchListener(goods));
    }

    /**
     * Runs HintRunnable on a new thread, so this returns before the hint appears.
     */
    public void hintBox(final String message) {
        new Thread(new HintRunnable(this, message)).start();
    }

    /**
     * Android calls this only for changes the activity declares it handles; otherwise the activity
     * is recreated. The method stores the new width and height, then re-posts savedState so the
     * current screen is handled again at the new size.
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        final Display display = this.getWindowManager().getDefaultDisplay();
        TheAdVirtualGoods.sw = display.getWidth();
        TheAdVirtualGoods.sh = display.getHeight();
        this.setState(this.savedState);
    }

    /**
     * Window features are requested before any content view exists, as Android requires. activity
     * and adService are assigned before setState(1) posts the first state.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar and a fullscreen window. Both must be set before any content view.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.adService = new MyGoosService();
        this.activity = this;
        // Creates the JuZiAD directory and an empty JuZiGoods.db file on the storage path if
        // either is missing. A failure to create the file is only printed.
        if (ToolUtil.getSDPath() != "null") {
            final File dir = new File(ToolUtil.getSDPath() + "/JuZiAD");
            final File dbFile = new File(ToolUtil.getSDPath() + "/JuZiAD/JuZiGoods.db");
            if(!dir.exists()) {
                dir.mkdirs();
            }
            if(!dbFile.exists()) {
                try {
                    dbFile.createNewFile();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (this.useIntentAppId) {
            // Reads the app id from the "appid" extra of the launching intent.
            this.appId = this.getIntent().getExtras().getString("appid");
        }
        else {
            this.appId = "3";
        }
        Diary.Out("appid = " + this.appId);
        this.setState(1);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                if (this.currentState != 2) {
                    this.setState(2);
                    break;
                }
                final Intent intent = new Intent();
                final Bundle extras = new Bundle();
                // The result bundle uses each owned item's id as the key and its count as the
                // value, with "0" when the count is null. For example, ids {"7","9"} with counts
                // {"2",null} give 7 = "2" and 9 = "0".
                for (int i = 0; i < this.ownedCount; ++i) {
                    extras.putString("" + this.ownerIds[i], (this.ownerCounts[i] == null) ? "0" : this.ownerCounts[i]);
                }
                intent.putExtras(extras);
                // The result is sent with the code Intigold.juzigole, and icnplay is set before
                // finish so the flag is already true when the activity closes.
                this.activity.setResult(Intigold.juzigole, intent);
                TheAdVirtualGoods.icnplay = true;
                this.finish();
                break;
            }
        }
        return false;
    }
}
