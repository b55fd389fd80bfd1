/*
 * File and environment helpers. They resolve file names under the external storage root, or under
 * the system root directory when getSDPath returns its "null" string, and they check whether a
 * network is available.
 */
package com.dradalio.tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

public class ToolUtil {
    /**
     * Reads the first line as an int; a missing file, an empty file or non-numeric text makes it
     * return 0.
     */
    public static Integer getAdNumber(String fileName) {
        Integer num = 0;
        try {
            BufferedReader bufferedReader;
            // The == reference comparison matches because getSDPath returns the same interned
            // literal "null".
            if (getSDPath() == "null") {
                bufferedReader = new BufferedReader(new FileReader(Environment.getRootDirectory().getPath() + "/" + fileName));
            } else {
                bufferedReader = new BufferedReader(new FileReader(getSDPath() + "/" + fileName));
            }
            try {
                return Integer.parseInt(bufferedReader.readLine());
            } finally {
                bufferedReader.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return num;
        }
    }

    // Returns the literal "null" when external storage is not mounted
    public static String getSDPath() {
        // An exception from the storage state check is handled the same way as unmounted storage.
        File file;
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                file = Environment.getExternalStorageDirectory();
            } else {
                file = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            file = null;
        }
        if (file == null) {
            return "null";
        }
        return file.toString();
    }

    public static boolean isExist(String fileName) {
        return (getSDPath() == "null" ? new File(Environment.getRootDirectory().getPath() + "/" + fileName) : new File(getSDPath() + "/" + fileName)).exists();
    }

    /**
     * False when no network is active, or when the active one reports itself unavailable.
     */
    public static boolean isNet(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isAvailable();
    }

    /**
     * Replaces any existing content, because FileWriter opens the file without append; errors,
     * such as a directory that cannot be written, are printed and ignored.
     */
    public static void writeToFile(String fileName, String text) {
        try {
            File file;
            if (getSDPath() == "null") {
                file = new File(Environment.getRootDirectory().getPath() + "/" + fileName);
            } else {
                file = new File(getSDPath() + "/" + fileName);
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(file));
            bufferedWriter.write(text);
            bufferedWriter.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
