/*
 * Creates the app's storage directories from paths held by the AppConfig singleton, one directory
 * at a time; directories that already exist are left alone.
 */
package edu.raldavio.hhstutalent.provider;

import android.content.Context;

import edu.raldavio.hhstutalent.config.AppConfig;

import java.io.File;

/**
 * 创建 AppConfig 所定的存储目录
 */
public class StorageUtil {

    /**
     * 创建根目录和 cache、crash、download、photo 目录（AppConfig.init 之后调用）
     */
    public static void createAllFolders(Context context) {
        AppConfig config = AppConfig.getInstance();
        createFolder(config.getRootFolder());
        createFolder(config.getCacheFolder());
        createFolder(config.getCrashFolder());
        createFolder(config.getDownloadFolder());
        createFolder(config.getPhotoFolder());
    }

    /**
     * mkdirs also creates missing parents, so each folder is created even if the root has not been
     * made yet.
     */
    private static void createFolder(String path) {
        File folder = new File(path);
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }
}
