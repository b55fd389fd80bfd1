/*
 * Runnable that hands its stored message to WallAD.postMessageTask when it runs.
 */
package com.dradalio.adappend;

/**
 * 
 * <br>类描述: 在线程中调用 WallAD.postMessageTask 显示给定的提示
 */
final class OpenUrlTask implements Runnable {

	private final String message;
	private WallAD wallAd;

	OpenUrlTask(WallAD wallAd, String message) {
		this.wallAd = wallAd;
		this.message = message;
	}

	@Override
	public final void run() {
		this.wallAd.postMessageTask(this.message);
	}
}
