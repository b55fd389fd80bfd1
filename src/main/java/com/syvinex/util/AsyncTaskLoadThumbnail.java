/*
 * Decodes a bitmap off the UI thread, from either an app asset or a local file path, and returns
 * it to a listener together with a token the caller supplies. Arguments are positional: path, then
 * optional token, width, height and asset flag. Missing arguments default to no token, -1 sizes
 * and a local file. For a local path, a thumbnail stored in the device content database is tried
 * first, and a direct decode of the file is the fallback.
 */
package com.syvinex.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.InputStream;

public class AsyncTaskLoadThumbnail extends AsyncTask<Object, Integer, Bitmap> {

    private DecodeListener mListener = null;
    private Context mContext = null;
    /**
     * Stored on the background thread and passed back unchanged in decodedComplete, so the caller
     * can match each bitmap to its request.
     */
    Object mToken = null;

    public interface DecodeListener {
        public void decodedComplete(Bitmap aBitmap, Object aToken);
    }

    public AsyncTaskLoadThumbnail(Context aContext) {
        mContext = aContext;
    }

    public void setLoadListener(DecodeListener aListener) {
        mListener = aListener;
    }

    @Override
    protected void onPreExecute() {
    }

    /**
     * 在后台线程中解码图片。
     *
     * @param params 为不定参数，比如
     *               0 String asset or path
     *               1 Object token
     *               2 Integer width
     *               3 Integer height
     *               4 Boolean asset
     * @return
     */
    @Override
    protected Bitmap doInBackground(Object... params) {
        LogVeltedor.Log("AsyncTaskLoadThumbnail", "-----doInBackground-----");
        String path = (String) params[0];
        if (params.length > 1) {
            mToken = params[1];
        }
        // -1 is what gets passed on to Tool when the caller gives no size.
        Integer width = -1;
        Integer height = -1;
        Boolean isAsset = false;
        if (params.length > 2) {
            width = (Integer) params[2];
        }
        if (params.length > 3) {
            height = (Integer) params[3];
        }
        if (params.length > 4) {
            isAsset = (Boolean) params[4];
        }

        Bitmap res = null;
        if (isAsset) {
            res = decodeAssetPath(path, width, height);
        } else {
            // A null result means no stored thumbnail was found, which leads to decoding the file
            // itself.
            res = Tool.thumbnailFromLocalDB(mContext.getContentResolver(), path, true);
            if (res == null) {
                LogVeltedor.Log("doInBackground", "-----decode unlucky-----");
                res = decodeLocalPath(path, width, height);
            }
        }
        return res;
    }

    private Bitmap decodeAssetPath(String aPath, int aWidth, int aHeight) {
        Bitmap res = null;
        AssetManager am = mContext.getAssets();
        try {
            // Any failure to open or decode leaves res null and the exception is swallowed, so the
            // listener simply receives null.
            InputStream is = am.open(aPath);
            if (is != null) {
                res = Tool.BmpFromStream(is, aWidth, aHeight);
                is.close();
            }
        } catch (Exception e) {

        }
        return res;
    }

    private Bitmap decodeLocalPath(String aPath, int aWidth, int aHeight) {
        LogVeltedor.Log("1");
        return Tool.BmpFromPath(aPath, aWidth, aHeight);
    }


    @Override
    protected void onPostExecute(Bitmap result) {
        // 这个放在ui线程中执行

        if (mListener != null) {
            // Runs on the UI thread. The bitmap can be null when every decode attempt failed.
            mListener.decodedComplete(result, mToken);
        }
    }

}
