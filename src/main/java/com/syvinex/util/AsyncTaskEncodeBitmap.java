/*
 * Writes a bitmap to a file path as PNG on a background thread while a non-cancelable spinner
 * dialog blocks the UI, then hands the path back to a listener. Callers pass the bitmap and then
 * the path to execute. onPreExecute shows the dialog on the UI thread, doInBackground writes the
 * file, and onPostExecute reports the result and closes the dialog.
 */
package com.syvinex.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.veltedor.dress_300.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * The String result is the target path when the write succeeds, or null when it fails.
 */
public class AsyncTaskEncodeBitmap extends AsyncTask<Object, Integer, String> {
    private EncodeListener mListener = null;
    private ProgressDialog mWaitDialog = null;
    private Context mContext = null;

    public interface EncodeListener {

        public void encodedComplete(String aResult);
    }

    public AsyncTaskEncodeBitmap(Context aContext){
        mContext = aContext;
    }

    /**
     * Set this before execute. If it is null, the result is dropped, but the dialog is still
     * dismissed.
     */
    public void setLoadListener(EncodeListener aListener) {
        mListener = aListener;
    }

    @Override
    protected void onPreExecute() {
        mWaitDialog = new ProgressDialog(mContext);
        mWaitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mWaitDialog.setMessage(mContext.getString(R.string.encoding_picture));
        mWaitDialog.setCancelable(false);
        mWaitDialog.show();
    }

    @Override
    protected String doInBackground(Object... params) {
        LogVeltedor.Log("AsyncTaskEncodeBitmap", "-----doInBackground-----");
        LogVeltedor.Log("Path ", (String) params[1]);
        Bitmap bitmap = (Bitmap) params[0];
        // If the bitmap is null, the path is returned as it is and nothing is written.
        String res = (String) params[1];

        if (bitmap != null && res != null) {
            try {
                File file = new File(res);
                if (!file.exists()) {
                    file.createNewFile();
                }
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                // PNG is lossless, so the quality value of 100 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                bos.flush();
                bos.close();
            } catch (Exception e) {
                e.printStackTrace();
                // A null result tells the listener that the file was not written.
                res = null;
            }
        }
        return res;
    }


    @Override
    protected void onProgressUpdate(Integer... values) {
        LogVeltedor.Log("AsyncTaskEncodeBitmap", "-----onProgressUpdate-----");
        
        if (mWaitDialog != null) {
            mWaitDialog.setProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(String result) {
        LogVeltedor.Log("AsyncTaskEncodeBitmap", "-----onPostExecute-----");
        if (mListener != null) {
            // The listener runs before the dialog is dismissed, so the dialog is still showing
            // while it runs.
            mListener.encodedComplete(result);
        }
        if (mWaitDialog != null) {
            mWaitDialog.dismiss();
        }
    }
}
