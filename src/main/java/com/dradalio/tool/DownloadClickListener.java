package com.dradalio.tool;

import android.view.View;
import android.widget.Toast;

import java.io.File;

final class DownloadClickListener implements View.OnClickListener {
    private DownLing activity;

    DownloadClickListener(DownLing downLing) {
        this.activity = downLing;
    }

    @Override
    public final void onClick(View view) {
        Diary.Out("mainlist ========== " + this.activity.totalCount);
        Diary.Out("lists ========= " + this.activity.listNumber);
        if (this.activity.urls[this.activity.totalCount - this.activity.listNumber] == null) {
            Toast.makeText(this.activity.getApplicationContext(), "没有下载文件", 1000).show();
        } else if (!Downloader.downloads) {
            this.activity.listAdapter.notifyDataSetChanged();
            this.activity.toggleButton.setText("暂停");
            new Downloader().downFile(this.activity.activityRef, this.activity.urls[this.activity.totalCount - this.activity.listNumber], this.activity.names[this.activity.totalCount - this.activity.listNumber], this.activity.lengths[this.activity.totalCount - this.activity.listNumber], this.activity.appIds[this.activity.totalCount - this.activity.listNumber], false);
        } else {
            this.activity.listAdapter.notifyDataSetChanged();
            Downloader.downloads = false;
            this.activity.database = new JuZiAdDB5(new File(ToolUtil.getSDPath() + "/JuZiAD/JuZiDown.db"));
            this.activity.database.delete("" + this.activity.listNumber);
            this.activity.database.save("" + this.activity.listNumber, this.activity.lengths[this.activity.totalCount - this.activity.listNumber], this.activity.names[this.activity.totalCount - this.activity.listNumber], this.activity.urls[this.activity.totalCount - this.activity.listNumber], this.activity.doneStatuses[this.activity.totalCount - this.activity.listNumber], this.activity.appIds[this.activity.totalCount - this.activity.listNumber]);
            this.activity.database.closeDB();
            this.activity.toggleButton.setText("续传");
        }
    }
}
