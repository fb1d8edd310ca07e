/*
 * Stores a single long update time for user configuration, zero until set.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;

public class UserConfigModel implements Serializable {

    private long update_time = 0;

    public void setUpdataTime(long time) {
        this.update_time = time;
    }

    public long getUpdataTime() {
        return this.update_time;
    }
}
