/*
 * Starts or stops the download of the item at index mainlist - number in the activity's parallel
 * arrays. When no download is running it starts a Downloader; otherwise it stops the running one
 * and saves its progress to the download database so that it can be resumed later.
 */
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
        Diary.Out("mainlist ========== " + this.activity.mainlist);
        Diary.Out("lists ========= " + this.activity.number);
        // The index is mainlist minus number: for example, mainlist 5 and number 3 read slot 2 of
        // actionfil, name, fileleng, spend and appid.
        if (this.activity.actionfil[this.activity.mainlist - this.activity.number] == null) {
            Toast.makeText(this.activity.getApplicationContext(), "没有下载文件", Toast.LENGTH_SHORT).show();
        } else if (!Downloader.downloads) {
            this.activity.la.notifyDataSetChanged();
            this.activity.down.setText("暂停");
            new Downloader().downFile(this.activity.activityRef, this.activity.actionfil[this.activity.mainlist - this.activity.number], this.activity.name[this.activity.mainlist - this.activity.number], this.activity.fileleng[this.activity.mainlist - this.activity.number], this.activity.appid[this.activity.mainlist - this.activity.number], false);
        } else {
            this.activity.la.notifyDataSetChanged();
            // Clearing the shared flag marks the transfer as stopped. The row keyed by number is
            // deleted before the save so the save replaces it and does not add a second row, and
            // the button text becomes "resume".
            Downloader.downloads = false;
            this.activity.juziDb = new JuZiAdDB5(new File(ToolUtil.getSDPath() + "/JuZiAD/JuZiDown.db"));
            this.activity.juziDb.delete("" + this.activity.number);
            this.activity.juziDb.save("" + this.activity.number, this.activity.fileleng[this.activity.mainlist - this.activity.number], this.activity.name[this.activity.mainlist - this.activity.number], this.activity.actionfil[this.activity.mainlist - this.activity.number], this.activity.spend[this.activity.mainlist - this.activity.number], this.activity.appid[this.activity.mainlist - this.activity.number]);
            this.activity.juziDb.closeDB();
            this.activity.down.setText("续传");
        }
    }
}
