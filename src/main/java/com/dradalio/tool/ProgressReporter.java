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
				Downloader.done = new StringBuilder(
						String.valueOf(((int) task.downloader.total / 1024)))
						.append("KB/")
						.append(task.downloader.fileLength / 1024)
						.append("KB").toString();
						
				task.downloader.showNotification("正在下载", task.downloader.files, Downloader.done);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
