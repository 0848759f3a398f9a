/*
 * Finds the app's main expansion archive on external storage and, if it exists, unpacks it into a
 * fixed directory under Android/data. The archive is deleted only when extraction finishes without
 * an IOException. getObbFilePath builds the expected path from the package name and version code.
 * unZipObb checks that the archive exists and hands it to unzip, which streams each entry to disk
 * and creates parent folders through createDirectoryIfNeeded. Entries that would resolve outside
 * the target directory are skipped, and failures are only printed, so a kept archive is extracted
 * again on the next call.
 */
package com.gardabex.g1_lorvalio;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 检测obb是否已解压
 */
class ObbHelper {
    /**
     * Builds <external storage>/Android/obb/<package>/main.<versionCode>.<package>.obb, so for
     * versionCode 7 the file name is main.7.<package>.obb. Returns null when the package info
     * lookup throws NameNotFoundException.
     */
    public static String getObbFilePath(Context context) {
        String extDir = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
        String obbFilePath = null;
        try {
            obbFilePath = extDir + "/Android/obb/" + context.getPackageName() + File.separator + "main."
                    + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode + "."
                    + context.getPackageName() + ".obb";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return obbFilePath;
    }

    /**
     * 检查obb包是否解压，如果未解压则重新解压
     */
    public static void unZipObb(Context context) {
        String obbFilePath = getObbFilePath(context);
        // A null path means the version code could not be read, so nothing is extracted or
        // deleted.
        if (obbFilePath == null) {
            return;
        }
        File obbFile = new File(obbFilePath);
        if (obbFile.exists()) {

        }
        if (obbFile.exists()) {
            String extDir = Environment.getExternalStorageDirectory().getAbsolutePath();
            // The destination is a fixed path and is not derived from the context's package name.
            String filesDirPath = extDir + "/Android/data/com.lorvalio.zhaohuan.maoxian/files";
            File filesDir = new File(filesDirPath);
            if (!filesDir.exists()) {
                filesDir.mkdirs();
                try {
                    unzip(obbFile, filesDir.getAbsolutePath());

                    // The delete runs only after unzip returns normally. An IOException skips it,
                    // which keeps the archive for a later retry.
                    obbFile.delete();


                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    unzip(obbFile, filesDir.getAbsolutePath());

                    obbFile.delete();


                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void unzip(File zipFile, String descDir) throws IOException {
        File pathFile = null;
        ZipEntry zipEntry = null;
        String zipEntryName = null;
        FileOutputStream out = null;
        byte[] buffer = null;
        int length = -1;
        createDirectoryIfNeeded(descDir);
        // The trailing separator makes the prefix test match whole directory names only, so a
        // sibling path such as "<descDir>x" does not pass.
        String canonicalDescDir = new File(descDir).getCanonicalPath() + File.separator;
        ZipInputStream zip = new ZipInputStream(new FileInputStream(zipFile));
        while ((zipEntry = zip.getNextEntry()) != null) {
            zipEntryName = zipEntry.getName();
            // 跳过解压目标目录之外的条目
            if (!new File(descDir, zipEntryName).getCanonicalPath().startsWith(canonicalDescDir)) {
                // For example, an entry named "../a.txt" canonicalizes to the parent of descDir
                // and is skipped. An entry that resolves to descDir itself is also skipped,
                // because its path lacks the trailing separator.
                continue;
            }
            if (zipEntry.isDirectory()) {// 文件夹操作
                // 获取文件名
                zipEntryName = zipEntryName.substring(0, zipEntryName.length() - 1);
                // Directory entry names end in "/", and the previous line drops it, so "a/b/"
                // becomes descDir/a/b.
                pathFile = new File(descDir + File.separator + zipEntryName);
                pathFile.mkdirs();
            } else {
                pathFile = new File(descDir + File.separator + zipEntryName);
                String absolutePath = pathFile.getParent();
                // Parent folders are created first because an archive need not list directory
                // entries before the files inside them.
                createDirectoryIfNeeded(absolutePath);
                // 释放文件
                pathFile.createNewFile();
                // FileOutputStream truncates an existing file, so extracting again overwrites
                // earlier content.
                out = new FileOutputStream(pathFile);
                buffer = new byte[1024];
                // read returns -1 at the end of the current entry, not the end of the archive, so
                // this loop copies exactly one file in chunks of up to 1024 bytes.
                while ((length = zip.read(buffer)) != -1) {
                    out.write(buffer, 0, length);
                    out.flush();
                }
                out.close();
            }
        }
        zip.close();
    }
    /**
     * Returns its argument unchanged. mkdirs also creates missing parents, and nothing is reported
     * if creation fails.
     */
    public static String createDirectoryIfNeeded(String dir) {
        File file = new File(dir);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }

        return dir;
    }
}
