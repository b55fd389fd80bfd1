/*
 * Runs on the downloader's handler after each chunk, but refreshes Downloader.done and the
 * notification at most once every two seconds, e.g. total 524288 of 1048576 gives "512KB/1024KB".
 */
package com.dradalio.tool;

final class ProgressReporter implements Runnable {
	private DownloadTask task;

	ProgressReporter(DownloadTask task) {
		this.task = task;
	}

	public final void run() {
		try {
			if (System.nanoTime() - task.downloader.lastProgressTime > 2000000000L) {
				task.downloader.lastProgressTime = System.nanoTime();
				Downloader.done = task.downloader.total / 1024 + "KB/"
						+ task.downloader.fileLength / 1024 + "KB";
						
				task.downloader.showNotification("正在下载", task.downloader.files, Downloader.done);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
