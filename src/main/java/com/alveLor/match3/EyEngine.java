/*
 * Static bridge between game script and native file helpers: move, delete, size and MD5 lookup,
 * and a stored zip patch version number. Query methods call the native side synchronously, then
 * send the answer back to the script runtime by posting a JS call on the UI thread through
 * MainActivity.runOnUI. MainActivity must therefore have a live instance. The patch version is
 * stored as decimal text in a fixed file whose path is rebuilt on every call.
 */
package com.alveLor.match3;

import android.os.Environment;

import layaair.game.browser.ConchJNI;

public class EyEngine {
    private static native boolean nativeMoveFile(String src, String dst);
    public static boolean moveFile(final String src, final String dst) {
        return nativeMoveFile(src, dst);
    }

    private static native boolean nativeDelFile(String path);
    public static boolean deleteFile(final String path) {
        return nativeDelFile(path);
    }

    // -- 获取文件信息
    private static native int nativeGetFileSize(String path);
    private static native String nativeGetFileMd5(String path);
    public static void getFileInfo(final String path) {
        int fileSize = nativeGetFileSize(path);
        // A size of zero or less, such as a missing or empty file, skips the MD5 step and reports
        // an empty hash with size 0.
        if (fileSize <= 0) {
            onGetFileInfo("", 0);
            return;
        }
        String md5 = nativeGetFileMd5(path);
        onGetFileInfo(md5, fileSize);
    }
    public static void onGetFileInfo(final String md5, final int size) {
        MainActivity.runOnUI(new Runnable() {
            @Override
            public void run() {
                // Values are put into the JS source as they are: the MD5 goes inside single quotes
                // and the size is written as a decimal integer.
                ConchJNI.RunJS(String.format("ey.nativeBridge.on('EyEngine', 'onGetFileInfo', '%s', %d)", md5, size));
            }
        });
    }

    // -- 获取zip的版本号
    private static native void nativeSetFileData(String path, String data);
    private static native String nativeGetFileData(String path);
    public static void getZipPatchVersion() {
        String path = getZipPatchVersionFilePath();
        String data = nativeGetFileData(path);
        // Empty content reports version 0. Otherwise the text is parsed as a decimal integer, so
        // "12" reports 12.
        if (data.isEmpty()) {
            onGetZipPatchVersion(0);
            return;
        }
        onGetZipPatchVersion(Integer.valueOf(data));
    }
    public static void onGetZipPatchVersion(final int ver) {
        MainActivity.runOnUI(new Runnable() {
            @Override
            public void run() {
                ConchJNI.RunJS(String.format("ey.nativeBridge.on('EyEngine', 'onGetZipPatchVersion', %d)", ver));
            }
        });
    }
    public static void setZipPatchVersion(final int ver) {
        String path = getZipPatchVersionFilePath();
        nativeSetFileData(path, String.valueOf(ver));
    }
    public static String getZipPatchVersionFilePath() {
        String preDir;
        // Uses the external storage root when it is mounted and the app's internal files dir
        // otherwise. Both branches then append the same Android/data/<package>/files/eyZipVersion
        // suffix.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            preDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            preDir = MainActivity.getInstance().getFilesDir().getAbsolutePath();
        }
        return preDir+"/Android/data/"+ MainActivity.getInstance().getPackageName()+"/files/eyZipVersion";
    }
}
