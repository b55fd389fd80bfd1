package com.dradalio.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.InputStream;

/**
 * Wraps a Bitmap and loads it from a stream or resource path.
 */
public class Image
{

	/**
	 * 被包装的位图。
	 */
	private Bitmap bitmap;

	/**
	 * Wraps the given bitmap.
	 */
	protected Image(Bitmap bitmap)
	{
		this.bitmap = bitmap;
	}

	/**
	 * 从输入流解码位图来实例化一个图像。
	 * 
	 * @param is
	 *            an input stream to load the image from
	 * @return the initialized image, or null if the stream cannot be decoded
	 */
	public static Image createImage(InputStream is)
	{
		// 从输入流中解码得到一个位图image
		Bitmap image = BitmapFactory.decodeStream(is);
		// 如果image不为空就调用实例化一个图像
		return image != null ? new Image(image) : null;
	}

	/**
	 * 从资源路径加载图像，路径开头的/会被去掉。
	 * 
	 * @param resource
	 *            resource path
	 * @return the initialized image
	 */
	public static Image createImage(String resource)
	{
		Log.d("createImage", "resource=" + resource);
		// Loading goes through FlowResources, which throws a RuntimeException for a missing file
		// resource.
		return createImage(FlowResources.getNotCacheResourceAsStream(resource.startsWith("/") ? resource.substring(
				1, resource.length()) : resource));
	}

	/**
	 * 返回位图
	 * 
	 * @return bitmap
	 */
	public Bitmap getBitmap()
	{
		return bitmap;
	}

	/**
	 * Wraps the bitmap argument, not the one held by this image.
	 */
	public Drawable getDrawable(Bitmap bitmap)
	{
		return new BitmapDrawable(bitmap);
	}

	/**
	 * 得到图像的高度。
	 * 
	 * @return 图像的高度
	 */
	public int getHeight()
	{
		return bitmap.getHeight();
	}

	/**
	 * 获得图片的宽度
	 * 
	 * @return 图片宽度
	 */
	public int getWidth()
	{
		return bitmap.getWidth();
	}

}
