package com.dradalio.adappend;

/**
 * 
 * <br>类描述: 在线程中调用 WallAD.postMessageTask 处理给定的地址
 */
final class OpenUrlTask implements Runnable {

	private final String url;
	private WallAD wallAd;

	OpenUrlTask(WallAD wallAd, String paramString) {
		this.wallAd = wallAd;
		this.url = paramString;
	}

	@Override
	public final void run() {
		this.wallAd.postMessageTask(this.url);
	}
}
