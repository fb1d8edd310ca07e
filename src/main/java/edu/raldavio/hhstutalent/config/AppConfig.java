/*
 * Lazily created singleton that holds the app's storage paths; until init runs, every getter
 * returns null. init builds each path from the external storage root plus folder names from
 * ConfigFinals.
 */
package edu.raldavio.hhstutalent.config;

import android.os.Environment;

import edu.raldavio.hhstutalent.finals.ConfigFinals;

import java.io.File;

/**
 * 应用的存储目录：外部存储下的 RaldavioTalent 及其 cache、crash、download、photo 子目录。
 * 各目录路径以分隔符结尾，可直接拼接文件名。init 之前各路径为 null。
 */
public class AppConfig {

    private static AppConfig sInstance;

    public static AppConfig getInstance() {
        if (sInstance == null) {
            sInstance = new AppConfig();
        }
        return sInstance;
    }

    private String rootFolder;
    private String cacheFolder;
    private String crashFolder;
    private String downloadFolder;
    private String photoFolder;

    private AppConfig() {
    }

    /**
     * 确定各目录路径（目录由 StorageUtil.createAllFolders 创建）
     */
    public void init() {
        // Example: with external storage at /storage/emulated/0, rootFolder is
        // /storage/emulated/0/ followed by FOLDER_ROOT and a separator, and cacheFolder adds
        // FOLDER_CACHE and another separator after that.
        rootFolder = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + ConfigFinals.FOLDER_ROOT + File.separator;
        cacheFolder = rootFolder + ConfigFinals.FOLDER_CACHE + File.separator;
        crashFolder = rootFolder + ConfigFinals.FOLDER_CRASH + File.separator;
        downloadFolder = rootFolder + ConfigFinals.FOLDER_DOWNLOAD + File.separator;
        photoFolder = rootFolder + ConfigFinals.FOLDER_PHOTO + File.separator;
    }

    public String getRootFolder() {
        return rootFolder;
    }

    public String getCacheFolder() {
        return cacheFolder;
    }

    public String getCrashFolder() {
        return crashFolder;
    }

    public String getDownloadFolder() {
        return downloadFolder;
    }

    public String getPhotoFolder() {
        return photoFolder;
    }

    /**
     * 目录是否是本应用的缓存目录（结尾有无分隔符均可）
     */
    public boolean isCacheFolder(String folder) {
        if (folder == null || cacheFolder == null) return false;
        // A File drops a trailing separator when it is built, so "/a/cache" and "/a/cache/"
        // compare equal. Relative paths resolve against the working directory and ".." is not
        // collapsed, so only the literal absolute path matches.
        return new File(folder).getAbsolutePath().equals(new File(cacheFolder).getAbsolutePath());
    }
}
