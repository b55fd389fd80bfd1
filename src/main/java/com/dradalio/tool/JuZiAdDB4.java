/*
 * Keeps goods pictures in a virtualgoods table, either in the private JuZiGoods.db or in a given
 * file. The table is ensured in the constructor and used until closeDB. Rows are appended on every
 * save3, so callers that want one row per adID must call delete3 first, and the selects read only
 * the first matching row. Every failure is printed and turned into false, null or 0, so callers
 * see no exceptions.
 */
package com.dradalio.tool;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class JuZiAdDB4 {
    private Context context;
    private SQLiteDatabase database;

    public JuZiAdDB4(Context context) {
        this.context = context;
        this.database = this.context.openOrCreateDatabase("JuZiGoods.db", Context.MODE_PRIVATE, null);
        CreateTable3();
    }

    public JuZiAdDB4(Context context, File file) {
        this.context = context;
        this.database = SQLiteDatabase.openOrCreateDatabase(file, null);
        CreateTable3();
    }

    /**
     * Both constructors call this; an existing virtualgoods table is kept with its rows and is not
     * altered.
     */
    public void CreateTable3() {
        try {
            this.database.execSQL("CREATE TABLE IF NOT EXISTS virtualgoods (adID VARCHAR,adLength INTEGER,responsePic BLOB,isfinish int);");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false whether or not a handle was open; the instance is not usable afterwards.
     */
    public boolean closeDB() {
        if (this.database != null) {
            this.database.close();
        }
        return false;
    }

    /**
     * Removes every row for adId; the result is true unless execSQL throws.
     */
    public boolean delete3(String adId) {
        try {
            this.database.execSQL("delete from virtualgoods where adID=?", new Object[]{String.valueOf(adId)});
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Adds a row even if adId is already stored. The result only reflects whether an exception
     * occurred, because the row id from insert is not used.
     */
    public boolean save3(String adId, Integer length, byte[] picture, int finished) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("adID", adId);
            contentValues.put("adLength", length);
            contentValues.put("responsePic", picture);
            contentValues.put("isfinish", finished);
            this.database.insert("virtualgoods", null, contentValues);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Gives the first matching row's blob; the result is null for no match, a stored null or a
     * failed query.
     */
    public byte[] select3(String adId) {
        byte[] bArr = null;
        Cursor rawQuery = null;
        try {
            byte[] bArr2;
            rawQuery = this.database.rawQuery("select responsePic from virtualgoods where adID=?", new String[]{String.valueOf(adId)});
            if (rawQuery != null && rawQuery.moveToFirst()) {
                bArr2 = rawQuery.getBlob(rawQuery.getColumnIndex("responsePic"));
            } else {
                bArr2 = null;
            }
            rawQuery.close();
            if (bArr2 != null) {
                return bArr2;
            }
            return null;
        } catch (Exception e) {
            if (rawQuery != null) {
                rawQuery.close();
            }
            e.printStackTrace();
        }
        return bArr;
    }

    /**
     * Returns 0 when no row exists or the stored value is 0, and returns null only on an
     * exception, so unbox with care.
     */
    public Integer selectLength3(String adId) {
        Integer num = null;
        Cursor rawQuery = null;
        try {
            int i;
            rawQuery = this.database.rawQuery("select adLength from virtualgoods where adID=?", new String[]{String.valueOf(adId)});
            if (rawQuery != null && rawQuery.moveToFirst()) {
                i = rawQuery.getInt(rawQuery.getColumnIndex("adLength"));
            } else {
                i = 0;
            }
            rawQuery.close();
            if (i != 0) {
                return Integer.valueOf(i);
            } else { return Integer.valueOf(0); }
        } catch (Exception e) {
            if (rawQuery != null) {
                rawQuery.close();
            }
            e.printStackTrace();
        }
        return num;
    }

    /**
     * Reads isfinish under the same rules as selectLength3: the value, 0 when absent, null on
     * failure.
     */
    public Integer selectFinished(String adId) {
        Integer num = null;
        Cursor rawQuery = null;
        try {
            int i;
            rawQuery = this.database.rawQuery("select isfinish from virtualgoods where adID=?", new String[]{String.valueOf(adId)});
            if (rawQuery != null && rawQuery.moveToFirst()) {
                i = rawQuery.getInt(rawQuery.getColumnIndex("isfinish"));
            } else {
                i = 0;
            }
            rawQuery.close();
            if (i != 0) {
                return Integer.valueOf(i);
            } else {return Integer.valueOf(0);}

        } catch (Exception e) {
            if (rawQuery != null) {
                rawQuery.close();
            }
            e.printStackTrace();

        }
        return num;
    }
}
