/*
 * Downloads an image for MyGoosService into its database cache and rewrites the stored copy after
 * each chunk, so a later attempt can resume. All the work is done in the constructor, on the
 * thread that creates the object. If a partial copy shorter than totalLength is stored, it opens a
 * new connection with a Range header and appends to those bytes. Otherwise it reads from the
 * service's already opened connection from the start. Both paths stop when icnplay turns true, the
 * stream ends or totalLength bytes are held, then close the service's database.
 */
package com.dradalio.virtualgoods.main;

import com.dradalio.adappend.AdOneOpne;
import com.dradalio.tool.Diary;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

final class ImageDownloadThread extends Thread {
	/**
	 * Stored byte count for this key; 0 sends the download down the from-scratch path.
	 */
	private int nDLLength = 0;

	public ImageDownloadThread(MyGoosService service) {
		nDLLength = service.db.selectLength3(service.key);// 获得数据库中保存图片文件的大小
		// Example: 3000 of 10000 bytes stored gives "bytes=3000-10000" and appends new data after
		// the stored 3000.
		if ((nDLLength != 0) && (nDLLength < service.totalLength))// 从上次下载的地方开始下载
		{
			Diary.Out("*************wwwwwwChildThread1++********");
			HttpURLConnection connection = null; // 连接到服务器
			try {
				URL url = new URL(service.imageUrl);
				// steyHttp values 2 and 8 each route through a fixed HTTP proxy; any other value
				// connects directly.
				if (AdOneOpne.ti.steyHttp == 2) {
					Proxy pro = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(
							"10.0.0.172", 80));
					connection = (HttpURLConnection) url.openConnection(pro);
					
				} else if (AdOneOpne.ti.steyHttp == 8) {
					Proxy pro = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(
							"10.0.0.200", 80));
					connection = (HttpURLConnection) url.openConnection(pro);
					
				} else {
					connection = (HttpURLConnection) url.openConnection();
					
				}
				connection.setConnectTimeout(5000);
				connection.setReadTimeout(5000);
				connection.setRequestProperty("Range", "bytes=" + nDLLength
						+ "-" + service.totalLength);// 从指定的下载位置下载
				service.input = connection.getInputStream();

				byte[] buffer = new byte[4096];//// 存储从服务器下载下来数据
				byte temp[] = service.db.select3(service.key);// 将文件读进来
				ByteArrayOutputStream b = new ByteArrayOutputStream();
				// Stored bytes are capped at totalLength, so the buffer never starts longer than
				// the file.
				b.write(temp, 0, Math.min(temp.length, service.totalLength));
				while (TheAdVirtualGoods.icnplay == false && b.size() < service.totalLength
						&& (service.readCount = service.input.read(buffer, 0, Math.min(buffer.length, service.totalLength - b.size()))) != -1) {
					b.write(buffer, 0, service.readCount);
					byte[] is = b.toByteArray();
					Diary.Out("is = " + is.length);
					// The row is replaced after every chunk; the last argument is 1 only when the
					// whole file is held and 0 for a partial copy.
					if (is.length == service.totalLength) {
						service.db.delete3(service.key);
						service.db.save3(service.key, is.length, is, 1);
					} else {
						service.db.delete3(service.key);
						service.db.save3(service.key, is.length, is, 0);
					}
				}
				service.input.close();

			} catch (Exception e) {
				Diary.Out(e.toString()); // 打印出异常
			} finally {
				if (service.connection != null) {
					service.connection.disconnect();
				}
				if (connection != null) {
					connection.disconnect();
				}
			}
		} else {
			try {
				service.input = service.connection.getInputStream();
				Diary.Out("*************wwwwwwChildThread1********");
				byte[] buffer = new byte[4096];//// 存储从服务器下载下来数据
				ByteArrayOutputStream b2 = new ByteArrayOutputStream();
				while (TheAdVirtualGoods.icnplay == false && b2.size() < service.totalLength
						&& (service.readCount = service.input.read(buffer, 0, Math.min(buffer.length, service.totalLength - b2.size()))) != -1) {
					b2.write(buffer, 0, service.readCount);
					byte[] is = b2.toByteArray();// 由于每次下载的数据大小不一定一样，所以用临时的字节数组变量将数据保存，并写入数据库中
					Diary.Out("is = " + is.length);
					if (is.length == service.totalLength) {
						if (service.db.select3(service.key) == null) {
							service.db.save3(service.key, is.length, is, 1);
						} else {
							service.db.delete3(service.key);
							service.db.save3(service.key, is.length, is, 1);
						}

					} else {
						if (service.db.select3(service.key) == null) {
							service.db.save3(service.key, is.length, is, 0);
						} else {
							service.db.delete3(service.key);
							service.db.save3(service.key, is.length, is, 0);
						}
					}
				}	
				service.input.close();

			} catch (Exception e) {
				Diary.Out(e.toString()); // 打印出异常
			} finally {
				if (service.connection != null) {
					service.connection.disconnect();
				}
			}
		}
		service.db.closeDB();
	}
}
