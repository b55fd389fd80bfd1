/*
 * Copies byte streams into files, from a content Uri, from a Uri's path or from an open stream,
 * and turns a picked image's Uri into a file Uri. Every save funnels into saveToStreamByStream,
 * which does the copy and closes both streams; the wrappers only open the source or target and
 * turn failures into a false result. UriOfSelectedPic reads an Intent's data and, for Uris not
 * starting with "file", looks up the _data column through the Activity's managed query.
 */
package com.syvinex.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {
	/**
	 * Any exception from opening or copying is swallowed, so false covers a null argument, an
	 * unreadable Uri and a failed write alike.
	 */
	public static boolean saveToFileByUri(Uri aUri, String aFileName, ContentResolver aResolver) {
		boolean res = false;
		if (aUri != null && aResolver != null)
		{
			try {
			res = saveToFileByStream(aResolver.openInputStream(aUri), aFileName);
			}catch (Exception e) {
				
			}
		}
		return res;
	}
	public static boolean saveToFileByUri(Uri aUri, String aFileName) {
		boolean res = false;
		if (aUri == null) return res;
		try {
			
		// getPath is used as a filesystem path, so this overload needs a Uri whose path names a
		// real file, such as a file Uri; otherwise the open throws and the result is false.
		res = saveToFileByStream(new FileInputStream(aUri.getPath()), aFileName);
		}catch (Exception e) {
			
		}
		return res;
	}
	
	public static boolean saveToFileByStream(InputStream aInStream, String aFileName) {
		boolean res = false;
		if (aInStream == null) return res;
		try {
			File tempFile = new File(aFileName);
			if (!tempFile.exists())
			{
				tempFile.createNewFile();
			}
			// FileOutputStream truncates an existing file, so the copy replaces any old content
			// rather than appending to it.
			res = saveToStreamByStream(aInStream, new FileOutputStream(aFileName));
			
		}catch (IOException e) {
			try {
				aInStream.close();
			}catch (IOException e1) {
			}
		}
		
		return res;
	}
	
	/**
	 * Copies in 10 KB chunks and closes both streams, also when a read or write fails; true means
	 * the whole stream was written and closed.
	 */
	public static boolean saveToStreamByStream(InputStream aInStream, OutputStream aOutStream)
	{
		boolean res = false;
		if (aInStream == null || aOutStream == null) return res;
		try {
			while(true){
	   			byte[] buffer = new byte[1024 * 10];
	   			int len = aInStream.read(buffer);
	   			// Only -1 ends the loop, so a read returning 0 just writes nothing and reads
	   			// again; the output is flushed before both streams are closed.
	   			if (len == -1){
	   				aOutStream.flush();
	   				aOutStream.close();
	   				aInStream.close();
	   				res = true;
	   				break;
	   			}
	   			aOutStream.write(buffer, 0, len);
	   		}
		}catch (IOException e) {
			try {
				aOutStream.close();
				aInStream.close();
			}catch (IOException e1) {
			}
		}
		return res;
	}
	
	//存储Cache
	public static void saveCacheStreamToFile(InputStream aInStream, String aFileName, Context aContext) {
		if (aInStream != null && aContext != null) {
			try {
	    		saveToStreamByStream(aInStream, aContext.openFileOutput(aFileName, Context.MODE_PRIVATE));
	    	}catch (IOException e) {
					LogVeltedor.Log("saveCacheStreamToFile", "err Happend " + e.getMessage());
	    	}
		}
	}
	
	
	//Common
	public static Uri UriOfSelectedPic(Context aContext, Intent aData) {
        LogVeltedor.Log("FileHelper", "------------GetSelectedPicUri------------");
        Uri localUri = aData.getData(); //content://media/external/images/media/3」 文件在SD卡或数据库中的路径
        if (localUri != null) {
        	LogVeltedor.Log("onActivityResult", "localUri.toString() is " + localUri.toString());
            if (!localUri.toString().startsWith("file") ) {
            	// The cast requires aContext to be an Activity, and the query asks only for the
            	// _data column, which holds the file path of a media-store row.
            	Cursor localCursor = ((Activity)aContext).managedQuery(localUri, new String[]{"_data"}, null, null, null);
                if (localCursor != null && localCursor.moveToFirst()) {
                    String path = localCursor.getString(localCursor.getColumnIndex("_data"));
                    // Without a path the Uri stays as it is, and no file is found for it.
                    if (path != null)
                        localUri = Uri.fromFile(new File(path));
                }
            }
        }
		return localUri;
	}
}
