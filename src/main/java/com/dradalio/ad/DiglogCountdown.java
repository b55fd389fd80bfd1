/*
 * Runs on a worker thread and ticks once per second while the RongerDiglog is showing; the tick
 * that brings its shared counter to 3 cancels its dialog, resets the counter to 0 and clears
 * showing, which ends the loop.
 */
package com.dradalio.ad;

//插屏广告中，3秒钟后自动关闭广告
final class DiglogCountdown implements Runnable {
	private RongerDiglog diglog;

	DiglogCountdown(RongerDiglog diglog) {
		this.diglog = diglog;
	}

	public final void run() {
	        while((this.diglog.showing)){
	        	this.diglog.counter++;
	        	if(diglog.counter==3){
	        		this.diglog.dialog.cancel();
                    this.diglog.counter = 0;
                    this.diglog.showing = false;
	        	}
	            try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
	        }
  }
}
