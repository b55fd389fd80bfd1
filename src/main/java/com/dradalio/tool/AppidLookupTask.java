/*
 * Reads the app id stored under the key Downloader.listNumber in the download database on external
 * storage, closes that database, and then passes the id to the host's sendAction.
 */
package com.dradalio.tool;

import android.content.Context;

import java.io.File;

final class AppidLookupTask implements Runnable {
    private AddPackage host;
    private final Context context;

    AppidLookupTask(AddPackage addPackage,Context context) {
        this.host = addPackage;
        this.context = context;
    }

    @Override
    public final void run() {
        this.host.downloadDb = new JuZiAdDB5(new File(ToolUtil.getSDPath() + "/JuZiAD/JuZiDown.db"));
        // The id is null when no row has this key, and null is still passed to sendAction; an
        // exception from sendAction is only printed.
        String selectAppid = this.host.downloadDb.selectAppid("" + Downloader.listNumber);
        this.host.downloadDb.closeDB();
        try {
            this.host.sendAction(this.context,selectAppid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
