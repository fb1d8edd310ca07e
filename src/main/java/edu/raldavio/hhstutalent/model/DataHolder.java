/*
 * Process-wide singleton map that passes objects between components by string key. Each object is
 * held only through a WeakReference, so storing it does not keep it alive.
 */
package edu.raldavio.hhstutalent.model;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class DataHolder {

    private Map dataList = new HashMap();
    private static volatile DataHolder instace;

    public static DataHolder getInstace() {
        if (instace == null) {
            synchronized (DataHolder.class) {
                // The second null check inside the lock ensures that two racing callers create
                // only one instance.
                if (instace == null) instace = new DataHolder();
            }
        }
        return instace;
    }

    public void setData(String key, Object data) {
        WeakReference<Object> weakReference = new WeakReference<>(data);
        dataList.put(key, weakReference);
    }

    public Object getData(String key) {
        WeakReference<Object> weakReference = (WeakReference<Object>) dataList.get(key);
        // Null means either that the key was never set or that its object has already been garbage
        // collected.
        return weakReference != null ? weakReference.get() : null;
    }

}
