/*
 * Stores Serializable objects as separate files named by key under the folder that AppConfig
 * reports, and reads them back with optional expiry and read-once deletion. saveObject and
 * readObject do the file work. The list helpers wrap them, copying the list into an ArrayList on
 * save and checking the type on read. Any file that cannot be written or read back is deleted on
 * the spot, so a later read simply misses.
 */
package edu.raldavio.hhstutalent.provider;

import edu.raldavio.hhstutalent.config.AppConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地文件缓存：对象以 Java 序列化存入 AppConfig 的缓存目录，每个 key 一个文件。
 * 读取时 isReadCache 为 true 表示取出：读到的内容返回后删除该缓存（用于清空本地内容）。
 * 缓存目录未确定（AppConfig 未 init）时不保存也读不到。
 */
public class CacheHelper {

    private static CacheHelper sInstance;

    public static CacheHelper getInstance() {
        if (sInstance == null) {
            sInstance = new CacheHelper();
        }
        return sInstance;
    }

    /**
     * Returns null when AppConfig has no cache folder; each public method treats that as having no
     * cache.
     */
    private File getCacheFile(String key) {
        String folder = AppConfig.getInstance().getCacheFolder();
        if (folder == null) return null;
        return new File(folder, key);
    }

    public boolean saveObject(Serializable object, String key) {
        File file = getCacheFile(key);
        if (file == null) return false;
        File parent = file.getParentFile();
        // Creates the cache folder on the first save; if mkdirs fails, the stream below throws and
        // the save returns false.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(object);
            out.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Removes the partly written file so that a later read does not hit a truncated
            // stream.
            file.delete();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public Object readObject(String key, Boolean isReadCache) {
        return readObject(key, isReadCache, 0);
    }

    /**
     * @param expireTime 缓存有效期（毫秒），文件存入超过此时长视为过期、读不到；0 为不过期
     */
    public Object readObject(String key, Boolean isReadCache, long expireTime) {
        File file = getCacheFile(key);
        if (file == null || !file.exists()) return null;
        // Age is measured from the file's last-modified time. With expireTime 3600000 and a file
        // written two hours ago, 7200000 exceeds the limit and null is returned, but the stale
        // file stays on disk.
        if (expireTime > 0 && System.currentTimeMillis() - file.lastModified() > expireTime) {
            return null;
        }
        Object object = null;
        ObjectInputStream in = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            in = new ObjectInputStream(fis);
            object = in.readObject();
        } catch (Exception e) {
            // 类结构变化等原因读不出的缓存直接作废
            e.printStackTrace();
            file.delete();
            return null;
        } finally {
            // If the ObjectInputStream constructor failed, only the raw FileInputStream is open
            // and it is closed here; otherwise closing in also closes fis.
            if (in == null && fis != null) {
                try {
                    fis.close();
                } catch (Exception ignored) {
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
        // A null isReadCache counts as false, and the file is deleted only after a successful
        // read.
        if (isReadCache != null && isReadCache) {
            file.delete();
        }
        return object;
    }

    public <T> boolean saveListObject(List<T> list, String key) {
        if (list == null) return false;
        // The list is copied into an ArrayList because saveObject takes a Serializable and the
        // List interface is not one. The copy also keeps later changes to the caller's list out of
        // the stored snapshot. The elements must be serializable themselves, or the save returns
        // false.
        return saveObject(new ArrayList<T>(list), key);
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> readListObject(String key, Boolean isReadCache) {
        // No expiry is applied here. The cast checks only that the object is a List, and element
        // types go unchecked, so a mismatched T fails later where the caller uses the elements.
        Object object = readObject(key, isReadCache);
        if (object instanceof List) {
            return (List<T>) object;
        }
        return null;
    }

    /**
     * 删除 key 对应的缓存文件
     */
    public void clearFileCache(String key) {
        File file = getCacheFile(key);
        if (file != null && file.exists()) {
            file.delete();
        }
    }
}
