/*
 * Keeps download records, either in the app-private JuZiDown.db or in a given file. Each row holds
 * an adID key, a long length, a name, a url, a done value and an app id. The values go into
 * columns whose names differ from theirs: name goes to responsePic, done to fileLength and url to
 * isfinish, and selectName, selectDone and selectUrl read back with the same mapping. Rows are not
 * unique per adID, so callers delete before they save, and each lookup reads the first match.
 * Errors are printed and returned as false, null or 0.
 */
package com.dradalio.tool;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dradalio.adappend.AdOneOpne;

import java.io.File;

/**
 * All instances share one table name, fixed when the class loads: an appid of "ab-cd" gives the
 * table yabcd. The name is placed into the SQL text, not bound as a parameter.
 */
public class JuZiAdDB5 {
    // Table named after the app id with its dashes removed
    private static final String tableName = ("y" + AdOneOpne.appid.replaceAll("-", ""));
    private Context context;
    private SQLiteDatabase database;

    public JuZiAdDB5(Context context) {
        this.context = context;
        this.database = this.context.openOrCreateDatabase("JuZiDown.db", Context.MODE_PRIVATE, null);
        CreateTable3();
    }

    /**
     * Opens the file directly; context stays null, and no method shown here reads it.
     */
    public JuZiAdDB5(File file) {
        this.database = SQLiteDatabase.openOrCreateDatabase(file, null);
        CreateTable3();
    }

    /**
     * SQLite gives the long and String column types numeric affinity, so a text value that looks
     * like a number, such as "120", is stored as a number; getString still returns it as text.
     */
    public void CreateTable3() {
        try {
            this.database.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " (adID VARCHAR,adLength long,responsePic BLOB,fileLength String,appid String,isfinish String);");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always returns false; after closing, later queries fail and end in their catch blocks.
     */
    public boolean closeDB() {
        if (this.database != null) {
            this.database.close();
        }
        return false;
    }

    /**
     * Deletes every row for the key; DownloadClickListener calls this just before save so that one
     * row stays per key.
     */
    public boolean delete(String adId) {
        try {
            this.database.execSQL("delete from " + tableName + " where adID=?", new Object[]{String.valueOf(adId)});
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns true unless an exception is thrown, even when insert fails and returns -1.
     */
    public boolean save(String adId, long length, String name, String url, String done, String appid) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("adID", adId);
            contentValues.put("adLength", length);
            contentValues.put("responsePic", name);
            contentValues.put("fileLength", done);
            contentValues.put("appid", appid);
            contentValues.put("isfinish", url);
            this.database.insert(tableName, null, contentValues);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the first matching row's appid, or null for no row, a stored null or a failed query;
     * AppidLookupTask passes Downloader.listNumber as text here.
     */
    public String selectAppid(String adId) {
        String str2 = null;
        Cursor rawQuery = null;
        try {
            String str3;
            rawQuery = this.database.rawQuery("select appid from " + tableName + " where adID=?", new String[]{String.valueOf(adId)});
            if (rawQuery != null && rawQuery.moveToFirst()) {
                str3 = rawQuery.getString(rawQuery.getColumnIndex("appid"));
            } else {
                str3 = null;
            }
            rawQuery.close();
            if (str3 != null) {
                return str3;
            }
            return null;
        } catch (Exception e) {
            if (rawQuery != null) {
                rawQuery.close();
            }
            e.printStackTrace();
        }
        return str2;
    }

    /**
     * Looks up the first adID for an app id; unlike the other readers it binds appid as given and
     * reads column 0 by position.
     */
    public String selectAdID(String appid) {
        try {
            Cursor rawQuery = this.database.rawQuery("select adID from " + tableName + " where appid=?", new String[]{appid});
            String str2 = rawQuery.moveToFirst() ? rawQuery.getString(0) : null;
            rawQuery.close();
            return str2;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the done value that save stored in fileLength; null when absent.
     */
    public String selectDone(String adId) {
        String str2 = null;
        Cursor rawQuery = null;
        try {
            String str3;
            rawQuery = this.database.rawQuery("select fileLength from " + tableName + " where adID=?", new String[]{String.valueOf(adId)});
            if (rawQuery != null && rawQuery.moveToFirst()) {
                str3 = rawQuery.getString(rawQuery.getColumnIndex("fileLength"));
            } else {
                str3 = null;
            }
            rawQuery.close();
            if (str3 != null) {
                return str3;
            }
            return null;
        } catch (Exception e) {
            if (rawQuery != null) {
                rawQuery.close();
            }
            e.printStackTrace();
        }
        return str2;
    }

    /**
     * Returns 0 for no row, a stored 0 or a failed query, so 0 cannot tell a missing row from an
     * empty one.
     */
    public long selectLength(String adId) {
        long j = 0;
        Cursor rawQuery = null;
        try {
            long i;
            rawQuery = this.database.rawQuery("select adLength from " + tableName + " where adID=?", new String[]{String.valueOf(adId)});
            if (rawQuery != null && rawQuery.moveToFirst()) {
                i = rawQuery.getLong(rawQuery.getColumnIndex("adLength"));
            } else {
                i = 0;
            }
            rawQuery.close();
            if (i != 0) {
                return i;
            }
            return j;
        } catch (Exception e) {
            if (rawQuery != null) {
                rawQuery.close();
            }
            e.printStackTrace();
        }
        return j;
    }

    /**
     * Returns the name that save put in responsePic.
     */
    public String selectName(String adId) {
        String str2 = null;
        Cursor rawQuery = null;
        try {
            String str3;
            rawQuery = this.database.rawQuery("select responsePic from " + tableName + " where adID=?", new String[]{String.valueOf(adId)});
            if (rawQuery != null && rawQuery.moveToFirst()) {
                str3 = rawQuery.getString(rawQuery.getColumnIndex("responsePic"));
            } else {
                str3 = null;
            }
            rawQuery.close();
            if (str3 != null) {
                return str3;
            }
            return null;
        } catch (Exception e) {
            if (rawQuery != null) {
                rawQuery.close();
            }
            e.printStackTrace();
        }
        return str2;
    }

    /**
     * Returns the url that save put in isfinish; null when absent.
     */
    public String selectUrl(String adId) {
        String str2 = null;
        Cursor rawQuery = null;
        try {
            String str3;
            rawQuery = this.database.rawQuery("select isfinish from " + tableName + " where adID=?", new String[]{String.valueOf(adId)});
            if (rawQuery != null && rawQuery.moveToFirst()) {
                str3 = rawQuery.getString(rawQuery.getColumnIndex("isfinish"));
            } else {
                str3 = null;
            }
            rawQuery.close();
            if (str3 != null) {
                return str3;
            }
            return null;
        } catch (Exception e) {
            if (rawQuery != null) {
                rawQuery.close();
            }
            e.printStackTrace();
        }
        return str2;
    }
}
